/*
 * A centred horizontal row of a 20dp spinner and a grey tip text that the refresh view drives
 * through IHeaderCallBack; each state callback sets the spinner's visibility and one string, and
 * the spinner shows only while refreshing. The pull distance goes to the header move listener when
 * one is set. getDefaultHeight and getTipColor are called from the constructor so a subclass can
 * change them, which means an override runs before that subclass's own fields are initialised.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.util.SizeUtils;

/**
 * Refresh header of HGRefreshStyle "0": a spinner and a line of state text ("pull down",
 * "release", "refreshing", "done"). Passes the pull distance on to the header move listener.
 */
public class XRefreshViewExtendHeader extends LinearLayout implements IHeaderCallBack {
    protected TextView tipTv;
    protected ProgressBar progressBar;
    protected RecyclerHeaderMoveListener headerMoveListener;
    protected int headerHeight;

    public XRefreshViewExtendHeader(Context context) {
        this(context, null);
    }

    public XRefreshViewExtendHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set first, because setMinimumHeight below and getHeaderHeight both read it.
        headerHeight = getDefaultHeight();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        int size = SizeUtils.dp2px(20);
        addView(progressBar, new LayoutParams(size, size));
        tipTv = new TextView(context);
        tipTv.setTextColor(getTipColor());
        tipTv.setTextSize(13);
        tipTv.setPadding(SizeUtils.dp2px(8), 0, 0, 0);
        addView(tipTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Keeps the row 60dp tall although its children are shorter.
        setMinimumHeight(headerHeight);
        // Starts in the normal state, so the spinner is hidden and the hint shows before the first
        // pull.
        onStateNormal();
    }

    protected int getDefaultHeight() {
        return SizeUtils.dp2px(60);
    }

    protected int getTipColor() {
        return Color.parseColor("#999999");
    }

    @Override
    public void onStateNormal() {
        progressBar.setVisibility(GONE);
        tipTv.setText(R.string.xrefreshview_header_hint_normal);
    }

    @Override
    public void onStateReady() {
        progressBar.setVisibility(GONE);
        tipTv.setText(R.string.xrefreshview_header_hint_ready);
    }

    @Override
    public void onStateRefreshing() {
        progressBar.setVisibility(VISIBLE);
        tipTv.setText(R.string.xrefreshview_header_hint_refreshing);
    }

    @Override
    public void onStateFinish(boolean success) {
        progressBar.setVisibility(GONE);
        // False shows the failure string instead of the loaded one.
        tipTv.setText(success ? R.string.xrefreshview_header_hint_loaded : R.string.xrefreshview_header_hint_loaded_fail);
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
        if (headerMoveListener != null) {
            // deltaY is dropped; only the percent and offset reach the listener.
            headerMoveListener.onHeaderMove(headerMovePercent, offsetY);
        }
    }

    /**
     * No last refresh time is shown by this header.
     */
    @Override
    public void setRefreshTime(long lastRefreshTime) {
    }

    @Override
    public void hide() {
        // GONE, so the hidden header takes no space.
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
    }
}
