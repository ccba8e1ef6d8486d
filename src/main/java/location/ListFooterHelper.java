package location;

import android.view.View;
import android.widget.ListView;

import app.location.ColorRes;

/**
 * Adds a footer below a list's rows; the same as ColorRes.updateFooter, under the name the brand
 * page uses.
 */
public class ListFooterHelper {

    public static void addFooterView(ListView listView, int heightDp, View footer, boolean dividerAbove) {
        ColorRes.updateFooter(listView, heightDp, footer, dividerAbove);
    }
}
