/*
 * Builds the gold-mall home page: an action bar styled from module configuration, with optional
 * search and share buttons, over a tabbed pager that has one fragment per column from the
 * "goldMall_column" endpoint. getContentView inflates the layout once and reuses it. initView
 * builds the pager, shows a progress view, loads the tabs after a 500 ms delay and loads the share
 * info at once. Tabs whose id is empty or "0" get the all-items fragment, and the rest get a list
 * fragment for that node id. Fragments are cached by tag id so a reload reuses them. Menu ids 3
 * (share) and 8 (search) tie initActionBar to onMenuClick.
 */
package com.zenbefen.android.factory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.GoldMallHomeBean;
import com.zenbefen.android.factory.bean.ShareBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModGoldMallStyle1Fragment extends BaseSimpleFragment {
    /**
     * Column tags from the last load; set to a single placeholder tag when the load gives nothing
     * usable.
     */
    protected List<TagBean> tagBeanList;
    private FragmentStatePagerViewOfTabLayout mPagerView;

    //topbar 搜索和分享
    private boolean isShowTopbarSearch;
    private boolean isShareOpen;
    /**
     * Share data fetched by loadShareInfo; the share button does nothing until shareBean has been
     * filled.
     */
    private GoldMallHomeBean jsonHomeBean;
    private ShareBean shareBean;
    /**
     * Fragments keyed by tag id, so showTabsView reuses an existing page instead of creating a new
     * one for the same column.
     */
    private HashMap<String, Fragment> mFragmentsMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentsMap = new HashMap<>();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);

        // The content view survives view recreation and is built only once, so initView and the
        // tab load run only once per fragment instance.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.goldmall_style1_main_layout, null);
            initView();
        }

        // A view can have only one parent, and returning it while it is still attached to an old
        // container would make re-adding it throw.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The background image is read from the app-wide config_map, while the other bar settings
        // come from this module's module_data.
        String navbarBgImg = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackgroundImage", "");
        // The title uses navBarTitle when it is set and otherwise falls back to the module name.
        actionBar.setTitle(ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""), ConfigureUtils.getMultiValue(module_data, "name", "")));
        String titleColor = ConfigureUtils.getMultiValue(module_data, "attrs/firstTitleColor", "");
        String navbarBg = ConfigureUtils.getMultiValue(module_data, "attrs/firstNavbarBackground", "");
        String dividerColor = ConfigureUtils.getMultiValue(module_data, "attrs/firstNavbarDividerColor", "");
        if (!Util.isEmpty(titleColor))
            actionBar.setTitleColor(ColorUtil.getColor(titleColor));
        Drawable bg = ThemeUtil.getDrawable(navbarBgImg);
        // The background colour is applied only when no background image drawable resolves, so a
        // configured image takes precedence.
        if (!Util.isEmpty(navbarBg) && null == bg)
            actionBar.setBackgroundColor(ColorUtil.getColor(navbarBg));
        if (!Util.isEmpty(dividerColor))
            actionBar.setDividerColor(ColorUtil.getColor(dividerColor));
        String btnRight = ConfigureUtils.getMultiValue(module_data, "attrs/navBarRightBtn", "0");
        // The setting defaults to "0", which gives false, so the search button appears only when
        // navBarRightBtn is explicitly turned on.
        isShowTopbarSearch = ConvertUtils.toBoolean(btnRight, false);
        if (isShowTopbarSearch) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    Util.toDip(20), Util.toDip(20));
            params.setMargins(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(params);
            ThemeUtil.setImageResource(imageView, R.drawable.modgoldmall_menu_search);
            // Id 8 is the value onMenuClick checks to open the search module.
            actionBar.addMenu(8, imageView);
        }


        String isOpenShare = ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0");
        isShareOpen = ConvertUtils.toBoolean(isOpenShare, false);
        if (isShareOpen) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    Util.dip2px(20), Util.dip2px(20));
            params.setMargins(Util.dip2px(10), Util.dip2px(10), Util.dip2px(10), Util.dip2px(10));
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(params);
            ThemeUtil.setImageResource(imageView, R.drawable.modgoldmall_icon_nav_share);
            // Id 3 is the value onMenuClick checks to start sharing.
            actionBar.addMenu(3, imageView);
        }
    }

    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            case 3:
                // share info is loaded asynchronously and may be missing
                if (shareBean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", shareBean.getTitle());
                bundle.putString("content", shareBean.getBrief());
                bundle.putString("content_url", shareBean.getContent_url());
                bundle.putString("pic_url", shareBean.getImage_link());
                Go2Util.goShareActivity(mContext, sign, bundle, null);
                break;
            case 8:
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1Search", null), null, null, null);
                break;
            default:
                // Any other id, such as the base class's own buttons, is left to the parent.
                super.onMenuClick(id,v);
                break;
        }
    }

    private void initView() {
        initBaseViews(mContentView);
        Bundle bundle = getArguments();

        // Arguments are read without a null check, so this fragment expects to be created with a
        // Bundle.
        int menuHeight = bundle.getInt(Constants.MENU_HEIGHT);
        // A zero height outside the "more" module falls back to the default menu height, and that
        // height is used as bottom padding; for example, 50 becomes dip2px(50) pixels.
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ModuleData.getMenuHeight();
        }
        FrameLayout contentLayout = (FrameLayout) mContentView.findViewById(R.id.goldmall_style1_content_layout);

        mPagerView = new FragmentStatePagerViewOfTabLayout(mContext, 0,
                module_data, actionBar);
        mPagerView.getCompColumnBarBase().setActionBar(actionBar);
        mPagerView.getCompColumnBarBase().setModuleData(module_data);
        contentLayout.addView(mPagerView);
        contentLayout.setPadding(0, 0, 0, Util.dip2px(menuHeight));

        // The progress view stays up until showTabsView switches to content, or until a failed tab
        // load shows the failure container.
        showProgressView(false, mContentView);
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTabs();
            }
        }, 500);
        // Share info loads in parallel with the delayed tab request and does not affect the
        // progress state.
        loadShareInfo();
    }

    private void setDatasToView() {
        // A null or empty list is swapped for one default TagBean, so the pager always gets at
        // least one page.
        if (tagBeanList != null && tagBeanList.size() > 0) {
            showTabsView();
        } else {
            tagBeanList = new ArrayList<>();
            tagBeanList.add(new TagBean());
            showTabsView();
        }
    }

    private void showTabsView() {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        boolean open_column = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "0"));
        // With a single tab, the column bar is hidden whatever openColumn says.
        if (tagBeanList.size() == 1) {
            open_column = false;
        }
        ArrayList<Fragment> list = new ArrayList<>();
        if (tagBeanList.size() == 0) {
            return;
        }
        for (int i = 0; i < tagBeanList.size(); i++) {
            TagBean tagBean = tagBeanList.get(i);
            Fragment fragment = null;
            String tagId = tagBean.getId();
            // The cache is looked up only for a non-empty id; tags with an empty id get a new
            // fragment on each call.
            if (!Util.isEmpty(tagId)) {
                fragment = mFragmentsMap.get(tagId);
            }
            if (fragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                // An empty id or "0" means the all-items page; any other id becomes a list page
                // filtered by goldmall_nodeId.
                if (Util.isEmpty(tagId) || TextUtils.equals("0", tagId)) {
                    fragment = new ModGoldMallStyle1AllFragment();
                } else {
                    fragment = new ModGoldMallStyle1ListFragment();
                    bundle.putString("goldmall_nodeId", tagId);
                }
                fragment.setArguments(bundle);
                mFragmentsMap.put(tagBean.getId(), fragment);
            }
            list.add(fragment);
        }

        mPagerView.setViewPagerAdapter(list, tagBeanList, true, getChildFragmentManager());
        if (open_column) {
            mPagerView.enableTabBar(true);
            // When the bar is shown, the pager is padded down by the bar's height so its pages
            // start below the tabs; otherwise the padding is reset to zero.
            int TabHeight = mPagerView.getCompColumnBarBase().getColumnBarHeight();
            mPagerView.getViewPager().setPadding(0, TabHeight, 0, 0);
        } else {
            mPagerView.enableTabBar(false);
            mPagerView.getViewPager().setPadding(0, 0, 0, 0);
        }
        // index is a field inherited from the base fragment and chooses the tab opened first.
        mPagerView.setCurrentIndex(index);
        showContentView(false, mContentView);
    }

    private void loadTabs() {
        String url = ConfigureUtils.getUrl(api_data, "goldMall_column");
        ModGoldMallDataUtil.getDataFromNet(mContext, url, new ModGoldMallDataUtil.GoldMallListener() {
            @Override
            public void success(String response) {
                // An invalid response still builds the tabs, keeping the earlier tagBeanList, or
                // the placeholder tab when there was none.
                if (!ValidateHelper.isHogeValidData(mActivity, response)) {
                    setDatasToView();
                    return;
                }
                tagBeanList = ModGoldMallDataUtil.parseTagList(response);
                setDatasToView();
            }

            @Override
            public void error() {
                // A network failure shows the failure container instead of any tabs.
                showLoadingFailureContainer(false, mContentView);
            }
        });

    }

    @Override
    public void left2Right() {
        // The swipe goes to the base class only on the first page; on later pages it is left to
        // the pager for moving between tabs.
        if (mPagerView.getViewPager().getCurrentItem() > 0) {
            return;
        }
        super.left2Right();
    }

    private void loadShareInfo(){
        String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_activity_show");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                // shareBean is replaced only when the response parses into a bean, so a failed
                // parse keeps any earlier share data.
                jsonHomeBean = JsonUtil.getJsonBean(jsonStr, GoldMallHomeBean.class);
                if (jsonHomeBean != null) {
                    shareBean = jsonHomeBean.getShare_info();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // As elsewhere in this module, the connection-error toast appears only while the
                // device reports a connection.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }
}
