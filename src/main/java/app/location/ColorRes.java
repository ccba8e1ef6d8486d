package app.location;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.app.ManagerApp;

/**
 * The app's resources by id (colours, texts, sizes, the default product image) and the small
 * styling the lists and status labels share.
 */
public class ColorRes {

    private static Context context() {
        return ManagerApp.getContext();
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static String getText(int stringRes) {
        return context().getString(stringRes);
    }

    public static String getString(int stringRes) {
        return context().getString(stringRes);
    }

    public static String[] getStringArray(int arrayRes) {
        return context().getResources().getStringArray(arrayRes);
    }

    /** A dimension in whole pixels. */
    public static int getDimen(int dimenRes) {
        return getDimen(context(), dimenRes);
    }

    public static int getDimen(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** The colour a theme attribute of context's theme names. */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    /** The image a product without its own picture shows. */
    public static int getDefaultImageRes() {
        return R.drawable.default_product_image;
    }

    public static int getDefaultImageResId() {
        return getDefaultImageRes();
    }

    public static int defaultImageRes() {
        return getDefaultImageRes();
    }

    /** Tints view's background with color. */
    public static void setTintColor(View view, int color) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    /** A rounded status label: filled with solidColor, a thin border in strokeColor. */
    public static void setStatusBackground(View view, int solidColor, int strokeColor) {
        Context context = view.getContext();
        GradientDrawable background = new GradientDrawable();
        background.setColor(solidColor);
        background.setStroke(dp(context, 1), strokeColor);
        background.setCornerRadius(dp(context, 4));
        view.setBackground(background);
    }

    /** Leaves bottomSpaceDp of room below a list's last row, so nothing over the list hides it. */
    public static void setListStyle(ListView listView, int bottomSpaceDp) {
        listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(),
                dp(listView.getContext(), bottomSpaceDp));
        listView.setClipToPadding(false);
    }

    /**
     * Adds footer below the list's rows, heightDp high and not selectable, with a divider above
     * it when dividerAbove is set.
     */
    public static void updateFooter(ListView listView, int heightDp, View footer, boolean dividerAbove) {
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(listView.getContext(), heightDp)));
        listView.setFooterDividersEnabled(dividerAbove);
        listView.addFooterView(footer, null, false);
    }
}
