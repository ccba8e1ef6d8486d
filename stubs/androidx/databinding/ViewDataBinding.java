/*
 * Stand-in for androidx.databinding.ViewDataBinding (androidx.databinding:databinding-runtime,
 * served only from Google's Maven repository): the base of the generated data-binding classes,
 * holding the bound layout's root view.
 */
package androidx.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {

    private final View root;

    /**
     * bindingComponent is the DataBindingComponent the binding was created with (may be null);
     * localFieldCount is the number of observable fields the generated class tracks.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
