/*
 * Runs a live-broadcast detail screen with four parts: a video player on top, a two-tab pager
 * below (tab 0 holds the live fragment, which gets the player, and tab 1 the chat fragment), a
 * footer with comment, gift and like buttons, and an overlay that animates gift rows and floating
 * hearts. On create it builds the views, wires the listeners and requests the detail JSON, falling
 * back to a copy cached under the request URL. That JSON fills the player's list of angles and
 * decides which footer parts show. One Handler runs three self-reposting messages: a 30 s poll for
 * new gifts and the like count, heart emission, and a one-second sweep that fades out gift rows
 * older than 2 s. onResume and a switch to portrait start these loops; onPause and a switch to
 * landscape stop them. Gifts reach the overlay from the server poll or from the inner bottom
 * dialog; locally sent rows merge rapid repeats, deduct the shared gold balance and are posted to
 * the server only when their row is removed.
 */
package com.zenbefen.android.factory;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotGiftBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MagicTextView;
import com.zenbefen.android.factory.views.RippleImageView;
import com.zenbefen.android.factory.views.SpotFavorLayout;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements VideoPlayListener so the player can call back here for full screen, share, back and
 * comment actions; the activity also passes itself to both tab fragments.
 */
public class ModSpotDefaultLiveDetail2Activity extends BaseSimpleActivity implements VideoPlayListener {
    /**
     * Minimum gap in milliseconds between two like requests sent to the server; the heart
     * animation still plays on every tap.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Public key names for share bundles; sharePage and share write the same keys as string
     * literals rather than through these constants.
     */
    public static final String SHARE_MODULE_ID = "modle_id";
    public static final String SHARE_COLUMN_ID = "column_id";
    public static final String SHARE_CONTENT_FROMID = "content_fromid";
    public static final String SHARE_BUNDLE_ID = "bundle_id";
    protected View mContentView;
    /**
     * Request code used when sendMsg opens the comment composer for a result.
     */
    public static final int SPOTDETAILSCALLBACK = 112;

    /**
     * Static, so the like throttle is shared by every instance of this screen, not reset when a
     * new one opens.
     */
    private static long lastClickTime = 0;
    private static long removeClickTime = 0;

    /**
     * Topic id taken from the intent's "id" extra; it is appended to every request URL here and to
     * the shared link.
     */
    private String topic_id;
    private String thread_id;

    private RelativeLayout mSpot4_live_detail_rl;

    // ------------------Header--------开始-------------------------------
    // 播放框
    private RelativeLayout video_container;

    private LinearLayout newFooter;

    private LinearLayout gift_layout;
    // 播放的文件列表
    private ArrayList<PlayBean> playBeans = new ArrayList<>();

    // 判断是否为管理员
    private boolean isManage = false;
    // 更新的时间
    private String updateTime = "";
    // 状态
    private String status;

    // Header上一些展示的字段
    private String content_title;
    private String content;
    private String userid;
    private String username;
    private String current_program_name;
    private String channel_id;

    // 播放器当前位置
    private int currentPlayerIndex = 0;
    // 播放器
    private VideoPlayerBase videoPlayer;
    // 播放器高度的比例
    private float heightWidthRatio;

    private RelativeLayout mSpot4_detail_live_news;
    private LinearLayout mGiftContainer;

    // ------------------Header--------结束-------------------------------

    // ------------------Content--开始--------------------------------------
    private FragmentPagerView mPagerView;
    private FrameLayout mSpot4_live_detail_pager_layout;
    private ArrayList<TabData> tag_list = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private ModSpotStyle4InteractiveLiveFragment modSpotStyle4InteractiveLiveFragment;
    private ModSpotStyle4InteractiveChatFragment modSpotStyle4InteractiveChatFragment;
    /**
     * Index of the selected tab: 0 is the live tab, 1 the chat tab. Gift polling, the gift sweep
     * and the gift overlay act only when it is 1.
     */
    private int current_index = 0;
    private RadioGroup mTab_radio_group;
    // ------------------Content--结束--------------------------------------
    private CloudStatisticsShareBean statisticsShareBean;
    private long upTime = 0;

    // 底部item
    private TextView mSpot4_detail_footer_comment;
    private ImageView mSpot4_detail_footer_gift;
    private ImageView mSpot4_detail_footer_like;
    private String isOpenShare;

    private int sendLinkNumToNet = 0;

    // 群组权限
    private boolean hasReportAuthority;
    private SpotBean spotBean;

    /**
     * Pool of gift row views that addGiftView takes from before it inflates a new one.
     */
    private List<View> giftViewCollection = new ArrayList<View>();

    /**
     * Gift last tapped in the dialog grid, already stamped as a local send by the adapter; the
     * send button hands it to the send listener, and it is null until a cell is tapped.
     */
    private SpotGiftContentBean giftBean;
    /**
     * Last non-empty batch from the gift poll; the id of its final element is the cursor sent as
     * last_comment_id on the next poll.
     */
    private ArrayList<Spot4LiveMessageBean> giftList = null;
    /**
     * Message codes handled by the handler below; ADD_GIFT_TO_VIEW shows one queued gift,
     * ADD_GIFT_TO_EMPTYVIEW keeps filling the overlay while it has room.
     */
    public static final int GIFT_NUM_CHANGE = 1;
    public static final int ADD_GIFT_TO_VIEW = 0;
    public static final int ADD_GIFT_TO_EMPTYVIEW = 2;
    /**
     * Static count of combo sends left for the selected gift. initTip sets it to at most 20, each
     * local combo send lowers it, and at 0 showGift disables the send button.
     */
    private static int sendLinkNum = 0;
    private SpotGiftDialog spotGiftDialog;

    /**
     * GIFT_Heart_TIME runs the 30 s poll, Heart_TIME emits one heart, CLEAR_GIFT sweeps old gift
     * rows once per second.
     */
    public static final int GIFT_Heart_TIME = 3;
    public static final int Heart_TIME = 4;
    public static final int CLEAR_GIFT = 5;

    /**
     * Delay in milliseconds between hearts. It is 300 when idle, getHeartData lowers it to 150 or
     * 200, and the Heart_TIME case restores 300 after a burst of hearts.
     */
    private int heartTime = 300;
    /**
     * Set at the start of each showGift call and read again by addGiftToGroupView, so it always
     * describes the gift currently being shown.
     */
    private boolean isLocalData;

    private SpotFavorLayout mHeartLayout;
    /**
     * Like count from the previous poll; getHeartData compares each new count against it to choose
     * the heart speed.
     */
    private int start_xin_number = 0;
    /**
     * Full gift catalogue loaded by the dialog; initModuleGridViews splits it into pages of eight.
     */
    private ArrayList<SpotGiftContentBean> fixed_num;
    private RippleImageView mRippleImageView;
    /**
     * Executor returned by the statistics helper; onStop releases it and clears the field.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    private ArrayList<SpotLiveInfo> infos;
    private boolean openComment = true;
    private boolean hasReward = true;
    /**
     * Hearts emitted since the speed was raised; once it passes 30 the speed returns to 300 ms.
     */
    private int xin_num = 0;
    /**
     * FIFO queue of server gifts still waiting for a row; each successful poll clears it and
     * refills it.
     */
    private ArrayList<SpotGiftContentBean> spotGiftShowList = new ArrayList<SpotGiftContentBean>();
    /**
     * Gift overlay switch, driven by the player's toggle button; initLiveViews stores its value in
     * shared preferences under "giftopen".
     */
    private boolean open_gift = true;

    /**
     * Set by the "hasnewmessage" event and cleared when the news bar is tapped on the chat tab; it
     * decides whether that bar shows while no gift rows are visible.
     */
    private boolean hasnewlivemessages = false;
    private OnHasNewLiveMessagesClickListener mOnHasNewLiveMessagesClickListener;
    /**
     * Set by the "hasnewreport" event and cleared when the news bar is tapped on the live tab.
     */
    private boolean hasnewreport = false;
    private OnHasNewLiveReportClickListener mOnHasNewLiveReportClickListener;

    /**
     * Shared entry and exit animations; every use replaces their single listener, so only the
     * listener attached last receives callbacks.
     */
    private ScaleAnimation inAnim;
    private AlphaAnimation outAnim;
    private NumAnim giftNumAnim;
    /**
     * Display timestamp of the last row that removeGiftView began to remove; a repeated call with
     * the same timestamp returns at once.
     */
    private long beforeClearTime = 0;

