/*
 * Shows one community post, either a thread's main post or a reply, to a moderator and offers
 * pass, return, delete and mute actions on it. onCreate reads the post id and the isMainPost flag
 * from the incoming bundle, sets up the action-bar icon and the footer listeners, and then
 * requests the post detail. The response is cached, parsed into detailBean and rendered by
 * setDataToView, which also fills the liker row through setJointData. detailBean, userId and the
 * top/hot/essence flags are filled only by that render, so the menu, mute and liker handlers
 * depend on the request having succeeded. The moderation requests go through CommunityRequestUtil
 * using postId alone.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityNoteDetailBean;
import com.zenbefen.android.factory.bean.CommunityVideoBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityRequestUtil;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.AutoNextLineLinearlayout;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：帖子管理，提供通过/退回/删除/禁言等操作
 *
 */
@SuppressLint("InflateParams")
public class CommunityPostManagerActivity extends BaseSimpleActivity {

    // 底部通过，退回等操作
    private TextView cpmf_footer_pass, cpmf_footer_callbacj, cpmf_footer_del, cpmf_footer_gag;
    private ScrollView community_scrollview;
    /**
     * Author id of the loaded post, set in setDataToView and used by the mute button and the
     * avatar tap; null until the detail has rendered.
     */
    private String userId;
    private CircleImageView header_user_photo;
    private LinearLayout header_main_ll, header_video_ll, header_audio_ll, header_location_ll, header_attention_ll,
            header_pic_ll;
    private TextView header_commentNum, header_title, header_user_name, header_time, header_praise_tv, header_content,
            header_location_tv;
    private View header_bottom_view, header_title_line, header_attention_view, header_attention_margin_view, header_postcomment_line;
    private TextView header_postcomment;
    private ImageView header_commentNum_iv, header_praise_img, header_location_iv;
    private AutoNextLineLinearlayout header_attention_autoll;
    /**
     * Holds only the most recently inflated audio player; onStart and onDestroy register and
     * unregister its receiver.
     */
    private CommunityAudioViewLayout audio_layout;
    private RelativeLayout header_user_layout, audio_rl;
    private RelativeLayout header_content_rl;
    private FrameLayout video_item_iv_fl;
    private ImageView video_item_iv, audio_iv;
    private TextView audio_time;
    private LinearLayout note_footer_ll;

