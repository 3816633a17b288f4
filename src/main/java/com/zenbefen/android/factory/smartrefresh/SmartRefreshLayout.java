/*
 * A ViewGroup that lays the content out at full size, the header just above its top edge and the
 * footer just below its bottom, then moves every child together through one translationY, the
 * spinner. A positive spinner pulls the header into view; a negative one pushes the footer in. A
 * vertical drag is intercepted once it passes the touch slop and the content can't scroll further
 * that way; finger movement is scaled by dragRate into the spinner, and onRelease picks refresh,
 * load, second floor or rebound. One ValueAnimator runs every eased move, and state keeps refresh,
 * load and second floor apart, so no drag or auto refresh starts while one runs.
 */
package com.zenbefen.android.factory.smartrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zenbefen.android.factory.smartrefresh.api.RefreshFooter;
import com.zenbefen.android.factory.smartrefresh.api.RefreshHeader;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.SimpleMultiPurposeListener;

/**
 * A small pull-to-refresh and load-more layout: a header above the content, the content, and a
 * footer below it. Pulling the content down at its top moves it with the header; released past the
 * header height it refreshes (onRefresh). Pulling up at its end with load more on moves the footer
 * in; released past footerTriggerRate of its height it loads (onLoadMore). finishRefresh and
 * finishLoadMore put the content back.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * No refresh, load or second floor is running, so drags and auto refresh may start.
     */
    private static final int STATE_NONE = 0;
    /**
     * Set by startRefreshing and cleared only by finishRefresh.
     */
    private static final int STATE_REFRESHING = 1;
    /**
     * Set by startLoading and cleared only by finishLoadMore.
     */
    private static final int STATE_LOADING = 2;
    /**
     * Entered when the header's onRelease claims the release; only finishTwoLevel leaves it.
     */
    private static final int STATE_TWO_LEVEL = 3;

    private View content;
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private SimpleMultiPurposeListener listener;
    /**
     * Finger movement times this gives the spinner change: 0.5 turns 100 px of drag into 50 px.
     */
    private float dragRate = 0.5f;
    /**
     * The footer can be pulled this many of its heights at most: a 60 px footer and 2 stop at
     * -120.
     */
    private float footerMaxDragRate = 2f;
    /**
     * The share of the footer height that triggers a load on release.
     */
    private float footerTriggerRate = 1f;
    private Interpolator reboundInterpolator = new LinearInterpolator();
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableOverScrollDrag = false;
    private int state = STATE_NONE;
    /**
     * The current offset of all children in px; positive shows the header, negative the footer.
     */
    private int spinner;
    /**
     * The y of the last move event, so each move adds only the distance since the previous one.
     */
    private float touchY;
    /**
     * The y at touch down, measured against the touch slop.
     */
    private float downY;
    /**
     * True while this layout owns the drag, from the interception until up or cancel.
     */
    private boolean dragging;
    private final int touchSlop;
    /**
     * The running spinner animation, kept so the next one can cancel it.
     */
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The distance a finger must move before it counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public SmartRefreshLayout setDragRate(float rate) {
        this.dragRate = rate;
        return this;
    }

    public SmartRefreshLayout setReboundInterpolator(Interpolator interpolator) {
        this.reboundInterpolator = interpolator;
        return this;
    }

    public SmartRefreshLayout setFooterMaxDragRate(float rate) {
        this.footerMaxDragRate = rate;
        return this;
    }

    public SmartRefreshLayout setFooterTriggerRate(float rate) {
        this.footerTriggerRate = rate;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        if (refreshFooter != null) {
            refreshFooter.getView().setVisibility(enabled ? VISIBLE : GONE);
        }
        return this;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        this.enableOverScrollDrag = enabled;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Index 0 places the content behind the header and footer, which are added later and drawn
     * above it.
     */
    public SmartRefreshLayout setRefreshContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    /**
     * A null header leaves the layout without one: pulling down then does nothing.
     */
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.getView().setVisibility(enableLoadMore ? VISIBLE : GONE);
        }
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return refreshFooter;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    // region layout
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == content) {
                // The content takes the full width and, unless the parent leaves height
                // unspecified, exactly the layout height.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY));
            } else {
                int childHeightSpec;
                LayoutParams lp = child.getLayoutParams();
                // Only a fixed pixel height is forced; MATCH_PARENT and WRAP_CONTENT are negative,
                // so the header or footer is measured at its natural height.
                if (lp != null && lp.height > 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            }
        }
        // When the parent doesn't fix the height, the layout is as tall as its content.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && content != null) {
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        if (refreshHeader != null) {
            View header = refreshHeader.getView();
            // The header ends at y 0 and the footer starts at the bottom edge, so both stay out of
            // sight until the spinner moves them.
            header.layout(0, -header.getMeasuredHeight(), width, 0);
        }
        if (refreshFooter != null) {
            View footer = refreshFooter.getView();
            footer.layout(0, height, width, height + footer.getMeasuredHeight());
        }
        // Children added since the last move take the current offset too.
        applySpinner();
    }
    // endregion

    private int getHeaderHeight() {
        return refreshHeader == null ? 0 : refreshHeader.getView().getMeasuredHeight();
    }

    private int getFooterHeight() {
        return refreshFooter == null ? 0 : refreshFooter.getView().getMeasuredHeight();
    }

    /**
     * Header and footer get the share of their height that is shown: a 100 px header at offset 50
     * gets 0.5. Offset 0 updates both.
     */
    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        applySpinner();
        if (offset >= 0 && refreshHeader != null) {
            int height = getHeaderHeight();
            float percent = height == 0 ? 0 : offset * 1f / height;
            refreshHeader.onMoving(isDragging, percent, offset, height, getHeight());
            if (listener != null) {
                listener.onHeaderMoving(refreshHeader, isDragging, percent, offset, height, getHeight());
            }
        }
        if (offset <= 0 && refreshFooter != null) {
            int height = getFooterHeight();
            float percent = height == 0 ? 0 : -offset * 1f / height;
            // The footer's limit passed on is its height times footerMaxDragRate, the same bound
            // onTouchEvent clamps to.
            refreshFooter.onMoving(isDragging, percent, -offset, height, (int) (height * footerMaxDragRate));
            if (listener != null) {
                listener.onFooterMoving(refreshFooter, isDragging, percent, -offset, height, (int) (height * footerMaxDragRate));
            }
        }
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            // The content moves too, so it slides down with the header or up with the footer.
            getChildAt(i).setTranslationY(spinner);
        }
    }

    @Override
    public void animSpinner(int offset) {
        // Cancelling first keeps one animation driving the spinner.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, offset);
        animator.setDuration(250);
        animator.setInterpolator(reboundInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Animated moves report isDragging false, so header and footer can tell them from
                // a finger.
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    // region touch
    private boolean canContentScrollUp() {
        return content != null && content.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        return content != null && content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a load or the second floor the children get every event and no drag starts.
        if (state != STATE_NONE && state != STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = touchY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // Down needs refresh on, a header, no running refresh and content already at
                    // its top; up needs the same for load more at the content's end.
                    if (dy > 0 && enableRefresh && refreshHeader != null && state == STATE_NONE && !canContentScrollUp()) {
                        dragging = true;
                    } else if (dy < 0 && enableLoadMore && refreshFooter != null && state == STATE_NONE && !canContentScrollDown()) {
                        dragging = true;
                    }
                    // Starting from the point where the slop was crossed keeps the first move from
                    // jumping by the slop.
                    touchY = ev.getY();
                }
                break;
        }
        // Once true, later events of this gesture go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = touchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Events reach here directly when no child took the touch, so the same drag test
                // is run here.
                if (!dragging && !onInterceptTouchEvent(ev)) {
                    return true;
                }
                // A 40 px move at rate 0.5 changes the spinner by 20.
                float dy = (ev.getY() - touchY) * dragRate;
                touchY = ev.getY();
                int offset = spinner + (int) dy;
                if (offset < 0) {
                    // Up is clamped to the footer limit, 60 px times 2 gives -120, or to 0 without
                    // load more or a footer; down has no upper bound.
                    offset = (enableLoadMore && refreshFooter != null) ? Math.max(offset, -(int) (getFooterHeight() * footerMaxDragRate)) : 0;
                } else if (!enableRefresh || refreshHeader == null) {
                    offset = 0;
                }
                moveSpinner(offset, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onRelease() {
        if (spinner > 0) {
            int height = getHeaderHeight();
            float percent = height == 0 ? 0 : spinner * 1f / height;
            // When the header takes the release, the second floor begins and the spinner stays
            // where it is.
            if (refreshHeader != null && refreshHeader.onRelease(this, percent)) {
                state = STATE_TWO_LEVEL;
                return;
            }
            // With a 100 px header, 120 refreshes and 80 springs back.
            if (height > 0 && spinner >= height) {
                startRefreshing(true);
            } else {
                animSpinner(0);
            }
        } else if (spinner < 0) {
            int height = getFooterHeight();
            // A 60 px footer at rate 1 needs a 60 px pull.
            if (height > 0 && -spinner >= height * footerTriggerRate) {
                startLoading();
            } else {
                animSpinner(0);
            }
        }
    }
    // endregion

    private void startRefreshing(boolean notify) {
        // State is set before the callbacks, so a listener calling finishRefresh at once finds the
        // refresh running.
        state = STATE_REFRESHING;
        // Stopping at the header height keeps the header fully shown while refreshing.
        animSpinner(getHeaderHeight());
        if (refreshHeader != null) {
            refreshHeader.onRefreshing();
        }
        if (notify && listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoading() {
        state = STATE_LOADING;
        // Stopping at the negative footer height keeps the footer shown while loading.
        animSpinner(-getFooterHeight());
        if (refreshFooter != null) {
            refreshFooter.onLoading();
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /**
     * Opens the header and refreshes, as a pull by hand does. False when refreshing is off or a
     * refresh or load is already running.
     */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != STATE_NONE) {
            return false;
        }
        startRefreshing(true);
        return true;
    }

    /**
     * Opens the header and shows it refreshing, without calling onRefresh. False when refreshing is
     * off or a refresh or load is already running.
     */
    public boolean autoRefreshAnimationOnly() {
        if (!enableRefresh || state != STATE_NONE) {
            return false;
        }
        startRefreshing(false);
        return true;
    }

    /**
     * autoRefresh after the delay (ms); the duration and drag rate of the opening are not used.
     */
    public boolean autoRefresh(int delayed, int duration, float dragRate) {
        if (!enableRefresh || state != STATE_NONE) {
            return false;
        }
        if (delayed > 0) {
            // True comes back at once; when the delay ends, autoRefresh checks the state again and
            // may do nothing.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoRefresh();
                }
            }, delayed);
            return true;
        }
        return autoRefresh();
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            if (refreshHeader != null) {
                refreshHeader.onFinish(true);
            }
            animSpinner(0);
        } else if (state == STATE_NONE && spinner > 0 && !dragging) {
            animSpinner(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // Only a running load is ended; at other times this does nothing.
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            if (refreshFooter != null) {
                refreshFooter.onFinish(true);
            }
            animSpinner(0);
        }
        return this;
    }

    /**
     * Closes an open second floor.
     */
    public SmartRefreshLayout finishTwoLevel() {
        // The second floor is closed by springing the spinner back to 0.
        if (state == STATE_TWO_LEVEL) {
            state = STATE_NONE;
            animSpinner(0);
        }
        return this;
    }
}