    /**
     * Runs the overlay loops on the main thread. Each case reposts itself, and onResume, onPause
     * and onConfigurationChanged use hasMessages checks so that at most one copy of each loop is
     * queued.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_GIFT_TO_VIEW:
                    // Shows the head of the queue once, without reposting; removeGiftView sends
                    // this when the overlay shrinks to two rows, so the next queued gift fills the
                    // free slot.
                    if (spotGiftShowList != null && spotGiftShowList.size() > 0) {
                        Util.setVisibility(mGiftContainer, View.VISIBLE);
                        showGift(spotGiftShowList.get(0));
                        spotGiftShowList.remove(0);
                    }
                    break;
                // Counts a server gift's row up one step at a time. For send_goods_num "3", the
                // entry animation ends at x1, this case shows x2 and reposts after 200 ms, then
                // shows x3 and stops because 3 is not below 3.
                case GIFT_NUM_CHANGE: {
                    // 礼物数量逐个递增，直到达到赠送数量
                    SpotGiftContentBean gift = (SpotGiftContentBean) msg.getData().getSerializable("gift");
                    View giftView = mGiftContainer.findViewWithTag(gift);
                    if (giftView != null) {
                        TextView giftName = (TextView) giftView.findViewById(R.id.gift_name);
                        MagicTextView giftNum = (MagicTextView) giftView.findViewById(R.id.giftNum);
                        // The gift bean is found through the row whose view tag matches it; if
                        // that row has already been removed, the count-up stops silently.
                        int sendNum = Integer.parseInt(gift.getSend_goods_num());
                        // The giftNum view's tag holds the displayed count as an Integer, starting
                        // at 1 in addGiftToGroupView.
                        int num = (Integer) giftNum.getTag() + 1;
                        giftNum.setText("x" + num);
                        giftNum.setTag(num);
                        // Refreshing the display timestamp on the name view keeps the row alive,
                        // because CLEAR_GIFT only removes rows whose timestamp is at least 2000 ms
                        // old.
                        giftName.setTag(System.currentTimeMillis());
                        giftNumAnim.start(giftNum);
                        if (num < sendNum) {
                            Message message = new Message();
                            message.what = GIFT_NUM_CHANGE;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("gift", gift);
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, 200);
                        }
                    }
                    break;
                }
                case ADD_GIFT_TO_EMPTYVIEW:
                    // Fills the overlay from the queue every 300 ms while it holds at most two
                    // rows; the chain stops once a third row is present or the queue is empty.
                    if (mGiftContainer.getChildCount() <= 2 && spotGiftShowList != null && spotGiftShowList.size() > 0) {
                        Util.setVisibility(mGiftContainer, View.VISIBLE);
                        showGift(spotGiftShowList.get(0));
                        spotGiftShowList.remove(0);
                        handler.sendEmptyMessageDelayed(ADD_GIFT_TO_EMPTYVIEW, 300);
                    }
                    break;
                // Every 30 s it polls for new gifts (only on the chat tab with the overlay on) and
                // always polls the like count.
                case GIFT_Heart_TIME:
                    if (current_index == 1 && open_gift) {
                        getNewGiftData();
                    }
                    getHeartData();
                    handler.sendEmptyMessageDelayed(GIFT_Heart_TIME, 30000);
                    break;
                // Emits one heart per tick. After getHeartData sets 150 ms, xin_num counts 31
                // hearts (about 4.65 s at 150 ms) before the delay goes back to 300 ms.
                case Heart_TIME:
                    mHeartLayout.addHeart();
                    if (heartTime != 300) {
                        xin_num++;
                        if (xin_num > 30) {
                            xin_num = 0;
                            heartTime = 300;
                        }
                    }
                    handler.sendEmptyMessageDelayed(Heart_TIME, heartTime);
                    break;
                // Removes at most one expired row per tick, scanning from the bottom child upward,
                // and reposts itself only while the chat tab is shown with the overlay on; leaving
                // that state ends the loop.
                case CLEAR_GIFT:
                    if (current_index == 1 && open_gift) {
                        // 移除展示超过2秒的礼物
                        for (int i = mGiftContainer.getChildCount() - 1; i >= 0; i--) {
                            TextView giftName = (TextView) mGiftContainer.getChildAt(i).findViewById(R.id.gift_name);
                            long now = System.currentTimeMillis();
                            // The name view's tag holds the row's display time in milliseconds,
                            // set when the row is added or its count changes.
                            long showTime = (Long) giftName.getTag();
                            if (now - showTime >= 2000) {
                                removeGiftView(i, showTime);
                                break;
                            }
                        }
                        handler.sendEmptyMessageDelayed(CLEAR_GIFT, 1000);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout with no parent, then passes the view to the base class's
        // setContentView along with a false flag.
        mContentView = LayoutInflater.from(this).inflate(R.layout.spot4_live_detail_layout, null);
        mContentView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        setContentView(mContentView, false);
        // Sharing is on only when attrs/isOpenShare equals "1"; the default "0" leaves the share
        // icon out.
        isOpenShare = ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0");
        Bundle bundle = getIntent().getBundleExtra("extra");
        sign = bundle != null ? bundle.getString("sign") : "";
        // openComment 代表了是否有评论
        // hasReward 代表了是否有打赏、点赞
        topic_id = bundle.getString("id");
        thread_id = bundle.getString("thread_id");
        channel_id = bundle.getString("channel_id");
        // Comments and rewards are each enabled only for the exact string "1"; a missing or
        // different value counts as off.
        openComment = TextUtils.equals(bundle.getString("is_comment"), "1");
        hasReward = TextUtils.equals(bundle.getString("is_reward"), "1");
        hasReportAuthority = bundle.getBoolean("SpotReportAuthority");
        // The base action bar is hidden here, but the share icon is still added to it with menu
        // code 3, and initLiveViews may let the player show that bar.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        if (!Util.isEmpty(isOpenShare) && isOpenShare.equals("1")) {
            ImageView shareIv = new ImageView(mContext);
            LinearLayout.LayoutParams masterParams = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26));
            masterParams.gravity = Gravity.CENTER_VERTICAL;
            masterParams.setMargins(0, 0, Util.toDip(12), 0);
            shareIv.setLayoutParams(masterParams);
            ThemeUtil.setBackground(mContext, shareIv, R.drawable.nav_share_selector);
            actionBar.addMenu(3, shareIv, false);
        }
        // Order matters: initLiveViews creates the player and footer views that setListener
        // dereferences, and getDetailData later fills the player that both of those set up.
        initBaseViews(mContentView);
        initLiveViews();
        setListener();
        getDetailData();
        // Both registrations are paired with unregister calls in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is created in onCreate, so it exists here; the three loops then start only if
        // they are not already queued.
        videoPlayer.onResume();
        if (!handler.hasMessages(GIFT_Heart_TIME))
            handler.sendEmptyMessage(GIFT_Heart_TIME);
        if (!handler.hasMessages(Heart_TIME))
            handler.sendEmptyMessage(Heart_TIME);
        if (!handler.hasMessages(CLEAR_GIFT))
            handler.sendEmptyMessage(CLEAR_GIFT);
        // The dialog is built once; its views, which the gift methods of the activity also use,
        // are only found when the dialog's own onCreate runs on its first show.
        if (spotGiftDialog == null) {
            spotGiftDialog = new SpotGiftDialog(this);
        }
        // The group permission check runs only for a logged-in user who does not already have
        // report permission.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && !hasReportAuthority) {
            getMemberGroup();
        }
        // The dialog's callbacks are attached again on every resume.
        setGiftListener();
        SystemBarTintUtil.StatusBarDarkMode(mActivity);

    }

    /*********************** 礼物 ******************************************************************/

    private ImageView mSpot_live_detail_gift_single_send;
    private RelativeLayout mSpot_live_detail_gift_layout;
    private RelativeLayout mSpot_live_detail_gift_item_layout;
    private ViewPager mSpot_live_detail_gift_vp;
    private LinearLayout mSpot_live_detail_gift_point;
    private LinearLayout mSpot_live_detail_gift_footer;
    private TextView mSpot_live_detail_gift_gold_tv;
    private TextView mSpot_live_detail_gift_tip_tv;
    private RelativeLayout mSpot_live_detail_gift_send;
    private RelativeLayout mSpot_live_detail_gift_link_send;
    private TextView mSpot_live_detail_gift_send_tv;
    private TextView mSpot_live_detail_gift_con_send_tv;
    private RelativeLayout failure_layout;
    private NoScrollGridView live_gift_gv;

    public interface SetOnSendClickListener {
        void onSendClickLsitener(SpotGiftContentBean spotGiftContentBean);
    }

    private void setGiftListener() {
        spotGiftDialog.setOnSendClickListener(new SetOnSendClickListener() {
            @Override
            public void onSendClickLsitener(SpotGiftContentBean spotGiftContentBean) {
                // A null bean means no grid cell has been tapped, and the click is ignored; a bean
                // with no title shows a prompt instead of sending.
                if (spotGiftContentBean != null) {
                    if (spotGiftContentBean.getGoods_title() == null) {
                        CustomToast.showToast(mContext, getString(R.string.spot_live_send_gift), 0);
                        return;
                    }
                    // GOLD_OR_JIFEN is a decimal string; a negative balance disables sending,
                    // otherwise the balance label is refreshed, the combo ripple starts if the
                    // combo button is visible, and the gift is shown.
                    if (Integer.valueOf(Variable.GOLD_OR_JIFEN) < 0) {
                        mSpot_live_detail_gift_tip_tv.setVisibility(View.VISIBLE);
                        mSpot_live_detail_gift_send.setEnabled(false);
                        mSpot_live_detail_gift_tip_tv.setEnabled(true);
                    } else {
                        mSpot_live_detail_gift_gold_tv.setText(String.valueOf(Integer.valueOf(Variable.GOLD_OR_JIFEN)));
                        mSpot_live_detail_gift_tip_tv.setVisibility(View.GONE);
                        mSpot_live_detail_gift_send.setEnabled(true);
                        mSpot_live_detail_gift_tip_tv.setEnabled(false);
                        if (mSpot_live_detail_gift_link_send.getVisibility() == View.VISIBLE) {
                            mRippleImageView.startWaveAnimation();
                        }
                        if (mSpot4_detail_live_news.getVisibility() == View.VISIBLE) {
                            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                        }
                        Util.setVisibility(mGiftContainer, View.VISIBLE);
                        showGift(spotGiftContentBean);
                    }
                }
            }
        });
        spotGiftDialog.setOnGoldClickListener(new SetOnGoldClickListener() {
            @Override
            public void onGoldClickLsitener() {
                // The gold tip opens the "About" page of this module with ABOUT_TYPE "1".
                Bundle bundle = new Bundle();
                bundle.putString("ABOUT_TYPE", "1");
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
            }
        });
    }

    /**
     * 右上角分享
     * @param code
     * @param view
     */

    @Override
    public void onMenuClick(int code, View view) {
        // Code 3 is the share icon that onCreate adds; other codes go to the base class.
        switch (code) {
            case 3:
                sharePage();
                break;
            default:
                super.onMenuClick(code, view);
                break;
        }
    }

