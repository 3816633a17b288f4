/*
 * Builds a community "life" page: a paged list of topic cards under a header that holds an image
 * slider and a grid of entries. Each section shows data in two steps, first from a cached copy
 * kept in the local DB under the request URL and then from a network request, and each success
 * callback redraws its part. getContentView sets up the views, the optional search bar and the
 * floating post button with its choice popup, registers the login callback and may show the guide
 * dialog and the agreement dialog. onStart then calls onLoadMore after a short delay, which starts
 * the slide, grid and list loads together. The fields header_items, gridList, listBeans and
 * dataIsInView are shared state between these callbacks.
 */
package com.zenbefen.android.factory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.zenbefen.android.factory.views.CommunityCard1Adapter;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.lzy.okgo.utils.HttpUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModCommunityStyle1Life1Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

    /**
     * Compared with msg.what in handler; a message with any other value is ignored there.
     */
    public static final int STATE = 0;//宫格点击时发给父页面的消息
    /**
     * Filled from comma-separated "key=value" entries, both by the no-argument constructor and by
     * getTitle; the entry whose key is "life" also supplies lifeModuleTitle.
     */
    private Map<String, String> tag_columns = new HashMap<>();//columnSet 中配置的栏目
    private ListViewLayout listViewLayout;
    private ArrayList<CommunityDataBean> listBeans;
    /**
     * Page size, sent as the count parameter of the list URL; a page shorter than this tells
     * getListData that there is no more data.
     */
    private int count = 20;
    private List<CommunityBBSBean> header_items;//轮播展示数据
    private boolean canSearchForum;//是否展示搜索
    private RelativeLayout post_send_rl;
    private LinearLayout community1_serach_layout;//搜索
    private LinearLayout header_layout;//轮播布局
    private LinearLayout gridView_layout;//宫格布局
    /**
     * Height-to-width ratio of the slider, replaced in getContentView by the configured
     * slider_aspect_ratio (default 0.375), so a 1080-pixel-wide slider becomes 405 pixels tall.
     */
    private float cardScale = 0.306f;

    private String event_sign;//外部活动sign值
    private String event_vote_sign;//外部投票sign值
    private PopupWindow edit_pop;
    private LinearLayout edit_pop_ll1, edit_pop_ll2, edit_pop_ll3;
    private View edit_pop_view;
    private AlertDialog mPrivacyPolicy;
    private View privacyView;
    /**
     * Cleared once the agreement has been accepted or its content came back empty, so the dialog
     * is not asked for again by this fragment instance.
     */
    private boolean isFirstShowPrivacyPolicyView = true;
    /**
     * Stored by setUserVisibleHint so that getContentView can tell whether the guide check should
     * run when the view is built.
     */
    private boolean isVisibleToUser;
    /**
     * Set in the finally block of a list success; until then every onStart schedules a fresh load.
     */
    private boolean dataIsInView = false;

    private View mHeaderView;
    private String lifeModuleTitle;
    private boolean isFromCommunityStyle1LifeActivity;
    /**
     * Menu ids that initActionBar gives to its two icons and that onMenuClick dispatches on.
     */
    public final int LIFE_SEARCH = 5;//搜索
    public final int LIFE_MY = 6;//我的
    /**
     * The grid entries from the last bbs_index response passed to initData.
     */
    private List<CommunityBBSBean> gridList = null;

    /**
     * Parses columnSet, e.g. "life=Life,bbs=Forum" gives tag_columns {life=Life, bbs=Forum} and
     * the title "Life". An exception, such as an entry without "=", is swallowed, so the entries
     * parsed before it stay.
     */
    public ModCommunityStyle1Life1Fragment() {
        try {
            String c = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "");
            String s[] = c.split(",");
            for (String sa : s) {
                String htp[] = sa.split("=");
                tag_columns.put(htp[0], htp[1]);
                if (TextUtils.equals("life", htp[0])) {
                    lifeModuleTitle = htp[1];
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Used when the page is hosted by the life activity: the title and host flag come from the
     * bundle, and columnSet is not read here, so tag_columns stays empty until getTitle runs.
     */
    public ModCommunityStyle1Life1Fragment(Bundle bundle) {
        lifeModuleTitle = bundle.getString("moduleTitle");
        isFromCommunityStyle1LifeActivity = bundle.getBoolean("isFromCommunityStyle1LifeActivity");
    }

    /**
     * Every time the fragment becomes visible the guide check runs again; GuideDialog decides
     * whether the guide is really shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            checkDensity();
        }
    }

    /**
     * Parses columnSet again, overwriting entries with the same key in tag_columns; the title is
     * only taken from it while still empty, so a title from the bundle wins. Returns null when
     * neither source gives one.
     */
    private String getTitle() {
        try {
            String c = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "");
            String s[] = c.split(",");
            for (String sa : s) {
                String htp[] = sa.split("=");
                tag_columns.put(htp[0], htp[1]);
                if (TextUtils.isEmpty(lifeModuleTitle) && TextUtils.equals("life", htp[0])) {
                    lifeModuleTitle = htp[1];
                }
            }
        } catch (Exception e) {
        }
        return lifeModuleTitle;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The inflated root is reused on later calls; it may still be attached to an earlier
        // parent, which is why it is removed from that parent further down.
        if (mContentView == null) {
            mContentView = (RelativeLayout) inflater.inflate(R.layout.community_main_layout, null);
        }
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        // The configured ratio must be numeric text, because Float.valueOf throws on anything
        // else.
        cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.375"));
        canSearchForum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSearchForum", ""));
        post_send_rl = (RelativeLayout) mContentView.findViewById(R.id.post_send_rl);
        community1_serach_layout = (LinearLayout) mContentView.findViewById(R.id.community1_serach_layout);
        // The same flag gives the list a 56dp top offset in initListView, so the first rows are
        // not covered by the bar.
        community1_serach_layout.setVisibility(canSearchForum ? View.VISIBLE : View.GONE);
        community1_serach_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunitySearch", null), "", "", null);
            }
        });
        // Only the value "1" turns on the floating post button; any other value hides it and
        // leaves edit_pop unbuilt.
        String postType = ConfigureUtils.getMultiValue(module_data, "attrs/showPostEntry", "0");
        if (TextUtils.equals("1", postType)) {
            // The two signs decide which popup rows showEntrySelect reveals and which modules rows
            // 2 and 3 open.
            event_sign = CommunityConstants.getEventSign(module_data);
            event_vote_sign = CommunityConstants.getEventVoteSign(module_data);
            initPopView();
            Util.setVisibility(post_send_rl, View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) post_send_rl.getLayoutParams();
            layoutParams.bottomMargin = Util.dip2px(20);
            post_send_rl.setLayoutParams(layoutParams);
            post_send_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // An empty token means the user is not logged in: a toast is shown, the login
                    // screen is started 500 ms later through a one-shot Handler, and the entry
                    // choice appears only after the login succeeds.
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
        // The base views must exist before the list is built; the base request and failure layouts
        // are then hidden because the list layout shows its own loading and failure states.
        initBaseViews(mContentView);
        initListView();
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        ViewGroup vp = (ViewGroup) (mContentView.getParent());
        if (vp != null) {
            vp.removeView(mContentView);
        }
        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);   // 注册登陆回调
        // Hosted by the activity there is no visibility hint, so the guide check runs as soon as
        // the view is built; inside a pager it runs only if the page is already visible.
        if (isFromCommunityStyle1LifeActivity || isVisibleToUser) {
            checkDensity();
        }
        showPrivacyPolicy();//协议
        return mContentView;
    }

    /**
     * Only when the agreement still needs showing, the agreement text is fetched and the dialog is
     * built on success. On error nothing happens and the flag stays set, so the next
     * getContentView tries again.
     */
    private void showPrivacyPolicy() {
        if (isFirstShowPrivacyPolicyViewForNewVersion()) {
            // Decides what the decline button does: when empty it leaves the page, otherwise it
            // acts like accepting.
            String policyStr = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/exitAgreementAndPrivacy", "");
            String url = ConfigureUtils.getUrl(api_data, "circleUserAgreement");
            Util.getCircleUserAgreement(mContext, url, new Util.UserAgreementListen() {
                @Override
                public void success(String content, String title) {
                    showPrivacyPolicyView(content, policyStr, title);
                }

                @Override
                public void error() {

                }
            });
        }
    }

    /**
     * 版本变化且本次尚未处理过时，需要显示隐私政策
     */
    private boolean isFirstShowPrivacyPolicyViewForNewVersion() {
        String saveStr = mSharedPreferenceService.get(Constants.SP_VERSION_FOR_PRIVACY, "");
        // True when no version was saved or the saved version differs from
        // Variable.APP_VERSION_NAME, and this instance has not already handled the dialog.
        return (TextUtils.isEmpty(saveStr) || !TextUtils.equals(Variable.APP_VERSION_NAME, saveStr)) && isFirstShowPrivacyPolicyView;
    }

    /**
     * The first parameter is the agreement content passed to Util.setUserAgreementData. Empty
     * content marks the dialog as handled for this instance without showing anything.
     */
    private void showPrivacyPolicyView(String url, String exitUrl, String title) {
        if (TextUtils.isEmpty(url)) {
            isFirstShowPrivacyPolicyView = false;
            return;
        }
        // The dialog is built at most once per instance because privacyView stays set afterwards.
        // The build is posted to the main thread, where dialogs and WebViews must be created.
        if (privacyView == null) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Second guard, in case a dialog from an earlier post is already on screen.
                    if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing()) {
                        return;
                    }
                    privacyView = LayoutInflater.from(mContext).inflate(com.zenbefen.android.factory.compbase.R.layout.dialog_privacy_policy, null, false);
                    // Not cancelable and not closed by outside touches, so the dialog goes away
                    // only through one of its two buttons.
                    mPrivacyPolicy = new AlertDialog.Builder(mContext).setCancelable(false).setView(privacyView).create();
                    mPrivacyPolicy.setCanceledOnTouchOutside(false);
                    mPrivacyPolicy.show();

                    Window window = mPrivacyPolicy.getWindow();
                    // A transparent window background, so only the dialog layout's own background
                    // shows.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    WindowManager.LayoutParams params = window.getAttributes();
                    // The dialog is 72% of the screen width and 55% of its height; on a 1080 x
                    // 1920 portrait screen that is 777 x 1056. In landscape the two ScreenUtil
                    // values are used the other way round.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        params.width = (int) (ScreenUtil.getScreenHeight(ContextUtils.getApplicationContext()) * 0.72);
                        params.height = (int) (ScreenUtil.getScreenWidth(ContextUtils.getApplicationContext()) * 0.55);
                    } else {
                        params.height = (int) (ScreenUtil.getScreenHeight(ContextUtils.getApplicationContext()) * 0.55);
                        params.width = (int) (ScreenUtil.getScreenWidth(ContextUtils.getApplicationContext()) * 0.72);
                    }
                    window.setAttributes(params);

                    WebView privacy_content = (WebView) privacyView.findViewById(com.zenbefen.android.factory.compbase.R.id.content);
                    WebSettings webSettings = privacy_content.getSettings();
                    // JavaScript runs, but the page cannot open new windows by itself and file
                    // URLs cannot reach other files or origins.
                    webSettings.setSupportMultipleWindows(false);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setDisplayZoomControls(false);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setSavePassword(false);
                    webSettings.setAllowFileAccessFromFileURLs(false);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                    privacy_content.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Empty links are swallowed. Links to the three agreement pages open
                            // as app pages through Go2Util, and any other link takes the default
                            // WebView handling.
                            if (TextUtils.isEmpty(url)) {
                                return true;
                            } else if (url.contains("privacyProvision") || url.contains("loginRules") || url.contains("circleUserAgreement")) {
                                String newUrl = url;
                                if (newUrl.contains("http:")) {
                                    String[] split = newUrl.split("http://");
                                    if (split != null && split.length > 1) {
                                        newUrl = split[1];
                                    }
                                }
                                Bundle bundle = new Bundle();
                                // The user agreement link opens the circleMyAgreement address,
                                // titled with the "title" query parameter of the clicked link.
                                if (newUrl.contains("circleUserAgreement")) {
                                    bundle.putString("url", ConfigureUtils.getUrl(api_data, "circleMyAgreement"));
                                    bundle.putString("about_title", Uri.parse(url).getQueryParameter("title"));
                                }
                                Go2Util.goTo(mContext, null, newUrl, null, bundle);
                                return true;
                            }
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    });
                    Util.setUserAgreementData(privacy_content, url);

                    TextView i_know = (TextView) privacyView.findViewById(com.zenbefen.android.factory.compbase.R.id.txt_i_know);
                    TextView i_no = (TextView) privacyView.findViewById(com.zenbefen.android.factory.compbase.R.id.txt_i_no);
                    TextView titleView = (TextView) privacyView.findViewById(com.zenbefen.android.factory.compbase.R.id.title);
                    titleView.setText(title);
                    i_know.setTextColor(Variable.MAIN_COLOR);
                    // Accepting stores the current app version, which hides the dialog until the
                    // app version changes.
                    i_know.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            agreeAgreementAndPrivacy();
                        }
                    });
                    // With no exit setting, declining leaves the page; with one set, declining is
                    // handled exactly like accepting.
                    i_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            if (TextUtils.isEmpty(exitUrl)) {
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
     * Writing the version makes isFirstShowPrivacyPolicyViewForNewVersion false on later launches,
     * and the flag makes it false for this instance at once.
     */
    private void agreeAgreementAndPrivacy() {
        isFirstShowPrivacyPolicyView = false;
        mSharedPreferenceService.put(Constants.SP_VERSION_FOR_PRIVACY, Variable.APP_VERSION_NAME);
        dismiss();
    }

    /**
     * Drops the dialog reference, but privacyView stays set, so showPrivacyPolicyView will not
     * build the dialog again.
     */
    private void dismiss() {
        if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing()) {
            mPrivacyPolicy.dismiss();
            mPrivacyPolicy = null;
        }
    }

    /**
     * Neither sign set opens the ordinary post editor directly; otherwise the popup is shown with
     * row 1 (ordinary post) always, row 2 only with an event sign and row 3 only with a vote sign.
     * Reached only from the post button, which exists only when edit_pop was built.
     */
    protected void showEntrySelect() {
        if (TextUtils.isEmpty(event_sign) && TextUtils.isEmpty(event_vote_sign)) {
            Bundle mBundle = new Bundle();
            mBundle.putString("post_type", "1");
            Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1Edit", null, mBundle);
        } else if (!TextUtils.isEmpty(event_sign) && !TextUtils.isEmpty(event_vote_sign)) {
            Util.setVisibility(edit_pop_ll1, View.VISIBLE);
            Util.setVisibility(edit_pop_ll2, View.VISIBLE);
            Util.setVisibility(edit_pop_ll3, View.VISIBLE);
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
     * The title comes from lifeModuleTitle, or from columnSet through getTitle when that is empty.
     * Menu 1 is removed before each icon is added, then the search icon (id 5) and user icon (id
     * 6) are appended.
     */
    @Override
    protected void initActionBar() {//添加actionbar
        super.initActionBar();
        if (TextUtils.isEmpty(lifeModuleTitle)) {
            actionBar.setTitle(getTitle());
        } else {
            actionBar.setTitle(lifeModuleTitle);
        }
        actionBar.removeMenu(1);
        ImageView search = new ImageView(mContext);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchParams.setMargins(Util.dip2px(12), Util.dip2px(12), 0, Util.dip2px(12));
        search.setLayoutParams(searchParams);
        search.setImageDrawable(ThemeUtil.getDrawable(R.drawable.community_life_search));
        actionBar.addMenu(LIFE_SEARCH, search, false);

        actionBar.removeMenu(1);
        ImageView user = new ImageView(mContext);
        LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        userParams.setMargins(Util.dip2px(12), Util.dip2px(12), Util.dip2px(8), Util.dip2px(12));
        user.setLayoutParams(userParams);
        user.setImageDrawable(ThemeUtil.getDrawable(R.drawable.community_life_user));
        actionBar.addMenu(LIFE_MY, user, false);
    }

    /**
     * Id -2 leaves the page; search opens the same page as the search bar; the user icon opens the
     * community home page for the current user id. Other ids go to the base class.
     */
    @Override
    public void onMenuClick(int id, View view) {
        switch (id) {
            case -2:
                goBack();
                break;
            case LIFE_SEARCH:
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunitySearch", null), "", "", null);
                break;
            case LIFE_MY:
                Bundle bundle2 = new Bundle();
                bundle2.putString("user_id", Variable.SETTING_USER_ID);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityHomePage", null), "", "", bundle2);
                break;
            default:
                super.onMenuClick(id, view);
        }
    }

    /**
     * The list reports pull-to-refresh and load-more to this fragment's onLoadMore. It is inserted
     * at index 0 so that the search bar and post button, added earlier in the layout, are drawn
     * above it.
     */
    private void initListView() {
        listViewLayout = new ListViewLayout(mContext, null, canSearchForum ? Util.dip2px(56) : Util.dip2px(0), Util.dip2px(0), true, module_data);
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        CommunityCard1Adapter adapter = new CommunityCard1Adapter(mContext, module_data);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.getListView().setPullLoadEnable(true);

        initHeader();
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    /**
     * A null bean hides both header sections; a bean with an empty grid hides only the grid. The
     * slider's visibility is set separately by creatSlideImage.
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
        } else {
            Util.setVisibility(header_layout, View.GONE);
            Util.setVisibility(gridView_layout, View.GONE);
        }
    }

    /**
     * The first load is delayed by 100 ms and is a refresh. It repeats on each onStart until a
     * list success sets dataIsInView.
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
     * The header holds two containers, one for the slider and one for the grid, and sits above the
     * list rows.
     */
    private void initHeader() {
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.community_life_header_layout, null);
        header_layout = (LinearLayout) mHeaderView.findViewById(R.id.community_life_pager_layout);
        gridView_layout = (LinearLayout) mHeaderView.findViewById(R.id.community_life_gridView_layout);
        listViewLayout.setHeaderView(mHeaderView);
    }

    /**
     * A new grid view is inflated on each call, but old children are only replaced when the list
     * has entries. The adapter gets handler so that grid taps can reach handleMessage.
     */
    private void creatGridViews(LinearLayout layout, List<CommunityBBSBean> lifeList) {
        View gridView = LayoutInflater.from(mContext).inflate(R.layout.community_life_gridview_layout, null);
        NoScrollGridView mGridView = (NoScrollGridView) gridView.findViewById(R.id.community_life_gridView);
        if (lifeList != null && lifeList.size() > 0) {
            layout.removeAllViews();
            CommunityGridAdapter adapter = new CommunityGridAdapter(mContext, lifeList, sign, handler);
            mGridView.setAdapter(adapter);
            layout.addView(gridView);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Grid items send STATE through this handler. It is passed on only when the parent
            // fragment is a ModCommunityStyle1Fragment.
            if (msg.what == STATE && getParentFragment() instanceof ModCommunityStyle1Fragment) {
                ((ModCommunityStyle1Fragment) getParentFragment()).setPerformClick();
            }
        }
    };

    /**
     * Cached slide data only fills header_items here; it is drawn only if the following network
     * request fails.
     */
    private void getSlideDataFromDB() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_index_slide");
        DBDetailBean detailBean = Util.find(fdb, DBDetailBean.class, url);
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getData())) {
            header_items = CommunityJsonParse.getIndexList(detailBean.getData());
        }
        getSlideData();
    }

    /**
     * The title list and the image count both come from the list size. The slider is full screen
     * width (both margins are 0) and width times cardScale tall, e.g. 1080 x 0.375 = 405. If
     * CompUtil returns no slider, the method returns after the old children are cleared.
     */
    private void creatSlideImage(LinearLayout layout, List<CommunityBBSBean> itemList) {
        if (itemList != null && itemList.size() > 0) {
            Util.setVisibility(header_layout, View.VISIBLE);
            layout.removeAllViews();
            int size = 0;
            if (itemList != null) {
                size = itemList.size();
            }
            List<String> titleList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                CommunityBBSBean sliderTitleBean = header_items.get(i);
                titleList.add(sliderTitleBean.getTitle());
            }
            SliderImageViewBase headerView = CompUtil.getSliderImage(mContext, module_data);
            if (headerView == null) {
                return;
            }
            int marginLeft = 0;
            int marginRight = 0;
            int width = (int) (Variable.WIDTH - Variable.DESITY * (marginLeft + marginRight));
            int height = (int) (width * cardScale);
            headerView.setAttr(mContext, module_data, width, height);
            headerView.setPageIndicator(0);
            headerView.setTitles(titleList);
            headerView.setHeadItems(header_items);

            headerView.setImages(size, new LoadImageCallback() {
                @Override
                public void loadImage(final int pos, SliderImageViewItem siv_item) {
                    initImageView(header_items, pos, siv_item);
                }
            });
            headerView.show(mContext);
            header_layout.addView(headerView);
            Util.setVisibility(header_layout, View.VISIBLE);
        } else {
            Util.setVisibility(header_layout, View.GONE);
        }
    }

    /**
     * Each slider image is loaded at screen width and the slider height. A tap builds a map with
     * the item id and title, joins it with the item's module id, and hands that together with the
     * item's outside link to Go2Util.
     */
    private void initImageView(final List<CommunityBBSBean> childs_data, final int pos, SliderImageViewItem siv_item) {
        ImageView view2 = siv_item.getImageView();
        int marginLeft = 0;
        int marginRight = 0;
        int width = (int) (Variable.WIDTH - Variable.DESITY * (marginLeft + marginRight));
        int height = (int) (width * cardScale);
        ImageData imageData = childs_data.get(pos).getPicUrl();
        CommunityStyle1Util.loadImage(mContext, imageData, view2, Variable.WIDTH, height, ImageLoaderUtil.loading_400);
        view2.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                CommunityBBSBean bbs = childs_data.get(pos);
                if (bbs != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", bbs.getId());
                    map.put("title", bbs.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(bbs.getModuleId(), "", map), "", bbs.getOutLink(), null);
                }
            }

        });
    }

    /**
     * A payload that is not empty and not "[]", an empty JSON string or "null" is cached under the
     * URL and drawn; an empty payload leaves the current slider as it is. On error, cached items
     * are drawn if there are any; otherwise the list's failure layout gets a retry that reloads
     * the slides and refreshes the list.
     */
    private void getSlideData() {
        final String url = ConfigureUtils.getUrl(api_data, "bbs_index_slide");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                if (!TextUtils.isEmpty(content) && !content.equals("[]") && !content.equals("\"\"")
                        && !content.equalsIgnoreCase("null") && !TextUtils.isEmpty(content)) {
                    Util.save(fdb, DBDetailBean.class, content, url);
                    header_items = CommunityJsonParse.getIndexList(content);
                    creatSlideImage(header_layout, header_items);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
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

    /**
     * Called by onStart and by the list for refresh and load-more. Every call, even a load-more,
     * reloads the slides and grid; only the list uses isRefresh to choose an offset.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        getSlideDataFromDB();
        getGridData(isRefresh, adapter);
        getListData(xListLayout, isRefresh, adapter);
    }

    /**
     * The cached grid is shown only on a refresh while the list is still empty, i.e. the first
     * load. A network result always redraws the grid but is cached only on a refresh.
     */
    private void getGridData(final boolean isRefresh, DataListAdapter adapter) {
        final String url = ConfigureUtils.getUrl(api_data, "bbs_index");
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                try {
                    CommunityLifeBean communityLifeBean = CommunityJsonParse.getCommunityLifeList(dbListBean.getData());
                    if (communityLifeBean != null) {
                        initData(communityLifeBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                try {
                    if (!TextUtils.isEmpty(content) && !content.equals("[]") && !content.equals("\"\"")
                            && !content.equalsIgnoreCase("null")) {
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, content, url);
                        }
                        CommunityLifeBean communityLifeBean = CommunityJsonParse.getCommunityLifeList(content);
                        initData(communityLifeBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * A refresh starts at offset 0, load-more at the number of rows already shown, e.g. with 40
     * rows the URL ends "&offset=40&count=20". The cache key is the full URL, so the cache read on
     * first load is the offset-0 page.
     */
    private void getListData(final DataListView xListLayout, final boolean isRefresh, final DataListAdapter adapter) {
        int start = isRefresh ? 0 : adapter.getCount();
        final String url = ConfigureUtils.getUrl(api_data, "bbs_topic_list") + "&offset=" + start + "&count=" + count;
        if (isRefresh && adapter.getCount() == 0) {
            final DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                try {
                    listBeans = CommunityJsonParse.getModuleListData(dbListBean.getData());
                    adapter.clearData();
                    adapter.appendData(listBeans);
                    // Cached rows appear with their saved time before the network answer replaces
                    // them.
                    xListLayout.setRefreshTime(dbListBean.getSave_time());
                    xListLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                try {
                    if (!TextUtils.isEmpty(content) && !content.equals("[]") && !content.equals("\"\"")
                            && !content.equalsIgnoreCase("null")) {
                        listBeans = CommunityJsonParse.getModuleListData(content);
                        // An empty page turns off pull-to-load-more at once.
                        if (listBeans == null || listBeans.size() == 0) {
                            listViewLayout.getListView().setPullLoadEnable(false);
                        }
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, content, url);
                            adapter.clearData();
                            adapter.appendData(listBeans);
                            xListLayout.updateRefreshTime();
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        } else {
                            // A non-refresh success appends the returned rows, or shows "no more
                            // data" when the page is empty.
                            if (listBeans == null || listBeans.size() == 0) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            } else {
                                adapter.appendData(listBeans);
                            }
                        }
                        // A short page ends paging, e.g. 12 rows against count 20 shows the "no
                        // more" footer and turns load-more off; a full page of 20 keeps the "click
                        // to load" footer.
                        if (listBeans.size() < count) {
                            listViewLayout.setFooterClickTv(Util.getString(R.string.no_more));
                        } else {
                            listViewLayout.setFooterClickTv(Util.getString(R.string.xrefreshview_footer_hint_click));
                        }
                        listViewLayout.setPullLoadEnable(listBeans.size() >= count, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after any success response, including an empty payload or a parse
                    // exception, so onStart stops auto-loading after the first answer.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error dataIsInView stays false, so the next onStart tries the load again.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in getContentView.
        LoginUtil.getInstance(mContext).unregister(this);   // 解除登陆回调
    }

    @Override
    public void left2Right() {

    }

    /**
     * Builds the full-screen popup of post types once; its rows open the ordinary post editor
     * (type "1") with this module's sign, the event editor (type "2") with event_sign, and the
     * voting editor (type "3") with event_vote_sign, each closing the popup afterwards.
     */
    private void initPopView() {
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
        edit_pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        edit_pop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable cd = new ColorDrawable(0xb2000000);
        edit_pop.setBackgroundDrawable(cd);
        // A touch that no row consumes reaches the root view and closes the popup; returning false
        // leaves the event unconsumed.
        edit_pop_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != edit_pop && edit_pop.isShowing()) {
                    edit_pop.dismiss();
                }
                return false;
            }
        });
        edit_pop_ll1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("post_type", "1");
                Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1Edit", null, mBundle);
                edit_pop.dismiss();
            }
        });

        edit_pop_ll2.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("post_type", "2");
                Go2Util.startDetailActivity(mContext, event_sign, "ModEventStyle1Edit", null, mBundle);
                edit_pop.dismiss();
            }
        });
        edit_pop_ll3.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("post_type", "3");
                Go2Util.startDetailActivity(mContext, event_vote_sign, "ModEventVotingStyle1Edit", null, mBundle);
                edit_pop.dismiss();
            }
        });
    }

    /**
     * 强制引导页
     */
    private void checkDensity() {
        // Picks the guide for tall screens when height divided by width is above 16/9: 1080 x 2340
        // gives about 2.17 and uses the 2160 guide, while 1080 x 1920 gives exactly 16/9 and uses
        // the 1920 one.
        float density = Variable.HEIGHT * 1f / Variable.WIDTH;
        if (density > 16f / 9) {
            GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_2160_community1life1");
        } else {
            GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_1920_community1life1");
        }
    }

}
