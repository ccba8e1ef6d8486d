package cn.valririo.www.android_phone_pos.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider below each row of a vertical list: a band of the given height in the given colour
 * (colour 0 leaves a plain gap), inset by a margin on both sides.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final int heightPx;
    private final int marginPx;
    private final Paint paint = new Paint();

    /** A divider of heightPx in color across the whole row. */
    public RecyclerViewItemDecoration(int heightPx, int color) {
        this(color, heightPx, 0);
    }

    /** A divider of heightPx in color, marginPx short of each side. */
    public RecyclerViewItemDecoration(int color, int heightPx, int marginPx) {
        this.heightPx = heightPx;
        this.marginPx = marginPx;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        outRect.set(0, 0, 0, heightPx);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (paint.getColor() == 0) {
            return;
        }
        int left = parent.getPaddingLeft() + marginPx;
        int right = parent.getWidth() - parent.getPaddingRight() - marginPx;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            canvas.drawRect(left, top, right, top + heightPx, paint);
        }
    }
}
