/*
 * Draws a solid grey triangle that fills the view's bounds, with its apex at the top centre and
 * its base along the bottom edge.
 */
package com.zenbefen.android.factory.helpmodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class TriangleView extends View {

    private Path p = new Path();
    /**
     * Anti-aliasing smooths the slanted edges.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TriangleView(Context context) {
        super(context);
        init();
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#999999"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path is reset on every draw so earlier points don't pile up. The points come from
        // the current size: a 20×10 view gets its apex at (10,0) and base corners at (0,10) and
        // (20,10).
        p.reset();
        p.moveTo(getWidth() / 2, 0);//到顶点坐标
        p.lineTo(0, getHeight());//到左底
        p.lineTo(getWidth(), getHeight());// 到右底
        canvas.drawPath(p, mPaint);
    }
}