    private void sharePage() {
        // Shares only after detail data has loaded with at least one link; content_url is
        // preferred, and share_url is used when content_url is empty.
        if (spotBean != null && (spotBean.getShare_url() != null || spotBean.getContent_url() != null)) {
            String url = "";
            if (!TextUtils.isEmpty(spotBean.getContent_url())) {
                url = spotBean.getContent_url();
            } else {
                url = spotBean.getShare_url();
            }
            String outLink = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            // The marker parameters are joined with "?" when the URL is empty or has no query
            // string, and with "&" when it already contains "?".
            if (url.equals("")) {
                outLink = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            } else if (url.contains("?")) {
                outLink = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            } else {
                outLink = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            }
            String img_url = "";
            try {
                // Any exception while reading the cover picture is swallowed and leaves img_url
                // empty.
                if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl()))
                    img_url = spotBean.getIndexPic().url;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
            bundle.putString("title", spotBean.getTitle());
            bundle.putString("content_url", url + outLink);
            // The cover image URL is requested at 640 by 480 dp, converted to pixels by
            // Util.toDip.
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(img_url, Util.toDip(640), Util.toDip(480)));
            bundle.putString("bundle_id", sign);
            bundle.putString("modle_id", sign);
            bundle.putString("column_id", "");
            bundle.putString("content_fromid", topic_id);
            bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
            Go2Util.goShareActivity(mContext, sign, bundle, null);
        }
    }

    /**
     * 聊天记录中有新的消息
     */
    public interface OnHasNewLiveMessagesClickListener {
        void OnNewLiveMessagesClick();
    }

    public void setOnHasNewLiveMessagesClickListener(OnHasNewLiveMessagesClickListener mOnHasNewLiveMessagesClickListener) {
        this.mOnHasNewLiveMessagesClickListener = mOnHasNewLiveMessagesClickListener;
    }

    /**
     * 图文中有新的消息
     */
    public interface OnHasNewLiveReportClickListener {
        void OnNewLiveReportClick();
    }

    public void setOnHasNewLiveReportClickListener(OnHasNewLiveReportClickListener mOnHasNewLiveReportClickListener) {
        this.mOnHasNewLiveReportClickListener = mOnHasNewLiveReportClickListener;
    }

    /**
     * 获取详情数据
     */
    private void getDetailData() {
        showProgressView(false, mSpot4_live_detail_rl);
        // The request URL doubles as the cache key, so the cached copy is looked up before the
        // request and reused only if the request fails.
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + topic_id;
        final DBDetailBean detailBean = Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        // Invalid JSON shows the failure view and neither caches nor renders
                        // anything.
                        if (!ValidateHelper.isValidData(mActivity, json, false)) {
                            showLoadingFailureContainer(false, mSpot4_live_detail_rl);
                            return;
                        }
                        Util.setVisibility(mHeartLayout, View.VISIBLE);
                        // Each valid response overwrites the cached copy under the same URL.
                        Util.save(fdb, DBDetailBean.class, json, url);
                        setData2View(json);
                        showContentView(false, mSpot4_live_detail_rl);
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errStr) {
                        // On a network error the cached detail is rendered if one exists;
                        // otherwise the hearts are hidden and the failure view is shown.
                        if (detailBean != null) {
                            setData2View(detailBean.getData());
                            Util.setVisibility(mHeartLayout, View.VISIBLE);
                            showContentView(false, mSpot4_live_detail_rl);
                        } else {
                            Util.setVisibility(mHeartLayout, View.GONE);
                            showLoadingFailureContainer(false, mSpot4_live_detail_rl);
                        }
                    }
                });
    }

    /**
     * 初始化数据，展示数据
     *
     * @param json
     */
    private void setData2View(String json) {
        // playBeans is cleared first so that a second load does not append duplicate angles.
        playBeans.clear();
        ArrayList<SpotBean> spotBeans = SpotJsonUtil.getSpotDetailList(json);
        if (spotBeans == null || spotBeans.size() == 0) {
            return;
        }
        spotBean = spotBeans.get(0);
        if (spotBean == null) {
            return;
        }
        // Builds the statistics bean and starts statistics reporting on every successful render;
        // onStart starts it again after a stop.
        statisticsShareBean = SpotUtil.getCloudBean(spotBean);
        onStatisticsAction();
        // Management rights hold only when tuwenol_manage equals "1"; a missing status becomes an
        // empty string.
        isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());
        status = TextUtils.isEmpty(spotBean.getStatus()) ? "" : spotBean.getStatus();

        updateTime = spotBeans.get(0).getCreate_time();

        // 直播的标题
        content_title = spotBean.getTitle();

        // 直播的描述
        content = spotBean.getBrief();
        userid = spotBean.getUser_id();
        username = spotBean.getUsername();
        // 直播间的列表
        infos = spotBeans.get(0).getSpot_live_infos();

        // Builds one PlayBean per live info, marked live when the info type is "live", keeping the
        // index order of infos.
        if (infos != null && infos.size() > 0) {
            PlayBean playBean;
            SpotLiveInfo info;
            for (int i = 0; i < infos.size(); i++) {
                playBean = new PlayBean();
                info = infos.get(i);
                playBean.setChannel_id(info.getId());
                playBean.setCanplay(true);
                playBean.setLive(info.getType().equals("live") ? true : false);
                playBean.setM3u8(info.getUrl());
                playBeans.add(playBean);
            }
        }
        // start_time is in seconds and is compared with the clock in milliseconds: a start 60 s
        // ahead gives a delay of about 60000 ms, after which setVideoDatas runs on a new Handler,
        // and the method returns at that point.
        if (!TextUtils.isEmpty(spotBean.getStart_time())) {
            long delay = Long.parseLong(spotBean.getStart_time()) * 1000 - System.currentTimeMillis();
            if (delay > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVideoDatas();
                    }
                }, delay);
                return;
            }
        }
        setVideoDatas();
        setReportAuthority();
    }

    /**
     * 根据权限设置底部栏
     */

    private void setReportAuthority() {
        // With report permission the footer always shows, and its label depends on the current
        // page: footer01 on page 0, footer02 otherwise.
        if (hasReportAuthority) {
            Util.setVisibility(newFooter, View.VISIBLE);
            if (mPagerView.getViewPager().getCurrentItem() == 0) {
                mSpot4_detail_footer_comment.setText(mContext.getResources().getString(R.string.spot_detail_footer01));
            } else {
                mSpot4_detail_footer_comment.setText(mContext.getResources().getString(R.string.spot_detail_footer02));
            }
            // Gifts, hearts and the like button show together only when rewards are enabled;
            // otherwise the player also hides its gift control.
            if (hasReward) {
                videoPlayer.showGift();
                Util.setVisibility(gift_layout, View.VISIBLE);
                Util.setVisibility(mHeartLayout, View.VISIBLE);
                Util.setVisibility(mSpot4_detail_footer_like, View.VISIBLE);
            } else {
                videoPlayer.hideGift();
                Util.setVisibility(gift_layout, View.GONE);
                Util.setVisibility(mHeartLayout, View.GONE);
                Util.setVisibility(mSpot4_detail_footer_like, View.GONE);
            }
        } else {
            // Without report permission the footer shows only if comments are enabled; if not, the
            // pager loses its 44 dp bottom padding and all gift and heart views are hidden.
            if (openComment) {
                mSpot4_detail_footer_comment.setText(mContext.getResources().getString(R.string.spot_detail_footer02));
                Util.setVisibility(newFooter, View.VISIBLE);
                if (hasReward) {
                    videoPlayer.showGift();
                    Util.setVisibility(gift_layout, View.VISIBLE);
                    Util.setVisibility(mHeartLayout, View.VISIBLE);
                    Util.setVisibility(mSpot4_detail_footer_like, View.VISIBLE);
                } else {
                    videoPlayer.hideGift();
                    Util.setVisibility(gift_layout, View.GONE);
                    Util.setVisibility(mHeartLayout, View.GONE);
                    Util.setVisibility(mSpot4_detail_footer_like, View.GONE);
                }
            } else {
                videoPlayer.hideGift();
                mPagerView.setPadding(0, 0, 0, 0);
                Util.setVisibility(newFooter, View.GONE);
                Util.setVisibility(mSpot4_detail_footer_like, View.GONE);
                Util.setVisibility(mHeartLayout, View.GONE);
                Util.setVisibility(mGiftContainer, View.GONE);
            }
        }
    }

    /**
     * 设置当前视频页面的视频
     */
    private void setVideoDatas() {
        // Runs only when currentPlayerIndex lies inside infos; playBeans has the same size because
        // both come from the same loop.
        if (infos != null && infos.size() > 0 && currentPlayerIndex >= 0 && currentPlayerIndex <= infos.size() - 1) {
            String currentUrl = infos.get(currentPlayerIndex).getUrl();
            current_program_name = infos.get(currentPlayerIndex).getName();
            loadVideo(playBeans.get(currentPlayerIndex));
            // 设置视角信息
            List<PlayBean> list = new ArrayList<>();
            PlayBean play_bean;
            for (int i = 0; i < infos.size(); i++) {
                play_bean = new PlayBean();
                play_bean.setM3u8(infos.get(i).getUrl());
                // Each angle is labelled with a format string and a 1-based number, so the first
                // angle gets 1.
                play_bean.setAngle(String.format(getResources().getString(R.string.spot_live_play), i + 1));
                play_bean.setTitle(infos.get(i).getName());
                list.add(play_bean);
            }
            videoPlayer.setVisualangle(list);
        }
    }

    /**
     * 加载视频
     *
     * @param selected_playBean 选中的视角
     */
    public void loadVideo(PlayBean selected_playBean) {
        // channel_id is replaced with the current info's id, overwriting the value read from the
        // intent.
        SpotLiveInfo spotLiveInfo = infos.get(currentPlayerIndex);
        channel_id =spotLiveInfo.getId();
        videoPlayer.setProgramName(current_program_name);
        videoPlayer.setPlayBean(selected_playBean);
        // After the selected bean, the player receives a second live bean that uses the HLS stream
        // URL when one exists and the info's plain URL otherwise.
        PlayBean playBean = new PlayBean();
        playBean.setLive(true);
        playBean.setId(channel_id);
        if (spotLiveInfo.getPlay_stream()!= null && !Util.isEmpty(spotLiveInfo.getPlay_stream().getHls())) {
            playBean.setUrl(spotLiveInfo.getPlay_stream().getHls());
        } else {
            playBean.setUrl(spotLiveInfo.getUrl());
        }
        videoPlayer.setPlayBean(playBean);
    }

    private void setListener() {
        // The player's gift toggle sets open_gift; turning it on restarts the sweep and shows the
        // news bar only when there are new messages and no gift rows.
        videoPlayer.setOnGiftOPenListener(new VideoPlayerBase.OnGiftOPenListener() {
            @Override
            public void onGiftOPenListener(ToggleButton btn) {
                open_gift = btn.isChecked();
                if (open_gift) {
                    handler.sendEmptyMessage(CLEAR_GIFT);
                    Util.setVisibility(mGiftContainer, View.VISIBLE);
                    if (hasnewlivemessages && mGiftContainer.getChildCount() == 0) {
                        Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                    } else {
                        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                    }
                } else {
                    Util.setVisibility(mGiftContainer, View.GONE);
                    if (hasnewlivemessages) {
                        Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                    } else {
                        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                    }
                }
            }
        });

        mSpot4_detail_footer_comment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // On the live tab a user with report permission opens the report page, after a
                // login prompt if there is no token; in every other case the footer switches to
                // the chat tab and opens the comment composer.
                if (hasReportAuthority && current_index == 0) {
                    if (spotBean == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", spotBean.getId());
                    bundle.putString("title", spotBean.getTitle());
                    bundle.putString("t_title", spotBean.getTitle());
                    bundle.putString("prefx", spotBean.getTopic_prefix());
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CustomToast.showToast(mContext, "请先登录", 100);
                        // Login starts 500 ms after the prompt toast, and the login success
                        // callback does nothing.
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            public void run() {
                                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                    @Override
                                    public void onLoginSuccess(Context context) {

                                    }
                                });
                            }
                        }, 500);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "SpotReport", null), "", "", bundle);
                    }
                } else {
                    mPagerView.onPageSelected(1);
                    mPagerView.getViewPager().setCurrentItem(1);
                    sendMsg();
                }
            }
        });
        mSpot4_detail_footer_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                mPagerView.onPageSelected(1);
                mPagerView.getViewPager().setCurrentItem(1);
                // The gift button always moves to the chat tab first; a logged-out user is sent to
                // login, and a logged-in one gets the dialog with the combo count reset to 20.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, getString(R.string.spot_live_gift_login), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                } else {
                    spotGiftDialog.show();
                    sendLinkNum = 20;
                    // The combo label exists only after the dialog has been created by its first
                    // show, hence the null check.
                    if (mSpot_live_detail_gift_con_send_tv != null)
                        mSpot_live_detail_gift_con_send_tv.setText("20");
                }
            }
        });

        mSpot4_detail_footer_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                mHeartLayout.addHeart();
                long now = System.currentTimeMillis();
                // A heart is added on every tap, but the like request goes out only if at least
                // 1000 ms have passed since the last one sent; the response is ignored.
                if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = now;
                    String url = ConfigureUtils.getUrl(api_data, "tuwenol_xin") + "&topic_id=" + topic_id;
                    mDataRequestUtil.request(url, null, null);
                }
            }
        });
    }

    private void getMemberGroup() {
        // Looks up the user's group by Variable.GID; errors are ignored.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_member_group") + "&id=" + Variable.GID;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // Permission is granted only when the path [0].pid.tuwenol_thread.allow
                        // equals "1"; any other shape leaves it unchanged, and a parse error is
                        // only logged.
                        JSONArray jsonArray = new JSONArray(json);
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.optJSONObject(0);
                            if (jsonObject != null && jsonObject.has("pid")) {
                                JSONObject pidObject = jsonObject.optJSONObject("pid");
                                if (pidObject != null && pidObject.has("tuwenol_thread")) {
                                    JSONObject threadObject = pidObject.optJSONObject("tuwenol_thread");
                                    if (threadObject != null && TextUtils.equals("1", threadObject.optString("allow"))) {
                                        hasReportAuthority = true;
                                        setReportAuthority();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errStr) {

            }
        });
    }

    /**
     * 发表评论，未登录时先跳转登录
     */
    private void sendMsg() {
        // Nothing is opened until detail data supplies a topic id; the bundle carries the
        // statistics bean for the composer.
        if (topic_id == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topic_id);
        bundle.putString("thread_id", thread_id);
        bundle.putBoolean("sendComment", true);
        bundle.putSerializable("statiscsBean", statisticsShareBean);
        // Logged-out users see a toast and are sent to login 500 ms later; logged-in users open
        // the composer for result code 112.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, getString(R.string.spot_live_login), 100);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                }
            }.sendEmptyMessageDelayed(0, 500);
        } else {
            Go2Util.startDetailActivityForResult(mContext, sign, "Spot4CreateComment", null, bundle, SPOTDETAILSCALLBACK);
        }
    }

    /**
     * 获取点赞数，根据增量调整飘心的速度
     */
    private void getHeartData() {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_xin_number") + "&topic_id=" + topic_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isValidData(mContext, json, false)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Reads result.data.xin_number only when ErrorText is SUCCESS and each level
                    // is present; an unparsable number would throw out of this callback.
                    if (JsonUtil.parseJsonBykey(jsonObject, "ErrorText").equals("SUCCESS")
                            && !TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "result"))) {
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(resultObject, "data"))) {
                            JSONObject dataObject = resultObject.getJSONObject("data");
                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(dataObject, "xin_number"))) {
                                int xinNumber = Integer.parseInt(JsonUtil.parseJsonBykey(dataObject, "xin_number"));
                                // A rise of more than 10 likes since the last poll selects 150 ms
                                // hearts, otherwise 200 ms. From 100 to 115 gives 150, from 100 to
                                // 105 gives 200; the first poll compares against 0.
                                if (xinNumber - start_xin_number > 10) {
                                    heartTime = 150;
                                } else {
                                    heartTime = 200;
                                }
                                start_xin_number = xinNumber;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * 获取新的礼物消息
     */
    protected void getNewGiftData() {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id;
        // After the first batch the poll asks only for gifts after the last id it has seen; type=3
        // is sent in both cases.
        if (giftList != null && giftList.size() > 0) {
            url = url + "&last_comment_id=" + giftList.get(giftList.size() - 1).getId() + "&type=3";
        } else {
            url = url + "&type=3";
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isValidData(mContext, json, false)) {
                    return;
                }
                ArrayList<Spot4LiveMessageBean> newGifts = SpotJsonUtil.getSpot4DetailList(json);
                if (newGifts != null && newGifts.size() > 0) {
                    giftList = newGifts;
                    spotGiftShowList.clear();
                    // The batch is queued from its last element to its first; a gift whose count
                    // is above 1 is marked as a combo and counted up later by GIFT_NUM_CHANGE.
                    for (int i = giftList.size() - 1; i >= 0; i--) {
                        Spot4LiveMessageBean messageBean = giftList.get(i);
                        SpotGiftContentBean contentBean = new SpotGiftContentBean();
                        contentBean.setGoods_id(messageBean.getGoods_id());
                        contentBean.setGoods_title(messageBean.getGoods_title());
                        contentBean.setGoods_value(messageBean.getGoods_value());
                        // goods_num is parsed as an integer here; the same string becomes the
                        // target count of the count-up.
                        if (Integer.valueOf(messageBean.getGoods_num()) > 1) {
                            contentBean.setIs_segno(1);
                        } else {
                            contentBean.setIs_segno(0);
                        }
                        contentBean.setSend_user_id(messageBean.getUser_id());
                        contentBean.setSend_user_name(messageBean.getUser_name());
                        contentBean.setSend_goods_num(messageBean.getGoods_num());
                        contentBean.setLocalData(false);
                        spotGiftShowList.add(contentBean);
                    }
                    // Hides the news bar so the gift rows can take its place, then starts the fill
                    // loop.
                    if (mSpot4_detail_live_news.getVisibility() == View.VISIBLE) {
                        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                    }
                    handler.sendEmptyMessage(ADD_GIFT_TO_EMPTYVIEW);
                }
            }
        }, null);
    }

    /**
     * Package-private accessor for the player created in initLiveViews.
     */
    VideoPlayerBase getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public void fullScreen() {
        // 切换到全屏
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Required by VideoPlayListener; this screen loads its URLs through loadVideo instead.
     */
    @Override
    public void loadVideoUrl(String url) {
    }

    @Override
    public void share() {
        // In landscape the share bundle matches sharePage's bundle plus from_full_video "1"; in
        // portrait it calls sharePage directly.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (null != spotBean && (spotBean.getShare_url() != null || spotBean.getContent_url() != null)) {
                String url = "";
                if (!TextUtils.isEmpty(spotBean.getContent_url())) {
                    url = spotBean.getContent_url();
                } else {
                    url = spotBean.getShare_url();
                }
                String outLink = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
                if (url.equals("")) {
                    outLink = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
                } else if (url.contains("?")) {
                    outLink = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
                } else {
                    outLink = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
                }
                String img_url = "";
                try {
                    if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl()))
                        img_url = spotBean.getIndexPic().url;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
                bundle.putString("title", spotBean.getTitle());
                bundle.putString("content_url", url + outLink);
                bundle.putString("pic_url", Util.getImageUrlByWidthHeight(img_url, Util.toDip(640), Util.toDip(480)));
                bundle.putString("from_full_video", "1");
                bundle.putString("bundle_id", sign);
                bundle.putString("modle_id", sign);
                bundle.putString("column_id", "");
                bundle.putString("content_fromid", topic_id);
                bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        } else {
            sharePage();
        }
    }

    /**
     * Required by VideoPlayListener and left without effect.
     */
    @Override
    public void comment() {

    }

    @Override
    public void back() {
        // From full screen, back only returns to portrait; otherwise the page closes.
        if (videoPlayer.isFull()) {
            // 返回，当前是全屏，需要切换屏幕状态
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // 退出当前页面
            goBack();
        }
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Overridden with an empty body, so the base class's left-to-right action does nothing here.
     */
    @Override
    protected void left2Right() {
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are removed before the field is cleared, so no loop fires on
        // this activity after destroy.
        videoPlayer.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns true to the base class's notch check.
     */
    @Override
    protected boolean notchAuto() {
        return true;
    }

    /**
     * 初始化直播的View
     */
    private void initLiveViews() {
        gift_layout = (LinearLayout) findViewById(R.id.gift_layout);
        newFooter = (LinearLayout) findViewById(R.id.new_footer);
        video_container = (RelativeLayout) findViewById(R.id.video_container);
        mGiftContainer = (LinearLayout) findViewById(R.id.ll_gift_container);
        mSpot4_live_detail_rl = (RelativeLayout) findViewById(R.id.spot4_live_detail_rl);
        mSpot4_live_detail_pager_layout = (FrameLayout) findViewById(R.id.spot4_live_detail_pager_layout);
        mSpot4_detail_footer_comment = (TextView) findViewById(R.id.spot4_detail_footer_comment);
        mSpot4_detail_live_news = (RelativeLayout) findViewById(R.id.spot4_detail_live_news);
        mSpot4_detail_footer_gift = (ImageView) findViewById(R.id.spot4_detail_footer_gift);
        mSpot4_detail_footer_like = (ImageView) findViewById(R.id.spot4_detail_footer_like);
        mHeartLayout = (SpotFavorLayout) findViewById(R.id.heart_layout);
        mTab_radio_group = (RadioGroup) findViewById(R.id.tab_radio_group);
        // The gift overlay spans the screen width and is 0.36 of it tall; a 1080 px screen gives
        // 388 px, placed below R.id.line.
        int height = (int) (Variable.WIDTH * 0.36);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, height);
        params.setMargins(0, 10, 0, 0);
        params.addRule(RelativeLayout.BELOW, R.id.line);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mGiftContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        mGiftContainer.setOrientation(LinearLayout.VERTICAL);
        mGiftContainer.setLayoutParams(params);
        // The news bar is 0.37 of the width and 0.26 of that tall; 1080 px gives 399 by 103 px.
        int smallWidth = (int) (Variable.WIDTH * 0.37);
        RelativeLayout.LayoutParams relat = new RelativeLayout.LayoutParams(smallWidth, (int) (smallWidth * 0.26));
        relat.setMargins(0, 10, 0, 0);
        relat.addRule(RelativeLayout.BELOW, R.id.line);
        relat.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mSpot4_detail_live_news.setLayoutParams(relat);

        // The ratio comes from the global config map, not from module_data, and falls back to 0.56
        // when parsing fails.
        String ratio = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio", "0.56");
        if (!Util.isEmpty(ratio)) {
            try {
                heightWidthRatio = Float.parseFloat(ratio);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                heightWidthRatio = 0.56f;
            }
        } else {
            heightWidthRatio = 0.56f;
        }

        // The player is sized to the full width with height width times ratio, 604 px for 1080 at
        // 0.56, and starts in portrait.
        videoPlayer = VideoPlayer.getVideoPlayerPro(mActivity, 11);
        videoPlayer.setVideoLayoutBaseData(sign, module_data,
                Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH).setOnVideoPlayListener(this);
        videoPlayer.onOrientationPortrait();
        video_container.addView(videoPlayer);
        videoPlayer.setLiveInteractive(true);
        videoPlayer.setTopShareBtnVisible(false);
        // When sharing is enabled the player takes over the hidden action bar, so the share icon
        // added in onCreate becomes reachable.
        if (!Util.isEmpty(isOpenShare) && isOpenShare.equals("1")) {
            videoPlayer.showWithActionBar(actionBar);
        }
        videoPlayer.setHasFixedActionBar(false);
        mSharedPreferenceService.put("giftopen", open_gift);


        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, null, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        // The 44 dp bottom padding keeps the pager content clear of the footer; setReportAuthority
        // removes it when the footer is hidden.
        mPagerView.setPadding(0, 0, 0, Util.dip2px(44));
        fragmentList.clear();
        tag_list.clear();

        TabData everyData = new TabData();
        everyData.setTag(0);
        everyData.setTitle(getString(R.string.spot_live_tab_data0));
        // Tab 0 is the live fragment and receives the player; tab 1 is the chat fragment and
        // receives channel_id, which at this point is still the intent value.
        modSpotStyle4InteractiveLiveFragment = new ModSpotStyle4InteractiveLiveFragment(this, sign, api_data, topic_id, thread_id, videoPlayer);
        fragmentList.add(modSpotStyle4InteractiveLiveFragment);
        tag_list.add(everyData);

        TabData articleData = new TabData();
        articleData.setTag(1);
        articleData.setTitle(getString(R.string.spot_live_tab_data1));
        modSpotStyle4InteractiveChatFragment = new ModSpotStyle4InteractiveChatFragment(this, sign, api_data, topic_id, thread_id, channel_id);
        fragmentList.add(modSpotStyle4InteractiveChatFragment);
        tag_list.add(articleData);

        dynamicChangeTab();

        // Page changes update current_index and the tab styles, relabel the footer and recompute
        // gift and news-bar visibility; the news bar's click listener is replaced each time so it
        // clears the flag of the tab that is shown.
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int index) {
                Util.hideSoftInput(mPagerView);
                changeState(index);
                if (index == 0) {
                    if (hasReportAuthority) {
                        mSpot4_detail_footer_comment.setText(mContext.getResources().getString(R.string.spot_detail_footer01));
                    } else {
                        mSpot4_detail_footer_comment.setText(mContext.getResources().getString(R.string.spot_detail_footer02));
                    }
                    Util.setVisibility(mGiftContainer, View.GONE);
                    if (hasnewreport) {
                        Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                    } else {
                        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                    }
                    mSpot4_detail_live_news.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            hasnewreport = false;
                            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                            // Tapping the news bar calls the listener registered by the tab; it is
                            // called without a null check.
                            mOnHasNewLiveReportClickListener.OnNewLiveReportClick();
                        }
                    });
                } else {
                    mSpot4_detail_footer_comment.setText(mContext.getResources().getString(R.string.spot_detail_footer02));
                    // On the chat tab with the overlay on, the sweep is restarted by a direct
                    // send, so it may be queued twice.
                    if (open_gift) {
                        Util.setVisibility(mGiftContainer, View.VISIBLE);
                        handler.sendEmptyMessage(CLEAR_GIFT);
                        if (hasnewlivemessages && mGiftContainer.getChildCount() == 0) {
                            Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                        } else {
                            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                        }
                    } else {
                        Util.setVisibility(mGiftContainer, View.GONE);
                        if (hasnewlivemessages) {
                            Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                        } else {
                            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                        }
                    }
                    mSpot4_detail_live_news.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            hasnewlivemessages = false;
                            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                            mOnHasNewLiveMessagesClickListener.OnNewLiveMessagesClick();
                        }
                    });
                }
            }
        });
        // The tab buttons are built after the fragments, so btn_list holds one button per tab
        // index before changeState indexes it.
        mPagerView.setViews(fragmentList, getSupportFragmentManager());
        mSpot4_live_detail_pager_layout.addView(mPagerView);
        setActionBarTab(tag_list);
        inAnim = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.gift_in);
        outAnim = (AlphaAnimation) AnimationUtils.loadAnimation(mContext, R.anim.gift_out);
        giftNumAnim = new NumAnim();
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Events are matched by sign and name; the payload object is unboxed to a boolean flag.
        if (EventUtil.isEvent(eventBean, sign, "hasnewmessage")) {
            hasnewlivemessages = (boolean) eventBean.object;
            // The news bar shows for new chat messages only on tab 1 while no gift rows are
            // visible; any other state hides it.
            if (hasnewlivemessages && current_index == 1 && mGiftContainer.getChildCount() == 0) {
                Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
            } else {
                Util.setVisibility(mSpot4_detail_live_news, View.GONE);
            }
        }
        if (EventUtil.isEvent(eventBean, sign, "hasnewreport")) {
            hasnewreport = (boolean) eventBean.object;
            // A new report shows the bar only on tab 0; a message or report event for the other
            // tab hides it.
            if (hasnewreport && current_index == 0) {
                Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
            } else {
                Util.setVisibility(mSpot4_detail_live_news, View.GONE);
            }
        }
    }

    private void changeState(int position) {
        current_index = position;
        // Requires btn_list to hold a button for position; the chosen tab gets 15 sp text in the
        // theme colour (default #4c8fcc), the others black at 14 sp.
        RadioButton temp = btn_list.get(current_index);
        temp.setChecked(true);
        for (int i = 0; i < btn_list.size(); i++) {
            if (i == current_index) {
                RadioButton t = btn_list.get(i);
                t.setTextSize(15);
                t.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc"));
            } else {
                btn_list.get(i).setTextColor(getResources().getColor(R.color.black));
                btn_list.get(i).setTextSize(14);
            }
        }
    }

    private ArrayList<RadioButton> btn_list = new ArrayList<RadioButton>();

    private void setActionBarTab(ArrayList<TabData> tags) {
        // Buttons share one weighted layout so the two tabs split the group width equally; each
        // button's tag is its index, used by its click handler.
        btn_list.clear();
        // 设置tab
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.weight = 1;
        for (int i = 0; i < tags.size(); i++) {
            TabData data = tags.get(i);
            RadioButton btn_item = new RadioButton(mContext);
            btn_item.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));//去掉RadioButton的默认图片
            btn_item.setGravity(Gravity.CENTER);
            btn_item.setTag(i);
            btn_item.setLayoutParams(params);
            btn_item.setText(data.getTitle());
            btn_item.setTextSize(14);
            btn_item.setTextColor(getResources().getColor(R.color.live_detail_tabtv_color));
            btn_item.setBackgroundDrawable(null);
            btn_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    mPagerView.getViewPager().setCurrentItem((Integer) view.getTag());
                }
            });
            mTab_radio_group.addView(btn_item, i);
            btn_list.add(btn_item);
        }
        // Posts a second delayed selection after the buttons exist; initLiveViews posted the first
        // before they were built.
        dynamicChangeTab();
    }

    /**
     * 动态改变tab
     */
    protected void dynamicChangeTab() {
        // After Variable.DYNAMIC_TAB_DELAY ms, it selects current_index on the pager view and on
        // its ViewPager, so the page listener restyles tabs and the footer.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mPagerView.onPageSelected(current_index);
                mPagerView.getViewPager().setCurrentItem(current_index);
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onPause();
        // Stops all three loops; onResume restarts them.
        if (handler.hasMessages(GIFT_Heart_TIME)) {
            handler.removeMessages(GIFT_Heart_TIME);
        }
        if (handler.hasMessages(Heart_TIME)) {
            handler.removeMessages(Heart_TIME);
        }
        if (handler.hasMessages(CLEAR_GIFT)) {
            handler.removeMessages(CLEAR_GIFT);
        }
    }

    /**
     * Set to -1 by onStop; onStart uses it to tell a restart from the first start.
     */
    private int videoState = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Statistics restart only after a stop and once detail data exists; on the first start
        // setData2View starts them instead.
        if (videoState == -1 && null != spotBean) {
            onStatisticsAction();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayer.onStop();
        videoState = -1;
        // Reports the disconnect with the player's current duration, then releases the statistics
        // executor so a later restart can create a new one.
        SpotUtil.onSpotLiveStatisticsDisconnet(mContext, statisticsShareBean, videoPlayer.getCurrentDuration());
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }

    private void onStatisticsAction() {
        mScheduledExecutorService = SpotUtil.onSpotLiveStatistic(mContext, statisticsShareBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the gift dialog when it is open, otherwise it follows the player's
                // back logic; the key is always consumed.
                if (spotGiftDialog.isShowing()) {
                    spotGiftDialog.dismiss();
                } else {
                    back();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides every overlay, closes the dialog, stops the three loops and turns off
        // the player's interactive mode.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            spotGiftDialog.dismiss();
            Util.setVisibility(newFooter, View.GONE);
            Util.setVisibility(mSpot4_detail_footer_like, View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(mGiftContainer, View.GONE);
            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
            if (handler.hasMessages(GIFT_Heart_TIME)) {
                handler.removeMessages(GIFT_Heart_TIME);
            }
            if (handler.hasMessages(Heart_TIME)) {
                handler.removeMessages(Heart_TIME);
            }
            if (handler.hasMessages(CLEAR_GIFT)) {
                handler.removeMessages(CLEAR_GIFT);
            }
            videoPlayer.setLiveInteractive(false);
            videoPlayer.onOrientationLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            if (hasReportAuthority) {
                Util.setVisibility(newFooter, View.VISIBLE);
            } else {
                if (openComment) {
                    Util.setVisibility(newFooter, View.VISIBLE);
                    if (hasReward) {
                        Util.setVisibility(mGiftContainer, View.VISIBLE);
                        Util.setVisibility(mHeartLayout, View.VISIBLE);
                        Util.setVisibility(mSpot4_detail_footer_like, View.VISIBLE);
                    } else {
                        Util.setVisibility(mSpot4_detail_footer_like, View.GONE);
                        Util.setVisibility(mHeartLayout, View.GONE);
                        Util.setVisibility(mGiftContainer, View.GONE);
                    }
                } else {
                    Util.setVisibility(newFooter, View.GONE);
                    Util.setVisibility(mHeartLayout, View.GONE);
                    Util.setVisibility(mSpot4_detail_footer_like, View.GONE);
                }
            }
            if (!handler.hasMessages(GIFT_Heart_TIME)) {
                handler.sendEmptyMessage(GIFT_Heart_TIME);
            }
            if (!handler.hasMessages(Heart_TIME)) {
                handler.sendEmptyMessage(Heart_TIME);
            }
            if (!handler.hasMessages(CLEAR_GIFT)) {
                handler.sendEmptyMessage(CLEAR_GIFT);
            }

            if (current_index == 0) {
                if (hasnewreport) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
            } else {
                if (open_gift) {
                    handler.sendEmptyMessage(CLEAR_GIFT);
                    Util.setVisibility(mGiftContainer, View.VISIBLE);
                    if (hasnewlivemessages && mGiftContainer.getChildCount() == 0) {
                        Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                    } else {
                        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                    }
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                    if (hasnewlivemessages) {
                        Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                    } else {
                        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                    }
                }
            }
            videoPlayer.setLiveInteractive(true);
            videoPlayer.onOrientationPortrait();
        }
    }

    /**
     * 展示礼物，同一礼物连发时只累加数量
     */
    private void showGift(SpotGiftContentBean bean) {
        // Decides between merging into the top row and adding a new row. Local sends then deduct
        // gold, check the remaining balance and combo count, and may disable the send button.
        isLocalData = bean.isLocalData();
        View giftView = mGiftContainer.findViewWithTag(bean);
        View firstView;
        long firstTime;
        if (mGiftContainer.getChildCount() > 0) {
            firstView = mGiftContainer.getChildAt(0);
            firstTime = (Long) ((TextView) firstView.findViewById(R.id.gift_name)).getTag();
        } else {
            firstView = null;
            firstTime = 0;
        }
        long now = System.currentTimeMillis();
        // A send merges only when the top row shows this same gift, it is local, it is a combo and
        // fewer than 1500 ms have passed since that row's timestamp; each merge raises the count
        // and lowers the combo count.
        if (giftView != null && giftView == firstView && isLocalData && bean.getIs_segno() != 0
                && now - firstTime <= 1500) {
            TextView giftName = (TextView) giftView.findViewById(R.id.gift_name);
            MagicTextView giftNum = (MagicTextView) giftView.findViewById(R.id.giftNum);
            int num = (Integer) giftNum.getTag() + 1;
            giftNum.setText("x" + num);
            giftNum.setTag(num);
            giftName.setTag(System.currentTimeMillis());
            giftNumAnim.start(giftNum);
            mSpot_live_detail_gift_con_send_tv.setText(String.valueOf(--sendLinkNum));
        } else {
            // A combo send more than 1500 ms after the top row starts a fresh run of 20.
            if (isLocalData && bean.getIs_segno() == 1 && now - firstTime > 1500) {
                sendLinkNum = 20;
            }
            // 最多同时展示3个礼物
            if (isLocalData && mGiftContainer.getChildCount() > 2) {
                removeGiftView(2, (Long) ((TextView) mGiftContainer.getChildAt(2).findViewById(R.id.gift_name)).getTag());
            }
            View newGiftView = addGiftView();
            newGiftView.setTag(bean);
            addGiftToGroupView(newGiftView, bean);
        }
        if (isLocalData) {
            // Gold is deducted on the client per send: 100 with goods_value 10 leaves 90, and
            // sending stays enabled; 15 leaves 5, which is below 10, so the tip shows and send is
            // disabled.
            Variable.GOLD_OR_JIFEN = String.valueOf(Integer.valueOf(Variable.GOLD_OR_JIFEN) - Integer.parseInt(bean.getGoods_value()));
            mSpot_live_detail_gift_gold_tv.setText(String.valueOf(Integer.valueOf(Variable.GOLD_OR_JIFEN)));
            if (Integer.valueOf(Variable.GOLD_OR_JIFEN) < Integer.parseInt(bean.getGoods_value())) {
                mSpot_live_detail_gift_tip_tv.setVisibility(View.VISIBLE);
                mSpot_live_detail_gift_send.setEnabled(false);
                mSpot_live_detail_gift_tip_tv.setEnabled(true);
            } else {
                mSpot_live_detail_gift_tip_tv.setVisibility(View.GONE);
                mSpot_live_detail_gift_send.setEnabled(true);
                mSpot_live_detail_gift_tip_tv.setEnabled(false);
            }
            // When the combo count reaches 0, the send button is disabled and relabelled, and the
            // count label is hidden.
            if (sendLinkNum == 0) {
                mSpot_live_detail_gift_send.setEnabled(false);
                mSpot_live_detail_gift_send_tv.setText(R.string.spot_live_detail_gift_send_tv02);
                Util.setVisibility(mSpot_live_detail_gift_con_send_tv, View.GONE);
            }
        }
    }

    private void addGiftToGroupView(final View finalGiftView, final SpotGiftContentBean tag) {
        RelativeLayout rlparent = (RelativeLayout) finalGiftView.findViewById(R.id.rlparent);
        TextView giftName = (TextView) finalGiftView.findViewById(R.id.gift_name);
        TextView sendUser = (TextView) finalGiftView.findViewById(R.id.send_user);
        ImageView ivGift = (ImageView) finalGiftView.findViewById(R.id.ivgift);
        CircleImageView userIcon = (CircleImageView) finalGiftView.findViewById(R.id.user_icon);
        // Row sizes follow the screen width: for 1080 px the row is 550 by 115 px, the avatar 103
        // px and the gift image 172 px.
        int parentWidth = (int) (Variable.WIDTH * 0.51);
        int parentHeight = (int) (parentWidth * 0.21);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(parentWidth, parentHeight);
        parentParams.setMargins(0, 10, 0, 0);
        rlparent.setLayoutParams(parentParams);
        int iconSize = (int) (parentHeight * 0.9);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iconParams.setMargins(4, 0, 0, 0);
        userIcon.setLayoutParams(iconParams);
        // The avatar is loaded from the current user's avatar setting for every row, including
        // rows for server gifts sent by others.
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, Variable.SETTING_USER_AVATAR, userIcon,
                R.drawable.live_chat_avatar, iconSize, iconSize);
        giftName.setText(String.format(getResources().getString(R.string.spot_live_send_gift_name), tag.getGoods_title()));
        sendUser.setText(String.format(getResources().getString(R.string.spot_live_send_gift_user), tag.getSend_user_name()));
        int giftSize = (int) (Variable.WIDTH * 0.16);
        RelativeLayout.LayoutParams giftParams = new RelativeLayout.LayoutParams(giftSize, giftSize);
        giftParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.view);
        giftParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlparent);
        ivGift.setLayoutParams(giftParams);
        final MagicTextView finalGiftNum = (MagicTextView) finalGiftView.findViewById(R.id.giftNum);
        if (isLocalData && tag.getIs_segno() == 1) {
            // A new local combo row uses up one send from the combo count.
            mSpot_live_detail_gift_con_send_tv.setText(String.valueOf(--sendLinkNum));
        }
        if (mGiftContainer.getChildCount() > 0) {
            SpotGiftContentBean firstTag = (SpotGiftContentBean) mGiftContainer.getChildAt(0).getTag();
            // Server gifts go at index 1 when the top row is a local gift, so the user's own row
            // stays on top; all other rows go to index 0.
            if (!isLocalData && (firstTag.isLocalData() || isLocalData)) {
                mGiftContainer.addView(finalGiftView, 1);
            } else {
                mGiftContainer.addView(finalGiftView, 0);
            }
        } else {
            mGiftContainer.addView(finalGiftView, 0);
        }
        finalGiftView.startAnimation(inAnim);
        // A new row starts at x1 with the current time as its display timestamp, which the sweep
        // and merges read.
        finalGiftNum.setText("x1");
        finalGiftNum.setTag(1);
        giftName.setTag(System.currentTimeMillis());
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finalGiftView.clearAnimation();
                // When the entry animation ends, a server combo starts the count-up messages;
                // anything else only gets the bounce animation.
                if (tag.getIs_segno() != 0 && !tag.isLocalData()) {
                    Message message = new Message();
                    message.what = GIFT_NUM_CHANGE;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gift", tag);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    giftNumAnim.start(finalGiftNum);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Takes a pooled view when one exists, otherwise inflates a new row, and registers an attach
     * listener on the gift container.
     */
    private View addGiftView() {
        View view;
        if (giftViewCollection.size() <= 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gift_layout, null);
            mGiftContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    giftViewCollection.add(v);
                }
            });
        } else {
            view = giftViewCollection.get(0);
            giftViewCollection.remove(view);
        }
        return view;
    }

    /**
     * 移除礼物，本地发送的礼物在移除时提交到服务器
     */
    private void removeGiftView(int index, long clearTime) {
        // A row stays in the container until its fade ends, so later sweeps can target it again;
        // the repeated timestamp makes those calls return.
        if (clearTime == beforeClearTime) {
            return;
        }
        beforeClearTime = clearTime;
        View removeView = mGiftContainer.getChildAt(index);
        MagicTextView giftNum = (MagicTextView) removeView.findViewById(R.id.giftNum);
        TextView giftName = (TextView) removeView.findViewById(R.id.gift_name);
        // The final count and timestamp are read before the fade, so a local row with five merged
        // sends posts goods_num 5 once.
        final int giftNums = (Integer) giftNum.getTag();
        final long clearGiftTime = (Long) giftName.getTag();
        final SpotGiftContentBean bean = (SpotGiftContentBean) removeView.getTag();
        removeView.startAnimation(outAnim);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The row is found again by timestamp because other rows may have been added or
                // removed during the fade.
                for (int i = mGiftContainer.getChildCount() - 1; i >= 0; i--) {
                    long showTime = (Long) ((TextView) mGiftContainer.getChildAt(i).findViewById(R.id.gift_name)).getTag();
                    if (clearGiftTime == showTime) {
                        mGiftContainer.removeViewAt(i);
                        break;
                    }
                }
                // When two rows remain, the next queued server gift is shown.
                if (mGiftContainer.getChildCount() == 2) {
                    handler.sendEmptyMessage(ADD_GIFT_TO_VIEW);
                }
                // Only local rows are posted, as a comment with the gift's id, title, value and
                // merged count; the response is checked only for validity.
                if (bean.isLocalData()) {
                    String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", "comment");
                    params.put("goods_title", bean.getGoods_title());
                    params.put("goods_id", bean.getGoods_id());
                    params.put("goods_num", giftNums);
                    params.put("goods_value", bean.getGoods_value());
                    params.put("topic_id", topic_id);
                    mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String json) {
                            ValidateHelper.isValidData(mActivity, json, false);
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String errStr) {
                        }
                    }, params);
                }
                // An empty overlay is hidden and gives way to the news bar when new chat messages
                // exist.
                if (mGiftContainer.getChildCount() == 0) {
                    Util.setVisibility(mGiftContainer, View.GONE);
                    if (hasnewlivemessages) {
                        Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                    } else {
                        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                    }
                } else {
                    Util.setVisibility(mGiftContainer, View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Bottom sheet that loads the gift catalogue, pages it eight gifts per grid and lets the user
     * pick one. It assigns the activity's gift views, selected gift and combo count, which
     * showGift and the send listener read.
     */
    class SpotGiftDialog extends Dialog {
        protected SetOnSendClickListener msetOnSendClickListener;
        protected SetOnGoldClickListener msetOnGoldClickListener;
        private MyGvAdapter adapter;
        private View gridpic;
        private ImageView mSpot_live_detail_gift_single_send;
        private List<View> mModuleViews = new ArrayList<>();
        Map<Integer, MyGvAdapter> map = new HashMap<>();
        private List<ImageView> mPointViews = new ArrayList<>();
        // 指示点图片：选中、未选中
        private int[] page_indicatorId = {R.drawable.gift_red_circle, R.drawable.gift_gray_circle};
        private Context mContext;

        public SpotGiftDialog(Context context) {
            super(context, R.style.spotgiftdialog);
            this.mContext = context;
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.spot_live_detail_gift_layout);
            // The window is as wide as the screen and 0.72 of that tall at the bottom; 1080 px
            // gives 777 px.
            getWindow().setLayout(-1, -2);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = Variable.WIDTH;
            attributes.height = (int) (attributes.width * 0.72);
            attributes.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(attributes);
            // Views are found first because setListener and the data callbacks dereference them.
            initViews();
            setListener();
            getData();
        }

        private void setListener() {
            mSpot_live_detail_gift_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    // Sends the gift last tapped in the grid; it may be null when nothing has been
                    // selected.
                    msetOnSendClickListener.onSendClickLsitener(giftBean);
                }
            });

            mSpot_live_detail_gift_tip_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    msetOnGoldClickListener.onGoldClickLsitener();
                }
            });
        }


        public void setOnSendClickListener(SetOnSendClickListener setOnSendClickListener) {
            msetOnSendClickListener = setOnSendClickListener;
        }

        public void setOnGoldClickListener(SetOnGoldClickListener setOnGoldClickListener) {
            msetOnGoldClickListener = setOnGoldClickListener;
        }

        private void getData() {
            String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_gift_list");
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String json) {
                            // Invalid or unsuccessful data shows the failure layout; a successful
                            // result with a gift list fills the balance label and the pages.
                            if (!ValidateHelper.isValidData(mContext, json, false)) {
                                Util.setVisibility(failure_layout, View.VISIBLE);
                            }
                            SpotGiftBean bean = JsonUtil.getJsonBean(json, SpotGiftBean.class);
                            if (bean != null && bean.getErrorText().equals("SUCCESS")) {
                                if (bean.getResult().getData().getGift_list() != null) {
                                    fixed_num = bean.getResult().getData().getGift_list();
                                    initData();
                                    initModuleGridViews(mSpot_live_detail_gift_item_layout);
                                }
                            } else {
                                Util.setVisibility(failure_layout, View.VISIBLE);
                            }
                        }
                    },
                    new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String errStr) {
                            Util.setVisibility(failure_layout, View.VISIBLE);
                        }
                    });
        }


        private void initViews() {
            mSpot_live_detail_gift_layout = (RelativeLayout) findViewById(R.id.spot_live_detail_gift_layout);
            mSpot_live_detail_gift_item_layout = (RelativeLayout) findViewById(R.id.spot_live_detail_gift_item_layout);
            mSpot_live_detail_gift_vp = (ViewPager) findViewById(R.id.spot_live_detail_gift_vp);
            mSpot_live_detail_gift_point = (LinearLayout) findViewById(R.id.spot_live_detail_gift_point);
            mSpot_live_detail_gift_footer = (LinearLayout) findViewById(R.id.spot_live_detail_gift_footer);
            mSpot_live_detail_gift_gold_tv = (TextView) findViewById(R.id.spot_live_detail_gift_gold_tv);
            mSpot_live_detail_gift_tip_tv = (TextView) findViewById(R.id.spot_live_detail_gift_tip_tv);
            mSpot_live_detail_gift_send = (RelativeLayout) findViewById(R.id.spot_live_detail_gift_send);
            mSpot_live_detail_gift_link_send = (RelativeLayout) findViewById(R.id.spot_live_detail_gift_link_send);
            mSpot_live_detail_gift_send_tv = (TextView) findViewById(R.id.spot_live_detail_gift_send_tv);
            mSpot_live_detail_gift_con_send_tv = (TextView) findViewById(R.id.spot_live_detail_gift_con_send_tv);
            failure_layout = (RelativeLayout) findViewById(R.id.failure_layout);
            mSpot_live_detail_gift_single_send = (ImageView) findViewById(R.id.spot_live_detail_gift_single_send);
            mRippleImageView = (RippleImageView) findViewById(R.id.rippleImageView);

            mSpot_live_detail_gift_item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mSpot_live_detail_gift_tip_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mSpot_live_detail_gift_tip_tv.setVisibility(View.GONE);
            ThemeUtil.setImageResource(mSpot_live_detail_gift_single_send, R.drawable.spot_detail_gift_nosend);
            int w = Variable.WIDTH;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, (int) (w * 0.58));

            mSpot_live_detail_gift_item_layout.setLayoutParams(params);
            mSpot_live_detail_gift_con_send_tv.setText("20");

        }

        private void initData() {
            // Shows the balance parsed from GOLD_OR_JIFEN followed by a fixed unit suffix.
            mSpot_live_detail_gift_gold_tv.setText(Integer.valueOf(Variable.GOLD_OR_JIFEN) + "金币");
        }


        private void initModuleGridViews(RelativeLayout relativeLayout) {
            if (fixed_num != null && fixed_num.size() > 0) {
                mModuleViews.clear();
                // Splits the catalogue into pages of eight; 19 gifts give pages of 8, 8 and 3.
                List<List> giftList = Util.splitList(fixed_num, 8);
                int size = giftList != null ? giftList.size() : 0;
                int heights = 0;
                ArrayList<SpotGiftContentBean> giftBeanList = null;
                for (int i = 0, len = giftList.size(); i < len; i++) {
                    giftBeanList = (ArrayList<SpotGiftContentBean>) giftList.get(i);
                    gridpic = LayoutInflater.from(mContext).inflate(R.layout.live_detail_gift_gridview, null);
                    live_gift_gv = (NoScrollGridView) gridpic.findViewById(R.id.live_gift_gv);

                    // Cell height is a quarter of the width scaled by 201/189 in integer maths:
                    // 1080 px gives 270 * 201 / 189 = 287.
                    int height = (Variable.WIDTH / 4) * 201 / 189;

                    // The height is set from the first page only: more than one page gives two
                    // rows (574 px for 1080), a single page of 5 gifts also gives 2 rows, and 3
                    // gifts give one row (287 px); 24 dp is then added.
                    if (heights == 0) {
                        if (len > 1) {
                            heights = 2 * height;
                        } else {
                            heights = (giftBeanList.size() % 4 == 0 ? giftBeanList.size() / 4 : 1 + giftBeanList.size() / 4) * height;
                        }
                    }

                    if (giftBeanList != null && giftBeanList.size() > 0) {
                        adapter = new MyGvAdapter(giftBeanList);
                        live_gift_gv.setAdapter(adapter);
                        // Each page's adapter is stored by page index so that a page change can
                        // reach it.
                        map.put(i, adapter);
                    }
                    mModuleViews.add(gridpic);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                params.height = heights + Util.dip2px(24);
                relativeLayout.setLayoutParams(params);
                mSpot_live_detail_gift_vp.setAdapter(new MyPagerAdapter(mModuleViews));
                mSpot_live_detail_gift_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int i, float v, int i2) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // On a page change the dots move, and every visible cell of the new page
                        // goes back to the unselected background.
                        scrollModulePoint(i);
                        MyGvAdapter adapter = map.get(i);
                        NoScrollGridView pageGridView = (NoScrollGridView) mModuleViews.get(i).findViewById(R.id.live_gift_gv);
                        for (int b = 0; b < adapter.getCount(); b++) {
                            View child = pageGridView.getChildAt(b);
                            if (child != null) {
                                child.setBackgroundResource(R.drawable.spot_gift_item_bg);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }

                });
                initModulePoint(size);
            }

        }


        private void scrollModulePoint(int position) {
            // Only the dot at the given position gets the selected drawable.
            for (int i = 0; i < mPointViews.size(); i++) {
                if (position != i) {
                    mPointViews.get(i).setBackgroundResource(page_indicatorId[1]);
                } else {
                    mPointViews.get(position).setBackgroundResource(page_indicatorId[0]);
                }
            }
        }

        private void initModulePoint(int size) {
            mSpot_live_detail_gift_point.removeAllViews();
            mPointViews.clear();
            if (size == 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                ImageView pointIv = new ImageView(mContext);
                int width = Util.toDip(6);
                int height = Util.toDip(6);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.leftMargin = Util.toDip(4);
                params.rightMargin = Util.toDip(4);
                params.topMargin = Util.toDip(4);
                params.bottomMargin = Util.toDip(4);
                int indicatorId = 0;
                // The first dot starts selected to match page 0.
                if (mPointViews.isEmpty()) {
                    indicatorId = page_indicatorId[0];
                } else {
                    indicatorId = page_indicatorId[1];
                }
                pointIv.setBackgroundResource(indicatorId);
                mPointViews.add(pointIv);
                mSpot_live_detail_gift_point.addView(pointIv, params);
            }
        }

        private void initTip(SpotGiftContentBean t) {
            int goodsValue = ConvertUtils.toInt(t.getGoods_value());
            // Sending is allowed when the gift costs no more than the balance and the balance is
            // not zero; otherwise the single-send icon shows as inactive and the tip appears.
            if (goodsValue <= Integer.valueOf(Variable.GOLD_OR_JIFEN) && Integer.valueOf(Variable.GOLD_OR_JIFEN) != 0) {
                mSpot_live_detail_gift_send.setEnabled(true);
                mSpot_live_detail_gift_tip_tv.setEnabled(false);
                mSpot_live_detail_gift_tip_tv.setVisibility(View.GONE);
                if (t.getIs_segno() != 1) {    // 单发
                    Util.setVisibility(mSpot_live_detail_gift_single_send, View.VISIBLE);
                    Util.setVisibility(mSpot_live_detail_gift_link_send, View.GONE);
                    ThemeUtil.setImageResource(mSpot_live_detail_gift_single_send, R.drawable.spot_detail_gift_send);
                } else {                            // 连发
                    Util.setVisibility(mSpot_live_detail_gift_single_send, View.GONE);
                    Util.setVisibility(mSpot_live_detail_gift_link_send, View.VISIBLE);
                    Util.setVisibility(mSpot_live_detail_gift_con_send_tv, View.VISIBLE);
                    mSpot_live_detail_gift_send_tv.setText(R.string.spot_live_detail_gift_send_tv01);
                    // The combo count is the balance divided by the gift price, capped at 20: 100
                    // gold at 30 each gives 3, 1000 at 10 gives 20, and a price of 0 gives 20.
                    sendLinkNum = goodsValue == 0 ? 20 : (Integer.valueOf(Variable.GOLD_OR_JIFEN) / goodsValue) <= 20 ? (Integer.valueOf(Variable.GOLD_OR_JIFEN) / goodsValue) : 20;
                    mSpot_live_detail_gift_con_send_tv.setText(String.valueOf(sendLinkNum));
                }
            } else {
                Util.setVisibility(mSpot_live_detail_gift_single_send, View.VISIBLE);
                Util.setVisibility(mSpot_live_detail_gift_link_send, View.GONE);
                Util.setVisibility(mSpot_live_detail_gift_tip_tv, View.VISIBLE);
                ThemeUtil.setImageResource(mSpot_live_detail_gift_single_send, R.drawable.spot_detail_gift_nosend);
                mSpot_live_detail_gift_tip_tv.setEnabled(true);
                mSpot_live_detail_gift_send.setEnabled(false);
            }
        }

        /**
         * Adapter for one page of up to eight gifts; clickTemp marks the tapped position and is -1
         * when nothing on the page is selected.
         */
        public class MyGvAdapter extends BaseAdapter {
            int count = 0;
            int clickTemp = -1;
            ArrayList<SpotGiftContentBean> fixed_num = new ArrayList<SpotGiftContentBean>();
            private int width, height;
            private int width01;
            private int height01;

            public MyGvAdapter(ArrayList<SpotGiftContentBean> lists) {
                this.fixed_num = lists;
                // The gift image is a quarter of the width minus 40 dp, and the cell is a quarter
                // of the width by 1.12 times that; 270 px gives 302 px.
                width = Variable.WIDTH / 4 - Util.dip2px(40);
                height = width;
                width01 = Variable.WIDTH / 4;
                height01 = (int) (((double) width01) * 1.12);
            }

            public void setSeclection(int position) {
                clickTemp = position;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // Returns zero for a null or empty list.
                return fixed_num != null && fixed_num.size() > 0 ? fixed_num.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int i, View convertView, ViewGroup viewGroup) {
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.spot_live_detail_gift_item, null);

                    viewHolder = new ViewHolder();
                    viewHolder.gift_item_name = (TextView) convertView.findViewById(R.id.gift_item_name);
                    viewHolder.gift_item_gold = (TextView) convertView.findViewById(R.id.gift_item_gold);
                    viewHolder.gift_item_img = (ImageView) convertView.findViewById(R.id.gift_item_img);
                    viewHolder.gift_item_icon = (ImageView) convertView.findViewById(R.id.gift_item_icon);
                    viewHolder.gift_item_lian = (TextView) convertView.findViewById(R.id.gift_item_lian);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.setMargins(0, 20, 0, 0);
                    viewHolder.gift_item_img.setLayoutParams(params);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width01, height01);
                    convertView.setLayoutParams(params1);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                SpotGiftContentBean spotGiftContentBean = fixed_num.get(i);
                viewHolder.gift_item_name.setText(spotGiftContentBean.getGoods_title());
                viewHolder.gift_item_gold.setText(String.format(getResources().getString(R.string.spot_live_send_gift_gold), spotGiftContentBean.getGoods_value()));
                // The selected cell gets the highlighted background and check icon; the combo
                // label shows for gifts whose is_segno is 1.
                if (clickTemp == i) {
                    convertView.setBackgroundResource(R.drawable.spot_gift_item_selected_bg);
                    Util.setVisibility(viewHolder.gift_item_icon, View.VISIBLE);
                } else {
                    convertView.setBackgroundResource(R.drawable.spot_gift_item_bg);
                    Util.setVisibility(viewHolder.gift_item_icon, View.GONE);
                }
                if (spotGiftContentBean.getIs_segno() == 1) {
                    Util.setVisibility(viewHolder.gift_item_lian, View.VISIBLE);
                } else {
                    Util.setVisibility(viewHolder.gift_item_lian, View.GONE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AutoTrackerAgent.onViewClick(view);
                        // The tapped catalogue bean itself becomes giftBean and is stamped with
                        // the current user, count "1" and the local flag before initTip updates
                        // the send controls.
                        setSeclection(i);
                        giftBean = fixed_num.get(i);
                        giftBean.setSend_user_id(Variable.SETTING_USER_ID);
                        giftBean.setSend_user_name(Variable.SETTING_USER_NAME);
                        giftBean.setSend_goods_num("1");
                        giftBean.setLocalData(true);
                        initTip(giftBean);
                    }
                });

                return convertView;
            }

            class ViewHolder {
                TextView gift_item_name;
                TextView gift_item_gold;
                ImageView gift_item_img;
                ImageView gift_item_icon;
                TextView gift_item_lian;
            }

        }
    }

    public interface SetOnGoldClickListener {
        void onGoldClickLsitener();
    }

    /**
     * Bounces a count label from 1.4 times its size back to normal over 200 ms with an overshoot
     * interpolator.
     */
    public class NumAnim {
        private Animator lastAnimator = null;

        public void start(View view) {
            // The previous animation is ended and cancelled before the next one starts, so rapid
            // counts never stack on one label.
            if (lastAnimator != null) {
                lastAnimator.removeAllListeners();
                lastAnimator.end();
                lastAnimator.cancel();
            }
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 1);
            AnimatorSet animSet = new AnimatorSet();
            lastAnimator = animSet;
            animSet.setDuration(200);
            animSet.setInterpolator(new OvershootInterpolator());
            animSet.playTogether(scaleX, scaleY);
            animSet.start();
        }
    }
}
