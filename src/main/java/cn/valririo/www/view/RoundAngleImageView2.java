/*
 * Clips the canvas to a rounded rectangle covering the whole view before the network image draws,
 * giving corners of a fixed 6 dp radius.
 */
package cn.valririo.www.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image drawn with rounded corners (a product picture in a list).
 */
public class RoundAngleImageView2 extends NetworkImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundAngleImageView2(Context context) {
        this(context, null);
    }

    public RoundAngleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels: on a screen of density 2 the corner radius is 12 px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are taken on each draw, so a resized view still gets the rounded rectangle at
        // its full size.
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
