/*
 * Stacks a refreshable list and four state overlays in one RelativeLayout and switches between
 * them. It shows loading on creation and on retry, then data, empty, comment-empty or failure as
 * the data loader reports back through the RecyclerListener methods. Pulls, retries and refresh
 * requests all end in the loader's onLoadMore, with true for the first page or false for the next.
 * Every state change first ends any running header or footer animation. The adapter and the header
 * view may be set in either order.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.listener.OnCommentListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.xrefreshview.CCXRefreshRecycleView;

/**
 * List with pull down to refresh and pull up to load more (on XRefreshView), and the loading,
 * empty, comment-empty and failure states over it. The data comes from the RecyclerDataLoadListener
 * set with setListLoadCall: onLoadMore(this, true) for the first page, (this, false) for the next.
 */
public class RecyclerViewLayout extends RelativeLayout implements RecyclerListener {
    protected Context mContext;
    protected LayoutInflater layoutInflater;
    protected CCXRefreshRecycleView xRefreshRecycleView;
    protected CCRecyclerView recyclerView;
    protected LinearLayout request_layout;
    /**
     * This child is found by id inside request_layout and only its background is set.
     * request_layout itself is the view that gets shown and hidden.
     */
    protected LinearLayout mRequestLayout;
    protected ImageView request_loading_iv;
    protected LinearLayout failure_layout;
    public TextView failure_retry_tv;
    protected RelativeLayout empty_layout;
    protected TextView empty_layout_text_tv;
    protected ImageView empty_layout_img_iv;
    protected RelativeLayout comment_empty_layout;
    protected TextView comment_empty_retry_tv;
    protected BaseSimpleRecycleAdapter adapter;
    protected RecyclerDataLoadListener dataLoadListener;
    protected OnCommentListener onCommentListener;
    protected View headerView;
    /**
     * Text of the plain empty state. It starts as the no_data string and is replaced whenever
     * showEmpty finds a configured attrs/no_data_text.
     */
    protected String empty_tip;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        xRefreshRecycleView = new CCXRefreshRecycleView(mContext);
        recyclerView = xRefreshRecycleView.getRecyclerview();

        // The overlays are inflated with no parent, so their roots' own layout params are dropped
        // and the ones passed to addView below apply.
        request_layout = (LinearLayout) layoutInflater.inflate(R.layout.request_loading_layout, null);
        mRequestLayout = (LinearLayout) request_layout.findViewById(R.id.request_layout);
        request_loading_iv = (ImageView) request_layout.findViewById(R.id.request_loading_iv);

        failure_layout = (LinearLayout) layoutInflater.inflate(R.layout.loading_failure_layout, null);
        failure_retry_tv = (TextView) failure_layout.findViewById(R.id.failure_retry_text);

        empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.empty_layout, null);
        empty_layout_text_tv = (TextView) empty_layout.findViewById(R.id.empty_layout_text);
        empty_layout_img_iv = (ImageView) empty_layout.findViewById(R.id.empty_layout_img);
        // The empty view gets a fixed square size centred in the layout, unlike the other
        // overlays, which fill it.
        LayoutParams emptyParams = new LayoutParams(Util.toDip(220), Util.toDip(220));
        emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        comment_empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.comment_empty_layout, null);
        comment_empty_retry_tv = (TextView) comment_empty_layout.findViewById(R.id.comment_empty_retry_tv);

        // The order of addView is the drawing order. The list sits at the bottom, then come empty,
        // comment-empty, loading and failure on top, so a later overlay covers an earlier one when
        // both are visible.
        addView(xRefreshRecycleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(empty_layout, emptyParams);
        addView(comment_empty_layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(request_layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(failure_layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        empty_tip = Util.getString(R.string.no_data);
        // The loading state is set during construction, so the layout opens showing the loading
        // view until the loader calls one of the show methods.
        setViewBackGround();
        showLoading();
        setListener();
    }

    private void setListener() {
        xRefreshRecycleView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Calls go through the public methods, so a subclass that overrides onRefresh or
                // onLoadMore also receives the widget's pulls.
                RecyclerViewLayout.this.onRefresh(isPullDown);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                RecyclerViewLayout.this.onLoadMore(isSilence);
            }
        });
        failure_retry_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view goes up first, so the failure view is gone while the loader
                // runs. The loader must then call a show method to leave the loading state.
                showLoading();
                startRefresh();
            }
        });
        comment_empty_retry_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Until a comment listener is set, the comment-empty button does nothing.
                if (onCommentListener != null) {
                    onCommentListener.setOnCommentListener();
                }
            }
        });
    }

    /**
     * The header was pulled (or the screen asks for it): the loader gets the first page.
     */
    public void onRefresh(boolean isPullDown) {
        // isPullDown is ignored, and when no loader is set the request is dropped.
        if (dataLoadListener != null) {
            dataLoadListener.onLoadMore(this, true);
        }
    }

    /**
     * The list was pulled up at its end: the loader gets the next page.
     */
    public void onLoadMore(boolean isSilence) {
        // isSilence is ignored, so a silent load asks for the next page the same way a pull does.
        if (dataLoadListener != null) {
            dataLoadListener.onLoadMore(this, false);
        }
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @Override
    public void setListLoadCall(RecyclerDataLoadListener listener) {
        this.dataLoadListener = listener;
    }

    public CCXRefreshRecycleView getxRefreshRecycleView() {
        return xRefreshRecycleView;
    }

    public CCRecyclerView getRecyclerview() {
        return recyclerView;
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        // A header set before the adapter is applied here, so setHeaderView and setAdapter can
        // come in either order.
        if (adapter != null && headerView != null) {
            adapter.setHeaderView(headerView);
        }
        // Passing null clears the list's adapter, and showData then treats the list as empty.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    /**
     * For a grid, set the layout manager before setAdapter. The adapter wraps the grid's span
     * lookup only at the moment it is attached.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The header is shown as the first row of the adapter (now, or when the adapter is set).
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (adapter != null) {
            adapter.setHeaderView(headerView);
        }
    }

    public void removeHeaderView() {
        this.headerView = null;
        // The field is cleared first, so a later setAdapter does not bring the header back.
        if (adapter != null) {
            adapter.removeHeaderView();
        }
    }

    public void setViewBackGround() {
        // The colour comes from the global configuration map, with #ffffff when it has none. Only
        // the loading and failure views take it.
        int backgroundColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
        setViewBackGround(backgroundColor);
    }

    public void setViewBackGround(int color) {
        mRequestLayout.setBackgroundColor(color);
        failure_layout.setBackgroundColor(color);
    }

    @Override
    public void setEmpty_tip(String tip) {
        // The tip is shown at the next showEmpty, unless attrs/no_data_text is configured, in
        // which case that text takes over.
        empty_tip = tip;
    }

    public void setEmpty_Img(@DrawableRes int res_id) {
        empty_layout_img_iv.setImageResource(res_id);
    }

    @Override
    public void showData(boolean isLastPage) {
        showData(isLastPage, false);
    }

    @Override
    public void showDataComment(boolean isLastPage) {
        showData(isLastPage, true);
    }

    /**
     * With no items the empty state shows (the comment one for comment lists), else the list.
     * Paging is left as it is: the loaders switch it with setPullLoadEnable.
     */
    private void showData(boolean isLastPage, boolean isComment) {
        // A missing adapter counts as no items. getAdapterItemCount leaves the header row out, so
        // a list with only a header is still shown as empty.
        if (adapter == null || adapter.getAdapterItemCount() == 0) {
            if (isComment) {
                showCommentEmpty();
            } else {
                showEmpty();
            }
        } else {
            showSuccess();
        }
    }

    @Override
    public void showSuccess() {
        // Ends the pull header and the load-more footer before the overlays are hidden.
        stopRefresh();
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(comment_empty_layout, View.GONE);
        Util.setVisibility(request_layout, View.GONE);
        Util.setVisibility(failure_layout, View.GONE);
        Util.setVisibility(xRefreshRecycleView, View.VISIBLE);
    }

    @Override
    public void showFailure() {
        stopRefresh();
        Util.setVisibility(failure_layout, View.VISIBLE);
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(comment_empty_layout, View.GONE);
        Util.setVisibility(request_layout, View.GONE);
        // The list is hidden as well, so it cannot be pulled. Only the retry button or a
        // startRefresh call asks for data again.
        Util.setVisibility(xRefreshRecycleView, View.GONE);
    }

    @Override
    public void showEmpty() {
        showEmpty(false);
    }

    @Override
    public void showCommentEmpty() {
        showEmpty(true);
    }

    private void showEmpty(boolean isComment) {
        stopRefresh();
        // A non-empty configured text replaces empty_tip for good, so it also wins over a later
        // setEmpty_tip. With setEmpty_tip("A") and "B" configured, "B" is shown.
        String tip = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/no_data_text", "");
        if (!TextUtils.isEmpty(tip)) {
            empty_tip = tip;
        }
        Util.setText(empty_layout_text_tv, empty_tip);
        Util.setVisibility(request_layout, View.GONE);
        Util.setVisibility(failure_layout, View.GONE);
        // The list stays behind the empty view, so pulling down still refreshes.
        Util.setVisibility(xRefreshRecycleView, View.VISIBLE);
        // Both empty overlays are set on every call, so switching between a plain list and a
        // comment list never leaves the wrong one showing.
        Util.setVisibility(empty_layout, isComment ? View.GONE : View.VISIBLE);
        Util.setVisibility(comment_empty_layout, isComment ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        stopRefresh();
        Util.setVisibility(request_layout, View.VISIBLE);
        // Each call builds a new APNG drawable from the resource and puts it on the image view.
        startRequestLoadingAnimation();
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(comment_empty_layout, View.GONE);
        Util.setVisibility(failure_layout, View.GONE);
        Util.setVisibility(xRefreshRecycleView, View.GONE);
    }

    @SuppressLint("ResourceType")
    private void startRequestLoadingAnimation() {
        APNGDrawable drawable = APNGDrawable.fromResource(mContext, R.drawable.request_loading);
        request_loading_iv.setImageDrawable(drawable);
    }

    @Override
    public void stopRefresh() {
        xRefreshRecycleView.stopRefresh();
        xRefreshRecycleView.stopLoadMore();
    }

    /**
     * Asks the loader for the first page, without the header animation.
     */
    @Override
    public void startRefresh() {
        if (dataLoadListener != null) {
            dataLoadListener.onLoadMore(this, true);
        }
    }

    /**
     * Pulls the header down and refreshes, as a pull by hand does.
     */
    public void startRefreshWithAnim() {
        // With the list hidden, as in the loading and failure states, there is no header to pull,
        // so the first page is asked for directly.
        if (xRefreshRecycleView.getVisibility() != View.VISIBLE) {
            startRefresh();
            return;
        }
        xRefreshRecycleView.startRefresh();
    }

    @Override
    public void setPullLoadEnable(boolean loadEnable) {
        // The value is passed straight to the refresh widget, and nothing else in this class
        // changes it.
        xRefreshRecycleView.setPullLoadEnable(loadEnable);
    }

    @Override
    public void setPullRefreshEnable(boolean enabled) {
        xRefreshRecycleView.setPullRefreshEnable(enabled);
    }
}
