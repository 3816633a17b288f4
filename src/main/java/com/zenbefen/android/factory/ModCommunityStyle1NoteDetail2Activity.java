/*
 * Shows one post and its comment thread. onCreate reads the launch bundle, inflates a header view
 * for the post, attaches it to a paged comment list, and fills detailBean from the local cache
 * before it asks the network for the post detail. A successful detail reply is cached, bound into
 * the header by setDataToView, and followed by onLoadMore, which fetches comment page one. The
 * footer like, reply and report buttons require a login token; isLike mirrors the local like table
 * and drives the heart icons in the liker row, which is rebuilt from currentJoinData. Comment rows
 * open a reply, or a reply-or-delete menu for forum managers and comment owners, and a finished
 * delete posts RESFSRESH to the handler, which reloads page one.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityCommentBean;
import com.zenbefen.android.factory.bean.CommunityNoteDetailBean;
import com.zenbefen.android.factory.bean.CommunityVideoBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityRequestUtil;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.AutoNextLineLinearlayout;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.VideoViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one post and its comments. It is the list's load callback through DataLoadListener,
 * so ListViewLayout calls onLoadMore for pull-to-refresh and paging. It is also the
 * VideoViewLayout listener, so the player's full-screen, back and URL callbacks land in the
 * methods at the end of the class.
 */
@SuppressLint("InflateParams")
public class ModCommunityStyle1NoteDetail2Activity extends BaseSimpleActivity implements DataLoadListener, VideoViewLayout.VideoLayoutListener {

    /**
     * Root view inflated in onCreate. Its background comes from the module's listBackground
     * colour, with white as the fallback.
     */
    private RelativeLayout mContentView;
    /**
     * Wraps the comment list together with the post header and the request-in-progress and failure
     * layouts. The network callbacks toggle those two layouts directly.
     */
    private ListViewLayout xlistView;
    /**
     * Menu id of the action-bar button that opens the parent post. The button is added only when
     * the bundle's isshow flag is false.
     */
    private final int LOOK_POST = 20;
    /**
     * Layout params of the player, kept as a field so videoSetParams and onConfigurationChanged
     * can change its width and height in place.
     */
    private LinearLayout.LayoutParams videoPlayer_LayoutParams;
    /**
     * Layout params of the player's parent container, changed in place in the same way as the
     * player's own params.
     */
    private RelativeLayout.LayoutParams videoPlayerParent_rl_pramas;

    private VideoViewLayout mVideoViewLayout;
    private LinearLayout video_parent_ll;
    private LinearLayout note_footer_ll;

    /**
     * Row the floating player is meant to follow. The scroll listener repositions the player only
     * while this is non-null and the player container is visible.
     */
    private LinearLayout current_ll;

    /**
     * Player position and size. onConfigurationChanged restores these when the screen returns to
     * portrait after full screen.
     */
    private int screen_location_x;
    private int screen_location_y;
    private int player_width;
    private int player_height;
    /**
     * Besides setting the page size in the comment URL, this decides paging: pull-to-load-more is
     * switched on only when a page returns at least this many comments.
     */
    public static final int DETAULT_COUNT = 20;// 帖子每页默认展示数量为20
    /**
     * Comments parsed from the most recent cache read or network page. These are appended to the
     * adapter, which holds the full list.
     */
    private ArrayList<CommunityCommentBean> pcList;
    private PostDetailCommentAdapter adapter;

    /**
     * Post id from the bundle's "id" extra. It is appended to every detail, comment, praise and
     * delete URL and keys the local like table.
     */
    private String post_id;
    private String video_url;

    private LinearLayout footerLike_layout, footerReply_layout, footerReport_layout;
    private ImageView footerLike;
    /**
     * When true, together with replyname and replyId, the reply screen opened at startup targets
     * that specific reply instead of the post.
     */
    private boolean isClickReply;
    private String replyname;
    private String replyId;
    /**
     * Mirrors whether the like table holds a row for this user and post. It picks the footer like
     * icon and the heart icon drawn before the first liker's name.
     */
    private boolean isLike = false;
    /**
     * Used both as the request code when opening the reply screen and as the result code
     * onActivityResult checks. A successful delete also sets it as this screen's result.
     */
    public static final int POSTCREATECALLBACK = 111;
    /**
     * When true, onCreate opens the reply screen straight away, on top of this one.
     */
    private boolean isFromDetailClick;

    /**
     * Parsed post detail. It stays null until a cached or network response is parsed, and the
     * like, reply, report and menu handlers do nothing while it is null.
     */
    private CommunityNoteDetailBean detailBean;
    private RelativeLayout header_user_layout;
    private CircleImageView header_user_photo;
    private TextView header_user_name, header_time, header_commentNum, header_content, header_location_tv;
    private LinearLayout header_attention_ll, header_location_ll;
    private LinearLayout header_video_ll, header_audio_ll, header_pic_ll, header_main_ll;
    private RelativeLayout header_content_rl;
    private TextView header_title;
    private AutoNextLineLinearlayout header_attention_autoll;
    private View header_attention_view, header_title_line, header_attention_margin_view, header_bottom_view;
    private ImageView header_commentNum_iv, header_location_iv;
    private FrameLayout video_item_iv_fl;
    private ImageView video_item_iv;

    private View detailHeaderView;
    private CommunityAudioViewLayout audio_layout;


    /**
     * Filled from the bundle, then overwritten in setDataToView with the forum title from
     * detailBean. Together with manageList it decides whether comment clicks offer the delete
     * option.
     */
    private String Ftitle;//帖子的版块title

    /**
     * Read from the bundle. When true, the parent-post menu button is not added.
     */
    private boolean isshow = false;

    /**
     * Forums the current user manages, replaced only when getDataManage receives a non-empty
     * response. Starting as an empty list means the comment click handlers always have a list to
     * check.
     */
    private ArrayList<CommunityBBSBean> manageList = new ArrayList<>();

