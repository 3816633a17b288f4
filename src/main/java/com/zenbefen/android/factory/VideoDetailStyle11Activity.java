/*
 * Shows one video's detail page: a player at the top, and a list whose header holds the title, the
 * click count, a subscription row and a horizontal program strip, followed by a two-column "guess
 * you like" grid. Data loads as a chain: the detail request, then the program-selection request,
 * then the like request, because each later URL is built from the loaded detail bean. Every
 * response is cached in fdb under its URL, and that cached copy is used when the network fails.
 * The player's portrait, portrait-full and landscape modes are switched through the player
 * listeners, the back key and configuration changes. Statistics reports follow the onStart/onStop
 * cycle, and a one-shot timer reports watch credit.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.VideoDetailStyle11TVLikeAdapter;
import com.zenbefen.android.factory.adapter.VideoDetailStyle11TVProgramAdapter;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.manager.FixedGridLayoutManager;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DetailStyle11JsonUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.NotchScreenUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.swipeback.SwipeBackActivity;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The activity registers itself with the player through setOnVideoPlayListener in intVideoConfig,
 * so the player's fullScreen, share and back requests arrive at the public overrides further down.
 */
public class VideoDetailStyle11Activity extends SwipeBackActivity implements VideoPlayListener {

    /**
     * The root inflated in onCreate; initBaseViews receives it before initViews looks up children
     * by id.
     */
    protected View mContentView;
    private VideoPlayerBase videoPlayer;
    private NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    /**
     * Handle returned by CloudStatisticsUtil.sendLiveOnlineContent. onSpotLiveStatistic replaces
     * it, releasing the old one first. onStop releases it and sets it to null.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Result of the delayed credit task. While it is non-null, setData2View schedules no new task,
     * so reloading through updateProgram does not start a second timer. onPause clears it only
     * when the activity is finishing.
     */
    private Future<String> mScheduledExecutorService1;

    private TextView mCreditTv;
    /**
     * Set from the launch bundle key "id" in getModuleData, and replaced by the String carried in
     * an updateProgram event. The detail URL and the watch-credit report read it.
     */
    private String detailId;//详情id
    /**
     * Also serves as the fdb cache key, so a cached detail is found only for the same id and base
     * URL.
     */
    private String detailUrl;
    /**
     * 图片高度。
     */
    private int imgHeight;
    /**
     * Screen width from Variable.WIDTH; initViews derives imgHeight from it at 16:9.
     */
    private int imgWidth;
    /**
     * Starts from the bean's is_subscribe == "1" and is then updated by the subscribe callback.
     * Its current value goes into the bundle on each button click.
     */
    private boolean isSubscribe;//true 已关注  false 未关注
    /**
     * Read in getConfiguration before initViews builds subscribeOn from it.
     */
    private int mainColor;
    /**
     * Rounded outline in mainColor, shown while not subscribed, together with the "add" text.
     */
    private Drawable subscribeOn;
    /**
     * Grey 0xFFB7B7B7 outline, shown while subscribed, together with the "remove" text.
     */
    private Drawable subscribeOFF;
    /**
     * Stays null until a detail is parsed. Both statistics methods return early while it is null,
     * so nothing is reported for a page that never loaded.
     */
    private CloudStatisticsShareBean cloudStatiticsBean;
    /**
     * 0 at start and -1 after any onStop. onStart resends the click statistic only at -1, so the
     * first start, which comes before data exists, sends nothing.
     */
    private int videoState = 0;
    /**
     * 播放器容器。
     */
    private RelativeLayout mVideo_detail11_video_container_view;
    /**
     * 播放器。
     */
    private RelativeLayout mVideo_detail11_video_container;
    /**
     * Sized to 16:9 of the screen width in initViews.
     */
    private ImageView mVideo_detail11_img;


    /**
     * Holds the header view and the like grid, and shows the empty and failure states on detail
     * errors. Its failure retry view re-runs getDetailData.
     */
    private RecyclerViewLayout mVideo_detail11_rv;
    /**
     * mVideo_detail11_video_detail头部内容容器
     */
    private LinearLayout mVideo_detail11_video_detail;
    /**
     * 视频标题。
     */
    private TextView mVideo_detail11_title;
    /**
     * 点击量。
     */
    private TextView mVideo_detail11_person_num;

