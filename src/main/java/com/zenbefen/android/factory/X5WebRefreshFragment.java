/*
 * Wraps the fragment's web component in a pull-to-refresh layout and picks the header from a
 * global style setting. initX5View builds the layout, puts a new CompWeb inside it as the content
 * and adds it full size to the container; a pull then reloads the page. dataLoading starts the
 * header animation and dataShown closes it, so the two must come in pairs or the indicator stays
 * open.
 */
package com.zenbefen.android.factory;

import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.comp.CompWeb;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.SimpleMultiPurposeListener;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendBaseHeader;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle1;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle2;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle3;
import com.zenbefen.android.util.SizeUtils;

public class X5WebRefreshFragment extends X5OutLinkFragment {
    /**
     * Created in initX5View; dataLoading and dataShown dereference it, so they rely on initX5View
     * having run first.
     */
    protected SmartRefreshLayout smartRefreshLayout;
    private SmartRecyclerViewExtendBaseHeader refreshHeader;
    private int refreshHeaderHeight;

    @Override
    protected void initX5View() {
        FrameLayout container = mContentView.findViewById(R.id.container);
        smartRefreshLayout = new SmartRefreshLayout(mContext);
        smartRefreshLayout.setDragRate(1);
        smartRefreshLayout.setReboundInterpolator(new LinearInterpolator());
        webBase = new CompWeb(mContext);
        smartRefreshLayout.setRefreshContent(webBase);
        // Must run after smartRefreshLayout exists, because the chosen header is set on it.
        initExtendHeaderStyle();
        container.addView(smartRefreshLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only reloads the page; the refresh state stays open until finishRefresh in
                // dataShown runs.
                webBase.reload();
            }
        });
    }

    @Override
    protected void dataLoading() {
        smartRefreshLayout.autoRefreshAnimationOnly();
    }

    @Override
    protected void dataShown() {
        smartRefreshLayout.finishRefresh();
    }

    private void initExtendHeaderStyle() {
        String style = Variable.HGRefreshStyle;  //下拉刷新样式参数
        // Styles "1" and "2" share the same 80dp Style2 header, "0" uses Style1 at 80dp and "3" a
        // shorter 55dp Style3 header; the height goes to the header constructor in pixels.
        switch (style) {
            case "1":
            case "2":
                refreshHeaderHeight = SizeUtils.dp2px(80);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle2(mContext, refreshHeaderHeight);
                break;
            case "3":
                refreshHeaderHeight = SizeUtils.dp2px(55);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle3(mContext, refreshHeaderHeight);
                break;
            case "0":
                refreshHeaderHeight = SizeUtils.dp2px(80);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle1(mContext, refreshHeaderHeight);
                break;
        }
        smartRefreshLayout.setRefreshHeader(refreshHeader);
    }
}
