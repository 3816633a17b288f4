/*
 * Shows the detail page of one subscription: a header with avatar, background, name and brief, a
 * horizontal list of recommended subscriptions, and a tabbed pager with one fragment per column.
 * onCreate reads the id from the launch bundle, reads display options from configuration, binds
 * views and listeners, then starts three independent requests: subscription detail (which then
 * loads the recommend list), an optional module grid, and the column list. The detail response
 * fills subscribeBean, which the share, subscribe, join and member-list handlers read and skip
 * while it is still null. Because the responses can arrive in any order, each one only touches its
 * own part of the page. Event-bus registration in onCreate, undone in onDestroy, keeps the
 * subscribe state in step with subscribe actions and login changes made elsewhere.
 */
package com.zenbefen.android.factory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5FragmentAdapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5RecommendSubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest5ColumnBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Harvest5PopWindowDismissLisener;
import com.zenbefen.android.factory.views.Harvest5SmartPopupWindow;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ModHarvestStyle5UserCenterActivity extends BaseSimpleActivity {

    /**
     * Holds the most recent brief popup so that its close button can dismiss it; each call to
     * showDialogBrief replaces it.
     */
    private Harvest5SmartPopupWindow smartPopupWindow;

    private Toolbar harvest5_user_center_toolbar;
    /**
     * Expanded header height (250dp in pixels). The app bar offset listener uses it for the
     * collapse threshold, and showDropDownBrief uses it as the base height of the header
     * animation.
     */
    private int headerHeight = SizeUtils.dp2px(250);
    /**
     * Full height that the recommend panel animates to when opened and from when closed.
     */
    private int recommendHeight = SizeUtils.dp2px(230);
    private CoordinatorLayout content_layout;
    private AppBarLayout harvest5_user_center_appbarlayout;
    private ImageView harvest5_user_center_header_bg;
    private RoundedImageView harvest5_user_center_riv;
    private TextView harvest5_user_center_name_tv, harvest5_user_center_brief_tv, harvest5_user_center_subscribe_tv, harvest5_user_center_add_tv, harvest5_user_center_member_list_tv;
    private LinearLayout ll_grid_view, harvest5_user_center_recommend_layout;
    private ImageView harvest5_user_center_expand_recommend_iv, harvest5_user_center_brief_iv;
    private RecyclerView harvest5_user_center_recommend_subscribe_rv;
    private View actionBarView;
    private TextView actionBarTitle;
    private CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    private RoundedImageView actionBarAvatar;

    private RelativeLayout harvest5_user_center_header_layout;
    private ModHarvestStyle5RecommendSubscribeListAdapter recommendSubscribeListAdapter;
    private RelativeLayout harvest5_user_center_view_pager_empty, harvest5_user_center_tab_layout;
    private ViewPager harvest5_user_center_view_pager;
    private View harvest5_user_center_magic_indicator_line_view;
    /**
     * True while the recommend panel is open. expandRecommend and closeRecommend flip it before
     * animating, and the arrow's click handler reads it to choose which of the two to run.
     */
    private boolean isExpandRecommend = false;

    /**
     * Subscription id from the launch bundle. It goes into the detail, recommend and column URLs,
     * the share link and the subscribe call, and it is matched against the ids carried by
     * subscribe events.
     */
    private String subscribeId;
    /**
     * Copied from the detail response in setDataToView and passed to matrix fragments. It is still
     * null if the columns are built before the detail arrives.
     */
    private String type_id;
    private int colorScheme;
    private boolean shareShowBusinessCard;
    /**
     * Null until the detail request succeeds and parses; most handlers that need it return early
     * or do nothing while it is null.
     */
    private SubscribeBean subscribeBean;
    /**
     * Created in initActionBar; showSubscribeView gives it the same label as the header subscribe
     * button.
     */
    private TextView subscribeMenu;
    /**
     * Configured labels for the unsubscribed and subscribed states; an empty value makes
     * showSubscribeView fall back to the string resources.
     */
    private String subscriptionCopy, subscribedCopy;
    private int topViewTitleColor;
    private boolean is_show_subscribe_btn;
    private boolean subscribeDetailShowModule;
    /**
     * Fraction multiplied by an icon's size to get its corner radius: with the default 0.5 and the
     * 51dp header avatar the radius is 25.5dp, half the side, so the avatar is drawn as a circle.
     */
    private float harvestDetailIconCorner;
    /**
     * Chooses how a tap on the brief shows the rest of it: 0 (DROP_DOWN_BRIEF) grows the header in
     * place, 1 (DIALOG_BRIEF) opens a popup, and any other value makes the tap do nothing.
     */
    private int showBriefStyle;
    private boolean showJoinMember;
    /**
     * Ids passed to actionBar.addMenu; onMenuClick compares against them.
     */
    public static final int SHARE_MENU = 100;
    public static final int SUBSCRIBE_MENU = 101;
    /**
     * Truncated brief that fits defaultLines, set by the pre-draw listener in setDataToView and
     * shown again whenever the drop-down closes.
     */
    private String briefSub;
    /**
     * Full brief with tab characters appended, built by the same pre-draw listener and shown while
     * the drop-down is open.
     */
    private String brief;
    /**
     * Line height and total line count of the full brief as laid out, measured before the text is
     * cut; showDropDownBrief multiplies them to size the expanded header.
     */
    private int lineHeightBrief;
    private int lineCountBrief;
    /**
     * True while the drop-down brief is open; showDropDownBrief is passed this value and flips it.
     */
    private boolean isExpandBrief = false;
    private final int DROP_DOWN_BRIEF = 0;
    private final int DIALOG_BRIEF = 1;
    /**
     * Number of brief lines shown when collapsed; a brief this long or shorter gets no expand
     * control.
     */
    private int defaultLines = 2;

    /**
     * Order matters here: setListener uses the views bound by initView, and the three requests
     * started afterwards fill those views from their callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest5_user_center_layout, false);
        getDataFromBundle();
        initView();
        initBaseViews();
        setListener();
        // Starts the detail request, which chains the recommend list; the module and column
        // requests run at the same time and do not wait for it.
        getSubscribeDetail();
        getModuleStyleData();
        getColumnList();
        // Registers for onEventMainThread; the matching unregister is in onDestroy.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        // All action-bar setup runs inside one try block, so if one step throws, the menus added
        // after it are missing and the screen still opens.
        try {
            super.initActionBar();
            actionBar.setHide_actionBar(true);

            actionBar.setBackView(R.drawable.harvest5_nav_back_reversed_selector);

            // Transparent at first so that the header image shows behind the bar; the offset
            // listener swaps in a solid background once the header has scrolled under it.
            actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
            actionBar.setDividerColor(ResourceUtils.getColor(R.color.transparent));
            actionBar.setClickable(true);

            // The custom title (name and small avatar) replaces the default title. The offset
            // listener hides it while the header is expanded and shows it once the header has
            // collapsed.
            actionBarView = getActionBarView();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            actionBarView.setLayoutParams(lp);
            actionBar.setTitleView(actionBarView);

            // Compact subscribe button in the bar. It starts INVISIBLE, not GONE, so it keeps its
            // space while hidden, and the offset listener shows it once the header has collapsed.
            subscribeMenu = Util.getNewTextView(mContext);
            subscribeMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subscribeMenu.setTextColor(Color.WHITE);
            subscribeMenu.setGravity(Gravity.CENTER);
            subscribeMenu.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(23)));
            subscribeMenu.setPadding(Util.dip2px(8), 0, Util.dip2px(8), 0);
            subscribeMenu.setBackground(getResources().getDrawable(R.drawable.harvest_user_center_subscribe_bg));
            actionBar.addMenu(SUBSCRIBE_MENU, subscribeMenu, false);
            Util.setVisibility(subscribeMenu, View.INVISIBLE);

            // More icon; a tap reaches onMenuClick with SHARE_MENU and opens the share page.
            ImageView moreView = new ImageView(mContext);
            moreView.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15));
            ThemeUtil.setImageResource(mContext, moreView, R.drawable.harvest_user_center_more_icon);
            moreView.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(45), SizeUtils.dp2px(34)));
            actionBar.addMenu(SHARE_MENU, moreView, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only SHARE_MENU is handled here. The subscribe menu view has its own click listener set in
     * setListener, and the base class receives every id first.
     */
    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        if (id == SHARE_MENU) {
            goShareAction();
        }
    }

    /**
     * Inflated with a null parent because initActionBar assigns the layout params itself. As a
     * side effect it also fills the actionBarTitle and actionBarAvatar fields that the offset
     * listener writes to.
     */
    private View getActionBarView() {
        View actionBarView = LayoutInflater.from(mContext).inflate(R.layout.harvest5_title_layout, null);
        actionBarTitle = (TextView) actionBarView.findViewById(R.id.tv_title);
        actionBarAvatar = (RoundedImageView) actionBarView.findViewById(R.id.title_avatar);
        return actionBarView;
    }

    /**
     * Overridden with an empty body, so the base class's version of this hook does not run for
     * this screen.
     */
    @Override
    protected void left2Right() {

    }

    /**
     * Does nothing until the detail has loaded, because every share field comes from
     * subscribeBean.
     */
    private void goShareAction() {
        if (subscribeBean == null) {
            return;
        }
        String shareUrl = "";
        // A share link is built only when a share URL prefix is configured; otherwise shareUrl
        // stays empty and the bean's own content_url is shared instead.
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            shareUrl = ShareUtils.getShareLink("harvest", subscribeId, null, null);
        }

        String contentUrl = Util.isEmpty(shareUrl) ? subscribeBean.getContent_url() : shareUrl;
        Bundle bundle = new Bundle();
        bundle.putString("content", Variable.briefPrefix + subscribeBean.getBrief());
        bundle.putString("content_url", contentUrl);
        bundle.putString("title", subscribeBean.getName() + Variable.titlePostfix);
        // The cover image URL is requested at a 640 by 480 size through Util.toDip.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(subscribeBean.getIndexpic(), Util.toDip(640), Util.toDip(480)));
        bundle.putString("id", subscribeBean.getSite_id());
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showIdCard", shareShowBusinessCard);
        // Hands the bundle to the share screen for this module's sign; the copy-link and
        // business-card options come from the flags set above.
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * 获取bundle中给的数据
     */
    private void getDataFromBundle() {
        // A missing id becomes "", which makes the detail URL end in "/" and leaves site_id and
        // except_site_id out of the column and recommend requests.
        subscribeId = bundle.getString("id", "");
    }

    /**
     * 初始化配置信息
     */
    private void initView() {
        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FD5056");

        // Flags arrive from configuration as strings such as "0" or "1" and are turned into
        // booleans by ConvertUtils; each call supplies its own default.
        shareShowBusinessCard = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shareShowBusinessCard", "0"));
        topViewTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/topViewTitleColor", "#ffffff");
        subscriptionCopy = ConfigureUtils.getMultiValue(module_data, "attrs/subscriptionCopy", "");
        is_show_subscribe_btn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/is_show_subscribe_btn", "1"));
        subscribeDetailShowModule = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/subscribeDetailShowModule", "0"));
        // These two options are read from the module data looked up by sign, while the others come
        // from module_data.
        subscribedCopy = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/subscribedCopy", "");
        harvestDetailIconCorner = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/harvestDetailIconCorner", "0.5"));
        showBriefStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/showBriefStyle", "1"));
        showJoinMember = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showJoinMember", "0"));
        harvest5_user_center_toolbar = (Toolbar) findViewById(R.id.harvest5_user_center_toolbar);
        // Set to the action bar height, the same value the offset listener subtracts from
        // headerHeight when it decides that the header has collapsed.
        harvest5_user_center_toolbar.getLayoutParams().height = actionBar.getActionBarHeight();
        ll_grid_view = (LinearLayout) findViewById(R.id.ll_grid_view);
        content_layout = (CoordinatorLayout) findViewById(R.id.content_layout);
        harvest5_user_center_appbarlayout = (AppBarLayout) findViewById(R.id.harvest5_user_center_appbarlayout);
        harvest5_user_center_header_bg = (ImageView) findViewById(R.id.harvest5_user_center_header_bg);
        harvest5_user_center_riv = (RoundedImageView) findViewById(R.id.harvest5_user_center_riv);
        harvest5_user_center_name_tv = (TextView) findViewById(R.id.harvest5_user_center_name_tv);
        harvest5_user_center_brief_tv = (TextView) findViewById(R.id.harvest5_user_center_brief_tv);
        harvest5_user_center_subscribe_tv = (TextView) findViewById(R.id.harvest5_user_center_subscribe_tv);
        harvest5_user_center_add_tv = (TextView) findViewById(R.id.harvest5_user_center_add_tv);
        harvest5_user_center_member_list_tv = (TextView) findViewById(R.id.harvest5_user_center_member_list_tv);
        harvest5_user_center_recommend_layout = (LinearLayout) findViewById(R.id.harvest5_user_center_recommend_layout);
        harvest5_user_center_expand_recommend_iv = (ImageView) findViewById(R.id.harvest5_user_center_expand_recommend_iv);
        harvest5_user_center_recommend_subscribe_rv = (RecyclerView) findViewById(R.id.harvest5_user_center_recommend_subscribe_rv);
        recommendSubscribeListAdapter = new ModHarvestStyle5RecommendSubscribeListAdapter(mContext, sign, getClass().getName());
        harvest5_user_center_header_layout = (RelativeLayout) findViewById(R.id.harvest5_user_center_header_layout);
        harvest5_user_center_brief_iv = (ImageView) findViewById(R.id.harvest5_user_center_brief_iv);
        // First guess at the arrow's visibility, based on style only; setDataToView and its
        // pre-draw listener later hide it for an empty or short brief.
        Util.setVisibility(harvest5_user_center_brief_iv, showBriefStyle == 0 ? View.VISIBLE : View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        harvest5_user_center_recommend_subscribe_rv.setLayoutManager(manager);
        harvest5_user_center_recommend_subscribe_rv.setAdapter(recommendSubscribeListAdapter);
        // Spacing between recommend cards: the first card gets a 15dp left inset, the last gets
        // 12dp left and 15dp right, and the rest get 12dp left. With a single card, position 0
        // matches first, so it gets only the 15dp left inset and no right inset.
        harvest5_user_center_recommend_subscribe_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = SizeUtils.dp2px(12);
                    outRect.right = SizeUtils.dp2px(15);
                } else {
                    outRect.left = SizeUtils.dp2px(12);
                }
            }
        });

        harvest5_user_center_tab_layout = (RelativeLayout) findViewById(R.id.harvest5_user_center_tab_layout);
        harvest5_user_center_magic_indicator_line_view = findViewById(R.id.harvest5_user_center_magic_indicator_line_view);
        harvest5_user_center_view_pager = (ViewPager) findViewById(R.id.harvest5_user_center_view_pager);
        harvest5_user_center_view_pager_empty = (RelativeLayout) findViewById(R.id.harvest5_user_center_empty_layout);
        // Starts with false; the offset listener posts true only while the app bar is fully
        // expanded.
        EventUtil.getInstance().post("scroll_to_top_sign", "scroll_to_top_action", false);
    }

    /**
     * 初始化Tab选项卡
     */
    private void initTabMagicIndicator(final ArrayList list) {
        // Errors while building the tabs are caught and printed, so a bad column list leaves the
        // tab area empty instead of closing the screen.
        try {
            mCompColumnBarBase = CompUtil.getColumnBarOfTabLayout(mContext, module_data);
            // Clears any earlier tab view before adding the new one, so the container holds only
            // one tab bar.
            harvest5_user_center_tab_layout.removeAllViews();
            harvest5_user_center_tab_layout.addView(mCompColumnBarBase);

            // Tags are built from the same list and in the same order as the fragments in
            // initFragment, so tab i matches page i.
            ArrayList<TagBean> tagBeans = initTagBeans(list);
            mCompColumnBarBase.setTagBeanList(tagBeans);
            mCompColumnBarBase.setModuleData(module_data);
            // Binds the tab bar to the pager; the listener below also forwards every scroll,
            // select and state change to the tab layout so that its indicator follows swipes.
            mCompColumnBarBase.setCompBar(harvest5_user_center_view_pager, null);

            // Each call adds another listener to the pager; this method is called once, from the
            // column response.
            harvest5_user_center_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mCompColumnBarBase.getTabLayout().onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mCompColumnBarBase.getTabLayout().onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    mCompColumnBarBase.getTabLayout().onPageScrollStateChanged(state);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化tagbean
     */
    private ArrayList<TagBean> initTagBeans(ArrayList list) {
        // Copies only id and name from each column. The raw list is cast item by item, so an
        // element that is not a Harvest5ColumnBean throws ClassCastException, which the caller's
        // try block catches.
        ArrayList<TagBean> tagBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TagBean tagBean = new TagBean();
            Harvest5ColumnBean columnBean = (Harvest5ColumnBean) list.get(i);
            tagBean.setId(columnBean.getId());
            tagBean.setName(columnBean.getName());
            tagBeans.add(tagBean);
        }
        return tagBeans;
    }

    private void setListener() {
        // The offset i is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. For example, at a density of 3 headerHeight is 750px; with a 144px action bar
        // the compact bar appears once -i reaches 750 - 144 = 606.
        harvest5_user_center_appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (-i >= (headerHeight - actionBar.getActionBarHeight())) {
                    Util.setVisibility(subscribeMenu, View.VISIBLE);
                    Util.setVisibility(actionBarView, View.VISIBLE);
                    actionBar.setBackground(getResources().getDrawable(R.drawable.harvest_actionbar_bg));

                    // The compact title and avatar are filled only once the detail has loaded, and
                    // again on every offset change past the threshold.
                    if (subscribeBean != null) {
                        actionBarTitle.setText(subscribeBean.getName());
                        // Same corner rule as the header avatar, scaled to the 21dp title avatar:
                        // 0.5 × 21 gives a 10.5dp radius.
                        actionBarAvatar.setCornerRadius(Util.dip2px(harvestDetailIconCorner * 21));
                        ImageLoaderUtil.loadingImg(mContext, subscribeBean.getIndexpic(), actionBarAvatar, ImageLoaderUtil.default_avatar, Util.dip2px(21), Util.dip2px(21));
                    }
                } else {
                    actionBar.setBackground(null);
                    Util.setVisibility(subscribeMenu, View.INVISIBLE);
                    Util.setVisibility(actionBarView, View.INVISIBLE);
                }
                // Posts the scroll-to-top flag on every offset change: true only at offset 0,
                // false at any other offset.
                if (i == 0) {
                    EventUtil.getInstance().post("scroll_to_top_sign", "scroll_to_top_action", true);
                } else {
                    EventUtil.getInstance().post("scroll_to_top_sign", "scroll_to_top_action", false);
                }
            }
        });

        // Opens or closes the recommend panel according to isExpandRecommend.
        harvest5_user_center_expand_recommend_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (isExpandRecommend) {
                    closeRecommend();
                } else {
                    expandRecommend();
                }
            }
        });

        harvest5_user_center_subscribe_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // false marks the call as coming from this screen and not from a content footer;
                // the flag is passed through to the subscribe event.
                goSubscribeAction(false);
            }
        });

        harvest5_user_center_add_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // With no user token the login page opens and the join flow stops; the login
                // callback is empty, so the user has to tap again after logging in.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil loginUtil = LoginUtil.getInstance(mContext);
                    loginUtil.goLogin(sign, "ModHarvestStyle5UserCenter", new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                    return;
                }
                // Opens the join page only when the user is not a member (is_member empty or "0");
                // members, or a click before the detail loads, do nothing.
                if (subscribeBean != null && (TextUtils.isEmpty(subscribeBean.getIs_member()) || TextUtils.equals(subscribeBean.getIs_member(), "0"))) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", subscribeBean.getSite_id());
                    map.put("name", subscribeBean.getName());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHarvestStyle5Join", map), "", "", null);
                }
            }
        });

        harvest5_user_center_member_list_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The member-list page opens only after the detail has loaded and receives the
                // site id and the has_member flag.
                HashMap<String, String> map = new HashMap<>();
                if (subscribeBean != null) {
                    map.put("id", subscribeBean.getSite_id());
                    map.put("has_member", subscribeBean.getHas_member());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHarvestStyle5MemberList", map), "", "", null);
                }
            }
        });

        // The compact bar button runs the same subscribe action as the header button.
        subscribeMenu.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goSubscribeAction(false);
            }
        });
        harvest5_user_center_brief_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // DROP_DOWN_BRIEF toggles the in-place expansion. DIALOG_BRIEF shows the view's
                // current text in a popup, which after truncation is briefSub and not the full
                // brief.
                switch (showBriefStyle) {
                    case DROP_DOWN_BRIEF:
                        showDropDownBrief(isExpandBrief);
                        break;
                    case DIALOG_BRIEF:
                        showDialogBrief(harvest5_user_center_brief_tv.getText().toString());
                        break;
                }
            }
        });
        // The arrow always uses the drop-down behaviour; setDataToView shows it only in the
        // drop-down style.
        harvest5_user_center_brief_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                showDropDownBrief(isExpandBrief);
            }
        });

        // A hidden subscribe button also keeps the recommend list hidden, because getRecommendList
        // requires is_show_subscribe_btn.
        if (is_show_subscribe_btn) {
            Util.setVisibility(harvest5_user_center_subscribe_tv, View.VISIBLE);
        } else {
            Util.setVisibility(harvest5_user_center_subscribe_tv, View.GONE);
        }
        // Join mode shows the join and member-list buttons and hides the recommend arrow;
        // getRecommendList also keeps the recommend panel hidden in this mode.
        if (showJoinMember) {
            Util.setVisibility(harvest5_user_center_add_tv, View.VISIBLE);
            Util.setVisibility(harvest5_user_center_member_list_tv, View.VISIBLE);
            Util.setVisibility(harvest5_user_center_expand_recommend_iv, View.GONE);
        } else {
            Util.setVisibility(harvest5_user_center_add_tv, View.GONE);
            Util.setVisibility(harvest5_user_center_member_list_tv, View.GONE);
            Util.setVisibility(harvest5_user_center_expand_recommend_iv, View.VISIBLE);
        }

    }

    private void showDropDownBrief(boolean expand) {
        // Expanded height is the base header plus the full brief height. For example, a 750px
        // header with a 5-line brief at 45px per line gives 750 + 5 × 45 = 975px. The line count
        // is copied to a local so that the listener below can capture it.
        int hi = headerHeight + lineCountBrief * lineHeightBrief;
        int lineCount = lineCountBrief;
        // expand is the current state: true means the brief is open and is now being closed back
        // to briefSub and defaultLines.
        if (expand) {
            isExpandBrief = false;
            // The short text is set at once, before the height animation runs; the header then
            // shrinks over 200ms.
            harvest5_user_center_brief_tv.setText(briefSub);
            ThemeUtil.setImageResource(mContext, harvest5_user_center_brief_iv, R.drawable.harvest_expand_icon);
            ValueAnimator va = ValueAnimator.ofInt(hi, headerHeight);
            va.setDuration(200);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int curValue = (int) animation.getAnimatedValue();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) harvest5_user_center_header_layout.getLayoutParams();
                    layoutParams.height = curValue;
                    harvest5_user_center_header_layout.setLayoutParams(layoutParams);
                    // Max lines is reset on every animation frame, not once at the end.
                    harvest5_user_center_brief_tv.setMaxLines(defaultLines);

                }
            });
            va.start();
        } else {
            isExpandBrief = true;
            // The full text is set first and the header grows over 200ms while max lines is raised
            // to the full count.
            harvest5_user_center_brief_tv.setText(brief);
            ThemeUtil.setImageResource(mContext, harvest5_user_center_brief_iv, R.drawable.harvest_close_icon);
            ValueAnimator va = ValueAnimator.ofInt(headerHeight, hi);
            va.setDuration(200);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int curValue = (int) animation.getAnimatedValue();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) harvest5_user_center_header_layout.getLayoutParams();
                    layoutParams.height = curValue;
                    harvest5_user_center_header_layout.setLayoutParams(layoutParams);
                    harvest5_user_center_brief_tv.setMaxLines(lineCount);
                }
            });
            va.start();
        }

    }

    /**
     * isSubscribeFooterRefresh is true only when a content footer asked for the action; it is
     * passed on to the subscribe event. Without loaded detail the call does nothing.
     */
    private void goSubscribeAction(final boolean isSubscribeFooterRefresh) {
        if (subscribeBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("className", getClass().getName());
        bundle.putString("id", subscribeId);
        // The key is spelled "isSubsbried" here and in onEventMainThread; both sides use the same
        // spelling.
        bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
        // The success callback raises the subscribe event itself through setSubscribeEvent below.
        bundle.putBoolean("subscribeNeedSendEvent", false);
        SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
            @Override
            public void subscribeSuccess(boolean isSubscribe, String message) {
                // The local bean is updated from the server result before the event is sent, so
                // the event carries the new state.
                if (isSubscribe) {
                    subscribeBean.setIs_subscribe("1");
                } else {
                    subscribeBean.setIs_subscribe("0");
                }
                Bundle bundle = new Bundle();
                // The current tab position is added only when the tab bar exists.
                if (mCompColumnBarBase != null) {
                    bundle.putInt("columnPosition", mCompColumnBarBase.getPosition());
                }
                SubscribeActionUtil.setSubscribeEvent(bundle, isSubscribeFooterRefresh, ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()), subscribeId);
            }

            // Errors and the start of a request are not shown on this screen.
            @Override
            public void subscribeError(boolean isSubscribe, String message) {

            }

            @Override
            public void startSubscribe(boolean isSubscribe) {

            }
        });
    }

    /**
     * 关闭推荐列表
     */
    private void closeRecommend() {
        // The flag flips before the animation starts, so a second tap during the 350ms run chooses
        // the opposite direction.
        isExpandRecommend = false;
        // Always animates from the full recommendHeight down to 0, whatever the panel's current
        // height is.
        ValueAnimator va = ValueAnimator.ofInt(recommendHeight, 0);
        va.setDuration(350);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) harvest5_user_center_recommend_layout.getLayoutParams();
                layoutParams.height = curValue;
                harvest5_user_center_recommend_layout.setLayoutParams(layoutParams);
            }
        });
        va.start();
        openRecommendIcon(false);
    }

    /**
     * 展开推荐列表
     */
    private void expandRecommend() {
        isExpandRecommend = true;
        // Always animates from 0 up to the full recommendHeight.
        ValueAnimator va = ValueAnimator.ofInt(0, recommendHeight);
        va.setDuration(350);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) harvest5_user_center_recommend_layout.getLayoutParams();
                layoutParams.height = curValue;
                harvest5_user_center_recommend_layout.setLayoutParams(layoutParams);
            }
        });
        va.start();
        openRecommendIcon(true);
    }

    /**
     * 展开关闭的旋转动画
     */
    private void openRecommendIcon(final boolean open) {
        // Each call rotates the arrow from 0° to 180°, whatever its current rotation; the drawable
        // changes to the expand or close icon only when the rotation ends.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(harvest5_user_center_expand_recommend_iv, "rotation", 0f, 180f);
        rotationAnimator.setDuration(350);
        rotationAnimator.setRepeatCount(0);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (open) {
                    ThemeUtil.setImageResource(harvest5_user_center_expand_recommend_iv, R.drawable.harvest_expand_icon);
                } else {
                    ThemeUtil.setImageResource(harvest5_user_center_expand_recommend_iv, R.drawable.harvest_close_icon);
                }
            }
        });
        rotationAnimator.start();
    }

    /**
     * 获取订阅详情的内容
     */
    private void getSubscribeDetail() {
        // The URL is the configured getSecondSubscribe base, then "/", then the subscription id.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "getSecondSubscribe", "") + "/" + subscribeId);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Takes the bean from the "data" object; a parse error is caught, and
                    // subscribeBean keeps its previous value.
                    subscribeBean = Harvest5JsonUtil.getSubscribe(json.optJSONObject("data"));
                    setDataToView(subscribeBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The recommend list is requested after the detail on both success and error, so
                // that sort_id from the detail can be used when it is available.
                getRecommendList();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                getRecommendList();
            }
        });
    }

    private void getModuleStyleData() {
        // The module grid is loaded only when subscribeDetailShowModule is on; otherwise it is
        // hidden at once.
        if (subscribeDetailShowModule) {
            String getUrl = ConfigureUtils.getMultiValue(api_data, "subscribe_detail_module_list", "");
            // site_id is appended with "&", so the configured URL is expected to already hold a
            // query string.
            String url = ConfigureUtils.getUrl(getUrl) + "&site_id=" + subscribeId;
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    try {
                        ArrayList<NewsBean> list = Harvest5JsonUtil.getNewsListOfModule(json);
                        // An empty or null module list hides the grid and stops here.
                        if (list == null || list.size() == 0) {
                            Util.setVisibility(ll_grid_view, View.GONE);
                            return;
                        }
                        // If no module view is produced for this module data, the grid's
                        // visibility is left unchanged.
                        CompModuleBase mCompModule = CompUtil.getCompModule(mContext, module_data);
                        if (mCompModule != null && ll_grid_view != null && list != null && list.size() > 0) {
                            Util.setVisibility(ll_grid_view, View.VISIBLE);
                            ll_grid_view.removeAllViews();
                            ll_grid_view.addView(mCompModule);
                            // The component reports whether it ended up empty; only an empty
                            // result hides the grid.
                            mCompModule.initData(list, new CompModuleBase.INavigatorListener() {
                                @Override
                                public void handleCompModuleView(boolean isEmpty) {
                                    if (isEmpty) {
                                        Util.setVisibility(ll_grid_view, View.GONE);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // A parse or build error hides the grid instead of showing it half-filled.
                        Util.setVisibility(ll_grid_view, View.GONE);
                        e.printStackTrace();
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String message) {
                    Util.setVisibility(ll_grid_view, View.GONE);
                }
            });
        } else {
            Util.setVisibility(ll_grid_view, View.GONE);
        }
    }

    /**
     * 展示数据
     */
    private void setDataToView(final SubscribeBean subscribeBean) {
        // Called from the detail response; a null parse result leaves the header as it was.
        if (subscribeBean == null) {
            return;
        }
        this.type_id = subscribeBean.getType_id();

        // Corner radius is the configured fraction of the 51dp avatar size.
        harvest5_user_center_riv.setCornerRadius(Util.dip2px(harvestDetailIconCorner * 51));
        ImageLoaderUtil.loadingImg(mContext, subscribeBean.getIndexpic(), harvest5_user_center_riv, ImageLoaderUtil.default_avatar, SizeUtils.dp2px(51), SizeUtils.dp2px(51));
        // Without a background URL the bundled header image is used; with one, that image is also
        // the placeholder while the URL loads.
        if (Util.isEmpty(subscribeBean.getBackground())) {
            harvest5_user_center_header_bg.setBackgroundResource(R.drawable.harvest_user_center_bg);
        } else {
            ImageLoaderUtil.loadingImg(mContext, subscribeBean.getBackground(), harvest5_user_center_header_bg, R.drawable.harvest_user_center_bg, Variable.WIDTH, Util.toDip(250));
        }
        harvest5_user_center_name_tv.setTextColor(topViewTitleColor);
        // Name size comes from configuration and defaults to 15sp.
        int userNameSize = ConfigureUtils.getMultiNum(module_data, "attrs/harvestNameTextSize", 15);
        harvest5_user_center_name_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, userNameSize);
        Util.setTextView(harvest5_user_center_name_tv, subscribeBean.getName());
        Util.setTextView(harvest5_user_center_brief_tv, subscribeBean.getBrief());
        // The arrow shows only in the drop-down style and only for a non-empty brief; the pre-draw
        // listener may hide it again.
        Util.setVisibility(harvest5_user_center_brief_iv, (showBriefStyle == 0 && !TextUtils.isEmpty(subscribeBean.getBrief())) ? View.VISIBLE : View.GONE);

        // Runs before a draw, once the brief has been laid out, so the real line count is known. A
        // brief with more than defaultLines lines is cut to fit and the listener removes itself;
        // for a short brief it stays registered and runs again on later draws.
        harvest5_user_center_brief_tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Line count of the full brief as it was set just above.
                int lineCount = harvest5_user_center_brief_tv.getLineCount();
                if (lineCount <= defaultLines) {
                    harvest5_user_center_brief_tv.setClickable(false);
                    Util.setVisibility(harvest5_user_center_brief_iv, View.GONE);
                } else {
                    // Six tab characters are appended after the brief. Offsets from the layout
                    // still match, because the prefix of the text does not change.
                    brief = subscribeBean.getBrief() + "\t\t\t\t\t\t";
                    lineCountBrief = lineCount;
                    lineHeightBrief = harvest5_user_center_brief_tv.getLineHeight();
                    harvest5_user_center_brief_tv.setMaxLines(defaultLines);
                    Layout layout = harvest5_user_center_brief_tv.getLayout();
                    // The layout can be null before the view has been measured; the text is then
                    // left uncut.
                    if (layout != null) {
                        // End offset of the last visible line (line index defaultLines - 1 = 1).
                        // For example, if the second line ends at offset 41, briefSub is
                        // brief.substring(0, 39), dropping two characters.
                        int len = layout.getLineEnd(defaultLines - 1);
                        briefSub = brief.substring(0, len - 2);
                        harvest5_user_center_brief_tv.setText(briefSub);
                    }
                    harvest5_user_center_brief_iv.setClickable(true);
                    // The expand arrow is shown only in the drop-down style; the dialog style
                    // opens from a tap on the text.
                    Util.setVisibility(harvest5_user_center_brief_iv, showBriefStyle == DROP_DOWN_BRIEF ? View.VISIBLE : View.GONE);
                    // Removed here so that setting briefSub, which triggers another layout and
                    // draw, does not measure and cut the text again.
                    harvest5_user_center_brief_tv.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets the current draw go ahead.
                return true;
            }
        });

        // Subscribe and join labels are set once the header content is in place.
        showSubscribeView(subscribeBean);
    }

    private void showDialogBrief(String content) {
        // A new popup is built on every tap; the field keeps only the latest one, which the close
        // button dismisses.
        View popView = getLayoutInflater().inflate(R.layout.harvest5_layout_popup, null);
        smartPopupWindow = Harvest5SmartPopupWindow.Builder
                .build(this, popView)
                .setOutsideTouchDismissLisener(new Harvest5PopWindowDismissLisener() {
                    @Override
                    public void disMisss() {

                    }
                })
                .createPopupWindow();
        // Anchored to the brief text view.
        smartPopupWindow.showAtAnchorView(harvest5_user_center_brief_tv, 2, 0);
        ImageView iv_close = (ImageView) popView.findViewById(R.id.iv_close);
        TextView tv_content = (TextView) popView.findViewById(R.id.tv_content);
        tv_content.setText(content);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Guards the dismiss in case the field has not been assigned.
                if (smartPopupWindow != null) {
                    smartPopupWindow.dismiss();
                }
            }
        });
    }

    private void showSubscribeView(SubscribeBean subscribeBean) {
        // Counts as subscribed when is_subscribe is non-empty and not "0": "1" shows the
        // subscribed label, while null, "" or "0" show the unsubscribe-state label. Both the
        // header button and the compact bar button get the same text.
        if (!TextUtils.equals("0", subscribeBean.getIs_subscribe()) && !Util.isEmpty(subscribeBean.getIs_subscribe())) {
            Util.setTextView(harvest5_user_center_subscribe_tv, TextUtils.isEmpty(subscribedCopy) ? ResourceUtils.getString(R.string.harvest_subscribe) : subscribedCopy);
            Util.setTextView(subscribeMenu, TextUtils.isEmpty(subscribedCopy) ? ResourceUtils.getString(R.string.harvest_subscribe) : subscribedCopy);
        } else {
            Util.setTextView(harvest5_user_center_subscribe_tv, (TextUtils.isEmpty(subscriptionCopy) ? ResourceUtils.getString(R.string.harvest_unsubscribe) : subscriptionCopy));
            Util.setTextView(subscribeMenu, (TextUtils.isEmpty(subscriptionCopy) ? ResourceUtils.getString(R.string.harvest_unsubscribe) : subscriptionCopy));
        }
        // Same rule for membership: any non-empty value other than "0" shows the added label.
        if (!TextUtils.equals("0", subscribeBean.getIs_member()) && !Util.isEmpty(subscribeBean.getIs_member())) {
            Util.setTextView(harvest5_user_center_add_tv, getResources().getString(R.string.harvest_add));
        } else {
            Util.setTextView(harvest5_user_center_add_tv, getResources().getString(R.string.harvest_unadd));
        }

    }

    /***
     * 获取推荐列表
     */
    private void getRecommendList() {
        // sort_id is added when the detail supplied one, and except_site_id is added so that the
        // current subscription is left out of its own recommendations.
        Map<String, String> map = new HashMap<>();
        if (subscribeBean != null && !Util.isEmpty(subscribeBean.getSort_id())) {
            map.put("sort_id", subscribeBean.getSort_id());
        }
        if (!Util.isEmpty(subscribeId)) {
            map.put("except_site_id", subscribeId);
        }
        // The built URL is also the cache key for reading and saving the list.
        final String urlStr = ModHarvestApi.getSubscribeIndex(api_data, map);
        try {
            // Cached data for the same URL fills the adapter at once, before the network reply;
            // this path does not change the panel's visibility.
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, urlStr);
            if (dbListBean != null) {
                String data = dbListBean.getData();
                // The current id is passed to the parser along with the data.
                ArrayList<SubscribeBean> subscribeList = Harvest5JsonUtil.getSubscribeList(data, subscribeId);
                if (subscribeList != null && subscribeList.size() > 0) {
                    recommendSubscribeListAdapter.clearData();
                    recommendSubscribeListAdapter.appendData(subscribeList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mDataRequestUtil.request(urlStr, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    ArrayList<SubscribeBean> subscribeList = Harvest5JsonUtil.getSubscribeList(json, subscribeId);
                    // The fresh response is saved under the URL so that the next visit can show it
                    // straight away.
                    Util.save(fdb, DBListBean.class, json, urlStr);
                    // The adapter is cleared before the checks below, so in the hidden case it
                    // ends up empty.
                    recommendSubscribeListAdapter.clearData();
                    // The panel shows only with a non-empty list, a visible subscribe button, and
                    // join mode off; the return skips the hide steps below.
                    if (subscribeList != null && subscribeList.size() > 0 && is_show_subscribe_btn && !showJoinMember) {
                        Util.setVisibility(harvest5_user_center_recommend_layout, View.VISIBLE);
                        if (is_show_subscribe_btn) {
                            Util.setVisibility(harvest5_user_center_expand_recommend_iv, View.VISIBLE);
                        } else {
                            Util.setVisibility(harvest5_user_center_expand_recommend_iv, View.GONE);
                        }
                        recommendSubscribeListAdapter.appendData(subscribeList);
                        return;
                    }
                    // Any other outcome hides the panel and its arrow.
                    Util.setVisibility(harvest5_user_center_recommend_layout, View.GONE);
                    Util.setVisibility(harvest5_user_center_expand_recommend_iv, View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // A request failure hides the panel even if cached items were shown.
                Util.setVisibility(harvest5_user_center_recommend_layout, View.GONE);
                Util.setVisibility(harvest5_user_center_expand_recommend_iv, View.GONE);
            }
        });
    }

    private void getColumnList() {
        // site_id is sent only when an id was supplied.
        Map<String, String> params = new HashMap<>();
        if (!Util.isEmpty(subscribeId)) {
            params.put("site_id", subscribeId);
        }
        final String url = ModHarvestApi.getSubscribeChildColumns(api_data, params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    ArrayList<Harvest5ColumnBean> list = Harvest5JsonUtil.getColumnBeanList(json);
                    Util.save(fdb, DBListBean.class, json, url);
                    // A non-empty column list builds the tabs and pages and swaps the empty
                    // placeholder for the pager.
                    if (list != null && list.size() > 0) {
                        initTabMagicIndicator(list);
                        initFragment(list);
                        Util.setVisibility(harvest5_user_center_view_pager, View.VISIBLE);
                        Util.setVisibility(harvest5_user_center_magic_indicator_line_view, View.VISIBLE);
                        Util.setVisibility(harvest5_user_center_view_pager_empty, View.GONE);
                    } else {
                        Util.setVisibility(harvest5_user_center_view_pager, View.GONE);
                        Util.setVisibility(harvest5_user_center_magic_indicator_line_view, View.GONE);
                        Util.setVisibility(harvest5_user_center_view_pager_empty, View.VISIBLE);
                    }

                    // The tab bar shows only for two or more columns; a single column shows its
                    // page without tabs.
                    if (list != null && list.size() > 1) {
                        Util.setVisibility(harvest5_user_center_tab_layout, View.VISIBLE);
                    } else {
                        Util.setVisibility(harvest5_user_center_tab_layout, View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The content layout is shown after the column reply whether or not parsing
                // succeeded.
                showContentView(false, content_layout);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // On failure tabs, pager and indicator line are hidden, and the empty placeholder
                // is not switched on.
                Util.setVisibility(harvest5_user_center_tab_layout, View.GONE);
                Util.setVisibility(harvest5_user_center_view_pager, View.GONE);
                Util.setVisibility(harvest5_user_center_magic_indicator_line_view, View.GONE);
                showContentView(false, content_layout);
            }
        });
    }

    /**
     * init fragment list
     */
    private void initFragment(ArrayList columns) {

        // One fragment per column, in list order, so fragment i lines up with tag i from
        // initTagBeans.
        List<Fragment> mFragments = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            final Harvest5ColumnBean columnData = (Harvest5ColumnBean) columns.get(i);
            // Columns whose ext_type is "matrix" get a matrix fragment keyed by site and type; all
            // other columns get a content fragment keyed by column id.
            if (TextUtils.equals("matrix", columnData.getExt_type())) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("site_id", subscribeId);
                bundle.putString("type_id", type_id);
                bundle.putInt("columnPosition", i);
                ModHarvestStyle5MatrixFragment matrixFragment = new ModHarvestStyle5MatrixFragment();
                matrixFragment.setArguments(bundle);
                mFragments.add(matrixFragment);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("column_id", columnData.getId());
                bundle.putString("site_id", subscribeId);
                // Adds platformType "plus" when the module sign contains "_plus".
                if (sign.contains("_plus")) {
                    bundle.putString("platformType", "plus");
                }
                // the column list may arrive before the subscribe detail
                if (subscribeBean != null) {
                    bundle.putBoolean("is_subscribe", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
                }
                // Each fragment receives its own index, the same value that goSubscribeAction
                // sends as columnPosition.
                bundle.putInt("columnPosition", i);
                ModHarvestStyle5ContentFragment contentFragment = new ModHarvestStyle5ContentFragment();
                contentFragment.setArguments(bundle);
                mFragments.add(contentFragment);
            }
        }

        ModHarvestStyle5FragmentAdapter mFragmentPagerAdapter = new ModHarvestStyle5FragmentAdapter(getSupportFragmentManager(), mFragments);
        harvest5_user_center_view_pager.setAdapter(mFragmentPagerAdapter);
        // The offscreen limit is set to the page count, so every page is kept alive once created.
        harvest5_user_center_view_pager.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Sent after a subscribe change, whether made on this screen or elsewhere. It updates the
        // header when the id is this subscription's, then sets the flag on any recommend card with
        // the same site id.
        if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle bundle = (Bundle) event.object;
                String id = bundle.getString("id", "");
                boolean isSubscribe = bundle.getBoolean("isSubsbried");
                if (TextUtils.equals(id, subscribeId)) {
                    subscribeBean.setIs_subscribe(isSubscribe ? "1" : "0");
                    showSubscribeView(subscribeBean);
                }

                if (recommendSubscribeListAdapter != null && recommendSubscribeListAdapter.getItems() != null) {
                    for (int i = 0; i < recommendSubscribeListAdapter.getItems().size(); i++) {
                        SubscribeBean recommendBean = (SubscribeBean) recommendSubscribeListAdapter.getItems().get(i);
                        if (TextUtils.equals(id, recommendBean.getSite_id())) {
                            recommendBean.setIs_subscribe(isSubscribe ? "1" : "0");
                        }
                    }
                    // Every card is rebound with the "notifyChange" payload so that the adapter
                    // can update the subscribe state alone.
                    recommendSubscribeListAdapter.notifyItemRangeChanged(0, recommendSubscribeListAdapter.getItemCount(), "notifyChange");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (EventUtil.isEvent(event, "content_footer_subscribe_sign", "content_footer_subscribe_action")) {
            goSubscribeAction(true);
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action)) {
            refreshAllData();
        }
    }

    //注册订阅更新的时间
    private long lastLoadTimestamp = 0;

    /**
     * 根据订阅缓存刷新订阅状态
     */
    private void refreshAllData() {
        // Runs at most once per value of the shared refresh timestamp; lastLoadTimestamp is set
        // only when the recommend adapter has items.
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }

        try {
            // States come from SubscribeActionUtil.subscribeMap; an id missing from the map counts
            // as not subscribed ("0").
            Boolean isSubscribed = SubscribeActionUtil.subscribeMap.get(subscribeId);
            subscribeBean.setIs_subscribe(isSubscribed != null && isSubscribed ? "1" : "0");
            showSubscribeView(subscribeBean);

            if (recommendSubscribeListAdapter != null && recommendSubscribeListAdapter.getItems() != null) {
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int num = recommendSubscribeListAdapter.getItems().size();
                for (int i = 0; i < num; i++) {
                    SubscribeBean recommendBean = (SubscribeBean) recommendSubscribeListAdapter.getItems().get(i);
                    // Cards without a site id keep their current state.
                    if (!TextUtils.isEmpty(recommendBean.getSite_id())) {
                        Boolean isRecomSubscribed = SubscribeActionUtil.subscribeMap.get(recommendBean.getSite_id());
                        recommendBean.setIs_subscribe(isRecomSubscribed != null && isRecomSubscribed ? "1" : "0");
                    }
                }
                recommendSubscribeListAdapter.notifyItemRangeChanged(0, recommendSubscribeListAdapter.getItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            // Any failure here, such as detail not yet loaded, falls back to requesting the detail
            // again.
            getSubscribeDetail();
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so no event reaches this activity after it is
        // destroyed.
        EventUtil.getInstance().unregister(this);
    }
}
