/*
 * Shows a community post the user has just composed, filling the header from the launch bundle
 * while a separate upload reports its progress through the "CommunityNote_Updata" broadcast. A
 * "success" broadcast starts the server chain: getDataFromNet loads the post detail, setDataToView
 * fills counters, manager entries and browsing history, and onLoadMore pages in the comments. The
 * flags ready and failed, together with the server status checked by isClickIn, decide whether the
 * like, comment, menu and share actions respond. Comment audio is played through a single
 * MediaPlayer driven by record_handler messages from the adapter. Like and favourite state is kept
 * in the local database fdb and then synced with the server.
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

import com.zenbefen.android.factory.adapter.CommunityNoteDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowsingRecordBean;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityCommentBean;
import com.zenbefen.android.factory.bean.CommunityNoteDetailBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.communityprogress.CircleNumberProgressBar;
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
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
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
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several views are inflated with a null parent (the header, the popup body, the action bar menu
 * and the audio row). Handlers are created as anonymous inner classes (record_handler and the
 * delayed login handler), which is why these lint checks are suppressed.
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class CommunityNoteDetailLocalActivity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout xListLayout;
    private ImageView faver;
    private LinearLayout faverlayout;
    private LinearLayout reportlayout;
    private LinearLayout sharelayout;
    private LinearLayout setlayout;
    private LinearLayout delLayout;

    // Mirrors whether this post is in the local favourites table. It is set from FavoriteUtil in
    // onResume and in goFaver's callbacks, and passed to handlerFavor to choose between adding and
    // removing.
    private boolean isFavor = false;
    // True lists the whole thread. False adds show_orig_user_post=1 to the comment request. Each
    // OWERN_OPERATE tap flips it, and the two choices give different request URLs and therefore
    // separate cache rows.
    private boolean isAgain = true;
    // Read from the bundle key "id". Every request, the like and favourite rows, and the browsing
    // record are keyed by it.
    private String postId;

    // Page size for the comment list. Load-more is enabled only when a page returns at least this
    // many comments.
    public static final int DETAULT_COUNT = 20;
    // Message code on record_handler that reloads comments from offset 0. It must stay distinct
    // from STATE_PLAY to STATE_STOP (0 to 3), which share the same switch.
    public static final int DETELE_COMMENT = 4;
    // Action bar menu ids. OWERN_OPERATE is handled in onMenuClick, while the MORE_OPERATE view
    // has its own click listener set in initActionBar.
    public static final int MORE_OPERATE = 7;
    public static final int OWERN_OPERATE = 8;
    public static final int REPLYOWNER = 222;

    // Whether the current user has liked the post. It is initialised from LikeDbUtil in initViews,
    // flipped in likeAction, and used by setJointData to pick the heart icon on the first name.
    private boolean isLike = false;

    private PopupWindow moreOperatePop;
    private View operateView;
    private LinearLayout operatlayout;

    private View detailHeaderView;

    private CommunityNoteDetailAdapter adapter;

    private ImageView just_lz;

    // The only MediaPlayer for comment audio. playRecord releases it and replaces it for each new
    // URL, onPause pauses it, and onDestroy stops it and clears the reference.
    private MediaPlayer player = null;
    private String userId;
    // Replaced in getBundleData by the bundle's "picUrlList". It becomes null when that key is
    // absent, which setLocalData checks before drawing pictures.
    private ArrayList<String> local_pics = new ArrayList<>();

    private ListVideoPlayer listVideoPlayer;
    private int playerPosition;
    // Progress dialog shown while the owner-only filter reloads. Both the success finally block
    // and the error callback of onLoadMore dismiss it and null it, so a second dismiss is never
    // attempted.
    private Dialog isShowOwnerProcess;

    private TextView header_title;
    private RelativeLayout header_content_rl;
    private RelativeLayout header_user_layout;
    private CircleImageView header_user_photo;
    private TextView header_user_name;
    private TextView header_time;
    private ImageView header_praise_img;
    private TextView header_praise_tv;
    private TextView header_content;

    private LinearLayout header_pic_ll;
    private LinearLayout header_audio_ll;
    private LinearLayout header_video_ll;
    private LinearLayout header_location_ll;
    private LinearLayout header_attention_ll;
    private LinearLayout header_main_ll;
    private CommunityAudioViewLayout audio_layout;
    private RelativeLayout audio_rl;
    private TextView audio_time;
    private ImageView audio_iv;
    private TextView header_location_tv;
    private ImageView header_location_iv;
    private TextView header_commentNum;
    private ImageView header_commentNum_iv;
    private LinearLayout communitynote_detail_footer_like_layout;
    private View header_title_line;

    // Holds the last parsed page of comments. Its size decides whether load-more stays enabled.
    private ArrayList<CommunityCommentBean> commentList;
    // Forums the current user manages, as returned by getDataManage. The list goes to the adapter
    // and to showVisibility, which toggles the set and delete entries of the popup.
    private ArrayList<CommunityBBSBean> manageList = new ArrayList<>();

    private AutoNextLineLinearlayout header_attention_autoll;
    private LinearLayout video_parent_ll;

    // Stays null until the first accepted bbs_post_detail response. Share, comment, report,
    // favourite and the more menu all return early while it is null.
    private CommunityNoteDetailBean detailBean;
    // The local_ fields come from the launch bundle and are drawn by setLocalData before any
    // server data exists.
    private String local_forum_id;
    private String local_forum_title;
    private String local_title;
    private String local_content;
    private String local_video_url;
    private String local_audio_url;
    private String local_audio_duration;
    private String local_address;
    private View header_postcomment_line;
    private TextView header_postcomment;
    private View header_attention_view;
    private View header_attention_margin_view;
    private View header_bottom_view;
    // Read once from module configuration in onCreate. When false, showVidoeDialog shows nothing
    // for success or failure tips.
    private boolean isShowNoticePopup;

    // Path of the local video file. setLocalData loads its thumbnail from this path, while taps
    // play local_video_url instead.
    private String local_video_file;

    private CommunityNoteReceiver receiver;
    private RelativeLayout note_footer_ll;

    private String local_user_name;
    private String local_create_time;
    private String local_user_head;
    private String local_is_hava_title;

    private RelativeLayout progress_layout;
    private CircleNumberProgressBar progress_first;
    private FrameLayout video_item_iv_fl;
    private ImageView video_item_iv;

    // Copied from detailBean on every detail load. status ("1", "0" or "2") is interpreted by
    // isClickIn, and top, essence and hot are forwarded to the manage screen.
    private String top;
    private String essence;
    private String hot;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. Bundle fields must be read before the header is drawn, the
        // header must be inflated before initViews attaches it, both are needed by setLisetents,
        // and the receiver is in place before setLocalData finishes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_note_detail_layout);
        isShowNoticePopup = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowNoticePopup", ""));
        getBundleData();
        initHeader();
        initViews();
        initActionBarProgressBar();
        setLisetents();
        // Loads the community base configuration through CommunityRequestUtil using this module's
        // api_data.
        CommunityRequestUtil.getBaseConfig(mContext, api_data);
        registerBroadCast();
        setLocalData();
        // Both registrations are undone in onDestroy after super.onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH")) {
            onLoadMore(xListLayout, true);
        }
    }

    // Draws the header only from the bundle copies. Counts start at zero and no detail request is
    // sent here; that waits for the upload "success" broadcast.
    private void setLocalData() {
        actionBar.setTitle(local_forum_title);
        if (actionBar.getTitleView() != null) {
            // Tapping the action bar title opens the forum detail when a forum id was passed. It
            // writes "id" into the activity's shared bundle, but postId was already copied out in
            // getBundleData, so the post id is not affected.
            actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    if (!TextUtils.isEmpty(local_forum_id)) {
                        bundle.putString("id", local_forum_id);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null),
                                null, null, bundle);
                    }
                }
            });
        }
        // The title row and its divider are shown only when is_have_title is exactly "1". Null or
        // any other value hides both.
        if (TextUtils.equals(local_is_hava_title, "1")) {
            Util.setVisibility(header_title, View.VISIBLE);
            header_title.setText(local_title);
            Util.setVisibility(header_title_line, View.VISIBLE);
        } else {
            Util.setVisibility(header_title, View.GONE);
            Util.setVisibility(header_title_line, View.GONE);
        }
        // A space is appended and the badge drawable is placed at username.length(), after that
        // space. The badge is drawn at half its intrinsic width and height.
        String username = local_user_name + " ";
        Drawable drawable_detail_lz = ThemeUtil.getDrawable(R.drawable.community_reply_lz);
        drawable_detail_lz.setBounds(0, 0, drawable_detail_lz.getIntrinsicWidth() / 2,
                drawable_detail_lz.getIntrinsicHeight() / 2);

        SpannableString sb = SpannableStringUtil.addDrawable(mContext, username, username.length(),
                drawable_detail_lz);
        header_user_name.setText(sb);
        // The avatar is 10% of the screen width; for example, WIDTH 1080 gives 108 px square. The
        // same value is sent to the image loader as "108,108".
        int px52 = (int) (Variable.WIDTH * 0.1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) header_user_photo
                .getLayoutParams();
        layoutParams.height = px52;
        layoutParams.width = px52;
        header_user_photo.setLayoutParams(layoutParams);

        HashMap<String, Object> optionsMap = new HashMap<>();
        // A missing avatar URL becomes an empty string, and the placeholder resource provides the
        // default avatar image.
        optionsMap.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(local_user_head) ? "" : local_user_head);
        optionsMap.put(ImageLoaderUtil.PLEASE_HOLDER, R.drawable.community_default_user_2x);
        optionsMap.put(ImageLoaderUtil.WIDTH_HEIGHT, (int) (Variable.WIDTH * 0.1) + "," + (int) (Variable.WIDTH
                * 0.1));
        ImageLoaderUtil.loadingImg(mContext, header_user_photo, optionsMap, null);
        // Both counters start at "0" and are overwritten in setDataToView once the server detail
        // arrives.
        header_commentNum.setText("0");
        header_praise_tv.setText("0");
        Util.setVisibility(header_praise_tv, View.VISIBLE);
        Util.setVisibility(header_praise_img, View.VISIBLE);
        // create_time is in seconds and is multiplied by 1000 for milliseconds; for example,
        // "1000" becomes 1000000. Only empty or null is guarded, so a non-numeric value would
        // throw from parseLong.
        if (!TextUtils.isEmpty(local_create_time)) {
            header_time.setText(DataConvertUtil.getRefrshTime(
                    Long.parseLong(local_create_time) * 1000L, "yyyy-MM-dd"));
        }
        if (!local_content.startsWith(" ") || !local_content.startsWith("　")) {
            header_content.setText("　　" + local_content);
        }
        if (!TextUtils.isEmpty(local_address)) {
            Util.setVisibility(header_location_ll, View.VISIBLE);
            header_location_tv.setText(local_address);
        } else {
            Util.setVisibility(header_location_ll, View.GONE);
        }
        // Picture width is the screen width minus 24 dp of margin. Old child views are removed
        // first so a redraw does not stack pictures twice.
        if (local_pics != null && local_pics.size() > 0) {
            Util.setVisibility(header_pic_ll, View.VISIBLE);
            header_pic_ll.removeAllViews();
            CommunityStyle1Util.setImgViewWithFile(local_pics, Variable.WIDTH
                    - Util.dip2px(24), mContext, sign, header_pic_ll);
        } else {
            Util.setVisibility(header_pic_ll, View.GONE);
        }

        // The audio row is inflated fresh and its receiver is registered here. onDestroy pairs
        // this with unregisterReceiver(false) on the same audio_layout.
        if (!TextUtils.isEmpty(local_audio_url)) {
            header_audio_ll.removeAllViews();
            Util.setVisibility(header_audio_ll, View.VISIBLE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.community_detail_audio_layout, null);
            audio_layout = (CommunityAudioViewLayout) view.findViewById(R.id.community_audio_layout);
            Util.setVisibility(audio_layout, View.VISIBLE);
            audio_layout.registerReceiver();
            audio_layout.setAudioUrl(local_audio_url);
            audio_layout.setTimeText(local_audio_duration);
            header_audio_ll.addView(view);
            // When the header audio starts, the adapter's state is reset, which is the same reset
            // onResume applies.
            audio_layout.setPlayListener(new CommunityAudioViewLayout.IPlayCallBack() {
                @Override
                public void playListener(Handler handler) {
                    if (adapter != null) {
                        adapter.resetState();
                    }
                }
            });
        } else {
            Util.setVisibility(header_audio_ll, View.GONE);
        }

        // A video hides the audio row even if an audio URL was also passed. The frame keeps 16:9;
        // for example, width 1032 gives 1032 * 9 / 16 = 580 after integer division.
        if (!TextUtils.isEmpty(local_video_url)) {
            Util.setVisibility(header_audio_ll, View.GONE);
            int width = Variable.WIDTH - Util.dip2px(24);
            int height = width * 9 / 16;
            video_item_iv_fl.getLayoutParams().width = width;
            video_item_iv_fl.getLayoutParams().height = height;
            Util.setVisibility(header_video_ll, View.VISIBLE);

            ImageLoaderUtil.loadingImg(mContext, new File(local_video_file), video_item_iv,
                    ImageLoaderUtil.loading_50);
            // Tapping the thumbnail opens the VideoPlayer route with the remote local_video_url,
            // not the local file.
            video_item_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", local_video_url);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                }
            });
        } else {
            Util.setVisibility(header_video_ll, View.GONE);
        }

        // The list is shown straight away so the header is visible without a network round trip.
        // The request and failure placeholders are hidden.
        xListLayout.showData(true);
        Util.setVisibility(header_main_ll, View.VISIBLE);
        Util.setVisibility(xListLayout.getmRequestLayout(), View.GONE);
        Util.setVisibility(xListLayout.getmFailureLayout(), View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Reply-editor static data is cleared first. The header audio receiver, the comment player
        // and the upload receiver are then released before super.onDestroy runs.
        CommunityReplyEditActivity.clearData();
        if (audio_layout != null) {
            audio_layout.unregisterReceiver(false);
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        // The receiver is unregistered only if registerBroadCast created it, and the field is
        // nulled so a repeat call does not unregister twice.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        actionBar.hideProgress();
        progress_layout.setVisibility(View.GONE);
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    private void getBundleData() {
        // Any key missing from the bundle leaves its field null. setLocalData guards the pictures,
        // audio, video, address, create time and avatar fields.
        postId = bundle.getString("id");
        local_user_name = bundle.getString("user_name");
        local_create_time = bundle.getString("create_time");
        local_user_head = bundle.getString("user_head");
        local_forum_id = bundle.getString("forum_id");
        local_forum_title = bundle.getString("forum_title");
        local_title = bundle.getString("post_title");
        local_content = bundle.getString("post_content");
        local_video_url = bundle.getString("videoUrl");
        local_audio_url = bundle.getString("audioUrl");
        local_audio_duration = bundle.getString("duration");
        local_address = bundle.getString("address");
        local_pics = bundle.getStringArrayList("picUrlList");
        local_video_file = bundle.getString("video_file");
        local_is_hava_title = bundle.getString("is_have_title");
    }

    private void initHeader() {
        // Inflated without a parent because initViews later passes it to
        // xListLayout.setHeaderView, so this must run before initViews.
        detailHeaderView = mLayoutInflater.inflate(R.layout.community_detail_header_layout, null);
        initHeaderViews(detailHeaderView);
        // The margin view uses the module's listBackground colour, with #eeeeee as the default.
        header_attention_margin_view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
                "attrs/listBackground", "#eeeeee"));
    }

    private void initHeaderViews(View view) {
        // All header subviews are cached here. setLocalData, setDataToView, setJointData and
        // setLisetents dereference them, so this lookup must finish before any of them runs.
        header_main_ll = (LinearLayout) view.findViewById(R.id.header_main_ll);
        header_title = (TextView) view.findViewById(R.id.header_title);
        header_title_line = view.findViewById(R.id.header_title_line);
        header_content_rl = (RelativeLayout) view.findViewById(R.id.header_content_rl);
        header_user_layout = (RelativeLayout) view.findViewById(R.id.header_user_layout);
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
        header_location_iv = (ImageView) view.findViewById(R.id.header_location_iv);
        header_location_tv = (TextView) view.findViewById(R.id.header_location_tv);
        header_attention_ll = (LinearLayout) view.findViewById(R.id.header_attention_ll);
        header_attention_view = view.findViewById(R.id.header_attention_view);
        header_attention_margin_view = view.findViewById(R.id.header_attention_margin_view);
        header_attention_autoll = (AutoNextLineLinearlayout) view.findViewById(R.id.header_attention_autoll);
        header_bottom_view = view.findViewById(R.id.header_bottom_view);
        header_postcomment = (TextView) view.findViewById(R.id.header_postcomment);
        header_postcomment_line = view.findViewById(R.id.header_postcomment_line);

        video_item_iv_fl = (FrameLayout) view.findViewById(R.id.video_item_iv_fl);
        video_item_iv = (ImageView) view.findViewById(R.id.video_item_iv);
    }

    private void initViews() {
        xListLayout = (ListViewLayout) findViewById(R.id.listView);
        video_parent_ll = (LinearLayout) findViewById(R.id.video_play_full_ll);
        note_footer_ll = (RelativeLayout) findViewById(R.id.note_footer_ll);

        progress_layout = (RelativeLayout) findViewById(R.id.progress_layout);
        progress_first = (CircleNumberProgressBar) findViewById(R.id.progress_first);

        // Routes refresh and load-more from the list widget into this activity's onLoadMore.
        xListLayout.setListLoadCall(this);
        xListLayout.getListView().init(0, 0);

        xListLayout.setHeaderView(detailHeaderView);
        // The adapter receives record_handler. Comment rows reach playback and reload through the
        // codes that handler switches on.
        adapter = new CommunityNoteDetailAdapter(mContext, sign, fdb, record_handler);
        xListLayout.setAdapter(adapter);
        // Load-more stays off until a comment page of at least DETAULT_COUNT rows arrives in
        // onLoadMore.
        xListLayout.getListView().setPullLoadEnable(false);
        communitynote_detail_footer_like_layout = (LinearLayout) findViewById(R.id.detail_footer_like_ll);
        detailFooterLike = (ImageView) findViewById(R.id.detail_footer_like);
        detailFooterComment = (TextView) findViewById(R.id.detail_footer_tv);

        // The popup holds the set, favourite, report, share and delete entries. It spans the
        // screen width and is 70 dp tall, and is toggled from the more button in initActionBar.
        operateView = mLayoutInflater.inflate(R.layout.community_note_detail_more_operate, null);
        operatlayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_layout);
        operatlayout.setAlpha(0.98f);
        setlayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_set_layout);
        faverlayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_faver_layout);
        reportlayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_report_layout);
        sharelayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_share_layout);
        delLayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_del_layout);

        faver = (ImageView) operateView.findViewById(R.id.communitynote_operate_faver);
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Util.toDip(70));
        sharelayout = (LinearLayout) operateView.findViewById(R.id.communitynote_operate_share_layout);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        // A transparent background is set together with outside-touchable and focusable so the
        // popup closes on outside taps and back.
        moreOperatePop.setBackgroundDrawable(new ColorDrawable(0));
        // 设置允许在外点击消失
        moreOperatePop.setFocusable(true);

        // The initial like state comes from the local like table for the current user and post.
        // isLike has to be set before setJointData reads it.
        ArrayList<LikeBean> listSupport = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);
        if (listSupport != null && listSupport.size() > 0) {
            ThemeUtil.setImageResource(mContext, detailFooterLike,
                    R.drawable.community_note_detail_footer_like_active);
            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, detailFooterLike,
                    R.drawable.post_detail_like_footer_seletor);
            isLike = false;
        }
        // currentJoinData is still the empty initial list here, so this call takes the else
        // branch, clears the attention row and hides it.
        setJointData(currentJoinData);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both the header audio and the comment audio player pause when the activity leaves the
        // foreground. Neither is released here.
        if (audio_layout != null) {
            audio_layout.pausePlayer();
        }
        if (player != null) {
            player.pause();
        }
    }

    // ready becomes true only in the finally block of a successful comment response. failed is set
    // only by a "fail" upload broadcast. toManage marks a trip to the manage screen so onResume
    // refetches the detail.
    private boolean ready = false;
    private boolean failed = false;
    private boolean toManage = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The favourite icon and isFavor are refreshed from fdb on every resume, so changes made
        // on other screens are picked up.
        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
            @Override
            public void isFavorite() {
                if (FavoriteUtil.isFavor(fdb, postId, "community")) {
                    ThemeUtil.setImageResource(mContext, faver,
                            R.drawable.community_note_detail_more_faver_active);
                    isFavor = true;
                } else {
                    ThemeUtil.setImageResource(mContext, faver,
                            R.drawable.post_detail_faver_seletor);
                    isFavor = false;
                }
            }
        });
        // Manager rights are re-requested only after the detail exists, because getDataManage's
        // callback reads detailBean.
        if (detailBean != null) {
            getDataManage();
        }
        if (adapter != null) {
            adapter.resetState();
        }
        // After returning from the manage screen, the detail is refetched once without reloading
        // comments, and the flag is cleared first so later resumes skip it.
        if (toManage) {
            toManage = false;
            getDataFromNet(false);
        }
    }

    // An empty URL is ignored. Any earlier player is released before a new one is created, so at
    // most one comment recording is held. Prepare errors are only logged and the listeners are
    // still attached.
    private void playRecord(final String url, final int position) throws Exception {
        if (TextUtils.isEmpty(url)) {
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
            player.setDataSource(url);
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
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The identity check ignores a prepared callback from a player that has since been
                // replaced by a newer playRecord call.
                if (mediaPlayer == player) {
                    player.start();
                }
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            /**
             * 监听播放是否完成
             */
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (adapter != null) {
                    adapter.setPlayState(position);
                }
            }
        });
    }

    @Override
    protected void initActionBar() {
        // Adds two action bar menus. The first is a 26 x 20 dp owner-filter icon with a 10 dp
        // right margin under OWERN_OPERATE; the second is the more button under MORE_OPERATE.
        super.initActionBar();
        just_lz = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(20));
        layoutParams.setMargins(0, 0, Util.toDip(10), 0);
        just_lz.setLayoutParams(layoutParams);
        ThemeUtil.setBackground(mContext, just_lz, R.drawable.community_just_lz);
        actionBar.addMenu(OWERN_OPERATE, just_lz, false);

        View moreview = mLayoutInflater.inflate(R.layout.community_detail_header_ope_img, null);
        LinearLayout detail_header_ope_more = (LinearLayout) moreview
                .findViewById(R.id.community_detail_more_layout);
        actionBar.addMenu(MORE_OPERATE, moreview, false);

        detail_header_ope_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The guards run in order: no detail yet returns silently, a failed upload shows
                // the retry toast, and a still-uploading post shows the wait toast. Only then is
                // the popup toggled below the action bar.
                AutoTrackerAgent.onViewClick(v);
                if (detailBean == null) {
                    return;
                }
                if (failed) {
                    showToast("上传失败，请重试", 100);
                    return;
                }
                if (!ready) {
                    showToast("帖子正在上传中，请稍后", 100);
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

    @Override
    public void onMenuClick(int id, View view) {
        switch (id) {
            case OWERN_OPERATE:
                // status is null until the detail loads, so isClickIn returns false without a
                // toast and the filter cannot be toggled before that.
                if (!isClickIn(status)) {
                    return;
                }
                if (failed) {
                    showToast("上传失败，请重试", 100);
                    return;
                }
                if (!ready) {
                    showToast("帖子正在上传中，请稍后", 100);
                    return;
                }
                // Flips the filter, shows a progress dialog, and swaps the icon between normal and
                // pressed. Comments then reload from offset 0 with the new URL, and onLoadMore
                // dismisses the dialog.
                isAgain = !isAgain;
                isShowOwnerProcess = CommunityProgress.showProgress(mContext, true);
                // The icon is found again by its tag inside the clicked menu view and reassigned
                // to just_lz.
                just_lz = (ImageView) view.findViewWithTag(OWERN_OPERATE);
                if (isAgain) {
                    just_lz.setBackgroundDrawable(mContext.getResources().getDrawable(
                            R.drawable.community_just_lz));
                } else {
                    just_lz.setBackgroundDrawable(mContext.getResources().getDrawable(
                            R.drawable.community_just_lz_press));
                }
                onLoadMore(xListLayout, true);
                break;
            default:
                super.onMenuClick(id, view);
                break;
        }
    }

    // 转义单引号，避免拼接的查询条件被改写
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside the quoted literal; for example, a'b
        // becomes a''b. null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    //更新视图
    private void setDataToView() {
        // Fills the counters from detailBean, with empty values shown as "0". It also refreshes
        // manager rights and the attention row, and records the visit when the user is logged in.
        if (detailBean != null) {
            // userId must be set before getDataManage, because its callback passes userId to
            // showVisibility.
            userId = detailBean.getUser_id();
            getDataManage();
            header_commentNum.setText(TextUtils.isEmpty(detailBean
                    .getComment_num()) ? "0" : detailBean.getComment_num());
            header_praise_tv.setText(!TextUtils.isEmpty(detailBean
                    .getClick_num()) ? detailBean.getClick_num() : "0");
            // The attention row is shown only when the detail has focus pictures. The names drawn
            // come from getFocusname.
            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
                Util.setVisibility(header_attention_ll, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(header_attention_ll, View.GONE);
            }
            //帖子浏览记录数据库
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // Browsing history is kept per user. browsList finds this post's row, and
                // browsRecordList holds all of the user's rows so the total can be capped at 50.
                List<BrowsingRecordBean> browsList = fdb.findAllByWhere(BrowsingRecordBean.class,
                        "userId=" + "'" + escapeSql(Variable.SETTING_USER_ID) + "'" + " and "
                                + "postId=" + "'" + escapeSql(postId) + "'");
                BrowsingRecordBean browsingRecordBean = new BrowsingRecordBean();
                browsingRecordBean.setModule_id("community");
                browsingRecordBean.setTitle(detailBean.getTitle());
                browsingRecordBean.setSavetime(System.currentTimeMillis() + "");
                browsingRecordBean.setPostId(postId);
                browsingRecordBean.setForum_title(detailBean.getForum_title());
                browsingRecordBean.setUserId(Variable.SETTING_USER_ID);
                List<BrowsingRecordBean> browsRecordList = fdb.findAllByWhere(BrowsingRecordBean.class,
                        "userId=" + "'" + escapeSql(Variable.SETTING_USER_ID) + "'");
                //判断数据库中是否有该条记录，如果没有放入数据库，否则删除之前的记录，重新放入数据库
                if (browsList.size() == 0) {
                    if (browsRecordList != null && browsRecordList.size() >= 50) {
                        BrowsingRecordBean browsingRecordBean1 = browsRecordList.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class,
                                "userId=" + "'" + escapeSql(Variable.SETTING_USER_ID) + "'"
                                        + " and " + "postId=" + "'" + escapeSql(browsingRecordBean1.getPostId()) + "'");
                        fdb.save(browsingRecordBean);
                    } else {
                        fdb.save(browsingRecordBean);
                    }
                } else {
                    if (browsRecordList != null && browsRecordList.size() >= 50) {
                        BrowsingRecordBean browsingRecordBean1 = browsRecordList.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class,
                                "userId=" + "'" + escapeSql(Variable.SETTING_USER_ID) + "'"
                                        + " and " + "postId=" + "'" + escapeSql(browsingRecordBean1.getPostId()) + "'");
                        fdb.deleteByWhere(BrowsingRecordBean.class,
                                "userId=" + "'" + escapeSql(Variable.SETTING_USER_ID) + "'"
                                        + " and " + "postId=" + "'" + escapeSql(postId) + "'");
                        fdb.save(browsingRecordBean);
                    } else {
                        fdb.deleteByWhere(BrowsingRecordBean.class,
                                "userId=" + "'" + escapeSql(Variable.SETTING_USER_ID) + "'"
                                        + " and " + "postId=" + "'" + escapeSql(postId) + "'");
                        fdb.save(browsingRecordBean);
                    }
                }
            }
            // Hides the placeholders again in case a request or failure layout was shown before
            // this redraw.
            Util.setVisibility(xListLayout.getmRequestLayout(), View.GONE);
            Util.setVisibility(xListLayout.getmFailureLayout(), View.GONE);
        }
    }

    /**
     * 拼接关注人名称
     */
    private List<Integer> colorList = new ArrayList<>();
    // The last names list passed to setJointData. likeAction reuses it to redraw the row with the
    // new heart icon.
    private ArrayList<String> currentJoinData = new ArrayList<>();

    // Builds one TextView per name into the auto-wrapping row. A non-empty list only ever comes
    // from detailBean.getFocusname, so detailBean is set whenever the loop runs.
    private void setJointData(final ArrayList<String> data_name) {
        this.currentJoinData = data_name;
        if (data_name != null && data_name.size() > 0) {
            header_attention_autoll.removeAllViews();
            int praise_num = 0;
            // A missing or non-numeric praise count leaves praise_num at 0, so the list is treated
            // as complete.
            try {
                praise_num = Integer.parseInt(detailBean.getPraise_num());
            } catch (Exception e) {
            }
            int size = data_name.size();
            for (int i = 0; i < size; i++) {
                // Ids are matched to names by index. If there are fewer ids than names, the method
                // returns and keeps the views already added.
                ArrayList<String> data_id = detailBean.getFocusUserid();
                if (data_id == null || data_id.size() <= i) {
                    return;
                }
                final String userid = data_id.get(i);
                TextView textView = Util.getNewTextView(mContext);
                // Only the first name carries the heart, chosen by isLike and drawn at four fifths
                // of its minimum size; for example, 40 px becomes 32 px.
                if (i == 0) {
                    Resources resources = getResources();
                    Drawable dra;
                    if (isLike) {
                        dra = resources.getDrawable(R.drawable.community_note_detail_like_active);
                    } else {
                        dra = resources.getDrawable(R.drawable.community_note_detail_like);
                    }
                    dra.setBounds(0, 0, dra.getMinimumWidth() * 4 / 5, dra.getMinimumHeight() * 4 / 5);
                    textView.setCompoundDrawables(dra, null, null, null);
                    if (size == 1) {
                        textView.setText(Html.fromHtml("<font color=\"#22ade6\"> "
                                + data_name.get(i) + "</font>"));
                    } else {
                        textView.setText(Html.fromHtml("<font color=\"#22ade6\"> "
                                + data_name.get(i) + "</font><font color=\"#000000\">,</font>"));
                    }
                } else {
                    textView.setText(Html.fromHtml("<font color=\"#22ade6\">"
                            + data_name.get(i) + "</font><font color=\"#000000\">,</font>"));
                }
                // The last name drops its trailing comma. When the praise count exceeds the number
                // of names and is above 10, the count is appended; for example, 3 names with 12
                // praises end in the third name plus the total 12. With 5 praises, the third name
                // has no suffix.
                if (praise_num > size) {
                    if ((size - 1) == i) {
                        if (ConvertUtils.toInt(detailBean.getPraise_num(), 0) > 10) {
                            textView.setText(Html.fromHtml("<font color=\"#22ade6\">"
                                    + data_name.get(i) + "</font>" + "等" + detailBean.getPraise_num()
                                    + "人觉得很赞"));
                        } else {
                            textView.setText(Html.fromHtml("<font color=\"#22ade6\">"
                                    + data_name.get(i) + "</font>"));
                        }
                    }
                } else {
                    if (((size - 1) == i) && size > 1) {
                        textView.setText(Html.fromHtml("<font color=\"#22ade6\">"
                                + data_name.get(i) + "</font>"));
                    }
                }
                textView.setTextSize(12);
                header_attention_autoll.addView(textView);
                // Each name opens that user's home page with the id captured for its index.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", userid);
                        CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                    }
                });
            }
        } else {
            header_attention_autoll.removeAllViews();
            Util.setVisibility(header_attention_ll, View.GONE);
        }
    }

    private void registerBroadCast() {
        // Registered once; the null check prevents a second receiver. From API 33, the export flag
        // is required and RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and
        // the system.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("CommunityNote_Updata");
            receiver = new CommunityNoteReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
        }
    }

    private class CommunityNoteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // upload_state drives the upload lifecycle. "update" moves both progress bars, "fail"
            // sets failed and hides progress, "finish" leaves the screen, and "success" starts the
            // server load.
            if (intent.getAction().equals("CommunityNote_Updata")) {
                String upload_state = intent.getStringExtra("upload_state");
                String toast_tip = intent.getStringExtra("toast_tip");
                boolean isback = intent.getBooleanExtra("from_setStatus", false);
                if (TextUtils.equals(upload_state, "success")) {
                    // The success chain is getDataFromNet(true), then setDataToView, then
                    // onLoadMore(true), which sets ready; only after that do the guarded actions
                    // respond.
                    getDataFromNet(true);
                    actionBar.hideProgress();
                    progress_layout.setVisibility(View.GONE);
                    showVidoeDialog(toast_tip);
                } else if (TextUtils.equals(upload_state, "update")) {
                    int progress = intent.getIntExtra("progress", 0);
                    progress_layout.setVisibility(View.VISIBLE);
                    actionBar.setProgress(progress);
                    progress_first.setProgress(progress);
                } else if (TextUtils.equals(upload_state, "fail")) {
                    failed = true;
                    progress_layout.setVisibility(View.GONE);
                    actionBar.hideProgress();
                    showVidoeDialog(toast_tip);
                } else if (TextUtils.equals(upload_state, "finish")) {
                    goBackFI_SR();
                } else if (TextUtils.equals(upload_state, "refreshPass")) {
                    // For both refresh states, from_setStatus true refetches only the detail, and
                    // otherwise the comments are reloaded as well.
                    if (isback) {
                        getDataFromNet(false);
                    } else {
                        getDataFromNet(true);
                    }
                } else if (TextUtils.equals(upload_state, "refresh")) {
                    if (isback) {
                        getDataFromNet(false);
                    } else {
                        getDataFromNet(true);
                    }
                }
            }
        }
    }

    private void setLisetents() {
        header_attention_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Writes into the shared activity bundle before opening the attention list,
                // marking the visit as coming from this screen.
                bundle.putBoolean("isfromNoteDe", true);
                bundle.putString("id", postId);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityMyAttention", null),
                        null, null, bundle);
            }
        });

        sharelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // The popup is closed before the checks, so it closes even when sharing is then
                // refused.
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                if (detailBean == null) {
                    return;
                } else {
                    if (!isClickIn(status)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("title", detailBean.getTitle());
                    bundle.putString("content_url", detailBean.getContent_url());
                    // share_from is added only when the configured notice is non-empty. pic_url
                    // falls back to an empty string when the post has no index picture.
                    if (!TextUtils.isEmpty(CommunityConstants.SHARE_NOTICE)) {
                        bundle.putString("share_from", CommunityConstants.SHARE_NOTICE);
                    }
                    bundle.putString("content", ShareUtils.getShareContent(detailBean
                            .getContent()));
                    if (detailBean.getIndexpic() != null
                            && detailBean.getIndexpic().getUrl() != null) {
                        bundle.putString("pic_url", detailBean.getIndexpic()
                                .getUrl());
                    } else {
                        bundle.putString("pic_url", "");
                    }
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
            }
        });

        communitynote_detail_footer_like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // A like needs a finished upload and a logged-in user. Without a token, goLogin
                // runs likeAction again after login succeeds.
                if (failed) {
                    showToast("上传失败，请重试", 100);
                    return;
                }
                if (!ready) {
                    showToast("帖子正在上传中，请稍后", 100);
                    return;
                }
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else {
                    likeAction();
                }
            }
        });

        detailFooterComment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Commenting needs a finished upload, a loaded detail and approved status. The
                // post and forum ids are handed to LoginUtil.goLoginGo2 for the CommunityReplyEdit
                // route.
                if (failed) {
                    showToast("上传失败，请重试", 100);
                    return;
                }
                if (!ready) {
                    showToast("帖子正在上传中，请稍后", 100);
                    return;
                }
                Bundle b = new Bundle();
                if (detailBean != null) {
                    if (!isClickIn(status)) {
                        return;
                    }
                    b.putString("id", postId);
                    b.putString("forumId", detailBean.getForum_id());
                    b.putString("title", detailBean.getForum_title());
                    LoginUtil.goLoginGo2(mContext, sign, "CommunityReplyEdit", b);
                }
            }
        });
        setlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                // Set before navigating so onResume refetches the detail once the manage screen
                // returns.
                toManage = true;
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

        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // The delete request is sent only from the OK callback of the confirmation alert.
                // The other two callbacks do nothing.
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示",
                        null, null, new MMAlert.OnDialogClick() {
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

        faverlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // Favouriting runs before the popup is dismissed. goFaver itself checks detailBean
                // and status.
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
                // Reporting needs a loaded detail and approved status, and passes the forum title,
                // content and post id.
                if (detailBean != null) {
                    if (!isClickIn(status)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("forum", detailBean.getForum_title());
                    bundle.putString("content", detailBean.getContent());
                    bundle.putString("id", postId);
                    LoginUtil.goLoginGo2(mContext, sign, "CommunitySubmitReport",
                            bundle);
                }
            }
        });

        header_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", Variable.SETTING_USER_ID);
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        });
    }

    // "1" returns true. "0" and "2" each show their review toast and return false. Any other
    // value, including null before the detail loads, returns false without a toast.
    private boolean isClickIn(String state_type) {
        if (TextUtils.equals("1", state_type)) {
            return true;
        } else if (TextUtils.equals("0", state_type)) {
            CustomToast.showToast(mContext, "该帖正在审核中，请耐心等候", 0);
            return false;
        } else if (TextUtils.equals("2", state_type)) {
            CustomToast.showToast(mContext, "该帖未通过审核", 0);
        }
        return false;
    }

    // Updates the local like row, the icon and isLike first, then sends the server request. A
    // database or UI exception shows a failure toast. The attention row is redrawn at the end so
    // its heart matches.
    private void likeAction() {
        if (!isClickIn(status)) {
            return;
        }
        if (isLike) {
            try {
                LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, postId);
                ThemeUtil.setImageResource(mContext, detailFooterLike,
                        R.drawable.post_detail_like_footer_seletor);
                isLike = false;
                cancleLikeAction();
            } catch (Exception e) {
                showToast("取消喜欢失败", 0);
            }
        } else {
            try {
                LikeDbUtil.saveSupportDate(fdb, sign, postId, Variable.SETTING_USER_ID);
                ThemeUtil.setImageResource(mContext, detailFooterLike,
                        R.drawable.community_note_detail_footer_like_active);
                isLike = true;
                clickLikeAction();
            } catch (Exception e) {
                showToast("点击喜欢失败", 0);
            }
        }
        setJointData(currentJoinData);
    }

    private void goLogin() {
        CustomToast.showToast(mContext, "请先登录", 100);
        // Shows the login toast, then opens login after 500 ms. On success it applies a slide
        // transition and retries likeAction; on cancel it calls goBack on the returned context.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_right);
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
        // The favourite row is keyed by post id and module "community". The title, username (as
        // pic1) and comment count are added, with an empty count saved as "0".
        Map<String, String> params = new HashMap<>();
        params.put("id", postId);
        params.put("module_id", "community");
        if (detailBean != null) {
            if (!isClickIn(status)) {
                return;
            }
            params.put("title", detailBean.getTitle());
            params.put("pic1", detailBean.getUsername());
            params.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num()) ? "0" :
                    detailBean.getComment_num());
            // handlerFavor uses the current isFavor to pick add or remove. Its callbacks update
            // the icon, the flag and the toast.
            FavoriteUtil.handlerFavor(isFavor, fdb, params, new FavoriteUtil.HandleFavor() {
                @Override
                public void removeFavorite() {
                    ThemeUtil.setImageResource(mContext, faver,
                            R.drawable.post_detail_faver_seletor);
                    isFavor = false;
                    CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                }

                @Override
                public void addFavorite() {
                    ThemeUtil.setImageResource(mContext, faver,
                            R.drawable.community_note_detail_more_faver_active);
                    isFavor = true;
                    CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                }
            });
        } else {
            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
        }
    }

    //喜欢请求
    private void clickLikeAction() {
        // A response counts as success only when non-empty and without "ErrorCode". The detail is
        // then refetched without reloading comments, so the counts and names refresh.
        String praise_url = ConfigureUtils.getUrl(api_data,
                "bbs_post_praise") + "&post_id=" + postId;
        mDataRequestUtil.request(praise_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!TextUtils.isEmpty(result) && !result.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                ValidateHelper.showFailureError((Activity) mContext, msg);
            }
        });
    }

    // Same request as clickLikeAction with op=del added. Success is judged the same way and
    // triggers the same detail refetch.
    private void cancleLikeAction() {
        String del_praise_url = ConfigureUtils.getUrl(api_data,
                "bbs_post_praise") + "&post_id=" + postId + "&op=del";
        mDataRequestUtil.request(del_praise_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!TextUtils.isEmpty(result) && !result.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                ValidateHelper.showFailureError((Activity) mContext, msg);
            }
        });
    }

    private void getDataManage() {
        // Requests the forums the current user manages. A non-empty response replaces manageList
        // and decides visibility of the set and delete entries from the post's forum title and
        // author id.
        String url = ConfigureUtils.getUrl(api_data, "bbs_forum_ManageForums") + "&user_id=" + Variable.SETTING_USER_ID;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!TextUtils.isEmpty(result)) {
                    manageList = CommunityJsonParse.getBBSBeanList(result);
                    adapter.setManager(manageList);
                    CommunityRequestUtil.showVisibility(manageList, detailBean.getForum_title(), userId,
                            setlayout, delLayout, null, null);
                }
            }
        }, null);
    }

    private void getDataFromNet(final boolean isToRefresh) {
        // Detail requests go through ValidateHelper first. A body containing both ErrorCode and
        // ErrorText shows ErrorText and leaves the screen; any other body is cached, parsed and
        // drawn.
        final String url = ConfigureUtils.getUrl(api_data, "bbs_post_detail")
                + "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mActivity, result))
                    return;
                if (!TextUtils.isEmpty(result)) {
                    if (result.contains("ErrorCode") && result.contains("ErrorText")) {
                        try {
                            String msg = JsonUtil.parseJsonBykey(new JSONObject(result), "ErrorText");
                            showToast(msg, 100);
                            goBackFI_SR();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The raw JSON is cached in fdb under the request URL as a DBDetailBean
                        // row.
                        Util.save(fdb, DBDetailBean.class, result, url);
                        detailBean = CommunityJsonParse.getCommunityDetailList(result);
                        top = detailBean.getIs_top();
                        hot = detailBean.getIs_hot();
                        essence = detailBean.getIs_essence();
                        status = detailBean.getStatus();
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        setDataToView();
                        // isToRefresh chains a comment reload from offset 0. Like, unlike and
                        // manage refetches pass false and keep the current list.
                        if (isToRefresh) {
                            onLoadMore(xListLayout, true);
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // The toast tells no connection apart from a failed request. A previously loaded
                // detail is redrawn, or the request placeholder is hidden.
                if (!Util.isConnected()) {
                    // 没有网络
                    showToast(getResources().getString(R.string.no_connection), 100);
                } else {
                    // 网络连接错误
                    showToast(getResources().getString(R.string.error_connection),
                            100);
                }
                if (detailBean != null) {
                    setDataToView();
                } else {
                    Util.setVisibility(xListLayout.getmRequestLayout(), View.GONE);
                }
            }
        });
    }

    @Override
    public void onLoadMore(final DataListView xListView, final boolean isRefresh) {
        // A refresh starts at offset 0, and load-more continues from the number of rows already
        // shown; for example, 20 loaded comments give offset=20.
        final int offset;
        if (!isRefresh) {
            offset = adapter.getCount();
        } else {
            offset = 0;
        }
        String url = "";
        if (isAgain) {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index")
                    + "&post_fid=" + postId + "&offset=" + offset;
        } else {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index")
                    + "&post_fid=" + postId + "&show_orig_user_post=1&offset=" + offset;
        }
        final String request_url = url;
        // On a refresh with an empty adapter, a cached page stored under the same URL is shown
        // first, then replaced when the network answers.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean dbDetailBean = Util.find(fdb, DBListBean.class, request_url);
            if (dbDetailBean != null) {
                adapter.clearData();
                commentList = CommunityJsonParse.getCommentList(dbDetailBean.getData());
                xListLayout.setRefreshTime(dbDetailBean.getSave_time());
                adapter.appendData(commentList);
                adapter.setStatue(commentList);
                xListView.showData(false);
            }
        }
        mDataRequestUtil.request(request_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // An invalid response hides the comment heading and, on refresh, clears the
                    // list, then the finally block still runs.
                    if (!ValidateHelper.isValidData(mActivity, result, false)) {
                        Util.setVisibility(header_postcomment, View.GONE);
                        Util.setVisibility(header_postcomment_line, View.GONE);
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        return;
                    }
                    //该获得了新的数据，咱们就把原先的保存的数据删除了呗。然后再保存。
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, result, request_url);
                    }
                    commentList = CommunityJsonParse.getCommentList(result);
                    // An empty page clears the list on refresh, and on load-more shows the
                    // no-more-data toast while keeping existing rows.
                    if (commentList.size() == 0) {
                        Util.setVisibility(header_postcomment, View.GONE);
                        Util.setVisibility(header_postcomment_line, View.GONE);
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        Util.setVisibility(header_postcomment, View.VISIBLE);
                        Util.setVisibility(header_postcomment_line, View.VISIBLE);
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(commentList);
                        adapter.setStatue(commentList);
                        xListView.setRefreshTime(System.currentTimeMillis() + "");
                    }
                    // For example, a page of 20 keeps load-more enabled, while 7 disables it.
                    xListLayout.getListView().setPullLoadEnable(commentList.size() >= DETAULT_COUNT);
                } catch (Exception e) {

                } finally {
                    // ready flips here even for an empty or invalid comment page, which unlocks
                    // the upload-gated actions. The error callback leaves ready unchanged.
                    ready = true;
                    xListLayout.showData(true);
                    if (isShowOwnerProcess != null) {
                        isShowOwnerProcess.dismiss();
                        isShowOwnerProcess = null;
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                ValidateHelper.showFailureError(mActivity, msg);
                if (isShowOwnerProcess != null) {
                    isShowOwnerProcess.dismiss();
                    isShowOwnerProcess = null;
                }
            }
        });
    }

    private void initVideoView() {
        // Runs its setup only once; later calls return while listVideoPlayer exists.
        if (listVideoPlayer != null) {
            return;
        }
        listVideoPlayer = new ListVideoPlayer(mContext, mActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        listVideoPlayer.setContainer(video_parent_ll, layoutParams);
        listVideoPlayer.init(module_data);

        // Scroll state and positions are forwarded to the player, and the playing row is found
        // through adapter.getLinearlayoutById(playerPosition).
        xListLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                listVideoPlayer.setOnScrollStateChanged();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                listVideoPlayer.setOnScroll(i, i2, i3);
            }
        });

        listVideoPlayer.setOnVideoStateChangeListener(new ListVideoPlayer.OnVideoStateChangeListener() {

            @Override
            public void share() {
            }

            @Override
            public void onCompletion() {
            }

            @Override
            public void comment() {
            }

            @Override
            public View getCurrentView() {
                return adapter.getLinearlayoutById(playerPosition);
            }

            @Override
            public void back() {
                goBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through goBack so landscape full screen returns to portrait before the
        // activity is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showVidoeDialog(String tips) {
        // A dialog appears only when the module flag is on and the tip text is non-empty, with a
        // single dismiss button.
        if (!isShowNoticePopup) {
            return;
        }
        if (!TextUtils.isEmpty(tips)) {
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(mContext.getString(R.string.app_tip), 17);
            dialog.setMessage(tips, 15);
            dialog.addButton("我知道了", null);
            dialog.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only when the activity handles orientation changes itself. Landscape
        // hides the list, action bar and footer so the video fills the screen, and portrait shows
        // them again.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            xListLayout.setVisibility(View.GONE);
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
            note_footer_ll.setVisibility(View.GONE);

            if (listVideoPlayer != null) {
                listVideoPlayer.setOnConfigurationChanged(this);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            xListLayout.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
            note_footer_ll.setVisibility(View.VISIBLE);

            if (listVideoPlayer != null) {
                listVideoPlayer.setOnConfigurationChanged(this);
            }
        }
    }

    @Override
    public void goBack() {
        // In landscape, back requests portrait instead of leaving, so a second back is needed to
        // exit.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    // Playback codes posted to record_handler with the recording URL in obj and the row position
    // in arg1.
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    private ImageView detailFooterLike;
    private TextView detailFooterComment;

    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // STATE_PLAY always starts a new player. STATE_PLAYING resumes an existing player or
            // creates one. STATE_STOP pauses and rewinds to 0. DETELE_COMMENT reloads comments.
            // Code 99 returns before super.handleMessage.
            switch (msg.what) {
                case STATE_PLAY:
                    String urlPlay = msg.obj + "";
                    int position = msg.arg1;
                    try {
                        playRecord(urlPlay, position);
                    } catch (Exception e) {
                    }
                    break;
                case STATE_PLAYING:
                    if (player != null) {
                        player.start();
                    } else {
                        String url1 = msg.obj + "";
                        int position1 = msg.arg1;
                        try {
                            playRecord(url1, position1);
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
                        player.pause();
                        player.seekTo(0);
                    }
                    break;
                case DETELE_COMMENT:
                    onLoadMore(xListLayout, true);
                    break;
                case 99:
                    return;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
