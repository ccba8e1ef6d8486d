/*
 * Stand-in for androidx.viewbinding.ViewBindings (androidx.databinding:viewbinding, served only
 * from Google's Maven repository): the lookup generated view bindings use to find their views.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * The first view with the id found under one of rootView's children, searching child by
     * child; the root itself is not matched. Null when rootView is not a ViewGroup or nothing
     * under it has the id.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
