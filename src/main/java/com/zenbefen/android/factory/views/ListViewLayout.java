/*
 * Wraps an XListView with its own pull gestures, a footer text, a refresh tip and three state
 * layers (loading, empty, failure) stacked over it. A pull down, the retry button or
 * showRefreshProgress asks the DataLoadListener for the first page; a pull up or a footer tap asks
 * for the next. Two flags keep a refresh and a next-page load from overlapping. The loader must
 * answer each load with showData, showEmpty or showFailure, which clear the flags through
 * stopRefresh. Until one of them is called, no further refresh or next page can start.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.views.xlistview.XListViewFooter;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

/**
 * A ListView (XListView) list with pull down to refresh and pull up to load more, and the
 * loading, empty and failure states over it. The items come from the DataLoadListener set with
 * setListLoadCall: onLoadMore(this, true) for the first page, (this, false) for the next.
 */
public class ListViewLayout extends RelativeLayout implements DataListView {
    protected Context mContext;
    protected XListView listView;
    protected DataListAdapter adapter;
    protected DataLoadListener loadListener;
    protected LinearLayout mRequestLayout;
    protected ImageView request_loading_iv;
    protected LinearLayout mFailureLayout;
    protected TextView failure_retry_text;
    protected RelativeLayout empty_layout;
    protected TextView empty_layout_text;
    protected ImageView empty_layout_img;
    protected TextView refreshTipTv;
    protected TextView footerTv;
    protected Map<String, String> module_data;
    private String emptyText;
    private String refreshTime;
    private boolean local;
    private int index;
    private TabData tabData;
    /**
     * True from onRefresh until stopRefresh; while it is set, onRefresh and onLoadMore return at
     * once.
     */
    private boolean refreshing;
    /**
     * True from onLoadMore until stopRefresh; blocks a second next-page request.
     */
    private boolean loadingMore;
    /**
     * Raw y of the finger at ACTION_DOWN, or -1 when no gesture is being tracked.
     */
    private float downY = -1;

    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * @param headerHeight space kept free above the list (px), e.g. under a column bar
     * @param footerHeight space kept free below it (px)
     */
    public ListViewLayout(Context context, AttributeSet attrs, int headerHeight, int footerHeight) {
        this(context, attrs, headerHeight, footerHeight, false, null);
    }

    /**
     * @param showLoading true shows the loading state until the first showData or showFailure
     */
    public ListViewLayout(Context context, AttributeSet attrs, int headerHeight, int footerHeight, boolean showLoading, Map<String, String> module_data) {
        super(context, attrs);
        this.mContext = context;
        this.module_data = module_data;
        // The views must exist before showLoading or the GONE call below touch mRequestLayout.
        initView(headerHeight, footerHeight);
        if (showLoading) {
            showLoading();
        } else {
            Util.setVisibility(mRequestLayout, View.GONE);
        }
    }

    private void initView(int headerHeight, int footerHeight) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        listView = new XListView(mContext);
        // A zero (transparent) cache colour hint and selector keep the list from painting a colour
        // behind rows while scrolling or pressed.
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.init(headerHeight, footerHeight);
        LayoutParams listParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margins keep the list out of the space left for a bar above and a bar below.
        listParams.topMargin = headerHeight;
        listParams.bottomMargin = footerHeight;

