/*
 * Works like FragmentPagerView but installs a FragmentStatePagerAdapter, so fragments that leave
 * the pager's window are destroyed and only their saved state is kept.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenbefen.android.factory.actionbar.BaseActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages of fragments under the plain column bar, like FragmentPagerView, whose pages out of sight
 * keep only their saved state (a FragmentStatePagerAdapter).
 */
public class FragmentStatePagerView extends FragmentPagerView {

    public FragmentStatePagerView(Context context, int layoutRes, Map<String, String> module_data, BaseActionBar actionBar) {
        super(context, layoutRes, module_data, actionBar);
    }

    /**
     * One page a fragment.
     */
    @Override
    public void setViews(List<Fragment> fragments, FragmentManager fm) {
        // A null list becomes empty, which means no pages.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        // When a page comes back into the window, getItem is called again and returns the same
        // list entry; the adapter gives it the state it saved.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return FragmentStatePagerView.this.fragments.get(position);
            }

            @Override
            public int getCount() {
                return FragmentStatePagerView.this.fragments.size();
            }
        });
    }
}