    /**
     * 订阅信息。
     */
    private LinearLayout mVideo_detail11_subscription_view;
    /**
     * 订阅头像。
     */
    private CircleImageView mVideo_detail11_subscription_avatar;

    /**
     * 关注按钮。
     */
    private TextView mVideo_detail11_subscription_action;
    /**
     * 订阅名称
     */
    private TextView mSpot11_detail_television_subscription_name;

    /**
     * 节目选单
     */
    private LinearLayout mVideo_detail11_program_view;
    /**
     * Horizontal program list inside the header. Each item gets a 10dp right gap.
     */
    private RecyclerView mVideo_detail11_program_rv;
    /**
     * 猜你喜欢
     */
    private LinearLayout mVideo_detail11_like_program_view;

    /**
     * Feeds the two-column grid. setLikeProgramData replaces its data on each successful parse.
     */
    private VideoDetailStyle11TVLikeAdapter videoDetailStyle11TVLikeAdapter;
    /**
     * Feeds the horizontal program strip. setTVProgramData replaces its data, and an invalid
     * response clears it.
     */
    private VideoDetailStyle11TVProgramAdapter videoDetailStyle11TVProgramAdapter;

    /**
     * Null until the first parse succeeds. setData2View keeps the previous bean when a response is
     * empty. sharePage, the program and like requests and loadVideo read it without a null check,
     * so they rely on it being set.
     */
    private NewsDetailBean videoDetail11Bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, so only the inflated layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        mContentView = LayoutInflater.from(this).inflate(R.layout.video_detail11_detail_layout, null);
        setContentView(mContentView, false);
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(mActivity, sign);
        // Runs before initViews creates the player, so the static flag it may set is already in
        // place.
        setPlayerType();
        // Must come before initViews, which builds the subscribe drawables from mainColor.
        getConfiguration();
        initBaseViews(mContentView);
        initViews();
        // Issued after the views exist, because both callbacks write to them.
        getDetailData();
        setListener();
        // Lets onEventMainThread receive updateProgram events. onDestroy unregisters.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        // The action bar is hidden here but still handed to the player, and menu id 3 added below
        // is routed by onMenuClick to sharePage(false).
        super.initActionBar();
        //设置actionbar为透明。
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        actionBar.setTitleColor(android.graphics.Color.WHITE);
        actionBar.setTitleTextSize(18);
        actionBar.setBackgroundColor(0);
        actionBar.setDividerColor(0);
        actionBar.setBackView(R.drawable.nav_back_video_2x);
        ImageView share = new ImageView(mContext);
        ThemeUtil.setImageResource(share, R.drawable.video_detail11_detail_share);
        share.setPadding(Util.dip2px(8), Util.dip2px(12), Util.dip2px(12), Util.dip2px(10));
        actionBar.addMenu(3, share, true);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Runs through the base class, and getDetailData later reads this id.
        detailId = bundle.getString("id");
    }

    /**
     * 设置播放器类型
     */
    private void setPlayerType() {
        Class<?> clazz = null;
        try {
            // Looks up an optional player class by name. When it loads, the static
            // VideoPlayer.openQiuNiu flag is set. When it does not, the exception is only printed
            // and the flag is left as it was.
            clazz = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clazz != null) {
            VideoPlayer.openQiuNiu = true;
        }
    }

    private void getConfiguration() {
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FF3B42");
        // A configured color of 0 (transparent) or -1 (0xFFFFFFFF, opaque white) is replaced with
        // 0xFFF23232, so the subscribe button's color is neither invisible nor white.
        if (mainColor == 0x00000000 || mainColor == -1) {
            mainColor = 0xFFF23232;
        }
    }


    private void initViews() {
        mCreditTv = findViewById(R.id.tv_credit);

        mVideo_detail11_video_container_view = (RelativeLayout) findViewById(R.id.video_detail11_video_container_view);
        mVideo_detail11_video_container = findViewById(R.id.video_detail11_video_container);
        mVideo_detail11_img = findViewById(R.id.video_detail11_img);
        mVideo_detail11_rv = findViewById(R.id.video_detail11_rv);

        // On notched screens the player area is pushed down by the status bar height.
        // onConfigurationChanged removes this padding in landscape and restores it in portrait.
        if (NotchScreenUtil.hasNotch(mContext)) {
            mVideo_detail11_video_container_view.setPadding(0, barHeight, 0, 0);
        }
        // Inflated without a parent and attached below through setHeaderView, so all the header
        // fields are looked up on this view, not through findViewById.
        View header_view = mLayoutInflater.inflate(R.layout.video_detail11_detail_header_layout,null);
        mVideo_detail11_video_detail = header_view.findViewById(R.id.video_detail11_video_detail);
        mVideo_detail11_title = header_view.findViewById(R.id.video_detail11_title);
        mVideo_detail11_person_num = header_view.findViewById(R.id.video_detail11_person_num);
        mVideo_detail11_subscription_view = header_view.findViewById(R.id.video_detail11_subscription_view);
        mVideo_detail11_subscription_avatar = header_view.findViewById(R.id.video_detail11_subscription_avatar);
        mVideo_detail11_subscription_action = header_view.findViewById(R.id.video_detail11_subscription_action);
        mSpot11_detail_television_subscription_name = header_view.findViewById(R.id.spot11_detail_television_subscription_name);
        mVideo_detail11_program_view = header_view.findViewById(R.id.video_detail11_program_view);
        mVideo_detail11_program_rv = header_view.findViewById(R.id.video_detail11_program_rv);
        mVideo_detail11_like_program_view = header_view.findViewById(R.id.video_detail11_like_program_view);

        Util.setCompoundDrawables(mVideo_detail11_person_num, Util.toDip(14), Util.toDip(13), 0);
        imgWidth = Variable.WIDTH;
        // Integer 16:9 height, for example width 1080 gives 1080 * 9 / 16 = 9720 / 16 = 607.
        imgHeight = imgWidth * 9 / 16;
        RelativeLayout.LayoutParams vLayoutParams = (RelativeLayout.LayoutParams) mVideo_detail11_img.getLayoutParams();
        vLayoutParams.width = imgWidth;
        vLayoutParams.height = imgHeight;
        mVideo_detail11_img.setLayoutParams(vLayoutParams);
        // 12dp corner radius, 1dp stroke and fill color 0, so only the outline in mainColor shows.
        subscribeOn = ShapeUtil.getDrawable(Util.dip2px(12), 0, Util.dip2px(1), mainColor);
        subscribeOFF = ShapeUtil.getDrawable(Util.dip2px(12), 0, Util.dip2px(1), 0xFFB7B7B7);


        //初始化节目选单猜你喜欢列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mVideo_detail11_program_rv.setLayoutManager(linearLayoutManager);
        videoDetailStyle11TVProgramAdapter = new VideoDetailStyle11TVProgramAdapter(mContext, sign);
        mVideo_detail11_program_rv.setAdapter(videoDetailStyle11TVProgramAdapter);
        // Adds a 10dp gap to the right of every program item, including the last one.
        mVideo_detail11_program_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, Util.dip2px(10), 0);
            }
        });
        mVideo_detail11_rv.setHeaderView(header_view);
        // Offsets by adapter position. Position 0 gets none. Odd positions get 15dp left and 9dp
        // right, and even positions from 2 on get 15dp right only. For example, position 3 is (15,
        // 0, 9, 0) and position 4 is (0, 0, 15, 0).
        mVideo_detail11_rv.getRecyclerview().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, 0, 0, 0);
                }else if(parent.getChildAdapterPosition(view) % 2 == 1){//奇数
                    outRect.set(Util.dip2px(15),0,Util.dip2px(9),0);
                }else{
                    outRect.set(0,0,Util.dip2px(15),0);
                }
            }
        });

        // Two columns for the like grid.
        FixedGridLayoutManager gridLayoutManager = new FixedGridLayoutManager(mContext,2);
        mVideo_detail11_rv.setLayoutManager(gridLayoutManager);
        videoDetailStyle11TVLikeAdapter = new VideoDetailStyle11TVLikeAdapter(mContext, sign);
        mVideo_detail11_rv.setAdapter(videoDetailStyle11TVLikeAdapter);

        // Pull-to-refresh and load-more are both off, because the list content comes only from the
        // detail chain.
        mVideo_detail11_rv.setPullRefreshEnable(false);
        mVideo_detail11_rv.setPullLoadEnable(false);

        // Called last, because it adds the player into the container found above.
        intVideoConfig();
    }

    //猜你喜欢的接口
    private void getTVLikeData() {
        // Runs only after the program request finishes, so videoDetail11Bean is already set. The
        // title is URL-encoded before it is appended to the query string.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/video_detail_guess_you_like")
                + "&exclude_site_id=" + videoDetail11Bean.getSite_id() + "&title="+Uri.encode(videoDetail11Bean.getTitle());
        // Cached copy read before the request, used only if the request fails.
        final DBDetailBean tvLikeBean = Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try { 
                    // A valid response is cached under the URL and then shown. Anything else hides
                    // the like section and empties its adapter.
                    if (ValidateHelper.isHogeValidData(mActivity, response, false)) {
                        Util.save(fdb, DBDetailBean.class, response, url);
                        setLikeProgramData(response);
                    } else {
                        Util.setVisibility(mVideo_detail11_like_program_view,View.GONE);
                        videoDetailStyle11TVLikeAdapter.clearData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Runs after success, invalid data or a parse exception alike, so the player
                    // area becomes visible once the chain ends.
                    Util.setVisibility(mVideo_detail11_video_container_view, View.VISIBLE);
                    mVideo_detail11_rv.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {
                // Without a cached copy the like section keeps whatever it showed before.
                if(tvLikeBean!=null){
                    setLikeProgramData(tvLikeBean.getData());
                }

                Util.setVisibility(mVideo_detail11_video_container_view, View.VISIBLE);
                mVideo_detail11_rv.showData(true);
            }
        });
    }

    /**
     * 初始化视频配置
     */
    private void intVideoConfig() {
        // Builds the player variant 11 and sizes it to 16:9 at screen width. It starts in portrait
        // with the action bar attached and fixed action bar turned off.
        videoPlayer = VideoPlayer.getVideoPlayerPro(mActivity, 11);
        videoPlayer.setModule_sign(sign);
        videoPlayer.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH).
                setOnVideoPlayListener(this);
        videoPlayer.onOrientationPortrait();
        mVideo_detail11_video_container.addView(videoPlayer);
        videoPlayer.showWithActionBar(actionBar);
        videoPlayer.disconnectWebSocket();
        videoPlayer.setHasFixedActionBar(false);
        videoPlayer.setVideoVerticalFullListener(verticalFullListener);
        // On completion the player leaves whichever full mode it is in: landscape full asks for
        // portrait orientation, and portrait full calls updateOrientationPortraitFull.
        videoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                if (videoPlayer.isFull()) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (videoPlayer.isVerticalFull()) {
                    videoPlayer.updateOrientationPortraitFull();
                }
            }
        });
    }

    // 返回键：竖屏全屏时退出竖屏全屏，否则执行返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. In portrait full it leaves that mode, otherwise back()
        // either returns from landscape or leaves the page. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoPlayer != null && videoPlayer.isVerticalFull()) {
                videoPlayer.updateOrientationPortraitFull();
            } else {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 播放器竖屏全屏
     */
    public void updateVericalFull() {

        // The container's existing LayoutParams are edited in place to cover the full screen size.
        ViewGroup.LayoutParams infoContainerLayoutParams = mVideo_detail11_video_container.getLayoutParams();
        // Posts the tab-hide event with value 2 only when isMoreModule is false for this sign. The
        // video_play_action event is posted for every sign.
        if (!ConfigureUtils.isMoreModule(sign)) {
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
        }
        // Value 2 marks portrait full, and updatePortraitVideo posts 1 for normal portrait.
        EventUtil.getInstance().post(sign, "video_play_action", 2);
        infoContainerLayoutParams.width = Variable.WIDTH;
        infoContainerLayoutParams.height = Variable.HEIGHT;
        videoPlayer.onOrientationPortraitFull();
        videoPlayer.showVideoBackBtn();
    }

    /**
     * 播放器竖屏非全屏。
     */
    public void updatePortraitVideo() {
        // Undoes updateVericalFull: posts value 1 on the same events, restores the status bar
        // color (defaulting to #000000) and sets the container back to screen width with wrapped
        // height.
        ViewGroup.LayoutParams infoContainerLayoutParams = mVideo_detail11_video_container.getLayoutParams();
        if (!ConfigureUtils.isMoreModule(sign)) {
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
        }
        EventUtil.getInstance().post(sign, "video_play_action", 1);
        SystemBarTintUtil.setSystemBarTintManagerColor(tintManager, ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/statusbar_color", "#000000"));
        infoContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        infoContainerLayoutParams.width = Variable.WIDTH;
        videoPlayer.onOrientationPortrait();
        videoPlayer.hideCloseBackBtn();
    }

    /**
     * 竖屏全屏、全屏下监听
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean isfull) {
            // Entering full hides the action bar and the list and detaches the action bar from the
            // player. Leaving full reattaches the action bar and shows the list again.
            if (isfull) {
                //全屏
                Util.setVisibility(actionBar, View.GONE);
                videoPlayer.showWithActionBar(null);
                if (videoPlayer != null) {
                    updateVericalFull();
                }
                Util.setVisibility(mVideo_detail11_rv,View.GONE);
            } else {
                //非全屏
                videoPlayer.showWithActionBar(actionBar);
                if (videoPlayer != null) {
                    updatePortraitVideo();
                }
                Util.setVisibility(mVideo_detail11_rv,View.VISIBLE);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Player lifecycle calls are forwarded here and in onPause, onStop and onDestroy.
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
        // Reapplies the status bar dark mode on every resume.
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        switch (menuId) {
            case 3:
                sharePage(false);
                break;
            default:
                super.onMenuClick(menuId, v);
                break;
        }
    }

    private void sharePage(boolean island) {
        // Fills the bean's share fields just before sharing: module id "tv_video", site id as info
        // id and title as info type. The bean must already be loaded.
        videoDetail11Bean.setModule_id("tv_video");
        videoDetail11Bean.setInfoId(videoDetail11Bean.getSite_id());
        videoDetail11Bean.setInfoType(videoDetail11Bean.getTitle());
        mNewsDetailSimpleUtil.goShareActivity(sign, videoDetail11Bean, detailId, island,getShareBundle());

    }

    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        // Title and brief are added only when the bean has a subscribe name. Otherwise the bundle
        // goes out empty. For example, title "Evening News" becomes "Evening News" followed by
        // Variable.titlePostfix.
        if (!TextUtils.isEmpty(videoDetail11Bean.getSubscribe_name())) {
            bundle.putString("content", Variable.briefPrefix + ShareUtils.getShareContent(videoDetail11Bean.getBrief()));
            bundle.putString("title", videoDetail11Bean.getTitle() + Variable.titlePostfix);
        }
        return bundle;
    }

    /**
     * 请求详情数据
     */
    private void getDetailData() {
        // The detail URL is the configured base plus "&id=" and the current detailId, and the same
        // string is the cache key.
        detailUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/video_detail_content");
        detailUrl += "&id=" + detailId;
        final DBDetailBean detailBean = Util.find(fdb, DBDetailBean.class, detailUrl);
        mDataRequestUtil.request(detailUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // A valid response is cached and rendered. An invalid one hides the player and
                    // header and shows the empty state.
                    if (ValidateHelper.isHogeValidData(mActivity, response, false)) {
                        Util.save(fdb, DBDetailBean.class, response, detailUrl);
                        setData2View(response);
                    } else {
                        Util.setVisibility(mVideo_detail11_video_container_view, View.GONE);
                        Util.setVisibility(mVideo_detail11_video_detail, View.GONE);
                        mVideo_detail11_rv.showEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {
                // On failure a cached detail is rendered if one exists. Otherwise the failure view
                // appears, and its retry view calls this method again.
                if (detailBean != null) {
                    setData2View(detailBean.getData());
                } else {
                    Util.setVisibility(mVideo_detail11_video_container_view, View.GONE);
                    Util.setVisibility(mVideo_detail11_video_detail, View.GONE);
                    mVideo_detail11_rv.showFailure();
                }
            }
        });
    }

    private void setData2View(String result) {
        // An empty result leaves the previous bean in place, so a reload with no data keeps
        // showing the earlier video.
        if (!Util.isEmpty(result)) {
            videoDetail11Bean = DetailStyle11JsonUtil.getVideoDetail11Bean(result);
        }
        if (videoDetail11Bean == null) {
            Util.setVisibility(mVideo_detail11_video_container_view, View.GONE);
            Util.setVisibility(mVideo_detail11_video_detail, View.GONE);
            mVideo_detail11_rv.showEmpty();
            return;
        }
        Util.setText(mVideo_detail11_title, videoDetail11Bean.getTitle());
        Util.setText(mVideo_detail11_person_num, videoDetail11Bean.getClick_num());

        Util.setVisibility(mVideo_detail11_video_detail, View.VISIBLE);
        // The order matters: subscription row, player source, statistics bean and the click
        // report, then the credit timer, and last the program request, which starts the list
        // chain.
        setSubscribeData();
        loadVideo();
        cloudStatiticsBean = mNewsDetailSimpleUtil.getCloudStatiticsBean(videoDetail11Bean);
        onSpotLiveStatistic();
        // The delay is in milliseconds, for example videoPlayEffectiveTime 30 gives 30 * 1000 =
        // 30000 ms after the first detail is shown.
        if (mScheduledExecutorService1 == null) {
            mScheduledExecutorService1 = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext), Variable.videoPlayEffectiveTime * 1000);
        }
        getTVProgramData();
    }

    /**
     * 观看达到有效时长后上报积分
     */
    private class MyTimeTask implements Runnable {
        /**
         * Kept as the activity, so run() can reach the UI thread through runOnUiThread.
         */
        Context context;

        private MyTimeTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads detailId when the task runs, so after an updateProgram event the newer
                    // id is the one credited.
                    CCMemberCreditUtil.creditOprationWithParam("watch_vod", detailId, mCreditTv);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resends the click statistic and restarts the online report only after a prior onStop and
        // once data has loaded.
        if (videoState == -1 && cloudStatiticsBean != null) {
            onSpotLiveStatistic();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop pauses the player, marks videoState -1 for the next onStart, ends the online report
        // and sends the duration and disconnect statistics.
        if (videoPlayer != null) {
            videoPlayer.onStop();
        }
        videoState = -1;
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        onSpotLiveStatisticsDisconnet();
    }

    private void onSpotLiveStatisticsDisconnet() {
        if (cloudStatiticsBean == null) {
            return;
        }
        // The player position in milliseconds is turned into whole seconds, for example 95400 /
        // 1000 = 95, then sent as the duration event before the disconnect event.
        cloudStatiticsBean.setData_num(ConvertUtils.toString(videoPlayer.getCurrentPosition() / 1000L));
        CloudStatisticsUtil.sendLiveContent(mContext, cloudStatiticsBean, String.valueOf(CloudEvent.duration));
        CloudStatisticsUtil.sendLiveOnDisContent(mContext, cloudStatiticsBean);
    }

    private void onSpotLiveStatistic() {
        if (cloudStatiticsBean == null) {
            return;
        }
        // Sends the click event first. It then releases any previous online report before starting
        // a new one, so only the latest handle is kept.
        CloudStatisticsUtil.sendLiveContent(mContext, cloudStatiticsBean, String.valueOf(CloudEvent.click));
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
        }
        mScheduledExecutorService = CloudStatisticsUtil.sendLiveOnlineContent(mContext, cloudStatiticsBean);
    }


    //节目单接口
    private void getTVProgramData() {

        // Programs from the same site, leaving out the current video's id.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/video_detail_program_selection")
                + "&site_id=" + videoDetail11Bean.getSite_id() + "&exclude_id=" + videoDetail11Bean.getId();
        final DBDetailBean tvProgramBean = Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isHogeValidData(mActivity, response, false)) {
                        Util.save(fdb, DBDetailBean.class, response, url);
                        setTVProgramData(response);
                    } else {
                        // An invalid response empties the program strip and hides its section.
                        videoDetailStyle11TVProgramAdapter.clearData();
                        Util.setVisibility(mVideo_detail11_program_view,View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // The like request follows in every outcome, whether the response was valid,
                    // invalid or failed to parse.
                    getTVLikeData();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {
                if(tvProgramBean!=null){
                    setTVProgramData(tvProgramBean.getData());
                }
                // On a network error the cached program list is shown if present, and the chain
                // still moves on to the like request.
                getTVLikeData();
            }
        });
    }

    //初始化节目选单列表数据
    private void setTVProgramData(String result){
        // A non-empty list replaces the adapter's data and shows the section. A null or empty list
        // only hides it and leaves the adapter's old items.
        ArrayList<NewsDetailBean> programBeen = DetailStyle11JsonUtil.getProgramList(result);
        if(programBeen!= null && programBeen.size()>0){
            Util.setVisibility(mVideo_detail11_program_view,View.VISIBLE);
            videoDetailStyle11TVProgramAdapter.clearData();
            videoDetailStyle11TVProgramAdapter.appendData(programBeen);
        }else{
            Util.setVisibility(mVideo_detail11_program_view,View.GONE);
        }
    }

    //初始化猜你喜欢列表数据
    private void setLikeProgramData(String result){
        // Parsed with the same program-list parser as the strip, and follows the same rules for
        // showing, replacing and hiding.
        ArrayList<NewsDetailBean> programBeen = DetailStyle11JsonUtil.getProgramList(result);
        if(programBeen!= null && programBeen.size()>0){
            Util.setVisibility(mVideo_detail11_like_program_view,View.VISIBLE);
            videoDetailStyle11TVLikeAdapter.clearData();
            videoDetailStyle11TVLikeAdapter.appendData(programBeen);
        }else{
            Util.setVisibility(mVideo_detail11_like_program_view,View.GONE);
        }
    }

    /**
     * 初始化订阅信息
     */
    private void setSubscribeData() {
        // With no subscribe id the row is hidden and returns before any click listener is
        // attached.
        if (Util.isEmpty(videoDetail11Bean.getSubscribe_id())) {
            Util.setVisibility(mVideo_detail11_subscription_view, View.GONE);
            return;
        }
        Util.setVisibility(mVideo_detail11_subscription_view, View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, videoDetail11Bean.getSubscribe_avatar(), mVideo_detail11_subscription_avatar, Util.dip2px(24), Util.dip2px(24));
        Util.setText(mSpot11_detail_television_subscription_name, videoDetail11Bean.getSubscribe_name());
        // Only the string "1" counts as subscribed.
        isSubscribe = TextUtils.equals(videoDetail11Bean.getIs_subscribe(), "1");
        setSubscribeActionView(isSubscribe);

        // A new listener is set on every load. It reads videoDetail11Bean and isSubscribe when
        // clicked, so it uses the current video's subscribe id.
        mVideo_detail11_subscription_action.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSubsbried", isSubscribe);
                bundle.putString("id", videoDetail11Bean.getSubscribe_id());
                bundle.putString("sign", sign);
                bundle.putString("className", mActivity.getClass().getName());
                bundle.putString("baseUrl",ConfigureUtils.getMultiValue(ConfigureUtils.api_map,"publish/har_to_subscribe",""));
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String msg) {
                        // Only success changes state: the field and the button change together.
                        // Error and start callbacks are ignored.
                        VideoDetailStyle11Activity.this.isSubscribe = isSubscribe;
                        setSubscribeActionView(VideoDetailStyle11Activity.this.isSubscribe);
                    }

                    @Override
                    public void subscribeError(boolean isSubscribe, String msg) {

                    }

                    @Override
                    public void startSubscribe(boolean isStart) {

                    }
                });
            }
        });

        // Tapping the row outside the button opens the "harvest" route with the subscribe id.
        mVideo_detail11_subscription_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", videoDetail11Bean.getSubscribe_id());
                Go2Util.goTo(mContext, Go2Util.join("harvest", "", map), null, null, null);
            }
        });
    }

    /**
     * 设置订阅按钮状态
     */
    private void setSubscribeActionView(boolean isSubscribe) {
        // Subscribed shows the remove text in grey on subscribeOFF. Not subscribed shows the add
        // text in mainColor on subscribeOn.
        if (isSubscribe) {
            mVideo_detail11_subscription_action.setText(ResourceUtils.getString(R.string.news_detail11_remove_subscribe));
            mVideo_detail11_subscription_action.setTextColor(0xFFB7B7B7);
            mVideo_detail11_subscription_action.setBackground(subscribeOFF);
        } else {
            mVideo_detail11_subscription_action.setText(ResourceUtils.getString(R.string.news_detail11_add_subscribe));
            mVideo_detail11_subscription_action.setTextColor(mainColor);
            mVideo_detail11_subscription_action.setBackground(subscribeOn);
        }
    }

    @Override
    public void loadVideoUrl(String url) {
    }

    /**
     * 加载视频信息
     */
    public void loadVideo() {
        // The title is set before the URL check, so it shows even when there is no video.
        videoPlayer.setProgramName(videoDetail11Bean.getTitle());//设置视频标题。
        PlayBean playBean = new PlayBean();
        playBean.setLive(false);//告诉播放器 不是直播。
        playBean.setId(videoDetail11Bean.getId());
        String video_url = videoDetail11Bean.getVideo_url();
        // With no video URL the player is destroyed and no PlayBean is set.
        if (Util.isEmpty(video_url)){
            if (videoPlayer != null) {
                videoPlayer.onDestroy();
            }
            return;
        }

        playBean.setM3u8(video_url);
        playBean.setTitle(videoDetail11Bean.getTitle());
        // Marked vertical only when the video info type is "svideo".
        playBean.setVertical(TextUtils.equals("svideo",videoDetail11Bean.getVideoInfoType()));

        videoPlayer.setPlayBean(playBean);
        videoPlayer.showWithActionBar(actionBar);

    }



    /**
     * 设置监听
     */
    private void setListener() {
        // The failure retry view may be absent, so it is checked before the listener is attached.
        if (mVideo_detail11_rv.failure_retry_tv != null) {
            mVideo_detail11_rv.failure_retry_tv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    getDetailData();
                }
            });
        }

    }

    /**
     * Left empty, so the page ignores this swipe.
     */
    @Override
    protected void left2Right() {
        //不让该页左滑右
    }

    /**
     * Left empty, so this swipe does nothing on the page either.
     */
    @Override
    protected void right2Left() {
        //不让该页右滑左
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // updateProgram carries the new id as a String. The list scrolls back to its top and the
        // whole detail chain reloads for that id.
        if (EventUtil.isEvent(eventBean, sign, "updateProgram")) {
            detailId = (String) eventBean.object;
            mVideo_detail11_rv.getRecyclerview().scrollToPosition(0);
            getDetailData();
        }
    }

    @Override
    public void comment() {

    }

    @Override
    protected void onPause() {
        super.onPause();

        // When finishing, the credit task's future is also released and cleared, so it is only
        // dropped when the page is leaving.
        videoPlayer.onPause();
        if (isFinishing() && mScheduledExecutorService1 != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService1);
            mScheduledExecutorService1 = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Only requests landscape. onConfigurationChanged then resizes the container and tells the
     * player.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // In landscape the share goes out with island set to true, and in portrait with false.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sharePage(true);
        } else {
            sharePage(false);
        }
    }

    @Override
    public void back() {
        // In landscape full it returns to portrait instead of leaving. Otherwise goBack() leaves
        // the page.
        if (videoPlayer.isFull()) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换时，显示和刷新
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape swaps the stored screen dimensions, for example 1080 x 1920 gives a
            // 1920-wide, 1080-tall container. mCanL2R is cleared here and set again in portrait.
            mVideo_detail11_video_container.getLayoutParams().width = Variable.HEIGHT;
            mVideo_detail11_video_container.getLayoutParams().height = Variable.WIDTH;
            videoPlayer.showVideoBackBtn();
            mCanL2R = false;
            // In landscape the notch top padding is removed, and it is restored in the portrait
            // branch.
            if (NotchScreenUtil.hasNotch(mContext)) {
                mVideo_detail11_video_container_view.setPadding(0, 0, 0, 0);
            }
            videoPlayer.onOrientationLandscape();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideo_detail11_video_container.getLayoutParams().width = Variable.WIDTH;
            // Portrait goes back to screen width at 16:9, for example 1080 gives 607.
            mVideo_detail11_video_container.getLayoutParams().height = Variable.WIDTH * 9 / 16;
            videoPlayer.hideCloseBackBtn();
            mCanL2R = true;
            if (NotchScreenUtil.hasNotch(mContext)) {
                mVideo_detail11_video_container_view.setPadding(0, barHeight, 0, 0);
            }
            videoPlayer.onOrientationPortrait();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            // Releases the player first, clears the static MODULE_API_KEY and stops receiving
            // events before the base class tears down.
            videoPlayer.onDestroy();
        }
        Variable.MODULE_API_KEY = null;
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

}
