/*
 * Shows one community post and its replies. It fetches the post detail by id and fills a header
 * view placed above a paged reply list. It also offers like, favourite, share, report, manage and
 * delete actions. onCreate binds views and config, then requests the detail. On success,
 * setDataToView fills the header, schedules a one-time viewing credit, records browsing history
 * and, on a first load, calls onLoadMore for the replies. Most actions wait until the shared
 * detailBean is loaded and pass the post status through isClickIn. A broadcast receiver, an event
 * bus subscription and record_handler (given to the reply adapter) reload data or drive voice
 * playback through the single MediaPlayer field, and lifecycle callbacks pause, stop and
 * unregister everything.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CommunityNoteDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowsingRecordBean;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityCommentBean;
import com.zenbefen.android.factory.bean.CommunityNoteDetailBean;
import com.zenbefen.android.factory.bean.CommunityVideoBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.player.ListVideoPlayer;
import com.zenbefen.android.factory.ui.views.CommunityProgress;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityRequestUtil;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.AutoNextLineLinearlayout;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情
 */
@SuppressLint({"InflateParams","HandlerLeak"})
public class ModCommunityStyle1NoteDetail1Activity extends BaseSimpleActivity implements DataLoadListener {

    // Message code handled by record_handler; it reloads the reply list from offset 0.
    public static final int DETELE_COMMENT = 0X04;
    public static final int BOFANG = 0X05;
    // 功能标题
    private TextView header_title;
    private View header_title_line;
    // 用户信息
    private RelativeLayout header_user_layout;
    private CircleImageView header_user_photo;
    private TextView header_user_name;
    private ImageView header_user_admini;
    private TextView header_time;

    // 内容部分
    private RelativeLayout header_content_rl;
    private ImageView header_praise_img;
    private TextView header_praise_tv;
    private ImageView header_commentNum_iv;
    private TextView header_commentNum;
    private TextView header_content;
    private LinearLayout header_main_ll;
    // Header section containers; setDataToView shows or hides each one depending on whether the
    // post has video, audio, images or an address.
    private LinearLayout header_video_ll, header_audio_ll, header_pic_ll,header_location_ll;
    // Holds the audio view built most recently in setDataToView. With several audio items only the
    // last one is kept, and only that one is paused in onPause and unregistered in onDestroy.
    private CommunityAudioViewLayout audio_layout;
    //视频
    private FrameLayout video_item_iv_fl;
    private ImageView video_item_iv;

    // 点击查看的用户
    private AutoNextLineLinearlayout header_attention_autoll;
    private LinearLayout header_attention_ll;
    private View header_attention_view;
    // 查看全部回复
    private View header_bottom_view;
    private TextView header_postcomment;
    private View header_postcomment_line;

    // true lists every reply; false makes onLoadMore add show_orig_user_post=1 to the query. The
    // OWERN_OPERATE menu flips it.
    private boolean isAgain = true;// false 时只看楼主
    // Starts as the value from the launching bundle and is replaced by the server's status once
    // the detail loads; isClickIn checks it before most actions.
    private String status;//帖子状态
    // Delay in seconds before the viewing credit is requested; setDataToView multiplies it by 1000
    // to schedule MyTimeTask.
    private int watchNewsTime;//帖子观看多长时间加积分

    // Drop-down with favourite, share, report, manage and delete entries, shown below the action
    // bar by the "more" menu.
    private PopupWindow moreOperatePop;
    private View operateView;
    private LinearLayout operatlayout;
    private LinearLayout faverlayout;
    private LinearLayout reportlayout;
    private LinearLayout sharelayout;
    private ImageView faver;

    // Refreshed from the local favourite store on every onResume and flipped by the goFaver
    // callbacks. Its current value tells FavoriteUtil.handlerFavor whether to add or remove.
    private boolean isFavor = false;//是否已收藏
    // Progress dialog shown while the owner-only filter reloads; both onLoadMore callbacks dismiss
    // it and null it.
    private Dialog isShowOwnerProcess;
    // Last list given to setJointData, kept so likeAction can redraw the likers row with the new
    // like icon.
    private ArrayList<String> currentJoinData = new ArrayList<String>();

    private ListViewLayout mListView;
    private LinearLayout delLayout;
    private View detailHeaderView;

    private String postId;
    // Initialised from the local like table in initViews and flipped in likeAction before the
    // server request is sent.
    private boolean isLike = false;//是否已喜欢
    private CommunityNoteDetailAdapter adapter;
    private LinearLayout setlayout;
    private ImageView header_location_iv;
    private TextView header_location_tv;
    // Most recently parsed reply page, either from the cache or from the network.
    private ArrayList<CommunityCommentBean> commentList;
    // Comment count shown in the header; the broadcast receiver increments it when a reply upload
    // succeeds.
    private int num;
    private TextView detailFooterComment;
    private ImageView detailFooterLike;
    private LinearLayout communitynote_detail_footer_like_layout;
    // Future of the delayed credit task. It is created only while null, so each activity schedules
    // the task once, and onDestroy releases it.
    private Future<String> mScheduledExecutorService;
    // Container the ListVideoPlayer draws into; in landscape it is the only part left on screen.
    private LinearLayout video_parent_ll;
    private RelativeLayout note_footer_ll;
    private ListVideoPlayer listVideoPlayer;
    // Row index that the video player's getCurrentView asks the adapter for.
    private int playerPosition;
    private ImageView just_lz;
    // Set when the manage screen is opened; the next onResume clears it and re-fetches the detail
    // once.
    private boolean toManage = false;
    // Copied from the detail in setDataToView and forwarded unchanged to the manage screen.
    private String top, hot, essence;
    // null until the first successful detail response; click handlers that read it mostly return
    // early while it is null.
    private CommunityNoteDetailBean detailBean;
    // Post author id, passed to CommunityRequestUtil.showVisibility to decide whether manage and
    // delete are offered.
    private String userId;
    private TextView discla_text;// 免责声明

    private CommunityNoteReceiver receiver;
    // The value "1" hides the click count and its icon in the header.
    private String listHiddenClickNum;//是否隐藏点击数
    private View header_attention_margin_view;

    private String toast_tip;

    // Set by the share_jifen event and consumed in onResume, so the share credit is requested once
    // after returning to this screen.
    private boolean goShare;

