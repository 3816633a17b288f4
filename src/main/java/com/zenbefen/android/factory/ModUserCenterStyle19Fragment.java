/*
 * Builds a user-center screen with a parallax header, an action bar that starts transparent and
 * fades in as the content scrolls, and a vertical stack of menu blocks built from a module list.
 * The header shows the avatar, account name, coin count, and follow and fan counts. initViews
 * reads configuration from module_data into fields, binds the views, installs listeners, and
 * registers a minute-tick receiver that re-runs onResume. It then loads the menu list first from
 * the local cache and then from the network. setUserData fills the header from a UserBean and
 * starts a forum-info request that decides which follow and fan counters are shown. setOnResume
 * switches between the logged-in and logged-out header depending on whether
 * Variable.SETTING_USER_TOKEN is empty.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.UserItem2Adapter;
import com.zenbefen.android.factory.adapter.UserItem3Adapter;
import com.zenbefen.android.factory.bean.BoardBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.User19CommunityForumBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.json.User19JsonUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.receiver.TimeTickReceiver;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserCenterDataUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.List;

import net.appkraft.parallax.ParallaxScrollView;

import org.json.JSONObject;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * Holds view references and configuration values read once in initViews. The header setters,
 * listeners and menu-block builders all write into views found by assignViews, so assignViews must
 * run before any of them.
 */
public class ModUserCenterStyle19Fragment extends ModUserCenterBaseFragement {

    /**
     * These fields are reassigned every time a type 2 or type 3 block is built, so each refers
     * only to the last block of its kind.
     */
    private NoScrollGridView gridView2, gridView3;
    private CircleImageView head_img;
    private CircleImageView head_status_img;
    private TextView login19_account;
    private TextView trends_care, trends_care_num, trends_fans, trends_fans_num;
    private LinearLayout web_layout, edit_layout;
    private LinearLayout user19_jinbi_layout;
    /**
     * Defaults come from initViews: follow and fan counters default off, the coin feature defaults
     * on.
     */
    private boolean showFollowsOrFans;
    private boolean showIntegralFunction;
    private String user_jifen_text;
    private int headImgBorderColor;
    /**
     * Menu list parsed from the local cache. It is reused when the network request fails, and
     * stays null when the cache is empty; setMenuItemData then returns without drawing.
     */
    private List<BoardBean> dataFromDB;
    private TextView user19_jinbi_text;
    private ImageView user19_jinbi;
    private TextView user19_jinbi_num;
    private String jifenCustomLink;
    private String signCustomLink;
    /**
     * Column count for type 2 grids, read from attrs/eachRowNumber with a default of 3.
     */
    private int eachRowNumber;
    private TextView checktv;

    private UserSettingUtil settingUtil;
    private SkinCompatLinearLayout layout_5;
    private ParallaxScrollView content_layout;
    private boolean showMsgNotice;
    private ImageView avatar_bg_iv;
    private ImageView login19_edit;

    /**
     * Static, so it is shared by every instance. It is only overwritten when the user's credit1 is
     * non-empty, so it keeps the last known value otherwise.
     */
    public static String userJiFen = "0";
    private TextView message_num;

    private String mCommunityModuleSign;
    private int topTextColor;
    private User19CommunityForumBean mCommunityBean;
    /**
     * Already in pixels, converted from the configured dp value (default 22) by SizeUtils.dp2px.
     */
    private int userModuleIconSize;
    private int navBarBackground;
    private TimeTickReceiver mTimeTickReceiver;
    /**
     * Sign-in state parsed from the user bean, where 0 means not yet signed. It is handed to
     * settingUtil.goCheckIn.
     */
    private int isSign;

