/*
 * Shows the refresh state in a centred row: a 20dp spinner and 13sp text whose colour comes from
 * getTipColor. While the finger drags, onMoving sets the pull-down or release text. onRefreshing
 * shows the spinner, and onFinish shows done or failed. ready remembers which drag text is up, so
 * the text is not set again on every move.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.smartrefresh.api.RefreshHeader;
import com.zenbefen.android.util.SizeUtils;

/**
 * Base of the refresh headers of the HGRefreshStyle settings: a header of the given height with a
 * spinner and a state text ("pull down", "release", "refreshing", "done").
 */
public class SmartRecyclerViewExtendBaseHeader extends LinearLayout implements RefreshHeader {
    protected int headerHeight;
    protected ProgressBar progressBar;
    protected TextView tipTv;
    /**
     * True while the drag text reads release; cleared by onFinish.
     */
    private boolean ready;

    public SmartRecyclerViewExtendBaseHeader(Context context, int headerHeight) {
        super(context);
        this.headerHeight = headerHeight;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // Minimum height as well, so the header is not laid out shorter than headerHeight.
        setMinimumHeight(headerHeight);
        progressBar = new ProgressBar(context);
        int size = SizeUtils.dp2px(20);
        addView(progressBar, new LayoutParams(size, size));
        tipTv = new TextView(context);
        tipTv.setTextSize(13);
        // Called from the constructor before a subclass's own fields are set, so an override must
        // not read them.
        tipTv.setTextColor(getTipColor());
        tipTv.setPadding(SizeUtils.dp2px(8), 0, 0, 0);
        addView(tipTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(GONE);
        tipTv.setText(R.string.xrefreshview_header_hint_normal);
    }

    protected int getTipColor() {
        return Color.parseColor("#999999");
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (!isDragging) {
            return;
        }
        boolean nowReady = percent >= 1f;
        // Text is rewritten only when ready flips or the drag is at offset 0: going from 0.8 to
        // 1.1 shows release, 1.2 keeps it, and 0.9 shows pull down again. Because onFinish leaves
        // ready false, the offset-0 case is what replaces a left-over done or failed text when a
        // new drag starts.
        if (nowReady != ready || offset == 0) {
            ready = nowReady;
            progressBar.setVisibility(GONE);
            tipTv.setText(ready ? R.string.xrefreshview_header_hint_ready : R.string.xrefreshview_header_hint_normal);
        }
    }

    @Override
    public void onRefreshing() {
        progressBar.setVisibility(VISIBLE);
        tipTv.setText(R.string.xrefreshview_header_hint_refreshing);
    }

    @Override
    public void onFinish(boolean success) {
        ready = false;
        progressBar.setVisibility(GONE);
        tipTv.setText(success ? R.string.xrefreshview_header_hint_loaded : R.string.xrefreshview_header_hint_loaded_fail);
    }
}
