/*
 * Shows the detail screen for one live topic. At the top is a video player, or a cover image with
 * a start countdown; below it is a three-page pager of live, chat and recommend fragments; a
 * bottom bar holds hearts, gifts and comments. onCreate reads module flags and the intent bundle,
 * builds the views and player, and calls getDetailData, which fetches the topic or falls back to a
 * local cache. setData2View then takes either the video path (setVideoOrImageView, setVideoDatas,
 * loadVideo) or the countdown path (setNoticeView, noticeStartTimes). The flags openComment,
 * openGift and hasReportAuthority, together with the pager's current page, feed
 * setReportAuthority, which decides which footer buttons show. A main-thread handler polls gifts
 * and syncs hearts every 30 seconds; lifecycle and orientation callbacks start and stop it, and
 * other screens reply through events keyed by sign.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ModSpotStyle11DetailPagerAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotLiveListGiftBean;
import com.zenbefen.android.factory.bean.SpotSubscribeBean;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.fragment.ModSpotStyle11DetailChatFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle11DetailLiveFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle11DetailRecommendFragment;
import com.zenbefen.android.factory.listener.SpotLiveSendGiftListener;
import com.zenbefen.android.factory.listener.SpotNewHeartSyncListener;
import com.zenbefen.android.factory.listener.SpotRemindListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.popupwindos.SpotLiveGiftWindow;
import com.zenbefen.android.factory.ui.views.blur.FastBlurUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.SpotApiUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ModSpotStyle11DetailFavorLayout;
import com.zenbefen.android.factory.views.SpotLiveSendGiftAnim;
import com.zenbefen.android.factory.views.swipeback.SwipeBackActivity;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing VideoPlayListener routes the player's full-screen, share and back buttons to
 * fullScreen, share and back here. Implementing SendDanMuMessageListener routes bullet comments
 * typed in the player to sendDanMuMessage. Most state is kept in fields because network callbacks,
 * handler messages, events and lifecycle methods all read and write the same flags.
 */
public class ModSpotStyle11LiveDetailActivity extends SwipeBackActivity implements VideoPlayListener, VideoPlayerBase.SendDanMuMessageListener {
    protected View mContentView;
    /**
     * Size that setImageSize applies to both the cover image and the countdown panel. Portrait
     * uses the screen width at 16:9. Landscape, in onConfigurationChanged, puts Variable.HEIGHT in
     * the width and Variable.WIDTH in the height.
     */
    private int imgWidth, imgHeight;
    private RelativeLayout mSot11_detail_view, mSpot11_detail_subscription_view, mSpot11_detail_subscription_view0,
            mSot11_detail_tab_groupview, mSot11_detail_tab_view;
    private RelativeLayout spot11_detail_order;
    private TextView spot11_detail_order_tv;
    private ImageView spot11_detail_order_iv;
    private LinearLayout spot11_detail_order_ll;
    private RelativeLayout mSot11_detail_video_container_view, mSot11_detail_video_container;
    private ImageView mSot11_detail_img;
    private LinearLayout mSot11_detail_notice_time_view;
    private TextView mSot11_detail_notice_time_tv, mSot11_detail_remind_action;
    private MyViewPager mSot11_detail_viewpager;
    private CircleImageView mSpot11_detail_subscription_avatar, mSpot11_detail_subscription_avatar0;
    private TextView mSpot11_detail_subscription_name, mSpot11_detail_subscription_action, mSpot11_detail_subscription_action0, spot11_detail_subscription_click_num;
    private View spot11_detail_acb_tab0_sign, spot11_detail_acb_tab1_sign;
    private View mSpot11_detail_tab_action;
    private LinearLayout mSpot11_detail_video_play_view;
    private TextView mSpot11_detail_video_play_sign;
    private View mSpot11_detail_video_play_icon;
    /**
     * Container and views for the gift animation. mSpot11_detail_gift_anim is handed to
     * SpotLiveSendGiftAnim in initOther. Its visibility follows open_gift_state, and landscape
     * hides it.
     */
    protected View mSpot11_detail_gift_anim, view_gift_anim_a, view_gift_anim_b;
    private PopupWindow popupWindow;
    private String videoUrl;
    private VideoPlayerBase videoPlayer;
    private ModSpotStyle11DetailChatFragment spotStyle6Detail1ChatFragment;
    private ModSpotStyle11DetailRecommendFragment spotStyle11DetailRecommendFragment;
    private ModSpotStyle11DetailLiveFragment spotStyle6Detail1LiveFragment;
    private ModSpotStyle11DetailPagerAdapter modSpotStyle11DetailPagerAdapter;
    private ImageView mSot11_detail_zan_action, mSot11_detail_gift_action, mSot11_detail_comment_action;
    private ModSpotStyle11DetailFavorLayout mSot11_detail_heart_layout;

    /**
     * The three tab titles built in setPagerView. The indicator adapter sizes itself from this
     * list, and index i selects fragmentList's page i.
     */
    private ArrayList<String> columnContent;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private DanmakuUtil danmakuUtil;
    private SpotBean spotBean;
    /**
     * Streams of the current topic, taken from spotBean in setData2View. currentPlayerIndex
     * selects the one loadVideo plays; with more than one entry, setVideoDatas also offers them as
     * angles.
     */
    private ArrayList<SpotLiveInfo> infos;

    private String topic_id;
    private String channel_id;
    /**
     * Delay in seconds before the one-time "twlive" credit call that setData2View schedules. It is
     * multiplied by 1000 because the scheduler takes milliseconds, so 5 becomes 5000.
     */
    private int twliveCreditAfterSeconds;

    protected SpotLiveGiftWindow mGiftWindow;
    /**
     * Balance currency read when the gift window opens. The send listener uses it to compare the
     * balance with the gift price, and SendGiftData uses it to deduct the price after a successful
     * send.
     */
    private String currencyType;
    private List<SpotLiveGiftBean> giftListBeans;
    protected SpotLiveSendGiftAnim mSendGiftAnim;
    /**
     * Gifts from the latest poll by getNewGiftData. Each response replaces the whole list, and
     * element 0's id is sent as last_comment_id on the next poll; with a null or empty list that
     * parameter is left out.
     */
    private ArrayList<SpotGiftContentBean> giftList = null;

    private CloudStatisticsShareBean statisticsShareBean;    //各种统计
    private Animation subscription_dismiss_anim, subscription_show_anim, tab_show_anim;
    /**
     * True when the topic's tuwenol_manage value is "1". It is set in setData2View before
     * setPagerView passes it into the live fragment.
     */
    private boolean isManage = false;
    private boolean isSubscribe;
    /**
     * Whether a start reminder is on. It is loaded from is_open_remind in setNoticeView and
     * changed by the remind callback; setNoticeStatus draws the button from it.
     */
    private boolean remind_statue;

    /**
     * State of the gift toggle. It starts from the giftDefaultState setting and is written into
     * shared preferences as "giftopen" by intVideoConfig. The player's toggle listener updates it.
     * While it is true, the chat page polls for gifts and the gift animation stays visible.
     */
    private boolean open_gift_state = false;
    private boolean isShowRecharge = false;
    private boolean isOpenShare = false;
    private boolean openComment = false;
    private boolean openGift = false;
    private boolean hasReportAuthority = false;
    private boolean spotReport = false;
    private boolean showVisual = false;
    private boolean isPersistFloat = false;
    /**
     * When true, which is the default, the report button on page 0 needs hasReportAuthority. When
     * false, showReport treats every user as allowed.
     */
    private boolean reportIsNeedPermission = true;
    /**
     * Background play mode. When true, onPause, onStop and onResume leave the player alone; a
     * notification plus SpotBarBroadcastReceiver control playback instead.
     */
    private boolean playerBack = false;
    private boolean shareTitleIsShowStatus = true;

    /**
     * Bundle keys for the share screen. sharePage fills module and bundle with sign, column with
     * an empty string and content_fromid with topic_id.
     */
    public static final String SHARE_MODULE_ID = "modle_id";
    public static final String SHARE_COLUMN_ID = "column_id";
    public static final String SHARE_BUNDLE_ID = "bundle_id";
    public static final String SHARE_CONTENT_FROMID = "content_fromid";
    /**
     * Request code checked in onActivityResult. When it returns while comments and gifts are both
     * on, the gift window's balance is reloaded.
     */
    private static final int REQCODE_BALANCE_RECHARGE = 4133;
    /**
     * Module sign read from the intent bundle. initConfig uses it to look up a custom_appid that
     * replaces the global API key.
     */
    private String moduleSignForApi;
    private int mainColor;
    private Random randomColor = new Random();
    /**
     * Localized status label (notice, living or record) chosen in setData2View. loadVideo compares
     * it with the "living" string before sending a live report, and sharePage can put it before
     * the title.
     */
    private String spotStatus = "";
    private String detailUrl;

