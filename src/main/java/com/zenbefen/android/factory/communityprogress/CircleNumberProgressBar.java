/*
 * Draws a grey full ring, a blue arc from the top that covers progress over max, and the
 * whole-number percentage in white text in the centre. setMax and setProgress keep their values
 * usable and call invalidate, so the next onDraw shows them.
 */
package com.zenbefen.android.factory.communityprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress bar with the percentage in its middle (the upload of a post being sent).
 */
public class CircleNumberProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleNumberProgressBar(Context context) {
        this(context, null);
    }

    public CircleNumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleNumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stroke and text sizes are given in dp and multiplied by density; at density 3 the rings
        // are 9 px wide and the text is 42 px.
        float density = context.getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(3 * density);
        backPaint.setColor(Color.parseColor("#CCCCCC"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setColor(Color.parseColor("#3D8BFF"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setMax(int max) {
        // A zero or negative max falls back to 100, which keeps the divisions in onDraw from
        // dividing by zero. Progress is not re-clamped here, so it stays as it was until
        // setProgress runs again.
        this.max = max > 0 ? max : 100;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /**
     * Progress from 0 to max; values outside are held at the ends.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The ring's square uses the smaller dimension and is inset by one stroke width on each
        // side, so the stroke, which is centred on the oval's edge, stays inside the view.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawOval(oval, backPaint);
        // The arc starts at -90 degrees, which is twelve o'clock, and sweeps clockwise; progress
        // 25 of 100 gives 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, arcPaint);
        // Integer division truncates, so progress 2 of 3 gives 200 / 3 = 66%, not 67%.
        String text = (progress * 100 / max) + "%";
        // Subtracting half of descent plus ascent, where ascent is negative, centres the glyphs
        // vertically on the view's middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
