/*
 * Shows a tab bar with a row of columns above a fragment pager, with one fragment per tag. It also
 * fades the action bar and the column bar as a column's content scrolls. The constructor reads
 * layout settings from the module config. show() then builds the fragments, reusing them by tag
 * id, and sets the pager adapter and top padding. onPageSelected() applies each page's bar
 * visibility, alpha and colours, then reports the selected tag to the listener. Scroll callbacks
 * from fragments store alpha and scroll offset per page index in scollMap, so a page's fade state
 * comes back when it is selected again.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.listeners.IColumnScrollChangedListener;
import com.zenbefen.android.factory.modlistcontainer.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ReflectUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

public class ModListContainerPagerView extends FragmentStatePagerViewOfTabLayout {

    /**
     * Position of the current page, also used as the key into scollMap. It is set by setIndex,
     * setDynamicChangeTabIndex and onPageSelected.
     */
    public int index;
    /**
     * Menu height from the app config, or 0 for the "more" module. It is passed to fragments as
     * BottomHeight after Util.toDip.
     */
    private int menuHight;

    private boolean actionbarVisibility;
    /**
     * Stays 0 when the action bar is missing or hidden, so every padding formula that adds it then
     * only counts the column bar.
     */
    private int actionBarHeight;
    private FinalDb fdb;

    private static final int APLHA_255 = 255;
    private boolean needChanged;

    OnColumnBarPageSelectedListener onColumnBarPageSelectedListener;

    private String defaultLink;
    private String containerSign;
    private String lastFromContainerSign;
    /**
     * Rebuilt on every show() call in page order. onPause, onResume and notifyOnHiddenChanged
     * index into it.
     */
    private List<Fragment> fragments;
    private FragmentManager fm;
    private List<TagBean> net_list = new ArrayList<>();

    private int openColumn;
    /**
     * Cache keyed by TagBean id, so a later show() gives the same Fragment instance to a tag that
     * keeps its id.
     */
    private HashMap<String, Fragment> fragments_map;
    /**
     * Native UI name from the most recent successful ConfigureUtils lookup in getFragment. A later
     * fallback reads it without resetting it, so it can carry over from an earlier tag.
     */
    private String module_ui = null;
    private boolean currentChanged;

    private int dynamicChangeIndex;
    private TabSortBaseViewNew.ITabSort listener;
    private float currentAlpha;

    /**
     * Page positions whose link has hideNavigation=1. It is filled by show() and stays null until
     * one such link is seen.
     */
    private ArrayList<Integer> hideNavigationPositions;
    private ArrayList<Integer> navBarBgTransparentPositions;
    /**
     * For each page index, a map holding "currentAlpha" (a Float) and "scrollY" (an Integer), so
     * each page keeps its own fade state.
     */
    private HashMap<Integer, Map<String, Object>> scollMap = new HashMap<>();

    private int scrollY;

    /**
     * Given to fragments whose link asks for hideNavigation or navBarBgTransparent. All three
     * callbacks act on the page at the current index.
     */
    private IColumnScrollChangedListener columnScrollChangedListener = new IColumnScrollChangedListener() {
        @Override
        public void setDy(int dy) {
            // Only pages marked hideNavigation react to relative scroll deltas.
            if(!isHideNavigationPosition(index)) {
                return;
            }

            int toDip = Util.toDip(60f);
            // Starts from the offset saved for this page rather than the shared field, so
            // switching pages does not mix their offsets.
            Map<String, Object> map = scollMap.get(index);
            if(map != null) {
                scrollY = (int) map.get("scrollY");
            } else {
                scrollY = 0;
            }
            scrollY = scrollY + dy;
            // Below the Util.toDip(60f) threshold, alpha grows linearly over Util.toDip(50f). If
            // that call gave 100 and scrollY were 50, alpha would be 0.5. Only the value passed to
            // setAlpha is capped at 1, so the stored currentAlpha can exceed 1 between the two
            // thresholds.
            if(scrollY < toDip) {
                currentAlpha = scrollY * 1.0f / Util.toDip(50f);
                actionBar.setAlpha(currentAlpha > 1 ? 1f : currentAlpha);
                mCompColumnBarBase.setAlpha(currentAlpha > 1 ? 1f : currentAlpha);
            } else {
                currentAlpha = 1;
                mCompColumnBarBase.setAlpha(currentAlpha);
                actionBar.setAlpha(currentAlpha);
            }

            if(map == null) {
                map = new HashMap<>();
            }
            map.put("currentAlpha", currentAlpha);
            map.put("scrollY", scrollY);
            scollMap.put(index, map);
            // Called with isScroll true, so both bars are set to GONE once alpha is exactly 0, for
            // example when scrolled back to the top.
            updateActionBarColumnState(true);

        }

        @Override
        public void setScrollY(int scrollY) {
            int toDip = Util.toDip(60f);
            ModListContainerPagerView.this.scrollY = scrollY;
            if (ModListContainerPagerView.this.scrollY < toDip) {
                currentAlpha = ModListContainerPagerView.this.scrollY * 1.0f / Util.toDip(50f);
                mCompColumnBarBase.setAlpha(currentAlpha > 1 ? 1f : currentAlpha);
                actionBar.setAlpha(currentAlpha > 1 ? 1f : currentAlpha);
            } else {
                currentAlpha = 1;
                mCompColumnBarBase.setAlpha(currentAlpha);
                actionBar.setAlpha(currentAlpha);
            }
            Map<String, Object> map = scollMap.get(index);
            if(map == null) {
                map = new HashMap<>();
            }
            map.put("currentAlpha", currentAlpha);
            map.put("scrollY", scrollY);
            scollMap.put(index, map);
        }

        @Override
        public void setBackgroundAlpha(int currentY) {
            int pixel = Util.dip2px(60f);
            // Threshold and divisor are both Util.dip2px(60f), so alpha reaches exactly 1 at the
            // threshold. A currentY of half that value gives 0.5, and the int cast below turns
            // 127.5 into 127.
            if (currentY <= pixel) {
                currentAlpha = currentY * 1.0f / Util.dip2px(60f);
                mCompColumnBarBase.setAlpha(1);
                actionBar.setAlpha(currentAlpha > 1 ? 1 : currentAlpha);
            } else {
                currentAlpha = 1;
                mCompColumnBarBase.setAlpha(1);
                actionBar.setAlpha(1);
            }
            int newAlpha = (int) (currentAlpha * 255);
            mCompColumnBarBase.resetCompBarBgWithPosition(index, newAlpha, navBarBgTransparentPositions);
            mCompColumnBarBase.resetNavTitleColorWithPosition(index, newAlpha, navBarBgTransparentPositions, false);

            Map<String, Object> map = scollMap.get(index);
            if(map == null) {
                map = new HashMap<>();
            }
            map.put("currentAlpha", currentAlpha);
            map.put("scrollY", currentY);
            scollMap.put(index, map);
        }
    };


    /**
     * The "more" module keeps menuHight at 0. Other modules use menuActualHeight, falling back to
     * menuHeight and then 0.
     */
    public ModListContainerPagerView(Context context, Map<String, String> module_data, BaseActionBar actionBar, FragmentManager fm, FinalDb fdb) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.actionBar = actionBar;
        new FileProvider();

        this.fm = fm;
        this.fdb = fdb;
        if (ConfigureUtils.isMoreModule(ConfigureUtils.getMultiValue(module_data, "uniqueid", ""))) {
            //是more 标签
        } else {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        defaultLink = ConfigureUtils.getMultiValue(module_data, "attrs/columnDefaultLink", "");
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 0);
        containerSign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");

        fragments_map = new HashMap<>();

        mCompColumnBarBase.setModuleData(module_data);
        if (actionBar != null) {
            mCompColumnBarBase.setActionBar(actionBar);
            actionbarVisibility = actionBar.getVisibility() == View.VISIBLE;
            actionBarHeight = actionbarVisibility ? actionBar.getActionBarHeight() : 0;
            // When the action bar is visible, the column bar's top margin is set to the action bar
            // height so it sits below it.
            if (actionBar.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCompColumnBarBase.getLayoutParams();
                layoutParams.setMargins(0, actionBarHeight, 0, 0);
            } else {
                actionBarHeight = 0;
            }
        }
        // Sets the initial alpha of both bars, "1" by default. Any exception here, such as a value
        // that does not parse, is swallowed and the bars keep their current alpha.
        String alpha = ConfigureUtils.getMultiValue(module_data, "attrs/list_container_actionbar_alpha", "1");//默认不透明
        try {
            if (!Util.isEmpty(alpha)) {
                actionBar.setAlpha(Float.parseFloat(alpha));
                mCompColumnBarBase.setAlpha(Float.parseFloat(alpha));
            }
        } catch (Exception e) {
        }
        openColumnSort(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1);

    }

    /**
     * Sets both the dynamic index and the current index, so the next show() opens on that tab.
     */
    public void setDynamicChangeTabIndex(int dynamicChangeTabIndex) {
        this.dynamicChangeIndex = dynamicChangeTabIndex;
        this.index = dynamicChangeTabIndex;
    }

    public void setTabList(ArrayList<TagBean> tagBeanList) {
        this.tagBeanList = tagBeanList;
    }

    @Override
    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /**
     * Call setTabList (and setIndex, if needed) first: this reads tagBeanList and index. An empty
     * tag list still yields one page, built from defaultLink.
     */
    public void show(boolean isChangedTab, boolean isRefresh) {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        fragments = new ArrayList<>();

        if (tagBeanList.size() == 0) {
            TagBean tagBean = new TagBean();
            tagBean.setLinkUrl(defaultLink);
            fragments.add(getFragment(tagBean));
        } else {
            int tab_size = tagBeanList.size();
            for (int i = 0; i < tab_size; i++) {
                TagBean bean = tagBeanList.get(i);
                if (!TextUtils.isEmpty(bean.getLinkUrl())) {
                    // A link that carries its own position, such as selectedIndex=2 on the tag at
                    // position 2, marks that page in Variable.selectedPosition. onPageSelected
                    // later compares that value to the selected page.
                    if (bean.getLinkUrl().contains("selectedIndex=" + i)) {
                        Variable.selectedPosition = i;
                    }
                    if(bean.getLinkUrl().contains("hideNavigation=1")) {
                        // These lists are appended to on every call and never cleared. The lookups
                        // only test membership, so repeated entries have no effect.
                        if(hideNavigationPositions == null) {
                            hideNavigationPositions = new ArrayList<>();
                        }
                        hideNavigationPositions.add(i);
                    }

                    if(bean.getLinkUrl().contains("navBarBgTransparent=1")) {
                        if(navBarBgTransparentPositions == null) {
                            navBarBgTransparentPositions = new ArrayList<>();
                        }
                        navBarBgTransparentPositions.add(i);
                    }
                }
                // 堆栈优化，重复使用相同标签的Fragment实例
                Fragment fragment = fragments_map.get(bean.getId());
                if (fragment == null) {
                    fragment = getFragment(bean);
                    fragments_map.put(bean.getId(), fragment);
                }
                // getFragment can return a plain new Fragment() as a placeholder, so every tag
                // still gets a page and positions stay aligned with tagBeanList.
                if (fragment != null) {
                    fragments.add(fragment);
                }
            }
        }
        try {
            // Every fragment learns its pager position through the vp_position argument. Fragments
            // taken from the cache get their existing arguments updated.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                Bundle bundle = fragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("vp_position", i);
                fragment.setArguments(bundle);
            }
        } catch (Exception e) {
        }
        setViewPagerAdapter(fragments, tagBeanList, isRefresh, isChangedTab, fm);

        // The column bar is only laid out when openColumn is 1 and there are at least two tags.
        // Hidden-navigation and transparent pages get zero top padding so content starts at the
        // top. Other pages are pushed down by the column bar height plus the action bar height.
        if (openColumn == 1 && tagBeanList.size() > 1) {
            if(isHideNavigationPosition(index)) {
                Util.setVisibility(mCompColumnBarBase, View.GONE);
                mViewPager.setPadding(0, 0, 0, 0);
            } else if(isNavBarBgTransparentPosition(index)) {
                mViewPager.setPadding(0, 0, 0, 0);
            }
            else {
                mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight() + actionBarHeight, 0, 0);
            }
        } else {
            mViewPager.setPadding(0, actionBarHeight, 0, 0);
        }
        // Column sorting is only set up on a full show, not when the call only switches tabs.
        if (!isChangedTab) {
            initColumnSort();
        }
        // The 50 ms delay lets the adapter set above take effect before the current page is
        // chosen.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentIndex(index);
                if (isChangedTab) {
                    Fragment f = fragments.get(index);
                    // A class name check instead of instanceof. Only fragments of that class are
                    // told they are visible after a tab change.
                    if (f != null && f.getClass().getName().contains("ModListContainerStyle1Fragment")) {
                        f.setUserVisibleHint(true);
                    }
                }
                // For index 0, onPageSelected is called directly so the first page also gets its
                // bar state and listener callback.
                if (index == 0) {
                    onPageSelected(0);
                }
            }
        }, 50);
    }

    /**
     * Linear membership test that returns false while the list is null.
     * isNavBarBgTransparentPosition works the same way.
     */
    private boolean isHideNavigationPosition(int index) {
        if(hideNavigationPositions == null) {
            return false;
        }
        int size = hideNavigationPositions.size();
        for(int i = 0; i < size; i++) {
            if(index == hideNavigationPositions.get(i)) {
                return true;
            }
        }
        return false;
    }

    private boolean isNavBarBgTransparentPosition(int index) {
        if(navBarBgTransparentPositions == null) {
            return false;
        }
        int size = navBarBgTransparentPositions.size();
        for(int i = 0; i < size; i++) {
            if(index == navBarBgTransparentPositions.get(i)) {
                return true;
            }
        }
        return false;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    /**
     * Only when called from a scroll with alpha exactly 0 are the bars hidden. Any other call
     * makes them visible again. The action bar is only touched if it was visible when the view was
     * built.
     */
    private void updateActionBarColumnState(boolean isScroll) {
        if (actionbarVisibility) {
            if(isScroll && currentAlpha == 0) {
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
            } else {
                actionBar.setHide_actionBar(false);
                Util.setVisibility(actionBar, View.VISIBLE);
            }
        }
        if(isScroll && currentAlpha == 0) {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
        }

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Updated before any lookups so the scroll callbacks and scollMap use the new page.
        this.index = position;

        // The default single-fragment case has an empty list, so a tag is built from defaultLink,
        // as in show().
        TagBean bean;
        if (tagBeanList.isEmpty()) {
            bean = new TagBean();
            bean.setLinkUrl(defaultLink);
        } else {
            bean = tagBeanList.get(position);
        }

        // Hidden-navigation pages restore their saved alpha, or 0 if never scrolled, so the bars
        // start invisible. Other pages get full padding and opaque bars.
        if(hideNavigationPositions != null) {
            if(isHideNavigationPosition(index)) {
                Map<String, Object> map = scollMap.get(index);
                if(map != null) {
                    currentAlpha = (float) map.get("currentAlpha");
                } else {
                    currentAlpha = 0f;
                }
                mViewPager.setPadding(0, 0, 0, 0);
                mCompColumnBarBase.setAlpha(currentAlpha);
                actionBar.setAlpha(currentAlpha);
                updateActionBarColumnState(true);
            } else {
                mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight() + actionBarHeight, 0, 0);
                mCompColumnBarBase.setAlpha(1);
                actionBar.setAlpha(1);
                updateActionBarColumnState(false);
            }
        }

        // Transparent-background pages keep an opaque column bar and only fade the action bar,
        // using the currentAlpha already set. The bar background and title colours are then
        // recomputed as an alpha from 0 to 255.
        if(!ListUtils.isEmpty(navBarBgTransparentPositions)) {
            if(isNavBarBgTransparentPosition(index)) {
                mViewPager.setPadding(0, 0, 0, 0);
                mCompColumnBarBase.setAlpha(1);
                actionBar.setAlpha(currentAlpha);
            } else {
                mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight() + actionBarHeight, 0, 0);
                mCompColumnBarBase.setAlpha(1);
                actionBar.setAlpha(1);
            }
            mCompColumnBarBase.resetCompBarBgWithPosition(index, (int) (currentAlpha * 255), navBarBgTransparentPositions);
            mCompColumnBarBase.resetNavTitleColorWithPosition(index, (int) (currentAlpha * 255), navBarBgTransparentPositions, true);
        }

        String link = bean.getLinkUrl();
        // Per-page colours come from link pairs such as
        // naviBackColor=...&columnSelectColor=#ff0000, which are split on "&" and then on "=".
        // needChanged tells the column bar whether to apply them or restore its default look.
        if (!TextUtils.isEmpty(link) && link.contains("naviBackColor=")) {
            needChanged = true;
            String[] pairs = link.split("&");
            String naviBackColor = "";
            int selectColor = 0, unSelectColor = 0;
            for (String pair : pairs) {
                String[] p = pair.split("=");
                if (p.length < 2) {
                    return;
                }
                if (TextUtils.equals(p[0], "naviBackColor")) {
                    naviBackColor = p[1];
                } else if (TextUtils.equals(p[0], "columnSelectColor")) {
                    try {
                        selectColor = Color.parseColor(p[1]);
                    } catch (Exception e) {
                    }
                } else if (TextUtils.equals(p[0], "columnNormalColor")) {
                    try {
                        unSelectColor = Color.parseColor("#ffffffff");
                    } catch (Exception e) {
                    }
                }
            }

            try {
                mCompColumnBarBase.changeCompBarBg(needChanged, naviBackColor, selectColor, unSelectColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            needChanged = false;
        }
        Variable.currentHomePosition = index;
        // When a selectedIndex page was recorded, a "changeTab" event is sent on "mainTab": 2
        // while that page is selected, 0 otherwise.
        if (Variable.selectedPosition != -1) {
            if (Variable.selectedPosition == index) {
                EventUtil.getInstance().post("mainTab", "changeTab", 2);
            } else {
                EventUtil.getInstance().post("mainTab", "changeTab", 0);
            }
        }
        // Called without a null check, so setOnColumnBarPageSelectedListener must have been called
        // before any page is selected.
        onColumnBarPageSelectedListener.columnBarPageSelected(bean);
    }

    public void notifyOnHiddenChanged(boolean flag) {
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    f.onHiddenChanged(flag);
                }
            }
        }
    }

    public void setOnColumnBarPageSelectedListener(OnColumnBarPageSelectedListener onColumnBarPageSelectedListener) {
        this.onColumnBarPageSelectedListener = onColumnBarPageSelectedListener;
    }

    /**
     * Showing the bar pushes the pager down by both bar heights. Hiding it removes all top
     * padding.
     */
    @Override
    public void enableTabBar(boolean flag) {
        if (flag) {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight() + actionBarHeight, 0, 0);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Only the action bar height is reserved, since this path keeps no room for the column bar.
     */
    public void enableOpenColmn(boolean enable) {
        if(enable) {
            mViewPager.setPadding(0, actionBarHeight, 0, 0);
        } else {
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }

    private Fragment getFragment(TagBean bean) {
        Fragment fragment = null;
        String sign = bean.getLinkUrl();
        if (TextUtils.isEmpty(sign) || sign.contains("mxuinner://")) {
            if (TextUtils.isEmpty(sign)) {
                String column_id = "";
                if (!Util.isEmpty(bean.getLinkUrl()) && bean.getLinkUrl().contains("column_id") && bean.getLinkUrl().contains("?")) {
                    String[] column = bean.getLinkUrl().split("\\?");
                    if (column != null && column.length > 1) {
                        if (column[1].contains("&")) {
                            String[] column_paragram = column[1].split("&");
                            for (int i = 0; i < column_paragram.length; i++) {
                                if (column_paragram[i].contains("column_id")) {
                                    String[] a = column_paragram[i].split("=");
                                    if (a != null && a.length > 1) {
                                        column_id = a[1];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // When the tag id equals Variable.MAGENT_RECOMMENT_ID, and that value is not
                // empty, the tag gets an empty placeholder page.
                boolean isOperator = !Util.isEmpty(Variable.MAGENT_RECOMMENT_ID) && !Util.isEmpty(bean.getId());
                boolean equal = TextUtils.equals(Variable.MAGENT_RECOMMENT_ID, bean.getId()) && isOperator;
                boolean isOperatorC = !Util.isEmpty(Variable.MAGENT_RECOMMENT_ID) && !Util.isEmpty(column_id);
                boolean equalC = TextUtils.equals(Variable.MAGENT_RECOMMENT_ID, column_id) && isOperatorC;

                if (equal || equalC) {
                    return new Fragment();
                }
                // An empty link is replaced by "mix3" on the bean itself, so later reads of the
                // bean's link see "mix3".
                sign = "mix3"; // 链接为空时默认使用mix3
                bean.setLinkUrl(sign);
            }
            Bundle bundle = getBundle(bean);
            fragment = ConfigureUtils.getFragment(bundle);
            if (fragment != null) {
                String sign_temp = bundle.getString("sign");
                Map<String, String> tm = ConfigureUtils.getModuleData(sign_temp);
                module_ui = ConfigureUtils.getMultiValue(tm, "native_ui", "");
            }

            // If the tag's own link resolves to nothing, defaultLink is tried next.
            if (fragment == null && !Util.isEmpty(defaultLink)) {
                bundle = getBundle(defaultLink);
                fragment = ConfigureUtils.getFragment(bundle);
            }
            if (fragment == null) {
                bundle.putString("HIDE_ACTIONBAR", "1");
                if (!TextUtils.isEmpty(sign) && sign.startsWith("http") || sign.startsWith("https://")) {
                    bundle.putString("mxu_params", "mxu_outlink");
                    bundle.putString("sign", "web");
                }
                // As a last resort, a fragment class is loaded by name, from module_ui or from the
                // ModMixListStyle1SubFragment default.
                if (Util.isEmpty(module_ui) || TextUtils.equals("ModMixListStyle1", module_ui)) {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "ModMixListStyle1SubFragment");
                } else {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + module_ui + "Fragment");
                }

                // Pages that fade their bars get the scroll listener; this happens in both the
                // fallback and configured branches.
                if (fragment != null) {
                    if(bean.getLinkUrl().contains("hideNavigation=1") || (bean.getLinkUrl().contains("navBarBgTransparent=1"))) {
                        if(fragment instanceof BaseSimpleFragment)
                        ((BaseSimpleFragment) fragment).setColumnScrollChangedListener(columnScrollChangedListener);
                    }
                    fragment.setArguments(bundle);
                }
            } else {
                if(bean.getLinkUrl().contains("hideNavigation=1") || (bean.getLinkUrl().contains("navBarBgTransparent=1"))) {
                    if(fragment instanceof BaseSimpleFragment)
                        ((BaseSimpleFragment) fragment).setColumnScrollChangedListener(columnScrollChangedListener);
                }
            }
        } else if (sign.contains("?") && !sign.endsWith("?")) {
            // The link's query parameters are parsed into a bundle, whose "sign" entry holds the
            // target address checked below.
            Bundle bundle = getLinkBundle(sign);//URL的参数解析下

            String mxu_params = bundle.getString("mxu_params");
            String outLink = bundle.getString("sign");
            //URL里包含mxu_params,并且包含mxuinner参数，内链接
            if (!Util.isEmpty(mxu_params) && mxu_params.contains("mxuinner=1")
                    && (outLink.startsWith("http://") || outLink.startsWith("https://") || outLink.startsWith("file://"))) {
                try {
                    URL url = new URL(outLink);
                    String host = url.getHost();
                    // The host of the address chooses between two web fragment classes.
                    if (host.equals("kdt.im")) {
                        fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "OutLinkFragment");
                    } else {
                        fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "X5OutLinkFragment");
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                bundle.putString("sign", "web");
                bundle.putString("outLink", sign);
                bundle.putString("mxu_params", mxu_params);
                bundle.putString("sign_of_listcontainer", containerSign);
                bundle.putString("sign_of_listInfomation", lastFromContainerSign);
                fragment.setArguments(bundle);
            } else {
                return new Fragment();
            }
        } else {
            return new Fragment();
        }
        return fragment;
    }

    /**
     * Forwarded only to the current page, and only when index is inside the fragment list.
     * onResume checks the same way.
     */
    public void onPause() {
        if (fragments != null && fragments.size() > 0 && fragments.size() > index && fragments.get(index) != null) {
            fragments.get(index).onPause();
        }
    }

    public void onResume() {
        if (fragments != null && fragments.size() > 0 && fragments.size() > index && fragments.get(index) != null) {
            fragments.get(index).onResume();
        }
    }

    private Bundle getBundle(String sign) {
        if (Util.isEmpty(sign)) {
            return null;
        }
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(sign)) {
            sign = defaultLink;
        }
        if (sign.startsWith("mxuinner://")) {
            sign = sign.replace("mxuinner://", "");
        } else if (sign.endsWith("#")) {
            sign = sign.replace("#", "");
        }

        if (!TextUtils.isEmpty(sign) && sign.contains("?")) {
            String[] params = sign.split("\\?");
            if (params.length > 1 && !TextUtils.isEmpty(params[1])) {
                String mxu_params = params[1];
                if (!mxu_params.startsWith("&")) {
                    mxu_params = "&" + mxu_params;
                }
                if (mxu_params.contains("search=")) {
                    String regex = "search=(.*?)&";
                    Pattern p = Pattern.compile(regex);
                    // The "&" appended to the string lets the lazy group end at the last parameter
                    // too.
                    Matcher matcher = p.matcher(mxu_params + "&");
                    if (matcher.find() && !TextUtils.isEmpty(matcher.group(1))) {
                        String searchSign = matcher.group(1);
                        bundle.putString("searchSign", searchSign);
                        mxu_params = mxu_params.replace("search=" + searchSign, "");
                    }
                }
                bundle.putString("mxu_params", mxu_params);
            }
            sign = params[0];
            if (!TextUtils.isEmpty(sign) && sign.contains("/")) {
                String[] signs = sign.split("/");
                if (signs != null && signs.length > 0) {
                    sign = signs[0];
                    bundle.putString("module_id", sign);
                    if (signs.length > 1) {
                        bundle.putString("native_ui", signs[1]);
                    }
                }
            }
        }
        bundle.putString("sign", sign);
        bundle.putString("sign_of_listcontainer", containerSign);
        bundle.putString("sign_of_listInfomation", lastFromContainerSign);
        bundle.putString("HIDE_ACTIONBAR", "1");
        bundle.putInt("BottomHeight", Util.toDip(menuHight));
        bundle.putInt("isFromListContainer", 1);
        return bundle;
    }

    /**
     * Adds tag-specific extras to the link bundle. For example, a link "...?column_id=12&x=1" puts
     * column_id "12". A tag with haveSecondColumn "1" gets SecondColumnParams
     * "fid=<id>&name=<name>".
     */
    private Bundle getBundle(TagBean bean) {
        Bundle bundle = getBundle(bean.getLinkUrl());
        if ("1".equals(bean.getHaveSecondColumn())) {
            bundle.putString("SecondColumnParams", "fid=" + bean.getId() + "&name=" + bean.getName());
        }
        bundle.putString("Statitics_TAB_Action", module_data.get("name"));
        bundle.putString("Statitics_Column_Action", bean.getName());
        bundle.putBoolean("isOpenColumn", ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1 ? true : false);

        bundle.putString("channelTag", bean.getChannelTag());
        bundle.putString("data_mode", bean.getData_mode());
        String link = bean.getLinkUrl();
        if (!TextUtils.isEmpty(link) && link.contains("column_id")) {
            link = link.substring(link.indexOf("?") + 1);
            String[] linkStr = link.split("&");
            for (String s : linkStr) {
                String[] sons = s.split("=");
                if (sons.length > 1) {
                    if (sons[0].equals("column_id")) {
                        bundle.putString("column_id", sons[1]);
                    }
                }
            }
        }
        return bundle;
    }

    public void setLastFromContainerSign(String lastFromContainerSign) {
        this.lastFromContainerSign = lastFromContainerSign;
    }

    public void setNetList(List<TagBean> netList) {
        this.net_list = netList;
    }

    public void setTabListener(TabSortBaseViewNew.ITabSort listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless openColumnSort is enabled for this module. The sort container keeps its
     * top padding while the column bar is visible; otherwise the padding is set to the action bar
     * height.
     */
    @Override
    public void initColumnSort() {
        if (ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 0) {
            return ;
        }
        super.initColumnSort();
        if(isHideNavigationPosition(index)) {
            mTabSortContainerLayout.setPadding(0, mTabSortContainerLayout.getPaddingTop(), 0, 0);
        } else {
            mTabSortContainerLayout.setPadding(0,mCompColumnBarBase.getVisibility() == View.VISIBLE ? mTabSortContainerLayout.getPaddingTop() : actionBarHeight + 0, 0, 0);
        }

        // Uses the tag list, the network list and the fdb database held by this view, so
        // setNetList and setTabListener should be called before show().
        mCompColumnBarBase.setColumnSortParams(tagBeanList, net_list,index, fdb);
        mCompColumnBarBase.setTabSortListener(listener);
    }

    public interface OnColumnBarPageSelectedListener {
        void columnBarPageSelected(TagBean tagBean);
    }


}
