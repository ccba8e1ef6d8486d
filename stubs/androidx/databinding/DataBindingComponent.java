/*
 * Stand-in for androidx.databinding.DataBindingComponent (androidx.databinding:databinding-runtime,
 * served only from Google's Maven repository): the holder of binding adapters handed to
 * generated bindings. The app declares no binding adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
