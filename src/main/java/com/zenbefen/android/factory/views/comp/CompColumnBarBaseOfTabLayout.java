/*
 * Wraps a MagicIndicator in an inner RelativeLayout, view, whose top padding counts toward the bar
 * height. setTagBeanList builds a CommonNavigator whose adapter makes one title per TagBean from
 * the subclass's getPagerTitleView and one line from getPagerIndicator. A title tap goes through
 * setCurrentIndex, which also moves an attached ViewPager, and then to the listener;
 * updatePosition only follows the pager. Settings are read from module_data in the constructor and
 * again in setModuleData. Every colour override, for web pages or see-through pages, passes
 * through applyTitleColors. A sort button, added once setColumnSortParams supplies the lists,
 * opens a column sort panel over a host ViewGroup.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.TabSortStyle3LayoutPop;
import com.zenbefen.android.factory.views.tab.TabSortStyle4Layout;
import com.zenbefen.android.factory.views.tab.TabSortStyle5Layout;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The column bar over a pager: a row of column titles (a MagicIndicator) with a line under the
 * selected one, styled from the module's attrs/CompColumnBar settings. A tap on a title selects its
 * page; the pager's moves are followed through getTabLayout(). A style says how its titles and line
 * look (getPagerTitleView, getPagerIndicator).
 */
public abstract class CompColumnBarBaseOfTabLayout extends RelativeLayout {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected BaseActionBar actionBar;
    protected View view;
    protected MagicIndicator tabLayout;
    protected CommonNavigator commonNavigator;
    protected ImageView sortView;
    protected ViewPager viewPager;
    protected OnPageSelectListener pageSelectListener;
    protected List<TagBean> tagBeanList = new ArrayList<>();
    protected int position;
    /**
     * Filled only by initStateBarHeight, so it stays 0 until a subclass calls that method.
     */
    protected int barHeight;
    protected int columnHeight;
    protected int columnBackgroundColor;
    protected int cursorBackground;
    protected int cursorLineColor;
    protected int cursorLineHeight;
    protected int columnLineWidth;
    protected int columnLineCorner;
    protected int columnBottomLineDistance;
    protected int columnTextColor;
    protected int columnSelectedTextColor;
    protected float columnFontSize;
    protected float selectedColumnFontSize;
    protected boolean selectedItemIsBold;
    protected boolean is_match_width;
    protected boolean columnAverage;
    protected int extraWidthPixels;
    // the column sort panel
    protected List<TagBean> sortTagList;
    protected List<TagBean> sortNetList;
    /**
     * The column that was current when the sort lists were given; openColumnSort itself uses the
     * index passed to it.
     */
    protected int sortIndex;
    protected FinalDb sortFdb;
    protected TabSortBaseViewNew.ITabSort tabSortListener;
    /**
     * When null, the sort panel opens over the bar's parent instead.
     */
    protected ViewGroup tabSortContainer;

    public CompColumnBarBaseOfTabLayout(Context context) {
        super(context);
        this.mContext = context;
        view = new RelativeLayout(context);
        tabLayout = new MagicIndicator(context);
        ((RelativeLayout) view).addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // module_data is still null on this first read; setModuleData reads the settings again
        // once a map is set, and only then refreshes the background and the height.
        readSettings();
    }

