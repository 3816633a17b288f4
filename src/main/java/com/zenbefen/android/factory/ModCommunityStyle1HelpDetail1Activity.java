/*
 * Shows one help post with its replies and handles actions on it: liking, favouriting, sharing,
 * reporting, managing, deleting, calling the poster and navigating to the post's location.
 * onCreate reads the post id and status, builds the header view, the reply list and the popup
 * menu, then calls getDataFromNet. That request caches and parses the post into detailBean and
 * renders it through setDataToView, which also records browsing history; it then calls onLoadMore
 * to page in replies. Shared fields such as detailBean, status, isAgain, isLike, isFavor and num
 * are changed by clicks, by the broadcast receiver and by event-bus callbacks. record_handler
 * takes playback commands from the reply adapter and drives one MediaPlayer for reply audio.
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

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
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.AutoNextLineLinearlayout;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.MyWebView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求助详情页
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class ModCommunityStyle1HelpDetail1Activity extends BaseSimpleActivity implements DataLoadListener {
    // Footer control that opens the reply editor; its click is gated by isClickIn and goes through
    // LoginUtil.goLoginGo2.
    private TextView detailFooterComment;
    // Footer like icon; initViews and likeAction switch it between the active and the selector
    // drawable to match isLike.
    private ImageView detailFooterLike;
    // Created only by initVideoView; every lifecycle method checks it for null, because until that
    // call there is no video player.
    private ListVideoPlayer listVideoPlayer;
    private ListViewLayout mListView;
    private LinearLayout delLayout;
    // Drop-down menu with share, favourite, report, manage and delete; the action-bar "more"
    // button shows it below the action bar and each action dismisses it first.
    private PopupWindow pop;
    // The only MediaPlayer for reply recordings. playRecord releases it and replaces it,
    // record_handler pauses, resumes or rewinds it, onPause pauses it and onDestroy stops it and
    // clears it to null.
    private MediaPlayer player = null;
    // Result of the manage-forums request; it is handed to the adapter and to
    // CommunityRequestUtil.showVisibility, which switch the manage and delete entries on or off.
    private ArrayList<CommunityBBSBean> manageList = new ArrayList<>();
    // postId is read from the bundle key "id" and goes into every request URL. status starts from
    // the bundle and is replaced by the server value in setDataToView; it gates actions through
    // isClickIn. top, hot and essence are only forwarded to the manage screen.
    private String top, hot, essence, status, postId;
    // Poster's user id, taken from detailBean and passed to showVisibility when the manage-forums
    // response arrives.
    private String userId;
    // Set when the manage screen is opened; onResume clears it and reloads the post without
    // reloading replies, so changes made there show on return.
    private boolean toManage = false;
    // isAgain true lists every reply; false adds show_orig_user_post=1 so only the poster's
    // replies are listed. isFavor and isLike mirror the local favourite and like records and
    // decide which way the next tap toggles.
    private boolean isFavor = false, isAgain = true, isLike = false;
    private LinearLayout setlayout;
    private CommunityNoteDetailBean detailBean;
    // Row index whose layout the video listener in initVideoView returns as the current view.
    private int playerPosition;
    private LinearLayout video_parent_ll;
    // Progress dialog shown while the poster-only filter reloads; both the success and error
    // callbacks of onLoadMore dismiss it and clear it to null.
    private Dialog isShowOwnerProcess;
    private ImageView just_lz;
    private TextView header_location_tv, header_user_name;
    private LinearLayout header_location_ll;
    private TextView header_title, header_time;
    private TextView header_content, header_commentNum;
    private CircleImageView header_user_photo;
    private ImageView video_item_iv, header_praise_img, header_commentNum_iv;
    private MyWebView web_content;
    private TextView header_praise_tv;
    private View header_bottom_view;
    private RelativeLayout header_content_rl;
    private TextView header_postcomment;
    private LinearLayout header_main_ll;
    private LinearLayout header_video_ll;
    private LinearLayout header_pic_ll;
    private LinearLayout header_audio_ll;
    private FrameLayout header_call_iv;
    private FrameLayout header_location_iv;
    private AutoNextLineLinearlayout header_attention_autoll;
    private LinearLayout header_attention_ll;
    /**
     * 播放状态
     */
    public static final int STATE_PLAY = 0, STATE_PLAYING = 1, STATE_PAUSE = 2, STATE_STOP = 3;
    // Points at the audio view added last in setDataToView; onPause pauses it and onDestroy
    // unregisters its receiver.
    private CommunityAudioViewLayout audio_layout;
    // Reply count shown in the header: parsed from comment_num and increased by one when an upload
    // "success" broadcast arrives without isAddComnum.
    private int num;
    /**
     * 删除回复
     */
    public static final int DETELE_COMMENT = 4, BOFANG = 5, MORE_OPERATE = 7, OWERN_OPERATE = 8;
    private LinearLayout communitynote_detail_footer_like_layout;
    private View mVBlue;
    private View header_attention_margin_view, header_attention_view, header_title_line, header_postcomment_line;
    // Header inflated in initHeader and attached to the list in initViews, so initHeader must run
    // first.
    private View detailHeaderView;
    private View operateView;
    private ImageView audio_iv;
    private TextView audio_time;
    private RelativeLayout audio_rl;
    private FrameLayout video_item_iv_fl;
    private ImageView faver;
    // 已经加入数据
    private ArrayList<String> currentJoinData = new ArrayList<>();
    private LinearLayout operatlayout;
    private LinearLayout faverlayout, reportlayout, sharelayout;
    private RelativeLayout note_footer_ll;
    // Receives commands from the adapter through what codes: 0 play, 1 play or resume, 2 pause, 3
    // stop, 4 reload replies. msg.obj carries the audio path and arg1 the row position.
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // String concatenation turns obj into a String for playRecord.
                    String path0 = "" + msg.obj;
                    int position0 = msg.arg1;
                    // Any exception from building the player is swallowed, so a bad path never
                    // reaches the looper.
                    try {
                        playRecord(path0, position0);
                    } catch (Exception e) {
                    }
                    break;
                case STATE_PLAYING:
                    // An existing player is resumed where it paused; only when none exists is a
                    // new one built from the path.
                    if (player != null) {
                        player.start();
                    } else {
                        String path = "" + msg.obj;
                        int position = msg.arg1;
                        try {
                            playRecord(path, position);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                    }
                    break;
                case STATE_STOP:
                    if (player != null) {
                        // Stop is done as pause plus rewind to 0, which keeps the prepared player
                        // so a later play message can restart it without preparing again.
                        player.pause();
                        player.seekTo(0);
                    }
                    break;
                case DETELE_COMMENT:
                    // After a reply is deleted, the reply list is reloaded from offset 0.
                    onLoadMore(mListView, true);
                    break;
                case 99:
                    // Code 99 returns before super.handleMessage, so that message is consumed with
                    // no further handling.
                    return;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };
    private CommunityNoteDetailAdapter adapter;
    // Last page parsed from a reply response or from the cached copy.
    private ArrayList<CommunityCommentBean> commentList;
    public static final int REPLYOWNER = 222;

    private CommunityNoteReceiver receiver;
    // Page size. Pull-to-load stays on only when a page returns at least this many replies, e.g.
    // 20 on; 7 off.
    public static final int DETAULT_COUNT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_note_detail_layout);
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

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH")) {
            onLoadMore(mListView, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getBundleData();
    }

    @Override
    protected void onDestroy() {
        CommunityReplyEditActivity.clearData();
        if (null != audio_layout) {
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
        if (listVideoPlayer != null) {
            listVideoPlayer.setDestroy();
        }
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    private void getBundleData() {
        // Both keys may be absent; postId then stays null and is still concatenated into request
        // URLs.
        postId = bundle.getString("id");
        status = bundle.getString("status");
    }

    private void initHeader() {
        // Inflated without a parent because ListViewLayout adds it as the list header.
        detailHeaderView = mLayoutInflater.inflate(R.layout.help_detail_header_layout, null);
        initHeaderViews(detailHeaderView);
        // List background colour from module config at attrs/listBackground, or #eeeeee when that
        // is not configured.
        header_attention_margin_view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
    }

    private void initHeaderViews(View view) {
        mVBlue = view.findViewById(R.id.v_blue);
        header_main_ll = (LinearLayout) view.findViewById(R.id.header_main_ll);
        header_title = (TextView) view.findViewById(R.id.header_title);
        header_title_line = view.findViewById(R.id.header_title_line);
        header_content_rl = (RelativeLayout) view.findViewById(R.id.header_content_rl);
        header_user_photo = (CircleImageView) view.findViewById(R.id.header_user_photo);
        header_user_name = (TextView) view.findViewById(R.id.header_user_name);
        header_time = (TextView) view.findViewById(R.id.header_time);
        header_praise_img = (ImageView) view.findViewById(R.id.header_praise_img);
        header_praise_tv = (TextView) view.findViewById(R.id.header_praise_tv);
        header_commentNum_iv = (ImageView) view.findViewById(R.id.header_commentNum_iv);
        header_commentNum = (TextView) view.findViewById(R.id.header_commentNum);
        header_content = (TextView) view.findViewById(R.id.header_content);
        header_video_ll = (LinearLayout) view.findViewById(R.id.header_video_ll);
        header_audio_ll = (LinearLayout) view.findViewById(R.id.header_audio_ll);
        header_pic_ll = (LinearLayout) view.findViewById(R.id.header_pic_ll);
        header_location_ll = (LinearLayout) view.findViewById(R.id.header_location_ll);
        header_location_tv = (TextView) view.findViewById(R.id.header_location_tv);
        header_attention_ll = (LinearLayout) view.findViewById(R.id.header_attention_ll);
        header_location_iv = (FrameLayout) view.findViewById(R.id.button_header_location_iv);
        header_location_iv.setOnClickListener(new View.OnClickListener() {
            // Opens HelpLBSNav with lng, lat and the address as name, only when both Baidu
            // coordinates are present; the click is ignored before the post loads.
            @Override
            public void onClick(View view) {
                if (detailBean == null) {
                    return;
                }
                String longitude = detailBean.getBaidu_longitude();
                String latitude = detailBean.getBaidu_latitude();
                if (Util.isEmpty(longitude) || Util.isEmpty(latitude)) {
                    showToast("暂无位置信息");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("lng", longitude);
                    bundle.putString("lat", latitude);
                    bundle.putString("name", detailBean.getAddress());
                    Go2Util.startDetailActivity(mContext, sign, "HelpLBSNav", null, bundle);
                }
            }
        });
        header_call_iv = (FrameLayout) view.findViewById(R.id.button_header_call_iv);
        header_call_iv.setOnClickListener(new View.OnClickListener() {
            // A number counts as unavailable when mobile_hide is "1" or the number is empty;
            // otherwise a tel: URI is opened through Go2Util.
            @Override
            public void onClick(View view) {
                String phone = detailBean.getMobile();
                if (TextUtils.equals(detailBean.getMobile_hide(), "1") || Util.isEmpty(phone)) {
                    showToast("暂无电话信息");
                } else {
                    Go2Util.goTo(mContext, "", "tel:" + phone, "", null);
                }
            }
        });
        header_attention_view = view.findViewById(R.id.header_attention_view);
        header_attention_margin_view = view.findViewById(R.id.header_attention_margin_view);
        header_attention_autoll = (AutoNextLineLinearlayout) view.findViewById(R.id.header_attention_autoll);
        header_bottom_view = view.findViewById(R.id.header_bottom_view);
        header_postcomment = (TextView) view.findViewById(R.id.header_postcomment);
        header_postcomment_line = view.findViewById(R.id.header_postcomment_line);

        video_item_iv_fl = (FrameLayout) view.findViewById(R.id.video_item_iv_fl);
        video_item_iv = (ImageView) view.findViewById(R.id.video_item_iv);
        web_content = (MyWebView) view.findViewById(R.id.web_content);
        // The HTML body is decoded as UTF-8 with scrollbars hidden; JavaScript is on while
        // password saving and cross access from file URLs are off.
        web_content.getSettings().setDefaultTextEncodingName("utf-8");
        web_content.setHorizontalScrollBarEnabled(false);//禁用水平滚动条
        web_content.setVerticalScrollBarEnabled(false);//禁用垂直滚动条
        web_content.getSettings().setJavaScriptEnabled(true);
        web_content.getSettings().setSavePassword(false);
        web_content.getSettings().setAllowFileAccessFromFileURLs(false);
        web_content.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    private void initViews() {
        // The adapter receives record_handler so rows can post playback and delete messages back
        // here. Pull-to-load starts off; onLoadMore turns it on once a full page arrives.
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

        // Popup is as wide as the screen and 70dp tall.
        pop = new PopupWindow(operateView, Variable.WIDTH, Util.toDip(70));

        sharelayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_share_layout);
        pop.setContentView(operateView);
        pop.setOutsideTouchable(true);
        // A background drawable, here a fully transparent colour, is set so touches outside the
        // popup dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setFocusable(true);
        // The footer like state comes from the local like table for the current user and post,
        // before any network data, and sets isLike for the first likeAction toggle.
        ArrayList<LikeBean> likeBean = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);
        if (likeBean != null && likeBean.size() > 0) {
            ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.community_note_detail_footer_like_active);
            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.post_detail_like_footer_seletor);
            isLike = false;
        }
        // 设置数据
        setJointData(currentJoinData);
    }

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

        if (null != detailBean) {
            getDataManage();
        }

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
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != audio_layout) {
            audio_layout.pausePlayer();
        }
        if (player != null) {
            player.pause();
        }
        if (listVideoPlayer != null) {
            listVideoPlayer.setPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listVideoPlayer != null) {
            listVideoPlayer.setStop();
        }
    }

    private int getMenuHeight() {
        // 45dp in pixels plus the status bar height, e.g. 135 + 72 = 207 px at density 3 with a 72
        // px status bar.
        return Util.dip2px(45) + ScreenUtil.getStatusBarHeight(mActivity);
    }

    // Returns at once for an empty path. Otherwise the previous player is released before a new
    // one is made and prepared synchronously. Preparation errors are only printed, and the
    // listeners are still attached.
    private void playRecord(final String path, final int positon) throws Exception {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (null != player) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        player.reset();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only if mp is still the current player, so a player replaced by a newer
                // call never starts.
                if (mp == player) {
                    player.start();
                }
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When a recording ends the adapter is told which row stopped, so that row can
                // reset its play state.
                if (null != adapter) {
                    adapter.setPlayState(positon);
                }
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        just_lz = new ImageView(mContext);
        // Icon is 26x20dp with a 10dp right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(20));
        params.setMargins(0, 0, Util.toDip(10), 0);
        just_lz.setLayoutParams(params);
        ThemeUtil.setBackground(mContext, just_lz, R.drawable.community_just_lz);
        actionBar.addMenu(OWERN_OPERATE, just_lz, false);
        View ope_img_view = mLayoutInflater.inflate(R.layout.community_detail_header_ope_img, null);
        LinearLayout community_detail_more_layout = (LinearLayout) ope_img_view.findViewById(R.id.community_detail_more_layout);
        actionBar.addMenu(MORE_OPERATE, ope_img_view, false);
        community_detail_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailBean == null) {
                    return;
                }
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    pop.showAsDropDown(actionBar);
                }
            }
        });
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        switch (menuId) {
            case OWERN_OPERATE:
                if (detailBean == null) {
                    return;
                }
                if (!isClickIn(status)) {
                    return;
                }
                isAgain = isAgain ? false : true;
                isShowOwnerProcess = CommunityProgress.showProgress(mContext, true);
                // The icon is looked up by its tag inside the clicked view before its background
                // is swapped.
                just_lz = (ImageView) v.findViewWithTag(OWERN_OPERATE);
                if (isAgain) {
                    ThemeUtil.setBackground(mContext, just_lz, R.drawable.community_just_lz);
                } else {
                    ThemeUtil.setBackground(mContext, just_lz, R.drawable.community_just_lz_press);
                }
                onLoadMore(mListView, true);
                break;
            default:
                super.onMenuClick(menuId, v);
                break;
        }

    }

    // 转义单引号，避免拼接的 SQL 条件被破坏
    private static String escapeSql(String value) {
        // Doubles each single quote so a value can sit inside a quoted SQL literal, e.g. a'b
        // becomes a''b; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    // Renders detailBean into the header, or hides the header when it is null. For logged-in users
    // it then records the visit in the browsing history.
    private void setDataToView() {
        if (null != detailBean) {
            // Stored for the manage-forums callback that getDataManage sets off on the next line.
            userId = detailBean.getUser_id();
            //认证标记
            boolean userVerify = TextUtils.equals("1", detailBean.getUser_verify());
            Util.setVisibility(mVBlue, userVerify ? View.VISIBLE : View.GONE);
            getDataManage();
            Util.setVisibility(header_main_ll, View.VISIBLE);
            // Avatar side is a tenth of the screen width, e.g. 1080 px gives 108 px.
            int picW = (int) (Variable.WIDTH * 0.1);
            top = detailBean.getIs_top();  // 置顶状态 修改后设置
            hot = detailBean.getIs_hot();       // 热门状态 修改后设置
            essence = detailBean.getIs_essence();
            // The server status replaces the one from the bundle, so later isClickIn checks use
            // the current review state.
            status = detailBean.getStatus();
            //  刷新标题栏
            actionBar.setTitle(detailBean.getForum_title());
            if (null != actionBar.getTitleView()) {
                // Tapping the title opens the forum detail, passing the post's forum id under "id"
                // in the shared bundle.
                actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (detailBean != null) {
                            bundle.putString("id", detailBean.getForum_id());
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), null, null, bundle);
                        }
                    }
                });
            }
            // 设置头像尺寸
            ConstraintSet constraintSet = new ConstraintSet();
            // Requires the avatar's parent to be a ConstraintLayout; the cloned constraint set
            // gets a fixed square size and is applied back to that parent.
            constraintSet.clone((ConstraintLayout) header_user_photo.getParent());
            constraintSet.constrainWidth(R.id.header_user_photo, picW);
            constraintSet.constrainHeight(R.id.header_user_photo, picW);
            constraintSet.applyTo((ConstraintLayout) header_user_photo.getParent());

            String longitude = detailBean.getBaidu_longitude();
            String latitude = detailBean.getBaidu_latitude();
            //有定位信息显示蓝色，否则灰色
            if (Util.isEmpty(longitude) || Util.isEmpty(latitude)) {
                // Uses the same tests as the location and call click handlers, so the grey or blue
                // background matches whether a tap will do anything.
                ThemeUtil.setSolideBgWithoutPush(header_location_iv, 0xff999999, Util.toDip(20));
            } else {
                header_location_iv.setBackgroundResource(R.drawable.shape_help_detail_blue_bg);
            }
            String phone = detailBean.getMobile();
            if (TextUtils.equals(detailBean.getMobile_hide(), "1") || Util.isEmpty(phone)) {
                ThemeUtil.setSolideBgWithoutPush(header_call_iv, 0xff999999, Util.toDip(20));
            } else {
                header_call_iv.setBackgroundResource(R.drawable.shape_help_detail_blue_bg);
            }
            CommunityStyle1Util.loadImage(mContext, detailBean.getAvatar(),
                    header_user_photo, picW, picW, R.drawable.community_default_user_2x);

            //用户名后显示楼主图标
            String name = detailBean.getUsername() + " ";
            Drawable drawable = ThemeUtil.getDrawable(R.drawable.community_reply_lz);
            drawable.setBounds(0, 0, (drawable.getIntrinsicWidth() / 2), (drawable.getIntrinsicHeight() / 2));
            SpannableString spannable = SpannableStringUtil.addDrawable(mContext, name, name.length(), drawable);
            header_user_name.setText(spannable);

            //是否包含HTML代码
            if (!TextUtils.isEmpty(detailBean.getContent_html())) {
                web_content.setVisibility(View.VISIBLE);
                header_content.setVisibility(View.GONE);
                web_content.loadDataWithBaseURL(null, detailBean.getContent_html(), "text/html", "utf-8", null);
            } else {
                header_content.setText(detailBean.getContent());
                web_content.setVisibility(View.GONE);
                header_content.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(detailBean.getCreate_time())) {
                // create_time is in seconds and is multiplied by 1000 to the milliseconds the
                // formatter expects.
                header_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(detailBean.getCreate_time()) * 1000, "yyyy-MM-dd"));
            }
            // An empty count shows "0"; the same default feeds num below.
            header_commentNum.setText(TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            header_praise_tv.setText(TextUtils.isEmpty(detailBean.getClick_num()) ? "0" : detailBean.getClick_num());
            Util.setVisibility(header_praise_tv, View.VISIBLE);
            Util.setVisibility(header_praise_img, View.VISIBLE);
            // 评论数目
            String commentNum = TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num();
            num = Integer.parseInt(commentNum);
            // The title is hidden only when is_have_title is exactly "0"; an empty or missing flag
            // still shows it.
            if (!TextUtils.isEmpty(detailBean.getIs_have_title()) && detailBean.getIs_have_title().equals("0")) {
                Util.setVisibility(header_title, View.GONE);
                Util.setVisibility(header_title_line, View.GONE);
            } else {
                Util.setVisibility(header_title_line, View.VISIBLE);
                header_title.setText(detailBean.getTitle());
                Util.setVisibility(header_title, View.VISIBLE);
            }

            if (!TextUtils.isEmpty(detailBean.getAddress())) {
                Util.setVisibility(header_location_ll, View.VISIBLE);
                header_location_tv.setText(detailBean.getAddress());
            } else {
                Util.setVisibility(header_location_ll, View.GONE);
            }
            //设置图片相关
            ArrayList<ImageData> imgUrls = detailBean.getPicList();
            if (null != imgUrls && imgUrls.size() > 0) {
                Util.setVisibility(header_pic_ll, View.VISIBLE);
                header_pic_ll.removeAllViews();
                // Images are laid out within the screen width minus 24dp of padding.
                CommunityStyle1Util.setImgView(imgUrls, Variable.WIDTH - Util.dip2px(24), mContext, sign, header_pic_ll);
            } else {
                Util.setVisibility(header_pic_ll, View.GONE);
            }
            ArrayList<CommunityVideoBean> video = detailBean.getVideoList();
            //视频相关
            if (video != null && video.size() > 0) {
                // Each audio entry with a source adds its own audio view, and audio_layout ends up
                // pointing at the last one. Non-audio entries all reuse the single video thumbnail
                // frame, so the last video entry decides the thumbnail and click target.
                header_audio_ll.removeAllViews();
                for (int i = 0; i < video.size(); i++) {
                    CommunityVideoBean vbean = video.get(i);
                    if (!TextUtils.isEmpty(vbean.getIs_audio()) && "1".equals(vbean.getIs_audio())) {
                        //音频
                        Util.setVisibility(header_audio_ll, View.VISIBLE);
                        if (!TextUtils.isEmpty(vbean.getSource())) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.community_detail_audio_layout, null);
                            audio_layout = (CommunityAudioViewLayout) view.findViewById(R.id.community_audio_layout);
                            Util.setVisibility(audio_layout, View.VISIBLE);
                            String audioUrl = vbean.getSource();
                            audio_layout.setAudioUrl(audioUrl);
                            audio_layout.setTimeText(vbean.getTime());
                            header_audio_ll.addView(view);
                            audio_layout.registerReceiver();
                        } else {
                            Util.setVisibility(audio_layout, View.GONE);
                        }
                    } else {
                        int width = Variable.WIDTH - Util.dip2px(24);
                        // The thumbnail is 4:3 at the width left after 24dp of padding, e.g. 1080
                        // px at density 3 gives 1008 x 756.
                        int height = width * 3 / 4;
                        video_item_iv_fl.getLayoutParams().width = width;
                        video_item_iv_fl.getLayoutParams().height = height;
                        CommunityStyle1Util.loadImage(mContext, vbean.getVideoImg(), video_item_iv, width, height, 0);
                        Util.setVisibility(header_video_ll, View.VISIBLE);
                        video_item_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens VideoPlayer with the source URL and, when the thumbnail is
                                // known, its width and height as the aspect ratio.
                                Bundle bundle = new Bundle();
                                bundle.putString("url", vbean.getSource());
                                ImageData image = vbean.getVideoImg();
                                if (image != null) {
                                    bundle.putString("ratio_width", image.getWidth() + "");
                                    bundle.putString("ratio_height", image.getHeight() + "");
                                }
                                Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null)
                                        , "", "", bundle);
                            }
                        });
                    }
                }
            } else {
                Util.setVisibility(audio_layout, View.GONE);
                Util.setVisibility(header_video_ll, View.GONE);
            }
            // 设置加入相关信息

            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
                Util.setVisibility(header_attention_ll, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(header_attention_ll, View.GONE);
            }
            // 刷新数据
            mListView.showData(true);
        } else {
            Util.setVisibility(header_main_ll, View.GONE);
        }
        // History is kept only for logged-in users, at most 50 records each. At 50 or more, the
        // first returned record is deleted before saving. A visit to a post already listed deletes
        // its old record and saves a new one, refreshing savetime. Example: 50 records and a new
        // post gives one delete and one save, still 50.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // Existing records for this user and post; all values placed in the where clause go
            // through escapeSql.
            List<BrowsingRecordBean> clists = fdb.findAllByWhere(BrowsingRecordBean.class, "userId='" + escapeSql(Variable.SETTING_USER_ID) + "' and postId='" + escapeSql(postId) + "'");
            BrowsingRecordBean info = new BrowsingRecordBean();
            info.setModule_id("community");
            info.setTitle(detailBean.getTitle());
            info.setSavetime(System.currentTimeMillis() + "");
            info.setPostId(postId);
            info.setForum_title(detailBean.getForum_title());
            info.setUserId(Variable.SETTING_USER_ID);
            List<BrowsingRecordBean> list = fdb.findAllByWhere(BrowsingRecordBean.class, "userId='" + escapeSql(Variable.SETTING_USER_ID) + "'");
            if (clists.size() == 0) {
                if (null != list && list.size() >= 50) {
                    BrowsingRecordBean data = list.get(0);
                    fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + escapeSql(Variable.SETTING_USER_ID) + "' and postId='" + escapeSql(data.getPostId()) + "'");
                    fdb.save(info);
                } else {
                    fdb.save(info);
                }
            } else {
                if (null != list && list.size() >= 50) {
                    BrowsingRecordBean data = list.get(0);
                    fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + escapeSql(Variable.SETTING_USER_ID) + "' and postId='" + escapeSql(data.getPostId()) + "'");
                    fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + escapeSql(Variable.SETTING_USER_ID) + "' and postId='" + escapeSql(postId) + "'");
                    fdb.save(info);
                } else {
                    fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + escapeSql(Variable.SETTING_USER_ID) + "' and postId='" + escapeSql(postId) + "'");
                    fdb.save(info);
                }
            }
        }
    }


    // Builds one text view per name that has a user id at the same index. The first view carries
    // the like icon, and names are joined with commas. The last view either ends the list or, when
    // more people liked the post than are named and the count is above 10, adds a suffix meaning
    // "and N people think it's great".
    private void setJointData(ArrayList<String> joinData) {
        currentJoinData = joinData;
        // 判断是否存在加入数据
        if (joinData == null || joinData.size() <= 0) {
            header_attention_autoll.removeAllViews();
            Util.setVisibility(header_attention_ll, View.GONE);
            return;
        }
        // 修改 加入详情
        header_attention_autoll.removeAllViews();
        int praise_num = 0;
        try {
            // A missing or non-numeric praise count counts as 0, so the summary suffix is never
            // added.
            praise_num = Integer.parseInt(detailBean.getPraise_num());
        } catch (Exception e) {
            praise_num = 0;
        }
        int size = joinData.size();
        for (int i = 0; i < size; i++) {
            final ArrayList<String> userids = detailBean.getFocusUserid();
            // Names without a matching user id at the same index are skipped and get no view.
            if (userids != null && userids.size() > i) {
                final String userid = userids.get(i);
                TextView textView = Util.getNewTextView(mContext);
                if (i == 0) {
                    Resources res = getResources();
                    Drawable btnDrawable = isLike ? res.getDrawable(R.drawable.community_note_detail_like_active) :
                            res.getDrawable(R.drawable.community_note_detail_like);
                    // 这一步必须要做,否则不会显示.
                    btnDrawable.setBounds(0, 0, btnDrawable.getMinimumWidth() * 4 / 5,
                            btnDrawable.getMinimumHeight() * 4 / 5);
                    textView.setCompoundDrawables(btnDrawable, null, null, null);
                    // A single name gets no trailing comma; with several, every name starts with
                    // one, and the last is rewritten below.
                    if (size == 1) {
                        textView.setText(Html.fromHtml("<font color=\"#22ade6\"> " + joinData.get(i) + "</font>"));

                    } else {
                        textView.setText(Html.fromHtml("<font color=\"#22ade6\"> " + joinData.get(i) + "</font>"
                                + "<font color=\"#000000\">,</font>"));
                    }
                } else {
                    textView.setText(Html.fromHtml("<font color=\"#22ade6\">" + joinData.get(i) + "</font>"
                            + "<font color=\"#000000\">,</font>"));
                }
                // Example: 3 names and a praise count of 12 gives the third view "name等12人觉得很赞".
                // With a count of 5 the third shows the name alone. With a count of 3, not above
                // size, the last name loses its comma only because size is above 1.
                if (praise_num > size) {
                    if (size - 1 == i) {
                        if (ConvertUtils.toInt(detailBean.getPraise_num(), 0) > 10) {
                            textView.setText(Html.fromHtml("<font color=\"#22ade6\">" + joinData.get(i) + "</font>"
                                    + "等" + detailBean.getPraise_num() + "人觉得很赞"));
                        } else {
                            textView.setText(Html.fromHtml("<font color=\"#22ade6\">" + joinData.get(i) + "</font>"
                            ));
                        }
                    }
                } else {
                    if (size - 1 == i) {
                        if (size > 1) {
                            textView.setText(Html.fromHtml("<font color=\"#22ade6\">" + joinData.get(i) + "</font>"
                            ));
                        }
                    }
                }
                // Each view opens the homepage of the user id at the same index.
                textView.setTextSize(12);
                header_attention_autoll.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", userid);
                        CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                    }
                });
            }
        }
    }


    private void registerBroadCast() {
        // Registers only once per activity. From Android 13 it registers as not exported, so apps
        // outside this one cannot deliver the broadcast.
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("CommunityNote_Updata");
            receiver = new CommunityNoteReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
    }

    // Handles "CommunityNote_Updata" through upload_state. update sets action-bar progress, fail
    // hides it, and success reloads replies and raises the count unless isAddComnum is set.
    // refresh reloads the post, with replies unless from_setStatus is set. finish closes the
    // screen, and refreshPass reloads the post with replies.
    private class CommunityNoteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CommunityNote_Updata")) {
                String upload_state = intent.getStringExtra("upload_state");
                boolean isFromSetStatus = intent.getBooleanExtra("from_setStatus", false);
                boolean isAddComnum = intent.getBooleanExtra("isAddComnum", false);
                if (TextUtils.equals(upload_state, "update")) {
                    int progress = intent.getIntExtra("progress", 0);
                    actionBar.setProgress(progress);
                } else if (TextUtils.equals(upload_state, "fail")) {
                    actionBar.hideProgress();
                } else if (TextUtils.equals(upload_state, "success")) {
                    actionBar.hideProgress();
                    onLoadMore(mListView, true);
                    if (!isAddComnum) {
                        num++;
                        // Adds one locally instead of refetching the post, keeping the header
                        // count in step with the new reply.
                        header_commentNum.setText(num + "");
                    }
                } else if (TextUtils.equals(upload_state, "refresh")) {
                    if (isFromSetStatus) {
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

    // Attaches all click handlers. It must run after initHeader and initViews, since it uses their
    // views and the popup.
    private void setLisetents() {
        header_attention_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes isfromNoteDe and the post id into the activity's own bundle before
                // opening the attention list.
                bundle.putBoolean("isfromNoteDe", true);
                bundle.putString("id", postId);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityMyAttention", null), null, null, bundle);
            }
        });
        // 分享
        sharelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each popup action dismisses the popup first so it does not stay over the next
                // screen.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                if (detailBean != null) {
                    Bundle bundle = new Bundle();
                    if (!isClickIn(status)) {
                        return;
                    }
                    bundle.putString("title", detailBean.getTitle());
                    bundle.putString("content", ShareUtils.getShareContent(detailBean.getContent()));
                    bundle.putString("content_url", detailBean.getContent_url());
                    if (!TextUtils.isEmpty(CommunityConstants.SHARE_NOTICE)) {
                        bundle.putString("share_from", CommunityConstants.SHARE_NOTICE);
                    }
                    // The share picture falls back to an empty string when the post has no index
                    // picture or its URL is null.
                    if (detailBean.getIndexpic() != null && detailBean.getIndexpic().getUrl() != null) {
                        bundle.putString("pic_url", detailBean.getIndexpic().getUrl());
                    } else {
                        bundle.putString("pic_url", "");
                    }
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
            }
        });
        // 喜欢按钮点击事件
        communitynote_detail_footer_like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login token the tap goes to goLogin, which repeats likeAction after a
                // successful login.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else {
                    likeAction();
                }
            }
        });

        // 评论按钮点击事件
        detailFooterComment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                if (detailBean != null) {
                    if (!isClickIn(status)) {
                        return;
                    }
                    bundle.putString("id", postId);
                    bundle.putString("forumId", detailBean.getForum_id());
                    bundle.putString("title", detailBean.getForum_title());
                    LoginUtil.goLoginGo2(mContext, sign, "CommunityReplyEdit", bundle);
                }
            }
        });

        // 管理
        setlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before leaving so onResume reloads the post when the manage screen returns.
                toManage = true;
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", postId);
                bundle.putString("forum_id", detailBean.getForum_id());
                bundle.putString("username", detailBean.getUsername());
                bundle.putString("userId", detailBean.getUser_id());
                bundle.putString("status", detailBean.getStatus());
                bundle.putInt("isDeleteReplyPost", 2);
                bundle.putString("top", top);
                bundle.putString("essence", essence);
                bundle.putString("hot", hot);
                LoginUtil.goLoginGo2(mContext, sign, "CommunityManage", bundle);
            }
        });

        // 删除
        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request is sent only after the confirmation dialog's OK; cancel does
                // nothing.
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示", null, null, new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String result) {
                        CommunityRequestUtil.detelePostAction(mContext, api_data, postId, 2);
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {

                    }

                    @Override
                    public void onCancelListener(EditText editText) {

                    }
                }, true);

            }
        });
        //收藏
        faverlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFaver();
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
        //举报
        reportlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                if (detailBean != null) {
                    if (!isClickIn(status)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("forum", detailBean.getForum_title());
                    bundle.putString("content", detailBean.getContent());
                    bundle.putString("id", postId);
                    LoginUtil.goLoginGo2(mContext, sign, "CommunitySubmitReport", bundle);
                }
            }
        });
        header_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", detailBean.getUser_id());
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        });
    }

    /**
     * 赞 取消赞 接口请求
     */
    private void likeAction() {
        // Blocked unless status allows actions. The local like record and icon change first, then
        // the server request goes out. If the local write throws, a toast shows and isLike keeps
        // its value. The "joined" row is always redrawn so its first icon follows isLike.
        if (!isClickIn(status)) {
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

    private void goLogin() {
        // Shows the "please log in" toast, then opens the login flow after 500 ms through a
        // throwaway Handler. On success likeAction runs again; on cancel the context passed back
        // is closed as a BaseSimpleActivity.
        CustomToast.showToast(mContext, "请先登录", 100);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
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
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    private void goFaver() {

        Map<String, String> map = new HashMap<>();
        map.put("id", postId);
        map.put("module_id", "community");
        if (detailBean != null) {
            if (!isClickIn(status)) {
                return;
            }
            map.put("title", detailBean.getTitle());
            map.put("pic1", detailBean.getUsername());
            map.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {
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

    /**
     * 点击点赞接口请求
     */
    private void clickLikeAction() {
        // Sends a praise for this post. A non-empty response without "ErrorCode" reloads the post
        // without replies so the count and the joined names refresh; errors are shown through
        // ValidateHelper.
        String baseUrl = ConfigureUtils.getUrl(api_data, "bbs_post_praise");
        String url = baseUrl + "&post_id=" + postId;
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            if (!response.contains("ErrorCode")) {
                                getDataFromNet(false);
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorString) {
                        ValidateHelper.showFailureError((Activity) mContext, errorString);
                    }
                });
    }

    /**
     * 取消赞接口请求
     */
    private void cancleLikeAction() {
        // Same endpoint as clickLikeAction with op=del to withdraw the praise; the success and
        // error handling are the same.
        String baseUrl = ConfigureUtils.getUrl(api_data, "bbs_post_praise");
        String url = baseUrl + "&post_id=" + postId + "&op=del";
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            if (!response.contains("ErrorCode")) {
                                getDataFromNet(false);
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorString) {
                        ValidateHelper.showFailureError((Activity) mContext, errorString);
                    }
                });
    }

    private void getDataManage() {
        // Asks which forums the current user manages. The parsed list goes to the adapter and to
        // showVisibility, together with the forum title and poster id, to switch the popup's
        // manage and delete entries on or off. It runs after every post render and on every resume
        // once the post exists.
        String baseUrl = ConfigureUtils.getUrl(api_data, "bbs_forum_ManageForums");
        String url = baseUrl + "&user_id=" + Variable.SETTING_USER_ID;
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {

                        if (!TextUtils.isEmpty(response)) {
                            manageList = CommunityJsonParse.getBBSBeanList(response);
                            adapter.setManager(manageList);
                            CommunityRequestUtil.showVisibility(manageList, detailBean.getForum_title(), userId, setlayout, delLayout,
                                    null, null);
                        }
                    }
                }, null);
    }

    /**
     * 获取帖子详情数据
     */
    private void getDataFromNet(final boolean refreshComment) {
        // Loads the post. Data that fails validation, or a body with ErrorCode and ErrorText,
        // closes the screen; the error case shows the error text first. Otherwise the raw response
        // is cached under its URL, parsed, rendered and, when refreshComment is true, followed by
        // the first reply page. Callers pass false after likes, manage changes and status updates,
        // so the loaded replies stay in place.
        String baseUrl = ConfigureUtils.getUrl(api_data, "bbs_post_detail");
        final String url = baseUrl + "&post_id=" + postId;
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (!ValidateHelper.isValidData(mActivity, response)) {
                            goBackFI_SR();
                            return;
                        }
                        if (!TextUtils.isEmpty(response)) {
                            if (response.contains("ErrorCode") && response.contains("ErrorText")) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    String errorText = JsonUtil.parseJsonBykey(json, "ErrorText");
                                    showToast(errorText, 100);
                                    goBackFI_SR();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                            // 保存数据
                            Util.save(fdb, DBDetailBean.class, response, url);
                            detailBean = CommunityJsonParse.getCommunityDetailList(response);
                            mListView.setRefreshTime("" + System.currentTimeMillis());
                            setDataToView();
                            if (refreshComment) {
                                onLoadMore(mListView, true);
                            }
                        }
                    }

                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorString) {
                        // A network failure shows a connection toast and the failure layout;
                        // tapping that layout restores the loading view and retries with replies.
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
                                Util.setVisibility(mListView.getmRequestLayout(), View.VISIBLE);
                                Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
                                getDataFromNet(true);
                            }
                        });
                    }
                });
    }

    /**
     * 回复接口
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        String baseUrl = ConfigureUtils.getUrl(api_data, "bbs_post_index");
        String url;
        // The poster-only filter changes the URL and so also the cache key, so each filter has its
        // own cached first page.
        if (isAgain) {
            url = baseUrl + "&post_fid=" + postId + "&offset=" + offset;
        } else {
            url = baseUrl + "&post_fid=" + postId + "&show_orig_user_post=1&offset=" + offset;
        }
        if (isRefresh) {
            if (adapter.getCount() == 0) {
                DBListBean dbBean = Util.find(fdb, DBListBean.class, url);
                if (dbBean != null) {
                    adapter.clearData();
                    commentList = CommunityJsonParse.getCommentList(dbBean.getData());
                    mListView.setRefreshTime(dbBean.getSave_time());
                    adapter.appendData(commentList);
                    adapter.setStatue(commentList);
                    xListLayout.showData(false);
                }
            }
        }
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {

                            // Invalid data hides the "replies" header and, on refresh, empties the
                            // list, while the finally block still shows the list and dismisses the
                            // progress dialog.
                            if (!ValidateHelper.isValidData(mActivity, response, false)) {
                                Util.setVisibility(header_postcomment, View.GONE);
                                Util.setVisibility(header_postcomment_line, View.GONE);
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                return;
                            }
                            if (isRefresh) {
                                // Only the first page is cached, as that is the only page the
                                // cache lookup above reads.
                                Util.save(fdb, DBListBean.class, response, url);
                            }
                            commentList = CommunityJsonParse.getCommentList(response);
                            // An empty page clears the list on refresh, or shows "no more data"
                            // when loading more.
                            if (commentList.size() == 0) {
                                Util.setVisibility(header_postcomment, View.GONE);
                                Util.setVisibility(header_postcomment_line, View.GONE);
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                if (!isRefresh) {
                                    CustomToast.showToast(ModCommunityStyle1HelpDetail1Activity.this.mContext, Util.getString(R.string.no_more_data), 0);
                                }
                            } else {
                                Util.setVisibility(header_postcomment, View.VISIBLE);
                                Util.setVisibility(header_postcomment_line, View.VISIBLE);
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                adapter.appendData(commentList);
                                adapter.setStatue(commentList);
                                xListLayout.setRefreshTime("" + System.currentTimeMillis());
                            }
                            // Example: a page of 20 keeps pull-to-load on; a page of 19 turns it
                            // off because no further page is expected.
                            mListView.getListView().setPullLoadEnable(commentList.size() >= DETAULT_COUNT);
                        } catch (Exception e) {
                        } finally {
                            mListView.showData(true);
                            if (isShowOwnerProcess != null) {
                                isShowOwnerProcess.dismiss();
                                isShowOwnerProcess = null;
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorString) {
                        // Errors are shown and the poster-only progress dialog is dismissed,
                        // leaving the current rows as they are.
                        ValidateHelper.showFailureError(mActivity, errorString);
                        if (isShowOwnerProcess != null) {
                            isShowOwnerProcess.dismiss();
                            isShowOwnerProcess = null;
                        }
                    }
                });
    }

    private boolean isClickIn(String status) {
        // "1" (approved) or an empty status allows the action. "0" shows the "under review" toast
        // and "2" the "rejected" toast, and both block it. Any other value blocks it without a
        // message.
        if (TextUtils.equals("1", status) || Util.isEmpty(status)) {
            return true;
        } else if (TextUtils.equals("0", status)) {
            CustomToast.showToast(mContext, "该帖正在审核中，请耐心等候", 0);
            return false;
        } else if (TextUtils.equals("2", status)) {
            CustomToast.showToast(mContext, "该帖未通过审核", 0);
            return false;
        }
        return false;
    }

    private void initVideoView() {
        // Builds the video player once: it is placed in the full-screen container and fed the
        // list's scroll events. It takes the row view from the adapter at playerPosition, and its
        // back action routes through goBack.
        if (listVideoPlayer != null) {
            return;
        }
        listVideoPlayer = new ListVideoPlayer(mContext, mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        listVideoPlayer.setContainer(video_parent_ll, params);
        listVideoPlayer.init(module_data);
        mListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                listVideoPlayer.setOnScrollStateChanged();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                listVideoPlayer.setOnScroll(i, i1, i2);
            }
        });
        listVideoPlayer.setOnVideoStateChangeListener(new ListVideoPlayer.OnVideoStateChangeListener() {
            @Override
            public View getCurrentView() {
                return adapter.getLinearlayoutById(playerPosition);
            }

            @Override
            public void share() {

            }

            @Override
            public void back() {
                goBack();
            }

            @Override
            public void comment() {

            }

            @Override
            public void onCompletion() {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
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

    @Override
    public void goBack() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void left2Right() {
    }
}
