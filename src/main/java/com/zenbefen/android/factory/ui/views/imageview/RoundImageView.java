/*
 * Clips the image to a circle or a rounded rectangle each time it draws: onDraw rebuilds one
 * reused Path from the current width and height, clips the canvas to it, and lets
 * AppCompatImageView draw inside that clip. The corner radius is kept in pixels, converted from dp
 * when set, and is used only by the rounded type.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with rounded corners (type 1, the default) or cut to a circle (type 0). The corner
 * radius is given in dp.
 */
public class RoundImageView extends AppCompatImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int type = TYPE_ROUND;
    private int borderRadius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 10 dp default becomes 20 px on a screen of density 2.0.
        borderRadius = dp2px(10);
    }

    private int dp2px(float dp) {
        // The cast truncates, so 3 dp at density 1.5 (4.5 px) gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * @param borderRadius the corner radius in dp
     */
    public void setBorderRadius(int borderRadius) {
        int px = dp2px(borderRadius);
        if (this.borderRadius != px) {
            this.borderRadius = px;
            invalidate();
        }
    }

    public void setType(int type) {
        if (this.type != type) {
            // Any value other than the two constants is stored as TYPE_CIRCLE.
            this.type = (type != TYPE_ROUND && type != TYPE_CIRCLE) ? TYPE_CIRCLE : type;
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused, so it must be emptied before each draw or earlier shapes would add
        // to the clip.
        clipPath.reset();
        if (type == TYPE_CIRCLE) {
            // A 200x100 view gives a circle of radius 50 centred at (100, 50).
            float r = Math.min(getWidth(), getHeight()) / 2f;
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        } else {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
        }
        // save and restore limit the clip to this image's drawing, so later drawing on the same
        // canvas is not cut.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
