/*
 * A RelativeLayout that stacks four layers and shows one at a time: a pull-to-refresh layout
 * wrapping a ScrollView, an empty view, a loading view and a failure view. Construction builds the
 * layers, picks a refresh header from Variable.HGRefreshStyle, and starts in the loading state.
 * Both a pull gesture and the failure retry lead to SmartRecyclerDataLoadListener.onLoadMore(null,
 * true). The caller is then expected to fill the ScrollView and call showSuccess, showEmpty or
 * showFailure, each of which first finishes any running refresh.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.SimpleMultiPurposeListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendBaseHeader;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle1;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle2;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle3;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class SmartScrollView extends RelativeLayout {

    // region 控件
    protected LayoutInflater layoutInflater;

    protected SmartRefreshLayout smartRefreshLayout;
    private ScrollView scrollView;

    protected LinearLayout request_layout;
    protected LinearLayout mRequestLayout;
    protected ImageView request_loading_iv;

    protected LinearLayout failure_layout;
    protected TextView failure_retry_text;
    private ImageView failure_imageView;
    private TextView failure_retry_tip;

    protected RelativeLayout empty_layout;
    protected ImageView empty_layout_img_iv;
    protected TextView empty_layout_text_tv;
    protected String empty_tip;

    private SmartRecyclerViewExtendBaseHeader refreshHeader;
    private int refreshHeaderHeight;


    // endregion
    // region Listener
    private SmartRecyclerDataLoadListener smartRecycleDataLoadListener;
    // endregion
    private Context context;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
        // initView must run before setListener, because setListener uses smartRefreshLayout and
        // failure_retry_text, and initView creates both.
        initView(context, attrs);
        setListener();
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        smartRefreshLayout = new SmartRefreshLayout(context);
        smartRefreshLayout.setDragRate(1f);
        smartRefreshLayout.setReboundInterpolator(new LinearInterpolator());
        // The same attrs go to this layout and to the inner ScrollView, so XML attributes apply to
        // both.
        scrollView = new ScrollView(context, attrs);

        smartRefreshLayout.setRefreshContent(scrollView);
        // This call relies on the context field set above, since it passes context to the header
        // constructors.
        initExtendHeaderStyle();
        // The layout is inflated with no parent, so its root layout params from XML are not
        // applied. The LayoutParams given to addView below decide its size instead.
        request_layout = (LinearLayout) layoutInflater.inflate(R.layout.request_loading_layout, null);
        mRequestLayout = request_layout.findViewById(R.id.request_layout);
        request_loading_iv = request_layout.findViewById(R.id.request_loading_iv);

        failure_layout = (LinearLayout) layoutInflater.inflate(R.layout.loading_failure_layout, null);
        failure_retry_text = failure_layout.findViewById(R.id.failure_retry_text);
        failure_imageView = failure_layout.findViewById(R.id.failure_imageView);
        failure_retry_tip = failure_layout.findViewById(R.id.failure_retry_tip);

        empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.empty_layout, null);
        empty_layout_text_tv = empty_layout.findViewById(R.id.empty_layout_text);
        empty_layout_img_iv = empty_layout.findViewById(R.id.empty_layout_img);
        // Unlike the other layers, the empty view is a fixed 200 by 200 box centred in this
        // layout.
        LayoutParams empty_lp = new LayoutParams(Util.toDip(200), Util.toDip(200));
        empty_lp.addRule(CENTER_IN_PARENT);

        // Children added later draw on top, so from bottom to top the order is refresh content,
        // empty view, loading view, failure view. The value -1 is MATCH_PARENT.
        addView(smartRefreshLayout, new LayoutParams(-1, -1));
        addView(empty_layout, empty_lp);
        addView(request_layout, new LayoutParams(-1, -1));
        addView(failure_layout, new LayoutParams(-1, -1));

        showLoading();
    }

    // region 设置listener相关
    private void setListener() {
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With no listener set, a pull starts a refresh that nothing here finishes; it
                // stays running until a show method or stopRefresh is called.
                if (smartRecycleDataLoadListener != null) {
                    smartRecycleDataLoadListener.onLoadMore(null, true);
                }

            }
        });
        failure_retry_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Every layer except the loading view is hidden at once, so the retry button
                // cannot be tapped again during the 500 ms delay.
                Util.setVisibility(empty_layout, View.GONE);
                Util.setVisibility(failure_layout, View.GONE);
                Util.setVisibility(smartRefreshLayout, View.GONE);
                Util.setVisibility(request_layout, View.VISIBLE);
                long delayTimes = 500;
                Util.getHandler(context).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // showLoading re-applies the loading state and creates a fresh animation
                        // drawable. startRefresh then asks smartRefreshLayout to refresh, and its
                        // onRefresh handler above forwards that to the listener.
                        showLoading();
                        startRefresh();
                    }
                }, delayTimes);
            }
        });
    }
    // endregion

    /**
     * 设置父布局的背景
     * @param color
     */
    public void setViewBackGround(int color) {
        // The colour goes on the inner request_layout view, not the inflated loading root, and on
        // the failure root; the empty and refresh layers keep their own backgrounds.
        mRequestLayout.setBackgroundColor(color);
        failure_layout.setBackgroundColor(color);
    }

    // region 自定义显示状态
    public void showLoading() {
        // Finishing the refresh first means a pull indicator still running when the state changes
        // is closed.
        stopRefresh();
        Util.setVisibility(request_layout, View.VISIBLE);
        startRequestLoadingAnimation();
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(failure_layout, View.GONE);
        Util.setVisibility(smartRefreshLayout, View.GONE);
        // The empty view's click listener is cleared here and in showSuccess, but showFailure and
        // showEmpty leave it as it is.
        empty_layout.setOnClickListener(null);
    }

    /**
     * 启动请求加载动画
     */
    @SuppressLint("ResourceType")
    private void startRequestLoadingAnimation() {
        // Each call builds a new APNGDrawable from the resource and replaces the previous one, so
        // every showLoading starts the animation from its beginning.
        APNGDrawable animatedDrawable1 = APNGDrawable.fromResource(context, R.drawable.request_loading);
        request_loading_iv.setImageDrawable(animatedDrawable1);
    }

    public void showSuccess() {
        stopRefresh();
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(request_layout, View.GONE);
        Util.setVisibility(failure_layout, View.GONE);
        Util.setVisibility(smartRefreshLayout, View.VISIBLE);
        empty_layout.setOnClickListener(null);
    }

    public void showFailure() {
        stopRefresh();
        Util.setVisibility(failure_layout, View.VISIBLE);
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(request_layout, View.GONE);
        Util.setVisibility(smartRefreshLayout, View.GONE);
    }

    /**
     * Only visibility changes here; empty_tip and the empty view's text and image are left
     * untouched.
     */
    public void showEmpty() {
        stopRefresh();
        Util.setVisibility(failure_layout, View.GONE);
        Util.setVisibility(empty_layout, View.VISIBLE);
        Util.setVisibility(request_layout, View.GONE);
        Util.setVisibility(smartRefreshLayout, View.GONE);
    }

    /**
     * 绑定Smart刷新数据加载数据回调
     *
     * @param smartRecycleDataLoadListener
     */
    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener smartRecycleDataLoadListener) {
        this.smartRecycleDataLoadListener = smartRecycleDataLoadListener;
    }

    public void startRefresh() {
        smartRefreshLayout.autoRefresh();
    }

    public void stopRefresh() {
        smartRefreshLayout.finishRefresh();
    }

    /**
     * This is the ScrollView set as the refresh content in initView; whatever the caller puts in
     * it is what showSuccess reveals.
     */
    public ScrollView getScrollView() {
        return scrollView;
    }
    // endregion

    // region 初始化定制下拉刷新样式
    /**
     * 刷新顶部拓展类
     */
    private void initExtendHeaderStyle() {
        // Style "0" and styles "1" and "2" use an 80 dp header, with "1" and "2" sharing the
        // second style; "3" uses a 55 dp header. The height is converted to pixels and handed to
        // the header. Any other value leaves refreshHeader null and refreshHeaderHeight at 0 when
        // setRefreshHeader is called.
        switch (Variable.HGRefreshStyle) {
            case "0":
                refreshHeaderHeight = SizeUtils.dp2px(80);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle1(context, refreshHeaderHeight);
                break;
            case "1":
            case "2":
                refreshHeaderHeight = SizeUtils.dp2px(80);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle2(context, refreshHeaderHeight);
                break;
            case "3":
                refreshHeaderHeight = SizeUtils.dp2px(55);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle3(context, refreshHeaderHeight);
                break;
            default:
                break;
        }
        smartRefreshLayout.setRefreshHeader(refreshHeader);
    }
    // endregion
}
