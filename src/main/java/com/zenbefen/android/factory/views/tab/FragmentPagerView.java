/*
 * Hosts a ViewPager of fragments with a column bar laid over it, and keeps the two in step. The
 * constructor takes the pager from the inflated layout, or builds its own pager whose touch
 * handling follows enablePager. It then sends the bar's taps to setCurrentItem and the pager's
 * onPageSelected back to the bar. Pages appear only after setViews installs an adapter that reads
 * the fragments field. The bar is added after the pager, so it draws above it.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages of fragments under the plain column bar: a tap on a column selects its page, a swipe (when
 * the pager is enabled) selects its column. The layout given holds the pager (id viewpager).
 */
public class FragmentPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected ViewPager mViewPager;
    protected CompColumnBarBase mCompColumnBarBase;
    protected List<Fragment> fragments = new ArrayList<>();
    /**
     * Read only by the pager this view builds itself; a pager taken from the inflated layout
     * swipes regardless of this flag.
     */
    private boolean enablePager = true;
    private OnPageSelectListener pageSelectListener;

    public FragmentPagerView(Context context, int layoutRes, Map<String, String> module_data, BaseActionBar actionBar) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        if (layoutRes != 0) {
            // Inflated with attachToRoot false, so the root gets the explicit MATCH_PARENT params
            // given by addView.
            View content = LayoutInflater.from(context).inflate(layoutRes, this, false);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewPager = content.findViewById(R.id.viewpager);
        }
        // Reached when layoutRes is 0 or when the layout has no view with the viewpager id.
        if (mViewPager == null) {
            mViewPager = new ViewPager(context) {
                @Override
                public boolean onInterceptTouchEvent(MotionEvent ev) {
                    // While disabled, the pager never intercepts and ignores its own touches, so
                    // swipes do nothing. Children still get their touches, and bar taps still
                    // change pages through setCurrentItem.
                    return enablePager && super.onInterceptTouchEvent(ev);
                }

                @Override
                public boolean onTouchEvent(MotionEvent ev) {
                    return enablePager && super.onTouchEvent(ev);
                }
            };
            addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The fragment pager adapters tag and place their fragments by the container's id, so a
        // pager without an id gets a generated one.
        if (mViewPager.getId() == View.NO_ID) {
            mViewPager.setId(View.generateViewId());
        }
        mViewPager.addOnPageChangeListener(this);
        // The bar's class is chosen from module_data by SimplePagerView.newColumnBar, which falls
        // back to the plain bar.
        mCompColumnBarBase = SimplePagerView.newColumnBar(context, module_data);
        mCompColumnBarBase.setModuleData(module_data);
        mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                // setCurrentItem fires onPageSelected. There the bar is already at this position,
                // so it is not set a second time.
                mViewPager.setCurrentItem(position);
                if (pageSelectListener != null) {
                    pageSelectListener.onPageSelect(position);
                }
            }
        });
        // Added last with WRAP_CONTENT height, so it sits at the top and above the pager;
        // enableTabBar pads the pager to clear it.
        addView(mCompColumnBarBase, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Whether the pages can be swiped (in the pager this view makes itself).
     */
    public void setEnablePager(boolean enablePager) {
        this.enablePager = enablePager;
    }

    /**
     * Told the column tapped in the bar.
     */
    public void setPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public void enableTabBar(boolean enable) {
        Util.setVisibility(mCompColumnBarBase, enable ? View.VISIBLE : View.GONE);
        // The padding equals the bar's full height, so the first rows of a page are not hidden
        // under the bar; it is 0 while the bar is gone.
        mViewPager.setPadding(0, enable ? mCompColumnBarBase.totalHeightOfBar() : 0, 0, 0);
    }

    /**
     * One page a fragment.
     */
    public void setViews(List<Fragment> fragments, FragmentManager fm) {
        // A null list becomes empty, which gives a count of 0. The adapter reads this field on
        // every call, so a later setViews changes what it returns.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed; its
        // neighbours stay started.
        mViewPager.setAdapter(new FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Returns the caller's own fragment instance. The adapter asks for it only when
                // the FragmentManager holds no fragment under this page's tag.
                return FragmentPagerView.this.fragments.get(position);
            }

            @Override
            public int getCount() {
                return FragmentPagerView.this.fragments.size();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A bar tap has already moved the bar to this position, so only swipes and direct pager
        // changes reach setCurrentIndex.
        if (mCompColumnBarBase.getPosition() != position) {
            mCompColumnBarBase.setCurrentIndex(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