    private View mContentView;
    /**
     * Parsed post detail; stays null until a successful response, and several handlers return
     * early while it is.
     */
    private CommunityNoteDetailBean detailBean;
    private String postId;
    /**
     * True for a thread's main post and false for a reply; Bundle.getBoolean yields false when the
     * extra is absent. It chooses the menu icon, the menu target, the delete type code and whether
     * the title is shown.
     */
    private boolean isMainPost = false;
    /**
     * Top, essence and hot flags copied from the detail so the manage screen opened from the menu
     * receives them.
     */
    private String top, essence, hot;
    /**
     * Whether the current user has a stored like for this post, read from the local database in
     * initPraise; it only chooses which heart icon leads the liker row.
     */
    private boolean isLike = false;
    /**
     * Menu id for the action-bar icon added in setRightImage and matched in onMenuClick.
     */
    private final int LOOK_POST = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and kept so that initBaseViews and the background colour can
        // be applied to the root.
        mContentView = mLayoutInflater.inflate(R.layout.community_post_manager_layout, null);
        setContentView(mContentView);
        // Must run after setContentView, because the lookups search the activity's content.
        initViews();
        // The background comes from the module's listBackground attribute and falls back to
        // #eeeeee.
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
        // postId and isMainPost are read before setRightImage and getDataFromNet because both use
        // them.
        postId = bundle.getString("id");
        isMainPost = bundle.getBoolean("isMainPost");
        initBaseViews(mContentView);
        setTextColor();
        setRightImage();
        // detailBean is still null here, so initPraise only settles isLike; the liker row is built
        // later from setDataToView.
        initPraise();
        setLisetents();
        // Runs last, because the response callback renders into the views and listeners set up
        // above.
        getDataFromNet();
        // Registers for login and event callbacks; onDestroy unregisters the login one.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
    }

    /**
     * Binds the footer buttons, the header views and the video views by id; nothing is shown or
     * filled here.
     */
    private void initViews() {
        community_scrollview = (ScrollView) findViewById(R.id.community_scrollview);
        cpmf_footer_pass = (TextView) findViewById(R.id.cpmf_footer_pass);
        cpmf_footer_callbacj = (TextView) findViewById(R.id.cpmf_footer_callbacj);
        cpmf_footer_del = (TextView) findViewById(R.id.cpmf_footer_del);
        cpmf_footer_gag = (TextView) findViewById(R.id.cpmf_footer_gag);
        header_main_ll = (LinearLayout) findViewById(R.id.header_main_ll);

        header_title = (TextView) findViewById(R.id.header_title);
        header_title_line = (View) findViewById(R.id.header_title_line);
        header_content_rl = (RelativeLayout) findViewById(R.id.header_content_rl);
        header_user_layout = (RelativeLayout) findViewById(R.id.header_user_layout);
        header_user_photo = (CircleImageView) findViewById(R.id.header_user_photo);
        header_user_name = (TextView) findViewById(R.id.header_user_name);
        header_time = (TextView) findViewById(R.id.header_time);
        header_praise_img = (ImageView) findViewById(R.id.header_praise_img);
        header_praise_tv = (TextView) findViewById(R.id.header_praise_tv);
        header_commentNum_iv = (ImageView) findViewById(R.id.header_commentNum_iv);
        header_commentNum = (TextView) findViewById(R.id.header_commentNum);
        header_content = (TextView) findViewById(R.id.header_content);
        header_video_ll = (LinearLayout) findViewById(R.id.header_video_ll);
        header_audio_ll = (LinearLayout) findViewById(R.id.header_audio_ll);
        header_pic_ll = (LinearLayout) findViewById(R.id.header_pic_ll);
        header_location_ll = (LinearLayout) findViewById(R.id.header_location_ll);
        header_location_iv = (ImageView) findViewById(R.id.header_location_iv);
        header_location_tv = (TextView) findViewById(R.id.header_location_tv);
        header_attention_ll = (LinearLayout) findViewById(R.id.header_attention_ll);
        header_attention_view = findViewById(R.id.header_attention_view);
        header_attention_margin_view = (View) findViewById(R.id.header_attention_margin_view);

        header_attention_autoll = (AutoNextLineLinearlayout) findViewById(R.id.header_attention_autoll);
        header_bottom_view = (View) findViewById(R.id.header_bottom_view);
        header_postcomment = (TextView) findViewById(R.id.header_postcomment);
        header_postcomment_line = findViewById(R.id.header_postcomment_line);
        // 视频和音频
        video_item_iv_fl = (FrameLayout) findViewById(R.id.video_item_iv_fl);
        // The video cover container and image are single views shared by every video entry in
        // setDataToView.
        video_item_iv = (ImageView) findViewById(R.id.video_item_iv);
    }

    private void setTextColor() {
        // One module colour from CommunityConstants is applied to all four footer actions.
        int textp = CommunityConstants.getButtonBg(module_data);
        cpmf_footer_pass.setTextColor(textp);
        cpmf_footer_del.setTextColor(textp);
        cpmf_footer_gag.setTextColor(textp);
        cpmf_footer_callbacj.setTextColor(textp);
    }

    /**
     * Builds the action-bar icon: full width, 13dp high, with 10dp top, right and bottom margins.
     * Replies get the post icon, which opens the parent thread, and main posts get the manage
     * icon, which opens the manage screen.
     */
    private void setRightImage() {
        ImageView right_image = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                Util.toDip(13));
        layoutParams.setMargins(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        right_image.setLayoutParams(layoutParams);
        Drawable drawable;
        if (!isMainPost) {
            drawable = ThemeUtil.getDrawable(R.drawable.community_base_post);
        } else {
            drawable = ThemeUtil.getDrawable(R.drawable.community_manage_icon);
        }
        // Bounds are set to half the intrinsic width and height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        right_image.setImageDrawable(drawable);
        // Added under LOOK_POST so that taps on it are handled in onMenuClick.
        actionBar.addMenu(LOOK_POST, right_image, false);
    }


    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            case LOOK_POST:
                if (detailBean == null) {
                    break;
                }
                // For a main post, the id, forum, author, status and cached flags are forwarded to
                // the CommunityManage screen through the login check, with isDeleteReplyPost set
                // to 2.
                if (isMainPost) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", postId);
                    // detailBean is only set after the network response, so tapping this menu
                    // before loading finishes does nothing.
                    bundle.putString("forum_id", detailBean.getForum_id());
                    bundle.putString("username", detailBean.getUsername());
                    bundle.putString("userId", detailBean.getUser_id());
                    bundle.putString("status", detailBean.getStatus());
                    bundle.putInt("isDeleteReplyPost", 2);
                    bundle.putString("top", top);
                    bundle.putString("essence", essence);
                    bundle.putString("hot", hot);
                    LoginUtil.goLoginGo2(mContext, sign, "CommunityManage", bundle);
                } else {
                    // 回复贴时进入所在帖子的详情
                    CommunityUtil.go2Detail1(mContext, detailBean.getId(), sign, module_data, detailBean.getIs_activity(), "", "1");
                }
                break;

            default:
                // Any other menu id is left to the base class.
                super.onMenuClick(id, v);
                break;
        }
    }

    /**
     * Liker names currently shown; the list starts empty and is replaced by the list passed to
     * setJointData once a detail has loaded.
     */
    private ArrayList<String> currentJoinData = new ArrayList<String>();

    private void initPraise() {
        // Looks up a stored like for the current user id and this post; any non-empty result
        // counts as liked.
        ArrayList<LikeBean> ld = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);
        if (ld != null && ld.size() > 0) {
            isLike = true;
        } else {
            isLike = false;
        }
        // Before the detail arrives, this call returns at once because detailBean is null.
        setJointData(currentJoinData);
    }

    // 初始化监听事件
    private void setLisetents() {
        header_attention_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Writes into the shared activity bundle. postId was already copied out in
                // onCreate, so overwriting id here does not change it.
                bundle.putBoolean("isfromNoteDe", true);
                bundle.putString("id", postId);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityMyAttention", null), null, null,
                        bundle);
            }
        });
        // 通过
        cpmf_footer_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Action code 1 passes the post and code 2 below returns it. Both use only postId,
                // so they work before the detail has loaded.
                CommunityRequestUtil.manageAction(mContext, api_data, "1", postId);
            }
        });
        // 退回
        cpmf_footer_callbacj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                CommunityRequestUtil.manageAction(mContext, api_data, "2", postId);
            }
        });
        // 删除
        cpmf_footer_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Deletion asks for confirmation first, and only the OK callback sends a request.
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示", null, null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String value) {
                        // Delete type 3 is sent for a main post and type 4 for a reply.
                        if (isMainPost) {// 进入的是主贴的管理界面
                            CommunityRequestUtil.detelePostAction(mContext, api_data, postId, 3);
                        } else {// 进入的是回复贴的管理界面
                            CommunityRequestUtil.detelePostAction(mContext, api_data, postId, 4);
                        }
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
        // 禁言
        cpmf_footer_gag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // userId and the forum come from the loaded detail, so muting is ignored until it
                // has rendered.
                if (detailBean == null) {
                    return;
                }
                bundle.putString("userId", userId);
                bundle.putString("forum_id", detailBean.getForum_id());
                bundle.putString("username", detailBean.getUsername());
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityGag", null), "", "", bundle);
            }
        });
        header_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // A fresh bundle leaves the shared activity bundle untouched; the author id is
                // passed as user_id.
                Bundle userBundle = new Bundle();
                userBundle.putString("user_id", userId);
                CommunityStyle1Util.goToHomePage(mContext, sign, userBundle);
            }
        });
    }

    private void setDataToView() {
        // Renders detailBean into the header and swaps the loading layout for the scroll view;
        // with a null detail it only hides the loading layout and the content.
        if (detailBean != null) {
            Util.setVisibility(header_main_ll, View.VISIBLE);
            // 设置状态
            if (detailBean.getStatus().equals("1")) {
                Util.setVisibility(cpmf_footer_pass, View.GONE);
                Util.setVisibility(cpmf_footer_callbacj, View.VISIBLE);
            }
            if (detailBean.getStatus().equals("2")) {
                Util.setVisibility(cpmf_footer_callbacj, View.GONE);
                Util.setVisibility(cpmf_footer_pass, View.VISIBLE);
            }
            if (isMainPost) {// 主贴
                // A main post shows its title unless is_have_title is exactly "0", so an empty
                // flag still shows it. Replies never show a title.
                if (TextUtils.isEmpty(detailBean.getIs_have_title())
                        || !detailBean.getIs_have_title().equals("0")) {
                    Util.setVisibility(header_title_line, View.VISIBLE);
                    header_title.setText(detailBean.getTitle());
                    Util.setVisibility(header_title, View.VISIBLE);
                } else {
                    Util.setVisibility(header_title, View.GONE);
                    Util.setVisibility(header_title_line, View.GONE);
                }
            } else {
                Util.setVisibility(header_title, View.GONE);
                Util.setVisibility(header_title_line, View.GONE);
            }
            // 发起者
            userId = detailBean.getUser_id();
            // 设置用户名
            if (TextUtils.equals(detailBean.getOuser_id(), detailBean.getUser_id())) {// 楼主
                // When the post author equals the thread starter (ouser_id), a space is appended
                // and the starter badge, at half its intrinsic size, is added by
                // SpannableStringUtil at the padded length, for example index 4 for "abc ".
                String username = detailBean.getUsername() + " ";
                Drawable drawable = ThemeUtil.getDrawable(R.drawable.community_reply_lz);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                SpannableString spanString = SpannableStringUtil.addDrawable(mContext, username, username.length(), drawable);
                header_user_name.setText(spanString);
            } else {
                header_user_name.setText(detailBean.getUsername());
            }
            // 设置标题
            actionBar.setTitle(detailBean.getForum_title());
            // Tapping the title opens the forum detail; the forum id is written into the shared
            // bundle under id just before navigating.
            actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    bundle.putString("id", detailBean.getForum_id());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), null, null,
                            bundle);

                }
            });

            // 是否置顶等
            top = detailBean.getIs_top();
            hot = detailBean.getIs_hot();
            essence = detailBean.getIs_essence();
            // Empty comment and click counts display as 0. The praise text shows click_num, not
            // praise_num.
            header_commentNum.setText(TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean
                    .getComment_num());
            header_praise_tv.setText(!TextUtils.isEmpty(detailBean.getClick_num()) ? detailBean.getClick_num()
                    : "0");
            Util.setVisibility(header_praise_tv, View.VISIBLE);
            Util.setVisibility(header_praise_img, View.VISIBLE);
            // 设置头像
            int imgW = (int) (Variable.WIDTH * 0.1);
            // The avatar is square at a tenth of the screen width, for example 108 px on a 1080 px
            // screen, and the same size is requested from the loader, with
            // community_default_user_2x as the default resource.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header_user_photo.getLayoutParams();
            params.height = imgW;
            params.width = imgW;
            header_user_photo.setLayoutParams(params);
            CommunityStyle1Util.loadImage(mContext, detailBean.getAvatar(), header_user_photo, imgW,
                    imgW, R.drawable.community_default_user_2x);
            // 设置贴子内容
            Util.setText(header_content, detailBean.getContent());
            if (!TextUtils.isEmpty(detailBean.getCreate_time())) {
                // create_time is in seconds and is multiplied by 1000 to get milliseconds before
                // formatting with yyyy-MM-dd.
                header_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(detailBean.getCreate_time()) * 1000,
                        "yyyy-MM-dd"));
            }
            // The location row appears only when an address is present.
            if (!TextUtils.isEmpty(detailBean.getAddress())) {// 如果有位置信息时显示位置布局
                Util.setVisibility(header_location_ll, View.VISIBLE);
                header_location_tv.setText(detailBean.getAddress());
            } else {
                Util.setVisibility(header_location_ll, View.GONE);
            }
            // 分别加入图片,视频,音频
            ArrayList<ImageData> imgs = detailBean.getPicList();
            if (imgs != null && imgs.size() > 0) {
                Util.setVisibility(header_pic_ll, View.VISIBLE);
                // Old images are cleared first so that a second render does not append duplicates.
                // The available width is the screen width minus 12dp on each side.
                header_pic_ll.removeAllViews();
                CommunityStyle1Util.setImgView(imgs, Variable.WIDTH - Util.dip2px(12 * 2), mContext, sign,
                        header_pic_ll);
            } else {
                Util.setVisibility(header_pic_ll, View.GONE);
            }
            // 视频按封面比例展示，无封面尺寸时为4:3
            ArrayList<CommunityVideoBean> video = detailBean.getVideoList();
            if (video != null && video.size() > 0) {// 视频和音频
                // Audio views are cleared before rebuilding. Each audio entry with a source
                // inflates its own player, while audio_layout keeps only the last one.
                header_audio_ll.removeAllViews();
                for (int i = 0; i < video.size(); i++) {
                    final CommunityVideoBean vbean = video.get(i);
                    // An is_audio value of "1" marks an audio entry; any other value is treated as
                    // a video.
                    if (!TextUtils.isEmpty(vbean.getIs_audio()) && "1".equals(vbean.getIs_audio())) {// 音频
                        Util.setVisibility(header_audio_ll, View.VISIBLE);
                        if (!TextUtils.isEmpty(vbean.getSource())) {
                            View parentView = LayoutInflater.from(mContext).inflate(R.layout.community_detail_audio_layout, null);
                            audio_layout = (CommunityAudioViewLayout) parentView.findViewById(R.id.community_audio_layout);
                            Util.setVisibility(audio_layout, View.VISIBLE);
                            String audio_url = vbean.getSource();
                            audio_layout.setAudioUrl(audio_url);
                            audio_layout.setTimeText(vbean.getTime());
                            header_audio_ll.addView(parentView);
                            // Registered here as well as in onStart, because audio_layout is null
                            // until this render creates it.
                            audio_layout.registerReceiver();
                        } else {
                            Util.setVisibility(audio_layout, View.GONE);
                        }
                    } else {
                        // The video height follows the cover's aspect ratio. With a 1000 px item
                        // and a 640x360 cover, 360*1000/640 gives 562 px by integer division; a
                        // missing or zero-sized cover gives 1000*3/4 = 750 px.
                        int itemW = Variable.WIDTH - Util.dip2px(12 * 2);
                        ImageData vimg = vbean.getVideoImg();
                        int vh = vimg != null ? vimg.getHeight() : 0, vw = vimg != null ? vimg.getWidth() : 0;
                        int itemH = vh > 0 && vw > 0 ? vh * itemW / vw : itemW * 3 / 4;
                        // All video entries share this one cover view, so with several videos the
                        // size, image and click target of the last one remain.
                        video_item_iv_fl.getLayoutParams().width = itemW;
                        video_item_iv_fl.getLayoutParams().height = itemH;
                        CommunityStyle1Util.loadImage(mContext, vbean.getVideoImg(), video_item_iv, itemW, itemH, 0);
                        Util.setVisibility(header_video_ll, View.VISIBLE);
                        video_item_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AutoTrackerAgent.onViewClick(v);
                                Bundle bundle = new Bundle();
                                // The player gets the source url and, when a cover exists, its
                                // width and height as strings for the ratio.
                                bundle.putString("url", vbean.getSource());
                                ImageData vi = vbean.getVideoImg();
                                if (vi != null) {
                                    bundle.putString("ratio_width", vi.getWidth() + "");
                                    bundle.putString("ratio_height", vi.getHeight() + "");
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
            // 点赞用户的名字
            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
                // Visibility follows focusPics while the names come from getFocusname;
                // setJointData still hides the row when the names list is empty.
                Util.setVisibility(header_attention_ll, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(header_attention_ll, View.GONE);
            }
            // 回复贴布局
            if (!isMainPost) {
                // note_footer_ll is shown only for replies.
                Util.setVisibility(note_footer_ll, View.VISIBLE);
            } else {
                Util.setVisibility(note_footer_ll, View.GONE);
            }
            // Success hides both the loading and failure layouts before showing the content.
            Util.setVisibility(mRequestLayout, View.GONE);
            Util.setVisibility(mLoadingFailureLayout, View.GONE);
            Util.setVisibility(community_scrollview, View.VISIBLE);
        } else {
            // A null parse result hides the loading layout and keeps the content hidden.
            Util.setVisibility(mRequestLayout, View.GONE);
            Util.setVisibility(community_scrollview, View.GONE);
        }
    }

    /**
     * Builds the liker row. Each name becomes a clickable TextView paired by index with
     * getFocusUserid, and a name without a matching id is skipped. Names are joined by black
     * commas. When praise_num exceeds the number of names, the last item reads name等N人觉得很赞; for
     * example, three names and praise_num 10 put 等10人觉得很赞 after the third name.
     */
    private void setJointData(ArrayList<String> currentJoinData) {
        // Returns without storing the list while no detail is loaded, which is the case when
        // called from initPraise.
        if (detailBean == null) return;
        this.currentJoinData = currentJoinData;
        if (currentJoinData != null && currentJoinData.size() > 0) {
            header_attention_autoll.removeAllViews();
            int Peoplecount = 0;
            try {
                // A missing or non-numeric praise_num counts as 0, so the total-count suffix is
                // skipped.
                Peoplecount = Integer.parseInt(detailBean.getPraise_num());
            } catch (Exception e) {
                Peoplecount = 0;
            }
            int count = currentJoinData.size();
            for (int i = 0; i < count; i++) {
                final ArrayList<String> fids = detailBean.getFocusUserid();
                if (fids == null || fids.size() <= i) {
                    continue;
                }
                final String userid = fids.get(i);
                // 用户名按文本转义后再拼入 HTML
                String name = TextUtils.htmlEncode(String.valueOf(currentJoinData.get(i)));
                TextView textView = Util.getNewTextView(mContext);
                if (i == 0) {
                    Drawable drawable;
                    Resources res = getResources();
                    if (isLike) {
                        drawable = res.getDrawable(R.drawable.community_note_detail_like_active);
                    } else {
                        drawable = res.getDrawable(R.drawable.community_note_detail_like);
                    }
                    // The liked or unliked heart is scaled to four fifths of its minimum width and
                    // height and placed left of the first name.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth() * 4 / 5, drawable.getMinimumHeight() * 4 / 5);
                    textView.setCompoundDrawables(drawable, null, null, null);

                    // A single name gets no trailing comma; otherwise the first name gets one.
                    if (count == 1) {
                        textView.setText(Html.fromHtml("<font color=\"#22ade6\"> " + name
                                + "</font>"));
                    } else {
                        textView.setText(Html.fromHtml("<font color=\"#22ade6\"> " + name
                                + "</font><font color=\"#000000\">,</font>"));
                    }
                } else {
                    textView.setText(Html
                            .fromHtml("<font color=\"#22ade6\">" + name + "</font><font color=\"#000000\">,</font>"));
                }
                // The last item is rewritten here, either with the total-count suffix or, when
                // there are two or more names, without its comma. The heart is a compound
                // drawable, so it survives when the text of a single name is overwritten.
                if (Peoplecount > count) {
                    if (count - 1 == i) {
                        textView.setText(Html.fromHtml("<font color=\"#22ade6\">" + name + "</font>等"
                                + detailBean.getPraise_num() + "人觉得很赞"));
                    }
                } else {
                    if ((count - 1 == i) && (count > 1))
                        textView.setText(Html.fromHtml("<font color=\"#22ade6\">" + name + "</font>"));
                }
                textView.setTextSize(12);
                header_attention_autoll.addView(textView);
                // Each name opens the home page of the focus user with the same index.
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
            // An empty or null list clears the row and hides it.
            header_attention_autoll.removeAllViews();
            Util.setVisibility(header_attention_ll, View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-registers the audio receiver when the activity starts again, provided a player has
        // already been created.
        if (audio_layout != null) {
            audio_layout.registerReceiver();
        }
    }


    @Override
    protected void onDestroy() {
        // The audio receiver is released before the base teardown runs.
        if (audio_layout != null) {
            audio_layout.unregisterReceiver(false);
        }
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    private void getDataFromNet() {
        // The detail url is the configured bbs_post_detail endpoint with post_id appended.
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_detail") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty response is ignored and leaves the screen as it is.
                if (!TextUtils.isEmpty(response)) {
                    // A body containing both ErrorCode and ErrorText is treated as an error. The
                    // message defaults to "post does not exist or was deleted" when the JSON
                    // cannot be parsed.
                    if (response.contains("ErrorCode") && response.contains("ErrorText")) {
                        String errorText = "帖子不存在或已删除";
                        try {
                            JSONObject object = new JSONObject(response);
                            errorText = JsonUtil.parseJsonBykey(object, "ErrorText");
                        } catch (JSONException e) {
                        }
                        Util.setVisibility(mRequestLayout, View.GONE);
                        showToast(errorText, 101);
                        return;
                    }
                    // The raw response is stored in the local database, keyed by url, before
                    // parsing.
                    Util.save(fdb, DBDetailBean.class, response, url);
                    detailBean = CommunityJsonParse.getCommunityDetailList(response);
                    setDataToView();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network failure hides the loading layout and shows the failure error on this
                // activity.
                Util.setVisibility(mRequestLayout, View.GONE);
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

}