    @Override
    void initViews(LayoutInflater inflater) {
        // Adds bottom padding of menuHight plus 10, converted through Util.toDip.
        mContentView = inflater.inflate(R.layout.user19_mian_layout, null);
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHight + 10));
        // Configuration must be read before assignViews, because assignViews applies
        // headImgBorderColor, showIntegralFunction and topTextColor.
        eachRowNumber = ConfigureUtils.getMultiNum(module_data, "attrs/eachRowNumber", 3);
        jifenCustomLink = ConfigureUtils.getMultiValue(module_data, "attrs/jifenCustomLink", "");
        mCommunityModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/communityModuleSign", "");
        showFollowsOrFans = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showFollowsOrFans", "0"));
        showIntegralFunction = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showIntegralFunction", "1"));
        user_jifen_text = ConfigureUtils.getMultiValue(module_data, "attrs/user_jifen_text", "赚金币兑大礼");
        signCustomLink = ConfigureUtils.getMultiValue(module_data, "attrs/signCustomLink", "");
        topTextColor = ConfigureUtils.getMultiColor(module_data, "attrs/top_text_color", "#ffffff");
        headImgBorderColor = ConfigureUtils.getMultiColor(module_data, "attrs/headImgBorderColor", "#FFB2AE");
        userModuleIconSize = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/userModuleIconSize", 22));
        showMsgNotice = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showMsgNotice", "1"));//是否显示消息
        // Order matters: setListeners and the menu loading both use views found by assignViews.
        // settingUtil must exist before any listener can call it.
        assignViews();
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        setListeners();
        // The receiver registered here is only released in onDestroy.
        registerTimeTickReceiver();
        getMenuFrameWebContentDataFromDB();
        // This registration is undone in onDestroyOptionsMenu, not in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
    }

    private void assignViews() {
        content_layout = (ParallaxScrollView) mContentView.findViewById(R.id.content_layout);
        avatar_bg_iv = (ImageView) mContentView.findViewById(R.id.user19_avatar_bg_iv);
        head_img = (CircleImageView) mContentView.findViewById(R.id.user19_center_head_img);
        head_status_img = (CircleImageView) mContentView.findViewById(R.id.user19_center_head_status_img);
        login19_account = (TextView) mContentView.findViewById(R.id.login19_account);
        edit_layout = (LinearLayout) mContentView.findViewById(R.id.login19_edit_layout);
        login19_edit = (ImageView) mContentView.findViewById(R.id.login19_edit);
        user19_jinbi_text = (TextView) mContentView.findViewById(R.id.user19_jinbi_text);
        user19_jinbi_layout = (LinearLayout) mContentView.findViewById(R.id.user19_jinbi_layout);
        user19_jinbi = (ImageView) mContentView.findViewById(R.id.user19_jinbi);
        user19_jinbi_num = (TextView) mContentView.findViewById(R.id.user19_jinbi_num);
        trends_care = (TextView) mContentView.findViewById(R.id.trends_care);
        trends_care_num = (TextView) mContentView.findViewById(R.id.trends_care_num);
        trends_fans = (TextView) mContentView.findViewById(R.id.trends_fans);
        trends_fans_num = (TextView) mContentView.findViewById(R.id.trends_fans_num);
        web_layout = (LinearLayout) mContentView.findViewById(R.id.web_layout);
        content_layout.setImageViewToParallax(avatar_bg_iv);
        head_img.setBorderWidth(Util.toDip(3));
        head_img.setBorderColor(headImgBorderColor);
        head_status_img.setBorderWidth(Util.toDip(3));
        head_status_img.setBorderColor(headImgBorderColor);
        if (!showIntegralFunction) {
            Util.setVisibility(user19_jinbi, View.GONE);
            Util.setVisibility(user19_jinbi_num, View.GONE);
        } else {
            Util.setVisibility(user19_jinbi, View.VISIBLE);
            Util.setVisibility(user19_jinbi_num, View.VISIBLE);
        }
        resetTopTextColor(login19_account);
        resetTopTextColor(user19_jinbi_text);
        resetTopTextColor(trends_care);
        resetTopTextColor(trends_care_num);
        resetTopTextColor(trends_fans);
        resetTopTextColor(trends_fans_num);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Strips the default bar so it starts fully transparent. The scroll listener installed in
        // setListeners later tints it with navBarBackground.
        actionBar.setHide_actionBar(true);
        actionBar.setBackgroundColor(0);
        actionBar.hideDivider();
        actionBar.removeTitleViews();
        actionBar.removeLeftView(-2);
        navBarBackground = ModuleData.getNavBarBackground(module_data);
        View menu = LayoutInflater.from(mContext).inflate(R.layout.user19_actionbar_right_view, null);
        // Id 106 has no case in onMenuClick; the children of this right-side view carry their own
        // click listeners instead. Ids 107 and 108 are handled in onMenuClick.
        actionBar.addMenu(106, menu, false);
        FrameLayout message_layout = (FrameLayout) menu.findViewById(R.id.message_layout);
        message_num = (TextView) menu.findViewById(R.id.message_num);
        ImageView user19_setting = (ImageView) menu.findViewById(R.id.user19_setting);
        ImageView user19_scan = (ImageView) menu.findViewById(R.id.user19_scan);

        Util.setVisibility(user19_scan, show_qrcode ? View.VISIBLE : View.GONE);
        user19_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Go2Util.gotoEWM(mContext);
            }
        });

        if (showMsgNotice) {
            Util.setVisibility(message_layout, View.VISIBLE);
            message_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Without a token the user is sent to login, with the current activity's class
                    // name passed along, and no message screen opens.
                    if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), null);
                        return;
                    }
                    // The isNewMsgNotice flag is read from module_data on every click rather than
                    // cached, and picks between the two message screens.
                    if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isNewMsgNotice", "0"))) {//是否开启新版 消息中心样式
                        Go2Util.startDetailActivity(mContext, sign, "UserCenterMessageStyle2", null, null);
                    } else {
                        Go2Util.startDetailActivity(mContext, sign, "UserMessage", null, null);
                    }
                }
            });
        } else {
            Util.setVisibility(message_layout, View.GONE);
        }

        user19_setting.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.startDetailActivity(mContext, sign, "SettingForCZ", null, null);
            }
        });

        View leftMenu = LayoutInflater.from(mContext).inflate(R.layout.user19_actionbar_left_view, null);
        checktv = (TextView) leftMenu.findViewById(R.id.user19_check_tv);
        resetTopTextColor(checktv);

        ImageView leftImg = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, leftImg, R.drawable.user19_back_icon);
        leftImg.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(40), Util.toDip(40)));
        int p = Util.toDip(9);
        leftImg.setPadding(p, p, p, p);
        // The back button is only added when module_data is null, when sign belongs to a "more"
        // module, or when attrs/tabar_navi is true.
        if (module_data == null || ConfigureUtils.isMoreModule(sign) || ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/tabar_navi", "0"))) {//更多页跳转过来
            actionBar.addLeftView(108, leftImg, false);
        }
        // The sign-in view is only added when the coin feature is on, so menu id 107 can only
        // arrive in that case.
        if (showIntegralFunction)
            actionBar.addLeftView(107, leftMenu, false);

    }

    /**
     * Applies the configured top_text_color, whose default is white, to header and action-bar
     * texts.
     */
    private void resetTopTextColor(TextView textView) {
        try {
            textView.setTextColor(topTextColor);
        } catch (Exception e) {
            textView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        switch (menuId) {
            case 107:
                // With no custom link, the built-in check-in flow runs with the current isSign,
                // and its callback re-runs onResume to refresh the header. A custom link opens
                // only for a logged-in user; otherwise the login screen opens.
                if (TextUtils.isEmpty(signCustomLink)) {
                    settingUtil.goCheckIn(isSign, null, new UserSettingUtil.CheckInActionListener() {
                        @Override
                        public void checkInAction() {
                            onResume();
                        }
                    });
                } else {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        Go2Util.goLoginActivity(mContext, sign);
                    } else {
                        Go2Util.goTo(mContext, "", signCustomLink, "", null);
                    }
                }
                break;
            case 108:
                // Id 108 is the back image added in initActionBar.
                goBack();
                break;
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Editing profile info needs both a token and a loaded dataBean; if either is
                // missing, the login screen opens instead. The avatar click below follows the same
                // rule.
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && dataBean != null) {
                    settingUtil.goUpdateInfoNew(dataBean, dataBean.getType());
                } else {
                    Go2Util.goLoginActivity(mContext, sign);
                }
            }
        });
        head_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && dataBean != null) {
                    settingUtil.goUpdateInfoNew(dataBean, dataBean.getType());
                } else {
                    Go2Util.goLoginActivity(mContext, sign);
                }
            }
        });
        user19_jinbi.setOnClickListener(jifenOnClickListener);
        user19_jinbi_num.setOnClickListener(jifenOnClickListener);
        trends_care.setOnClickListener(guanzhuOnClickListener);
        trends_care_num.setOnClickListener(guanzhuOnClickListener);
        trends_fans.setOnClickListener(fensiOnClickListener);
        trends_fans_num.setOnClickListener(fensiOnClickListener);
        content_layout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Converts scroll distance into a bar opacity clamped to the range 0 to 1 over 50
                // dp. For example, if Util.dip2px(50) is 150 and scrollY is 75, then a is 0.5 and
                // alpha is 127.
                totalDy = content_layout.getScrollY();
                float a = 1.0f * totalDy / Util.dip2px(50);
                if (a > 1f) {
                    a = 1f;
                }
                if (a < 0) {
                    a = 0f;
                }
                // Below full opacity, the bar is repainted on every scroll event. At full opacity,
                // flag makes the opaque colours get set only once until the user scrolls back up.
                if (a != 1f) {
                    flag = false;
                    if (a == 0) {
                        actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
                        // Title colour is fully transparent at the top, white with the same alpha
                        // in between, and -1 (opaque white) once fully scrolled.
                        actionBar.setTitleColor(0);
                    } else {
                        int alpha = (int) (a * 255);
                        actionBar.setBackgroundColor(ColorUtil.changeAlpha(navBarBackground, alpha));
                        actionBar.setTitleColor(Color.argb(alpha, 255, 255, 255));
                    }
                } else {
                    if (!flag) {
                        flag = true;
                        actionBar.setBackgroundColor(navBarBackground);
                        actionBar.setTitleColor(-1);
                    }
                }
            }
        });
    }

    /**
     * True once the bar has been painted fully opaque; it is cleared whenever opacity drops below
     * 1.
     */
    private boolean flag;
    private int totalDy;

    OnClickEffectiveListener jifenOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // With no configured jifenCustomLink, the built-in "jifen" target under this module's
            // sign opens. Otherwise the custom link opens with the sign passed through
            // Go2Util.join.
            if (TextUtils.isEmpty(jifenCustomLink)) {
                Go2Util.goTo(mContext, sign, "jifen", "", null);
            } else {
                Go2Util.goTo(mContext, Go2Util.join(sign, "", null), jifenCustomLink, "", null);
            }
        }
    };

    OnClickEffectiveListener guanzhuOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Builds a route of the form
            // "<communityModuleSign>/ModCommunityStyle3Anchor?user_id=<id>&listType=<follow>". The
            // fans listener below differs only in listType.
            Go2Util.goTo(mContext,
                    mCommunityModuleSign + "/" + "ModCommunityStyle3Anchor" + "?" + "user_id" + "=" + Variable.SETTING_USER_ID + "&" + "listType" + "=" + Constants.follow, "", "", null);


        }
    };

    OnClickEffectiveListener fensiOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            Go2Util.goTo(mContext,
                    mCommunityModuleSign + "/" + "ModCommunityStyle3Anchor" + "?" + "user_id" + "=" + Variable.SETTING_USER_ID + "&" + "listType" + "=" + Constants.fans, "", "", null);

        }
    };

    /**
     * Cache first, network second: cached blocks are drawn at once, and a valid network result
     * later replaces them, since setMenuItemData clears web_layout.
     */
    private void getMenuFrameWebContentDataFromDB() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/moduleList");
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        // Only parses when a cache row exists and its data is non-empty; otherwise dataFromDB
        // keeps its previous value.
        if (dbListBean != null && !TextUtils.isEmpty(dbListBean.getData())) {
            dataFromDB = UserJsonPares.parseBoardBean(dbListBean.getData());
            setMenuItemData(dataFromDB);
        }

        getMenuFrameWebContentDataFromNet();
    }

    private void getMenuFrameWebContentDataFromNet() {
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/moduleList");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // Only responses that pass validation are cached and drawn. An invalid success
                // response leaves the blocks already shown untouched.
                if (ValidateHelper.isHogeValidData(mContext, s, false)) {
                    Util.save(fdb, DBListBean.class, s, url);
                    List<BoardBean> boardBeans = UserJsonPares.parseBoardBean(s);
                    setMenuItemData(boardBeans);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On network failure, the cached list is drawn again; when the cache was empty
                // this is null and nothing changes.
                setMenuItemData(dataFromDB);
            }
        });
    }

    private void setMenuItemData(List<BoardBean> boardBeans) {
        // Returns before clearing, so an empty or null list leaves the current blocks on screen.
        if (boardBeans == null || boardBeans.size() <= 0) {
            return;
        }

        // Blocks are rebuilt from scratch in list order, which gives the top-to-bottom order on
        // screen. Null entries are skipped.
        web_layout.removeAllViews();
        for (int i = 0; i < boardBeans.size(); i++) {
            BoardBean boardBean = boardBeans.get(i);

            if (boardBean == null) {
                continue;
            }
            List<ModuleBean> mMenuFrameWebContentData = boardBean.getModuleBeanList();
            String cssid = boardBean.getCssid();
            // cssid selects the block style: icon row, configurable grid, two-column grid, or
            // banner image. Any other value draws nothing.
            switch (cssid) {
                case "1":
                    setMenuItemDataType1(mMenuFrameWebContentData);
                    break;
                case "2":
                    setMenuItemDataType2(mMenuFrameWebContentData);
                    break;
                case "3":
                    setMenuItemDataType3(mMenuFrameWebContentData);
                    break;
                case "4":
                    setMenuItemDataType4(mMenuFrameWebContentData);
                    break;
            }
        }
    }

    private void setMenuItemDataType1(List<ModuleBean> mMenuFrameWebContentData) {
        if (mMenuFrameWebContentData == null || mMenuFrameWebContentData.size() <= 0) {
            return;
        }

        // A new row is created for each type 1 block, so layout_5 only refers to the latest one.
        layout_5 = new SkinCompatLinearLayout(mContext);
        layout_5.setBackgroundResource(R.drawable.user19_item_bg);
        layout_5.setGravity(Gravity.CENTER);
        layout_5.setOrientation(SkinCompatLinearLayout.HORIZONTAL);
        // Row width is the screen width minus 30 converted units. Row height is 96 when icons are
        // larger than 22 dp, otherwise 84, both passed through Util.toDip.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Variable.WIDTH - Util.toDip(30), Util.toDip(userModuleIconSize > SizeUtils.dp2px(22) ? 96 : 84));
        layout_5.setLayoutParams(params);
        for (ModuleBean bean : mMenuFrameWebContentData) {
            View item1 = LayoutInflater.from(mContext).inflate(R.layout.user19_item1, null);
            ImageView mine_web_item1_img = (ImageView) item1.findViewById(R.id.mine_web_item1_img);
            TextView mine_web_item1_name = (TextView) item1.findViewById(R.id.mine_web_item1_name);
            RelativeLayout mine_web_item1 = (RelativeLayout) item1.findViewById(R.id.mine_web_item1);
            if (mine_web_item1.getLayoutParams() != null)
                mine_web_item1.getLayoutParams().width = mMenuFrameWebContentData.size() > 2 ? (Variable.WIDTH - Util.toDip(30)) / (mMenuFrameWebContentData.size()) : (Variable.WIDTH - Util.toDip(30)) / 5;
            mine_web_item1_img.getLayoutParams().width = userModuleIconSize;
            mine_web_item1_img.getLayoutParams().height = userModuleIconSize;
            mine_web_item1_name.setText(bean.getName());
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), mine_web_item1_img, R.drawable.default_logo_50, userModuleIconSize, userModuleIconSize);
            layout_5.addView(item1);

            item1.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Each item's click opens that item's own outlink, captured from the loop
                    // variable.
                    goDetail(bean.getOutlink());
                }
            });

        }
        web_layout.addView(layout_5);
    }

    private void setMenuItemDataType2(final List<ModuleBean> mMenuFrameWebContentData) {
        if (mMenuFrameWebContentData == null || mMenuFrameWebContentData.size() <= 0) {
            return;
        }

        gridView2 = new NoScrollGridView(mContext);
        gridView2.setBackgroundResource(R.drawable.user19_item_bg);
        // Uses eachRowNumber columns. -2 is LayoutParams.WRAP_CONTENT, so the grid's height
        // follows its content.
        gridView2.setNumColumns(eachRowNumber);
        gridView2.setLayoutParams(getParams(-2));
        UserItem2Adapter adapter = new UserItem2Adapter(mContext, module_data, eachRowNumber);
        gridView2.setAdapter(adapter);
        adapter.appentItem(mMenuFrameWebContentData);
        web_layout.addView(gridView2);

    }

    private void setMenuItemDataType3(final List<ModuleBean> mMenuFrameWebContentData) {
        if (mMenuFrameWebContentData == null || mMenuFrameWebContentData.size() <= 0) {
            return;
        }

        gridView3 = new NoScrollGridView(mContext);
        // Type 3 always uses two columns, regardless of eachRowNumber.
        gridView3.setNumColumns(2);
        gridView3.setLayoutParams(getParams(-2));
        gridView3.setBackgroundResource(R.drawable.user19_item_bg);
        UserItem3Adapter adapter = new UserItem3Adapter(mContext);
        gridView3.setAdapter(adapter);
        adapter.appentItem(mMenuFrameWebContentData);
        web_layout.addView(gridView3);
    }

    private void setMenuItemDataType4(final List<ModuleBean> mMenuFrameWebContentData) {
        if (mMenuFrameWebContentData == null || mMenuFrameWebContentData.size() <= 0) {
            return;
        }

        // Only the first module is used as a banner; any further entries in the list are ignored.
        final ModuleBean bean = mMenuFrameWebContentData.get(0);
        RoundedImageView imageView = new RoundedImageView(mContext);
        imageView.setCornerRadius(Util.toDip(4));
        imageView.setBackgroundResource(R.drawable.user19_item_bg);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(getParams(Util.toDip(68)));
        // The image is requested at the banner's own size: row width by 68 converted units.
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), imageView, R.drawable.default_logo_50, Variable.WIDTH - Util.toDip(30), Util.toDip(68));
        web_layout.addView(imageView);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean.getOutlink());
            }
        });
    }

    private void goDetail(String link) {
        Go2Util.goTo(mContext, "", link, "", null);
    }

    /**
     * Every block shares the row width of the screen width minus 30 converted units, plus a top
     * margin of 10 converted units.
     */
    private LinearLayout.LayoutParams getParams(int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Variable.WIDTH - Util.toDip(30), height);
        params.setMargins(0, Util.toDip(10), 0, 0);
        return params;
    }

    private void getBBsUserInfo(final String member_id) {
        String getUserInfoUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/userInfo_forum_message");
        // Appends user_id to the configured forum-info URL.
        String url = getUserInfoUrl + "&" + "user_id" + "=" + member_id;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                try {
                    mCommunityBean = User19JsonUtil.getForumUserBean(info);
                    // A null bean, a parse exception or a request error all leave the counters and
                    // their visibility as they were.
                    if (mCommunityBean == null)
                        return;

                    trends_care_num.setText(mCommunityBean.getCare_num() + "");
                    trends_fans_num.setText(mCommunityBean.getFans_num() + "");
                    // An is_manager value of "1" makes the fan counter visible as well.
                    initHeadShow(TextUtils.equals("1", mCommunityBean.getIs_manager()));

                } catch (Exception e) {
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }

    private void initHeadShow(boolean isMangager) {
        // When the feature is on, managers see both follow and fan counters, and other users see
        // only the follow counter. When it is off, all four views are hidden.
        if (showFollowsOrFans) {
            if (!isMangager) {
                Util.setVisibility(trends_care_num, View.VISIBLE);
                Util.setVisibility(trends_care, View.VISIBLE);
                Util.setVisibility(trends_fans_num, View.GONE);
                Util.setVisibility(trends_fans, View.GONE);
            } else {
                Util.setVisibility(trends_care, View.VISIBLE);
                Util.setVisibility(trends_care_num, View.VISIBLE);
                Util.setVisibility(trends_fans, View.VISIBLE);
                Util.setVisibility(trends_fans_num, View.VISIBLE);
            }
        } else {
            Util.setVisibility(trends_care, View.GONE);
            Util.setVisibility(trends_fans, View.GONE);
            Util.setVisibility(trends_care_num, View.GONE);
            Util.setVisibility(trends_fans_num, View.GONE);
        }
    }

    @Override
    void setUserData(UserBean dataBean) {
        // Stored even when null, so the edit and avatar listeners then send the user to login.
        this.dataBean = dataBean;
        if (dataBean != null) {
            Variable.SETTING_USER_MOBILE = dataBean.getMobile();
            login19_account.setText(UserCenterDataUtil.getShowName(dataBean));
            // An empty credit1 blanks the shown number but leaves the static userJiFen at its
            // previous value.
            if (!TextUtils.isEmpty(dataBean.getCredit1())) {
                userJiFen = dataBean.getCredit1();
                user19_jinbi_num.setText(userJiFen);
            } else {
                user19_jinbi_num.setText("");
            }
            getBBsUserInfo(dataBean.getMember_id());
            showAvatarStatusImg(dataBean);
            // A non-numeric value becomes 0, which shows the sign-in prompt. An empty value leaves
            // both isSign and the label unchanged.
            if (!TextUtils.isEmpty(dataBean.getIsSign())) {
                try {
                    isSign = Integer.valueOf(dataBean.getIsSign());
                } catch (Exception e) {
                    isSign = 0;
                }
                if (isSign == 0) {
                    checktv.setText("点击签到");
                } else {
                    checktv.setText("已签到");
                }
            }
        }
    }

    @Override
    void setOnResume() {
        // The logged-in branch only toggles visibility and refreshes the unread badge. Name,
        // avatar and coins come from setUserData.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(login19_edit, View.VISIBLE);
            Util.setVisibility(user19_jinbi_layout, View.VISIBLE);
            Util.setVisibility(user19_jinbi_text, View.GONE);
            getMessageNum();
        } else {
            // Logged out: the header resets to prompts, the default avatar, and no review badge.
            // The coin prompt text is shown only when the coin feature is enabled.
            login19_account.setText("点击登录");
            user19_jinbi_text.setText(user_jifen_text);
            checktv.setText("点击签到");
            Util.setVisibility(login19_edit, View.GONE);
            Util.setVisibility(user19_jinbi_layout, View.GONE);
            if (showIntegralFunction) {
                Util.setVisibility(user19_jinbi_text, View.VISIBLE);
            } else {
                Util.setVisibility(user19_jinbi_text, View.GONE);
            }
            ThemeUtil.setImageResource(mContext, head_img, R.drawable.user19_icon_login_avatar_default);
            Util.setVisibility(head_status_img, View.GONE);
        }
    }

    private void showAvatarStatusImg(UserBean dataBean) {
        // avatar_status "1" with a pending image shows the under-review badge over the pending
        // image. "3" shows the failed badge over it. Anything else shows the regular avatar, or
        // the default image when there is none.
        if (dataBean.getAvatar_status().equals("1") && !TextUtils.isEmpty(dataBean.getAvatar_check())) {
            Util.setVisibility(head_status_img, View.VISIBLE);
            ThemeUtil.setImageResource(head_status_img, R.drawable.info_user_avatar_review_icon);
            ImageLoaderUtil.loadingImg(mContext, dataBean.getAvatar_check(), head_img, R.drawable.user19_icon_login_avatar_default, Util.dip2px(56), Util.dip2px(56));
        } else if (dataBean.getAvatar_status().equals("3") && !TextUtils.isEmpty(dataBean.getAvatar_check())) {
            Util.setVisibility(head_status_img, View.VISIBLE);
            ThemeUtil.setImageResource(head_status_img, R.drawable.info_user_avatar_failed);
            ImageLoaderUtil.loadingImg(mContext, dataBean.getAvatar_check(), head_img, R.drawable.user19_icon_login_avatar_default, Util.dip2px(56), Util.dip2px(56));
        } else {
            if (!TextUtils.isEmpty(dataBean.getAvatar())) {
                ImageLoaderUtil.loadingImg(mContext, dataBean.getAvatar(), head_img, R.drawable.user19_icon_login_avatar_default, Util.dip2px(56), Util.dip2px(56));
            } else {
                ThemeUtil.setImageResource(head_img, R.drawable.user19_icon_login_avatar_default);
            }
            Util.setVisibility(head_status_img, View.GONE);
        }
    }

    private void getMessageNum() {
        String unreadUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/unReadMessageNum");
        // is_merge=1 is appended to the unread-count URL.
        String url = unreadUrl + "&is_merge=1";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                // An empty body or one containing "ErrorCode" hides the badge.
                if (Util.isEmpty(info) || info.contains("ErrorCode")) {
                    Util.setVisibility(message_num, View.GONE);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(info);
                    int num = ConvertUtils.toInt(JsonUtil.parseJsonBykey(object, "unread_num"), 0);
                    if (num > 0) {
                        // The badge is capped at two digits; for example, 150 unread shows as
                        // "99".
                        if (num > 99) {
                            num = 99;
                        }
                        message_num.setText(num + "");
                        Util.setVisibility(message_num, View.VISIBLE);
                    } else {
                        Util.setVisibility(message_num, View.GONE);
                    }
                } catch (Exception e) {
                    Util.setVisibility(message_num, View.GONE);
                    e.printStackTrace();
                }

            }

        }, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTimeTickReceiver();
    }

    private void registerTimeTickReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);

        mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {
            @Override
            public void isTimeTick() {
                // ACTION_TIME_TICK fires once a minute, so the screen re-runs onResume about every
                // minute while the receiver is registered.
                onResume();
            }
        });
        mContext.registerReceiver(mTimeTickReceiver, filter);

    }

    private void unregisterTimeTickReceiver() {
        try {
            // Setting the field to null makes repeated calls do nothing. Exceptions from
            // unregistering are caught and printed.
            if (mTimeTickReceiver != null) {
                mContext.unregisterReceiver(mTimeTickReceiver);
                mTimeTickReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // Removes the login registration made at the end of initViews.
        LoginUtil.getInstance(mContext).unregister(this);
    }

}
