/*
 * Runs a search screen with a text box and a button that leaves the screen when the box is empty
 * and searches otherwise, above a pager of result fragments with one per column tab from the
 * goldMall_column API. Tabs are not fetched until the first search, because doSearch stores the
 * key and calls loadTabs while currentPageIndex is still -1. showTabsView then selects page 0 and
 * replays the stored key. Searches and filters go only to the fragment on the current page, and a
 * page change reruns the stored key there. Filter conditions are preloaded shortly after start and
 * shown in a menu opened from an icon on the tab bar.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGoldMallDataUtil;
import com.zenbefen.android.factory.util.ModGoldMallFilterManager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.filter.FilterGroupBean;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.KeyboardUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModGoldMallStyle1SearchActivity extends BaseSimpleActivity {

    private LinearLayout searchRootLayout;
    private FrameLayout searchContentLayout;
    private EditText searchEdit;
    private TextView searchCancel;
    private ImageView searchClear;
    /**
     * Cancel label; the cancel button compares its own text with this value to choose between
     * leaving and searching, and afterTextChanged puts this exact text back whenever the box is
     * emptied.
     */
    private String searchDefaultText;

    private List<TagBean> tagBeanList;

    private ImageView ivFilter;

    private ModGoldMallFilterManager filterManager;
    /**
     * Stays null until loadFilterCondition succeeds; the filter icon uses null to decide whether
     * to fetch the conditions before opening the menu.
     */
    private ArrayList<FilterGroupBean> filterGroupList;

    /**
     * Last key given to doSearch, replayed when tabs first appear and on every page change.
     */
    private String currentSearchKey;

    private FragmentStatePagerView mPagerView;
    private ArrayList<Fragment> mFragments;
    /**
     * Fragments keyed by tag id, so reloading the tabs reuses the fragment already built for an id
     * instead of creating another.
     */
    private HashMap<String, Fragment> mFragmentsMap;

    /**
     * -1 means tabs have not been shown yet; doSearch then loads tabs instead of forwarding, and
     * doFilter does nothing.
     */
    private int currentPageIndex = -1;//当前page

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goldmall_style1_search_layout, true);
        // Transparent status bar; initView pads the root by barHeight so the content starts below
        // it.
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(mContext.getResources().getColor(R.color.transparent));
        }
        searchRootLayout = findViewById(R.id.goldmall_style1_search_layout);
        searchContentLayout = findViewById(R.id.goldmall_style1_search_content);
        searchEdit = findViewById(R.id.goldmall_style1_search_et);
        searchCancel = findViewById(R.id.goldmall_style1_search_cancel);
        searchClear = findViewById(R.id.goldmall_style1_search_clear);
        // Created before any tab load can reach showTabsView, which reads it.
        mFragmentsMap = new HashMap<>();
        initView();
        setListener();
    }

    private void initView() {
        initBaseViews();
        // Retry on the failure view reloads the tabs, whichever request showed that view.
        mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadTabs();
            }
        });
        searchDefaultText = getResources().getString(R.string.goldmallstyle1_search_cancel);
        searchCancel.setTextColor(Variable.MAIN_COLOR);
        // Kept invisible until showTabsView has filled it with tabs and fragments.
        mPagerView = new FragmentStatePagerView(mContext, 0, module_data, null);
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int index) {
                // Switching pages reruns the stored key on the newly shown fragment; with an empty
                // key doSearch returns without forwarding.
                currentPageIndex = index;
                doSearch(currentSearchKey);
            }
        });
        mPagerView.getCompColumnBarBase().setExtraWidthPixels(Util.toDip(30));
        mPagerView.setVisibility(View.INVISIBLE);
        searchContentLayout.addView(mPagerView);

        searchRootLayout.setPadding(0, barHeight, 0, 0);
        // Preloads filter conditions after 500 ms with needShow false, so success only stores
        // filterGroupList and the menu stays closed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFilterCondition(false);
            }
        }, 500);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void setDatasToView() {
        if (tagBeanList != null && tagBeanList.size() > 0) {
            showTabsView();
        } else {
            // An empty or missing tag list becomes one placeholder tab so a result page still
            // exists; with a single tab, showTabsView turns the tab bar off.
            tagBeanList = new ArrayList<>();
            tagBeanList.add(new TagBean());
            showTabsView();
        }
    }

    private void showTabsView() {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        // The tab bar is on unless configured otherwise (default "1"), and it is forced off for a
        // single tab.
        boolean openColumn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"));
        if (tagBeanList.size() == 1) {
            openColumn = false;
        }
        mFragments = new ArrayList<>();
        if (tagBeanList.size() == 0) return;
        ArrayList<TabData> tabs = new ArrayList<>();
        for (int i = 0; i < tagBeanList.size(); i++) {
            TagBean bean = tagBeanList.get(i);
            TabData tabData = new TabData(bean.getTitle(), bean);
            // Reuses the cached fragment for this tag id; new fragments get sign and the tag id as
            // arguments.
            Fragment fragment = mFragmentsMap.get(bean.getId());
            if (fragment == null) {
                fragment = new GoldMallStyle1SearchFragment();

                Bundle data = new Bundle();
                data.putString("sign", sign);
                data.putString("goldmall_nodeId", bean.getId());

                fragment.setArguments(data);
                mFragmentsMap.put(bean.getId(), fragment);
            }
            tabs.add(tabData);
            mFragments.add(fragment);
        }
        mPagerView.enableTabBar(openColumn);
        mPagerView.getCompColumnBarBase().showDriver(false);
        mPagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
        mPagerView.setViews(mFragments, getSupportFragmentManager());
        // With the tab bar on, the pager is padded by the bar's height so pages start below it,
        // and the filter icon is added only in this case.
        if (openColumn) {
            int columnHeight = mPagerView.getCompColumnBarBase().getHeight();
            mPagerView.getViewPager().setPadding(0, columnHeight, 0, 0);

            addBarFilter();

        } else {
            mPagerView.getViewPager().setPadding(0, 0, 0, 0);
        }
        mPagerView.setVisibility(View.VISIBLE);

        // First display only: select page 0 and replay the key that triggered loadTabs; later
        // reloads keep the current index.
        if (currentPageIndex == -1) {
            currentPageIndex = 0;
            mPagerView.getCompColumnBarBase().setCurrentIndex(currentPageIndex);
            doSearch(currentSearchKey);
        }
        // Replaces the progress view with the search content.
        showContentView(false, searchContentLayout);
    }

    private void setListener() {
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // Text equal to searchDefaultText means the box is empty, so the button leaves the
                // screen; otherwise it searches the trimmed text if the box is not empty.
                if (searchCancel.getText().toString().equals(searchDefaultText)) {
                    Util.hideSoftInput(searchEdit);
                    goBack();
                } else {
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        String key = searchEdit.getText().toString().trim();
                        doSearch(key);
                    }
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard search action or an Enter key event, where event may be
                // null for editor actions. It returns true even when the trimmed key is empty, so
                // the action is consumed without a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        // 隐藏软键盘
                        KeyboardUtils.hideSoftInput(searchEdit);
                        // 发起搜索
                        doSearch(key);
                    }

                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the button label and clear icon in step with the box: empty restores the
                // cancel label, any text shows the go label and the clear icon.
                if (editable.length() == 0) {
                    searchCancel.setText(searchDefaultText);
                    Util.setVisibility(searchClear, View.INVISIBLE);
                } else {
                    Util.setVisibility(searchClear, View.VISIBLE);
                    searchCancel.setText(R.string.goldmallstyle1_search_go);
                }
            }
        });

        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Clearing the text fires afterTextChanged, which restores the cancel label and
                // hides this icon.
                searchEdit.setText("");
            }
        });
    }

    private void loadTabs() {
        showProgressView(false, searchContentLayout);
        String url = ConfigureUtils.getUrl(api_data, "goldMall_column");
        ModGoldMallDataUtil.getDataFromNet(mContext, url, new ModGoldMallDataUtil.GoldMallListener() {
            @Override
            public void success(String json) {
                // Invalid data still shows tabs: tagBeanList keeps its previous value, or is null
                // and becomes the single placeholder tab.
                if (!ValidateHelper.isHogeValidData(mActivity, json)) {
                    setDatasToView();
                    return;
                }
                tagBeanList = ModGoldMallDataUtil.parseTagList(json);
                setDatasToView();
            }

            @Override
            public void error() {
                // Shows the failure view, whose retry calls loadTabs again.
                showLoadingFailureContainer(false, searchContentLayout);
            }
        });
    }

    /**
     * needShow is true only when the filter icon was tapped before the conditions were loaded, so
     * the menu opens once they arrive.
     */
    private void loadFilterCondition(final boolean needShow) {
        String url = ConfigureUtils.getUrl(api_data, "goldMall_condition");
        ModGoldMallDataUtil.getDataFromNet(mContext, url, new ModGoldMallDataUtil.GoldMallListener() {
            @Override
            public void success(String json) {
                if (!ValidateHelper.isHogeValidData(mActivity, json)) {
                    return;
                }
                filterGroupList = ModGoldMallDataUtil.parseFilterData(json);
                if (needShow) {
                    showFilterMenu();
                }
            }

            @Override
            public void error() {
                // A failed filter request also shows the failure view over the search content.
                showLoadingFailureContainer(false, searchContentLayout);
            }
        });
    }

    private void doSearch(String searchKey) {
        currentSearchKey = searchKey;

        // Example: typing "abc" before tabs exist stores "abc" and loads tabs; showTabsView then
        // sets index 0 and calls doSearch("abc"), which reaches fragment 0.
        if (currentPageIndex == -1){
            loadTabs();
            return;
        }
        // An empty key forwards nothing, so opening a page before any search leaves it unsearched.
        if (TextUtils.isEmpty(currentSearchKey)) return;
        if (currentPageIndex == -1) return;
        // Index and type checks keep the cast and list access safe when fragments are missing or
        // fewer than the index.
        if (mFragments == null || currentPageIndex >= mFragments.size()) return;
        if (!(mFragments.get(currentPageIndex) instanceof GoldMallStyle1SearchFragment)) return;
        ((GoldMallStyle1SearchFragment) mFragments.get(currentPageIndex)).doSearch(currentSearchKey);
    }

    private void doFilter(ArrayList<FilterGroupBean> groupSelList, String sortKey, String sortVal) {
        // Same guards as doSearch, but without loading tabs; a filter before tabs exist is
        // dropped.
        if (currentPageIndex == -1) return;
        if (mFragments == null || currentPageIndex >= mFragments.size()) return;
        if (!(mFragments.get(currentPageIndex) instanceof GoldMallStyle1SearchFragment)) return;
        ((GoldMallStyle1SearchFragment) mFragments.get(currentPageIndex)).doFilter(groupSelList, sortKey, sortVal);
    }

    /**
     * 添加筛选
     */
    private void addBarFilter() {
        if (mPagerView.getCompColumnBarBase() == null) return;
        // The icon is created once because showTabsView calls this on every display with the tab
        // bar on; only the click listener is set again.
        if (ivFilter == null) {
            CompColumnBarBase compColumnBar = mPagerView.getCompColumnBarBase();

            // A 20dp square, vertically centered at the end of the tab bar with a 10dp right
            // margin.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.toDip(20), Util.toDip(20));
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            lp.rightMargin = Util.toDip(10);

            ivFilter = new ImageView(mContext);
            ThemeUtil.setImageResource(ivFilter, R.drawable.modgoldmall_icon_filter);
            ivFilter.setScaleType(ImageView.ScaleType.FIT_CENTER);

            compColumnBar.addView(ivFilter, lp);
        }
        ivFilter.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Uses the preloaded conditions if present; otherwise it fetches them with
                // needShow true.
                if (filterGroupList != null) {//已加载完数据 直接显示
                    showFilterMenu();
                } else {
                    loadFilterCondition(true);
                }
            }
        });
    }

    private void showFilterMenu() {
        // The filter manager is created once and kept. Submit sends the chosen groups and sort to
        // the current fragment, and reset does nothing here.
        if (filterManager == null) {
            filterManager = new ModGoldMallFilterManager();
            filterManager.setOnActionCallback(new ModGoldMallFilterManager.OnActionCallback() {
                @Override
                public void onActionSubmit(ArrayList<FilterGroupBean> groupSelList, String sortId, String sortVal) {
                    doFilter(groupSelList, sortId, sortVal);
                }

                @Override
                public void onActionReset() {

                }
            });
        }
        filterManager.showMenu(mContext, filterGroupList);
    }

    /**
     * 不在第一页时不响应滑动返回
     */
    @Override
    protected void left2Right() {
        // Swipe-back is ignored on any page after the first; it closes the screen only from page
        // 0.
        int index = mPagerView.getViewPager().getCurrentItem();
        if (index > 0) {
            return;
        }
        super.left2Right();
    }

    @Override
    protected void right2Left() {
        super.right2Left();
    }
}
