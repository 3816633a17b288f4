/*
 * Wraps a RecyclerView in a pull-to-refresh layout and stacks overlay views on top of it for
 * loading, failure, three kinds of empty state, a sub-tab bar and a short refresh-count tip; the
 * show* methods switch these overlays by visibility. The layout does not load data itself.
 * Pull-down, retry, startRefresh and sub-tab clicks call the SmartRecyclerDataLoadListener with
 * true, and pull-up calls it with false. The caller then reports the result through showData,
 * showEmpty or showFailure, each of which first ends any running refresh or load-more animation.
 * Header views go into the adapter, so setAdapter must come before the header setters. The sub-tab
 * bar shares its selection state (tab list, last clicked tab, current TagBean, last scroll index)
 * between the build step and each tab's click handler.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout;
import com.zenbefen.android.factory.smartrefresh.api.OnTwoLevelListener;
import com.zenbefen.android.factory.smartrefresh.api.RefreshFooter;
import com.zenbefen.android.factory.smartrefresh.api.RefreshHeader;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.SimpleMultiPurposeListener;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.listener.OnCommentListener;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerView;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.animator.MyDefaultItemAnimator;
import com.zenbefen.android.factory.views.smartrefresh.footer.SmartRecyclerViewExtendFooterStyle1;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendBaseHeader;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle1;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle2;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle3;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartTwoLevelHeader;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上下拉刷新控件
 * 综合了 下拉刷新  上拉加载 空数据等情况
 */
public class SmartCCRecyclerViewLayout extends RelativeLayout implements SmartRecyclerListener {
    /**
     * Height in pixels shared by the refresh tip strip and its text view, computed once from
     * Util.toDip(32) when the class loads.
     */
    public static final int TIP_HEIGHT = Util.toDip(32);
    protected Context mContext;
    protected CCRecyclerView recyclerView;
    protected LinearLayout request_layout;
    protected LinearLayout failure_layout;
    protected RelativeLayout empty_layout;
    protected TextView empty_layout_text_tv;
    protected ImageView empty_layout_img_iv;
    protected SmartRefreshLayout smartRefreshLayout;
    protected SmartTwoLevelHeader smartTwoLevelHeader;
    protected LinearLayout mRequestLayout;
    protected TextView failure_retry_text;
    private ImageView failure_imageView;
    private TextView failure_retry_tip;
    protected LinearLayout smart_refresh_sub_tabs_layout;
    protected HorizontalScrollView smart_refresh_sub_tabs_scroll_layout;
    protected LayoutInflater layoutInflater;
    /**
     * Stays null until setAdapter runs; showData and every header add/remove method check it and
     * do nothing while it is null.
     */
    protected BaseSimpleSmartRecyclerAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RefreshFooter refreshFooter;
    private SmartRecyclerViewExtendBaseHeader refreshHeader;
    /**
     * Starts as the no_data string resource. setEmpty_tip can replace it, but showEmpty overwrites
     * it again whenever the global config holds a non-empty no_data_text.
     */
    protected String empty_tip;
    protected Map<String, String> module_data;
    /**
     * Field initializers run before the constructor body, so this is still false when
     * initExtendHeaderStyle passes it to the header; two-level mode can only be turned on
     * afterwards through setEnableToNextPage.
     */
    protected boolean enableToNextPage = false;
    /**
     * Container inside the two-level header. setNextPageView appends to it, while addAdView and
     * removeAdView clear it first, so an ad and page views never stay together after addAdView.
     */
    protected RelativeLayout secondfloor;
    protected View subTabsView;
    protected ImageView request_loading_iv;
    /**
     * Rebuilt on each initSubTag call; indexed by tab position, which is also each tab view's id.
     */
    private ArrayList<TextView> sub_tabs_tvs;
    /**
     * Index of the tab scrolled to last; its width is used in the next scroll amount. Starts at 0.
     */
    private int oldPosition;
    /**
     * TagBean of the current sub tab. It is set to the first tab when the bar is built and
     * replaced on each tab click; exposed through getSubTag.
     */
    private TagBean subTag;
    private View last_sub_tabs_tv;
    protected View headerView;
    protected View secondHeaderView;
    protected View cardView;
    protected View cardLineView;
    protected View marqueeView;
    protected View googleAdView;
    protected View mixTitleHScrollView;
    protected View searchView;
    private TextView refreshNumTv;
    /**
     * Text waiting to be shown in the tip strip; showRefreshNum clears it once it is displayed.
     */
    private String refreshTip;
    private TranslateAnimation outTranslateAnim;
    private AnimationSet inTranslateAnim;
    private LinearLayout refreshTipLayout;
    private RelativeLayout comment_empty_layout;
    private ImageView comment_empty_iv;
    private TextView comment_empty_tip_tv;
    private TextView comment_empty_retry_tv;
    private RelativeLayout search_empty_layout;
    private ImageView search_empty_iv;
    private TextView search_empty_tip_tv;
    private TextView search_empty_retry_tv;
    private OnSearchContentListener onSearchContentListener;
    private OnCommentListener onCommentListener;
    private SmartRecyclerDataLoadListener smartRecycleDataLoadListener;
    /**
     * Pixel height chosen by the header style switch; it stays 0 and refreshHeader stays null when
     * Variable.HGRefreshStyle matches no case. addAdView uses it as a margin and as a divisor.
     */
    private int refreshHeaderHeight;


