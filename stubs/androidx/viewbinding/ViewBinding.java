/*
 * Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding, served only
 * from Google's Maven repository): the interface every generated view binding implements.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    /** The outermost view of the bound layout. */
    View getRoot();
}