        footerTv = new TextView(mContext);
        footerTv.setGravity(Gravity.CENTER);
        footerTv.setTextSize(13);
        footerTv.setTextColor(0xff999999);
        // A footer inside a ListView needs AbsListView.LayoutParams; this one is full width and 40
        // dp tall.
        footerTv.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40)));
        footerTv.setText(R.string.xrefreshview_footer_hint_normal);
        footerTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap loads more only while paging is on; with paging off the footer may still
                // show (setPullLoadEnable with showFooter), but a tap does nothing.
                if (listView.isPullLoadEnable()) {
                    onLoadMore();
                }
            }
        });
        // Added as not selectable, so the footer does not act as a list item when clicked.
        listView.addFooterView(footerTv, null, false);
        listView.mFooterView = new XListViewFooter(footerTv);

        refreshTipTv = new TextView(mContext);
        refreshTipTv.setGravity(Gravity.CENTER);
        refreshTipTv.setTextSize(13);
        refreshTipTv.setTextColor(0xff999999);
        refreshTipTv.setText(R.string.xrefreshview_header_hint_refreshing);
        refreshTipTv.setVisibility(View.GONE);
        // The tip lies over the top of the list, just below the header space, and shows only while
        // refreshing.
        LayoutParams tipParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40));
        tipParams.topMargin = headerHeight;

        mRequestLayout = (LinearLayout) inflater.inflate(R.layout.request_loading_layout, null);
        request_loading_iv = (ImageView) mRequestLayout.findViewById(R.id.request_loading_iv);
        mFailureLayout = (LinearLayout) inflater.inflate(R.layout.loading_failure_layout, null);
        failure_retry_text = (TextView) mFailureLayout.findViewById(R.id.failure_retry_text);
        empty_layout = (RelativeLayout) inflater.inflate(R.layout.empty_layout, null);
        empty_layout_text = (TextView) empty_layout.findViewById(R.id.empty_layout_text);
        empty_layout_img = (ImageView) empty_layout.findViewById(R.id.empty_layout_img);
        // The empty view is a fixed 220 by 220 box centred over the whole layout, not only over
        // the list area.
        LayoutParams emptyParams = new LayoutParams(Util.toDip(220), Util.toDip(220));
        emptyParams.addRule(CENTER_IN_PARENT);

        // Order of addView is drawing order: the loading and failure layers come last, so they
        // cover the list, the tip and the empty view.
        addView(listView, listParams);
        addView(refreshTipTv, tipParams);
        addView(empty_layout, emptyParams);
        LayoutParams stateParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stateParams.topMargin = headerHeight;
        stateParams.bottomMargin = footerHeight;
        addView(mRequestLayout, stateParams);
        // A copy of stateParams gives the failure layer the same margins with its own params
        // object.
        addView(mFailureLayout, new LayoutParams(stateParams));
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(mFailureLayout, View.GONE);
        emptyText = Util.getString(R.string.no_data);
        // Both layers get the configured global background (white by default), so the list behind
        // them does not show through.
        int backgroundColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
        mRequestLayout.setBackgroundColor(backgroundColor);
        mFailureLayout.setBackgroundColor(backgroundColor);

        failure_retry_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading layer again and asks for the first page; the layer stays
                // until the loader answers.
                showLoading();
                firstLoad();
            }
        });
    }

    public XListView getListView() {
        return listView;
    }

    public void setListLoadCall(DataLoadListener listener) {
        this.loadListener = listener;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    public void setHeaderView(View headerView) {
        listView.addHeaderView(headerView);
    }

    /**
     * The space between the rows (a transparent divider of that height).
     */
    public void setDividerPadding(int height) {
        // The divider is transparent, so only its height shows, as a gap between rows.
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(height);
    }

    public void setEmptyText(String text) {
        this.emptyText = text;
        Util.setText(empty_layout_text, text);
    }

    public void setEmptyTextColor(int color) {
        empty_layout_text.setTextColor(color);
    }

    public void setEmptyTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as
        // one without the leading '#'.
        empty_layout_text.setTextColor(android.graphics.Color.parseColor(color));
    }

    public void setEmptyHeadImage(@DrawableRes int resId) {
        empty_layout_img.setImageResource(resId);
    }

    public void setFooterClickTv(String text) {
        footerTv.setText(text);
    }

    /**
     * The place of this list among the pages of a pager.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The tab (column) whose items this list shows.
     */
    public void setTabData(TabData tabData) {
        this.tabData = tabData;
    }

    public TabData getTabData() {
        return tabData;
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public LinearLayout getmRequestLayout() {
        return mRequestLayout;
    }

    public LinearLayout getmFailureLayout() {
        return mFailureLayout;
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
        // Turning paging off also hides the footer text.
        Util.setVisibility(footerTv, enable ? View.VISIBLE : View.GONE);
    }

    /**
     * As setPullLoadEnable; showFooter keeps the footer (and its text, e.g. "no more") in sight
     * while paging is off.
     */
    public void setPullLoadEnable(boolean enable, boolean showFooter) {
        listView.setPullLoadEnable(enable);
        Util.setVisibility(footerTv, enable || showFooter ? View.VISIBLE : View.GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        listView.setPullRefreshEnable(enable);
    }

    @Override
    public void setRefreshTime(String time) {
        this.refreshTime = time;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    @Override
    public void updateRefreshTime() {
        // Stored as milliseconds since the epoch in string form; setRefreshTime accepts any
        // string.
        this.refreshTime = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Shows the refresh tip and asks for the first page after the delay (ms).
     */
    @Override
    public void showRefreshProgress(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // onRefresh checks its guards when the delay ends, so no refresh starts if one is
                // already running or pull refresh was turned off meanwhile.
                onRefresh();
            }
        }, delay);
    }

    /**
     * Loads the first page, the loading state staying as it is.
     */
    public void firstLoad() {
        // Sets no flag and shows no tip; this is the path of the first load under the loading
        // layer and of retry.
        if (loadListener != null) {
            loadListener.onLoadMore(this, true);
        }
    }

    /**
     * Pull down: shows the refresh tip and asks the loader for the first page.
     */
    public void onRefresh() {
        // Does nothing while pull refresh is off or a refresh is already out.
        if (!listView.isPullRefreshEnable() || refreshing) {
            return;
        }
        // The flag is set before the loader is called, so a loader that answers at once
        // (stopRefresh inside onLoadMore) clears it rather than leaving it stuck.
        refreshing = true;
        Util.setVisibility(refreshTipTv, View.VISIBLE);
        if (loadListener != null) {
            loadListener.onLoadMore(this, true);
        }
    }

    /**
     * Pull up at the end or a tap on the footer (both while pull-to-load is on), or a screen's own call:
     * asks the loader for the next page.
     */
    public void onLoadMore() {
        // One next-page load at a time, and none during a refresh; whether pull-load is on is
        // checked by the callers, not here.
        if (loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerTv.setText(R.string.xrefreshview_footer_hint_loading);
        if (loadListener != null) {
            loadListener.onLoadMore(this, false);
        }
    }

    /**
     * Clears both flags, hides the tip and restores the footer text. Every show method calls it,
     * so any answer from the loader ends the current load.
     */
    public void stopRefresh() {
        refreshing = false;
        loadingMore = false;
        Util.setVisibility(refreshTipTv, View.GONE);
        footerTv.setText(R.string.xrefreshview_footer_hint_normal);
    }

    /**
     * After a load: the empty state when there are no items, else the list.
     */
    @Override
    public void showData(boolean isRefresh) {
        stopRefresh();
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mFailureLayout, View.GONE);
        Util.setVisibility(listView, View.VISIBLE);
        // Example: a refresh that returns no rows leaves adapter.getCount() at 0 and turns into
        // the empty state, with the list still visible beneath it.
        if (adapter == null || adapter.getCount() == 0) {
            showEmpty();
        } else {
            Util.setVisibility(empty_layout, View.GONE);
        }
    }

    public void showEmpty() {
        stopRefresh();
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mFailureLayout, View.GONE);
        // An empty text leaves whatever the label already shows.
        if (!TextUtils.isEmpty(emptyText)) {
            Util.setText(empty_layout_text, emptyText);
        }
        Util.setVisibility(empty_layout, View.VISIBLE);
    }

    @Override
    public void showFailure() {
        stopRefresh();
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(empty_layout, View.GONE);
        // With rows already on screen, a failed load (such as a next page) keeps the list and only
        // resets the footer and the tip; the failure layer covers only an empty list.
        if (adapter == null || adapter.getCount() == 0) {
            Util.setVisibility(mFailureLayout, View.VISIBLE);
        }
    }

    @SuppressLint("ResourceType")
    public void showLoading() {
        Util.setVisibility(mFailureLayout, View.GONE);
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(mRequestLayout, View.VISIBLE);
        // A new APNG drawable is made on each call, so the animation starts over every time the
        // layer is shown.
        request_loading_iv.setImageDrawable(APNGDrawable.fromResource(mContext, R.drawable.request_loading));
    }

    /**
     * Pull down at the top of the list refreshes; pull up at its end loads more.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the list's own scrolling during the drag does not
                // shift the measure.
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0) {
                    // Positive dy is a pull down. Example at 3x density: the 60 dp threshold is
                    // 180 px, so a 200 px pull while the list cannot scroll up refreshes.
                    float dy = ev.getRawY() - downY;
                    int slop = SizeUtils.dp2px(60);
                    if (dy > slop && !listView.canScrollVertically(-1)) {
                        onRefresh();
                    } else if (listView.isPullLoadEnable() && dy < -SizeUtils.dp2px(20) && !listView.canScrollVertically(1)) {
                        onLoadMore();
                    }
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        // The event always goes on to the children, so the list scrolls as usual; this method only
        // watches.
        return super.dispatchTouchEvent(ev);
    }
}
