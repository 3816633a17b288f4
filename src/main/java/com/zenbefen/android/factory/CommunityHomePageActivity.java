/*
 * Shows a community user's home page: a header with avatar, nickname and verification badge, rows
 * with follow, fan, post and reply counts, and, on another user's page only, a bottom bar for
 * following, adding a friend and chatting. onCreate reads the configuration, binds views, picks
 * the user id (falling back to the logged-in user), works out whether the page is the viewer's
 * own, sizes the header, registers with LoginUtil and wires the click handlers. Each onResume
 * starts two independent requests: getData, whose reply flows through setData into
 * setAttentionState, and friendVerify, which sets isFriend. The fields is_care, isFriend, self and
 * communityDataBean carry state between these replies, the click handlers and the login callback.
 * Every bottom-bar action first checks for a login token and otherwise routes through goLogin.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityAttentionUtil;
import com.zenbefen.android.factory.util.CommunityBackgroundUtil;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited fields bundle, module_data, api_data, sign, mContext, actionBar,
 * mRequestLayout and mDataRequestUtil, none of which are declared here.
 */
public class CommunityHomePageActivity extends BaseSimpleActivity {
    /**
     * Id of the profile being shown. It comes from the "user_id" extra or falls back to the
     * logged-in user, and it is appended to both request URLs and put into every bundle this
     * screen passes on.
     */
    private String user_id;
    /**
     * True when user_id equals the logged-in user's id. It picks the request endpoint, the
     * "我的"/"他的" label prefix and whether the bottom bar is hidden, and it is recomputed after a
     * successful login.
     */
    private boolean self;
    /**
     * Parsed home-page reply; only its first element is read.
     */
    private List<CommunityDataBean> dataList;

    /**
     * Starts as an empty bean so the friend and chat clicks and setAttentionState have an object
     * to read before the first reply arrives; setData replaces it with the first parsed element.
     */
    private CommunityDataBean communityDataBean = new CommunityDataBean();

    private ScrollView homepage_scrollview;
    private LinearLayout homepage_ll01;

    /**
     * 头部
     */
    private RelativeLayout homepage_title;

    /**
     * Made visible together with homepage_rl01 unless the reply's is_manager is exactly "0".
     */
    private LinearLayout homepage_ismanager;

    private CircleImageView homepage_head_img;
    private TextView homepage_title_name;
    /**
     * Manage row; a click opens CommunityManageForum for user_id.
     */
    private RelativeLayout homepage_rl01;
    private LinearLayout homepage_layout01;
    private TextView homepage_function_name01;
    private TextView homepage_function_count01;
    private TextView homepage_function_2name01;
    private ImageView homepage_function_right01;
    private ImageView homepage_certification_icon;

    /**
     * Rows 02 to 05 hold follows, fans, posts and replies; each count text is written only when
     * its value is not "0".
     */
    private RelativeLayout homepage_rl02;
    private LinearLayout homepage_layout02;
    private TextView homepage_function_name02;
    private TextView homepage_function_count02;

    private RelativeLayout homepage_rl03;
    private LinearLayout homepage_layout03;
    private TextView homepage_function_name03;
    private TextView homepage_function_count03;

    private RelativeLayout homepage_rl04;
    private LinearLayout homepage_layout04;
    private TextView homepage_function_name04;
    private TextView homepage_function_count04;

    private RelativeLayout homepage_rl05;
    private LinearLayout homepage_layout05;
    private TextView homepage_function_name05;
    private TextView homepage_function_count05;

    /**
     * Bottom action bar, hidden on the viewer's own page by setAttentionState.
     */
    private LinearLayout homepage_bottom_rl;
    private LinearLayout mHomepageBottomLine;
    private LinearLayout mHomepageBottomFriendLayout;
    private LinearLayout mHomepageBottomChatLayout;
    private LinearLayout mHomepageBottomAttentionLayout;
    /**
     * Single rounded follow button used when showChat is not 1, in place of the three-button bar.
     */
    private LinearLayout mHomepageBottomAttentionLayoutOld;

    private ImageView mHomepageBottomFriendImg;
    private ImageView mHomepageBottomAttentionImg;
    private ImageView mHomepageBottomChatImg;

    private TextView mHomepageBottomFriend;
    private TextView mHomepageBottomAttention;
    private TextView mHomepageBottomChat;
    private TextView mHomepageBottomAttentionOld;

