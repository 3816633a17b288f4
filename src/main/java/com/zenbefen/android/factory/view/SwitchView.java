/*
 * The whole state is the opened flag. performClick flips it and then lets View.performClick call
 * the click listener, so a listener reading isOpened sees the new value, while setOpened changes
 * it without any listener. Every change only triggers a redraw, and onDraw derives the track and
 * knob from the view's current size.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap turns it over (before the click listener is told), setOpened sets it.
 * Drawn as a rounded track (green when on, grey when off) with a white knob at the end of its state.
 */
public class SwitchView extends View {

    private boolean opened;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        super(context);
        setClickable(true);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(opened ? 0xFF4CD964 : 0xFFDDDDDD);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // Example, 100 by 40 px: r is 20, and the knob centre sits at x 80 when on and 20 when
        // off. Its radius is 18, so a 2 px edge of track shows around it.
        float cx = opened ? w - r : r;
        canvas.drawCircle(cx, r, r - 2, paint);
    }
}
