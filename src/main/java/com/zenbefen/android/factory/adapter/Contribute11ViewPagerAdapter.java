/*
 * Pages fragments by label. setData supplies an ordered label list and a label-to-fragment map,
 * and each page index is resolved to its label and then looked up in the map. The page count comes
 * from the map size, so the labels and the map must line up one for one. The titles are the labels
 * themselves.
 */
package com.zenbefen.android.factory.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * viewpager的适配器，按标签取对应的fragment
 */
@SuppressWarnings("deprecation")
public class Contribute11ViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> labelBeans = new ArrayList<>();
    /**
     * Null until setData runs, so getCount reports zero pages before then.
     */
    private HashMap<String, Fragment> fragmentsMap;

    public Contribute11ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // An index past the label list throws, and a label with no map entry returns null.
        String key = labelBeans.get(i);
        Fragment fragment = fragmentsMap.get(key);
        return fragment;
    }

    @Override
    public int getCount() {
        if (fragmentsMap != null){
            // The count is the map size, not the label count. Two labels naming the same key give
            // one fewer page than labels.
            return fragmentsMap.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // A position past the label list gets an empty title instead of throwing.
        if (position < labelBeans.size()) {
            return labelBeans.get(position);
        }
        return "";
    }

    /**
     * Both collections are kept by reference, and the pager is told to refresh immediately.
     */
    public void setData(ArrayList<String> labelBeans, HashMap<String, Fragment> fragmentsMap) {
        this.labelBeans = labelBeans;
        this.fragmentsMap = fragmentsMap;
        notifyDataSetChanged();
    }
}