    /**
     * The status bar height, for bars that stand in the place of the action bar.
     */
    protected void initStateBarHeight() {
        // getIdentifier returns 0 when the platform has no such dimension, which leaves barHeight
        // at 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        barHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    private void readSettings() {
        String bar = "attrs/CompColumnBar/";
        columnHeight = Util.toDip(ConfigureUtils.getMultiNum(module_data, bar + "columnHeight", 40));
        columnBackgroundColor = ConfigureUtils.getMultiColor(module_data, bar + "columnBackgroundColor", "#ffffff");
        cursorBackground = ConfigureUtils.getMultiColor(module_data, bar + "cursorBackground", "#00000000");
        columnTextColor = ConfigureUtils.getMultiColor(module_data, bar + "columnTextColor", "#666666");
        columnSelectedTextColor = ConfigureUtils.getMultiColor(module_data, bar + "columnSelectedTextColor", String.format("#%06X", 0xFFFFFF & Variable.MAIN_COLOR));
        cursorLineColor = ConfigureUtils.getMultiColor(module_data, bar + "cursorLineColor", String.format("#%06X", 0xFFFFFF & Variable.MAIN_COLOR));
        cursorLineHeight = Util.toDip(ConfigureUtils.getMultiNum(module_data, bar + "cursorLineHeight", 2));
        columnLineWidth = Util.toDip(ConfigureUtils.getMultiNum(module_data, bar + "columnLineWidth", 0));
        columnLineCorner = Util.toDip(ConfigureUtils.getMultiNum(module_data, bar + "columnLineCorner", 0));
        columnBottomLineDistance = Util.toDip(ConfigureUtils.getMultiNum(module_data, bar + "columnBottomLineDistance", 0));
        columnFontSize = ConfigureUtils.getMultiNum(module_data, bar + "columnFontSize", 15);
        // The selected size defaults to the normal size cast to int, so a normal size of 15.0
        // gives 15.
        selectedColumnFontSize = ConfigureUtils.getMultiNum(module_data, bar + "selectedColumnFontSize", (int) columnFontSize);
        selectedItemIsBold = "1".equals(ConfigureUtils.getMultiValue(module_data, bar + "selectedItemIsBold", "0"));
        is_match_width = "1".equals(ConfigureUtils.getMultiValue(module_data, bar + "is_match_width", "0"));
        // ORed with the current value, so a true set through setColumnAverage or by an earlier
        // read survives a module whose setting is "0".
        columnAverage = "1".equals(ConfigureUtils.getMultiValue(module_data, bar + "columnAverage", "0")) || columnAverage;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        readSettings();
        // readSettings runs first, so the background and the fade view use the new module's
        // colours.
        setColumnBarBg();
        initFadeView();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The minimum height applies at once; layout parameters exist only after the bar has been
        // added to a parent, so the height is set there only in that case.
        setMinimumHeight(getColumnBarHeight());
        if (lp != null) {
            lp.height = getColumnBarHeight();
            setLayoutParams(lp);
        }
    }

    protected void setColumnBarBg() {
        // Every reset to the configured look in this class comes back here, so a subclass that
        // overrides it changes all of those resets.
        setBackgroundColor(columnBackgroundColor);
    }

    /**
     * The fade at the bar's right end over scrolled titles (none in the plain bar).
     */
    protected void initFadeView() {
    }

    /**
     * A title of the style (text and colours are set by the bar).
     */
    protected abstract SimplePagerTitleView getPagerTitleView();

    /**
     * The line of the style, or null for none.
     */
    protected abstract IPagerIndicator getPagerIndicator();