    /**
     * Follow state: "1" followed, "0" not. Any other value leaves the follow buttons unchanged and
     * makes their clicks do nothing once logged in.
     */
    private String is_care;// 是否关注

    /**
     * Color scheme from the global config, used for button text and the unfollowed background.
     */
    private int main_color;
    /**
     * From the module config; 1 selects the friend/chat/follow bar, any other value the old single
     * follow button.
     */
    private int showChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_homepage_layout, false);
        // Must run before initViews, which colors text with main_color and branches on showChat.
        initConfig();
        initViews();
        // A missing or empty "user_id" extra means the page shows the logged-in user's own
        // profile.
        user_id = bundle.getString("user_id");
        if (TextUtils.isEmpty(user_id)) {
            user_id = Variable.SETTING_USER_ID;
        }

        // Example: opened with no extra, user_id becomes SETTING_USER_ID, so self is true and the
        // bottom bar will be hidden.
        self = TextUtils.equals(user_id, Variable.SETTING_USER_ID);
        homepage_scrollview.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));
        // Strips the action bar's background, divider and title views.
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.hideDivider();
        actionBar.removeTitleViews();

        // Balanced by the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);

        setViewsLayout();
        initBaseViews();
        setListener();
    }

    private void initConfig() {
        // The color comes from the global config_map, while showChat and the list background come
        // from module_data.
        main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ebebeb");
        showChat = ConfigureUtils.getMultiNum(module_data, "attrs/showChat", 0);
    }

    private void initViews() {
        homepage_scrollview = findViewById(R.id.homepage_scrollview);
        homepage_ll01 = findViewById(R.id.homepage_ll01);

        /**
         * 头部
         */
        homepage_title = findViewById(R.id.homepage_title);

        homepage_ismanager = findViewById(R.id.homepage_ismanager);

        homepage_head_img = findViewById(R.id.homepage_head_img);
        homepage_title_name = findViewById(R.id.homepage_title_name);
        homepage_rl01 = findViewById(R.id.homepage_rl01);
        homepage_layout01 = findViewById(R.id.homepage_layout01);
        homepage_function_name01 = findViewById(R.id.homepage_function_name01);
        homepage_function_count01 = findViewById(R.id.homepage_function_count01);
        homepage_function_2name01 = findViewById(R.id.homepage_function_2name01);
        homepage_function_right01 = findViewById(R.id.homepage_function_right01);

        homepage_rl02 = findViewById(R.id.homepage_rl02);
        homepage_layout02 = findViewById(R.id.homepage_layout02);
        homepage_function_name02 = findViewById(R.id.homepage_function_name02);
        homepage_function_count02 = findViewById(R.id.homepage_function_count02);

        homepage_rl03 = findViewById(R.id.homepage_rl03);
        homepage_layout03 = findViewById(R.id.homepage_layout03);
        homepage_function_name03 = findViewById(R.id.homepage_function_name03);
        homepage_function_count03 = findViewById(R.id.homepage_function_count03);

        homepage_rl04 = findViewById(R.id.homepage_rl04);
        homepage_layout04 = findViewById(R.id.homepage_layout04);
        homepage_function_name04 = findViewById(R.id.homepage_function_name04);
        homepage_function_count04 = findViewById(R.id.homepage_function_count04);

        homepage_rl05 = findViewById(R.id.homepage_rl05);
        homepage_layout05 = findViewById(R.id.homepage_layout05);
        homepage_function_name05 = findViewById(R.id.homepage_function_name05);
        homepage_function_count05 = findViewById(R.id.homepage_function_count05);

        homepage_bottom_rl = findViewById(R.id.homepage_bottom_rl);
        mHomepageBottomLine = findViewById(R.id.homepage_bottom_line);
        mHomepageBottomFriendLayout = findViewById(R.id.homepage_bottom_friend_layout);
        mHomepageBottomFriendImg = findViewById(R.id.homepage_bottom_friend_img);
        mHomepageBottomFriend = findViewById(R.id.homepage_bottom_friend);

        mHomepageBottomAttentionLayout = findViewById(R.id.homepage_bottom_attention_layout);
        mHomepageBottomAttentionImg = findViewById(R.id.homepage_bottom_attention_img);
        mHomepageBottomAttention = findViewById(R.id.homepage_bottom_attention);

        mHomepageBottomAttentionLayoutOld = findViewById(R.id.homepage_bottom_attention_layout_old);
        mHomepageBottomAttentionOld = findViewById(R.id.homepage_bottom_attention_old);

        mHomepageBottomChatLayout = findViewById(R.id.homepage_bottom_chat_layout);
        mHomepageBottomChatImg = findViewById(R.id.homepage_bottom_chat_img);
        mHomepageBottomChat = findViewById(R.id.homepage_bottom_chat);

        homepage_certification_icon = findViewById(R.id.homepage_certification_icon);

        mHomepageBottomAttention.setTextColor(main_color);
        mHomepageBottomFriend.setTextColor(main_color);
        mHomepageBottomChat.setTextColor(main_color);

        // With showChat 1 the three new buttons are forced visible and the old one hidden.
        // Otherwise only the old button's background is set, and visibility stays as the layout
        // declares it.
        if (showChat == 1) {
            Util.setVisibility(mHomepageBottomFriendLayout, View.VISIBLE);
            Util.setVisibility(mHomepageBottomChatLayout, View.VISIBLE);
            Util.setVisibility(mHomepageBottomAttentionLayout, View.VISIBLE);
            Util.setVisibility(mHomepageBottomAttentionLayoutOld, View.GONE);
        } else {
            mHomepageBottomAttentionOld.setBackgroundDrawable(CommunityBackgroundUtil.getSolidRoundDrawable(main_color, Util.toDip(5.0F)));
        }
    }

    /**
     * Set from the friendVerify reply and cleared after a successful removeFriend; false until the
     * first reply. It decides whether a friend click removes the friend or opens the validation
     * screen.
     */
    private boolean isFriend;

    @Override
    protected void onResume() {
        // Runs on every resume, so counts and follow state are fetched again when the user comes
        // back from any screen opened here.
        getData();
        // Runs alongside getData, and the two replies can arrive in either order.
        CommunityAttentionUtil.friendVerify(mContext, api_data, user_id, new CommunityAttentionUtil.ICommunityListener() {

            @Override
            public void goNext(String result) {
                // An empty reply leaves isFriend and the button as they were.
                if (Util.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // Only the string "1" counts as a friend; a missing key or any other value
                    // gives false.
                    String isFriendNum = JsonUtil.parseJsonBykey(object, "is_friend");
                    if ("1".equals(isFriendNum)) {
                        isFriend = true;
                    } else {
                        isFriend = false;
                    }
                    // The friend button shows on another user's page; it is drawn here and by
                    // setAttentionState from isFriend, whichever answer comes last.
                    if (!self) {
                        if (isFriend) {
                            mHomepageBottomFriend.setText("已加好友");
                            mHomepageBottomFriend.setTextColor(0xFF999999);
                            ThemeUtil.setImageResource(mContext, mHomepageBottomFriendImg, R.drawable.community_user_friended);
                        } else {
                            mHomepageBottomFriend.setText("加好友");
                            mHomepageBottomFriend.setTextColor(main_color);
                            ThemeUtil.setImageResource(mContext, mHomepageBottomFriendImg, R.drawable.community_user_friend);
                        }
                    }
                } catch (JSONException e) {
                }
            }

        });
        // The base class's onResume runs only after both requests have been started.
        super.onResume();
    }

    /**
     * 跳转至登录
     */
    private void goLogin() {
        CustomToast.showToast(mContext, "请先登录", 100);
        // Login starts 500 ms after the toast through a delayed empty message handled on the main
        // thread.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

                    @Override
                    public void onLoginSuccess(Context context) {
                        // The logged-in id may now equal user_id, so self is recomputed and the
                        // bar redrawn from the cached bean without a new request.
                        self = TextUtils.equals(user_id, Variable.SETTING_USER_ID);
                        setAttentionState();
                    }

                    // Cancelling the login closes this screen through the base activity's goBack.
                    @Override
                    public void onLoginCancel(Context context) {
                        ((BaseSimpleActivity) context).goBack();
                    }
                });
            }

        }.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Every handler passes its view to AutoTrackerAgent.onViewClick before acting, and bottom-bar
     * actions need a non-empty SETTING_USER_TOKEN.
     */
    private void setListener() {

        /**
         * 管理
         */
        homepage_rl01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", user_id);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityManageForum", null), "", "", bundle);
            }
        });

        /**
         * 加关注 || 取消关注
         */
        mHomepageBottomAttentionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // For the three-button bar a successful follow or unfollow refetches the whole
                // page, so is_care and the counts come back from the server through setData and
                // setAttentionState.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else if (TextUtils.equals("1", is_care)) {
                    // 取消关注
                    CommunityAttentionUtil.removeAttention(mContext, api_data, user_id, new CommunityAttentionUtil.ICommunityAttentionListener() {
                        @Override
                        public void goNext() {
                            getData();
                        }
                    });
                } else if (TextUtils.equals("0", is_care)) {
                    // 加关注
                    CommunityAttentionUtil.addAttention(mContext, api_data, user_id, new CommunityAttentionUtil.ICommunityAttentionListener() {
                        @Override
                        public void goNext() {
                            getData();
                        }
                    });
                }
            }
        });

        /**
         * 加关注 || 取消关注
         */
        mHomepageBottomAttentionLayoutOld.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // For the old button, success flips is_care locally and repaints with setAttion;
                // counts are not refetched until the next getData.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else if (TextUtils.equals("1", is_care)) {
                    // 取消关注
                    CommunityAttentionUtil.removeAttention(mContext, api_data, user_id, new CommunityAttentionUtil.ICommunityAttentionListener() {
                        @Override
                        public void goNext() {
                            is_care = "0";
                            setAttion();
                        }
                    });
                } else if (TextUtils.equals("0", is_care)) {
                    // 加关注
                    CommunityAttentionUtil.addAttention(mContext, api_data, user_id, new CommunityAttentionUtil.ICommunityAttentionListener() {
                        @Override
                        public void goNext() {
                            is_care = "1";
                            setAttion();
                        }
                    });
                }
            }
        });

        /**
         * 加好友 || 取消好友
         */
        mHomepageBottomFriendLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                    return;
                }
                // Removing happens in place and the button is reset on success; adding opens
                // CommunityFriendValidate, and the new state shows only after a later onResume
                // asks friendVerify again.
                if (isFriend) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("user_id", user_id);
                    CommunityAttentionUtil.removeFriend(mContext, api_data, map, new CommunityAttentionUtil.ICommunityAttentionListener() {
                        @Override
                        public void goNext() {
                            isFriend = false;
                            mHomepageBottomFriend.setText("加好友");
                            mHomepageBottomFriend.setTextColor(main_color);
                            ThemeUtil.setImageResource(mContext, mHomepageBottomFriendImg, R.drawable.community_user_friend);
                        }
                    });
                } else {
                    Bundle bundle = new Bundle();
                    // Nickname comes from the last loaded bean, so it is whatever the empty bean
                    // holds if no reply has arrived yet.
                    bundle.putString("nickname", communityDataBean.getUsername());
                    bundle.putString("user_id", user_id);
                    Go2Util.startDetailActivity(mContext, sign, "CommunityFriendValidate", null, bundle);
                }
            }
        });

        /**
         * 聊天
         */
        mHomepageBottomChatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else {
                    // Opens CommunityChat with the profile's id and nickname.
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user_id);
                    bundle.putString("nickname", communityDataBean.getUsername());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityChat", null), "", "", bundle);
                }
            }
        });

        /**
         * 关注的人
         */
        homepage_rl02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", user_id);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityMyAttention", null), "", "", bundle);
            }
        });

        /**
         * 粉丝
         */
        homepage_rl03.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", user_id);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityMyFans", null), "", "", bundle);
            }
        });

        /**
         * 发帖
         */
        homepage_rl04.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                // get_post_type "0" asks CommunityPostRecord for posts; the replies row passes "1"
                // to the same screen.
                bundle.putString("get_post_type", "0");
                bundle.putString("user_id", user_id);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityPostRecord", null), "", "", bundle);
            }
        });

        /**
         * 回帖
         */
        homepage_rl05.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                bundle.putString("get_post_type", "1");
                bundle.putString("user_id", user_id);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityPostRecord", null), "", "", bundle);
            }
        });
    }

    /**
     * 设置关注 || 取消关注状态
     */
    private void setAttion() {
        // Repaints only the follow button from is_care, using the same text and style choices as
        // setAttentionState, but leaves bar visibility and the friend button alone.
        if (TextUtils.equals(is_care, "1")) {
            if (showChat == 1) {
                // 已关注
                mHomepageBottomAttention.setText("已关注");
                mHomepageBottomAttention.setTextColor(0xFF999999);
                ThemeUtil.setImageResource(mContext, mHomepageBottomAttentionImg, R.drawable.community_user_attentioned);
            } else {
                mHomepageBottomAttentionOld.setText("已关注");
                // A fixed background color marks the followed state in place of main_color.
                mHomepageBottomAttentionOld.setBackgroundDrawable(CommunityBackgroundUtil.getSolidRoundDrawable(-2368549, Util.toDip(5.0F)));
            }
        } else if (TextUtils.equals(is_care, "0")) {
            if (showChat == 1) {
                // 加关注
                mHomepageBottomAttention.setText("加关注");
                mHomepageBottomAttention.setTextColor(main_color);
                ThemeUtil.setImageResource(mContext, mHomepageBottomAttentionImg, R.drawable.community_user_attention);
            } else {
                mHomepageBottomAttentionOld.setText("+ 关注");
                mHomepageBottomAttentionOld.setBackgroundDrawable(CommunityBackgroundUtil.getSolidRoundDrawable(main_color, Util.toDip(5.0F)));
            }
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        String url;

        // The own page uses bbs_userinfo_index, any other page bbs_otherhome_index; user_id is
        // appended with "&", so the configured URL must already carry a query string.
        if (self) {
            // 获取个人中心
            url = ConfigureUtils.getUrl(api_data, "bbs_userinfo_index") + "&user_id=" + user_id;
        } else {
            // 获取他人个人中心
            url = ConfigureUtils.getUrl(api_data, "bbs_otherhome_index") + "&user_id=" + user_id;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // A reply rejected by isHogeValidData skips setData, so the loading layout and
                // scroll view keep their previous visibility.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                setData(response);
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorMsg) {
                // On failure the loading layout is hidden but the scroll view is not shown; the
                // toast appears only when there is no connection.
                Util.setVisibility(mRequestLayout, View.GONE);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    protected void setData(String response) {
        dataList = CommunityJsonParse.getHomePageDataList(response);

        // With a null or empty list the views keep their earlier content and only the visibility
        // changes at the end run.
        if (dataList != null && !dataList.isEmpty() && !Util.isEmpty(dataList.toString())) {
            communityDataBean = dataList.get(0);
            // 是否为管理身份 0：不管理 1：管理
            if (TextUtils.equals("0", communityDataBean.getIs_manager())) {
                // INVISIBLE keeps the badge's space in the header, while the manage row is removed
                // entirely with GONE.
                Util.setVisibility(homepage_ismanager, View.INVISIBLE);
                Util.setVisibility(homepage_rl01, View.GONE);
            } else {
                Util.setVisibility(homepage_ismanager, View.VISIBLE);
                Util.setVisibility(homepage_rl01, View.VISIBLE);
            }

            // 头像
            CommunityStyle1Util.loadImage(mContext, communityDataBean.getAvatar(), homepage_head_img, (int) (Variable.WIDTH * 0.17), (int) (Variable.WIDTH * 0.17), R.drawable.community_default_user_2x);

            // 用户昵称
            homepage_title_name.setText(communityDataBean.getUsername());

            // Badge shows only when isVerify is exactly "2".
            Util.setVisibility(homepage_certification_icon, TextUtils.equals("2", communityDataBean.getIsVerify()) ? View.VISIBLE : View.GONE);

            String head = "";
            if (self) {
                head = "我的";
            } else {
                head = "他的";
            }

            // 关注数
            String attend_count;
            // A missing count is treated as "0". A value such as "12" is shown as "(12)", while
            // "0" writes nothing, so any earlier text in the count view stays.
            if (TextUtils.isEmpty(communityDataBean.getCares_num())) {
                attend_count = "0";
            } else {
                attend_count = communityDataBean.getCares_num();
            }
            // Unlike the other three rows, this label gets no "我的"/"他的" prefix.
            homepage_function_name02.setText("关注的人");
            if (!TextUtils.equals("0", attend_count)) {
                homepage_function_count02.setText("(" + attend_count + ")");
            }

            // 粉丝数
            String fans_count;
            if (TextUtils.isEmpty(communityDataBean.getFans_num())) {
                fans_count = "0";
            } else {
                fans_count = communityDataBean.getFans_num();
            }
            homepage_function_name03.setText(head + "粉丝");
            if (!TextUtils.equals("0", fans_count)) {
                homepage_function_count03.setText("(" + fans_count + ")");
            }

            // 发帖数
            String post_count;
            if (TextUtils.isEmpty(communityDataBean.getPost_num())) {
                post_count = "0";
            } else {
                post_count = communityDataBean.getPost_num();
            }
            homepage_function_name04.setText(head + "发帖");
            if (!TextUtils.equals("0", post_count)) {
                homepage_function_count04.setText("(" + post_count + ")");
            }

            // 回帖数
            String reply_post_count;
            if (TextUtils.isEmpty(communityDataBean.getReply_post_num())) {
                reply_post_count = "0";
            } else {
                reply_post_count = communityDataBean.getReply_post_num();
            }
            homepage_function_name05.setText(head + "回帖");
            if (!TextUtils.equals("0", reply_post_count)) {
                homepage_function_count05.setText("(" + reply_post_count + ")");
            }

            // 设置关注状态
            setAttentionState();
        }

        // Reached for every reply that passed validation, whether or not it held data.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(homepage_scrollview, View.VISIBLE);
    }

    /**
     * 根据用户身份，加载相应的底边栏和关注状态
     */
    private void setAttentionState() {
        // Guard for a null element taken from the parsed list.
        if (communityDataBean == null) return;

        // 是否关注该用户 0：未关注 1：已关注
        is_care = communityDataBean.getIs_care();

        // On the viewer's own page the divider line and the whole bar are hidden and no button is
        // drawn.
        if (self) {
            Util.setVisibility(mHomepageBottomLine, View.GONE);
            Util.setVisibility(homepage_bottom_rl, View.GONE);
        } else {
            Util.setVisibility(mHomepageBottomLine, View.VISIBLE);
            Util.setVisibility(homepage_bottom_rl, View.VISIBLE);
            if (TextUtils.equals(is_care, "1")) {
                if (showChat == 1) {
                    // 已关注
                    mHomepageBottomAttention.setText("已关注");
                    mHomepageBottomAttention.setTextColor(0xFF999999);
                    ThemeUtil.setImageResource(mContext, mHomepageBottomAttentionImg, R.drawable.community_user_attentioned);
                } else {
                    mHomepageBottomAttentionOld.setText("已关注");
                    mHomepageBottomAttentionOld.setBackgroundDrawable(CommunityBackgroundUtil.getSolidRoundDrawable(-2368549, Util.toDip(5.0F)));
                }
            } else if (TextUtils.equals(communityDataBean.getIs_care(), "0")) {
                if (showChat == 1) {
                    // 加关注
                    mHomepageBottomAttention.setText("加关注");
                    mHomepageBottomAttention.setTextColor(main_color);
                    ThemeUtil.setImageResource(mContext, mHomepageBottomAttentionImg, R.drawable.community_user_attention);
                } else {
                    mHomepageBottomAttentionOld.setText("+ 关注");
                    mHomepageBottomAttentionOld.setBackgroundDrawable(CommunityBackgroundUtil.getSolidRoundDrawable(main_color, Util.toDip(5.0F)));
                }
            }

            // Uses whatever isFriend holds now; a later friendVerify reply repaints the button
            // again.
            if (isFriend) {
                mHomepageBottomFriend.setText("已加好友");
                mHomepageBottomFriend.setTextColor(0xFF999999);
                ThemeUtil.setImageResource(mContext, mHomepageBottomFriendImg, R.drawable.community_user_friended);
            } else {
                mHomepageBottomFriend.setText("加好友");
                mHomepageBottomFriend.setTextColor(main_color);
                ThemeUtil.setImageResource(mContext, mHomepageBottomFriendImg, R.drawable.community_user_friend);
            }

        }
    }

    /**
     * The casts assume homepage_title sits in a LinearLayout and homepage_head_img in a
     * RelativeLayout; another parent type would throw ClassCastException.
     */
    private void setViewsLayout() {
        LinearLayout.LayoutParams params;
        RelativeLayout.LayoutParams params01;

        /**
         * 头部
         */
        params = (LinearLayout.LayoutParams) homepage_title.getLayoutParams();
        // Header height is 47% of the width; with WIDTH 1080, 1080 * 0.47 = 507.6 becomes 507
        // pixels.
        params.height = (int) (Variable.WIDTH * 0.47);
        params.width = Variable.WIDTH;
        homepage_title.setLayoutParams(params);

        // Loading the default header drawable can run out of memory; catching OutOfMemoryError
        // leaves the header without a background instead of ending the screen.
        try {
            homepage_title.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.community_homepage_default));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        /**
         * 头像
         */
        params01 = (RelativeLayout.LayoutParams) homepage_head_img.getLayoutParams();
        params01.width = (int) (Variable.WIDTH * 0.17);
        params01.height = (int) (Variable.WIDTH * 0.17);
        homepage_head_img.setLayoutParams(params01);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
