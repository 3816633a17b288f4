/*
 * Shows a user's profile page: a header with avatar, nickname, points, follow and fan counts,
 * placed above a pull-to-refresh list of that user's posts. onCreate resolves user_id, wires the
 * list and header, then starts three separate requests: profile details, forum counts and the
 * first page of posts. The responses fill shared fields such as settingBean and mCommunityBean,
 * which the click handlers later read, and only the forum response decides which header blocks are
 * shown. A scroll listener fades in the top bar and title as the list moves, and a login event
 * refetches the profile.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.User19UserTrendsAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.User19CommunityForumBean;
import com.zenbefen.android.factory.bean.User19TrendsBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.json.User19JsonUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModUser19InteractiveJsonUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.security.EncodeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

/**
 * Acts as its own load listener, so both pull-to-refresh and paging go through onLoadMore.
 */
public class ModUserCenterStyle19MyDynamicsActivity extends BaseSimpleActivity implements
        SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout mRecyclerView;
    private User19UserTrendsAdapter adapter;

    private ImageView trends_setting;
    private ImageView trends_back;
    private View top_view;
    private TextView trends_name;


    private CircleImageView trends_avatar;
    private ImageView trends_certification_icon;
    private TextView trends_username;
    private LinearLayout jifen_layout;
    private LinearLayout bottom_layout;
    private LinearLayout care_layout;
    private TextView trends_care;
    private LinearLayout fans_layout;
    private TextView trends_fans;
    private ImageView img_edit_name;
    private TextView jifen_count;
    /**
     * Running sum of vertical scroll in pixels since the list was built; it is never reset, so it
     * depends on seeing every onScrolled call.
     */
    private int totalDy = 0;
    /**
     * Becomes true once the bar has been set fully opaque, so later scroll events past the
     * threshold skip repeating the same alpha update.
     */
    private boolean flag = false;
    /**
     * When this equals Variable.SETTING_USER_ID the page is the viewer's own, which changes the
     * profile request URL and the header controls.
     */
    private String user_id;
    private String jifenCustomLink;
    private UserSettingUtil settingUtil;
    /**
     * Set only by a successful profile response and null until then; the edit-name handler sends
     * the user to login while it is null.
     */
    private UserBean settingBean;
    private User19CommunityForumBean mCommunityBean;
    /**
     * Prefix for the follow and fan list routes; it is an empty string when the module config
     * lacks the attribute.
     */
    private String mCommunityModuleSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user19_trends_layout, false);
        // The built-in action bar is hidden because the layout's own top bar (actionbar_bg) fades
        // in on scroll.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        // A missing or empty user_id in the launch bundle means the page shows the viewer's own
        // profile.
        user_id = bundle.getString("user_id");
        if (TextUtils.isEmpty(user_id)) {
            user_id = Variable.SETTING_USER_ID;
        }

        mRecyclerView = findViewById(R.id.trends_list);
        trends_setting = findViewById(R.id.trends_setting);
        trends_back = findViewById(R.id.trends_back);
        top_view = findViewById(R.id.actionbar_bg);
        trends_name = findViewById(R.id.trends_name);
        // The title starts invisible and the scroll listener fades it in.
        trends_name.setAlpha(0);
        mRecyclerView.getRecyclerView().setBackgroundColor(Color.parseColor("#f5f7f9"));
        mRecyclerView.setPullRefreshEnable(true);
        // Paging stays off until a response returns a full page of at least 10 items.
        mRecyclerView.setPullLoadEnable(false);
        mRecyclerView.setSmartRecycleDataLoadListener(this);
        adapter = new User19UserTrendsAdapter(mContext, module_data);
        mRecyclerView.setAdapter(adapter);
        // These requests run alongside the post list; their callbacks write to the header views
        // that initHeaderView looks up below.
        getUserInfo();
        getBBsUserInfo();
        initHeaderView();

        //头部数据
        jifenCustomLink = ConfigureUtils.getMultiValue(module_data, "attrs/jifenCustomLink", "");
        mCommunityModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/communityModuleSign", "");
        // Only the edit-name click handler uses settingUtil.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        // The first load is a refresh with offset 0, which may show cached posts before the
        // network answers.
        onLoadMore(mRecyclerView, true);
        // Paired with the unregister in onDestroy; it delivers the login event handled in
        // onEventMainThread.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inflates the header without a parent and keeps its views in fields for the later callbacks.
     * It pushes the avatar block down by barHeight plus Util.toDip(45) so it sits below the
     * overlaid top bar, then attaches the header and installs the listeners.
     */
    private void initHeaderView() {
        View mHead_view = LayoutInflater.from(mContext).inflate(R.layout.user19_interactive_trends_header, null);
        RelativeLayout trends_avatar_layout = mHead_view.findViewById(R.id.trends_avatar_layout);
        trends_avatar = mHead_view.findViewById(R.id.trends_avatar);
        trends_certification_icon = mHead_view.findViewById(R.id.trends_certification_icon);
        img_edit_name = mHead_view.findViewById(R.id.img_edit_name);
        jifen_count = mHead_view.findViewById(R.id.jifen_count);
        care_layout = mHead_view.findViewById(R.id.care_layout);
        trends_care = mHead_view.findViewById(R.id.trends_care);
        fans_layout = mHead_view.findViewById(R.id.fans_layout);
        jifen_layout = mHead_view.findViewById(R.id.jifen_layout);
        trends_fans = mHead_view.findViewById(R.id.trends_fans);
        trends_username = mHead_view.findViewById(R.id.trends_username);
        bottom_layout = mHead_view.findViewById(R.id.bottom_layout);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) trends_avatar_layout.getLayoutParams();
        // lp is changed in place, and the new margin takes effect when the header is laid out
        // after setHeaderView.
        lp.setMargins(0, barHeight + Util.toDip(45), 0, 0);
        mRecyclerView.setHeaderView(mHead_view);
        setLisenter();
    }

    /**
     * Chooses the header blocks from two facts: whether this is the viewer's own profile and
     * whether the user is a forum manager. The own profile shows settings, edit-name and points
     * and hides bottom_layout, while another user's profile does the reverse. The follow block
     * always shows and the fans block shows only for managers. For example, a non-manager viewed
     * by someone else shows only the follow count.
     */
    private void initHeadShow(boolean isManager) {
        if (TextUtils.equals(Variable.SETTING_USER_ID, user_id)) {
            trends_setting.setVisibility(View.VISIBLE);
            Util.setVisibility(bottom_layout, View.GONE);
            Util.setVisibility(img_edit_name, View.VISIBLE);
            if (!isManager) {
                //显示积分，关注，
                Util.setVisibility(jifen_layout, View.VISIBLE);
                Util.setVisibility(care_layout, View.VISIBLE);
                Util.setVisibility(fans_layout, View.GONE);
            } else {
                //显示积分，关注，粉丝
                Util.setVisibility(jifen_layout, View.VISIBLE);
                Util.setVisibility(care_layout, View.VISIBLE);
                Util.setVisibility(fans_layout, View.VISIBLE);
            }
        } else {
            trends_setting.setVisibility(View.GONE);
            Util.setVisibility(bottom_layout, View.VISIBLE);
            Util.setVisibility(img_edit_name, View.GONE);
            if (!isManager) {
                //显示 关注
                Util.setVisibility(jifen_layout, View.GONE);
                Util.setVisibility(care_layout, View.VISIBLE);
                Util.setVisibility(fans_layout, View.GONE);
            } else {
                //显示 关注，粉丝
                Util.setVisibility(jifen_layout, View.GONE);
                Util.setVisibility(care_layout, View.VISIBLE);
                Util.setVisibility(fans_layout, View.VISIBLE);
            }
        }
    }

    private void setLisenter() {
        mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy = totalDy + dy;
                // Fade progress over the first 190 dp, so a scroll of half that distance gives
                // 0.5. The value is clamped to 0..1 so overscroll or upward drift cannot push
                // alpha out of range.
                float percent = totalDy * 1.0f / Util.dip2px(190);
                if (percent > 1) {
                    percent = 1;
                }
                if (percent < 0) {
                    percent = 0;
                }
                // Below full opacity every event updates alpha and clears flag; at 1 the update
                // runs only once until the list scrolls back.
                if (percent != 1) {
                    flag = false;
                    top_view.setAlpha(percent);
                    trends_name.setAlpha(percent);
                } else {
                    if (!flag) {
                        flag = true;
                        top_view.setAlpha(1);
                        trends_name.setAlpha(percent);
                    }
                }
            }
        });

        trends_setting.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.startDetailActivity(mContext, sign,
                        "SettingForCZ", null, null);
            }
        });
        trends_back.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goBack();
            }
        });
        img_edit_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Editing needs both a login token and a loaded profile, because goUpdateInfoNew
                // reads settingBean and its type.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || settingBean == null) {
                    Go2Util.goLoginActivity(mContext, sign);
                    return;
                }
                settingUtil.goUpdateInfoNew(settingBean, settingBean.getType());
            }
        });
        jifen_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // If no custom link is configured, the default points route opens; otherwise the
                // custom link opens under this module's sign.
                if (TextUtils.isEmpty(jifenCustomLink)) {
                    Go2Util.goTo(mContext, sign, "jifen", "", null);
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "", null), jifenCustomLink, "", null);
                }
            }
        });
        care_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The follow and fan lists use the same community route and differ only in
                // listType.
                Go2Util.goTo(mContext, mCommunityModuleSign + "/ModCommunityStyle3Anchor?user_id=" + user_id + "&listType=" + Constants.follow, "", "", null);
            }
        });
        fans_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, mCommunityModuleSign + "/ModCommunityStyle3Anchor?user_id=" + user_id + "&listType=" + Constants.fans, "", "", null);
            }
        });
    }

    /**
     * Fetches profile details by one of two routes. The viewer's own profile sends user_id on the
     * default URL. Any other user, including an empty user_id, sends _member_id plus a secret made
     * by MD5-hashing CUSTOMER_ID, appending a fixed string and hashing again, with getUrl's third
     * argument set to false. Both routes put the first UserBean of a valid response into
     * settingBean and render it. A failure shows a toast only when the device is offline.
     */
    private void getUserInfo() {
        if (!TextUtils.isEmpty(user_id) && TextUtils.equals(user_id, Variable.SETTING_USER_ID)) {
            String requestUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member") + "&user_id=" + user_id;
            mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        return;
                    }
                    try {
                        ArrayList<UserBean> list = User19JsonUtil.getSettingList(response);
                        // On an empty list get(0) throws, the catch logs it, and settingBean keeps
                        // its previous value.
                        settingBean = list.get(0);
                        setUserData(settingBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorMsg) {
                    if (!Util.isConnected()) {
                        showToast(R.string.error_connection, 100);
                    }
                }
            });
        } else {
            String request_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member", false)
                    + "&_member_id=" + user_id + "&secret=" + EncodeUtils.md5(EncodeUtils.md5(Variable.CUSTOMER_ID) + "YOUR_SECRET_SALT");
            mDataRequestUtil.request(request_url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        return;
                    }
                    try {
                        ArrayList<UserBean> list = User19JsonUtil.getSettingList(response);
                        settingBean = list.get(0);
                        setUserData(settingBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorMsg) {
                    if (!Util.isConnected()) {
                        showToast(R.string.error_connection, 100);
                    }
                }
            });
        }
    }

    /**
     * Loads forum follow and fan counts and the manager status. initHeadShow runs only from here,
     * so until this succeeds the header keeps the layout's default visibility; errors and parse
     * failures are ignored without notice.
     */
    private void getBBsUserInfo() {
        String requestUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/userInfo_forum_message") + "&user_id=" + user_id;
        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    mCommunityBean = User19JsonUtil.getForumUserBean(response);
                    if (mCommunityBean != null) {
                        trends_care.setText("" + mCommunityBean.getCare_num());
                        trends_fans.setText("" + mCommunityBean.getFans_num());
                        // Only the string "1" marks a manager; any other value, including null,
                        // counts as not one.
                        initHeadShow(TextUtils.equals("1", mCommunityBean.getIs_manager()));
                    }
                } catch (Exception e) {
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
            }
        });
    }

    /**
     * Renders a profile into the header: the avatar at 60 dp, the nickname in both the header and
     * the top title, the badge only when getV_certified() returns 3, and the points count.
     * bottom_layout follows the same own-profile rule as initHeadShow, so it is set even if the
     * forum request fails.
     */
    private void setUserData(UserBean bean) {
        if (bean != null) {
            ImageLoaderUtil.loadingImg(mContext,
                    bean.getAvatar(), trends_avatar,
                    ImageLoaderUtil.default_avatar,
                    Util.dip2px(60),
                    Util.dip2px(60));
            trends_username.setText(bean.getNick_name());
            trends_name.setText(bean.getNick_name());
            if (bean.getV_certified() == 3) {
                Util.setVisibility(trends_certification_icon, View.VISIBLE);
            } else {
                Util.setVisibility(trends_certification_icon, View.GONE);
            }
            if (TextUtils.equals(user_id, Variable.SETTING_USER_ID)) {
                Util.setVisibility(bottom_layout, View.GONE);
            } else {
                Util.setVisibility(bottom_layout, View.VISIBLE);
            }
            jifen_count.setText(bean.getCredit1());
        }
    }


    /**
     * Handles both refresh and paging. The offset is 0 on refresh, or the current item count when
     * paging, so with 20 posts shown the next request sends offset=20. The response then replaces
     * the adapter's items on refresh or extends them when paging. Refresh responses are saved
     * under the URL even when they are judged invalid.
     */
    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/userGetNotices") + "&user_id=" + user_id + "&offset=" + offset;
        // The cache is used only when nothing is on screen, so a pull-to-refresh over existing
        // items does not flash stale data.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null && dbListBean != null) {
                ArrayList<User19TrendsBean> list = ModUser19InteractiveJsonUtil.getTrendsList(dbListBean.getData());
                if (list != null && list.size() > 0) {
                    adapter.clearData();
                    adapter.appendData(list);
                    smartRecycleListener.showData(false);
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // On an invalid response a refresh empties the list, while paging shows a
                    // no-more-data toast and turns further paging off.
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            smartRecycleListener.setPullLoadEnable(false);
                        }
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        return;
                    }
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    ArrayList<User19TrendsBean> list = ModUser19InteractiveJsonUtil.getTrendsList(response);
                    if (list.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(list);
                    }
                    // A page with fewer than 10 items counts as the last one: 7 results turn
                    // loading-more off, 10 keep it on.
                    smartRecycleListener.setPullLoadEnable(list.size() >= 10 ? true : false);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Because this is in finally, showData(false) runs on every success path,
                    // including the early return and parse exceptions.
                    smartRecycleListener.showData(false);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                smartRecycleListener.stopRefresh();
                ValidateHelper.showFailureError(mActivity, errorMsg);
                // The failure view appears only when there is nothing to show, so existing or
                // cached items stay visible.
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecycleListener.showFailure();
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // After a login only the profile is refetched; the forum counts and the post list are not
        // reloaded.
        if (EventUtil.isEvent(eventBean, "topic", "care_login_success")) {
            getUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
