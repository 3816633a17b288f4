/*
 * Runs the community life page: a pull-to-refresh card list whose header holds an image slider and
 * a grid, plus an optional post button, a search entry and an agreement dialog. The first load
 * starts in onStart, which calls onLoadMore. onLoadMore first shows cached slide and list data
 * from the local store, then requests both APIs, replaces the view with the network result and
 * saves it back. The slider and grid fill containers in the header built by initHeader, so
 * initListView must run before any data arrives. The fragment registers with the login helper when
 * its view is built and unregisters in onDestroy. The agreement dialog is skipped once the running
 * app version has been stored as accepted.
 */
package com.zenbefen.android.factory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CommunityGridAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityLifeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityCardAdapter;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;
import com.lzy.okgo.utils.HttpUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataLoadListener so the list layout can call onLoadMore for its loads.
 */
public class ModCommunityStyle1LifeFragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    /**
     * Created once by initListView and added as the bottom child of the content view. onLoadMore
     * and the slide error path also use this field directly, not only the DataListView argument.
     */
    private ListViewLayout listViewLayout;
    private LinearLayout gridView_layout;
    private LinearLayout header_layout;
    private View mHeaderView;
    private DataListAdapter dataListAdapter;
    /**
     * Becomes true once the list API has answered successfully, whether or not the body parsed.
     * While it is false, each onStart schedules a fresh refresh.
     */
    private boolean dataIsInView = false;

    /**
     * Menu id of the search icon added in initActionBar and matched in onMenuClick.
     */
    public final int LIFE_SEARCH = 5;
    /**
     * Message code that the grid adapter's handler reacts to by asking the parent fragment to
     * perform its click.
     */
    public static final int STATE = 0;

    /**
     * Slide entries parsed from the cache or the network. The error path of getSlideData redraws
     * these when the request fails.
     */
    private List<CommunityBBSBean> header_items = null;
    private List<CommunityBBSBean> gridList = null;
    /**
     * Height-to-width ratio of the slider and its images. getContentView overwrites this default
     * with the configured ratio, whose own default is 0.375.
     */
    private float cardScale = 0.306f;
    /**
     * Two-element list handed to the adapter, hot posts first and good posts second. It is rebuilt
     * on each cached or network load.
     */
    private ArrayList<ArrayList<CommunityDataBean>> al = new ArrayList<>();
    private LinearLayout community1_serach_layout;
    /**
     * Read from attrs/canSearchForum in getContentView. When true, it shows the in-page search bar
     * and moves the list down 56 dp to make room for it.
     */
    private boolean canSearchForum;
    private String lifeModuleTitle;
    /**
     * 发帖
     */
    private String event_sign;
    /**
     * Like event_sign, this is read only when attrs/showPostEntry is "1". Which of the two is
     * empty decides which rows showEntrySelect shows.
     */
    private String event_vote_sign;
    /**
     * Popup offering the post types, built by initPopView. It exists only when the post entry is
     * enabled.
     */
    private PopupWindow edit_pop;
    private View edit_pop_view;
    private LinearLayout edit_pop_ll1;
    private LinearLayout edit_pop_ll2;
    private LinearLayout edit_pop_ll3;
    private RelativeLayout post_send_rl;

    /**
     * Key-to-title pairs parsed from attrs/columnSet. For example, "life=Life,x=Y" gives life ->
     * Life and x -> Y.
     */
    private Map<String, String> tag_columns = new HashMap<>();

    /**
     * Takes the title straight from the bundle's moduleTitle and skips parsing attrs/columnSet. If
     * that key is missing, the title stays null and initActionBar falls back to getTitle.
     */
    public ModCommunityStyle1LifeFragment(Bundle bundle) {
        super();
        this.lifeModuleTitle = bundle.getString("moduleTitle");
    }

    /**
     * Splits attrs/columnSet on commas into key=value entries, stores them in tag_columns and uses
     * the value under key life as the title. An entry without '=' throws on index 1, and the empty
     * catch stops parsing there while keeping entries already stored. An empty setting splits into
     * one empty entry, so nothing is stored.
     */
    public ModCommunityStyle1LifeFragment() {
        super();
        try {
            String columns = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "");
            String[] tempColumns;
            tempColumns = columns.split(",");
            String[] tempColumn;
            for (String s : tempColumns) {
                tempColumn = s.split("=");
                tag_columns.put(tempColumn[0], tempColumn[1]);
                if (TextUtils.equals("life", tempColumn[0])) {
                    lifeModuleTitle = tempColumn[1];
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Re-parses the same column set, filling tag_columns again, but sets the title only while it
     * is still empty, so a title from the bundle or an earlier parse wins. With "life=Life" and no
     * title yet, it returns Life. With an empty setting, the lookup of index 1 throws, and the
     * current title, possibly null, is returned.
     */
    private String getTitle() {
        try {
            String columns = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "");
            String[] tempColumns;
            tempColumns = columns.split(",");
            String[] tempColumn;
            for (String s : tempColumns) {
                tempColumn = s.split("=");
                tag_columns.put(tempColumn[0], tempColumn[1]);
                if (TextUtils.isEmpty(lifeModuleTitle) && TextUtils.equals("life", tempColumn[0])) {
                    lifeModuleTitle = tempColumn[1];
                }
            }
        } catch (Exception e) {
        }

        return lifeModuleTitle;

    }

    /**
     * Passed to CommunityGridAdapter. On a message whose what equals STATE, it calls
     * setPerformClick on the parent, so this fragment must be hosted inside a
     * ModCommunityStyle1Fragment or the cast throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == STATE)
                ((ModCommunityStyle1Fragment) getParentFragment()).setPerformClick();
        }
    };

    /**
     * Builds or reuses the content view and wires it in a fixed order: config values first, then
     * the post entry, then initBaseViews and initListView, which need the inflated layout. The
     * view is detached from any old parent before it is returned, because Android will not attach
     * a view that already has a parent.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated only once; later calls reuse the same view. The guard in initListView keeps the
        // list from being added twice.
        if (mContentView == null) {
            mContentView = (RelativeLayout) inflater.inflate(R.layout.community_main_layout, null);
        }
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.375"));
        canSearchForum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSearchForum", ""));
        post_send_rl = (RelativeLayout) mContentView.findViewById(R.id.post_send_rl);
        community1_serach_layout = (LinearLayout) mContentView.findViewById(R.id.community1_serach_layout);
        community1_serach_layout.setVisibility(canSearchForum ? View.VISIBLE : View.GONE);
        // The search bar and the action bar search icon both open the same CommunitySearch target.
        community1_serach_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunitySearch", null), "", "", null);
            }

        });

        // The post button appears only when attrs/showPostEntry is exactly "1". Any other value,
        // including the default "0", hides the button and leaves edit_pop unbuilt.
        if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/showPostEntry", "0"))) {
            event_sign = CommunityConstants.getEventSign(module_data);
            event_vote_sign = CommunityConstants.getEventVoteSign(module_data);
            initPopView();
            Util.setVisibility(post_send_rl, View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) post_send_rl.getLayoutParams();
            // Lifts the button 20 dp above the bottom of the layout.
            params.bottomMargin = Util.dip2px(20);
            post_send_rl.setLayoutParams(params);

            post_send_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // An empty user token counts as logged out: a toast appears, and 500 ms later
                    // the login screen opens. After a successful login, the entry selection opens
                    // without a second tap.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CustomToast.showToast(mContext, "请先登录", 100);
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                    @Override
                                    public void onLoginSuccess(Context context) {
                                        showEntrySelect();
                                    }
                                });
                            }

                        }.sendEmptyMessageDelayed(0, 500);
                    } else {
                        showEntrySelect();
                    }
                }
            });
        } else {
            Util.setVisibility(post_send_rl, View.GONE);
        }

        // Must run before initListView, which adds the list at index 0 of mContentView, beneath
        // the children inflated from the layout.
        initBaseViews(mContentView);
        initListView();
        // Hides the base request and failure layouts; the list layout shows its own loading and
        // failure states.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Registers for login callbacks. onDestroy unregisters, so the two calls must stay paired.
        LoginUtil.getInstance(mContext).register(this);

        // Starts the agreement check. The dialog can appear only after the agreement text has been
        // fetched.
        showPrivacyPolicy();

        return mContentView;
    }

    /**
     * The agreement dialog, set to null on dismiss. privacyView stays set afterwards, and
     * showPrivacyPolicyView builds a dialog only while privacyView is null.
     */
    private AlertDialog mPrivacyPolicy;
    private View privacyView;
    /**
     * Cleared when the user accepts or when the fetched agreement text is empty, so later checks
     * in this fragment skip the dialog.
     */
    private boolean isFirstShowPrivacyPolicyView = true;

    /**
     * Fetches the agreement text from the circleUserAgreement API and passes it, with its title,
     * to showPrivacyPolicyView; a failed fetch shows nothing. The exitAgreementAndPrivacy value
     * from baseset decides what the refuse button does.
     */
    private void showPrivacyPolicy() {
        if (isFirstShowPrivacyPolicyViewForNewVersion()) {
            final String exitAgreementAndPrivacy = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/exitAgreementAndPrivacy", "");
            String circleUserAgreement = ConfigureUtils.getUrl(api_data, "circleUserAgreement");
            Util.getCircleUserAgreement(mContext, circleUserAgreement, new Util.UserAgreementListen() {
                @Override
                public void error() {

                }

                @Override
                public void success(String userAgreement, String title) {
                    showPrivacyPolicyView(userAgreement, exitAgreementAndPrivacy, title);

                }
            });
        }
    }


    /**
     * Returns false when the stored accepted version equals the running app version; otherwise the
     * in-memory flag decides. For example, stored version A with running version B means the
     * dialog is offered again until the user accepts.
     */
    private boolean isFirstShowPrivacyPolicyViewForNewVersion() {
        String appVersion = mSharedPreferenceService.get(Constants.SP_VERSION_FOR_PRIVACY, "");
        if (!TextUtils.isEmpty(appVersion) && TextUtils.equals(Variable.APP_VERSION_NAME, appVersion)) {
            return false;
        }
        return isFirstShowPrivacyPolicyView;
    }

    /**
     * Empty agreement text clears the flag and shows nothing. Otherwise the dialog work is posted
     * to the UI thread, where a request is dropped while a dialog is still showing.
     */
    private void showPrivacyPolicyView(final String agreementAndPrivacy, final String exitAgreementAndPrivacy, final String title) {
        if (TextUtils.isEmpty(agreementAndPrivacy)) {
            isFirstShowPrivacyPolicyView = false;
            return;
        }
        if (privacyView == null) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing()) {
                        return;
                    }
                    privacyView = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy_policy, null, false);
                    mPrivacyPolicy = new AlertDialog.Builder(mContext)
                            .setCancelable(false)
                            .setView(privacyView)
                            .create();
                    // Neither back nor an outside touch closes the dialog, so the user must pick
                    // one of its two buttons.
                    mPrivacyPolicy.setCanceledOnTouchOutside(false);
                    mPrivacyPolicy.show();


                    final Window window = mPrivacyPolicy.getWindow();
                    // A transparent window background leaves only the dialog layout's own
                    // background visible.
                    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    WindowManager.LayoutParams params = window.getAttributes();

                    // The dialog takes 72% of one screen dimension for its width and 55% of the
                    // other for its height. In portrait on a 1080x1920 screen that is 777 by 1056
                    // pixels. In landscape, the width is computed from getScreenHeight and the
                    // height from getScreenWidth.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        params.width = (int) (ScreenUtil.getScreenHeight(ContextUtils.getApplicationContext()) * 0.72);
                        params.height = (int) (ScreenUtil.getScreenWidth(ContextUtils.getApplicationContext()) * 0.55);
                    } else {
                        params.height = (int) (ScreenUtil.getScreenHeight(ContextUtils.getApplicationContext()) * 0.55);
                        params.width = (int) (ScreenUtil.getScreenWidth(ContextUtils.getApplicationContext()) * 0.72);
                    }
                    window.setAttributes(params);

                    WebView web_view = (WebView) privacyView.findViewById(R.id.content);
                    WebSettings settings = web_view.getSettings();
                    // JavaScript is enabled for the agreement page, while new windows, saved
                    // passwords and file-URL access are turned off.
                    settings.setSupportMultipleWindows(false);
                    settings.setLoadWithOverviewMode(true);
                    settings.setDisplayZoomControls(false);
                    settings.setJavaScriptCanOpenWindowsAutomatically(false);
                    settings.setJavaScriptEnabled(true);
                    settings.setSavePassword(false);
                    settings.setAllowFileAccessFromFileURLs(false);
                    settings.setAllowUniversalAccessFromFileURLs(false);
                    web_view.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // An empty URL is consumed with no navigation. Only links containing
                            // privacyProvision, loginRules or circleUserAgreement are routed
                            // inside the app; any other URL gets the default handling.
                            if (TextUtils.isEmpty(url)) {
                                return true;
                            }
                            if (url.contains("privacyProvision") || url.contains("loginRules") || url.contains("circleUserAgreement")) {
                            } else {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                            String go2Url = url;
                            if (url.contains("http:")) {
                                String[] urls = url.split("http://");
                                if (urls != null && urls.length > 1) {
                                    go2Url = urls[1];
                                }
                            }
                            Bundle bundle = new Bundle();
                            // For the circle agreement link, the target receives the
                            // circleMyAgreement API address and the title query parameter read
                            // from the original, unstripped URL.
                            if (go2Url.contains("circleUserAgreement")) {
                                String api = "circleMyAgreement";
                                bundle.putString("url", ConfigureUtils.getUrl(api_data, api));
                                Uri uri = Uri.parse(url);
                                String messageTitle = uri.getQueryParameter("title");
                                bundle.putString("about_title", messageTitle);
                            }
                            Go2Util.goTo(mContext, null, go2Url, null, bundle);
                            return true;
                        }
                    });

                    Util.setUserAgreementData(web_view, agreementAndPrivacy);

                    TextView i_know_btn = (TextView) privacyView.findViewById(R.id.txt_i_know);
                    TextView i_no_btn = (TextView) privacyView.findViewById(R.id.txt_i_no);
                    ((TextView) privacyView.findViewById(R.id.title)).setText(title);
                    // The accept button uses the app's main color.
                    i_know_btn.setTextColor(Variable.MAIN_COLOR);
                    i_know_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            agreeAgreementAndPrivacy();
                        }
                    });
                    i_no_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            // With no exit setting, refusing leaves the page and closes the dialog
                            // without storing acceptance, so the version check still reports the
                            // dialog as due. With a setting, refusing counts as accepting.
                            if (TextUtils.isEmpty(exitAgreementAndPrivacy)) {
                                goBack();
                                dismiss();
                            } else {
                                agreeAgreementAndPrivacy();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Records acceptance for the running app version, which
     * isFirstShowPrivacyPolicyViewForNewVersion compares against, then closes the dialog.
     */
    private void agreeAgreementAndPrivacy() {
        isFirstShowPrivacyPolicyView = false;
        mSharedPreferenceService.put(Constants.SP_VERSION_FOR_PRIVACY, Variable.APP_VERSION_NAME);
        dismiss();
    }

    /**
     * Nulls the dialog after closing it, so the UI-thread check in showPrivacyPolicyView no longer
     * sees it as showing.
     */
    private void dismiss() {
        if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing()) {
            mPrivacyPolicy.dismiss();
            mPrivacyPolicy = null;
        }
    }

    /**
     * 进入选择页面
     */
    protected void showEntrySelect() {

        // With neither event sign set there is nothing to choose, so the plain post editor opens
        // with post_type 1. Otherwise the popup shows row 1, the plain post, plus row 2 when
        // event_sign is set and row 3 when event_vote_sign is set. This method is reached from the
        // post button, which exists only in the branch that built edit_pop.
        if (TextUtils.isEmpty(event_sign) && TextUtils.isEmpty(event_vote_sign)) {
            Bundle bundle = new Bundle();
            bundle.putString("post_type", "1");
            Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1Edit", null, bundle);
        } else if (!TextUtils.isEmpty(event_sign) && !TextUtils.isEmpty(event_vote_sign)) {
            Util.setVisibility(edit_pop_ll1, View.VISIBLE);
            Util.setVisibility(edit_pop_ll2, View.VISIBLE);
            Util.setVisibility(edit_pop_ll3, View.VISIBLE);
            // Anchored to the post button at bottom center; the popup itself is sized to match its
            // parent.
            edit_pop.showAtLocation(post_send_rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            edit_pop.update();
        } else if (!TextUtils.isEmpty(event_sign)) {
            Util.setVisibility(edit_pop_ll1, View.VISIBLE);
            Util.setVisibility(edit_pop_ll2, View.VISIBLE);
            Util.setVisibility(edit_pop_ll3, View.GONE);
            edit_pop.showAtLocation(post_send_rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            edit_pop.update();
        } else if (!TextUtils.isEmpty(event_vote_sign)) {
            Util.setVisibility(edit_pop_ll1, View.VISIBLE);
            Util.setVisibility(edit_pop_ll2, View.GONE);
            Util.setVisibility(edit_pop_ll3, View.VISIBLE);
            edit_pop.showAtLocation(post_send_rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            edit_pop.update();
        }
    }


    /**
     * A non-empty title from the bundle or constructor is used as is; otherwise getTitle parses
     * the column set. Menu 1 is removed and replaced by a search icon with id LIFE_SEARCH.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (TextUtils.isEmpty(lifeModuleTitle)) {
            actionBar.setTitle(getTitle());
        } else {
            actionBar.setTitle(lifeModuleTitle);
        }
        actionBar.removeMenu(1);
        ImageView searchView = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(SizeUtils.dp2px(12), SizeUtils.dp2px(12), SizeUtils.dp2px(8), SizeUtils.dp2px(12));
        searchView.setLayoutParams(params);
        Drawable ivDrawable = ThemeUtil.getDrawable(R.drawable.community_life_search);
        ivDrawable.setBounds(SizeUtils.dp2px(20), SizeUtils.dp2px(20), SizeUtils.dp2px(20), SizeUtils.dp2px(20));
        searchView.setImageDrawable(ivDrawable);
        actionBar.addMenu(LIFE_SEARCH, searchView, false);
    }

    /**
     * Id -2 leaves the page, LIFE_SEARCH opens the same search target as the in-page search bar,
     * and any other id goes to the base class.
     */
    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            case -2:
                goBack();
                break;
            case LIFE_SEARCH:
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunitySearch", null), "", "", null);
                break;
            default:
                super.onMenuClick(id, v);
                break;
        }
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        // Keeps a reused content view from getting a second list when getContentView runs again.
        if (listViewLayout != null) {
            return;
        }
        // The 56 dp top offset applies only when the search bar is shown. Pull-to-load-more starts
        // disabled.
        listViewLayout = new ListViewLayout(mContext, null, canSearchForum ? SizeUtils.dp2px(56) : SizeUtils.dp2px(0), SizeUtils.dp2px(0), true, module_data);
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        dataListAdapter = new CommunityCardAdapter(mContext, module_data);
        listViewLayout.setAdapter(dataListAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.getListView().setPullLoadEnable(false);
        // initHeader needs listViewLayout, so it runs after the list is created.
        initHeader();
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    /**
     * Shows and rebuilds the grid when the bean has a non-empty grid list, and hides it otherwise.
     * A null bean hides both the slider and the grid containers. Apart from that case, the slider
     * is driven by getSlideData, not by this method.
     */
    private void initData(CommunityLifeBean communityLifeBean) {
        if (communityLifeBean != null) {
            try {
                gridList = communityLifeBean.getGridList();
                if (gridList != null && gridList.size() > 0) {
                    Util.setVisibility(gridView_layout, View.VISIBLE);
                    creatGridViews(gridView_layout, gridList);
                } else {
                    Util.setVisibility(gridView_layout, View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {// 没有数据就置为gone
            Util.setVisibility(header_layout, View.GONE);
            Util.setVisibility(gridView_layout, View.GONE);
        }
    }

    /**
     * Schedules a refresh 100 ms after each start until a list response has been handled. Once
     * dataIsInView is true, restarts keep the current content.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
    }

    /**
     * Inflates the header that holds the slider and grid containers and attaches it to the list.
     * creatSlideImage and creatGridViews later fill these two containers.
     */
    private void initHeader() {
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.community_life_header_layout, null);
        header_layout = (LinearLayout) mHeaderView.findViewById(R.id.community_life_pager_layout);
        gridView_layout = (LinearLayout) mHeaderView.findViewById(R.id.community_life_gridView_layout);
        listViewLayout.setHeaderView(mHeaderView);
    }

    /**
     * 创建驿站
     *
     * @param gridView_layout
     * @param gridList
     */
    private void creatGridViews(LinearLayout gridView_layout, List<CommunityBBSBean> gridList) {
        // Each call inflates a new grid. When the list is non-empty, the new grid replaces all
        // previous children, so repeated loads do not stack grids. An empty list leaves the old
        // grid in place.
        View gridViewLayout = LayoutInflater.from(mContext).inflate(R.layout.community_life_gridview_layout, null);
        NoScrollGridView gridView = (NoScrollGridView) gridViewLayout.findViewById(R.id.community_life_gridView);
        if (gridList != null && gridList.size() > 0) {
            gridView_layout.removeAllViews();
            // The adapter gets the shared handler, which lets a grid item trigger the parent
            // fragment's click.
            CommunityGridAdapter gridAdapter = new CommunityGridAdapter(mContext, gridList, sign, handler);
            gridView.setAdapter(gridAdapter);
            gridView_layout.addView(gridViewLayout);
        }
    }

    /***
     * 从数据库获取轮播图
     */
    private void getSlideDataFromDB() {
        // Loads the cached slide list into header_items without drawing it, then always requests
        // fresh data. The cached list is drawn only if that request fails.
        String api = ConfigureUtils.getUrl(api_data, "bbs_index_slide");
        DBDetailBean detailBean = Util.find(fdb, DBDetailBean.class, api);
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getData())) {
            header_items = CommunityJsonParse.getIndexList(detailBean.getData());
        }
        getSlideData();
    }

    private void creatSlideImage(LinearLayout header_layout, List<CommunityBBSBean> header_items) {
        // Callers pass the fields header_layout and header_items, so the parameters and the fields
        // used inside refer to the same objects. A null or empty list hides the slider container.
        if (header_items != null && header_items.size() > 0) {
            Util.setVisibility(this.header_layout, View.VISIBLE);
            header_layout.removeAllViews();
            int size = header_items == null ? 0 : header_items.size();
            final List<String> titles = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                titles.add(this.header_items.get(i).getTitle());
            }
            // If no slider component is returned, nothing is added, yet the cleared container is
            // still made visible below.
            SliderImageViewBase sliderImageBase = CompUtil.getSliderImage(mContext, module_data);
            if (sliderImageBase != null) {
                // The slider spans the full screen width, with a height of width times cardScale;
                // a width of 1080 and a scale of 0.375 give 405 pixels.
                sliderImageBase.setAttr(mContext, module_data, (int) (Variable.WIDTH - Variable.DESITY * 0), (int) ((Variable.WIDTH - Variable.DESITY * 0) * cardScale));
                sliderImageBase.setPageIndicator(0);
                sliderImageBase.setTitles(titles);
                sliderImageBase.setHeadItems(this.header_items);
                // Each position's image is filled in through initImageView when the slider calls
                // back.
                sliderImageBase.setImages(size, new LoadImageCallback() {
                    @Override
                    public void loadImage(int pos, SliderImageViewItem imageView) {
                        initImageView(ModCommunityStyle1LifeFragment.this.header_items, pos, imageView);
                    }
                });
                sliderImageBase.show(mContext);
                this.header_layout.addView(sliderImageBase);
            }
            Util.setVisibility(this.header_layout, View.VISIBLE);
        } else {
            Util.setVisibility(this.header_layout, View.GONE);
        }
    }

    /**
     * Loads the slide image at the slider's own size. A tap opens the slide's module with its id
     * and title as extras, along with its outside link.
     */
    private void initImageView(final List<CommunityBBSBean> childs_data, final int pos, SliderImageViewItem imageView) {
        ImageView iv = imageView.getImageView();
        ImageData picurl = childs_data.get(pos).getPicUrl();
        CommunityStyle1Util.loadImage(mContext, picurl, iv, Variable.WIDTH, (int) ((Variable.WIDTH - Variable.DESITY * 0) * cardScale), ImageLoaderUtil.loading_400);
        iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                CommunityBBSBean characterSliderBean = childs_data.get(pos);
                if (characterSliderBean != null) {
                    Map<String, String> extra = new HashMap<>();
                    extra.put("id", characterSliderBean.getId());
                    extra.put("title", characterSliderBean.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(characterSliderBean.getModuleId(), "", extra), characterSliderBean.getOutLink(), "", null);
                    Log.i("community", "点击");

                }
            }
        });
    }

    /**
     * 轮播图的网络请求
     */
    private void getSlideData() {
        final String api = ConfigureUtils.getUrl(api_data, "bbs_index_slide");
        mDataRequestUtil.request(api, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                // Only a response that is not empty, "[]", a pair of quotes or null is cached and
                // drawn. Any other response leaves the current slider as it is.
                if (!TextUtils.isEmpty(json) && !json.equals("[]") && !json.equals("\"\"") && !json.equalsIgnoreCase("null") && !TextUtils.isEmpty(json)) {
                    Util.save(fdb, DBDetailBean.class, json, api);
                    header_items = CommunityJsonParse.getIndexList(json);
                    creatSlideImage(header_layout, header_items);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorJson) {
                // If slides are cached, they are drawn. With none, a tap on the list's failure
                // layout shows the loading view and retries both the slide and the list requests.
                ValidateHelper.showFailureError(mActivity, errorJson);
                // 如果有本地数据则不显示
                if (header_items != null) {
                    creatSlideImage(header_layout, header_items);
                } else {
                    listViewLayout.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            Util.setVisibility(listViewLayout.getmRequestLayout(), View.VISIBLE);
                            Util.setVisibility(listViewLayout.getmFailureLayout(), View.GONE);
                            getSlideData();
                            onLoadMore(listViewLayout, true);
                        }
                    });
                }
            }
        });
    }

    // 刷新的显示
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // Each call first refreshes the slider from cache and network, then loads the list, so
        // refreshing the list also refreshes the slider.
        final DataListAdapter adapter = xListLayout.getAdapter();
        // 首先从数据库中获取
        getSlideDataFromDB();

        final String api = ConfigureUtils.getUrl(api_data, "bbs_index");
        // Cached list data is shown only on a refresh with an empty adapter, so a refresh over
        // existing content does not replace it with the saved copy.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean lBean = Util.find(fdb, DBListBean.class, api);
            if (lBean != null) {
                try {
                    // The adapter gets a list of two lists, hot posts first, then good posts. A
                    // null parse result leaves it empty, and the adapter is still cleared.
                    al = new ArrayList<ArrayList<CommunityDataBean>>();
                    CommunityLifeBean communityLifeBean = CommunityJsonParse.getCommunityLifeList(lBean.getData());

                    if (communityLifeBean != null) {
                        ArrayList<CommunityDataBean> hotPostList = communityLifeBean.getHotPostList();
                        ArrayList<CommunityDataBean> goodPostList = communityLifeBean.getGoodPostList();
                        al.add(hotPostList);
                        al.add(goodPostList);
                        initData(communityLifeBean);
                    }
                    adapter.clearData();
                    adapter.appendData(al);
                    // The refresh time shown is the time the cache entry was saved.
                    xListLayout.setRefreshTime(lBean.getSave_time());
                    xListLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mDataRequestUtil.request(api, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                try {
                    // An empty-looking response returns early, but the finally block still runs,
                    // marking data as shown and showing the list.
                    if (TextUtils.isEmpty(json) || json.equals("[]") || json.equals("\"\"") || json.equalsIgnoreCase("null")) {
                        return;
                    }
                    // Only refresh responses overwrite the cache.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, json, api);
                    }
                    al = new ArrayList<ArrayList<CommunityDataBean>>();
                    CommunityLifeBean communityLifeBean1 = CommunityJsonParse.getCommunityLifeList(json);
                    // initData accepts a null bean, but the next line needs a non-null one. A null
                    // parse result throws into the catch and leaves the adapter unchanged.
                    initData(communityLifeBean1);
                    ArrayList<CommunityDataBean> hotPostList1 = communityLifeBean1.getHotPostList();
                    ArrayList<CommunityDataBean> goodPostList1 = communityLifeBean1.getGoodPostList();
                    al.add(hotPostList1);
                    al.add(goodPostList1);
                    if (isRefresh) {
                        adapter.clearData();
                        adapter.appendData(al);
                        xListLayout.updateRefreshTime();
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        listViewLayout.getListView().setPullLoadEnable(false);
                        return;
                    }
                    xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every success path, including the early return and parse errors, so
                    // onStart stops scheduling reloads after the first successful response.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorJson) {
                // A failed list request switches the list to its failure view. dataIsInView stays
                // false, so the next onStart retries.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, errorJson);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * 初始化pop
     */
    private void initPopView() {
        // Builds the post-type popup when the post entry is enabled. Row 1 opens the plain post
        // editor under this module's sign, row 2 the event editor under event_sign, and row 3 the
        // vote editor under event_vote_sign, with post_type 1, 2 and 3. Each row closes the popup
        // after starting its editor.
        edit_pop_view = mLayoutInflater.inflate(R.layout.community_edit_type_pop, null);
        edit_pop_ll1 = (LinearLayout) edit_pop_view.findViewById(R.id.pop_edit1);
        edit_pop_ll2 = (LinearLayout) edit_pop_view.findViewById(R.id.pop_edit2);
        edit_pop_ll3 = (LinearLayout) edit_pop_view.findViewById(R.id.pop_edit3);

        edit_pop = new PopupWindow(mActivity);
        edit_pop.setFocusable(true);
        edit_pop.setTouchable(true);
        edit_pop.setOutsideTouchable(true);
        edit_pop.setContentView(edit_pop_view);
        edit_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup covers the whole screen with a translucent backdrop.
        edit_pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        edit_pop.setAnimationStyle(R.style.AnimBottom);
        // 0xb2000000 is black at alpha 0xb2, which is 178 of 255, or about 70% opaque.
        ColorDrawable dw = new ColorDrawable(0xb2000000);
        edit_pop.setBackgroundDrawable(dw);
        // Touches that reach the content view itself close the popup. Returning false lets normal
        // touch handling continue.
        edit_pop_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edit_pop != null && edit_pop.isShowing()) {
                    edit_pop.dismiss();
                }
                return false;
            }
        });

        edit_pop_ll1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("post_type", "1");
                Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1Edit", null, bundle);
                edit_pop.dismiss();
            }
        });
        edit_pop_ll2.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("post_type", "2");
                Go2Util.startDetailActivity(mContext, event_sign, "ModEventStyle1Edit", null, bundle);
                edit_pop.dismiss();
            }
        });
        edit_pop_ll3.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("post_type", "3");
                Go2Util.startDetailActivity(mContext, event_vote_sign, "ModEventVotingStyle1Edit", null, bundle);
                edit_pop.dismiss();
            }
        });
    }
}
