/*
 * Lays the adapter's views out on a rotating sphere. onChange computes a unit-sphere point for
 * each tag and adds its view, with points and children kept index-aligned. onLayout rotates every
 * point by angleY and angleX and places and scales each child from the result. The auto-turn
 * runnable and touch drags only change the angles and request a layout, so all movement happens
 * through onLayout. The touch listener is told to block parent interception from the down event
 * until up or cancel.
 */
package com.zenbefen.android.factory.tagcloudlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.constant.IOnTouchListener;

/**
 * A ball of tags turning slowly about its vertical axis: the adapter's views stand on a sphere
 * (spread evenly), the front ones larger and clearer than the back ones. Dragging turns it by
 * hand; while a finger is on it the listener is asked to keep the touch from the parents.
 */
public class TagCloudView extends ViewGroup implements TagsAdapter.OnDataSetChangeListener {
    /**
     * Delay in milliseconds between auto-turn steps, which gives 1000 / 40 = 25 steps a second.
     */
    private static final long FRAME = 40;
    /**
     * Each step adds 0.6 degrees, so at 25 steps a second the ball turns 15 degrees a second and
     * makes a full turn in 24 seconds.
     */
    private static final double AUTO_STEP = Math.toRadians(0.6);

    private TagsAdapter adapter;
    /**
     * Unit-sphere position of each tag, index-aligned with the child views; it stays empty until
     * onChange runs.
     */
    private double[][] points = new double[0][];
    /**
     * Rotation angles in radians; angleY grows with auto-turn and horizontal drags, angleX only
     * with vertical drags, and neither is ever wrapped.
     */
    private double angleY = 0;
    private double angleX = 0;
    /**
     * Set by start and cleared by stop; the runnable checks it, so a step that was already posted
     * does nothing after stop.
     */
    private boolean running = false;
    private float lastX, lastY;
    private IOnTouchListener touchListener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            angleY += AUTO_STEP;
            requestLayout();
            // Reposts itself, so a single post keeps the loop going until stop or detach removes
            // it.
            postDelayed(this, FRAME);
        }
    };

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagsAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataSetChangeListener(this);
        // Builds the tags at once, so views appear without an explicit notifyDataSetChanged call.
        onChange();
    }

    public void setTouchListener(IOnTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void onChange() {
        // Old views go first, so children and points stay in step even when the count shrinks.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        points = new double[count][];
        for (int i = 0; i < count; i++) {
            // Fibonacci sphere: even spacing of the tags over the ball.
            double y = count == 1 ? 0 : 1 - 2.0 * i / (count - 1);
            // y runs in equal steps from 1 at the top to -1 at the bottom (count 3 gives 1, 0,
            // -1), and a single tag sits at 0, which avoids dividing by zero; r is the ring radius
            // at that height, clamped at 0 against rounding below zero.
            double r = Math.sqrt(Math.max(0, 1 - y * y));
            // Each tag turns by the golden angle, pi times (3 minus root 5), about 2.4 radians,
            // which keeps neighbours apart around the ball.
            double theta = Math.PI * (3 - Math.sqrt(5)) * i;
            points[i] = new double[]{Math.cos(theta) * r, y, Math.sin(theta) * r};
            addView(adapter.getView(getContext(), i, this));
        }
        requestLayout();
    }

    /**
     * Starts turning.
     */
    public void start() {
        // The guard stops a second start from posting a second runnable, which would double the
        // turning speed.
        if (!running) {
            running = true;
            post(turn);
        }
    }

    /**
     * Starts turning with the tags coming in from the middle.
     */
    public void startWithAnimation() {
        // The cloud shrinks to 0.2 and animates back to full size over 500 ms while the turning
        // starts at once.
        setScaleX(0.2f);
        setScaleY(0.2f);
        animate().scaleX(1f).scaleY(1f).setDuration(500).start();
        start();
    }

    public void stop() {
        running = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending step, so it is posted again; removing it first keeps only
        // one copy queued.
        if (running) {
            removeCallbacks(turn);
            post(turn);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // running stays true here, so reattaching resumes the turn.
        removeCallbacks(turn);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // With no height limit the view is square, as high as it is wide.
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured with the whole view size as their limit; their measured sizes are
        // used unchanged when they are placed.
        measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        // The sphere radius is 80% of half the smaller side, which leaves room for tags at the
        // edge; a 500 by 400 view gives 160.
        double radius = Math.min(w, h) / 2.0 * 0.8;
        double sinY = Math.sin(angleY), cosY = Math.cos(angleY);
        double sinX = Math.sin(angleX), cosX = Math.cos(angleX);
        // Both bounds guard the case where children and points get out of step.
        for (int i = 0; i < getChildCount() && i < points.length; i++) {
            double[] p = points[i];
            // The point turns first about the vertical axis by angleY, then about the horizontal
            // axis by angleX.
            double x1 = p[0] * cosY + p[2] * sinY;
            double z1 = -p[0] * sinY + p[2] * cosY;
            double y2 = p[1] * cosX - z1 * sinX;
            double z2 = p[1] * sinX + z1 * cosX;
            // z2 in the range -1 to 1 maps to depth 0 at the back and 1 at the front; scale then
            // runs from 0.6 to 1.0, so a tag at depth 0.5 is drawn at 0.8.
            float depth = (float) ((z2 + 1) / 2);
            View child = getChildAt(i);
            float scale = 0.6f + 0.4f * depth;
            child.setScaleX(scale);
            child.setScaleY(scale);
            // The adapter receives theme colour 0 and the depth as alpha on every layout, and it
            // sets how the tag looks.
            adapter.onThemeColorChanged(child, 0, depth);
            // Only x and y place a tag; z shows only through scale and alpha.
            int cx = (int) (w / 2.0 + x1 * radius);
            int cy = (int) (h / 2.0 + y2 * radius);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Each child is centred on its point; an odd width loses one pixel because cw / 2
            // rounds down.
            child.layout(cx - cw / 2, cy - ch / 2, cx + cw / 2, cy + ch / 2);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the down position but never intercepts, so children still get the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                if (touchListener != null) {
                    touchListener.setDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag across the full width turns the ball by pi, half a turn; the max with 1
                // avoids dividing by zero before layout.
                angleY += (ev.getX() - lastX) / Math.max(getWidth(), 1) * Math.PI;
                angleX += (ev.getY() - lastY) / Math.max(getHeight(), 1) * Math.PI;
                lastX = ev.getX();
                lastY = ev.getY();
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.setDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Children still get every event, so tags stay clickable while a drag turns the ball;
        // returning true keeps the rest of the gesture coming here.
        super.dispatchTouchEvent(ev);
        return true;
    }
}
