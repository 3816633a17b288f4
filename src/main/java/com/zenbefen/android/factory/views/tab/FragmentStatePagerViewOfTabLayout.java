/*
 * Hosts a ViewPager of fragments under a column bar from CompUtil. That bar may be null, so every
 * use of it is guarded. The pager comes from the layout or is a NoScrollerViewPager built here,
 * and setCompBar links it to the bar. setViewPagerAdapter installs the fragments and the bar
 * titles; on its first full run it also creates the column sort container. The pager's scroll
 * callbacks are forwarded to the bar's tab layout so the indicator tracks swipes, and currentIndex
 * mirrors the selected page.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.viewpager.NoScrollerViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A module's columns as pages of fragments under its column bar: the bar's titles select the pages
 * and follow the pager. The layout given (0 for none) holds the pager (id viewpager).
 */
public class FragmentStatePagerViewOfTabLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected BaseActionBar actionBar;
    protected ViewPager mViewPager;
    protected CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    protected FrameLayout mTabSortContainerLayout;
    protected ArrayList<TagBean> tagBeanList;
    protected List<Fragment> fragments = new ArrayList<>();
    protected int currentIndex;
    protected boolean isOpenColumnSort;

    public FragmentStatePagerViewOfTabLayout(Context context, int layoutRes, Map<String, String> module_data, BaseActionBar actionBar) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        this.actionBar = actionBar;
        if (layoutRes != 0) {
            View content = LayoutInflater.from(context).inflate(layoutRes, this, false);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewPager = content.findViewById(R.id.viewpager);
        }
        if (mViewPager == null) {
            // A NoScrollerViewPager, so that setCanScroll can switch swiping off.
            mViewPager = new NoScrollerViewPager(context);
            addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The fragment adapter places fragments by the container's id, so a pager without one gets
        // a generated id.
        if (mViewPager.getId() == View.NO_ID) {
            mViewPager.setId(View.generateViewId());
        }
        mViewPager.addOnPageChangeListener(this);
        mCompColumnBarBase = CompUtil.getColumnBarOfTabLayout(context, module_data);
        if (mCompColumnBarBase != null) {
            addView(mCompColumnBarBase, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Links the bar to this pager; no second argument is passed.
            mCompColumnBarBase.setCompBar(mViewPager, null);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /**
     * Lets the pages be swiped (true) or changed only through the column bar (false).
     */
    public void setCanScroll(boolean canScroll) {
        // When the pager came from the layout and is some other ViewPager, the call changes
        // nothing.
        if (mViewPager instanceof NoScrollerViewPager) {
            ((NoScrollerViewPager) mViewPager).setCanScroll(canScroll);
        }
    }

    /**
     * Turns the column sort on (the sort button at the right end of the bar) or off.
     */
    public void openColumnSort(boolean open) {
        isOpenColumnSort = open;
        if (open && mCompColumnBarBase != null) {
            mCompColumnBarBase.initTabSortView();
        }
    }

    public void setTagBeans(ArrayList<TagBean> tagBeans) {
        // A null list becomes empty. A non-null list is stored as given, not copied as
        // setViewPagerAdapter does.
        this.tagBeanList = tagBeans == null ? new ArrayList<TagBean>() : tagBeans;
    }

    /**
     * Gives the column bar the columns set by setTagBeans.
     */
    public void setCompColumnBarData() {
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setTagBeanList(tagBeanList);
        }
    }

    /**
     * The parameters of a link "address?name=value&...": "sign" the address, each parameter as a
     * string and the query as "mxu_params" (starting with "&").
     */
    public Bundle getLinkBundle(String link) {
        Bundle bundle = new Bundle();
        // An empty link gives an empty bundle, with no "sign" entry.
        if (Util.isEmpty(link)) {
            return bundle;
        }
        // Only the first "?" splits the link; any later "?" stays inside the query.
        int index = link.indexOf("?");
        // Example: "page/list?id=5&type=a" has "?" at index 9. The query is "id=5&type=a", the
        // bundle gets each pair as Go2Util.parseParams splits it, mxu_params is "&id=5&type=a" and
        // sign is "page/list".
        String query = index >= 0 ? link.substring(index + 1) : "";
        if (!Util.isEmpty(query)) {
            for (Map.Entry<String, String> entry : Go2Util.parseParams(query).entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            // The leading "&" lets the query be appended after other parameters; a query that
            // already starts with "&" is kept as it is.
            bundle.putString("mxu_params", query.startsWith("&") ? query : "&" + query);
        }
        // A link ending in "?" has an empty query, so only sign is put.
        bundle.putString("sign", index >= 0 ? link.substring(0, index) : link);
        return bundle;
    }

    /**
     * One page a fragment, one title a column (a new adapter).
     */
    public void setViewPagerAdapter(List<Fragment> fragments, List<TagBean> tags, boolean isRefresh, FragmentManager fm) {
        // isChangedTab true always installs a new adapter.
        setViewPagerAdapter(fragments, tags, isRefresh, true, fm);
    }

    /**
     * One page a fragment, one title a column. When the tabs did not change (isChangedTab false)
     * and there is an adapter, it is kept and refreshed (isRefresh); otherwise a new one is set.
     */
    public void setViewPagerAdapter(List<Fragment> fragments, List<TagBean> tags, boolean isRefresh, boolean isChangedTab, FragmentManager fm) {
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        // The tags are copied, so later changes to the caller's list do not reach the bar.
        this.tagBeanList = tags == null ? new ArrayList<TagBean>() : new ArrayList<>(tags);
        // The kept adapter reads the fields just replaced. notifyDataSetChanged rereads the count;
        // pages already made stay, because getItemPosition keeps PagerAdapter's default of
        // POSITION_UNCHANGED.
        if (!isChangedTab && mViewPager.getAdapter() != null) {
            if (isRefresh) {
                mViewPager.getAdapter().notifyDataSetChanged();
            }
            if (mCompColumnBarBase != null) {
                mCompColumnBarBase.setTagBeanList(tagBeanList);
            }
            return;
        }
        // BEHAVIOR_SET_USER_VISIBLE_HINT delivers setUserVisibleHint to fragments as pages change,
        // and every page in the window is resumed.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return FragmentStatePagerViewOfTabLayout.this.fragments.get(position);
            }

            @Override
            public int getCount() {
                return FragmentStatePagerViewOfTabLayout.this.fragments.size();
            }
        });
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setTagBeanList(tagBeanList);
        }
        // Runs on every new adapter, but initColumnSort builds the container only once.
        initColumnSort();
    }

    /**
     * Shows the column bar over the pages (the pages below it) or hides it.
     */
    public void enableTabBar(boolean enable) {
        if (mCompColumnBarBase == null) {
            return;
        }
        Util.setVisibility(mCompColumnBarBase, enable ? View.VISIBLE : View.GONE);
        // Uses getColumnBarHeight of this bar type.
        mViewPager.setPadding(0, enable ? mCompColumnBarBase.getColumnBarHeight() : 0, 0, 0);
    }

    /**
     * Makes the place of the column sort panel (under the bar); the styles that sort give the bar
     * its columns.
     */
    public void initColumnSort() {
        if (mTabSortContainerLayout == null) {
            mTabSortContainerLayout = new FrameLayout(mContext);
            // The top padding puts the panel's content below the bar. The bar height is read once,
            // at creation.
            mTabSortContainerLayout.setPadding(0, mCompColumnBarBase == null ? 0 : mCompColumnBarBase.getColumnBarHeight(), 0, 0);
            // Added after the bar, so it would cover it; bringToFront puts the bar back on top.
            addView(mTabSortContainerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mCompColumnBarBase != null) {
                mCompColumnBarBase.bringToFront();
                mCompColumnBarBase.setTabSortContainer(mTabSortContainerLayout);
            }
        }
    }

    public void setCurrentIndex(int index) {
        // Negative indexes are ignored and leave currentIndex unchanged.
        if (index < 0) {
            return;
        }
        currentIndex = index;
        // An index past the page count still sets currentIndex and the bar, but the pager stays
        // put. A real change fires onPageSelected, which updates the bar once more.
        if (mViewPager.getAdapter() != null && index < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(index, false);
        }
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
        // Set for swipes and bar taps alike, so getCurrentIndex follows the page on screen.
        currentIndex = position;
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.updatePosition(position, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.getTabLayout().onPageScrollStateChanged(state);
        }
    }
}
