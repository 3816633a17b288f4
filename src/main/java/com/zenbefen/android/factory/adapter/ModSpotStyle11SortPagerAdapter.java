/*
 * Feeds a ViewPager from a caller-supplied list of fragments, held by reference and replaced
 * wholesale through setList.
 */
package com.zenbefen.android.factory.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

import java.util.List;

public class ModSpotStyle11SortPagerAdapter extends FragmentPagerAdapter {
    private List<BaseSimpleFragment> fragmentList;

    public ModSpotStyle11SortPagerAdapter(FragmentManager fm, List<BaseSimpleFragment> temp) {
        super(fm);
        fragmentList = temp;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list also makes getCount return 0, so this null return is not reached
        // during normal paging.
        if (fragmentList == null || fragmentList.size() == 0) {
            return null;
        }
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {

        return fragmentList == null ? 0 : fragmentList.size();
    }

    public void setList(List<BaseSimpleFragment> temp) {
        fragmentList = temp;
        notifyDataSetChanged();
    }

    /**
     * The empty body skips FragmentPagerAdapter's detach, so pages that move off screen stay
     * attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