    /**
     * Created with no explicit Looper, so it is bound to the thread that builds the activity. It
     * only reacts to RESFSRESH, which detelePostComment sends after a successful delete.
     */
    private Handler refresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESFSRESH:
                    // A refresh load uses offset 0 and clears the adapter before appending, so the
                    // deleted comment disappears from page one.
                    onLoadMore(xlistView, true);
                    break;
            }
            super.handleMessage(msg);
        }

    };


    /**
     * The setup order matters. getBundleData must run before initLayout, because initLayout reads
     * the like table by post_id. initHeader must run before initLayout, because initLayout
     * attaches detailHeaderView to the list. setListener comes after both, because it binds views
     * from the header and the footer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = (RelativeLayout) mLayoutInflater
                .inflate(R.layout.community_post_detail_layout, null);
        this.setContentView(mContentView);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        getBundleData();
        initHeader();
        initLayout();
        CommunityRequestUtil.getBaseConfig(mContext, api_data);

        setListener();
        // Only fills detailBean from the cache and starts the network request. The cached detail
        // is drawn later, either after a network reply replaces it or by the error path when the
        // request fails.
        getDataFromDB();

        // With isFromDetailClick set, the reply screen opens immediately for result. When
        // isClickReply is also set, the bundle carries the target username and reply id, so the
        // reply is addressed to that comment.
        if (isFromDetailClick) {//跳转到发表回复页面
            Bundle mBundle = new Bundle();
            mBundle.putString("id", post_id);
            if (isClickReply) {
                mBundle.putBoolean("sendReply", true);
                mBundle.putString("username", replyname);
                mBundle.putString("reply_id", replyId);
            }
            Go2Util.startDetailActivityForResult(mActivity, null, sign, "CommunityReply", null, mBundle, POSTCREATECALLBACK);
        }
        // Registers with the login helper. onDestroy unregisters it after the base class has been
        // destroyed.
        LoginUtil.getInstance(mContext).register(this);
    }

    /**
     * Reads the launch extras from the base class's bundle. post_id read here is needed by
     * initLayout's like lookup and by every request URL.
     */
    private void getBundleData() {
        post_id = bundle.getString("id");
        isFromDetailClick = bundle.getBoolean("isFromDetailClick");
        replyname = bundle.getString("username");
        replyId = bundle.getString("reply_id");
        isClickReply = bundle.getBoolean("isClickReply");
        isshow = bundle.getBoolean("isshow");
        Ftitle = bundle.getString("Ftitle");
        // The parent-post button is built by hand: a full-width ImageView 13dp tall with 10dp
        // margins, whose drawable bounds are set to half its intrinsic width and height before it
        // is added as a menu item.
        if (!isshow) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(13));
            lp.setMargins(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
            imageView.setLayoutParams(lp);
            Drawable drawable = ThemeUtil.getDrawable(R.drawable.community_base_post);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
            imageView.setImageDrawable(drawable);
            actionBar.addMenu(LOOK_POST, imageView, false);
        }
        actionBar.setTitle("跟帖详情");
    }

    /**
     * LOOK_POST opens the parent post, identified by post_fid, only when the detail is loaded and
     * that id is non-empty; otherwise the tap is ignored. Every other menu id goes to the base
     * class.
     */
    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            case LOOK_POST:
                if (detailBean != null && !TextUtils.isEmpty(detailBean.getPost_fid())) {
                    CommunityUtil.go2Detail1(mContext, detailBean.getPost_fid(), sign, module_data, detailBean.getIs_activity(), "", "1");
                }
                break;
            default:
                super.onMenuClick(id, v);
                break;
        }
    }

    /**
     * Re-reads the like table when the activity is brought back, so the footer icon and isLike
     * follow whatever the table holds now. The liker row is then rebuilt from currentJoinData, so
     * the first name's heart icon matches the new isLike.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ArrayList<LikeBean> dates = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, post_id);
        if (dates != null && dates.size() > 0) {
            ThemeUtil.setImageResource(mContext, footerLike, R.drawable.community_note_detail_footer_like_active);
            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, footerLike, R.drawable.post_detail_like_footer_seletor);
            isLike = false;
        }
        setJointData(currentJoinData);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Releases the audio receiver and the player before calling super. The login listener is
     * removed after super.
     */
    @Override
    protected void onDestroy() {
        if (audio_layout != null) {
            audio_layout.unregisterReceiver(false);
        }
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);

    }

    /**
     * Lifecycle calls are forwarded to the player only when it exists; mVideoViewLayout is created
     * by initVideoView and stays null until then. The same applies to onResume and onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onStop();
        }
    }

    private void setListener() {
        // Opens the attention list. It reuses the activity's own launch bundle, adding
        // isfromNoteDe and id, so every original launch extra is passed along as well.
        header_attention_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                bundle.putBoolean("isfromNoteDe", true);
                bundle.putString("id", post_id);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityMyAttention", null), null, null, bundle);
            }
        });

        // Toggles the like. Nothing happens until the detail is loaded and post_id is set, and a
        // missing token sends the user to login. The like table, the icon and isLike change first;
        // then the server request is sent. If the local step throws, a toast is shown and the
        // request is skipped.
        footerLike_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (detailBean != null && !TextUtils.isEmpty(post_id)) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CommunityStyle1Util.goLogin(mContext, sign);
                    } else {
                        if (isLike) {
                            try {
                                LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, post_id);
                                ThemeUtil.setImageResource(mContext, footerLike, R.drawable.post_detail_like_footer_seletor);
                                isLike = false;
                                // A successful server reply reloads the detail, which refreshes
                                // the praise count and the liker names in the header.
                                cancleLikeAction();

                            } catch (Exception e) {
                                showToast("取消喜欢失败", 0);
                            }
                        } else {
                            try {
                                LikeDbUtil.saveSupportDate(fdb, sign, post_id, Variable.SETTING_USER_ID);
                                ThemeUtil.setImageResource(mContext, footerLike, R.drawable.community_note_detail_footer_like_active);
                                isLike = true;
                                clickLikeAction();

                            } catch (Exception e) {
                                showToast("点击喜欢失败", 0);
                            }
                        }
                        // Runs right after the toggle, before any server reply, so the heart icon
                        // on the first liker's name switches at once using the names already
                        // stored.
                        setJointData(currentJoinData);
                    }
                }
            }
        });
        // Opens the reply screen for result. When it returns with POSTCREATECALLBACK,
        // onActivityResult loads the next comment page.
        footerReply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (detailBean != null && !TextUtils.isEmpty(post_id)) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CommunityStyle1Util.goLogin(mContext, sign);
                    } else {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("id", post_id);
                        Go2Util.startDetailActivityForResult(mActivity, null, sign, "CommunityReply", null, mBundle, POSTCREATECALLBACK);
                    }
                }
            }
        });
        // The login check happens before the detail check here. With a token but no detail loaded,
        // the tap does nothing; otherwise the forum title and post content are passed to the
        // report screen.
        footerReport_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CommunityStyle1Util.goLogin(mContext, sign);
                } else {
                    Bundle mBundle = new Bundle();
                    if (detailBean != null) {
                        mBundle.putString("forum", detailBean.getForum_title());
                        mBundle.putString("content", detailBean.getContent());
                        mBundle.putString("id", post_id);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "CommunitySubmitReport", null), "", "", mBundle);
                    }
                }
            }
        });
        // Opens the post author's home page, using the user_id held in detailBean.
        header_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle_temp = new Bundle();
                bundle_temp.putString("user_id", detailBean.getUser_id());
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle_temp);
            }
        });
    }

    /**
     * Sends the praise request for this post. An empty reply, or one containing "ErrorCode", is
     * ignored and leaves the local like state as the click set it. A good reply re-applies the
     * active icon and reloads the detail.
     */
    private void clickLikeAction() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + "&post_id=" + post_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (TextUtils.isEmpty(result) || result.contains("ErrorCode"))
                    return;
                ThemeUtil.setImageResource(mContext, footerLike, R.drawable.community_note_detail_footer_like_active);
                getDataFromNet();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorCode) {
                ValidateHelper.showFailureError((Activity) mContext, errorCode);
            }
        });
    }

    /**
     * Same praise endpoint with op=del appended. A good reply only reloads the detail, because the
     * click handler has already reset the icon.
     */
    private void cancleLikeAction() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + "&post_id=" + post_id + "&op=del";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (TextUtils.isEmpty(result) || result.contains("ErrorCode"))
                    return;
                getDataFromNet();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorCode) {
                ValidateHelper.showFailureError((Activity) mContext, errorCode);
            }
        });
    }

    /**
     * The header is inflated without a parent. initLayout later hands it to the list as its header
     * view.
     */
    private void initHeader() {
        detailHeaderView = mLayoutInflater.inflate(R.layout.community_detail_header_layout, null);
        initHeaderViews(detailHeaderView);
        header_attention_margin_view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
    }

    /**
     * Only looks up views. Which parts of the header are visible is decided later by
     * setDataToView.
     */
    private void initHeaderViews(View headerView) {
        header_main_ll = headerView.findViewById(R.id.header_main_ll);
        header_title = headerView.findViewById(R.id.header_title);
        header_title_line = headerView.findViewById(R.id.header_title_line);
        header_content_rl = headerView.findViewById(R.id.header_content_rl);
        header_user_layout = headerView.findViewById(R.id.header_user_layout);
        header_user_photo = headerView.findViewById(R.id.header_user_photo);
        header_user_name = headerView.findViewById(R.id.header_user_name);
        header_time = headerView.findViewById(R.id.header_time);
        header_commentNum_iv = headerView.findViewById(R.id.header_commentNum_iv);
        header_commentNum = headerView.findViewById(R.id.header_commentNum);
        header_content = headerView.findViewById(R.id.header_content);
        header_video_ll = headerView.findViewById(R.id.header_video_ll);
        header_audio_ll = headerView.findViewById(R.id.header_audio_ll);
        header_pic_ll = headerView.findViewById(R.id.header_pic_ll);
        header_location_ll = headerView.findViewById(R.id.header_location_ll);
        header_location_iv = headerView.findViewById(R.id.header_location_iv);
        header_location_tv = headerView.findViewById(R.id.header_location_tv);
        header_attention_ll = headerView.findViewById(R.id.header_attention_ll);
        header_attention_view = headerView.findViewById(R.id.header_attention_view);
        header_attention_margin_view = headerView.findViewById(R.id.header_attention_margin_view);
        header_attention_autoll = headerView.findViewById(R.id.header_attention_autoll);
        header_bottom_view = headerView.findViewById(R.id.header_bottom_view);

        video_item_iv_fl = headerView.findViewById(R.id.video_item_iv_fl);
        video_item_iv = headerView.findViewById(R.id.video_item_iv);

    }

    /**
     * Binds the list, the adapter and the footer. Pull-to-load-more starts disabled and is
     * switched on only after a comment page returns a full DETAULT_COUNT items.
     */
    private void initLayout() {
        xlistView = (ListViewLayout) findViewById(R.id.post_detail_list_view);
        video_parent_ll = (LinearLayout) findViewById(R.id.video_play_full_ll);
        note_footer_ll = (LinearLayout) findViewById(R.id.pdc_footer_layout);
        xlistView.setListLoadCall(this);
        xlistView.getListView().init(0, Util.toDip(60));
        xlistView.setHeaderView(detailHeaderView);

        adapter = new PostDetailCommentAdapter();
        xlistView.setAdapter(adapter);
        xlistView.getListView().setPullLoadEnable(false);

        footerLike_layout = (LinearLayout) findViewById(R.id.pdc_footer_like_layout);
        footerReply_layout = (LinearLayout) findViewById(R.id.pdc_footer_reply_layout);
        footerReport_layout = (LinearLayout) findViewById(R.id.pdc_footer_report_layout);

        footerLike = (ImageView) findViewById(R.id.pdc_footer_like);

        // The like table is queried by the current user id and post_id; any returned row counts as
        // liked. onNewIntent repeats the same check.
        ArrayList<LikeBean> dates = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, post_id);
        if (dates != null && dates.size() > 0) {
            ThemeUtil.setImageResource(mContext, footerLike, R.drawable.community_note_detail_footer_like_active);
            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, footerLike, R.drawable.post_detail_like_footer_seletor);
            isLike = false;
        }
    }

    /**
     * Binds detailBean into the header and hides the whole header when it is null. It is called
     * after a successful network reply, and from the error path when a cached detail exists.
     */
    private void setDataToView() {
        if (detailBean != null) {

            // Refetches the managed-forum list on each bind. manageList is replaced
            // asynchronously, so a comment tapped before the reply arrives is checked against the
            // previous list.
            getDataManage();
            Ftitle = detailBean.getForum_title();
            Util.setVisibility(header_main_ll, View.VISIBLE);
            // The avatar is a square 10% of the screen width, and the image is loaded at that
            // size; for example, a width of 1080 gives 108 by 108 px.
            int login_pic_width_height = (int) (Variable.WIDTH * 0.10);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) header_user_photo.getLayoutParams();
            lp.height = login_pic_width_height;
            lp.width = login_pic_width_height;
            header_user_photo.setLayoutParams(lp);
            CommunityStyle1Util.loadImage(mContext, detailBean.getAvatar(), header_user_photo, login_pic_width_height, login_pic_width_height, R.drawable.community_default_user_2x);

            // When the post's ouser_id equals its user_id, a trailing space and a half-size badge
            // drawable are added to the name. The text length is passed to
            // SpannableStringUtil.addDrawable as the position; otherwise the name is plain text.
            if (TextUtils.equals(detailBean.getOuser_id(), detailBean.getUser_id())) {
                String str = detailBean.getUsername() + " ";
                Drawable drawable = ThemeUtil.getDrawable(R.drawable.community_reply_lz);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                SpannableString spanS = SpannableStringUtil.addDrawable(mContext, str, str.length(), drawable);
                header_user_name.setText(spanS);
            } else {
                header_user_name.setText(detailBean.getUsername());
            }
            if (!TextUtils.isEmpty(detailBean.getContent())) {
                header_content.setText(detailBean.getContent());
                Util.setVisibility(header_content, View.VISIBLE);
            } else {
                Util.setVisibility(header_content, View.GONE);
            }

            // The comment count is taken as a string straight from the bean and set without
            // parsing.
            header_commentNum.setText(detailBean.getSecond_comment_num());

            // create_time holds seconds, which are multiplied by 1000 before formatting as
            // yyyy-MM-dd; for example, "1500000000" becomes 1500000000000 ms. A non-empty value
            // must be numeric for Long.parseLong to succeed.
            if (!TextUtils.isEmpty(detailBean.getCreate_time())) {
                header_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(detailBean.getCreate_time()) * 1000, "yyyy-MM-dd"));
            }

            if (!TextUtils.isEmpty(detailBean.getAddress())) {
                Util.setVisibility(header_location_ll, View.VISIBLE);
                header_location_tv.setText(detailBean.getAddress());
            } else {
                Util.setVisibility(header_location_ll, View.GONE);
            }


            // Pictures are laid out to the screen width minus 24dp; for example, 1080 px at
            // density 3 gives 1080 - 72 = 1008 px.
            ArrayList<ImageData> picList = detailBean.getPicList();
            if (picList != null && picList.size() > 0) {
                Util.setVisibility(header_pic_ll, View.VISIBLE);
                header_pic_ll.removeAllViews();

                int mImgWidth = Variable.WIDTH - Util.dip2px(24);
                CommunityStyle1Util.setImgView(picList, mImgWidth, mContext, sign, header_pic_ll);
            } else {
                Util.setVisibility(header_pic_ll, View.GONE);
            }

            // Each media entry whose is_audio is "1" becomes its own audio player in
            // header_audio_ll. Every other entry reuses the single video cover frame, so the last
            // non-audio entry decides the cover and the click target.
            ArrayList<CommunityVideoBean> videoList = detailBean.getVideoList();
            if (videoList != null && videoList.size() > 0) {

                header_audio_ll.removeAllViews();

                for (int i = 0; i < videoList.size(); i++) {

                    final CommunityVideoBean videoBean = videoList.get(i);

                    if (!TextUtils.isEmpty(videoBean.getIs_audio()) && "1".equals(videoBean.getIs_audio())) {

                        Util.setVisibility(header_audio_ll, View.VISIBLE);

                        if (!TextUtils.isEmpty(videoBean.getSource())) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.community_detail_audio_layout, null);
                            // The field keeps the most recently inflated audio player, and that is
                            // the one onDestroy unregisters. Its receiver is registered only after
                            // the view is added.
                            audio_layout = (CommunityAudioViewLayout) view.findViewById(R.id.community_audio_layout);
                            Util.setVisibility(audio_layout, View.VISIBLE);
                            String audio_url = videoBean.getSource();

                            audio_layout.setAudioUrl(audio_url);
                            audio_layout.setTimeText(videoBean.getTime());
                            header_audio_ll.addView(view);
                            audio_layout.registerReceiver();
                        } else {
                            Util.setVisibility(audio_layout, View.GONE);
                        }
                    } else {

                        // The cover is 3:4 of the width; with mImgWidth 1008, mImgHeight is 1008 *
                        // 3 / 4 = 756. Writing into the existing layout params resizes the frame
                        // without setting new params.
                        int mImgWidth = Variable.WIDTH - Util.dip2px(24);
                        int mImgHeight = mImgWidth * 3 / 4;
                        video_item_iv_fl.getLayoutParams().width = mImgWidth;
                        video_item_iv_fl.getLayoutParams().height = mImgHeight;
                        CommunityStyle1Util.loadImage(mContext, videoBean.getVideoImg(), video_item_iv, mImgWidth, mImgHeight, 0);
                        Util.setVisibility(header_video_ll, View.VISIBLE);
                        // The cover opens the video player page with the source URL and, when a
                        // cover image exists, its width and height as string ratio extras.
                        video_item_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AutoTrackerAgent.onViewClick(v);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", videoBean.getSource());
                                ImageData img = videoBean.getVideoImg();
                                if (img != null) {
                                    bundle.putString("ratio_width", img.getWidth() + "");
                                    bundle.putString("ratio_height", img.getHeight() + "");
                                }
                                Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                            }
                        });
                    }
                }
            } else {

                // With no media entries, both the audio player and the video block are hidden.
                Util.setVisibility(audio_layout, View.GONE);

                Util.setVisibility(header_video_ll, View.GONE);
            }

            // The liker row is shown only when focusPics has entries, but the names drawn come
            // from getFocusname.
            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
                Util.setVisibility(header_attention_ll, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(header_attention_ll, View.GONE);
            }

            xlistView.showData(true);
        } else {
            Util.setVisibility(header_main_ll, View.GONE);
        }
    }

    /**
     * Stores the names in currentJoinData so the like click and onNewIntent can redraw them. One
     * TextView is built per name, but only when focusUserid has an id at the same index.
     * praise_num is parsed for the count, and a non-numeric value leaves it at 0.
     */
    private void setJointData(ArrayList<String> JointData) {
        currentJoinData = JointData;
        if (JointData != null && JointData.size() > 0) {
            header_attention_autoll.removeAllViews();
            int num = 0;
            try {
                num = Integer.parseInt(detailBean.getPraise_num());
            } catch (Exception e) {

            }
            int dataSize = JointData.size();
            for (int i = 0; i < dataSize; i++) {
                ArrayList<String> ids = detailBean.getFocusUserid();

                if (ids != null && ids.size() > i) {
                    final String userid = ids.get(i);
                    TextView tv = Util.getNewTextView(mContext);
                    // Only the first name carries the heart icon, active or inactive by isLike,
                    // scaled to four fifths of its minimum size; for example, 40x40 becomes 32x32.
                    if (i == 0) {
                        Drawable drawable = null;
                        Resources resources = getResources();
                        if (isLike) {
                            drawable = resources.getDrawable(R.drawable.community_note_detail_like_active);
                        } else {
                            drawable = resources.getDrawable(R.drawable.community_note_detail_like);
                        }

                        drawable.setBounds(0, 0, drawable.getMinimumWidth() * 4 / 5, drawable.getMinimumHeight() * 4 / 5);
                        tv.setCompoundDrawables(drawable, null, null, null);
                        // A single name gets no trailing comma, while earlier names in a longer
                        // list keep one.
                        if (dataSize == 1) {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\"> " + JointData.get(i) + "</font>"));
                        } else {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\"> " + JointData.get(i) + "</font><font color=\"#000000\">,</font>"));
                        }
                    } else {
                        tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + JointData.get(i) + "</font><font color=\"#000000\">,</font>"));
                    }
                    // When the praise count exceeds the names shown, the last name gets a suffix
                    // with the full praise_num. For example, 3 names and praise_num 10 put the
                    // total after the third name. Otherwise the last of several names loses its
                    // comma.
                    if (num > dataSize) {
                        if (dataSize - 1 == i) {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + JointData.get(i) + "</font>等" + detailBean.getPraise_num() + "人觉得很赞"));
                        }
                    } else {
                        if (dataSize - 1 == i) {
                            if (dataSize > 1) {
                                tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + JointData.get(i) + "</font>"));
                            }
                        }
                    }

                    tv.setTextSize(12);
                    header_attention_autoll.addView(tv);

                    // Each name opens the home page of the user id at the same index in
                    // focusUserid.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            Bundle bundle_temp = new Bundle();
                            bundle_temp.putString("user_id", userid);
                            CommunityStyle1Util.goToHomePage(mContext, sign, bundle_temp);
                        }
                    });
                }
            }
        } else {
            header_attention_autoll.removeAllViews();
        }
    }


    /**
     * Fetches the forums the current user manages. There is no error listener, and an empty reply
     * leaves manageList as it was.
     */
    private void getDataManage() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_forum_ManageForums") + "&user_id=" + Variable.SETTING_USER_ID;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            manageList = CommunityJsonParse.getBBSBeanList(result);
                        }
                    }
                },
                null);
    }

    /**
     * The cache key is the full detail URL, the same one getDataFromNet saves under, so a hit
     * needs the same configured endpoint and post_id.
     */
    private void getDataFromDB() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_detail") + "&post_id=" + post_id;
        DBDetailBean db = Util.find(fdb, DBDetailBean.class, url);
        if (db != null && !TextUtils.isEmpty(db.getData())) {
            detailBean = CommunityJsonParse.getCommunityDetailList(db.getData());
        }
        getDataFromNet();
    }

    /**
     * There are three outcomes. An empty reply shows a fixed toast and leaves detailBean as it is.
     * A reply holding both ErrorCode and ErrorText shows the server's ErrorText, or the fixed text
     * if parsing fails. Any other reply is cached, parsed, bound, and followed by a refresh of
     * comment page one.
     */
    private void getDataFromNet() {
        final String url = ConfigureUtils.getUrl(api_data, "bbs_post_detail") + "&post_id=" + post_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        if (TextUtils.isEmpty(result)) {
                            showToast("帖子不存在或已删除", 101);
                        } else if (result.contains("ErrorCode") && result.contains("ErrorText")) {
                            // Hides both status layouts before returning early, since this branch
                            // skips the hiding at the end of the callback.
                            Util.setVisibility(xlistView.getmRequestLayout(), View.GONE);
                            Util.setVisibility(xlistView.getmFailureLayout(), View.GONE);
                            String error = "帖子不存在或已删除";
                            try {
                                JSONObject object = new JSONObject(result);
                                error = JsonUtil.parseJsonBykey(object, "ErrorText");
                            } catch (JSONException e) {
                            }

                            showToast(error, 101);
                            return;
                        } else {
                            Util.save(fdb, DBDetailBean.class, result, url);
                            detailBean = CommunityJsonParse.getCommunityDetailList(result);
                            xlistView.setRefreshTime(System.currentTimeMillis() + "");
                            setDataToView();
                            onLoadMore(xlistView, true);
                        }
                        Util.setVisibility(xlistView.getmRequestLayout(), View.GONE);
                        Util.setVisibility(xlistView.getmFailureLayout(), View.GONE);

                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorCode) {
                        // The toast depends on connectivity. A detail already loaded from the
                        // cache is drawn; otherwise the failure layout is shown with a retry tap
                        // that shows the request layout again and repeats the request.
                        if (!Util.isConnected()) {
                            showToast(getResources().getString(R.string.no_connection), 100);
                        } else {
                            showToast(getResources().getString(R.string.error_connection), 100);
                        }

                        Util.setVisibility(xlistView.getmRequestLayout(), View.GONE);
                        if (detailBean != null) {
                            setDataToView();
                        } else {
                            Util.setVisibility(xlistView.getmFailureLayout(), View.VISIBLE);
                            xlistView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AutoTrackerAgent.onViewClick(v);
                                    Util.setVisibility(xlistView.getmRequestLayout(), View.VISIBLE);
                                    Util.setVisibility(xlistView.getmFailureLayout(), View.GONE);
                                    getDataFromNet();
                                }
                            });
                        }
                    }
                });

    }

    @Override
    public void onLoadMore(final DataListView xListLayout, boolean refresh) {
        // Refresh starts at offset 0, and load-more starts at the number of comments already held;
        // with 20 loaded, the URL carries offset=20&count=20.
        int offset = 0;
        if (!refresh) {
            offset = adapter.getCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "bbs_get_post_comment") + "&post_id=" + post_id + "&offset=" + offset + "&count=" + DETAULT_COUNT;
        // The cache is read only on a refresh while the adapter is empty, so the first open shows
        // stored comments before the network reply. Later refreshes wait for the network.
        if (refresh && adapter.getCount() == 0) {
            DBListBean db = Util.find(fdb, DBListBean.class, url);
            if (db != null) {
                pcList = CommunityJsonParse.getPostComment(db.getData());
                adapter.clearData();
                adapter.appendData(pcList);
                xlistView.setRefreshTime(db.getSave_time());
                xListLayout.showData(false);
            }
        }
        final boolean fRefresh = refresh;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        try {
                            // Invalid data clears the list on refresh, so a post whose comments
                            // are gone shows an empty list, while a failed load-more keeps the
                            // rows already shown.
                            if (!ValidateHelper.isValidData(mActivity, result, false)) {
                                if (fRefresh) {
                                    adapter.clearData();
                                }
                                return;
                            }
                            // Only page one is cached, because the cache key is this URL with
                            // offset 0.
                            if (fRefresh) {
                                Util.save(fdb, DBListBean.class, result, url);
                            }
                            pcList = CommunityJsonParse.getPostComment(result);
                            // An empty page clears the list on refresh. On load-more it only shows
                            // the no-more-data toast.
                            if (pcList.size() == 0) {
                                if (fRefresh) {
                                    adapter.clearData();
                                }
                                if (!fRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                            } else {
                                if (fRefresh) {
                                    adapter.clearData();
                                }
                                adapter.appendData(pcList);
                                xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                            }
                            // Paging continues only after a full page; for example, 20 results
                            // enable load-more, while 7 disable it. Exceptions in this block are
                            // swallowed, but finally still calls showData(true).
                            xlistView.getListView().setPullLoadEnable(pcList.size() >= DETAULT_COUNT);
                        } catch (Exception e) {
                        } finally {
                            xlistView.showData(true);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorCode) {
                        ValidateHelper.showFailureError(mActivity, errorCode);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The check is on the result code, not the request code. Any screen returning
        // POSTCREATECALLBACK makes this list fetch the next page from the current count and append
        // it.
        if (resultCode == POSTCREATECALLBACK) {
            onLoadMore(xlistView, false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Broadcasts action "CommunityNote_Updata" with the upload state and an isAddComnum flag.
     * detelePostComment sends "success" and true after a delete.
     */
    private void sendBroad(String upload_state, boolean isfrommylist) {
        Intent mIntent = new Intent();
        mIntent.setAction("CommunityNote_Updata");
        mIntent.putExtra("upload_state", upload_state);
        mIntent.putExtra("isAddComnum", isfrommylist);
        sendBroadcast(mIntent);
    }

    /**
     * Adapter over the comments. appendData adds a page and notifies the list; clearData empties
     * it. Refreshes call clearData before appending, so page one replaces the old contents.
     */
    public class PostDetailCommentAdapter extends DataListAdapter {

        private ArrayList<CommunityCommentBean> list = new ArrayList<>();

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public void appendData(ArrayList mlist) {
            list.addAll(mlist);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern: a new row is inflated only when convertView is null, and
         * its found views are stored on its tag for reuse.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.community_post_detail_comment, null);
                holder.pdc_tv_username = (TextView) convertView.findViewById(R.id.pdc_tv_username);
                holder.pcd_tv_time = (TextView) convertView.findViewById(R.id.pcd_tv_time);
                holder.pdc_tv_main = (TextView) convertView.findViewById(R.id.pdc_tv_main);
                holder.pdc_head_img_circle = (CircleImageView) convertView.findViewById(R.id.pdc_head_img_circle);
                holder.detail_layout = (RelativeLayout) convertView.findViewById(R.id.detail_layout);
                holder.line = (View) convertView.findViewById(R.id.detial_content_divider2);

                view = convertView;
                view.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // The divider is hidden on the last row only, so with 5 comments position 4 has no
            // line below it.
            if (getCount() != 0 && position == getCount() - 1) {
                Util.setVisibility(holder.line, View.GONE);
            } else {
                Util.setVisibility(holder.line, View.VISIBLE);
            }
            //设置间距
            int card_h_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
            // Card spacing comes from module config in dp. Margins are applied only when either
            // value is positive; for example, h=10 and v=8 give 10dp left and right and 8dp top,
            // with bottom always 0.
            int card_v_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (card_h_space > 0 || card_v_space > 0) {
                layoutParams.setMargins(Util.dip2px(card_h_space), Util.dip2px(card_v_space), Util.dip2px(card_h_space), 0);
                holder.detail_layout.setLayoutParams(layoutParams);
            }
            if (position == 0 && card_v_space > 0) {
                // For the first row with vertical spacing, the top margin is set to 0.
                layoutParams.setMargins(Util.dip2px(card_h_space), 0, Util.dip2px(card_h_space), 0);
                holder.detail_layout.setLayoutParams(layoutParams);
            }
            holder.detail_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

            // The avatar is laid out at 10% of the screen width but loaded at 11%; at 1080 px that
            // is a 108 px view with a 118 px requested image.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (Variable.WIDTH * 0.10), (int) (Variable.WIDTH * 0.10));
            holder.pdc_head_img_circle.setLayoutParams(lp);
            final CommunityCommentBean bean = list.get(position);
            CommunityStyle1Util.loadImage(mContext, bean.getAvatar(), holder.pdc_head_img_circle, (int) (Variable.WIDTH * 0.11), (int) (Variable.WIDTH * 0.11), R.drawable.community_default_user_2x);
            holder.pdc_tv_username.setText(bean.getUsername());
            if (!TextUtils.isEmpty(bean.getCreate_time())) {
                // Seconds are converted to milliseconds here as well, so a non-empty create_time
                // must be numeric.
                holder.pcd_tv_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd"));
            }
            // When there is a reply target, the text is a reply prefix, the target name, ": " and
            // the content. For example, a prefix of length 2, name "ab" and content "ok" give the
            // name the range 2 to 4 and the rest of the text the range 4 to the end.
            String replay = !TextUtils.isEmpty(bean.getReply_uname()) ? "回复" : "";
            String replyname = bean.getReply_uname();
            String content = bean.getContent();
            String hit = !TextUtils.isEmpty(bean.getReply_uname()) ? ": " : "";
            String atContent = replay + replyname + hit + content;
            SpannableString ss = new SpannableString(atContent);
            int color = Color.parseColor("#2f8ddf");
            // The name span opens the reply target's home page by reply_uid and drops the default
            // underline.
            ClickableSpan clickableSpan_1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AutoTrackerAgent.onViewClick(widget);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", bean.getReply_uid());
                    CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // The span over the content gives the same menu as a row tap. Forum managers of
            // Ftitle, and owners of the comment when CAN_DELETE_MY_COMMENT is "1", get a
            // reply-or-delete menu; everyone else goes straight to reply. Without a token, the tap
            // leads to login.
            ClickableSpan clickableSpan_2 = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    AutoTrackerAgent.onViewClick(widget);
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CommunityStyle1Util.goLogin(mContext, sign);
                    } else {
                        // Menu index 0 replies to this comment. Index 1 asks for confirmation and
                        // then deletes the comment by its id.
                        if (CommunityRequestUtil.isManager(manageList, Ftitle)) {
                            MMAlert.showAlert(mContext, null, mContext.getResources().getStringArray(R.array.select_statu_item), null, new MMAlert.OnAlertSelectId() {
                                @Override
                                public void onClick(int whichButton) {
                                    switch (whichButton) {
                                        case 0:
                                            goCommunityReplyDetail(bean.getUsername(), bean.getId());
                                            break;
                                        case 1:
                                            MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {
                                                @Override
                                                public void onOkListener(String inputString) {
                                                    detelePostComment(bean.getId());
                                                }

                                                @Override
                                                public void onCancelListener(EditText editText) {

                                                }

                                                @Override
                                                public void onClickPreListener(EditText editText) {

                                                }
                                            }, true);
                                            break;
                                    }
                                }
                            });
                        } else {
                            if (Variable.SETTING_USER_ID.equals(bean.getUserid())) {
                                if (TextUtils.equals("1", CommunityConstants.CAN_DELETE_MY_COMMENT)) {
                                    MMAlert.showAlert(mContext, null, mContext.getResources().getStringArray(R.array.select_statu_item), null, new MMAlert.OnAlertSelectId() {
                                        @Override
                                        public void onClick(int whichButton) {
                                            switch (whichButton) {
                                                case 0:
                                                    goCommunityReplyDetail(bean.getUsername(), bean.getId());
                                                    break;
                                                case 1:
                                                    MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {
                                                        @Override
                                                        public void onOkListener(String inputString) {
                                                            detelePostComment(bean.getId());
                                                        }

                                                        @Override
                                                        public void onCancelListener(EditText editText) {

                                                        }

                                                        @Override
                                                        public void onClickPreListener(EditText editText) {

                                                        }
                                                    }, true);
                                                    break;
                                            }
                                        }
                                    });
                                } else {
                                    goCommunityReplyDetail(bean.getUsername(), bean.getId());
                                }
                            } else {
                                goCommunityReplyDetail(bean.getUsername(), bean.getId());
                            }
                        }
                    }
                }

                // The empty override leaves the paint untouched, so the content keeps the normal
                // text colour and has no underline.
                @Override
                public void updateDrawState(TextPaint ds) {
                }
            };

            // The name range gets both the profile span and the colour span. The content span
            // starts where the name ends, so the reply prefix itself is not clickable.
            ss.setSpan(clickableSpan_1, replay.length(), replay.length() + replyname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpan_2, replay.length() + replyname.length(), atContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan color_span = new ForegroundColorSpan(color);
            ss.setSpan(color_span, replay.length(), replay.length() + replyname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A highlight colour of 0 stops a tapped span from being painted. LinkMovementMethod
            // is what lets the ClickableSpans receive taps.
            holder.pdc_tv_main.setHighlightColor(0);
            holder.pdc_tv_main.setText(ss);
            holder.pdc_tv_main.setMovementMethod(LinkMovementMethod.getInstance());
            // The avatar opens the commenter's home page, using the comment's userid rather than
            // the reply target's.
            holder.pdc_head_img_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    Bundle bundle_temp = new Bundle();
                    bundle_temp.putString("user_id", bean.getUserid());
                    CommunityStyle1Util.goToHomePage(mContext, sign, bundle_temp);
                }
            });

            // A tap anywhere on the row applies the same login, manager and owner checks as the
            // content span.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CommunityStyle1Util.goLogin(mContext, sign);
                    } else {
                        if (CommunityRequestUtil.isManager(manageList, Ftitle)) {
                            MMAlert.showAlert(mContext, null, mContext.getResources().getStringArray(R.array.select_statu_item), null, new MMAlert.OnAlertSelectId() {
                                @Override
                                public void onClick(int whichButton) {
                                    switch (whichButton) {
                                        case 0:
                                            goCommunityReplyDetail(bean.getUsername(), bean.getId());
                                            break;
                                        case 1:
                                            MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {
                                                @Override
                                                public void onOkListener(String inputString) {
                                                    detelePostComment(bean.getId());
                                                }

                                                @Override
                                                public void onCancelListener(EditText editText) {

                                                }

                                                @Override
                                                public void onClickPreListener(EditText editText) {

                                                }
                                            }, true);
                                            break;
                                    }
                                }
                            });
                        } else {
                            if (Variable.SETTING_USER_ID.equals(bean.getUserid())) {
                                if (TextUtils.equals("1", CommunityConstants.CAN_DELETE_MY_COMMENT)) {
                                    MMAlert.showAlert(mContext, null, mContext.getResources().getStringArray(R.array.select_statu_item), null, new MMAlert.OnAlertSelectId() {
                                        @Override
                                        public void onClick(int whichButton) {
                                            switch (whichButton) {
                                                case 0:
                                                    goCommunityReplyDetail(bean.getUsername(), bean.getId());
                                                    break;
                                                case 1:
                                                    MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {
                                                        @Override
                                                        public void onOkListener(String inputString) {
                                                            detelePostComment(bean.getId());
                                                        }

                                                        @Override
                                                        public void onCancelListener(EditText editText) {

                                                        }

                                                        @Override
                                                        public void onClickPreListener(EditText editText) {

                                                        }
                                                    }, true);
                                                    break;
                                            }
                                        }
                                    });
                                } else {
                                    goCommunityReplyDetail(bean.getUsername(), bean.getId());
                                }
                            } else {
                                goCommunityReplyDetail(bean.getUsername(), bean.getId());
                            }
                        }
                    }
                }
            });
            return view;
        }

        /**
         * Opens the reply screen for result with sendReply set, so the new reply is addressed to
         * this comment's author and id.
         */
        private void goCommunityReplyDetail(String username, String replyId) {
            Bundle mBundle = new Bundle();
            mBundle.putString("id", post_id);
            mBundle.putBoolean("sendReply", true);
            mBundle.putString("username", username);
            mBundle.putString("reply_id", replyId);
            Go2Util.startDetailActivityForResult(mActivity, null, sign, "CommunityReply", null, mBundle, POSTCREATECALLBACK);
        }

        /**
         * Deletes one comment of this post by id. The reply must first pass the validity check and
         * be non-empty, and parse failures are only printed.
         */
        public void detelePostComment(String id) {
            String url = ConfigureUtils.getUrl(api_data, "bbs_post_delete_comment") + "&post_id=" + post_id + "&id=" + id;
            DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String result) {
                            if (!ValidateHelper.isHogeValidData(mContext, result)) {
                                return;
                            }
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            // Only responses containing "error" are treated as a finished delete,
                            // and only when error is "0" do the toast, result, broadcast and
                            // refresh happen.
                            if (result.contains("error")) {
                                try {
                                    JSONObject dataObj = new JSONObject(result);
                                    String error = JsonUtil.parseJsonBykey(dataObj, "error");
                                    String message = JsonUtil.parseJsonBykey(dataObj, "message");
                                    if (error.equals("0")) {
                                        CustomToast.showToast(mContext, message, 102);
                                    } else {
                                        return;
                                    }
                                    // When this screen finishes, its caller receives
                                    // POSTCREATECALLBACK as the result code. The broadcast then
                                    // informs receivers of CommunityNote_Updata.
                                    setResult(POSTCREATECALLBACK);
                                    sendBroad("success", true);
                                    // The reload is posted through the refresh handler, so it runs
                                    // as a later message that calls onLoadMore with refresh set.
                                    Message msg = new Message();
                                    msg.what = RESFSRESH;
                                    refresh.sendMessage(msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String errorCode) {
                            ValidateHelper.showFailureError((Activity) mContext, errorCode);
                        }
                    });
        }
    }

    /**
     * Holds one row's views on the row's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView pdc_tv_username, pdc_tv_main, pcd_tv_time;
        RelativeLayout detail_layout;
        CircleImageView pdc_head_img_circle;
        View line;
    }


    /**
     * Message code handled by the refresh handler.
     */
    public static final int RESFSRESH = 1;

    /**
     * Written only by setJointData. The like click and onNewIntent pass it back to rebuild the
     * row.
     */
    private ArrayList<String> currentJoinData = new ArrayList<>();//当前显示的点赞用户名


    //==========================================================================================视频播放相关
    private boolean isInitVideoLayout = false;

    /**
     * 初始化视频容器
     */
    private void initVideoView() {
        // The container is built only once; later calls return at once.
        if (isInitVideoLayout) {
            return;
        }
        // The player container stays hidden until videoSetParams places it and loads a URL.
        video_parent_ll.setVisibility(View.GONE);

        mVideoViewLayout = new VideoViewLayout(mContext);
        mVideoViewLayout.setOnVideoLayoutListener(this);
        mVideoViewLayout
                .setVideoLayoutBaseData(module_data, 40, 30, 40)
                .setProgramName("").setOnVideoLayoutListener(this).onOrientationPortrait();

        // These params objects are the same ones videoSetParams and onConfigurationChanged later
        // change in place.
        videoPlayer_LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoPlayer_LayoutParams.gravity = Gravity.CENTER;
        mVideoViewLayout.setLayoutParams(videoPlayer_LayoutParams);

        videoPlayerParent_rl_pramas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        video_parent_ll.setLayoutParams(videoPlayerParent_rl_pramas);
        video_parent_ll.addView(mVideoViewLayout, videoPlayer_LayoutParams);

        // While the player is shown, each scroll moves it to the tracked row's window y minus the
        // action bar and status bar height. For example, a row at y 500 with a 72 px status bar
        // and 45dp at density 3 (135 px) gives 500 - 207 = 293.
        xlistView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (video_parent_ll.getVisibility() == View.VISIBLE && current_ll != null && mVideoViewLayout != null) {
                    int[] position = new int[2];
                    current_ll.getLocationInWindow(position);
                    screen_location_y = position[1] - getMenuHeight();
                    video_parent_ll.setY(screen_location_y);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (video_parent_ll.getVisibility() == View.VISIBLE && current_ll != null && mVideoViewLayout != null) {
                    int[] position = new int[2];
                    current_ll.getLocationInWindow(position);
                    screen_location_y = position[1] - getMenuHeight();
                    video_parent_ll.setY(screen_location_y);
                }
            }
        });

        // When playback ends, the player is hidden and reset. If the screen is in landscape,
        // portrait is requested, which then triggers onConfigurationChanged.
        mVideoViewLayout.setOnCompletionListener(new VideoViewLayout.VideoCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                video_parent_ll.setVisibility(View.GONE);
                mVideoViewLayout.resetSetting();
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        isInitVideoLayout = true;

    }

    /**
     * 获取actionBar 高度(含状态栏)
     */
    private int getMenuHeight() {
        // 45dp for the action bar plus the status bar height; at density 3 with a 72 px bar, that
        // is 135 + 72 = 207 px.
        int heightMenu = Util.dip2px(45);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        return statusBarHeight + heightMenu;
    }

    /**
     * 设置播放器位置和尺寸并开始加载视频
     */
    private void videoSetParams(int width, int height, int screen_location_x, int screen_location_y) {
        // Places the container and sets its size, then stops and resets the player before a new
        // URL is given, so no earlier stream keeps playing.
        video_parent_ll.setY(screen_location_y);
        video_parent_ll.setX(screen_location_x);

        videoPlayerParent_rl_pramas.width = width;
        videoPlayerParent_rl_pramas.height = height;

        videoPlayer_LayoutParams.width = width;
        videoPlayer_LayoutParams.height = height;

        mVideoViewLayout.setVideoLayoutBaseData(module_data, width, height, width)
                .setProgramName("").setOnVideoLayoutListener(this).onOrientationPortrait();
        mVideoViewLayout.onStop();
        mVideoViewLayout.resetSetting();

        // The URL is loaded through the handler from Util.getHandler instead of inline, so it runs
        // in a later message after this method has made the container visible.
        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                loadVideoUrl(video_url);
            }
        });
        video_parent_ll.setVisibility(View.VISIBLE);

    }

    /**
     * 播放视频
     */
    @Override
    public void loadVideoUrl(String url) {
        // Passes the URL straight to the player.
        mVideoViewLayout.setVideoUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//横竖屏切换需要改变的View
        super.onConfigurationChanged(newConfig);
        // Landscape hides the list, the action bar and the footer, and stretches the player to
        // fill from the origin. If no player is visible, portrait is requested again at once.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoViewLayout.onOrientationLandscape();
            xlistView.setVisibility(View.GONE);
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
            note_footer_ll.setVisibility(View.GONE);//部分底部菜单消失

            video_parent_ll.setY(0);
            video_parent_ll.setX(0);

            videoPlayerParent_rl_pramas.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayerParent_rl_pramas.height = ViewGroup.LayoutParams.MATCH_PARENT;

            videoPlayer_LayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayer_LayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            if (video_parent_ll.getVisibility() == View.GONE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait brings the views back and returns the player to the position and size kept
            // in the screen_location and player_ fields.
            mVideoViewLayout.onOrientationPortrait();
            xlistView.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
            note_footer_ll.setVisibility(View.VISIBLE);
            video_parent_ll.setY(screen_location_y);
            video_parent_ll.setX(screen_location_x);

            videoPlayerParent_rl_pramas.width = player_width;
            videoPlayerParent_rl_pramas.height = player_height;

            videoPlayer_LayoutParams.width = player_width;
            videoPlayer_LayoutParams.height = player_height;
        }
    }

    /**
     * 全屏
     */
    @Override
    public void fullScreen() {
        // Swaps orientation: landscape goes to portrait and anything else goes to landscape.
        // onConfigurationChanged then applies the layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void goBack() {
        // In landscape, back first returns to portrait; only in portrait does it leave through the
        // base class.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through goBack, so the first press leaves full
        // screen instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These player callbacks have empty bodies, so share, download, comment, next, newShare and
     * sendDanmu do nothing on this screen.
     */
    @Override
    public void share() {

    }

    @Override
    public void download() {

    }

    @Override
    public void comment() {

    }

    @Override
    public void back() {
        // The player's back button acts only in landscape, where it goes through goBack to return
        // to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            goBack();
        }
    }

    @Override
    public void next() {

    }

    @Override
    public void newShare(ArrayList<String> iamgeLibs) {

    }

    @Override
    public void sendDanmu(DanmuBean bean) {

    }

}
