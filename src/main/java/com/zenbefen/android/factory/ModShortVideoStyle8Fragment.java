/*
 * Hosts a tabbed pager with one ModShortVideoStyle8ListFragment page per column. After the view is
 * inflated the pager is added, and 500 ms later the column list is requested. The parsed TagBeans
 * become the tabs; an empty result becomes one blank placeholder tab. Pages are cached in
 * mFragmentsMap by column id, so a reload reuses a page whose id is already known. The tab bar is
 * shown only when openColumn is on and there is more than one column.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ShortVideo8JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModShortVideoStyle8Fragment extends BaseSimpleFragment {

    private FragmentStatePagerViewOfTabLayout mPagerView;
    protected List<TagBean> tagBeanList;
    /**
     * Page cache keyed by column id. Tags with an empty id are never looked up, so each of them
     * gets a new fragment.
     */
    private HashMap<String, Fragment> mFragmentsMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentsMap = new HashMap<>();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.short_video8_layout, null);
        initView();
        return mContentView;
    }

    private void initView() {
        FrameLayout short_video8_content_layout = (FrameLayout) mContentView.findViewById(R.id.short_video8_content_layout);

        // The pager receives the module config and action bar both in its constructor and again
        // through its column bar, before it is added to the content layout.
        mPagerView = new FragmentStatePagerViewOfTabLayout(mContext, 0, module_data, actionBar);
        mPagerView.getCompColumnBarBase().setActionBar(actionBar);
        mPagerView.getCompColumnBarBase().setModuleData(module_data);
        short_video8_content_layout.addView(mPagerView);
        //TabBar加载延迟
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTabs();
            }
        }, 500);
    }

    /**
     * On a response, invalid data still calls setDatasToView with whatever tagBeanList holds; on a
     * first load that is null, which yields the single placeholder tab. A request error only hides
     * the loading layout and builds no tabs.
     */
    private void loadTabs() {
        String url = ConfigureUtils.getUrl(api_data, "column_list");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                Util.setVisibility(mRequestLayout, View.GONE);
                if (!ValidateHelper.isHogeValidData(mActivity, jsonStr)) {
                    setDatasToView();
                } else {
                    tagBeanList = ShortVideo8JsonUtil.parseTagList(jsonStr);
                    setDatasToView();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                Util.setVisibility(mRequestLayout, View.GONE);
            }
        });
    }

    private void setDatasToView() {
        // A null or empty list becomes one blank TagBean, so the pager always has at least one
        // page.
        if (tagBeanList == null || tagBeanList.size() <= 0) {
            tagBeanList = new ArrayList<>();
            TagBean tagBean1 = new TagBean();
            tagBeanList.add(tagBean1);
            showTabsView();
        } else {
            showTabsView();
        }
    }

    private void showTabsView() {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        boolean isOpen = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "0"));
        // With a single tab the bar is hidden even when the config turns it on.
        if (tagBeanList.size() == 1)
            isOpen = false;
        Fragment mTabFragment = null;
        Bundle bundle = null;
        ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
        if (tagBeanList.size() == 0) {
            return;
        } else {
            // For example, a first load with ids "3" and "7" creates two pages. A later load with
            // "7" and "9" reuses the "7" page and creates a new page for "9".
            for (int i = 0, len = tagBeanList.size(); i < len; i++) {
                TagBean itemBean = tagBeanList.get(i);
                mTabFragment = null;
                String tagId = itemBean.getId();
                if (!Util.isEmpty(tagId))
                    mTabFragment = mFragmentsMap.get(tagId);
                if (mTabFragment == null) {
                    bundle = new Bundle();
                    bundle.putString("sign", sign);
                    // Needs fragment arguments to be set, because the userId is copied from them
                    // into each page's bundle.
                    bundle.putString("userId", getArguments().getString("userId"));
                    mTabFragment = new ModShortVideoStyle8ListFragment();
                    bundle.putString("column_id", itemBean.getId());
                    mTabFragment.setArguments(bundle);
                    mFragmentsMap.put(itemBean.getId(), mTabFragment);
                }
                mFragmentList.add(mTabFragment);
            }
            mPagerView.setViewPagerAdapter(mFragmentList, tagBeanList, true, getChildFragmentManager());

            //设置栏目条样式
            if (isOpen) {
                mPagerView.enableTabBar(true);
                // The view pager gets top padding equal to the column bar height, so the first
                // rows of each page are not hidden under the visible tab bar.
                int paddingTop = mPagerView.getCompColumnBarBase().getColumnBarHeight();
                mPagerView.getViewPager().setPadding(0, paddingTop, 0, 0);
            } else {
                mPagerView.enableTabBar(false);
                mPagerView.getViewPager().setPadding(0, 0, 0, 0);
            }
            // Each rebuild returns the pager to the first tab.
            mPagerView.setCurrentIndex(0);
        }

        showContentView(false, mContentView);
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }
}
