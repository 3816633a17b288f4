/*
 * Hosts a ViewPager of plain views under a column bar from CompUtil, which may be null, so every
 * use of it is guarded. Pages and titles arrive together through setViewPagerAdapter, using
 * SimplePagerView's views adapter. Scroll callbacks go to the bar's tab layout. Each selection
 * updates currentIndex, moves the bar and tells pageSelectListener.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages of views (lists) under a column bar: the bar's titles select the pages and follow the
 * pager; the OnPageSelectListener hears of each page selected.
 */
public class SimplePagerViewOfTabLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected BaseActionBar actionBar;
    protected ViewPager mViewPager;
    protected CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    protected List<TagBean> tagBeanList = new ArrayList<>();
    protected List<View> views = new ArrayList<>();
    protected OnPageSelectListener pageSelectListener;
    protected int currentIndex;

    public SimplePagerViewOfTabLayout(Context context, Map<String, String> module_data, BaseActionBar actionBar) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        this.actionBar = actionBar;
        // Always built here, because this view takes no layout.
        mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCompColumnBarBase = CompUtil.getColumnBarOfTabLayout(context, module_data);
        if (mCompColumnBarBase != null) {
            addView(mCompColumnBarBase, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Links the bar to the pager before the bar gets its module data.
            mCompColumnBarBase.setCompBar(mViewPager, null);
            mCompColumnBarBase.setModuleData(module_data);
        }
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setModuleData(module_data);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    /**
     * One page a view, one title a column (isRefresh: the pages are new, the first is selected).
     */
    public void setViewPagerAdapter(List<? extends View> pages, List<TagBean> tags, boolean isRefresh) {
        // The pages are copied; the tags are kept as the caller's list.
        this.views = pages == null ? new ArrayList<View>() : new ArrayList<View>(pages);
        this.tagBeanList = tags == null ? new ArrayList<TagBean>() : tags;
        // Every call installs a new adapter, so the pager starts again at page 0.
        mViewPager.setAdapter(SimplePagerView.viewsAdapter(views));
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setTagBeanList(tagBeanList);
        }
        // Lets the listener load page 0 right away, because installing the adapter is no page
        // change. With no pages this is skipped, since page 0 would not exist.
        if (isRefresh && pageSelectListener != null && !views.isEmpty()) {
            pageSelectListener.onPageSelect(0);
        }
    }

    public void enableTabBar(boolean enable) {
        if (mCompColumnBarBase == null) {
            return;
        }
        Util.setVisibility(mCompColumnBarBase, enable ? View.VISIBLE : View.GONE);
        mViewPager.setPadding(0, enable ? mCompColumnBarBase.getColumnBarHeight() : 0, 0, 0);
    }

    public void setCurrentIndex(int index) {
        // No bounds check here. ViewPager clamps the item to its page range and does nothing
        // without an adapter, but currentIndex keeps the raw value.
        currentIndex = index;
        // No animation. A real change fires onPageSelected, which updates the bar and tells the
        // listener.
        mViewPager.setCurrentItem(index, false);
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setCurrentIndex(index);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mCompColumnBarBase != null) {
            // Forwarding the scroll offsets lets the bar's indicator follow the finger between
            // titles.
            mCompColumnBarBase.getTabLayout().onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.updatePosition(position, true);
        }
        // Told on every selection, including the ones set through setCurrentIndex.
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.getTabLayout().onPageScrollStateChanged(state);
        }
    }
}
