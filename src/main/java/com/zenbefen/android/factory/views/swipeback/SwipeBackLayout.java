/*
 * Uses ViewDragHelper with left-edge tracking. onInterceptTouchEvent lets a gesture through to the
 * page unless it starts in the edge band. The callback captures only the page and clamps it
 * between 0 and the width, and on release it settles either at the width or back at 0.
 * computeScroll steps the settling each frame and finishes the activity once a finishing slide
 * reaches the right edge. mFinishing carries that decision from the release, or from
 * scrollToFinishActivity, to computeScroll.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's page; a drag that starts within the edge size of the left edge moves the
 * page to the right, and letting go past a third of the width (or with a fast fling) slides it out
 * and finishes the activity, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * With a 1080px width, the page must be released beyond 360px unless it is flung.
     */
    private static final float FINISH_FRACTION = 1f / 3;

    private Activity mActivity;
    private View mContentView;
    private final ViewDragHelper mDragHelper;
    private boolean mEnable = true;
    private int mEdgeSize;
    private boolean mFinishing;

    public SwipeBackLayout(Context context) {
        super(context);
        // 20dp in pixels until setEdgeSize is called: 60px at density 3.
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /** Moves the activity's page (the decor view's first child) into this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // If this layout is already attached, a second call changes nothing.
        if (getParent() == decor) {
            return;
        }
        // The decor's first child is the page; it is moved in here, and this layout takes its
        // place in the decor.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /** The width of the left band in which a drag starts (pixels). */
    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    public int getEdgeSize() {
        return mEdgeSize;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnableGesture() {
        return mEnable;
    }

    /** Slides the page out to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            finishActivity();
            return;
        }
        mFinishing = true;
        // A false result means no movement is needed, so the activity is finished right away.
        if (mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0)) {
            invalidate();
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            // No exit animation, as the page has already slid out.
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        // A press to the right of the band is left to the page, so ordinary touches are never
        // taken.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() > mEdgeSize) {
            return false;
        }
        // Any exception from the helper counts as no intercept.
        try {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (mFinishing && mContentView != null && mContentView.getLeft() >= getWidth()) {
            finishActivity();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the page can be captured, and only by a pointer that went down on the left
            // edge.
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper take the drag even over children that handle
            // touches.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // With width 1080: left 400 and velocity 0 finishes, left 100 and velocity 2500
            // finishes, left 500 and velocity -100 returns; any leftward velocity returns.
            boolean finish = xvel >= 0 && (releasedChild.getLeft() > getWidth() * FINISH_FRACTION || xvel > 2000);
            mFinishing = finish;
            mDragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