    public SmartCCRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public SmartCCRecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext and layoutInflater must be assigned before initView, because initView and every
     * helper it calls read them.
     */
    public SmartCCRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        initView(mContext);
    }


    /**
     * This listener is the only receiver of load requests; while it is null, pulling, retrying and
     * tab clicks request nothing, and the refresh animation only ends when a show* method runs.
     */
    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener smartRecycleDataLoadListener) {
        this.smartRecycleDataLoadListener = smartRecycleDataLoadListener;
    }

    /**
     * Passes the listener to both the two-level header and the footer; both are created in
     * initView, so after construction the null checks always pass.
     */
    public void setSmartRecycleMoveListener(SmartRecycleMoveListener listener) {
        if (smartTwoLevelHeader != null) {
            smartTwoLevelHeader.setSmartRecycleMoveListener(listener);
        }
        if (refreshFooter != null) {
            refreshFooter.setSmartRecycleMoveListener(listener);
        }
    }

    /**
     * The order matters: header and footer are set before the content, overlays are added after
     * smartRefreshLayout so RelativeLayout draws them on top of the list, and setListener runs
     * last because it uses views inflated here.
     */
    private void initView(Context context) {
        recyclerView = new CCRecyclerView(context);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        smartRefreshLayout = new SmartRefreshLayout(context);
        smartRefreshLayout.setDragRate(1f);//显示下拉高度/手指真实下拉高度=阻尼效果   跟随手指高度
        smartRefreshLayout.setReboundInterpolator(new LinearInterpolator());//设置回弹动画插值器
        initExtendHeaderStyle();
        initExtendFooterStyle();
        smartRefreshLayout.setRefreshContent(recyclerView);
        // Load-more starts off and is enabled later through setPullLoadEnable.
        smartRefreshLayout.setEnableLoadMore(false);

        // Inflated without a parent, so the XML root params are dropped and the params come from
        // the addView calls below.
        request_layout = (LinearLayout) layoutInflater.inflate(R.layout.request_loading_layout, null);
        mRequestLayout = (LinearLayout) request_layout.findViewById(R.id.request_layout);
        request_loading_iv = (ImageView) request_layout.findViewById(R.id.request_loading_iv);


        failure_layout = (LinearLayout) layoutInflater.inflate(R.layout.loading_failure_layout, null);
        failure_retry_text = (TextView) failure_layout.findViewById(R.id.failure_retry_text);
        failure_imageView = (ImageView) failure_layout.findViewById(R.id.failure_imageView);
        failure_retry_tip = (TextView) failure_layout.findViewById(R.id.failure_retry_tip);


        empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.empty_layout, null);
        empty_layout_text_tv = (TextView) empty_layout.findViewById(R.id.empty_layout_text);
        empty_layout_img_iv = (ImageView) empty_layout.findViewById(R.id.empty_layout_img);
        // The general empty layout gets a fixed 220 by 220 box centred in this layout;
        // setEmptyImgSize switches the box to wrap content.
        LayoutParams mParams = new LayoutParams(Util.toDip(220), Util.toDip(220));
        mParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        search_empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.search_empty_layout, null);
        search_empty_retry_tv = (TextView) search_empty_layout.findViewById(R.id.search_empty_retry_tv);

        comment_empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.comment_empty_layout, null);
        comment_empty_retry_tv = (TextView) comment_empty_layout.findViewById(R.id.comment_empty_retry_tv);


        subTabsView = layoutInflater.inflate(R.layout.recycler_sub_tabs_layout, null);
        smart_refresh_sub_tabs_scroll_layout = subTabsView.findViewById(R.id.smart_refresh_sub_tabs_scroll_layout);
        smart_refresh_sub_tabs_layout = subTabsView.findViewById(R.id.smart_refresh_sub_tabs_layout);


        // The tab bar stays hidden until setSubTagDatas receives a non-empty list.
        Util.setVisibility(subTabsView, GONE);

        addView(smartRefreshLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // From here on each addView stacks above the previous one, so failure and loading cover
        // the empty layouts, and the sub-tab bar (and later the tip strip) covers all of them.
        addView(empty_layout, mParams);

        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(search_empty_layout, searchParams);
        RelativeLayout.LayoutParams CommentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(comment_empty_layout, CommentParams);
        addView(request_layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(failure_layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The 40 dp height matches tabHeight in initSubTag, which pushes the other layers down by
        // the same amount once tabs are shown.
        addView(subTabsView, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40)));
        inTranslateAnim();
        outTranslateAnim();
        setRefreshNumofTv();
        empty_tip = Util.getString(R.string.no_data);
        setViewBackGround();
        //默认显示加载中的移动器
        showLoading();
        setListener();
    }

    public SmartCCRecyclerViewLayout setDragRate(float dragRate) {
        this.smartRefreshLayout.setDragRate(dragRate);
        return this;
    }

    public SmartCCRecyclerViewLayout setEnableOverScrollDrag(boolean enableOverScrollDrag) {
        this.smartRefreshLayout.setEnableOverScrollDrag(enableOverScrollDrag);
        return this;
    }


    /**
     * Forwards to the two-level header; like setMaxRage, it assumes initExtendHeaderStyle has
     * already created that header.
     */
    public SmartCCRecyclerViewLayout setFloorRage(float rage) {
        this.smartTwoLevelHeader.setFloorRage(rage);
        return this;
    }

    /**
     * 上拉滚动的最大距离
     */
    public SmartCCRecyclerViewLayout setMaxRage(float rage) {
        this.smartTwoLevelHeader.setMaxRage(rage);
        return this;
    }

    /**
     * 初始化下拉刷新控件的样式
     */
    private void initExtendHeaderStyle() {
        // Builds the two-level header first, so setMaxRage below has a header to act on, and then
        // wraps the style-specific refresh header in it.
        smartTwoLevelHeader = new SmartTwoLevelHeader(mContext);
        // The second floor fills the header behind the refresh header, which is added after it.
        secondfloor = new RelativeLayout(mContext);
        smartTwoLevelHeader.addView(secondfloor, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        smartTwoLevelHeader.setEnableTwoLevel(enableToNextPage);
        // Default ratio; addAdView replaces it with one derived from the ad height.
        setMaxRage(2.5f);
        // Style strings pick a header class and height, for example "3" gives a 55 dp header of
        // style 3, and "1" and "2" share style 2 at 50 dp. Any other value falls through with no
        // header.
        switch (Variable.HGRefreshStyle) {
            case "0":
                refreshHeaderHeight = SizeUtils.dp2px(80);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle1(mContext, refreshHeaderHeight);
                break;
            case "1":
            case "2":
                refreshHeaderHeight = SizeUtils.dp2px(50);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle2(mContext, refreshHeaderHeight);
                break;
            case "3":
                refreshHeaderHeight = SizeUtils.dp2px(55);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle3(mContext, refreshHeaderHeight);
                break;
        }
        /*
         * 初始化轻拉二楼控件
         * */
        smartTwoLevelHeader.setRefreshHeader(refreshHeader);
        // SmartRefreshLayout only sees the two-level wrapper; the plain refresh header is reached
        // through it.
        smartRefreshLayout.setRefreshHeader(smartTwoLevelHeader);
    }

    /**
     * 初始化二楼广告图片
     */
    private void initAdImage() {
        // Returns unless the refresh-ad flag is on and the ad image URL is non-empty.
        if (!(Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)))
            return;

        ImageView adImageView = new ImageView(mContext);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The ad height is 30 percent of Variable.WIDTH, truncated; for a width of 1080 it is 324.
        int height = (int) (Variable.WIDTH * 0.3);
        ImageLoaderUtil.loadingImg(mContext, Variable.PULL_DOWN_AD, adImageView, Variable.WIDTH, height);
        addAdView(adImageView, height);
    }

    /**
     * 设置是否可以上拉有二楼控件
     */
    public SmartCCRecyclerViewLayout setEnableToNextPage(boolean enable) {
        // Both the header and the OnTwoLevelListener read this, so the header setting and the
        // listener's answer stay in step.
        this.enableToNextPage = enable;
        this.smartTwoLevelHeader.setEnableTwoLevel(enable);
        return this;
    }

    /**
     * 设置二楼控件
     */
    public SmartCCRecyclerViewLayout setNextPageView(View pageView) {
        // A null view is ignored. Views are appended without clearing, so repeated calls stack
        // several pages until addAdView or removeAdView clears them.
        if (pageView != null) {
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            secondfloor.addView(pageView, layoutParams1);
        }
        return this;
    }

    /**
     * 关闭二楼
     */
    public SmartCCRecyclerViewLayout finishTwoLevel() {
        this.smartTwoLevelHeader.finishTwoLevel();
        return this;
    }

    /**
     * 设置二楼广告条
     */
    public SmartCCRecyclerViewLayout addAdView(View adView, int height) {
        // Clears any earlier ad or page views so the new ad is the only child.
        if (secondfloor.getChildCount() > 0) {
            secondfloor.removeAllViews();
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The ad is pinned to the bottom with a margin equal to the refresh header height, so it
        // sits directly above the area where the refresh header is drawn.
        layoutParams.bottomMargin = refreshHeaderHeight;
        secondfloor.addView(adView, layoutParams);
        // The maximum drag ratio grows with the ad height: a 324 px ad over a 160 px header gives
        // 324/160 + 1.2 = 3.225.
        setMaxRage(height * 1f / refreshHeaderHeight * 1f + 1.2f);
        return this;
    }

    /**
     * 移除二楼广告条
     */
    public SmartCCRecyclerViewLayout removeAdView() {
        // Removes every child, including views added through setNextPageView, not only the ad.
        secondfloor.removeAllViews();
        return this;
    }

    private void initExtendFooterStyle() {
        refreshFooter = new SmartRecyclerViewExtendFooterStyle1<>(mContext);
        smartRefreshLayout.setRefreshFooter(refreshFooter);
        // With a trigger rate of 0.8, a 60 px footer starts loading after a 48 px pull, and a max
        // drag rate of 1 limits the pull to the footer's own height.
        smartRefreshLayout.setFooterMaxDragRate(1f);
        smartRefreshLayout.setFooterTriggerRate(0.8f);//手指（软）壁高度 / Footer高度
    }


    private void setListener() {
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                if (smartRecycleDataLoadListener != null) {
                    // false marks a load of the next page; onRefresh below and startRefresh pass
                    // true for page one.
                    smartRecycleDataLoadListener.onLoadMore(SmartCCRecyclerViewLayout.this, false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新 加载第一页
                if (smartRecycleDataLoadListener != null) {
                    smartRecycleDataLoadListener.onLoadMore(SmartCCRecyclerViewLayout.this, true);
                }
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }
        });

        // The header opens the second floor only when this returns true, so the listener mirrors
        // the current enableToNextPage value.
        smartTwoLevelHeader.setOnTwoLevelListener(new OnTwoLevelListener() {
            @Override
            public boolean onTwoLevel(@NonNull RefreshLayout refreshLayout) {
                //此时执行在开启了二楼之后才会执行
                return enableToNextPage;
            }
        });
        // The retry click first hides every layer except request_layout, so the failure view
        // disappears at once. After 500 ms, showLoading starts the loading animation and
        // startRefresh asks the listener for page one.
        failure_retry_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Util.setVisibility(empty_layout, View.GONE);
                Util.setVisibility(search_empty_layout, View.GONE);
                Util.setVisibility(comment_empty_layout, View.GONE);
                Util.setVisibility(failure_layout, View.GONE);
                Util.setVisibility(smartRefreshLayout, View.GONE);
                Util.setVisibility(request_layout, View.VISIBLE);
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                        startRefresh();
                    }
                }, 500);
            }
        });
        // Clicks here only call the comment callback when one is set; no layer visibility changes,
        // so the caller decides what to show next.
        comment_empty_retry_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onCommentListener != null) {
                    onCommentListener.setOnCommentListener();
                }
            }
        });
        search_empty_retry_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onSearchContentListener != null) {
                    onSearchContentListener.setOnSearchContentListener();
                }
            }
        });

    }

    /**
     * [搜索跳转]
     */
    public void setOnSearchContentListener(OnSearchContentListener onSearchContentListener) {
        this.onSearchContentListener = onSearchContentListener;
    }

    /**
     * [评论跳转]
     */
    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    /**
     * Colour lookups in setSubTagDatas, getTabTextColor and getButtonColor read this map, so it
     * must be set before the tabs are built.
     */
    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public TagBean getSubTag() {
        return subTag;
    }

    /**
     * A null or empty list hides the bar and returns, but leaves the earlier tab views and the 40
     * dp top margins in place.
     */
    public void setSubTagDatas(List<TabData> tabDatas) {
        if (tabDatas == null || tabDatas.size() <= 0) {
            Util.setVisibility(subTabsView, GONE);
            return;
        }
        Util.setVisibility(subTabsView, VISIBLE);
        String defaultColor = "#ffffff";
        // The bar background uses subColumnBackgroundColor, falling back to columnBackgroundColor
        // and then to white.
        String normalColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBackgroundColor", defaultColor);
        smart_refresh_sub_tabs_scroll_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBackgroundColor", normalColor));
        initSubTag(tabDatas);
    }

    /**
     * With fewer than four tabs, the screen width minus one margin per tab plus one is split
     * evenly. For example, width 1080 with a 15 px margin and 3 tabs gives (1080 - 60) / 3 = 340
     * px per tab. With four or more tabs, each tab wraps its text and the bar scrolls.
     */
    private void initSubTag(List<TabData> sub_tabs) {
        final int title_margin = 5;
        final int title_padding = 10;
        final int sub_tabs_item_height = 30;
        int tabHeight = SizeUtils.dp2px(40);
        // Old tabs are removed so a rebuild never appends to a previous set.
        smart_refresh_sub_tabs_layout.removeAllViews();
        LinearLayout.LayoutParams layoutParams;
        if (sub_tabs.size() < 4) {
            int sub_tabs_layout_width = Variable.WIDTH - (sub_tabs.size() + 1) * SizeUtils.dp2px(title_margin);
            int item_length = sub_tabs_layout_width / sub_tabs.size();
            layoutParams = new LinearLayout.LayoutParams(item_length, SizeUtils.dp2px(sub_tabs_item_height));
        } else {
            int width = LayoutParams.WRAP_CONTENT;
            layoutParams = new LinearLayout.LayoutParams(width, SizeUtils.dp2px(sub_tabs_item_height));
        }
        layoutParams.setMargins(0, 0, SizeUtils.dp2px(title_margin), 0);
        sub_tabs_tvs = new ArrayList<TextView>();
        for (int i = 0, length = sub_tabs.size(); i < length; i++) {
            // Each TabData's tag must be a TagBean, or this cast throws.
            TagBean subTabsTag = ((TagBean) sub_tabs.get(i).getTag());
            int res = R.layout.listview_subtag_textview_item;
            TextView subTabsTv = (TextView) LayoutInflater.from(mContext).inflate(res, null);
            // The first tab becomes the current subTag and the last clicked tab right away, but
            // its selected state is set only in the delayed runnable at the end.
            if (i == 0) {
                last_sub_tabs_tv = subTabsTv;
                subTag = subTabsTag;
            }
            // The view id equals the list index, which lets the click handler find both the
            // TabData and the TextView for the clicked tab.
            subTabsTv.setId(i);
            subTabsTv.setTextColor(getTabTextColor());
            subTabsTv.setText(subTabsTag.getName());
            // getButtonColor runs once per tab, so each tab gets its own StateListDrawable rather
            // than sharing one.
            subTabsTv.setBackgroundDrawable(getButtonColor());
            subTabsTv.setLayoutParams(layoutParams);
            subTabsTv.setPadding(SizeUtils.dp2px(title_padding), 0, SizeUtils.dp2px(title_padding), 0);
            subTabsTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // Clicking the already selected tab skips the toggle but still scrolls,
                    // refreshes and jumps to the top.
                    if (last_sub_tabs_tv != v) {
                        v.setSelected(true);
                        last_sub_tabs_tv.setSelected(false);
                    }
                    scrollHorizontalScrollView(v.getId());
                    TagBean subTabsTag = (TagBean) ((TabData) sub_tabs.get(v.getId())).getTag();
                    subTag = subTabsTag;
                    // startRefresh asks the listener for page one, and autoRefresh also starts the
                    // refresh layout's own refresh.
                    startRefresh();
                    smartRefreshLayout.autoRefresh();
                    last_sub_tabs_tv = v;
                    recyclerView.smoothScrollToPosition(0);
                }
            });
            sub_tabs_tvs.add(subTabsTv);
            smart_refresh_sub_tabs_layout.addView(subTabsTv);
        }
        // Every layer is pushed below the 40 dp tab bar. A failed cast ends the block early, so
        // the assignments after it are skipped and the exception is only printed.
        try {
            ( (RelativeLayout.LayoutParams) empty_layout.getLayoutParams()).topMargin = tabHeight;
            ( (RelativeLayout.LayoutParams) search_empty_layout.getLayoutParams()).topMargin = tabHeight;
            ( (RelativeLayout.LayoutParams) comment_empty_layout.getLayoutParams()).topMargin = tabHeight;
            ( (RelativeLayout.LayoutParams) mRequestLayout.getLayoutParams()).topMargin = tabHeight;
            ( (RelativeLayout.LayoutParams) failure_layout.getLayoutParams()).topMargin = tabHeight;
            ( (RelativeLayout.LayoutParams) smartRefreshLayout.getLayoutParams()).topMargin = tabHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After 50 ms the first tab is marked selected if it is not already, and page one is
        // requested. The list cannot be empty here because setSubTagDatas returns early for an
        // empty list.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!sub_tabs_tvs.get(0).isSelected()) {
                    sub_tabs_tvs.get(0).setSelected(true);
                }
                startRefresh();
            }
        }, 50);
    }

    /**
     * The text colour is white when selected and #999999 otherwise, unless module_data overrides
     * either. The unselected state set comes first, and each view state matches exactly one of the
     * two entries.
     */
    public ColorStateList getTabTextColor() {
        String text_selected_color = "#FFFFFF";
        String text_default_color = "#999999";
        int selectedTextColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBtnSelectedTextColor", text_selected_color);
        int defaultTextColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBtnUnSelectedTextColor", text_default_color);
        int[] colors = new int[]{defaultTextColor, selectedTextColor};
        int[][] states = new int[][]{{-android.R.attr.state_selected}, {android.R.attr.state_selected}};
        return new ColorStateList(states, colors);
    }

    /**
     * The selected background falls back from subColumnBtnSelectedBackgroundColor to
     * attrs/button_backgroundcolor and then to #3B9AC6. The unselected background falls back to
     * #dddddd.
     */
    private Drawable getButtonColor() {
        String button_backgroundcolor = "#3B9AC6";
        String buttonPressdColorStr = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", button_backgroundcolor);
        int buttonPressdColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBtnSelectedBackgroundColor", buttonPressdColorStr);
        String default_button_backgroundcolor = "#dddddd";
        int buttonDefaultColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBtnUnSelectedBackgroundColor", default_button_backgroundcolor);
        StateListDrawable stalistdraw = new StateListDrawable();
        try {
            stalistdraw.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(buttonPressdColor));
            // The empty state set matches every state, and StateListDrawable uses the first match,
            // so it has to come after the selected entry or the selected colour would never show.
            stalistdraw.addState(new int[]{}, new ColorDrawable(buttonDefaultColor));
        } catch (Exception e1) {

        }
        return stalistdraw;
    }

    /**
     * Scrolls by the tab's screen x minus a third of Variable.WIDTH plus half the width of the
     * previously scrolled tab. For example, x 700, width 1080 and an old tab 200 px wide give 700
     * - 360 + 100 = 440 px to the right. For the first tab the amount is 0, so the bar does not
     * move.
     */
    private void scrollHorizontalScrollView(int id) {
        int[] position = new int[2];
        sub_tabs_tvs.get(id).getLocationOnScreen(position);
        int scrollWidth = position[0] - Variable.WIDTH / 3 + ((TextView) sub_tabs_tvs.get(oldPosition)).getWidth() / 2;
        if (id == 0) {
            scrollWidth = 0;
        }
        smart_refresh_sub_tabs_scroll_layout.smoothScrollBy(scrollWidth, 0);
        oldPosition = id;
    }


    /**
     * stopRefresh runs first so the header or footer animation ends, then only the list stays
     * visible.
     */
    @Override
    public void showSuccess() {
        stopRefresh();
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(search_empty_layout, View.GONE);
        Util.setVisibility(comment_empty_layout, View.GONE);
        Util.setVisibility(request_layout, View.GONE);
        Util.setVisibility(failure_layout, View.GONE);
        Util.setVisibility(smartRefreshLayout, View.VISIBLE);
        empty_layout.setOnClickListener(null);
    }

    /**
     * Unlike the empty states, failure hides the list as well, leaving only the retry layout.
     */
    @Override
    public void showFailure() {
        stopRefresh();
        Util.setVisibility(failure_layout, View.VISIBLE);
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(search_empty_layout, View.GONE);
        Util.setVisibility(comment_empty_layout, View.GONE);
        Util.setVisibility(request_layout, View.GONE);
        Util.setVisibility(smartRefreshLayout, View.GONE);
    }

    @Override
    public void showEmpty() {
        showEmpty(false, false);
    }

    @Override
    public void showSearchEmpty() {
        showEmpty(false, true);
    }

    @Override
    public void showCommentEmpty() {
        showEmpty(true, false);
    }

    /**
     * The list stays visible under the chosen empty overlay. isComment wins when both flags are
     * true. The tip text goes to the general empty layout even when the comment or search overlay
     * is the one shown.
     */
    @Override
    public void showEmpty(boolean isComment, boolean isSearch) {
        stopRefresh();
        String tip = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/no_data_text", "");
        if (!TextUtils.isEmpty(tip)) {
            empty_tip = tip;
        }
        Util.setVisibility(request_layout, View.GONE);
        Util.setText(empty_layout_text_tv, empty_tip);
        Util.setVisibility(failure_layout, View.GONE);
        Util.setVisibility(smartRefreshLayout, View.VISIBLE);
        empty_layout.setOnClickListener(null);
        if (isComment) {
            Util.setVisibility(empty_layout, View.GONE);
            Util.setVisibility(search_empty_layout, View.GONE);
            Util.setVisibility(comment_empty_layout, View.VISIBLE);
        } else if (isSearch) {
            Util.setVisibility(empty_layout, View.GONE);
            Util.setVisibility(search_empty_layout, View.VISIBLE);
            Util.setVisibility(comment_empty_layout, View.GONE);
        } else {
            Util.setVisibility(empty_layout, View.VISIBLE);
            Util.setVisibility(search_empty_layout, View.GONE);
            Util.setVisibility(comment_empty_layout, View.GONE);
        }

    }

    /**
     * This is the startup state, set from initView, and the state the retry button shows. The list
     * is hidden and a fresh loading animation is set.
     */
    public void showLoading() {
        stopRefresh();
        Util.setVisibility(request_layout, View.VISIBLE);
        startRequestLoadingAnimation();
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(search_empty_layout, View.GONE);
        Util.setVisibility(comment_empty_layout, View.GONE);
        Util.setVisibility(failure_layout, View.GONE);
        Util.setVisibility(smartRefreshLayout, View.GONE);
        empty_layout.setOnClickListener(null);
    }

    /**
     * A new APNG drawable is built from the resource on every call and replaces the one already in
     * the image view.
     */
    @SuppressLint("ResourceType")
    private void startRequestLoadingAnimation() {
        int res_id = R.drawable.request_loading;
        APNGDrawable drawable = APNGDrawable.fromResource(mContext, res_id);
        request_loading_iv.setImageDrawable(drawable);
    }

    /**
     * Only the inner request layout and the failure layout take the global background, which
     * defaults to white; the empty layouts keep their own.
     */
    public void setViewBackGround() {
        int backgroundColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
        mRequestLayout.setBackgroundColor(backgroundColor);
        failure_layout.setBackgroundColor(backgroundColor);
    }

    /**
     * 如果需要在某个位置的背景色不同 需要单独手动设置
     */
    public void setViewBackGround(int color) {
        mRequestLayout.setBackgroundColor(color);
        failure_layout.setBackgroundColor(color);
    }

    public void setEmpty_tip(String tip) {
        empty_tip = tip;
    }

    public void setEmptyImg(@DrawableRes int res_id) {
        empty_layout_img_iv.setImageResource(res_id);
    }

    /**
     * The outer empty box switches to wrap content so the new image size decides its size instead
     * of the fixed 220 dp square.
     */
    public void setEmptyImgSize(int width, int height) {
        empty_layout.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        empty_layout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        empty_layout_img_iv.getLayoutParams().width = width;
        empty_layout_img_iv.getLayoutParams().height = height;
    }

    public void hideEmptyImg() {
        Util.setVisibility(empty_layout_img_iv, View.GONE);
        // Colour 0 is fully transparent, so the empty box loses its background along with the
        // image.
        empty_layout.setBackgroundColor(0);
    }

    public void setEmptyTipColor(int color) {
        empty_layout_text_tv.setTextColor(color);
    }

    @Override
    public void showData(boolean isLastPage) {
        showData(isLastPage, false, false);

    }

    @Override
    public void showDataComment(boolean isLastPage) {
        showData(isLastPage, true, false);
    }

    @Override
    public void showDataSearch(boolean isLastPage) {
        showData(isLastPage, false, true);
    }


    @Override
    public void showData(boolean isLastPage, boolean isComment, boolean isSearch) {
        if (adapter == null) {
            return;
        }
        // The empty layout is shown when the adapter has no items, including an empty last page.
        // Every other case shows the list. With no adapter set, nothing changes.
        if (adapter.getItemCount() == 0) {
            showEmpty(isComment, isSearch);
        } else {
            showSuccess();
        }
    }


    /**
     * 加载失败 后点击重试
     */
    public TextView  getFailure_retry_text() {
        return failure_retry_text;
    }

    public ImageView  getFailure_imageView() {
        return failure_imageView;
    }

    public TextView  getFailure_retry_tip() {
        return failure_retry_tip;
    }

    public RelativeLayout  getSecondfloor() {
        return secondfloor;
    }

    public SmartTwoLevelHeader  getSmartTwoLevelHeader() {
        return smartTwoLevelHeader;
    }

    public SmartRecyclerViewExtendBaseHeader  getRefreshHeader() {
        return refreshHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return refreshFooter;
    }

    public CCRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Forwards all three values to SmartRefreshLayout.autoRefresh unchanged.
     */
    public void autoRefresh(int delayed, int duration, float dragRate) {
        smartRefreshLayout.autoRefresh(delayed, duration, dragRate);
    }

    public void autoRefresh() {
        smartRefreshLayout.autoRefresh();
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    @Override
    public BaseSimpleSmartRecyclerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Ends both refresh and load-more, so callers need not track which one was running; every
     * show* method calls this first.
     */
    @Override
    public void stopRefresh() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * No visual change here; it only asks the data listener for page one.
     */
    @Override
    public void startRefresh() {
        if (smartRecycleDataLoadListener != null) {
            smartRecycleDataLoadListener.onLoadMore(this, true);
        }
    }

    /**
     * Header views set earlier are not added here, so header setters must be called after this.
     * Each call also installs a new item animator.
     */
    public void setAdapter(BaseSimpleSmartRecyclerAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new MyDefaultItemAnimator());
    }

    /**
     * The change is posted to the layout's message queue, so it takes effect after the current
     * call returns, not right away.
     */
    @Override
    public void setPullLoadEnable(final boolean loadEnable) {
        smartRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.setEnableLoadMore(loadEnable);
            }
        });
    }

    @Override
    public void setPullRefreshEnable(boolean enabled) {
        smartRefreshLayout.setEnableRefresh(enabled);
    }

    /**
     * Replaces the LinearLayoutManager installed in initView.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The field is kept even when the adapter is null, but the view is then never added, and a
     * later setAdapter does not add it either.
     */
    public void setHeaderView(View mheaderView) {
        this.headerView = mheaderView;
        if (adapter != null && mheaderView != null) {
            adapter.addHeaderView(mheaderView);
        }
    }

    /**
     * The field is cleared only when a removal actually happened; with no adapter it keeps the
     * view.
     */
    public void removeHeaderView() {
        if (adapter != null && headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
    }

    public View getSecondHeaderView() {
        return secondHeaderView;
    }

    public void setSecondHeaderView(View secondHeaderView) {
        this.secondHeaderView = secondHeaderView;
        if (adapter != null && secondHeaderView != null) {
            adapter.addHeaderView(secondHeaderView);
        }
    }

    public void removeSecondHeaderView() {
        if (adapter != null && secondHeaderView != null) {
            adapter.removeHeaderView(secondHeaderView);
            secondHeaderView = null;
        }

    }


    public View getCardView() {
        return cardView;
    }

    /**
     * The card is stored and added like the other headers. With hasLine, a light-grey line one
     * pixel high and Variable.WIDTH wide is added right after it, and removeCardHeaderView removes
     * it along with the card.
     */
    public void setCardHeaderView(View cardView, boolean hasLine) {
        this.cardView = cardView;
        if (adapter != null && cardView != null) {
            adapter.addHeaderView(cardView);
        }

        if (hasLine) {
            int res = R.layout.h_line_transparent;
            cardLineView = LayoutInflater.from(mContext).inflate(res, null);
            try {
                cardLineView.setBackgroundColor(Color.LTGRAY);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(Variable.WIDTH, 1);
                cardLineView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adapter != null && cardLineView != null) {
                adapter.addHeaderView(cardLineView);
            }
        }
    }

    /**
     * With no adapter this returns at once and keeps both cardView and cardLineView.
     */
    public void removeCardHeaderView() {

        if (adapter == null) {
            return;
        }
        if (cardView != null) {
            adapter.removeHeaderView(cardView);
            cardView = null;
        }

        if (cardLineView != null) {
            adapter.removeHeaderView(cardLineView);
            cardLineView = null;
        }

    }

    public View getMarqueeView() {
        return marqueeView;
    }

    public void setMarQHeaderView(View marqueeView) {
        this.marqueeView = marqueeView;
        if (adapter != null && marqueeView != null) {
            adapter.addHeaderView(marqueeView);
        }

    }

    public void removeMarQHeaderView() {
        if (adapter != null && marqueeView != null) {
            adapter.removeHeaderView(marqueeView);
            marqueeView = null;
        }

    }


    public View getGoogleAdView() {
        return googleAdView;
    }

    public void setGoogleAdView(View googleAdView) {
        this.googleAdView = googleAdView;
        if (adapter != null && googleAdView != null) {
            adapter.addHeaderView(googleAdView);
        }

    }

    public void removeGoogleAdView() {
        if (adapter != null && googleAdView != null) {
            adapter.removeHeaderView(googleAdView);
            googleAdView = null;
        }

    }

    public void setMixTitleHScrollView(View titleHScrollView) {
        this.mixTitleHScrollView = titleHScrollView;
        if (adapter != null && titleHScrollView != null) {
            adapter.addHeaderView(mixTitleHScrollView);
        }
    }

    public View getMixTitleHScrollView() {
        return mixTitleHScrollView;
    }

    public void removeMixTitleHScrollView() {
        if (adapter != null && mixTitleHScrollView != null) {
            adapter.removeHeaderView(mixTitleHScrollView);
            mixTitleHScrollView = null;
        }
    }

    public void setSearchView(View searchView) {
        this.searchView = searchView;
        if (adapter != null && searchView != null) {
            adapter.addHeaderView(searchView);
        }
    }

    public View getSearchView() {
        return searchView;
    }

    public void removeSearchView() {
        if (adapter != null && searchView != null) {
            adapter.removeHeaderView(searchView);
            searchView = null;
        }
    }

    /**
     * Builds the tip strip: a centred 14 sp white text view filling a white LinearLayout of
     * TIP_HEIGHT. It is added after every other layer so it draws on top, and it starts hidden.
     */
    private void setRefreshNumofTv() {
        refreshNumTv = Util.getNewTextView(mContext);
        int refreshPromptBgColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/refreshPromptBgColor", "#ffffff");
        refreshNumTv.setBackgroundColor(refreshPromptBgColor);
        refreshNumTv.setTextSize(14);
        refreshNumTv.setTextColor(0xffffffff);
        refreshNumTv.setGravity(Gravity.CENTER);
        // -1 is LayoutParams.MATCH_PARENT, so the text spans the strip's width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, TIP_HEIGHT);
        refreshNumTv.setLayoutParams(lp);
        refreshTipLayout = new LinearLayout(mContext);
        refreshTipLayout.addView(refreshNumTv);
        refreshTipLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, TIP_HEIGHT);
        refreshTipLayout.setVisibility(View.GONE);
        refreshTipLayout.setBackgroundColor(Color.WHITE);
        addView(refreshTipLayout, params);
    }

    /**
     * Null or empty text is stored but never shown.
     */
    public void showRefreshNum(String eventOp) {
        this.refreshTip = eventOp;
        if (!TextUtils.isEmpty(refreshTip)) {
            showRefreshNum();
        }
    }

    /**
     * Each call sets the text and posts its own 1500 ms hide. The in-animation runs only when the
     * text view was hidden, so a call while the tip is showing just replaces the text.
     */
    private void showRefreshNum() {
        int delayed = 1500;
        if (refreshNumTv != null && !TextUtils.isEmpty(refreshTip)) {
            refreshNumTv.setText(refreshTip);
            if (refreshNumTv.getVisibility() == View.GONE) {
                refreshNumTv.startAnimation(inTranslateAnim);
            }
            refreshTipLayout.setVisibility(View.VISIBLE);
            refreshNumTv.setVisibility(View.VISIBLE);
            // The tip is cleared once shown, so the private showRefreshNum does nothing again
            // until new text is stored.
            refreshTip = "";
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The out-animation runs only if the tip is still visible; its end listener
                    // then hides both the text view and the strip.
                    if (refreshNumTv.getVisibility() == View.VISIBLE)
                        refreshTipLayout.startAnimation(outTranslateAnim);
                }
            }, delayed);
        }
    }


    /**
     * The tip appears over 150 ms, widening from 0.8 to full width about its centre while fading
     * in from half to full opacity. AnimationSet(true) gives both parts one shared interpolator.
     */
    private void inTranslateAnim() {
        ScaleAnimation scaleAnimation;
        AlphaAnimation alphaAnimation;
        scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        scaleAnimation.setFillAfter(false);
        alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(150);
        inTranslateAnim = new AnimationSet(true);
        inTranslateAnim.addAnimation(scaleAnimation);
        inTranslateAnim.addAnimation(alphaAnimation);
    }

    /**
     * The strip slides up by Util.toDip(30) over 300 ms. fillAfter is false, so the view would
     * snap back into place; the end listener hides it instead.
     */
    private void outTranslateAnim() {
        int duration = 300;
        int height = 30;
        outTranslateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -Util.toDip(height));
        outTranslateAnim.setDuration(duration);
        outTranslateAnim.setFillAfter(false);
        outTranslateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshNumTv.setVisibility(View.GONE);
                refreshTipLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
