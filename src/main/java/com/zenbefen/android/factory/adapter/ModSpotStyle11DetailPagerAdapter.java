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

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragmentList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragmentList == null ? -1 : fragmentList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    /**
     * Replaces the list by reference and tells the pager to redraw. Fragments still in the list
     * stay attached; fragments no longer in it are detached.
     */
    public void setList(List<BaseFragment> infos) {
        this.fragmentList = infos;
        notifyDataSetChanged();
    }

    // Fragments in the list are kept alive; only fragments removed from the list are detached
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragmentList == null || !fragmentList.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

}