    // Call order matters: getBundleData must set postId before initViews queries the like table
    // and before getDataFromNet builds its url. initHeader must create detailHeaderView before
    // initViews puts it into the list. The listeners in setLisetents attach to views created by
    // the earlier calls.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_note_detail_layout);
        listHiddenClickNum = ConfigureUtils.getMultiValue(module_data, "attrs/listHiddenClickNum", "");
        isShowNoticePopup = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowNoticePopup", ""));
        sharePrefix = ConfigureUtils.getMultiValue(module_data, "attrs/sharePrefix", "");
        shareHasBrief = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shareHasBrief", "1"));
        getBundleData();
        initActionBar();
        initHeader();
        initViews();
        setLisetents();
        CommunityRequestUtil.getBaseConfig(mContext, api_data);
        getDataFromNet(true);
        registerBroadCast();
        initActionBarProgressBar();
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
    }

    // A bbs_sign refresh event reloads the replies from the start. share_jifen only sets a flag,
    // and the credit is requested in the next onResume.
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH")) {
            onLoadMore(mListView, true);
        }
        if (EventUtil.isEvent(event, "share_jifen", "share_jifen")) {
            goShare = true;
        }
    }

    // Re-reads postId, status and toast_tip from the inherited bundle without starting a request;
    // the next load uses whatever these fields then hold.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getBundleData();
    }

    // Releases everything this screen started: the header audio receiver, the reply MediaPlayer,
    // the update receiver, the video player, the login and event registrations, and the pending
    // credit task.
    @Override
    protected void onDestroy() {
        CommunityReplyEditActivity.clearData();
        if (audio_layout != null) {
            audio_layout.unregisterReceiver(false);
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        if(listVideoPlayer != null){
            listVideoPlayer.setDestroy();
        }
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        if(mScheduledExecutorService != null){
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }

    // watchNewsTime comes from the global config_map, unlike the other attributes, which are read
    // from module_data.
    private void getBundleData() {
        postId = bundle.getString("id");
        status = bundle.getString("status");
        toast_tip = bundle.getString("toast_tip");
        watchNewsTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/watchNewsTime", ""));
    }

    // Inflated with a null parent because the list adopts it later as its header. The margin strip
    // uses the same listBackground colour (default #eeeeee) as the list.
    private void initHeader() {
        detailHeaderView = mLayoutInflater.inflate(R.layout.community_detail_header_layout, null);
        initHeaderViews(detailHeaderView);
        header_attention_margin_view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
    }

    // Every lookup runs against the inflated header view, not the activity content view, because
    // the header is not attached to the window yet.
    private void initHeaderViews(View view) {
        header_main_ll = (LinearLayout) view.findViewById(R.id.header_main_ll);
        header_title = (TextView) view.findViewById(R.id.header_title);
        header_title_line = view.findViewById(R.id.header_title_line);
        header_content_rl = (RelativeLayout) view.findViewById(R.id.header_content_rl);
        header_user_layout = (RelativeLayout) view.findViewById(R.id.header_user_layout);
        header_user_photo = (CircleImageView) view.findViewById(R.id.header_user_photo);
        header_user_name = (TextView) view.findViewById(R.id.header_user_name);
        header_user_admini = (ImageView) view.findViewById(R.id.header_user_admini);
        // 时间
        header_time = (TextView) view.findViewById(R.id.header_time);
        // 赞
        header_praise_img = (ImageView) view.findViewById(R.id.header_praise_img);
        header_praise_tv = (TextView) view.findViewById(R.id.header_praise_tv);
        // 评论
        header_commentNum_iv = (ImageView) view.findViewById(R.id.header_commentNum_iv);
        header_commentNum = (TextView) view.findViewById(R.id.header_commentNum);
        //内容描述
        header_content = (TextView) view.findViewById(R.id.header_content);
        // 视频
        header_video_ll = (LinearLayout) view.findViewById(R.id.header_video_ll);
        // 音频
        header_audio_ll = (LinearLayout) view.findViewById(R.id.header_audio_ll);
        // 图片
        header_pic_ll = (LinearLayout) view.findViewById(R.id.header_pic_ll);
        header_location_ll = (LinearLayout) view.findViewById(R.id.header_location_ll);
        header_location_iv = (ImageView) view.findViewById(R.id.header_location_iv);
        header_location_tv = (TextView) view.findViewById(R.id.header_location_tv);
        // 最新喜欢
        header_attention_ll = (LinearLayout) view.findViewById(R.id.header_attention_ll);
        header_attention_view = view.findViewById(R.id.header_attention_view);
        header_attention_margin_view = view.findViewById(R.id.header_attention_margin_view);
        header_attention_autoll = (AutoNextLineLinearlayout) view.findViewById(R.id.header_attention_autoll);
        header_bottom_view = view.findViewById(R.id.header_bottom_view);
        // 查看全部回复
        header_postcomment = (TextView) view.findViewById(R.id.header_postcomment);
        header_postcomment_line = view.findViewById(R.id.header_postcomment_line);
        video_item_iv_fl = (FrameLayout) view.findViewById(R.id.video_item_iv_fl);
        video_item_iv = (ImageView) view.findViewById(R.id.video_item_iv);
        discla_text = (TextView) view.findViewById(R.id.discla_text);
    }

    // Pull-to-load starts disabled; onLoadMore turns it on only when a page returns at least
    // DETAULT_COUNT replies.
    private void initViews() {
        mListView = (ListViewLayout) findViewById(R.id.listView);
        video_parent_ll = (LinearLayout) findViewById(R.id.video_play_full_ll);
        note_footer_ll = (RelativeLayout) findViewById(R.id.note_footer_ll);
        mListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
        mListView.setListLoadCall(this);
        mListView.getListView().init(0, 0);
        mListView.setHeaderView(detailHeaderView);
        adapter = new CommunityNoteDetailAdapter(mContext, sign, fdb, record_handler);
        mListView.setAdapter(adapter);
        mListView.getListView().setPullLoadEnable(false);
        communitynote_detail_footer_like_layout = (LinearLayout) findViewById(R.id.detail_footer_like_ll);
        detailFooterLike = (ImageView) findViewById(R.id.detail_footer_like);
        detailFooterComment = (TextView) findViewById(R.id.detail_footer_tv);
        operateView = mLayoutInflater.inflate(R.layout.community_note_detail_more_operate, null);
        operatlayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_layout);
        setlayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_set_layout);
        operatlayout.setAlpha(0.98f);
        faverlayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_faver_layout);
        reportlayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_report_layout);
        sharelayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_share_layout);
        delLayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_del_layout);
        faver = (ImageView) operateView.findViewById(R.id.communitynote_operate_faver);
        // Full screen width by 70 dip; it is anchored under the action bar in initActionBar.
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Util.toDip(70));
        sharelayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_share_layout);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        // A background drawable, even a transparent one, is what lets outside touches dismiss a
        // PopupWindow.
        moreOperatePop.setBackgroundDrawable(new ColorDrawable(0));
        moreOperatePop.setFocusable(true);
        // Like state is local: any stored row for the current user id and this postId counts as
        // liked.
        ArrayList<LikeBean> footerLikeDate = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);
        if (footerLikeDate != null && footerLikeDate.size() > 0) {
            ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.community_note_detail_footer_like_active);
            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.post_detail_like_footer_seletor);
            isLike = false;
        }
        // currentJoinData is still empty here, so this only clears and hides the likers row. The
        // non-empty branch, which reads detailBean, is not reached yet.
        setJointData(currentJoinData);
    }

    // The favourite state is re-read on each resume because it can change on other screens.
    @Override
    protected void onResume() {
        super.onResume();
        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

            @Override
            public void isFavorite() {
                if (FavoriteUtil.isFavor(fdb, postId, "community")) {
                    ThemeUtil.setImageResource(mContext, faver, R.drawable.community_note_detail_more_faver_active);
                    isFavor = true;
                } else {
                    ThemeUtil.setImageResource(mContext, faver, R.drawable.post_detail_faver_seletor);
                    isFavor = false;
                }
            }
        });
        // Re-queries the managed-forum list once the detail exists, so manage and delete
        // visibility follows the current user id after a login.
        if (detailBean != null) {
            getDataManage();
        }
        // Returning from the manage screen re-fetches the detail but does not reload the replies.
        if (toManage) {
            toManage = false;
            getDataFromNet(false);
        }
        if (adapter != null) {
            adapter.resetState();
        }
        if (listVideoPlayer != null) {
            listVideoPlayer.setResume();
        }
        // Requests the share credit at most once per share_jifen event, then clears the flag.
        if(goShare){
            CCMemberCreditUtil.creditOprationWithParam("share",postId,null);
            goShare = false;
        }
    }

    // Pauses all three playback paths: the header audio view, the reply voice MediaPlayer and the
    // video player.
    @Override
    protected void onPause() {
        super.onPause();
        if (audio_layout != null) {
            audio_layout.pausePlayer();
        }
        if (player != null) {
            player.pause();
        }
        if(listVideoPlayer != null){
            listVideoPlayer.setPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(listVideoPlayer != null){
            listVideoPlayer.setStop();
        }
    }

    // 45 dip plus the status bar height.
    private int getMenuHeight() {
        return Util.dip2px(45) + ScreenUtil.getStatusBarHeight(mActivity);
    }

    /*
     * 播放语音
     */
    private MediaPlayer player = null;

    // An empty location is ignored. Any previous player is released first, so only one reply clip
    // plays at a time. prepare() runs synchronously, and exceptions from setDataSource or prepare
    // are printed while execution continues.
    private void playRecord(String location, final int position)
            throws Exception {

        if (TextUtils.isEmpty(location)) {
            return;
        }

        if (player != null) {
            player.release();
            player = null;
        }

        player = new MediaPlayer();

        player.reset();

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(location);
            player.prepare();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The identity check ignores callbacks from a player that a later playRecord call has
        // already replaced.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // 准备播放
                if (mp == player) {
                    player.start();
                }
            }
        });

        // On completion the adapter resets the play state of the row at position.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完成
                if (adapter != null) {
                    adapter.setPlayState(position);
                }
            }
        });
    }

    // Runs on a pool thread after the delay and hops to the UI thread to request the bbs credit.
    // The context must be an Activity for the cast to work, and postId is read when the task runs,
    // not when it is created.
    private class MyTimeTask implements Runnable {

        private Context context;

        private MyTimeTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 浏览帖子加积分
                    CCMemberCreditUtil.creditOprationWithParam("bbs", postId, null);
                }
            });
        }
    }

    // Adds two menus. OWERN_OPERATE is a 26x20 dip image with a 10 dip right margin that toggles
    // owner-only replies. MORE_OPERATE toggles the operations popup.
    @Override
    protected void initActionBar() {
        super.initActionBar();
        just_lz = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(20));
        layoutParams.setMargins(0, 0, Util.toDip(10), 0);
        just_lz.setLayoutParams(layoutParams);
        ThemeUtil.setBackground(mContext, just_lz, R.drawable.community_just_lz);
        actionBar.addMenu(OWERN_OPERATE, just_lz, false);
        View view = mLayoutInflater.inflate(R.layout.community_detail_header_ope_img, null);
        LinearLayout community_detail_more_layout = (LinearLayout) view.findViewById(R.id.community_detail_more_layout);
        actionBar.addMenu(MORE_OPERATE, view, false);
        community_detail_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // The popup stays closed until the detail has loaded, because its actions need
                // detailBean.
                if (detailBean == null) {
                    return;
                }
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                } else {
                    moreOperatePop.showAsDropDown(actionBar);
                }
            }
        });
    }

    // OWERN_OPERATE needs a loaded post whose status passes isClickIn. It flips isAgain, shows the
    // progress dialog, swaps the icon (the pressed icon means owner-only) and reloads the replies
    // from offset 0.
    @Override
    public void onMenuClick(int id, View view) {
        switch (id) {
            case OWERN_OPERATE:
                if (detailBean == null) {
                    return;
                }
                if(!isClickIn(status)){
                    return;
                }
                isAgain = !isAgain;
                isShowOwnerProcess = CommunityProgress.showProgress(mContext,true);
                // Finds the image inside the clicked menu view by its OWERN_OPERATE tag.
                just_lz = (ImageView) view.findViewWithTag(OWERN_OPERATE);
                if (isAgain) {
                    ThemeUtil.setBackground(mContext, just_lz, R.drawable.community_just_lz);
                } else {
                    ThemeUtil.setBackground(mContext, just_lz, R.drawable.community_just_lz_press);
                }
                onLoadMore(mListView, true);
                break;
            default:
                super.onMenuClick(id, view);
                break;
        }
    }

    // From attrs/isShowNoticePopup; when false the notice dialog is never shown.
    private boolean isShowNoticePopup;

    // Shows toast_tip in a dialog only when the config allows it and the tip is non-empty.
    // setDataToView calls this on every successful detail load, so the dialog can appear again
    // after a refresh.
    private void showVidoeDialog(String toast_tip) {
        if (!isShowNoticePopup) {
            return;
        }
        if (TextUtils.isEmpty(toast_tip)) {
            return;
        }
        CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setTitle(mContext.getString(R.string.app_tip), 17);
        customDialog.setMessage(toast_tip, 15);
        customDialog.addButton("我知道了", null);
        customDialog.show();
    }

    // Fills the header from detailBean, sets visibility for each optional section, then stores a
    // browsing record. With no detail, the whole header body is hidden.
    private void setDataToView() {
        if (detailBean != null) {
            showVidoeDialog(toast_tip);
            // Scheduled only once per activity because the Future is kept. For example, a
            // watchNewsTime of 30 gives a delay of 30000 ms.
            if(mScheduledExecutorService == null){
                mScheduledExecutorService = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext),watchNewsTime * 1000);
            }
            // 免责声明
            if (!Util.isEmpty(detailBean.getDisclaimer())) {
                // Shown only for a non-empty disclaimer; no branch here hides it again.
                discla_text.setVisibility(View.VISIBLE);
                discla_text.setText(detailBean.getDisclaimer());
            }
            // userId is set before getDataManage so the visibility check compares against this
            // post's author.
            userId = detailBean.getUser_id();
            getDataManage();
            Util.setVisibility(header_main_ll, View.VISIBLE);
            // The avatar side is a tenth of the screen width; for example, a width of 1080 gives
            // 108 px.
            int header_photoWH = (int) (Variable.WIDTH * 0.1);
            top = detailBean.getIs_top();
            hot = detailBean.getIs_hot();
            essence = detailBean.getIs_essence();
            // From here on isClickIn uses the server's status instead of the one from the
            // launching bundle.
            status = detailBean.getStatus();
            actionBar.setTitle(detailBean.getForum_title());
            if(actionBar.getTitleView() != null){
                actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AutoTrackerAgent.onViewClick(view);
                        if(detailBean != null){
                            // Writes the forum id into the inherited bundle under the same id key
                            // that getBundleData reads for the post id.
                            bundle.putString("id", detailBean.getForum_id());
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), null, null, bundle);
                        }
                    }
                });
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) header_user_photo.getLayoutParams();
            layoutParams.height = header_photoWH;
            layoutParams.width = header_photoWH;
            header_user_photo.setLayoutParams(layoutParams);
            CommunityStyle1Util.loadImage(mContext, detailBean.getAvatar(), header_user_photo, header_photoWH, header_photoWH, R.drawable.community_default_user_2x);
            // A trailing space is added, then SpannableStringUtil.addDrawable receives the icon
            // and the end index s.length().
            String s = detailBean.getUsername() + " ";
            Drawable drawable = ThemeUtil.getDrawable(R.drawable.community_reply_lz);
            int minimumWidth = drawable.getIntrinsicWidth();
            int minHeight = drawable.getIntrinsicHeight();
            // The icon is drawn at half its intrinsic size; for example, 40x24 becomes 20x12.
            drawable.setBounds(0, 0, minimumWidth / 2, minHeight / 2);
            SpannableString spannableString = SpannableStringUtil.addDrawable(mContext, s, s.length(), drawable);
            header_user_name.setText(spannableString);
            // The admin badge is turned on only for is_back "1"; this method never hides it.
            if (TextUtils.equals("1", detailBean.getIs_back())) {
                header_user_admini.setVisibility(View.VISIBLE);
            }
            String content = TextUtils.isEmpty(detailBean.getContent()) ? "" : detailBean.getContent();
            header_content.setText(CommunityUtil.addParagraphIndent(content));
            if (!TextUtils.isEmpty(detailBean.getCreate_time())) {
                // create_time is in seconds and is scaled to milliseconds; Long.parseLong throws
                // on non-numeric text.
                header_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(detailBean.getCreate_time()) * 1000, "yyyy-MM-dd"));
            }
            header_commentNum.setText(TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            header_praise_tv.setText(TextUtils.isEmpty(detailBean.getClick_num()) ? "0" : detailBean.getClick_num());
            // Made visible first, then the listHiddenClickNum check decides the final state.
            Util.setVisibility(header_praise_tv, View.VISIBLE);
            Util.setVisibility(header_praise_img, View.VISIBLE);
            if (TextUtils.equals("1", listHiddenClickNum)) {
                Util.setVisibility(header_praise_tv, View.GONE);
                Util.setVisibility(header_praise_img, View.GONE);
            } else {
                Util.setVisibility(header_praise_tv, View.VISIBLE);
                Util.setVisibility(header_praise_img, View.VISIBLE);
            }
            // An empty comment_num counts as 0; Integer.parseInt throws on non-numeric text.
            num = Integer.parseInt(TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            if (!TextUtils.isEmpty(detailBean.getIs_have_title()) && detailBean.getIs_have_title().equals("0")) {
                // Reached only when is_have_title is exactly "0"; empty or other values fall to
                // the else branch and show the title.
                Util.setVisibility(header_title, View.GONE);
                Util.setVisibility(header_title_line, View.GONE);
            } else {
                Util.setVisibility(header_title_line, View.VISIBLE);
                header_title.setText(detailBean.getTitle());
                Util.setVisibility(header_title, View.VISIBLE);
            }
            /*
             * 1.发帖地位置
             */
            if (!TextUtils.isEmpty(detailBean.getAddress())) {
                Util.setVisibility(header_location_ll, View.VISIBLE);
                header_location_tv.setText(detailBean.getAddress());
            } else {
                Util.setVisibility(header_location_ll, View.GONE);
            }
            /*
             * 2.图片
             */
            ArrayList<ImageData> picList = detailBean.getPicList();
            if (picList != null && picList.size() > 0) {
                Util.setVisibility(header_pic_ll, View.VISIBLE);
                // Images are laid out to the screen width minus 24 dip; old views are removed
                // first so a refresh does not duplicate them.
                header_pic_ll.removeAllViews();
                CommunityStyle1Util.setImgView(picList, Variable.WIDTH - Util.dip2px(24), mContext, sign, header_pic_ll);
            } else {
                Util.setVisibility(header_pic_ll, View.GONE);
            }
            /*
             * 3.视频
             */
            final ArrayList<CommunityVideoBean> videoList = detailBean.getVideoList();
            if (videoList != null && videoList.size() > 0) {
                // Clears audio views from an earlier load, since each audio item appends a new
                // view.
                header_audio_ll.removeAllViews();
                for (int i = 0; i < videoList.size(); i++) {
                    CommunityVideoBean vbean = videoList.get(i);
                    // is_audio "1" marks an audio clip; every other entry, including an empty
                    // flag, is treated as video.
                    if (!TextUtils.isEmpty(vbean.getIs_audio()) && "1".equals(vbean.getIs_audio())) {
                        //音频
                        Util.setVisibility(header_audio_ll, View.VISIBLE);
                        if (!TextUtils.isEmpty(vbean.getSource())) {
                            View audio_View = LayoutInflater.from(mContext).inflate(R.layout.community_detail_audio_layout, null);
                            audio_layout = (CommunityAudioViewLayout) audio_View.findViewById(R.id.community_audio_layout);
                            Util.setVisibility(audio_layout, View.VISIBLE);
                            String url = vbean.getSource();
                            audio_layout.setAudioUrl(url);
                            audio_layout.setTimeText(vbean.getTime());
                            header_audio_ll.addView(audio_View);
                            audio_layout.registerReceiver();
                        } else {
                            // Reached for an audio entry with no source; it acts on the audio view
                            // from a previous entry or load, if any.
                            Util.setVisibility(audio_layout, View.GONE);
                        }
                    } else {
                        //视频
                        int videoIcon_height = (Variable.WIDTH - Util.dip2px(24)) * 3/4  ;
                        // All video entries share the single header frame, so the last one's
                        // thumbnail and click target remain. The height is three quarters of the
                        // width; for example, 1080 minus 72 px gives 1008 and then 756.
                        video_item_iv_fl.getLayoutParams().width = Variable.WIDTH - Util.dip2px(24);
                        video_item_iv_fl.getLayoutParams().height = videoIcon_height;
                        CommunityStyle1Util.loadImage(mContext, vbean.getVideoImg(), video_item_iv, Variable.WIDTH - Util.dip2px(24), videoIcon_height, 0);
                        Util.setVisibility(header_video_ll, View.VISIBLE);
                        // vbean is captured per loop iteration, so each listener carries its own
                        // url, but only the last one set on the image is kept.
                        video_item_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AutoTrackerAgent.onViewClick(view);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", vbean.getSource());
                                ImageData videoImg = vbean.getVideoImg();
                                if (videoImg != null) {
                                    bundle.putString("ratio_width",videoImg.getWidth() + "");
                                    bundle.putString("ratio_height",videoImg.getHeight() + "");
                                }
                                Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                            }
                        });
                    }
                }
            } else {
                Util.setVisibility(audio_layout, View.GONE);
                Util.setVisibility(header_video_ll, View.GONE);
            }
            // The likers row appears only when focus pictures exist, and it shows the focus names.
            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
                Util.setVisibility(header_attention_ll, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(header_attention_ll, View.GONE);
            }
            mListView.showData(true);
        } else {
            Util.setVisibility(header_main_ll, View.GONE);
        }
        // 存储浏览历史
        if (detailBean != null && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // History is kept only for logged-in users (non-empty token). Values are escaped by
            // sqlLiteral before they go into the where clauses.
            List<BrowsingRecordBean> list = fdb.findAllByWhere(BrowsingRecordBean.class, "userId='" + sqlLiteral(Variable.SETTING_USER_ID) + "' and postId='" + sqlLiteral(postId) + "'");
                BrowsingRecordBean browsingRecordBean = new BrowsingRecordBean();
                browsingRecordBean.setModule_id("community");
                browsingRecordBean.setTitle(detailBean.getTitle());
                browsingRecordBean.setSavetime(System.currentTimeMillis() + "");
                browsingRecordBean.setPostId(postId);
                browsingRecordBean.setForum_title(detailBean.getForum_title());
                browsingRecordBean.setUserId(Variable.SETTING_USER_ID);
                List<BrowsingRecordBean> list2 = fdb.findAllByWhere(BrowsingRecordBean.class, "userId='" + sqlLiteral(Variable.SETTING_USER_ID) + "'");
                // At most 50 records per user. With 50 or more, the first row returned is deleted
                // before saving. A post already present is deleted and saved again so its savetime
                // updates. For example, 50 records plus a new post leaves 50, while 50 records
                // including this post leaves 49.
                if (list.size() == 0) {
                    if (list2 != null && list2.size() >= 50) {
                        BrowsingRecordBean browsingRecordBean2 = list2.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + sqlLiteral(Variable.SETTING_USER_ID) + "' and postId='" + sqlLiteral(browsingRecordBean2.getPostId()) + "'");
                        fdb.save(browsingRecordBean);
                    } else {
                        fdb.save(browsingRecordBean);
                    }
                } else {
                    if (list2 != null && list2.size() >= 50) {
                        BrowsingRecordBean browsingRecordBean2 = list2.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + sqlLiteral(Variable.SETTING_USER_ID) + "' and postId='" + sqlLiteral(browsingRecordBean2.getPostId()) + "'");
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + sqlLiteral(Variable.SETTING_USER_ID) + "' and postId='" + sqlLiteral(postId) + "'");
                        fdb.save(browsingRecordBean);
                    } else {
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + sqlLiteral(Variable.SETTING_USER_ID) + "' and postId='" + sqlLiteral(postId) + "'");
                        fdb.save(browsingRecordBean);
                    }
                }

        }
    }

    // Doubles each single quote so the value fits inside a quoted SQL literal; for example, a'b
    // becomes a''b. String.valueOf turns null into the text null.
    private static String sqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    // Builds one clickable TextView per liker name that has a user id at the same index. Names are
    // coloured and followed by commas. The first name carries the like icon, scaled to 4/5. The
    // last name drops the comma and may gain a total-count phrase. The non-empty branch reads
    // detailBean, so it must be loaded.
    private void setJointData(ArrayList<String> data) {
        currentJoinData = data;
        if (data != null && data.size() > 0) {
            header_attention_autoll.removeAllViews();
            int attention_size = 0;
            // A praise_num that cannot be parsed leaves 0, so the count phrase below is skipped.
            try {
                attention_size = Integer.parseInt(detailBean.getPraise_num());
            } catch (Exception e) {
            }
            int temp_size = data.size();
            for (int i = 0; i < temp_size; i++) {
                ArrayList<String> focusUserid = detailBean.getFocusUserid();
                // Names without a matching user id at the same index are skipped.
                if (focusUserid != null && focusUserid.size() > i) {
                    final String userid = focusUserid.get(i);
                    TextView mTextView = Util.getNewTextView(mContext);
                    if (i == 0) {
                        Resources res = getResources();
                        Drawable drawable;
                        if (isLike) {
                            drawable = res.getDrawable(R.drawable.community_note_detail_like_active);
                        } else {
                            drawable = res.getDrawable(R.drawable.community_note_detail_like);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth() * 4 / 5, drawable.getMinimumHeight() * 4 / 5);
                        mTextView.setCompoundDrawables(drawable, null, null, null);
                        if (temp_size == 1) {
                            mTextView.setText(Html.fromHtml("<font color=\"#22ade6\"> " + data.get(i) + "</font>"));
                        } else {
                            mTextView.setText(Html.fromHtml("<font color=\"#22ade6\"> " + data.get(i) + "</font><font color=\"#000000\">,</font>"));
                        }
                    } else {
                        mTextView.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font><font color=\"#000000\">,</font>"));
                    }
                    // Example: with 3 names and praise_num "15", the third item becomes the name
                    // plus the count phrase with 15. With praise_num "5" it is just the name,
                    // because 5 is not above 10.
                    if (attention_size > temp_size) {
                        if (temp_size - 1 == i) {
                            if (ConvertUtils.toInt(detailBean.getPraise_num(), 0) > 10) {
                                mTextView.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>" + "等" + detailBean.getPraise_num() + "人觉得很赞"));
                            } else {
                                mTextView.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>"));
                            }
                        }
                    } else {
                        // Example: with 3 names and praise_num "3", the third item is just the
                        // name with no comma. A single name keeps the text set in the i == 0
                        // branch.
                        if (temp_size - 1 == i) {
                            if (temp_size > 1) {
                                mTextView.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>"));
                            }
                        }
                    }
                    mTextView.setTextSize(12);
                    header_attention_autoll.addView(mTextView);
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AutoTrackerAgent.onViewClick(view);
                            Bundle bundle = new Bundle();
                            bundle.putString("user_id", userid);
                            CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                        }
                    });
                }
            }
        } else {
            header_attention_autoll.removeAllViews();
            Util.setVisibility(header_attention_ll, View.GONE);
        }
    }

    // Registers only once. On API 33 and above a flag is required, and RECEIVER_NOT_EXPORTED keeps
    // broadcasts from other apps out.
    private void registerBroadCast() {
        if (receiver == null) {
            IntentFilter intentFileter = new IntentFilter();
            intentFileter.addAction("CommunityNote_Updata");
            receiver = new CommunityNoteReceiver();
            // Before API 33 the two-argument form is the only one available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, intentFileter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFileter);
            }
        }
    }

    // Wires the header, footer and popup actions; most of them check detailBean and the post
    // status before navigating.
    private void setLisetents() {
        header_attention_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                //贴子
                bundle.putBoolean("isfromNoteDe", true);
                // Puts the keys into the inherited bundle, so they stay set for later navigations
                // that reuse it.
                bundle.putString("id", postId);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityMyAttention", null), null, null, bundle);
            }
        });
        sharelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                if (detailBean != null) {
                    Bundle bundle = new Bundle();
                    if(!isClickIn(status)){
                        return;
                    }
                    // sharePrefix is prepended to the title. The brief is added only when
                    // shareHasBrief is true, and pic_url falls back to an empty string.
                    bundle.putString("title", sharePrefix + detailBean.getTitle());
                    if(shareHasBrief){
                        bundle.putString("content", ShareUtils.getShareContent(detailBean.getContent()));
                    }
                    bundle.putString("content_url", detailBean.getContent_url());
                    bundle.putString("content_id", detailBean.getId());
                    if(!TextUtils.isEmpty(CommunityConstants.SHARE_NOTICE)){
                        bundle.putString("share_from", CommunityConstants.SHARE_NOTICE);
                    }
                    if (detailBean.getIndexpic() != null && detailBean.getIndexpic().getUrl() != null) {
                        bundle.putString("pic_url", detailBean.getIndexpic().getUrl());
                    } else {
                        bundle.putString("pic_url", "");
                    }
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
            }
        });
        // 喜欢
        communitynote_detail_footer_like_layout.setOnClickListener(new View.OnClickListener() {

            // Without a token the login flow runs first, and MyTask retries likeAction after a
            // successful login.
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else {
                    likeAction();
                }
            }
        });
        detailFooterComment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View arg0) {
                // The reply editor receives the post id plus the forum id and forum title of the
                // loaded post.
                Bundle bundle = new Bundle();
                if (detailBean != null) {
                    if(!isClickIn(status)){
                        return;
                    }
                    bundle.putString("id", postId);
                    bundle.putString("forumId", detailBean.getForum_id());
                    bundle.putString("title", detailBean.getForum_title());
                    LoginUtil.goLoginGo2(mContext, sign, "CommunityReplyEdit", bundle);
                }
            }
        });

        setlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Set before leaving, so onResume re-fetches the detail with any changes made on
                // the manage screen.
                toManage = true;
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", postId);
                bundle.putString("forum_id", detailBean.getForum_id());
                bundle.putString("username", detailBean.getUsername());
                bundle.putString("userId", detailBean.getUser_id());
                bundle.putString("status", detailBean.getStatus());
                // The value 2 and the top, essence and hot flags are forwarded unchanged to the
                // manage screen.
                bundle.putInt("isDeleteReplyPost", 2);
                bundle.putString("top", top);
                bundle.putString("essence", essence);
                bundle.putString("hot", hot);
                LoginUtil.goLoginGo2(mContext, sign, "CommunityManage", bundle);
            }
        });
        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示", null, null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String content) {
                        // Runs only after confirmation; the request passes the post id together
                        // with the value 2.
                        CommunityRequestUtil.detelePostAction(mContext, api_data, postId, 2);
                    }

                    @Override
                    public void onClickPreListener(EditText arg0) {
                    }

                    @Override
                    public void onCancelListener(EditText arg0) {
                    }
                }, true);
            }
        });

        faverlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                goFaver();
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });

        reportlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                if (detailBean != null) {
                    if(!isClickIn(status)){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("forum", detailBean.getForum_title());
                    bundle.putString("content", detailBean.getTitle());
                    bundle.putString("id", postId);
                    LoginUtil.goLoginGo2(mContext, sign, "CommunitySubmitReport", bundle);
                }
            }
        });
        // Opens the author's home page; detailBean is read without a null check.
        header_user_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", detailBean.getUser_id());
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        });
    }

    /**
     * 点击喜欢贴子
     */
    private void likeAction() {
        // Local state changes first: the like row is stored or deleted, the icon swaps and isLike
        // flips, and then the server request is sent. If the local step throws, a toast is shown
        // and isLike keeps its old value. The likers row is redrawn in both cases so the first
        // icon matches.
        if(!isClickIn(status)){
            return;
        }
        if (isLike) {
            try {
                LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, postId);
                ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.post_detail_like_footer_seletor);
                isLike = false;
                cancleLikeAction();
            } catch (Exception e) {
                showToast("取消喜欢失败", 0);
            }
        } else {
            try {
                LikeDbUtil.saveSupportDate(fdb, sign, postId, Variable.SETTING_USER_ID);
                ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.community_note_detail_footer_like_active);
                isLike = true;
                clickLikeAction();
            } catch (Exception e) {
                showToast("点击喜欢失败", 0);
            }
        }
        setJointData(currentJoinData);
    }

    // The login screen opens 500 ms after the toast, so the toast is seen first.
    private void goLogin() {
        CustomToast.showToast(mContext, "请先登录", 100);
        MyTask mTask = new MyTask();
        mTask.sendEmptyMessageDelayed(0, 500);
    }

    // Handler for the delayed login. On success it calls likeAction again; on cancel the context
    // is treated as a BaseSimpleActivity and goes back.
    private class MyTask extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

                @Override
                public void onLoginSuccess(Context context) {
                    likeAction();
                }

                @Override
                public void onLoginCancel(Context context) {
                    ((BaseSimpleActivity) context).goBack();
                }
            });
        };
    }

    // Sends id, module id, title, the username as pic1 and the comment count. Without a detail it
    // shows the failure toast, and a blocked status returns after isClickIn's toast.
    private void goFaver() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", postId);
        params.put("module_id", "community");
        if (detailBean != null) {
            if(!isClickIn(status)){
                return;
            }
            params.put("title", detailBean.getTitle());
            params.put("pic1", detailBean.getUsername());
            params.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            FavoriteUtil.handlerFavor(isFavor, fdb, params, new FavoriteUtil.HandleFavor() {

                @Override
                public void removeFavorite() {
                    ThemeUtil.setImageResource(mContext, faver, R.drawable.post_detail_faver_seletor);
                    isFavor = false;
                    CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                }

                @Override
                public void addFavorite() {
                    ThemeUtil.setImageResource(mContext, faver, R.drawable.community_note_detail_more_faver_active);
                    isFavor = true;
                    CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                }
            });
        } else {
            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
        }
    }

    // Adds post_id to the configured bbs_post_praise url. A reply containing ErrorCode is ignored
    // silently; otherwise the detail is re-fetched without reloading the replies, so counts and
    // likers update.
    private void clickLikeAction() {
        String respond = ConfigureUtils.getUrl(api_data, "bbs_post_praise");
        respond = respond + "&post_id=" + postId;
        mDataRequestUtil.request(respond, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (TextUtils.isEmpty(response) || response.contains("ErrorCode")) {
                    return;
                }
                getDataFromNet(false);
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String response) {
                ValidateHelper.showFailureError((Activity) mContext, response);
            }
        });
    }

    // Same request as clickLikeAction with op=del added, and the same refresh on success.
    private void cancleLikeAction() {
        String respond = ConfigureUtils.getUrl(api_data, "bbs_post_praise");
        respond = respond + "&post_id=" + postId + "&op=del";
        mDataRequestUtil.request(respond, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (TextUtils.isEmpty(response) || response.contains("ErrorCode")) {
                    return;
                }
                getDataFromNet(false);
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String response) {
                ValidateHelper.showFailureError((Activity) mContext, response);
            }
        });
    }

    // Managed-forum list for the current user, replaced on each successful getDataManage response.
    private ArrayList<CommunityBBSBean> manageList = new ArrayList<CommunityBBSBean>();

    // Fetches the forums the current user manages and hands them to the adapter and to
    // showVisibility, which toggles the manage and delete entries. No error listener is set. Both
    // callers run it only after detailBean is set, which the success handler reads.
    private void getDataManage() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_forum_ManageForums");
        url += "&user_id=" + Variable.SETTING_USER_ID;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    manageList = CommunityJsonParse.getBBSBeanList(response);
                    adapter.setManager(manageList);
                    CommunityRequestUtil.showVisibility(manageList, detailBean.getForum_title(), userId, setlayout, delLayout, null, null);
                }
            }

        }, null);
    }

    // showProgress also decides whether the replies reload from offset 0 after the header is
    // filled. Invalid data or a server error reply closes the screen.
    private void getDataFromNet(final boolean showProgress) {
        final String url = ConfigureUtils.getUrl(api_data, "bbs_post_detail") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mActivity, response)) {
                    goBackFI_SR();
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    // An error reply needs both ErrorCode and ErrorText; ErrorText is shown before
                    // closing.
                    if (response != null && response.contains("ErrorCode") && response.contains("ErrorText")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String errorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                            showToast(errorText, 100);
                            goBackFI_SR();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // The raw response is cached under the request url before parsing.
                    Util.save(fdb, DBDetailBean.class, response, url);
                    detailBean = CommunityJsonParse.getCommunityDetailList(response);
                    mListView.setRefreshTime(System.currentTimeMillis() + "");
                    setDataToView();
                    if(showProgress){
                        onLoadMore(mListView, true);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String responseString) {
                // A network failure swaps the loading view for a failure view whose click retries
                // the detail and reloads the replies.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), 100);
                } else {
                    showToast(getResources().getString(R.string.error_connection), 100);
                }
                Util.setVisibility(mListView.getmRequestLayout(), View.GONE);
                Util.setVisibility(mListView.getmFailureLayout(), View.VISIBLE);
                mListView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        Util.setVisibility(mListView.getmRequestLayout(), View.VISIBLE);
                        Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
                        getDataFromNet(true);
                    }
                });
            }
        });
    }

    // Loads one page of replies, either all replies or only the owner's, depending on isAgain.
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean refresh) {
        // A refresh starts at 0; paging continues from the current adapter count, so 40 loaded
        // rows give offset 40.
        int offset = 0;
        if (!refresh) {
            offset = adapter.getCount();
        }
        final String url;
        if (isAgain) {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&post_fid=" + postId + "&offset=" + offset;
        } else {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&post_fid=" + postId + "&show_orig_user_post=1&offset=" + offset;
        }
        // The cached page is shown only on a refresh with an empty list. The cache key is the full
        // url, so the owner-only and all-replies views are cached separately.
        if (refresh && adapter.getCount() == 0) {
            DBListBean dbItemInfo = Util.find(fdb, DBListBean.class, url);
            if (dbItemInfo != null) {
                adapter.clearData();
                commentList = CommunityJsonParse.getCommentList(dbItemInfo.getData());
                mListView.setRefreshTime(dbItemInfo.getSave_time());
                adapter.appendData(commentList);
                adapter.setStatue(commentList);
                xListLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        if (refresh) {
                            // Only refresh responses are cached, which matches the offset-0 url
                            // used for the cache lookup above.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        commentList = CommunityJsonParse.getCommentList(response);
                        if (commentList.size() != 0) {
                            Util.setVisibility(header_postcomment, View.VISIBLE);
                            Util.setVisibility(header_postcomment_line, View.VISIBLE);
                            if (refresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(commentList);
                            adapter.setStatue(commentList);
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        } else {
                            Util.setVisibility(header_postcomment, View.GONE);
                            Util.setVisibility(header_postcomment_line, View.GONE);
                            if (refresh) {
                                adapter.clearData();
                            }
                            if (!refresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        }
                        // Paging stays on only for a full page; for example, 20 replies enable it
                        // and 7 disable it.
                        mListView.getListView().setPullLoadEnable(commentList.size() < DETAULT_COUNT ? false : true);
                    } else {
                        Util.setVisibility(header_postcomment, View.GONE);
                        Util.setVisibility(header_postcomment_line, View.GONE);
                        if (refresh) {
                            adapter.clearData();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    mListView.showData(true);
                    // Runs even when parsing throws, so the list is shown and the owner-only
                    // dialog always closes on a response.
                    if (isShowOwnerProcess != null) {
                        isShowOwnerProcess.dismiss();
                        isShowOwnerProcess = null;
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                // On failure the dialog closes, but the list's showData is not called.
                ValidateHelper.showFailureError(mActivity, response);
                if (isShowOwnerProcess != null) {
                    isShowOwnerProcess.dismiss();
                    isShowOwnerProcess = null;
                }
            }
        });
    }

    // Page size that decides whether pull-to-load stays enabled.
    public static final int DETAULT_COUNT = 20;
    // 播放状态
    public static final int STATE_PLAY = 0x00;
    // STATE_ values are the message codes record_handler switches on to control reply voice
    // playback.
    public static final int STATE_PLAYING = 0x01;
    public static final int STATE_PAUSE = 0x02;
    public static final int STATE_STOP = 0x03;
    public static final int REPLYOWNER = 0x00DE;
    // Menu ids passed to actionBar.addMenu and matched in onMenuClick.
    public static final int MORE_OPERATE = 0x07;
    public static final int OWERN_OPERATE = 0x08;

    // From attrs/shareHasBrief, which defaults to "1", that is, true.
    private boolean shareHasBrief;
    private String sharePrefix;

    // Status "1" or an empty status allows the action. "0" shows the pending-review toast and "2"
    // the rejected toast. Any other value is refused without a message.
    private boolean isClickIn(String status) {
        if (TextUtils.equals("1", status) || Util.isEmpty(status)) {
            return true;
        } else {
            if (TextUtils.equals("0", status)) {
                CustomToast.showToast(mContext, "该帖正在审核中，请耐心等候", 0);
            } else if (TextUtils.equals("2", status)) {
                CustomToast.showToast(mContext, "该帖未通过审核", 0);
            }
        }
        return false;
    }

    // Given to the adapter to control voice playback and reloads. Exceptions from playRecord are
    // swallowed.
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:// 开始播放
                    // msg.obj is turned into text by string concatenation; arg1 carries the row
                    // position.
                    String location = msg.obj + "";
                    int position0 = msg.arg1;
                    try {
                        playRecord(location, position0);
                    } catch (Exception e) {
                    }
                    break;
                case STATE_PLAYING:// 点击播放
                    String location1 = msg.obj + "";
                    int positon1 = msg.arg1;
                    // Resumes the existing player if there is one, otherwise starts a new one.
                    if (player != null) {
                        player.start();
                    } else {
                        try {
                            playRecord(location1, positon1);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case STATE_PAUSE:// 暂停
                    if (player != null) {
                        player.pause();
                    }
                    break;
                case STATE_STOP:// 停止
                    if (player != null) {
                        // Stopping is a pause plus a seek to 0, so the next STATE_PLAYING starts
                        // from the beginning.
                        player.pause();
                        player.seekTo(0);
                    }
                    break;
                case DETELE_COMMENT:
                    onLoadMore(mListView, true);
                    break;
                // Code 99 returns before super.handleMessage.
                case 99:
                    return;
            }
            super.handleMessage(msg);
        }
    };

    // Reacts to CommunityNote_Updata broadcasts according to upload_state.
    private class CommunityNoteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CommunityNote_Updata")) {
                String upload_state = intent.getStringExtra("upload_state");
                boolean fromLCFragment = intent.getBooleanExtra("from_setStatus", false);
                boolean isAddcomnum = intent.getBooleanExtra("isAddComnum", false);
                // update moves the action bar progress, fail hides it, and success hides it and
                // reloads the replies from the start.
                if (TextUtils.equals(upload_state, "update")) {
                    int progress = intent.getIntExtra("progress", 0);
                    actionBar.setProgress(progress);
                } else if (TextUtils.equals(upload_state, "fail")) {
                    actionBar.hideProgress();
                } else if (TextUtils.equals(upload_state, "success")) {
                    actionBar.hideProgress();
                    onLoadMore(mListView, true);
                    // Unless the sender set isAddComnum, the displayed comment count goes up by
                    // one.
                    if (!isAddcomnum) {
                        header_commentNum.setText(++num + "");
                        num = num++;
                    }
                } else if (TextUtils.equals(upload_state, "refresh")) {
                    // refresh re-fetches the detail and reloads the replies unless from_setStatus
                    // is set. finish closes the screen, and refreshPass always reloads both.
                    if (fromLCFragment) {
                        getDataFromNet(false);
                    } else {
                        getDataFromNet(true);
                    }
                } else if (TextUtils.equals(upload_state, "finish")) {
                    goBackFI_SR();
                } else if (TextUtils.equals(upload_state, "refreshPass")) {
                    getDataFromNet(true);
                }
            }
        }
    }

    /**
     * 视频播放控制
     */

    private void initVideoView() {
        // Builds the player only once and draws it into video_parent_ll. setOnScrollListener
        // replaces any scroll listener the list had, so scrolling is forwarded to the player.
        if (listVideoPlayer != null) {
            return;
        }
        listVideoPlayer = new ListVideoPlayer(mContext, mActivity);
        RelativeLayout.LayoutParams mRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listVideoPlayer.setContainer(video_parent_ll, mRelativeParams);
        listVideoPlayer.init(module_data);
        mListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listVideoPlayer.setOnScrollStateChanged();

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listVideoPlayer.setOnScroll(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        listVideoPlayer.setOnVideoStateChangeListener(new ListVideoPlayer.OnVideoStateChangeListener() {
            @Override
            public View getCurrentView() {
                // The player is attached to the adapter's row at playerPosition.
                return adapter.getLinearlayoutById(playerPosition);
            }

            @Override
            public void back() {
                // Back from the player goes through goBack, so landscape first returns to
                // portrait.
                goBack();
            }

            @Override
            public void share() {

            }

            @Override
            public void comment() {

            }

            @Override
            public void onCompletion() {

            }
        });
    }


    /**
     * 横竖屏
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the list, action bar and footer so only the video container remains;
        // portrait restores them. Both cases forward the change to the player if one exists.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mListView.setVisibility(View.GONE);
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
            note_footer_ll.setVisibility(View.GONE);
            if (listVideoPlayer != null) {
                listVideoPlayer.setOnConfigurationChanged(this);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mListView.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
            note_footer_ll.setVisibility(View.VISIBLE);
            if (listVideoPlayer != null) {
                listVideoPlayer.setOnConfigurationChanged(this);
            }
        }
    }

    // In landscape the first back press only rotates to portrait; a second press leaves the
    // screen.
    @Override
    public void goBack() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    // The back key goes through goBack and is always consumed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Overridden with an empty body, so the base class's left2Right behaviour does not run on this
    // screen.
    @Override
    protected void left2Right() {

    }
}
