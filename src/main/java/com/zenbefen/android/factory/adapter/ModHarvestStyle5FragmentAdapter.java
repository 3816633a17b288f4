/*
 * Gives a ViewPager the list's fragments in list order, and a null list gives no pages.
 * FragmentPagerAdapter calls getItem only for pages whose fragment the FragmentManager does not
 * already hold, so each position must keep the same fragment.
 */
package com.zenbefen.android.factory.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the harvest screens (the module's tabs, the account's columns): one fragment a page,
 * in list order.
 */
@SuppressWarnings("deprecation")
public class ModHarvestStyle5FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ModHarvestStyle5FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
