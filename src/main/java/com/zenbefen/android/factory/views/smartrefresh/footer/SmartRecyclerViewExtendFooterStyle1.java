/*
 * Builds its row in code: a horizontal, centred bar 50dp high, with an 18dp spinner that stays
 * hidden until loading and grey 13sp text. The refresh layout drives it through three calls:
 * onMoving while the content is pulled up, onLoading when a load starts, and onFinish when it
 * ends. onFinish hides the spinner and puts back the first text. Every move is also passed on to
 * the listener set with setSmartRecycleMoveListener, if there is one.
 */
package com.zenbefen.android.factory.views.smartrefresh.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.smartrefresh.api.RefreshFooter;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.util.SizeUtils;

/**
 * Load-more footer: a spinner and "pull up" / "release" / "loading" text, 50dp high. Tells the
 * SmartRecycleMoveListener how far the content moves up.
 */
public class SmartRecyclerViewExtendFooterStyle1<T> extends LinearLayout implements RefreshFooter {
    private final ProgressBar progressBar;
    private final TextView tipTv;
    /**
     * Null until set; moves are then not reported.
     */
    private SmartRecycleMoveListener smartRecycleMoveListener;

    public SmartRecyclerViewExtendFooterStyle1(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50)));
        progressBar = new ProgressBar(context);
        int size = SizeUtils.dp2px(18);
        addView(progressBar, new LayoutParams(size, size));
        tipTv = new TextView(context);
        tipTv.setTextSize(13);
        tipTv.setTextColor(Color.parseColor("#999999"));
        tipTv.setPadding(SizeUtils.dp2px(8), 0, 0, 0);
        addView(tipTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(GONE);
        tipTv.setText(R.string.xrefreshview_footer_hint_normal);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // The text only switches while the finger drags: at percent 0.99 it reads pull up, at 1.0
        // release. After the finger lifts, the footer keeps its last text.
        if (isDragging) {
            tipTv.setText(percent >= 1f ? R.string.xrefreshview_footer_hint_release : R.string.xrefreshview_footer_hint_normal);
        }
        if (smartRecycleMoveListener != null) {
            // The offset goes out with its sign flipped, so 30 becomes -30; SmartTwoLevelHeader
            // passes its own offset unchanged.
            smartRecycleMoveListener.onMove(-offset);
        }
    }

    @Override
    public void onLoading() {
        progressBar.setVisibility(VISIBLE);
        tipTv.setText(R.string.xrefreshview_footer_hint_loading);
    }

    @Override
    public void onFinish(boolean success) {
        // Success and failure end the same way here.
        progressBar.setVisibility(GONE);
        tipTv.setText(R.string.xrefreshview_footer_hint_normal);
    }

    /**
     * The first colour is the background, the second (if any) the text.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        // A call with no colours changes nothing.
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            tipTv.setTextColor(colors[1]);
        }
    }

    @Override
    public void setSmartRecycleMoveListener(SmartRecycleMoveListener listener) {
        this.smartRecycleMoveListener = listener;
    }
}
