package com.zenbefen.android.factory.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.base.BaseFragment;

import java.util.List;

/**
 * Holds a fixed list of fragments. An empty or null list gives a count of 0, and getItem then
 * returns null.
 */
public class ModSpotStyle11DetailPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragmentList;

    public ModSpotStyle11DetailPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.fragmentList = list;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragmentList == null || fragmentList.size() == 0) {
            return null;
        }
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    /**
     * Replaces the list by reference and tells the pager to redraw. Since destroyItem is empty,
     * fragments that were already added stay attached.
     */
    public void setList(List<BaseFragment> infos) {
        this.fragmentList = infos;
        notifyDataSetChanged();
    }

    // Fragments are kept alive; pages are never destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
