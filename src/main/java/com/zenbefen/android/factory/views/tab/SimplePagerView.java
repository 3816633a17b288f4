/*
 * Hosts a ViewPager of plain views under a CompColumnBarBase whose class newColumnBar picks from
 * module_data. A bar tap calls setCurrentItem. onPageSelected then moves the bar and tells
 * pageSelectListener. setTabs followed by show fills the bar, and setViews fills the pages. The
 * static newColumnBar and viewsAdapter are also used by FragmentPagerView and
 * SimplePagerViewOfTabLayout.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages of views under the plain column bar (CompColumnBarBase): a tap on a column selects its
 * page, a swipe selects its column. The layout given (0 for none) holds the pager (id viewpager).
 * The bar is the module's CompColumnBar style (com.zenbefen.android.factory.comp.CompColumnBarStyle
 * plus the attrs/CompColumnBar/style number), else the plain bar view.
 */
public class SimplePagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected BaseActionBar actionBar;
    /**
     * The inflated layout, or this view when there is no layout.
     */
    protected View tabPagerView;
    protected ViewPager mViewPager;
    protected CompColumnBarBase mCompColumnBarBase;
    protected List<View> views = new ArrayList<>();
    /** The column bar as a view (its layout params are this layout's). */
    protected View tabLayout;
    /** Space (px) that the pages keep free above them. */
    protected int listTopMargin;
    protected boolean isShowColumn;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected ArrayList<TabData> tabList = new ArrayList<>();
    protected OnPageSelectListener pageSelectListener;

    public SimplePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML constructor has no layout, so it builds its own pager; the bar gets null module
        // data and a null action bar.
        init(context, 0, null, null);
    }

    public SimplePagerView(Context context, int layoutRes, Map<String, String> module_data, BaseActionBar actionBar) {
        super(context);
        init(context, layoutRes, module_data, actionBar);
    }

    private void init(Context context, int layoutRes, Map<String, String> module_data, BaseActionBar actionBar) {
        this.mContext = context;
        this.module_data = module_data;
        this.actionBar = actionBar;
        if (layoutRes != 0) {
            tabPagerView = LayoutInflater.from(context).inflate(layoutRes, this, false);
            addView(tabPagerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewPager = tabPagerView.findViewById(R.id.viewpager);
        }
        if (mViewPager == null) {
            mViewPager = new ViewPager(context);
            addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (tabPagerView == null) {
            // Set to this so tabPagerView is never null after init.
            tabPagerView = this;
        }
        mViewPager.addOnPageChangeListener(this);
        mCompColumnBarBase = newColumnBar(context, module_data);
        mCompColumnBarBase.setModuleData(module_data);
        mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                // The pager's onPageSelected then updates the bar and the listener.
                mViewPager.setCurrentItem(position);
            }
        });
        // The bar's height is fixed at construction as totalHeightOfBar.
        addView(mCompColumnBarBase, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCompColumnBarBase.totalHeightOfBar()));
        tabLayout = mCompColumnBarBase;
    }

    static CompColumnBarBase newColumnBar(Context context, Map<String, String> module_data) {
        // Example: style "2" names the class CompColumnBarStyle2 in the comp package.
        String style = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/style", "");
        if (!TextUtils.isEmpty(style)) {
            try {
                Class<?> clazz = Class.forName("com.zenbefen.android.factory.comp.CompColumnBarStyle" + style);
                // The class needs a public constructor taking only a Context; otherwise an
                // exception falls through to the plain bar.
                Object bar = clazz.getConstructor(Context.class).newInstance(context);
                // A class that exists but is no CompColumnBarBase also falls through to the plain
                // bar.
                if (bar instanceof CompColumnBarBase) {
                    return (CompColumnBarBase) bar;
                }
            } catch (Exception e) {
                // not a bar of this app: the plain one
            }
        }
        return new com.zenbefen.android.factory.comp.CompColumnBarBaseView(context);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /**
     * One page a view.
     */
    public void setViews(List<? extends View> pages) {
        // Copied, so later changes to the caller's list do not reach the adapter.
        this.views = pages == null ? new ArrayList<View>() : new ArrayList<View>(pages);
        mViewPager.setAdapter(viewsAdapter(views));
    }

    /**
     * An adapter showing one view a page.
     */
    static PagerAdapter viewsAdapter(final List<View> views) {
        // Each page object is the view itself, so isViewFromObject is a plain identity check.
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                // A view can have only one parent, and adding it while it still has one would
                // throw, so it is detached first.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only removed from the pager; the view stays in the list and is added again when
                // its page returns.
                container.removeView((View) object);
            }
        };
    }

    /**
     * The columns that show() gives the bar.
     */
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabList = tabs == null ? new ArrayList<TabData>() : tabs;
    }

    /**
     * Shows the bar with the columns of setTabs over the pages of setViews (local: from the
     * cache; subclasses that build their pages use it).
     */
    public void show(boolean local) {
        // The bar gets tabList as set by setTabs; local is not used here.
        mCompColumnBarBase.setTagsList(tabList).showColunmBar();
    }

    /**
     * Told the page that the pager selects.
     */
    public void setPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    /**
     * Shows the bar over the pages (the pages below it) or hides it.
     */
    public void enableTabBar(boolean enable) {
        Util.setVisibility(mCompColumnBarBase, enable ? View.VISIBLE : View.GONE);
        // The padding is the bar's full height, so pages start below it; it is 0 while the bar is
        // hidden.
        mViewPager.setPadding(0, enable ? mCompColumnBarBase.totalHeightOfBar() : 0, 0, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A bar tap has already set the bar to this position, so it is not set again.
        if (mCompColumnBarBase.getPosition() != position) {
            mCompColumnBarBase.setCurrentIndex(position);
        }
        // A selection that comes here from the bar moves the pager too; the pager's callback is
        // kept off meanwhile, so this call alone tells the listener (a subclass's load runs once).
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.setCurrentItem(position);
            mViewPager.addOnPageChangeListener(this);
        }
        // The listener hears every selection, from swipes, bar taps and setCurrentItem calls
        // alike.
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