    /**
     * onCreate's steps depend on each other's fields, so their order matters. getConfiguration
     * sets mainColor, the gift state and the recharge flag. initViews needs mainColor for the
     * subscribe drawables and builds the player. initOther needs the recharge flag. setListener
     * needs the player. getDetailData runs last because its callbacks touch all of these.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        mContentView = LayoutInflater.from(this).inflate(R.layout.spot11_detail1_layout, null);
        setContentView(mContentView, false);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the footer and chat
        // input stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must run before any stream URL is chosen, because getVideoUrl branches on the flag this
        // call may set.
        setPlayerType();
        getConfiguration();
        getBundleData();
        initBaseViews(mContentView);
        initViews();
        initOther();
        initConfig();
        setListener();
        getDetailData(true);
        // Registered here and unregistered at the end of onDestroy; onEventMainThread receives the
        // events.
        EventUtil.getInstance().register(this);
        // Sends a page report for this topic. The next statement calls a static request method on
        // a class found by name, passing the context, sign, a configured launch URL, topic_id, the
        // type "hotlive" and the root view as its container.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getModuleParams(mContext, "", "", "spot", topic_id, ""));
        //初始化图文直播“活动入驻”功能
        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.comp.factory.ActivityPutFactory","request",
                new Class<?>[]{Context.class,String.class,String.class,String.class,String.class,RelativeLayout.class},
                new Object[]{mContext,sign, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/activity_put/getLaunch",""),topic_id,
                "hotlive",mContentView});
    }

    /**
     * Reads the "extra" bundle from the launch intent. It fills sign, moduleSignForApi and
     * topic_id, which every request and event filter here uses. With no bundle the activity is
     * asked to finish.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            finish();
            return;
        }
        sign = bundle.getString("sign");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        topic_id = bundle.getString("id");
    }


    /**
     * The action bar starts hidden and transparent with a video-style back icon. loadVideo,
     * packUpTopView and the notice path show it again when a still image fills the header.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setBackView(R.drawable.nav_back_video_2x);
        // With isOpenShare on, a share icon is added as menu id 3. onMenuClick maps that id to
        // sharePage(false).
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        if (isOpenShare) {
            ImageView shareBtn = new ImageView(mContext);
            ThemeUtil.setImageResource(shareBtn, R.drawable.spot11_detail1_share_icon);
            shareBtn.setPadding(Util.dip2px(8), Util.dip2px(12), Util.dip2px(12), Util.dip2px(10));
            actionBar.addMenu(3, shareBtn, true);
        }
    }

    /**
     * Probes for an optional player class by name. If Class.forName finds it, the static player
     * flag is set, which makes getVideoUrl add an FLV fallback. A missing class only prints a
     * stack trace, and the flag is never set back to false here.
     */
    private void setPlayerType() {
        Class<?> aClass = null;
        String spotLiveCloudPro = "com.zenbefen.android.factory.QiNiuPlayer";
        try {
            aClass = Class.forName(spotLiveCloudPro);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (null != aClass) {
            VideoPlayer.openQiuNiu = true;
        }
    }

    /**
     * Each flag comes from module_data "attrs/..." with a default string, which ConvertUtils turns
     * into a boolean or int. For example, a missing attrs/reportIsNeedPermission reads as "1" and
     * so as true.
     */
    private void getConfiguration() {
        showVisual = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVisual", "0"), false);
        open_gift_state = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/giftDefaultState", "0"), false);
        isShowRecharge = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowRecharge", "0"), false);
        spotReport = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/spotReport", "0"), false);
        isPersistFloat = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isPersistFloat", "0"),false);
        reportIsNeedPermission = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/reportIsNeedPermission", "1"), true);
        shareTitleIsShowStatus = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shareTitleIsShowStatus", "1"), true);
        playerBack = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/playerBack", "0"), false);
        // Theme colour with a default of "#FF3B42". A result of -1 or 0 is treated as unset and
        // replaced by 0xfff23232. Tab titles, the indicator and the subscribe and remind buttons
        // use it.
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FF3B42");
        if (mainColor == -1 || mainColor == 0)
            mainColor = 0xfff23232;
        // In background play mode a receiver listens for "<package>.spotBarBroadcastReceiver"
        // broadcasts from the playback notification. It is registered on the application context,
        // and onDestroy unregisters it.
        if (playerBack) {
            spotBarReceiver = new SpotBarBroadcastReceiver();
            IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".spotBarBroadcastReceiver");
            // Android 13 and later require an exported flag when registering a receiver at
            // runtime. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getApplicationContext().registerReceiver(spotBarReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getApplicationContext().registerReceiver(spotBarReceiver, filter);
            }
        }
        // 0 makes the right tab button collapse and expand the header through topView; 1 opens the
        // brief popup through detailPopWindow. Any other value behaves like 0.
        rightTabBtnDisplayStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/rightTabBtnDisplayStyle", "0"));
        twliveCreditAfterSeconds = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/twliveCreditAfterSeconds", ""));
        // When false, and the topic has streams, a not-yet-started topic skips the countdown panel
        // and goes straight to setVideoOrImageView.
        showLiveDetailNotice = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showLiveDetailNotice", "1"));
        showOrderFuncBelowColumn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showOrderFuncBelowColumn", "0"));
    }

    /**
     * Only swaps the stored intent so that later getIntent calls see the new one. No data is
     * reloaded here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Binds every view from the layout inflated in onCreate. It then sizes the header, places the
     * two "new content" dots, builds the button drawables and animations, and finally creates the
     * player in intVideoConfig.
     */
    private void initViews() {
        mSot11_detail_view = (RelativeLayout) findViewById(R.id.spot11_detail_view);
        mSot11_detail_video_container_view = (RelativeLayout) findViewById(R.id.spot11_detail_video_container_view);
        mSot11_detail_video_container = (RelativeLayout) findViewById(R.id.spot11_detail_video_container);
        mSot11_detail_img = (ImageView) findViewById(R.id.spot11_detail_img);
        mSot11_detail_notice_time_view = (LinearLayout) findViewById(R.id.spot11_detail_notice_time_view);
        mSot11_detail_notice_time_tv = (TextView) findViewById(R.id.spot11_detail_notice_time_tv);
        mSot11_detail_remind_action = (TextView) findViewById(R.id.spot11_detail_remind_action);
        mSot11_detail_tab_groupview = (RelativeLayout) findViewById(R.id.spot11_detail_tab_groupview);
        mSot11_detail_tab_view = (RelativeLayout) findViewById(R.id.spot11_detail_tab_view);
        spot11_detail_acb_tab0_sign = findViewById(R.id.spot11_detail_acb_tab0_sign);
        spot11_detail_acb_tab1_sign = findViewById(R.id.spot11_detail_acb_tab1_sign);
        mSot11_detail_viewpager = (MyViewPager) findViewById(R.id.spot11_detail_viewpager);
        mSpot11_detail_subscription_view = (RelativeLayout) findViewById(R.id.spot11_detail_subscription_view);
        mSpot11_detail_subscription_avatar = (CircleImageView) findViewById(R.id.spot11_detail_subscription_avatar);
        spot11_detail_subscription_click_num = (TextView) findViewById(R.id.spot11_detail_subscription_click_num);
        mSpot11_detail_subscription_action = (TextView) findViewById(R.id.spot11_detail_subscription_action);
        mSpot11_detail_subscription_name = (TextView) findViewById(R.id.spot11_detail_subscription_name);
        mSpot11_detail_tab_action = findViewById(R.id.spot11_detail_tab_action);
        // The tab action's selected state means "header collapsed". topView, onResume and the
        // notice click read it, so it starts as expanded.
        mSpot11_detail_tab_action.setSelected(false);
        mSpot11_detail_subscription_view0 = (RelativeLayout) findViewById(R.id.spot11_detail_subscription_view0);
        mSpot11_detail_subscription_avatar0 = (CircleImageView) findViewById(R.id.spot11_detail_subscription_avatar0);
        mSpot11_detail_subscription_action0 = (TextView) findViewById(R.id.spot11_detail_subscription_action0);
        mSpot11_detail_video_play_view = (LinearLayout) findViewById(R.id.spot11_detail_video_play_view);
        mSpot11_detail_video_play_icon = findViewById(R.id.spot11_detail_video_play_icon);
        mSpot11_detail_video_play_sign = (TextView) findViewById(R.id.spot11_detail_video_play_sign);
        spot11_detail_order = (RelativeLayout) findViewById(R.id.spot11_detail_order);
        spot11_detail_order_ll = (LinearLayout) findViewById(R.id.spot11_detail_order_ll);
        spot11_detail_order_tv = (TextView) findViewById(R.id.spot11_detail_order_tv);
        spot11_detail_order_iv = (ImageView) findViewById(R.id.spot11_detail_order_iv);

        mSot11_detail_zan_action = (ImageView) findViewById(R.id.spot11_detail_zan_action);
        mSot11_detail_gift_action = (ImageView) findViewById(R.id.spot11_detail_gift_action);
        mSot11_detail_comment_action = (ImageView) findViewById(R.id.spot11_detail_comment_action);
        mSot11_detail_heart_layout = (ModSpotStyle11DetailFavorLayout) findViewById(R.id.spot11_detail_heart_layout);
        mSpot11_detail_gift_anim = findViewById(R.id.spot11_detail_gift_anim);
        view_gift_anim_b = findViewById(R.id.view_gift_anim_b);
        view_gift_anim_a = findViewById(R.id.view_gift_anim_a);

        // The header is full width at 16:9, using integer division. A 1080-pixel width gives 1080
        // * 9 / 16 = 607.
        imgWidth = Variable.WIDTH;
        imgHeight = imgWidth * 9/16;
        setImageSize();
        // The new-content dots for tabs 0 and 1 are placed at 40.8% and 57.4% of the screen width,
        // 14 dp from the top. On a 1080-pixel screen that is 440 and 619 pixels.
        RelativeLayout.LayoutParams acb_tab0Params = (RelativeLayout.LayoutParams) spot11_detail_acb_tab0_sign.getLayoutParams();
        acb_tab0Params.setMargins((int) (Variable.WIDTH * 0.408), Util.dip2px(14), 0, 0);
        spot11_detail_acb_tab0_sign.setLayoutParams(acb_tab0Params);
        RelativeLayout.LayoutParams acb_tab1Params = (RelativeLayout.LayoutParams) spot11_detail_acb_tab1_sign.getLayoutParams();
        acb_tab1Params.setMargins((int) (Variable.WIDTH * 0.574), Util.dip2px(14), 0, 0);
        spot11_detail_acb_tab1_sign.setLayoutParams(acb_tab1Params);
        // Rounded outlines with a 12 dp radius and 1 dp stroke: mainColor for the "on" style and
        // grey 0xffb7b7b7 for the "off" style. setSubscribeActionView and setNoticeStatus both use
        // them.
        subscribeOn = ShapeUtil.getDrawable(Util.dip2px(12), 0, Util.dip2px(1), mainColor);
        subscribeOFF = ShapeUtil.getDrawable(Util.dip2px(12), 0, Util.dip2px(1), 0xffb7b7b7);
        subscription_dismiss_anim = AnimationUtils.loadAnimation(mContext, R.anim.spot11_detail_subscription_dismiss_anim);
        subscription_show_anim = AnimationUtils.loadAnimation(mContext, R.anim.spot11_detail_subscription_show_anim);
        tab_show_anim = AnimationUtils.loadAnimation(mContext, R.anim.spot11_detail_tab_show_anim);
        // The full subscription bar is hidden only when its dismiss animation ends. The compact
        // bar (view0) and the tab group are made visible when their own animations start, so
        // setSubscribeData can run all three together.
        subscription_dismiss_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Util.setVisibility(mSpot11_detail_subscription_view, View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        subscription_show_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Util.setVisibility(mSpot11_detail_subscription_view0, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tab_show_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Util.setVisibility(mSot11_detail_tab_groupview, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Must run after the views above are bound, because the player is added into
        // mSot11_detail_video_container.
        intVideoConfig();
    }
    /**
     * Applies imgWidth and imgHeight to the cover image and to the countdown panel that overlays
     * it. Both stay the same size in portrait and landscape.
     */
    private void setImageSize(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSot11_detail_img.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        mSot11_detail_img.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) mSot11_detail_notice_time_view.getLayoutParams();
        layoutParams0.width = imgWidth;
        layoutParams0.height = imgHeight;
        mSot11_detail_notice_time_view.setLayoutParams(layoutParams0);
    }
    /**
     * Creates the player with style 11 and lays it out at 16:9 for the full screen width. It
     * starts in portrait with interaction on and the top share button hidden. The player's web
     * socket is turned off, so danmaku go through sendDanMuMessage.
     */
    private void intVideoConfig() {
        // Stores the configured gift default under "giftopen" in shared preferences before the
        // player is built.
        mSharedPreferenceService.put("giftopen", open_gift_state);
        videoPlayer = VideoPlayer.getVideoPlayerPro(mActivity,11);
        videoPlayer.setModule_sign(sign);
        videoPlayer.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH).setOnVideoPlayListener(this);
        videoPlayer.onOrientationPortrait();
        mSot11_detail_video_container.addView(videoPlayer);
        danmakuUtil = videoPlayer.getDanmakuUtil();
        videoPlayer.setLiveInteractive(true);
        videoPlayer.openVisual(false);
        videoPlayer.setTopShareBtnVisible(false);
        videoPlayer.disconnectWebSocket();
        videoPlayer.setHasFixedActionBar(false);
        videoPlayer.setDanMuUseWebSocket(false);
        videoPlayer.setSendDanMuMessageListener(this);
        // When a stream finishes, the next entry in infos is played. After the last one the index
        // goes out of range and loadVideo does nothing.
        videoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                currentPlayerIndex++;
                loadVideo();
            }
        });
    }

    /**
     * Builds the three tab titles and the indicator, then three new fragments for live, chat and
     * recommend, in that order. setReportAuthority's page numbers rely on this order. It needs
     * spotBean, isManage and videoPlayer to be set, which setData2View ensures before calling it.
     */
    private void setPagerView() {
        columnContent = new ArrayList<>();
        columnContent.add(ResourceUtils.getString(R.string.spot11_live_tab_data0));
        columnContent.add(ResourceUtils.getString(R.string.spot11_live_tab_data1));
        columnContent.add(ResourceUtils.getString(R.string.spot11_live_tab_data2));
        customActionBar();
        // Cleared so that each call leaves exactly three fragments in the list.
        fragmentList.clear();
        spotStyle6Detail1LiveFragment = ModSpotStyle11DetailLiveFragment.newInstance(sign, topic_id, videoPlayer,isManage);

        // The chat fragment gets the topic's time_status (0 notice, 1 live, 2 record, as
        // setData2View interprets it).
        spotStyle6Detail1ChatFragment = ModSpotStyle11DetailChatFragment.newInstance(sign, topic_id,spotBean.getTime_status());

        spotStyle11DetailRecommendFragment = ModSpotStyle11DetailRecommendFragment.newInstance(sign, topic_id);

        fragmentList.add(spotStyle6Detail1LiveFragment);
        fragmentList.add(spotStyle6Detail1ChatFragment);
        fragmentList.add(spotStyle11DetailRecommendFragment);
        FragmentManager fm = getSupportFragmentManager();
        // The adapter is built only once and then reused; fragmentList is the same list object
        // each time.
        if (modSpotStyle11DetailPagerAdapter == null) {
            modSpotStyle11DetailPagerAdapter = new ModSpotStyle11DetailPagerAdapter(fm, fragmentList);
        }
        mSot11_detail_viewpager.setAdapter(modSpotStyle11DetailPagerAdapter);
        mSot11_detail_viewpager.setCanScroll(true);
        mSot11_detail_viewpager.setCurrentItem(0);
    }

    /**
     * Tab strip created in customActionBar and placed in mSot11_detail_tab_view by
     * initCusActionBar. The pager's page-change listener forwards scroll events to it.
     */
    private MagicIndicator titleView;
    /**
     * Last page reported by onPageSelected. Tab 0's click handler compares it with the clicked
     * index to detect a second tap on the live tab.
     */
    private int columnSelectPos;

    /**
     * Builds the tab strip. The live page's sort control is either a separate row below the tabs
     * (showOrderFuncBelowColumn) or an arrow inside tab 0, and tapping it switches the live
     * fragment between positive and inverted order. It then wires the pager listener and mounts
     * the strip.
     */
    private void customActionBar() {
        if (showOrderFuncBelowColumn) {
            Util.setVisibility(spot11_detail_order, View.VISIBLE);
            spot11_detail_order_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // The arrow's selected state holds the current order: tapping when selected
                    // switches to inverted order, and tapping when not selected switches to
                    // positive order.
                    if (spot11_detail_order_iv.isSelected()) {
                        Util.setText(spot11_detail_order_tv, R.string.spot11_detail_negative);
                        spot11_detail_order_iv.setSelected(false);
                        spotStyle6Detail1LiveFragment.setInvertedOrder();
                    } else {
                        Util.setText(spot11_detail_order_tv, R.string.spot11_detail_positive);
                        spot11_detail_order_iv.setSelected(true);
                        spotStyle6Detail1LiveFragment.setPositiveOrder();
                    }
                }
            });
        }

        titleView = new MagicIndicator(mContext);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles over the full width. With the three titles built in
        // setPagerView it is always on.
        if (columnContent.size() < 5) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customerTitleView = mLayoutInflater.inflate(R.layout.spot11_detail1_column_list_item_layout, null);
                final TextView spot11_detail_live_column = (TextView) customerTitleView.findViewById(R.id.spot11_detail_live_column);
                final ImageView spot11_detail_live_order_sign = (ImageView) customerTitleView.findViewById(R.id.spot11_detail_live_order_sign);
                // The order arrow appears only on tab 0, and only when the order control is not
                // shown as a separate row.
                if (index == 0 && !showOrderFuncBelowColumn) {
                    spot11_detail_live_order_sign.setVisibility(View.VISIBLE);
                } else {
                    spot11_detail_live_order_sign.setVisibility(View.GONE);
                }

                Util.setTextView(spot11_detail_live_column, columnContent.get(index));
                commonPagerTitleView.setContentView(customerTitleView);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        spot11_detail_live_column.setTextColor(mainColor);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        spot11_detail_live_column.setTextColor(0xff505050);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        // The order only toggles when tab 0 is tapped while tab 0 is already the
                        // current page. A first tap on tab 0 from another page just switches
                        // pages.
                        if (index == 0 && columnSelectPos == 0 && !showOrderFuncBelowColumn) {
                            if (spot11_detail_live_order_sign.isSelected()) {
                                spot11_detail_live_order_sign.setSelected(false);
                                spotStyle6Detail1LiveFragment.setInvertedOrder();
                            } else {
                                spot11_detail_live_order_sign.setSelected(true);
                                spotStyle6Detail1LiveFragment.setPositiveOrder();
                            }
                        }
                        // The separate order row belongs to the live page, so it is hidden on any
                        // other tab.
                        if (index == 0 && showOrderFuncBelowColumn) {
                            Util.setVisibility(spot11_detail_order, View.VISIBLE);
                        } else {
                            Util.setVisibility(spot11_detail_order, View.GONE);
                        }
                        mSot11_detail_viewpager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            // Underline indicator in the theme colour, 10 dp wide and 2 dp high. It speeds up at
            // the start of a move and slows down at the end.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(mContext);
                indicator.setColors(mainColor);
                indicator.setLineWidth(Util.dip2px(10));
                indicator.setLineHeight(Util.dip2px(2));
                indicator.setBottom(Util.dip2px(3));
                indicator.setRoundRadius(1);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        titleView.setNavigator(commonNavigator);
        setViewPagerListener();
        initCusActionBar();
    }

    /**
     * Forwards every pager event to the tab strip so they stay in sync. A page change also closes
     * the keyboard and reruns setReportAuthority, because the footer buttons depend on the page.
     */
    private void setViewPagerListener() {
        mSot11_detail_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);
                columnSelectPos = position;
                Util.hideSoftInput(mSot11_detail_viewpager);
                setReportAuthority();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Places the tab strip 44 dp high and vertically centred. removeAllViews clears any earlier
     * strip, so calling this again does not stack them.
     */
    protected void initCusActionBar() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.toDip(44));
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleView.setLayoutParams(params);
        mSot11_detail_tab_view.removeAllViews();
        mSot11_detail_tab_view.addView(titleView);
    }


    /**
     * If the module named by moduleSignForApi has a custom_appid, it replaces the global
     * Variable.MODULE_API_KEY for this screen. onDestroy sets the global back to null.
     */
    private void initConfig() {
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            String configInfo = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(moduleSignForApi), "attrs/custom_appid", "");
            if (!TextUtils.isEmpty(configInfo)) {
                Variable.MODULE_API_KEY = configInfo;
            }
        }
    }

    /**
     * Builds the gift window, which shows a recharge entry when isShowRecharge is set, and the
     * animation helper drawn into mSpot11_detail_gift_anim.
     */
    private void initOther() {
        mGiftWindow = new SpotLiveGiftWindow(ModSpotStyle11LiveDetailActivity.this, isShowRecharge);
        mSendGiftAnim = new SpotLiveSendGiftAnim(mContext, mSpot11_detail_gift_anim, false);
        mGiftWindow.setOnSendGiftListener(new SpotLiveSendGiftListener() {
            @Override
            public void onLiveSendGift(SpotLiveGiftBean giftBean, int num) {
                // An empty balance counts as 0. A gift priced 50 against a balance of 30 opens the
                // no-money dialog and sends nothing; only balance >= price reaches SendGiftData.
                int mRemainMoney = Util.isEmpty(SpotApiUtils.getCurrenyByType(currencyType)) ? 0 : Integer.parseInt(SpotApiUtils.getCurrenyByType(currencyType));
                if (mRemainMoney < giftBean.getGoods_value()) {
                    SpotUtil.showSpotSendGiftNoMoneyDialog(mContext);
                    return;
                }
                SendGiftData(giftBean);
            }
        });
    }

    /**
     * Index into infos of the stream being played. The completion listener and the
     * "refresh_spot_program" event change it.
     */
    private int currentPlayerIndex = 0;

    /**
     * With two or more streams, each one becomes an angle labelled from a string resource with a
     * 1-based number (the first is 1). Angle switching is shown only when showVisual is on. In
     * every case the entry at currentPlayerIndex is then loaded.
     */
    private void setVideoDatas() {
        List<PlayBean> list = new ArrayList<>();
        if (infos != null && infos.size() > 1) {
            for (int i = 0; i < infos.size(); i++) {
                PlayBean bean = new PlayBean();
                bean.setM3u8(getVideoUrl(infos.get(i)));
                bean.setAngle(String.format(getResources().getString(R.string.spot_live_play), i + 1));
                bean.setTitle(infos.get(i).getName());
                list.add(bean);
            }
            videoPlayer.setVisualangle(list);
            if (showVisual) {
                videoPlayer.openVisual(true);
            } else {
                videoPlayer.openVisual(false);
            }
        }
        loadVideo();
    }

    /**
     * Plays infos[currentPlayerIndex] when the index is inside 0..size-1 and does nothing
     * otherwise. It sets channel_id and the program name, and uses the stream's cover or else the
     * topic's cover. A stream with no URL turns the header into a still image and destroys the
     * player; a stream with a URL is handed to the player.
     */
    public void loadVideo() {
        if (currentPlayerIndex >= 0 && currentPlayerIndex <= infos.size() - 1) {
            SpotLiveInfo spotLiveInfo = infos.get(currentPlayerIndex);
            channel_id = spotLiveInfo.getId();
            videoPlayer.setProgramName(spotLiveInfo.getName());
            if (spotLiveInfo.getIndexPic() != null && !Util.isEmpty(spotLiveInfo.getIndexPic().getUrl())) {
                loadDetailImg(spotLiveInfo.getIndexPic().getUrl());
            } else if (spotBean.getIndexPic() != null && !Util.isEmpty(spotBean.getIndexPic().getUrl())) {
                loadDetailImg(spotBean.getIndexPic().getUrl());
            }

            PlayBean bean = new PlayBean();
            // The stream is marked live only when the topic's time_status is 1; 0 and 2 are not
            // live.
            bean.setLive(spotBean.getTime_status() == 1);
            bean.setId(channel_id);
            videoUrl = getVideoUrl(spotLiveInfo);
            // With no playable URL the video container is hidden. The cover and action bar show
            // only if the stream or topic has a cover URL; otherwise the header is left empty.
            if (Util.isEmpty(videoUrl)) {
                Util.setVisibility(mSot11_detail_video_container, View.GONE);
                if (spotLiveInfo.getIndexPic() != null && !Util.isEmpty(spotLiveInfo.getIndexPic().getUrl())) {
                    Util.setVisibility(actionBar, View.VISIBLE);
                    Util.setVisibility(mSot11_detail_img, View.VISIBLE);
                } else if (spotBean.getIndexPic() != null && !Util.isEmpty(spotBean.getIndexPic().getUrl())) {
                    Util.setVisibility(actionBar, View.VISIBLE);
                    Util.setVisibility(mSot11_detail_img, View.VISIBLE);
                } else {
                    Util.setVisibility(actionBar, View.GONE);
                    Util.setVisibility(mSot11_detail_img, View.GONE);
                }
                if (videoPlayer != null) {
                    videoPlayer.onDestroy();
                }
            } else {
                Util.setVisibility(mSot11_detail_video_container, View.VISIBLE);
                Util.setVisibility(mSot11_detail_img, View.GONE);
                Util.setVisibility(actionBar, View.GONE);
                bean.setM3u8(videoUrl);
                bean.setTitle(spotBean.getTitle());
                // Records a video click with third-party statistics before play starts.
                ThirdStatisticsUtil.onVideoClickAction(mContext, SpotUtil.getThirdStaticBean(spotBean, videoUrl));
                videoPlayer.setPlayBean(bean);
                // A live report is sent only when spotStatus equals the localized "living" string
                // set in setData2View.
                if (TextUtils.equals(spotStatus, ResourceUtils.getString(R.string.spot_living))) {
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getModuleParams(mContext, "", "", "live", channel_id, "spot_" + topic_id));
                }
            }
        }

    }
    /**
     * Picks a URL in this order: the stream's own url, then play_stream HLS, then RTMP, and
     * finally playUrl when there is no play_stream. With the static player flag on, an empty RTMP
     * falls through to FLV. With it off, RTMP is returned even when empty, so loadVideo may end up
     * on its no-URL path.
     */
    private String getVideoUrl(SpotLiveInfo spotLiveInfo) {
        if (VideoPlayer.openQiuNiu) {
            if (!Util.isEmpty(spotLiveInfo.getUrl())) {
                return spotLiveInfo.getUrl();
            } else if (spotLiveInfo.getPlay_stream() != null) {
                if (!Util.isEmpty(spotLiveInfo.getPlay_stream().getHls())) {
                    return spotLiveInfo.getPlay_stream().getHls();
                } else if (!Util.isEmpty(spotLiveInfo.getPlay_stream().getRtmp())) {
                    return spotLiveInfo.getPlay_stream().getRtmp();
                } else {
                    return spotLiveInfo.getPlay_stream().getFlv();
                }
            } else {
                return spotLiveInfo.getPlayUrl();
            }
        } else {
            if (!Util.isEmpty(spotLiveInfo.getUrl())) {
                return spotLiveInfo.getUrl();
            } else if (spotLiveInfo.getPlay_stream() != null) {
                if (!Util.isEmpty(spotLiveInfo.getPlay_stream().getHls())) {
                    return spotLiveInfo.getPlay_stream().getHls();
                } else {
                    return spotLiveInfo.getPlay_stream().getRtmp();
                }
            } else {
                return spotLiveInfo.getPlayUrl();
            }
        }
    }



    /**
     * Left empty, so these two swipe callbacks do nothing on this screen.
     */
    @Override
    protected void right2Left() {
    }

    @Override
    protected void left2Right() {
    }

    /**
     * The player resumes unless background play handles it or the header is collapsed; a collapsed
     * header keeps the video paused until unfoldTopView. The polling loops restart only when
     * comments are open and are not already queued.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!playerBack && !mSpot11_detail_tab_action.isSelected()) {
            videoPlayer.onResume();
        }
        if (!handler.hasMessages(GIFT_Heart_TIME) && openComment) {
            handler.sendEmptyMessage(GIFT_Heart_TIME);
        }
        if (isPersistFloat && openComment && !handler.hasMessages(Heart_TIME)) {
            handler.sendEmptyMessage(Heart_TIME);
        }
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
        // goShare is set by the "share_jifen" event. Returning to this screen after sharing books
        // the share credit once and clears the flag.
        if (goShare){
            CCMemberCreditUtil.creditOprationWithParam("share",topic_id,null);
            goShare = false;
        }
    }


    /**
     * Posts the chosen gift against this topic and its site. On success it plays the animation at
     * once and deducts goods_value from the local balance, and the chat page reloads. Every
     * failure, whether invalid data, an unparsed bean, an exception or a network error, shows the
     * same "send failed" toast.
     */
    private void SendGiftData(final SpotLiveGiftBean giftBean) {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_startshow_gift_list");
        final HashMap<String, Object> params = new HashMap<>();
        params.put("type", "hotlive");
        params.put("content_id", topic_id);
        params.put("content_title", spotBean.getTitle());
        params.put("content_site_id", site_id);
        // goods_slug is sent only when the gift has a score object.
        if (giftBean.getScore() != null) {
            params.put("goods_slug", giftBean.getScore().getSlug());
        }
        params.put("goods_value", giftBean.getGoods_value());
        params.put("goods_id", giftBean.getGoods_id());
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    String error_code = JsonUtil.parseJsonBykey(obj, "error_code");
                    String data = JsonUtil.parseJsonBykey(obj, "data");
                    if (!ValidateHelper.isHogeValidData(mActivity, data, error_code, false)) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_error_remind), 0);
                        return;
                    }
                    SpotGiftContentBean temp = SpotJsonUtil.getPlusSpotLiveSendGiftData(data);
                    if (temp != null) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_success_remind), 0);
                        // The sender id joined with the create time marks this gift as already
                        // animated, so getNewGiftData skips it when the poll returns it.
                        mineSendData.add(temp.getSend_user_id() + temp.getCreate_time());
                        mSendGiftAnim.addGift(temp);
                        // The price is parsed as an int from the response's goods_value string. A
                        // non-numeric value throws, which the catch turns into the error toast.
                        SpotApiUtils.updateCostByType(currencyType, Integer.parseInt(temp.getGoods_value()));
                        mGiftWindow.updateBalance();
                        spotStyle6Detail1ChatFragment.getChatData();
                    } else {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_error_remind), 0);
                    }
                } catch (Exception e) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_error_remind), 0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errStr) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_error_remind), 0);
            }
        }, params);
    }

    /**
     * Menu id 3 is the share icon added in initActionBar; every other id goes to the base class.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == 3) {
            sharePage(false);
        } else {
            super.onMenuClick(mid, v);
        }
    }

    /**
     * Does nothing until the detail has loaded spotBean. The share picture is the topic cover, or
     * an empty string if missing or on any exception. It is requested at 640x480 through
     * Util.toDip.
     */
    private void sharePage(boolean isFullVideo) {
        if (spotBean == null) {
            return;
        }
        String picUrl;
        try {
            if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
                picUrl = spotBean.getIndexPic().url;
            } else {
                picUrl = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            picUrl = "";
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
        // With shareTitleIsShowStatus on, the title reads "<status>:<title>", for example "<living
        // label>:<topic title>"; otherwise it is just the topic title.
        if (shareTitleIsShowStatus) {
            bundle.putString("title", spotStatus + ":" + spotBean.getTitle());
        } else {
            bundle.putString("title", spotBean.getTitle());
        }
        bundle.putString("content_url", getShareUrl());
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(picUrl, Util.toDip(640), Util.toDip(480)));
        // from_full_video is added only when share() was called in landscape.
        if (isFullVideo) {
            bundle.putString("from_full_video", "1");
        }
        bundle.putString(SHARE_BUNDLE_ID, sign);
        bundle.putString(SHARE_MODULE_ID, sign);
        bundle.putString(SHARE_COLUMN_ID, "");
        bundle.putString(SHARE_CONTENT_FROMID, topic_id);
        bundle.putBoolean("showCopyLink", true);
        bundle.putString("content_id", spotBean.getId());
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * When a share URL prefix is configured, a "spot_live" link is built for topic_id. If that
     * gives nothing, the topic's content_url is used, and then share_url.
     */
    private String getShareUrl() {
        String shareLink = "";
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            shareLink = ShareUtils.getShareLink("spot_live", topic_id, null, null);
        }
        if (Util.isEmpty(shareLink)) {
            if (!TextUtils.isEmpty(spotBean.getContent_url())) {
                shareLink = spotBean.getContent_url();
            } else {
                shareLink = spotBean.getShare_url();
            }
        }
        return shareLink;
    }


    /**
     * The back key closes the gift window if it is open; otherwise it goes through back(), which
     * leaves full screen first. The key is always consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mGiftWindow.isShowing()) {
                mGiftWindow.dismiss();
            } else {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The player's full-screen button only forces landscape; onConfigurationChanged then
     * rearranges the layout.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Uses the current orientation to tell sharePage whether the share came from the full-screen
     * player.
     */
    @Override
    public void share() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sharePage(true);
        } else {
            sharePage(false);
        }
    }

    /**
     * In full screen, back returns to portrait instead of leaving the screen; otherwise goBack
     * closes the activity.
     */
    @Override
    public void back() {
        if (videoPlayer.isFull()) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else
            goBack();
    }

    /**
     * Empty, so comment clicks from the player are not handled here; loadVideoUrl below is empty
     * as well.
     */
    @Override
    public void comment() {

    }

    @Override
    public void loadVideoUrl(final String url) {
    }

    @Override
    protected boolean notchAuto() {
        return true;
    }

    /**
     * Only the recharge request code matters here, and the balance is reloaded only when comments
     * and gifts are both on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQCODE_BALANCE_RECHARGE:
                if (openComment && openGift) {
                    if (mGiftWindow != null) {
                        mGiftWindow.updateBalance();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Landscape hides all interaction, closes the gift window, stops both handler loops and turns
     * off the player's interaction. If the cover is showing, it is resized to the swapped screen
     * size and the action bar is hidden. Portrait undoes each step, restarting the loops only when
     * comments are open, and reruns setReportAuthority.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // mCanL2R belongs to the swipe-back base class; it is off in landscape and back on in
            // portrait.
            mCanL2R = false;
            mGiftWindow.dismiss();
            Util.setVisibility(mSot11_detail_heart_layout, View.GONE);
            Util.setVisibility(mSpot11_detail_gift_anim, View.GONE);
            Util.setVisibility(mSot11_detail_zan_action, View.GONE);
            Util.setVisibility(mSot11_detail_gift_action, View.GONE);
            Util.setVisibility(mSot11_detail_comment_action, View.GONE);
            if (handler.hasMessages(GIFT_Heart_TIME)) {
                handler.removeMessages(GIFT_Heart_TIME);
            }
            if (isPersistFloat && handler.hasMessages(Heart_TIME)) {
                handler.removeMessages(Heart_TIME);
            }

            videoPlayer.setLiveInteractive(false);
            videoPlayer.onOrientationLandscape();
            // The image is resized only when it is visible, so a playing video keeps the size the
            // player set.
            if (mSot11_detail_img.getVisibility() == View.VISIBLE) {
                imgWidth = Variable.HEIGHT;
                imgHeight = Variable.WIDTH;
                setImageSize();
                actionBar.setHide_actionBar(true);
                actionBar.setVisibility(View.GONE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The footer buttons were hidden for landscape, so setReportAuthority shows the right
            // set again for the current page.
            mCanL2R = true;
            setReportAuthority();
            if (!handler.hasMessages(GIFT_Heart_TIME) && openComment) {
                handler.sendEmptyMessage(GIFT_Heart_TIME);
            }
            if (isPersistFloat && openComment && !handler.hasMessages(Heart_TIME)) {
                handler.sendEmptyMessage(Heart_TIME);
            }
            videoPlayer.setLiveInteractive(true);
            videoPlayer.onOrientationPortrait();
            if (mSot11_detail_img.getVisibility() == View.VISIBLE) {
                imgWidth = Variable.WIDTH;
                imgHeight = imgWidth * 9 / 16;
                setImageSize();
                actionBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Connects the player's gift toggle and the footer, remind, retry, tab-action, replay and
     * countdown clicks. Every call here dereferences videoPlayer, so initViews must already have
     * run.
     */
    private void setListener() {
        // Turning gifts on fetches new gifts right away if the chat page is showing, then shows
        // the animation area; turning them off hides it.
        videoPlayer.setOnGiftOPenListener(new VideoPlayerBase.OnGiftOPenListener() {
            @Override
            public void onGiftOPenListener(ToggleButton togBtn) {
                open_gift_state = togBtn.isChecked();
                if (open_gift_state) {
                    if (mSot11_detail_viewpager.getCurrentItem() == 1 && open_gift_state) {
                        getNewGiftData();
                    }
                    Util.setVisibility(mSpot11_detail_gift_anim, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot11_detail_gift_anim, View.GONE);
                }
            }
        });
        // Without a login token, login starts first. On success the detail is refetched (only when
        // a site_id is known), footer permissions are rerun, and both fragment lists are redrawn.
        mSot11_detail_comment_action.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context content) {
                            if (!Util.isEmpty(site_id)) {
                                getDetailData(false);
                            }
                            setFooterShow();
                            spotStyle6Detail1LiveFragment.getSpot11_detail_live_rv().getAdapter().notifyDataSetChanged();
                            spotStyle6Detail1ChatFragment.getSpot11_detail_chat_rv().getAdapter().notifyDataSetChanged();
                        }
                    });
                } else {
                    // The comment composer opens on the chat page when the user may not report or
                    // when the current page is not page 0. Otherwise, on page 0 with permission,
                    // the report screen opens. For example, page 2 always opens the composer.
                    boolean showReportList = (!hasReportAuthority && reportIsNeedPermission)
                            || (mSot11_detail_viewpager.getCurrentItem() != 0);
                    if (showReportList) {
                        mSot11_detail_viewpager.setCurrentItem(1);
                        sendMsg();
                    } else {
                        if (spotBean == null)
                            return;
                        Bundle bd = new Bundle();
                        bd.putString("tid", spotBean.getId());
                        bd.putString("title", spotBean.getTitle());
                        bd.putString("t_title", spotBean.getTitle());
                        bd.putString("prefx", spotBean.getTopic_prefix());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "SpotReport", null), "", "", bd);
                    }
                }
            }
        });

        // Opening gifts moves the pager to the chat page and shows the gift window (isHidden
        // false). Without a login, this happens after login succeeds.
        mSot11_detail_gift_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.spot_live_gift_login), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context content) {
                            if (!Util.isEmpty(site_id)) {
                                getDetailData(false);
                            }
                            mSot11_detail_viewpager.setCurrentItem(1);
                            setFooterShow();
                            initGiftByOnlineParams(false);
                        }
                    });
                } else {
                    mSot11_detail_viewpager.setCurrentItem(1);
                    initGiftByOnlineParams(false);
                }
            }
        });
        // Each tap floats one heart and adds 1 to xin_num_sync. The next syncHeartData posts the
        // difference.
        mSot11_detail_zan_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                mSot11_detail_heart_layout.addHeart();
                xin_num_sync++;
            }
        });
        // Needs a login; after login the full detail is reloaded with the progress view. The
        // remind call receives the current state and the start time, and its callback stores the
        // new state and redraws the button.
        mSot11_detail_remind_action.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context content) {
                            getDetailData(true);
                        }
                    });
                    return;
                }

                String url = ConfigureUtils.getUrl(api_data, "spot_notice_remind");
                SpotUtil.setSpotNoticeRemind(mContext, url, spotBean.getId(), remind_statue, spotBean.getStart_time(), new SpotRemindListener() {
                    @Override
                    public void setRemindStatue(boolean isRemind) {
                        remind_statue = isRemind;
                        setNoticeStatus();
                    }
                });
            }
        });

        // mFailureRetryText comes from the base class and may be null. When it exists, retry
        // reloads the detail with the progress view.
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    getDetailData(true);
                }
            });
        }
        mSpot11_detail_tab_action.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                switch (rightTabBtnDisplayStyle) {
                    case 0:
                        topView();
                        break;
                    case 1:
                        detailPopWindow();
                        break;
                    default:
                        topView();
                        break;
                }
            }
        });
        // Tapping the replay bar shown in collapsed mode expands the header again.
        mSpot11_detail_video_play_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                unfoldTopView();
            }
        });
        // On the countdown panel, a tap expands the header only when it is collapsed.
        mSot11_detail_notice_time_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (mSpot11_detail_tab_action.isSelected()) {
                    unfoldTopView();
                }
            }
        });
    }

    /**
     * Uses the tab action's selected state (collapsed) to choose between expanding and collapsing
     * the header.
     */
    private void topView() {
        if (mSpot11_detail_tab_action.isSelected()) {
            unfoldTopView();
        } else {
            packUpTopView();
        }
    }

    /**
     * Marks the header collapsed and shrinks its container to 120 dp. Before the start
     * (time_status 0), it only tightens the countdown text margins to 64 dp top and 2 dp bottom.
     * Otherwise it pauses any video, swaps it for the cover image and replay bar, and shows the
     * action bar.
     */
    private void packUpTopView() {
        mSpot11_detail_tab_action.setSelected(true);
        if (spotBean.getTime_status() == 0) {
            LinearLayout.LayoutParams mSot11_detail_notice_time_tv_params = (LinearLayout.LayoutParams) mSot11_detail_notice_time_tv.getLayoutParams();
            mSot11_detail_notice_time_tv_params.setMargins(0, Util.dip2px(64), 0, Util.dip2px(2));
            mSot11_detail_notice_time_tv.setLayoutParams(mSot11_detail_notice_time_tv_params);
        } else {
            if (!Util.isEmpty(videoUrl)) {
                videoPlayer.onPause();
                videoPlayer.showWithActionBar(null);
                Util.setVisibility(mSot11_detail_video_container, View.GONE);
                Util.setVisibility(mSpot11_detail_video_play_icon, View.VISIBLE);
                Util.setVisibility(mSpot11_detail_video_play_sign, View.VISIBLE);
            }
            Util.setVisibility(mSpot11_detail_video_play_view, View.VISIBLE);
            Util.setVisibility(mSot11_detail_img, View.VISIBLE);
            Util.setVisibility(actionBar, View.VISIBLE);
        }
        ViewGroup.LayoutParams layoutParams = mSot11_detail_video_container_view.getLayoutParams();
        layoutParams.height = Util.dip2px(120);
        mSot11_detail_video_container_view.setLayoutParams(layoutParams);
    }

    /**
     * Reverses packUpTopView: the header is marked expanded and its height returns to
     * WRAP_CONTENT. Countdown margins go back to 85 dp and 10 dp. When there is a video URL, the
     * player resumes and hides the cover.
     */
    private void unfoldTopView() {
        mSpot11_detail_tab_action.setSelected(false);
        if (spotBean.getTime_status() == 0) {
            LinearLayout.LayoutParams mSot11_detail_notice_time_tv_params = (LinearLayout.LayoutParams) mSot11_detail_notice_time_tv.getLayoutParams();
            mSot11_detail_notice_time_tv_params.setMargins(0, Util.dip2px(85), 0, Util.dip2px(10));
            mSot11_detail_notice_time_tv.setLayoutParams(mSot11_detail_notice_time_tv_params);
        } else {
            if (!Util.isEmpty(videoUrl)) {
                videoPlayer.onResume();
                videoPlayer.showWithActionBar(actionBar);
                Util.setVisibility(mSot11_detail_video_container, View.VISIBLE);
                Util.setVisibility(mSot11_detail_img, View.GONE);
            }
            Util.setVisibility(mSpot11_detail_video_play_view, View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = mSot11_detail_video_container_view.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mSot11_detail_video_container_view.setLayoutParams(layoutParams);
    }

    /**
     * Toggles the brief popup, using the tab action's selected state as "open". The popup is full
     * width and runs from the button's screen y down to the screen bottom, less a visible
     * navigation bar. For example, height 2000, y 700 and a 120 nav bar give 1180.
     */
    private void detailPopWindow() {
        int[] location = new int[2];
        mSpot11_detail_tab_action.getLocationOnScreen(location);
        if (mSpot11_detail_tab_action.isSelected()) {
            popupWindow.dismiss();
            mSpot11_detail_tab_action.setSelected(false);
        } else {
            View view = createContent();
            int height = 0;
            if (ScreenUtil.isNavigationBarShow(this)) {
                height = ScreenUtil.getNavigationBarHeight(mContext);
            }
            popupWindow = new PopupWindow(view, Variable.WIDTH, Variable.HEIGHT - location[1] - height, false);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popupAnimation);
            // 0xffffff has alpha 0, so this background is fully transparent.
            ColorDrawable dw = new ColorDrawable(0xffffff);
            popupWindow.setBackgroundDrawable(dw);
            // Dismissing by any route, whether the placeholder tap, back or an outside touch,
            // clears the selected state so the next click opens the popup again.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mSpot11_detail_tab_action.setSelected(false);
                }
            });
            // Drops the popup below the header container so it covers the pager.
            popupWindow.showAsDropDown(mSot11_detail_video_container_view);
            mSpot11_detail_tab_action.setSelected(true);
        }
    }

    /**
     * Loads the picture at imgWidth by imgHeight. A tap opens the image viewer with the same URL,
     * and each call replaces the earlier click listener.
     */
    private void loadDetailImg(final String detailUrl) {
        ImageLoaderUtil.loadingImg(mContext, mSot11_detail_img, ImageLoaderUtil.setImageLoadMap(detailUrl,
                ImageLoaderUtil.loading_400, imgWidth, imgHeight,
                imgWidth, imgHeight), null);
        mSot11_detail_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bd = new Bundle();
                bd.putSerializable("url", detailUrl);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bd);
            }
        });
    }

    /**
     * Inflates the popup body with the topic title. If the brief is empty, an empty-state view
     * with the fixed text "暂无简介" ("no introduction yet") is shown in place of the scrolling brief.
     * Tapping the placeholder area closes the popup.
     */
    private View createContent() {
        View bottomLayout = LayoutInflater.from(mContext).inflate(R.layout.spot11_detail_brief_pop, null);
        TextView mSot11_detail_title_tv_popup = (TextView) bottomLayout.findViewById(R.id.tv_spot11_detail_title_popup);
        Util.setText(mSot11_detail_title_tv_popup, spotBean.getTitle());
        View mSot11_detail_brief_placeholder_popup = bottomLayout.findViewById(R.id.view_spot11_detail_placeholder_popup);
        mSot11_detail_brief_placeholder_popup.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                popupWindow.dismiss();
            }
        });
        TextView textView = (TextView) bottomLayout.findViewById(R.id.spot11_detail_brief_tv);
        ScrollView scrollView = (ScrollView) bottomLayout.findViewById(R.id.spot11_detail_brief_sv);
        RelativeLayout relativeLayout = (RelativeLayout) bottomLayout.findViewById(R.id.empty_layout);
        TextView emptyTextView = (TextView) bottomLayout.findViewById(R.id.empty_layout_text);
        emptyTextView.setText("暂无简介");
        if (TextUtils.isEmpty(spotBean.getBrief())) {
            relativeLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            textView.setText(spotBean.getBrief());
        }
        return bottomLayout;
    }

    /**
     * When a reminder is set, the button shows the "set" text in grey with the off outline. When
     * none is set, it shows the "remind me" text in the theme colour with the on outline.
     */
    private void setNoticeStatus() {
        if (remind_statue) {
            mSot11_detail_remind_action.setText(ResourceUtils.getString(R.string.spot11_notice_remind_action1));
            mSot11_detail_remind_action.setTextColor(0xffb7b7b7);
            mSot11_detail_remind_action.setBackground(subscribeOFF);
        } else {
            mSot11_detail_remind_action.setText(ResourceUtils.getString(R.string.spot11_notice_remind_action0));
            mSot11_detail_remind_action.setTextColor(mainColor);
            mSot11_detail_remind_action.setBackground(subscribeOn);
        }
    }

    /**
     * True from sendMsg until the "finishComment" event. While it is true, onPause and onStop
     * leave the player running.
     */
    private boolean isGotoCommentPage;

    /**
     * Opens the comment composer for this topic with request code 111 and the statistics bean,
     * after setting the flag that keeps the video playing.
     */
    private void sendMsg() {
        if (topic_id == null)
            return;
        isGotoCommentPage = true;
        Bundle bd = new Bundle();
        bd.putString("topic_id", topic_id);
        bd.putBoolean("sendComment", true);
        bd.putSerializable("statiscsBean",statisticsShareBean);
        String url = "Spot4CreateComment";
        Go2Util.startDetailActivityForResult(mContext, sign, url, null, bd, 111);
    }

    //判断是否有举报权限
    private void getPermission() {
        // No token, no request: hasReportAuthority keeps its current value, and the footer is not
        // refreshed here.
        if(Util.isEmpty(Variable.SETTING_USER_TOKEN)){
            return;
        }
        // Both the success path and the error path rerun setReportAuthority; on error the previous
        // hasReportAuthority is kept.
        String url = ConfigureUtils.getUrl(api_data, "plus_get_live_report_right");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                hasReportAuthority = SpotJsonUtil.isHasReportPermission(content);
                setReportAuthority();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errStr) {
                setReportAuthority();
            }
        });
    }

    /**
     * Works out report permission for a logged-in user. With spotReport on and
     * Variable.TUWENOL_SORT_ID equal to the topic's sid, permission is granted at once; otherwise
     * it is reset and requested from the server. A guest only gets the footer refreshed.
     */
    private void setFooterShow() {
        if(!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
            if (spotReport) {
                if (!Util.isEmpty(Variable.TUWENOL_SORT_ID) && TextUtils.equals(spotBean.getSid(), Variable.TUWENOL_SORT_ID)) {
                    hasReportAuthority = true;
                    setReportAuthority();
                } else {
                    hasReportAuthority = false;
                    getPermission();
                }
            } else {
                getPermission();
            }
        }else{
            setReportAuthority();
        }
    }


    /**
     * Page 0 (live) may show the report button. Page 1 (chat) shows the comment footer. Page 2
     * (recommend) shows the same footer but always hides the comment button.
     */
    private void setReportAuthority() {
        switch (mSot11_detail_viewpager.getCurrentItem()) {
            case 0:
                showReport();
                break;
            case 1:
                showCommnet();
                break;
            case 2:
                showCommnet();
                Util.setVisibility(mSot11_detail_comment_action, View.GONE);
                break;
        }
    }

    /**
     * Without report permission, when it is required, page 0 gets the comment footer minus the
     * comment button. Otherwise all buttons show, and gifts appear only when comments and gifts
     * are both open.
     */
    private void showReport() {
        if (!hasReportAuthority && reportIsNeedPermission) {
            showCommnet();
            Util.setVisibility(mSot11_detail_comment_action, View.GONE);
        } else {
            Util.setVisibility(mSot11_detail_zan_action, View.VISIBLE);
            Util.setVisibility(mSot11_detail_gift_action, View.VISIBLE);
            Util.setVisibility(mSot11_detail_comment_action, View.VISIBLE);
            Util.setVisibility(mSot11_detail_heart_layout, View.VISIBLE);
            if (openComment && openGift) {
                showBottonGift();
            } else {
                hideBottonGift();
            }
        }

    }

    /**
     * With comments closed, every footer item and the player's gift control are hidden and the
     * pager loses its bottom padding. With comments open, all buttons show and openGift decides
     * the gift parts.
     */
    private void showCommnet() {
        if (openComment) {
            Util.setVisibility(mSot11_detail_zan_action, View.VISIBLE);
            Util.setVisibility(mSot11_detail_gift_action, View.VISIBLE);
            Util.setVisibility(mSot11_detail_comment_action, View.VISIBLE);
            Util.setVisibility(mSot11_detail_heart_layout, View.VISIBLE);
            if (openGift) {
                showBottonGift();
            } else {
                hideBottonGift();
            }
        } else {
            // With comments closed, the pager's padding is set to zero on all sides.
            mSot11_detail_viewpager.setPadding(0, 0, 0, 0);
            videoPlayer.hideGift();
            Util.setVisibility(mSot11_detail_zan_action, View.GONE);
            Util.setVisibility(mSot11_detail_gift_action, View.GONE);
            Util.setVisibility(mSot11_detail_comment_action, View.GONE);
            Util.setVisibility(mSot11_detail_heart_layout, View.GONE);
            Util.setVisibility(mSpot11_detail_gift_anim, View.GONE);
        }
    }

    /**
     * Shows the gift button and the player's gift control; the animation area follows
     * open_gift_state. For a logged-in user it also loads the currency type and preloads the gift
     * list without opening the window (isHidden true).
     */
    private void showBottonGift() {
        videoPlayer.showGift();
        Util.setVisibility(mSot11_detail_gift_action, View.VISIBLE);
        if (open_gift_state) {
            Util.setVisibility(mSpot11_detail_gift_anim, View.VISIBLE);
        } else {
            Util.setVisibility(mSpot11_detail_gift_anim, View.GONE);
        }
        if (!Util.isEmpty(Variable.SETTING_USER_ID)) {
            SpotApiUtils.initCurrenyType(mContext);
            initGiftByOnlineParams(true);
        }
    }

    private void hideBottonGift() {
        videoPlayer.hideGift();
        Util.setVisibility(mSot11_detail_gift_action, View.GONE);
        Util.setVisibility(mSpot11_detail_gift_anim, View.GONE);
    }

    /**
     * Builds the URL from the configured get_detail_plus prefix plus topic_id, and reads any
     * cached copy first. A valid response is saved to the cache and rendered. A network error
     * renders the cached copy as a first load; with no cache, the failure view is shown.
     */
    private void getDetailData(final boolean is_showProgress) {
        if (is_showProgress) {
            showProgressView(false, mSot11_detail_view);
        }
        detailUrl = ConfigureUtils.getMultiValue(api_data, "get_detail_plus", "") + topic_id;
        detailUrl = ConfigureUtils.getUrl(detailUrl);
        // Read before the request so the error callback can fall back to it.
        final DBDetailBean detailBean = Util.find(fdb, DBDetailBean.class, detailUrl);

        mDataRequestUtil.request(detailUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    final String error_code = JsonUtil.parseJsonBykey(obj, "error_code");
                    final String data = JsonUtil.parseJsonBykey(obj, "data");
                    // An invalid payload or a non-OK error_code shows the failure view. The cache
                    // is not updated and the earlier view state is kept.
                    if (!ValidateHelper.isHogeValidData(mActivity, data, error_code, false)) {
                        showLoadingFailureContainer(false, mSot11_detail_view);
                        return;
                    }
                    Util.save(fdb, DBDetailBean.class, data, detailUrl);
                    setData2View(data, is_showProgress);
                    showContentView(false, mSot11_detail_view);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errStr) {
                if (detailBean != null) {
                    setData2View(detailBean.getData(), true);
                    showContentView(false, mSot11_detail_view);
                } else {
                    Util.setVisibility(mSot11_detail_heart_layout,View.GONE);
                    showLoadingFailureContainer(false, mSot11_detail_view);
                }
            }
        });

    }

    /**
     * Parses spotBean and always refreshes the subscription bar. Everything else, including the
     * title, statistics, comment and gift flags, the header mode and the pager, runs only on a
     * first load or after the countdown ended. Login refreshes that pass false stop after the
     * subscription bar. When isrecreate is set, the pager is not rebuilt.
     */
    private void setData2View(final String data, boolean is_showProgress) {

        try {
            JSONObject dataObj = new JSONObject(data);
            spotBean = SpotJsonUtil.getSpotDetail(dataObj, true);
            // A null bean shows the failure view and stops. A JSON error only prints a stack trace
            // and carries on with whatever spotBean already held.
            if (spotBean == null) {
                showLoadingFailureContainer(false, mSot11_detail_view);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setSubscribeData();
        if (is_showProgress||isrecreate) {
            // The delayed credit task is scheduled at most once per activity. For example,
            // twliveCreditAfterSeconds = 10 fires it after 10000 ms, and it runs on the UI thread.
            // onDestroy cancels it if it is still stored.
            if(scheduledTaskAddPoints == null){
                scheduledTaskAddPoints = ThreadPoolUtil.executeScheduledThread(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CCMemberCreditUtil.creditOprationWithParam("twlive",topic_id,null);
                            }
                        });
                    }
                }, twliveCreditAfterSeconds * 1000);
            }
            // White, single-line, ellipsized 18sp title, 60 dp narrower than the screen and
            // centred. It shows whenever the action bar is visible over a cover image.
            TextView title = Util.getNewTextView(mContext);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setMaxLines(1);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setTextColor(0xffffffff);
            title.setTextSize(18);
            title.setText(spotBean.getTitle());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.toDip(60), Util.toDip(40));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            title.setLayoutParams(layoutParams);
            actionBar.setTitleView(title);
            // The statistics bean is built from the topic and reporting starts. onStop stops it,
            // and onStart restarts it with the same bean.
            statisticsShareBean = SpotUtil.getCloudBean(spotBean);
            onStatisticsAction();
            // is_comment "1" turns comments on and restarts the gift and heart poll at once;
            // removing any pending message first prevents a second loop. With isPersistFloat, the
            // 300 ms floating-heart loop restarts as well.
            if (TextUtils.equals("1", spotBean.getIs_comment())) {//判断是否开启评论
                openComment = true;
                if (handler.hasMessages(GIFT_Heart_TIME)) {
                    handler.removeMessages(GIFT_Heart_TIME);
                }
                handler.sendEmptyMessage(GIFT_Heart_TIME);
                if (isPersistFloat) {
                    if (handler.hasMessages(Heart_TIME)) {
                        handler.removeMessages(Heart_TIME);
                    }
                    handler.sendEmptyMessage(Heart_TIME);
                }
            } else {
                openComment = false;
            }
            // is_reward "1" turns gifts on. showReport and showCommnet use this flag together with
            // openComment.
            if (TextUtils.equals("1", spotBean.getIs_reward())) {//判断是否开启礼物打赏
                openGift = true;
            } else {
                openGift = false;
            }
            // Runs after both flags are set, because the footer visibility it triggers reads them.
            setFooterShow();
            channel_id = spotBean.getId();
            isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());
            // time_status 0 is a notice, 1 is live (the seek bar is hidden) and 2 is a recording
            // (the seek bar is shown). Any other value leaves spotStatus unchanged.
            if (spotBean.getTime_status() == 0) {
                spotStatus = ResourceUtils.getString(R.string.spot_notice);
            } else if (spotBean.getTime_status() == 1) {
                spotStatus = ResourceUtils.getString(R.string.spot_living);
                videoPlayer.hidderSeekBarPlayBack(true);
            } else if (spotBean.getTime_status() == 2) {
                spotStatus = ResourceUtils.getString(R.string.spot_record);
                videoPlayer.hidderSeekBarPlayBack(false);
            }

            infos = spotBean.getSpot_live_infos();
            // Live and recorded topics always get the video or image header. A notice gets it only
            // when it has streams and showLiveDetailNotice is off; otherwise the countdown panel
            // is used.
            if (spotBean.getTime_status() == 1 || spotBean.getTime_status() == 2) {
                setVideoOrImageView();
            } else if (infos != null && infos.size() > 0 && !showLiveDetailNotice) {
                setVideoOrImageView();
            } else {
                setNoticeView();
            }
            // A reload triggered by the countdown reaching zero stops here, so the existing pager
            // and fragments are kept.
            if(isrecreate){
                return;
            }
            setPagerView();
        }

    }

    /**
     * With no subscription data or an empty site id, the subscription bar is hidden and the tabs
     * show immediately. Otherwise both bars are filled, the animations swap the large bar for the
     * compact bar plus tabs, and both subscribe buttons and both avatars/bars open actions for
     * this site.
     */
    private void setSubscribeData() {
        if (spotBean.getSubscribe() == null||TextUtils.isEmpty(spotBean.getSubscribe().getSite_id())) {
            Util.setVisibility(mSpot11_detail_subscription_view, View.GONE);
            Util.setVisibility(mSot11_detail_tab_groupview, View.VISIBLE);
        }else{
            Util.setVisibility(mSpot11_detail_subscription_view, View.VISIBLE);
            final SpotSubscribeBean subscribeBean = spotBean.getSubscribe();
            // The subscription's site id is stored for gift requests, the "harvest" page links and
            // the login callbacks that refetch detail only when it is non-empty.
            site_id = subscribeBean.getSite_id();
            ImageLoaderUtil.loadingImg(mContext, subscribeBean.getIndexpic(), mSpot11_detail_subscription_avatar, Util.dip2px(23), Util.dip2px(23));
            ImageLoaderUtil.loadingImg(mContext, subscribeBean.getIndexpic(), mSpot11_detail_subscription_avatar0, Util.dip2px(23), Util.dip2px(23));
            Util.setText(mSpot11_detail_subscription_name, subscribeBean.getName());
            isSubscribe = TextUtils.equals(subscribeBean.getIs_subscribe(), "1");
            setSubscribeActionView(isSubscribe);
            // The participant count is shown with a fixed Chinese suffix meaning "people taking
            // part".
            spot11_detail_subscription_click_num.setText(spotBean.getClickCount()+"人参与");
            mSpot11_detail_subscription_view.startAnimation(subscription_dismiss_anim);
            mSpot11_detail_subscription_view0.startAnimation(subscription_show_anim);
            mSot11_detail_tab_groupview.startAnimation(tab_show_anim);
            mSpot11_detail_subscription_action.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    subscriptionAction(subscribeBean);
                }
            });
            mSpot11_detail_subscription_action0.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    subscriptionAction(subscribeBean);
                }
            });
            mSpot11_detail_subscription_view.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", site_id);
                    Go2Util.goTo(mContext, Go2Util.join("harvest", "", params), null, null, null);
                }
            });
            mSpot11_detail_subscription_avatar0.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", site_id);
                    Go2Util.goTo(mContext, Go2Util.join("harvest", "", params), null, null, null);
                }
            });
        }
    }

    /**
     * Starts a subscribe or unsubscribe based on isSubscribe, sending the site id, sign, this
     * class name and the configured action URL. Only the success callback updates the state; start
     * and error leave both buttons unchanged.
     */
    private void subscriptionAction(SpotSubscribeBean subscribeBean) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSubsbried", isSubscribe);
        bundle.putString("id", subscribeBean.getSite_id());
        bundle.putString("sign", sign);
        bundle.putString("className", mContext.getClass().getName());
        bundle.putString("baseUrl", ConfigureUtils.getUrl(api_data, "get_subscribe_action"));
        SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
            @Override
            public void startSubscribe(boolean subscribed) {
            }

            @Override
            public void subscribeSuccess(boolean subscribed, String response) {
                isSubscribe = subscribed;
                setSubscribeActionView(isSubscribe);
            }

            @Override
            public void subscribeError(boolean subscribe, String error) {
            }
        });
    }
    /**
     * Outlines built in initViews: subscribeOn uses mainColor and subscribeOFF uses grey. They are
     * shared by the subscribe and remind buttons.
     */
    private Drawable subscribeOn, subscribeOFF;

    /**
     * Keeps the full and compact subscribe buttons identical. Subscribed shows the grey
     * "subscribed" look; not subscribed shows the theme-coloured "subscribe" look.
     */
    private void setSubscribeActionView(boolean subscribe) {
        if (subscribe) {
            mSpot11_detail_subscription_action.setText(ResourceUtils.getString(R.string.spot11_subscribe_action1));
            mSpot11_detail_subscription_action.setTextColor(0xffb7b7b7);
            mSpot11_detail_subscription_action.setBackground(subscribeOFF);
            mSpot11_detail_subscription_action0.setText(ResourceUtils.getString(R.string.spot11_subscribe_action1));
            mSpot11_detail_subscription_action0.setTextColor(0xffb7b7b7);
            mSpot11_detail_subscription_action0.setBackground(subscribeOFF);
        } else {
            mSpot11_detail_subscription_action.setText(ResourceUtils.getString(R.string.spot11_subscribe_action0));
            mSpot11_detail_subscription_action.setTextColor(mainColor);
            mSpot11_detail_subscription_action.setBackground(subscribeOn);
            mSpot11_detail_subscription_action0.setText(ResourceUtils.getString(R.string.spot11_subscribe_action0));
            mSpot11_detail_subscription_action0.setTextColor(mainColor);
            mSpot11_detail_subscription_action0.setBackground(subscribeOn);
        }
    }

    /**
     * Countdown target in milliseconds, parsed in setNoticeView and read every second by
     * noticeStartTimes.
     */
    private long startTime;
    private int rightTabBtnDisplayStyle;
    private boolean showLiveDetailNotice;

    /**
     * Hides the countdown panel. With streams, it shows the player with the action bar tied to it
     * and plays them through setVideoDatas. Without streams, the header becomes the topic cover,
     * or is left empty when there is none.
     */
    private void setVideoOrImageView() {
        Util.setVisibility(mSot11_detail_notice_time_view, View.GONE);
        if (infos != null && infos.size() > 0) {
            Util.setVisibility(mSot11_detail_video_container, View.VISIBLE);
            Util.setVisibility(mSot11_detail_img, View.GONE);
            Util.setVisibility(actionBar, View.GONE);
            videoPlayer.setAutoRoate(true);
            videoPlayer.setDissActionbarAnim(false);
            videoPlayer.showWithActionBar(actionBar);
            // Background play stores the title, brief and logo in shared preferences for the
            // notification, then shows it in playing state (0). SpotBarBroadcastReceiver uses the
            // same notification.
            if (playerBack) {
                videoPlayer.setPlayerBack(true);
                mRadioNotification = new RadioNotification(this);
                mSharedPreferenceService.put("live_play_program", spotBean.getTitle());
                mSharedPreferenceService.put("live_play_name", spotBean.getBrief());
                if (spotBean.getIndexPic() != null) {
                    mSharedPreferenceService.put("live_play_logo", spotBean.getIndexPic().getUrl());
                }
                mRadioNotification.showSpot(this, 0, "live", sign + "/ModSpotStyle10Detail1");
            }
            setVideoDatas();
        } else {
            Util.setVisibility(mSot11_detail_video_container, View.GONE);
            if (spotBean.getIndexPic() != null) {
                goDetailImg(spotBean.getIndexPic().getUrl());
            } else {
                goDetailImg("");
            }
        }
    }

    /**
     * Runs the one-second countdown; set by noticeStartTimes and released when the target is
     * reached or in onDestroy.
     */
    private ScheduledExecutorService scheduledExecutorServiceNotice;
    private Future<String> scheduledTaskAddPoints;
    /**
     * Gift poll and heart sync interval (30000 ms). HEART_RATE is the floating-heart interval (300
     * ms).
     */
    private static final int PERIOD_TIME = 30*1000;
    private static final int HEART_RATE = 300;
    /**
     * Set once the countdown reaches zero. It stops setNoticeStartDate from triggering another
     * reload, and it makes setData2View redo the header without rebuilding the pager.
     */
    private boolean isrecreate = false;

    /**
     * Shows the cover and countdown panel in place of the player and draws the remind button from
     * is_open_remind == 1. If a start time exists, it starts the one-second countdown. The cover
     * is then loaded and blurred off the UI thread before being set.
     */
    private void setNoticeView() {
        Util.setVisibility(mSot11_detail_video_container, View.GONE);
        Util.setVisibility(actionBar, View.VISIBLE);
        Util.setVisibility(this.mSot11_detail_img, View.VISIBLE);
        Util.setVisibility(mSot11_detail_notice_time_view, View.VISIBLE);
        remind_statue = spotBean.getIs_open_remind() == 1;
        setNoticeStatus();

        String start_time = spotBean.getStart_time();
        if (!Util.isEmpty(start_time)) {//剩余时间
            // A 10-character start time is taken as seconds and padded with "000" into
            // milliseconds, which multiplies it by 1000. Other lengths are used as they are.
            if (start_time.length() == 10) {
                start_time += "000";
            }
            startTime = ConvertUtils.toLong(start_time);

            setNoticeStartDate(startTime);
            noticeStartTimes();
        }
        if (spotBean.getIndexPic() != null) {
            // The callback receives the loaded bitmap. Blurring runs on a pooled thread, and only
            // setImageBitmap returns to the UI thread.
            ImageLoaderUtil.loadingImg(mContext, mSot11_detail_img, ImageLoaderUtil.setImageLoadMap(spotBean.getIndexPic().getUrl(), ImageLoaderUtil.loading_400, imgWidth, imgHeight,imgWidth,imgHeight), new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(final T bitmap) {
                    final Bitmap mSpot5_detail_icon_bitmap = (Bitmap) bitmap;
                    ThreadPoolUtil.executeCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap processBitmap = FastBlurUtil.toBlur(mSpot5_detail_icon_bitmap, 1);
                            ModSpotStyle11LiveDetailActivity.this.mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSot11_detail_img.setImageBitmap(processBitmap);
                                }
                            });
                        }
                    });

                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }

    /**
     * Refreshes the countdown text every 1000 ms after a 1000 ms delay. Each tick hops to the UI
     * thread because it sets a TextView. If scheduling throws, any executor that was created is
     * released.
     */
    private void noticeStartTimes() {
        try {
            scheduledExecutorServiceNotice = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setNoticeStartDate(startTime);
                        }
                    });
                }
            }, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            if (scheduledExecutorServiceNotice != null) {
                ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
                scheduledExecutorServiceNotice = null;
            }
        }
    }

    /**
     * Milliseconds left until startTime. It is static, so it is shared by every instance of this
     * activity.
     */
    private static long timer;

    /**
     * Formats the time left as hours, minutes and seconds. A curr of zero or less, or any
     * exception, shows 0:0:0. When the time first runs out, it stops the countdown, sets
     * isrecreate and reloads the detail without the progress view, so a started topic switches to
     * its video header.
     */
    public void setNoticeStartDate(long curr) {
        String noticeString = String.format(ResourceUtils.getString(R.string.spot11_detail1_notice_time), 0, 0, 0);
        try {
            if (curr > 0) {
                timer = curr  - System.currentTimeMillis();
                if (timer <= 0&&!isrecreate) {
                    if (scheduledExecutorServiceNotice != null) {
                        ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
                        scheduledExecutorServiceNotice = null;
                    }
                    isrecreate = true;
                    getDetailData(false);
                    return;
                }
                // Hours can go past 24. For timer = 3725000 ms, that is 3725 s, so hours = 1,
                // minute = (3725 - 3600) / 60 = 2 and second = 3725 - (60 + 2) * 60 = 5.
                int hours = (int) (timer / 1000) / 3600; //剩余小时
                int minute = (int) ((timer / 1000 - hours * 3600) / 60); //剩余分钟
                int second = (int) (timer / 1000 - (hours * 60 + minute) * 60); //剩余秒数
                noticeString = String.format(ResourceUtils.getString(R.string.spot11_detail1_notice_time), hours, minute, second);
            }
        } catch (Exception e) {
            noticeString = String.format(ResourceUtils.getString(R.string.spot11_detail1_notice_time), 0, 0, 0);
        } finally {//无论有没有异常都会执行
            mSot11_detail_notice_time_tv.setText(noticeString);
        }
    }

    /**
     * A non-empty URL shows the image and action bar and loads it; an empty one hides both.
     */
    private void goDetailImg(String tempUrl) {
        if (!Util.isEmpty(tempUrl)) {
            Util.setVisibility(actionBar, View.VISIBLE);
            Util.setVisibility(mSot11_detail_img, View.VISIBLE);
            loadDetailImg(tempUrl);
        } else {
            Util.setVisibility(actionBar, View.GONE);
            Util.setVisibility(mSot11_detail_img, View.GONE);
        }
    }


    /**
     * Handles events from the fragments and other screens, each filtered by this module's sign
     * except "share_jifen". Page dots, stream switches, danmaku, the end of commenting and share
     * credit are all driven from here.
     */
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);

        // A new report or message lights the dot on tab 0 or tab 1, but only when that tab is not
        // the current page. The object is cast to Boolean.
        if (EventUtil.isEvent(event, sign, "hasnewreport") && (Boolean) event.object) {
            if (mSot11_detail_viewpager.getCurrentItem() != 0) {
                Util.setVisibility(spot11_detail_acb_tab0_sign, View.VISIBLE);
            }
        }

        if (EventUtil.isEvent(event, sign, "hasnewmessage") && (Boolean) event.object) {
            if (mSot11_detail_viewpager.getCurrentItem() != 1) {
                Util.setVisibility(spot11_detail_acb_tab1_sign, View.VISIBLE);
            }
        }
        // The event's Integer becomes the stream index; loadVideo ignores it if it is out of
        // range.
        if (EventUtil.isEvent(event, sign, "refresh_spot_program")){
            currentPlayerIndex = (Integer) event.object;
            loadVideo();
        }
        if (EventUtil.isEvent(event,sign,"DanMu_Content")){
            sendDanMu(event);
        }
        if (EventUtil.isEvent(event,sign,"finishComment")){
            isGotoCommentPage = false;
        }
        if (EventUtil.isEvent(event,"share_jifen","share_jifen")){
            goShare = true;
        }
    }
    private boolean goShare;

    private int danmusendcolor;

    /**
     * Shows a chat message as a danmaku in one of five colours picked at random. A null message is
     * ignored.
     */
    private void sendDanMu(EventBean eventBean) {
        Spot4LiveMessageBean newsContentBean = (Spot4LiveMessageBean) eventBean.object;
        if (newsContentBean != null) {
            danmusendcolor = Color.WHITE;
            // nextInt(5) + 1 gives 1 to 5, one case each.
            int ranColor = randomColor.nextInt(5) + 1;
            switch (ranColor) {
                case 1:
                    danmusendcolor = Color.WHITE;
                    break;
                case 2:
                    danmusendcolor = Color.RED;
                    break;
                case 3:
                    danmusendcolor = Color.YELLOW;
                    break;
                case 4:
                    danmusendcolor = Color.BLUE;
                    break;
                case 5:
                    danmusendcolor = Color.GREEN;
                    break;
                default:
                    danmusendcolor = Color.WHITE;
                    break;
            }
            // Passes the text, the 5-dip value from Util.toDip, size 16, the chosen colour and
            // danmakuUtil's current position to addDanmaku.
            danmakuUtil.addDanmaku(newsContentBean.getContent(), 1, Util.toDip(5), false, true, danmakuUtil.getCurrentPosition(), 16, danmusendcolor);
        }
    }

    /**
     * The player pauses unless background play or the comment composer is active. Both handler
     * loops always stop here, and onResume restarts them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!playerBack && !isGotoCommentPage) {
            videoPlayer.onPause();
        }
        if (handler.hasMessages(GIFT_Heart_TIME)) {
            handler.removeMessages(GIFT_Heart_TIME);
        }
        if (isPersistFloat && handler.hasMessages(Heart_TIME)) {
            handler.removeMessages(Heart_TIME);
        }
    }

    /**
     * Receives playback commands from the background-play notification. "pause" pauses and
     * switches the notification to its paused form (1). "playing" resumes and shows the playing
     * form (0). "stop" pauses and removes the notification. Other states are ignored, and nothing
     * happens once videoPlayer is null.
     */
    private class SpotBarBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (videoPlayer != null) {
                String str = intent.getStringExtra("state");
                if (TextUtils.equals("pause", str)) {
                    videoPlayer.onPause();
                    mRadioNotification.showSpot(mContext, 1, "live", sign + "/ModSpotStyle10Detail1");
                } else if (TextUtils.equals("playing", str)) {
                    videoPlayer.onResume();
                    mRadioNotification.showSpot(mContext, 0, "live", sign + "/ModSpotStyle10Detail1");
                } else if (TextUtils.equals("stop", str)) {
                    videoPlayer.onPause();
                    mRadioNotification.remove();
                }
            }
        }
    }

    private RadioNotification mRadioNotification;
    private SpotBarBroadcastReceiver spotBarReceiver;
    /**
     * Handler message codes: 0 is the 30-second gift and heart sync, 1 is the 300 ms
     * floating-heart loop, and 2 is a single heart queued by syncHeartData.
     */
    public static final int GIFT_Heart_TIME = 0;
    public static final int Heart_TIME = 1;
    public static final int Heart_Add = 2;

    /**
     * start_xin_number is the local heart count already posted to the server. xin_num_sync is the
     * local count including new taps. Their difference is what the next sync posts.
     */
    private int start_xin_number = 0;
    private int xin_num_sync = 0;
    /**
     * Built on the thread that creates the activity, so messages run on the main thread. onDestroy
     * clears it and sets it to null, so later code checks for null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick fetches new gifts only when the chat page is showing and gifts are on,
                // syncs hearts, queues the next tick 30 s later, and refreshes the gift balance
                // when comments and gifts are open.
                case GIFT_Heart_TIME:
                    if (mSot11_detail_viewpager.getCurrentItem() == 1 && open_gift_state) {
                        getNewGiftData();
                    }
                    syncHeartData();
                    handler.sendEmptyMessageDelayed(GIFT_Heart_TIME, PERIOD_TIME);
                    if (openComment && openGift && mGiftWindow != null) {
                        mGiftWindow.updateBalance();
                    }
                    break;
                // Keeps floating one heart every 300 ms until a removeMessages call in onPause,
                // landscape or a reload stops it.
                case Heart_TIME:
                    mSot11_detail_heart_layout.addHeart();
                    handler.sendEmptyMessageDelayed(Heart_TIME, HEART_RATE);
                    break;
                case Heart_Add:
                    if (mSot11_detail_heart_layout != null) {
                        mSot11_detail_heart_layout.addHeart();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Posts the taps made since the last sync, or 0 if there are none. The server's total is then
     * played as extra hearts and becomes the new baseline. For example, with start 4 and local 7,
     * the post is 3 and the baseline becomes 7.
     */
    private void syncHeartData() {
        int postCount = 0;
        if (xin_num_sync != start_xin_number) {
            postCount = xin_num_sync - start_xin_number;
            start_xin_number = xin_num_sync;
        }
        if (heartSyncUrl == null) {
            heartSyncUrl = ConfigureUtils.getUrl(api_data, "spot_new_heart_sync");
        }
        SpotUtil.getNewHeartSync(mContext, heartSyncUrl, topic_id, postCount, new SpotNewHeartSyncListener() {

            @Override
            public void spotNewHeartSync(int count) {
                // A non-positive total, or a handler already cleared by onDestroy, leaves the
                // counters unchanged.
                if (count <= 0 || handler == null) {
                    return;
                }
                // Only hearts beyond the local count are animated, capped at 20. For example, a
                // total of 15 against a local 7 gives 8 hearts, queued 200 ms apart from 200 to
                // 1600 ms. A total of 40 against 7 is capped at 20.
                int add = count - xin_num_sync;
                if (add <= 0) {
                    return;
                }
                if (add > 20) {
                    add = 20;
                }
                for (int i = 0; i < add; i++) {
                    handler.sendEmptyMessageDelayed(Heart_Add, (i + 1) * 200);
                }
                // Both counters jump to the server total, so the next sync posts only taps made
                // after this point.
                start_xin_number = count;
                xin_num_sync = count;
            }


        });
    }

    /**
     * Keys made of sender id plus create time for gifts this user sent. getNewGiftData removes a
     * key when the poll returns that gift, so each one is animated only once.
     */
    private ArrayList<String> mineSendData = new ArrayList<>();
    /**
     * Built lazily from api_data on the first sync and then reused.
     */
    private String heartSyncUrl;

    /**
     * Site id of the topic's subscription, empty until setSubscribeData finds one. It is sent with
     * gifts and used as the id for the "harvest" page.
     */
    private String site_id = "";
    private boolean showOrderFuncBelowColumn;

    //------------------直播刷礼物定时请求接口功能----start--------------------//

    /**
     * 初始化礼物数据
     */
    private void initGiftByOnlineParams(final boolean isHidden) {
        // The gift list is fetched once and then kept in giftListBeans. With isHidden false, the
        // window opens on the next turn of the content view's message queue after the currency
        // type is read. With isHidden true, the list is only preloaded.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_startshow_gift_list") + "&sort=hotlive";
        if (giftListBeans != null && giftListBeans.size() > 0) {
            if (!isHidden) {
                currencyType = SpotApiUtils.getCurrenyType(mContext);
                mContentView.findViewById(R.id.spot11_detail_view).post(new Runnable() {
                    @Override
                    public void run() {
                        mGiftWindow.show(mContentView, giftListBeans);
                    }
                });
            }
        } else {
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

                @Override
                public void successResponse(String content) {
                    if (!ValidateHelper.isValidData(mContext, content, false)) {
                        return;
                    }
                    SpotLiveListGiftBean spotLiveListGiftBean = JsonUtil.getJsonBean(content, SpotLiveListGiftBean.class);
                    if (spotLiveListGiftBean != null) {
                        // An empty or missing result keeps the earlier giftListBeans, so a
                        // non-hidden call still opens the window with that earlier value.
                        if (spotLiveListGiftBean.getResult() != null && spotLiveListGiftBean.getResult().size() > 0) {
                            giftListBeans = spotLiveListGiftBean.getResult();
                        }
                        if (!isHidden) {
                            currencyType = SpotApiUtils.getCurrenyType(mContext);
                            mContentView.findViewById(R.id.spot11_detail_view).post(new Runnable() {
                                @Override
                                public void run() {
                                    mGiftWindow.show(mContentView, giftListBeans);
                                }
                            });
                        }
                    }
                }
            }, null);
        }

    }

    /**
     * Asks for gift comments (type=3) on this topic, newer than element 0 of the previous result
     * when there is one. Each response replaces giftList. Its entries are walked from the last
     * index to the first, and only gifts not sent from this device are animated.
     */
    protected void getNewGiftData() {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id;
        if (giftList != null && giftList.size() > 0) {
            url += "&last_comment_id=" + giftList.get(0).getId() + "&type=3";
        } else {
            url += "&type=3";
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String content) {
                if (!ValidateHelper.isValidData(mContext, content, false)) {
                    return;
                }
                giftList = SpotJsonUtil.getSpotLiveGiftLists(content);
                if (giftList != null && giftList.size() > 0) {
                    for (int i = giftList.size() - 1; i >= 0; i--) {
                        if (giftList.get(i) == null)
                            continue;
                        // A matching key means this device already animated the gift in
                        // SendGiftData. The key is removed so it only stops this one repeat.
                        if (mineSendData.contains(giftList.get(i).getSend_user_id() + giftList.get(i).getCreate_time())) {
                            mineSendData.remove(giftList.get(i).getSend_user_id() + giftList.get(i).getCreate_time());
                        } else {
                            mSendGiftAnim.addGift(giftList.get(i));
                        }
                    }
                }
            }
        }, null);
    }
    //------------------直播刷礼物定时请求接口功能----end--------------------//

    @Override
    protected void onStart() {
        super.onStart();
        // videoState -1 means onStop ran, so returning to the screen restarts statistics, but only
        // once the detail has built statisticsShareBean.
        if (videoState == -1 && statisticsShareBean != null) {
            onStatisticsAction();
        }
    }

    /**
     * Set to -1 in onStop; onStart checks it to resume statistics after the screen comes back.
     */
    private int videoState = 0;

    @Override
    protected void onStop() {
        super.onStop();
        // Like onPause, this leaves the player running during background play or while the comment
        // composer is open.
        if (!playerBack && !isGotoCommentPage) {
            videoPlayer.onStop();
        }
        videoState = -1;
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        // Reports the statistics disconnect with the player's current position after the reporting
        // executor is released.
        SpotUtil.onSpotLiveStatisticsDisconnet(mContext, statisticsShareBean, videoPlayer.getCurrentPosition());
    }

    /**
     * Executor returned by SpotUtil.onSpotLiveStatistic. onStatisticsAction replaces it, and
     * onStop releases it.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    /**
     * Any running reporter is released before a new one starts, so each restart leaves a single
     * reporter.
     */
    private void onStatisticsAction() {
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
        }
        mScheduledExecutorService = SpotUtil.onSpotLiveStatistic(mContext, statisticsShareBean);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Destroys the player, then stops the countdown, removes the notification, and clears and
     * drops the handler. It cancels the credit task, resets the global API key set by initConfig,
     * unregisters the background-play receiver and the event bus, and only then calls super.
     */
    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        if (scheduledExecutorServiceNotice != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
            scheduledExecutorServiceNotice = null;
        }
        if (mRadioNotification != null) {
            mRadioNotification.remove();
        }
        // After this, handler is null. The heart sync callback checks for that, but onPause and
        // onConfigurationChanged still dereference it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (scheduledTaskAddPoints != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledTaskAddPoints);
            scheduledTaskAddPoints = null;
        }
        Variable.MODULE_API_KEY = null;
        if (spotBarReceiver != null) {
            getApplicationContext().unregisterReceiver(spotBarReceiver);
            spotBarReceiver = null;
        }
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Bullet comments typed in the player are sent through SpotUtil with this topic's id and API
     * data. The send button is passed along as well.
     */
    @Override
    public void sendDanMuMessage(Button sendBtn, final String msg) {
        SpotUtil.sendDanMuNews(mContext, this, topic_id, api_data, sendBtn, msg);
    }

}