    public void setActionBar(BaseActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Whether the action bar stays shown above the bar.
     */
    public boolean getActionBarVisibility() {
        // Always true here; a subclass that stands in for the action bar can return false.
        return true;
    }

    public int getColumnBarHeight() {
        // Example: a columnHeight of 120 with a top padding of 63 on view gives 183, so a subclass
        // that pads view for the status bar makes the bar taller this way.
        return columnHeight + view.getPaddingTop();
    }

    public MagicIndicator getTabLayout() {
        return tabLayout;
    }

    public int getPosition() {
        return position;
    }

    public void setColumnAverage(boolean columnAverage) {
        this.columnAverage = columnAverage;
    }

    public void setExtraWidthPixels(int extraWidthPixels) {
        this.extraWidthPixels = extraWidthPixels;
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    /**
     * The pager whose pages the titles select, and who hears of a title tap.
     */
    public void setCompBar(ViewPager viewPager, OnPageSelectListener listener) {
        this.viewPager = viewPager;
        // A null listener keeps the one set earlier through setPageSelectListener.
        if (listener != null) {
            this.pageSelectListener = listener;
        }
    }

    /**
     * Shows a title a column (TagBean names).
     */
    public void setTagBeanList(List<TagBean> list) {
        this.tagBeanList = list == null ? new ArrayList<TagBean>() : list;
        // A list shorter than the old selection resets the selection to the first column.
        if (position >= tagBeanList.size()) {
            position = 0;
        }
        // A fresh navigator is built on each call and replaces the old titles; applyTitleColors
        // reaches titles only through the current navigator.
        commonNavigator = new CommonNavigator(mContext);
        // Titles share the width evenly only when averaging is on and there are at most 5 columns;
        // with more, they keep their own width and the row scrolls.
        commonNavigator.setAdjustMode(columnAverage && tagBeanList.size() <= 5);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagBeanList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Called for every index, so getPagerTitleView must return a new view each time;
                // the bar then sets the title's colours, size, text and padding.
                SimplePagerTitleView title = getPagerTitleView();
                title.setNormalColor(columnTextColor);
                title.setSelectedColor(columnSelectedTextColor);
                title.setTextSize(columnFontSize);
                title.setText(tagBeanList.get(index).getName());
                int padding = Util.toDip(10);
                title.setPadding(padding, 0, padding, 0);
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting first moves the pager and the indicator before the listener
                        // hears of the tap.
                        setCurrentIndex(index);
                        if (pageSelectListener != null) {
                            pageSelectListener.onPageSelect(index);
                        }
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return getPagerIndicator();
            }
        });
        tabLayout.setNavigator(commonNavigator);
        // Selects the saved position after the navigator is set, so the selection survives a
        // rebuild of the titles.
        commonNavigator.onPageSelected(position);
    }

    /**
     * Selects the column (and its page).
     */
    public void setCurrentIndex(int index) {
        position = index;
        // The pager is moved without animation, and only when it shows another page, so a pager
        // already on that page does not fire its page change again.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
        tabLayout.onPageSelected(index);
    }

    /**
     * The pager moved to the page: the bar follows (animate is the smooth scroll of the titles).
     */
    public void updatePosition(int index, boolean animate) {
        position = index;
        // Unlike setCurrentIndex, this leaves the pager alone, since the call comes after the
        // pager has already moved.
        tabLayout.onPageSelected(index);
    }

    /**
     * Loads the module's columns: its navigator when the module has one, else the api link of
     * the key (the answer is then handed on raw, with a null NavBean).
     */
    public void initNavigatorData(final Context context, final String apiKey, final IColumnNavigatorListener listener) {
        // Tries the module's navigator under "/CompColumnBar" first; listener is called without a
        // null check, so it must not be null.
        NavigatorUtil.getNavigatorData(context, module_data, null, "/CompColumnBar", new NavigatorListener() {
            @Override
            public void success(NavBean navBean, String json) {
                listener.success(navBean, json);
            }

            @Override
            public void error() {
                // The fallback reads the module's "api" entry as a map and looks up apiKey in it;
                // with no module data, a null map is passed to getUrl.
                Map<String, String> api = module_data == null ? null : ConfigureUtils.toMap(module_data.get("api"));
                String url = ConfigureUtils.getUrl(api, apiKey);
                // With no url no request is made, and the listener gets error straight away.
                if (TextUtils.isEmpty(url)) {
                    listener.error();
                    return;
                }
                DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // The raw response is passed on with a null NavBean, which lets the
                        // listener tell this path from the navigator's.
                        listener.success(null, response);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        listener.error();
                    }
                });
            }
        });
    }

    /**
     * A web page's colours for the bar: its background and the title colours (needChanged false
     * puts the configured ones back).
     */
    public void changeCompBarBg(boolean needChanged, String naviBackColor, int selectColor, int unSelectColor) {
        if (needChanged) {
            // A null or malformed colour string makes parseColor throw, and the configured
            // background is used instead; the given title colours are applied in either case.
            try {
                setBackgroundColor(Color.parseColor(naviBackColor));
            } catch (Exception e) {
                setColumnBarBg();
            }
            applyTitleColors(selectColor, unSelectColor);
        } else {
            setColumnBarBg();
            applyTitleColors(columnSelectedTextColor, columnTextColor);
        }
    }

    private void applyTitleColors(int selectColor, int unSelectColor) {
        if (commonNavigator == null) {
            return;
        }
        // Only titles for indexes in tagBeanList are visited, and a title of another type keeps
        // its colours.
        for (int i = 0; i < tagBeanList.size(); i++) {
            IPagerTitleView title = commonNavigator.getPagerTitleView(i);
            if (title instanceof SimplePagerTitleView) {
                ((SimplePagerTitleView) title).setSelectedColor(selectColor);
                ((SimplePagerTitleView) title).setNormalColor(unSelectColor);
            }
        }
        // Reselecting the current position makes the titles take up their new selected and normal
        // colours.
        commonNavigator.onPageSelected(position);
    }

    /**
     * On pages listed in transparentPositions the bar's background takes the alpha (0..255).
     */
    public void resetCompBarBgWithPosition(int index, int alpha, List<Integer> transparentPositions) {
        if (transparentPositions != null && transparentPositions.contains(index)) {
            // The configured colour keeps its RGB and takes alpha as its top byte: a white
            // 0xFFFFFFFF background with alpha 128 becomes 0x80FFFFFF, half see-through.
            setBackgroundColor((columnBackgroundColor & 0x00FFFFFF) | (alpha << 24));
        } else {
            // Any other page, or a null list, gets the configured background back.
            setColumnBarBg();
        }
    }

    /**
     * On pages listed in transparentPositions the titles turn white while the bar is see-through.
     */
    public void resetNavTitleColorWithPosition(int index, int alpha, List<Integer> transparentPositions, boolean byScroll) {
        // On a listed page, an alpha below 128 (less than half opaque) turns both selected and
        // normal titles white; at 128 or more they take the configured colours.
        if (transparentPositions != null && transparentPositions.contains(index) && alpha < 128) {
            applyTitleColors(Color.WHITE, Color.WHITE);
        } else {
            applyTitleColors(columnSelectedTextColor, columnTextColor);
        }
    }

    // region column sort
    /**
     * What the sort panel shows: the shown columns, all columns of the server, the current one.
     */
    public void setColumnSortParams(List<TagBean> tagList, List<TagBean> netList, int index, FinalDb fdb) {
        // The lists are kept by reference here; openColumnSort copies them before handing them to
        // the panel.
        this.sortTagList = tagList;
        this.sortNetList = netList;
        this.sortIndex = index;
        this.sortFdb = fdb;
        // Adds the sort button; later calls only update the stored lists, because the button is
        // made once.
        initTabSortView();
    }

    /**
     * Where the sort panel opens (else over the bar's parent).
     */
    public void setTabSortContainer(ViewGroup container) {
        this.tabSortContainer = container;
    }

    private ViewGroup sortHost() {
        if (tabSortContainer != null) {
            return tabSortContainer;
        }
        // Null when no container is set and the bar is not attached to a ViewGroup; the panel then
        // neither opens nor closes.
        return getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
    }

    public void setTabSortListener(TabSortBaseViewNew.ITabSort listener) {
        this.tabSortListener = listener;
    }

    /**
     * Puts the sort button at the right end of the bar.
     */
    public void initTabSortView() {
        // Returning early keeps repeated setColumnSortParams calls from stacking buttons.
        if (sortView != null) {
            return;
        }
        sortView = new ImageView(mContext);
        sortView.setScaleType(ImageView.ScaleType.CENTER);
        sortView.setImageResource(android.R.drawable.ic_menu_sort_by_size);
        // Painted with the bar's configured colour; refreshSortLogo repaints it after the settings
        // change.
        sortView.setBackgroundColor(columnBackgroundColor);
        LayoutParams lp = new LayoutParams(Util.toDip(40), ViewGroup.LayoutParams.MATCH_PARENT);
        // The button is 40 wide at the right, and the titles get the same 40 as their right margin
        // so none run under it.
        lp.addRule(ALIGN_PARENT_RIGHT);
        ((RelativeLayout) view).addView(sortView, lp);
        ((LayoutParams) tabLayout.getLayoutParams()).rightMargin = Util.toDip(40);
        sortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the panel on the bar's current column, with otherTab false.
                openColumnSort(false, position);
            }
        });
    }

    /**
     * Opens the column sort panel over the pager's parent (the current column given).
     */
    public void openColumnSort(boolean otherTab, int index) {
        final ViewGroup host = sortHost();
        // Nothing opens before setColumnSortParams has given the lists, or while no host is found.
        if (sortTagList == null || host == null) {
            return;
        }
        TabSortBaseViewNew sortPanel;
        // Dismissing the panel removes it through closeColumnSort, the same way as finishing a
        // sort.
        TabSortStyle3LayoutPop.IDismissCallBack dismiss = new TabSortStyle3LayoutPop.IDismissCallBack() {
            @Override
            public void dismissPop() {
                closeColumnSort();
            }
        };
        // Style "5" picks the style 5 panel; any other value, including the default "4", picks
        // style 4.
        if ("5".equals(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnSortStyle", "4"))) {
            TabSortStyle5Layout panel = TabSortStyle5Layout.getInstance(mContext);
            panel.setDismissCallBack(dismiss);
            sortPanel = panel;
        } else {
            TabSortStyle4Layout panel = TabSortStyle4Layout.getInstance(mContext);
            panel.setDismissCallBack(dismiss);
            sortPanel = panel;
        }
        // closeColumnSort finds the panel in the host again by this tag.
        sortPanel.setTag("column_sort_panel");
        // The number of leading columns the panel keeps locked; 1 by default.
        sortPanel.setColumnLockNum(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnLockNum", 1));
        // The panel gets copies of the lists, so its edits do not change the bar's lists; without
        // module data the unique id is the empty string.
        sortPanel.setParams(new ArrayList<>(sortTagList), sortNetList == null ? null : new ArrayList<>(sortNetList), sortFdb, module_data == null ? "" : module_data.get("uniqueid"));
        sortPanel.setTabSortVisibility(true, index, new TabSortBaseViewNew.ITabSort() {
            @Override
            public void callBack(ArrayList<TagBean> tagList, int positon, boolean otherTab) {
                // The panel is removed before the sort listener hears the new order and position.
                closeColumnSort();
                if (tabSortListener != null) {
                    tabSortListener.callBack(tagList, positon, otherTab);
                }
            }
        });
        // Added at full size; closeColumnSort later removes it by its tag.
        host.addView(sortPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void closeColumnSort() {
        ViewGroup host = sortHost();
        if (host != null) {
            // Finds the panel by the tag set in openColumnSort; when no panel is open, nothing
            // happens.
            View panel = host.findViewWithTag("column_sort_panel");
            if (panel != null) {
                host.removeView(panel);
            }
        }
    }

    /**
     * Redraws the sort button (after a change of the colours).
     */
    public void refreshSortLogo() {
        if (sortView != null) {
            // Uses columnBackgroundColor, so it follows the last readSettings, not a colour set by
            // changeCompBarBg.
            sortView.setBackgroundColor(columnBackgroundColor);
        }
    }
    // endregion

    /**
     * Told the module's columns (the navigator bean, or the raw answer with a null bean).
     */
    public interface IColumnNavigatorListener {
        /**
         * navBean is null when the columns came through the api fallback, and result is then the
         * raw response.
         */
        void success(NavBean navBean, String result);

        /**
         * Called when both the navigator and the api fallback fail, or when no api url is found.
         */
        void error();
    }
}
