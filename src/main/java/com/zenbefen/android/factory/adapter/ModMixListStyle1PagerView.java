/*
 * Shows a tab bar over a pager of ModMixListStyle1SubFragment pages, one page per TagBean in the
 * tag list. Callers fill it through the setters (tag list, index, menu height, bundle, net list,
 * sort listener), then call show. show creates or reuses each page's fragment, hands the fragments
 * to the inherited adapter setup, selects the stored index and sets up column sorting. Values such
 * as sign, menuHight, fbundle and openColumn are read into a fragment's arguments only when that
 * fragment is first built. After that, the index field tracks the visible page for onPageSelected,
 * canGoBack, onPause and onResume.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.ModMixListStyle1SubFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModMixListStyle1PagerView extends FragmentStatePagerViewOfTabLayout{
    private FragmentManager fm;
    private FinalDb fdb;
    private ArrayList<Fragment> mFragments;
    private int index;
    private String sign;
    private String columnBarRightOutlink;
    private int openColumn;
    private int menuHight;
    private TabSortBaseViewNew.ITabSort listener;
    private List<TagBean> mNetBeanList;
    private Bundle fbundle;
    /**
     * Caches fragments by tag id across show calls, so a repeated show reuses the earlier instance
     * along with the arguments it was first built with. Tags that share an id, including several
     * null ids, map to one fragment.
     */
    private HashMap<String, Fragment> mFragmentsMap;

    /**
     * Reads column bar settings from the module config and passes whether openColumnSort equals 1
     * to the inherited openColumnSort.
     */
    public ModMixListStyle1PagerView(Context mContext, Map<String, String> data, HogeActionBar actionBar, FragmentManager fm, FinalDb fdb , String sign) {
        super(mContext, 0, data, actionBar);
        this.fdb = fdb;
        this.fm = fm;
        this.sign = sign;
        columnBarRightOutlink = ConfigureUtils.getMultiValue(data, "attrs/CompColumnBar/columnBarRightOutlink", "");
        openColumn = ConfigureUtils.getMultiNum(data, "attrs/CompColumnBar/openColumn", 0);
        mFragmentsMap=new HashMap<>();
        int openColumnSort = ConfigureUtils.getMultiNum(data, "attrs/CompColumnBar/openColumnSort", 0);
        openColumnSort(openColumnSort ==1);

    }

    public void show(boolean openSort,boolean noCache) {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        // A single tag forces openColumn to 0, so no top padding is applied and fragments built
        // from now on get isOpenColumn false.
        if (tagBeanList.size() == 1) {
            openColumn = 0;
        }
        mFragments = new ArrayList<>();
        // With no tags, one placeholder fragment without column arguments is stored and the method
        // returns before any adapter, index or sort setup.
        if (tagBeanList.size() == 0) {
            mFragments.add(getSubFragment(null, true));
            return;
        } else {
            for (int i = 0; i < tagBeanList.size(); i++) {
                Fragment fragment;
                TagBean bean = tagBeanList.get(i);
                if ((fragment = mFragmentsMap.get(bean.getId())) == null) {
                    // Only the tag at the current index gets params "show", and only when its
                    // fragment is first created.
                    fragment = getSubFragment(bean, i == index);
                    mFragmentsMap.put(bean.getId(), fragment);
                }
                mFragments.add(fragment);
            }
        }
        setViewPagerAdapter(mFragments, tagBeanList, noCache, fm);

        // Pushes page content below the column bar by padding the pager top with the bar height.
        if (openColumn == 1) {
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        }
        setCurrentIndex(index);
        if (!openSort)
            initColumnSort();
        // When the start page is 0, onPageSelected(0) is posted after 200 ms, so page 0 still gets
        // the selection callback and the index_change event.
        if(index==0) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPageSelected(0);
                }
            },200);
        }
    }

    /**
     * 启用禁用tabBar
     *
     * @param isEnable
     */
    @Override
    public void enableTabBar(boolean isEnable) {
        super.enableTabBar(isEnable);
        // Showing the bar restores the top padding to the bar height, and hiding it removes the
        // padding so the pager fills the space.
        if (isEnable) {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }

    private Fragment getSubFragment(TagBean bean, boolean show) {
        Fragment fragment = new ModMixListStyle1SubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putInt(Constants.MENU_HEIGHT, menuHight);
        if (show) {
            bundle.putString("params", "show");
        }
        if (null == bean) {
            fragment.setArguments(bundle);
            return fragment;
        }
        if (!TextUtils.isEmpty(bean.getLinkUrl()) && !bean.getLinkUrl().startsWith("mxuinner://")) {//外链
            bundle.putString("mxu_params", "mxu_outlink");
            bundle.putString("sign", "web");
            fragment.setArguments(bundle);
            return fragment;
        }
        // Column id and name fall back to the outer bundle when the bean's value is empty. For
        // example, a bean id of "" with a bundle column_id of "12" yields column_id "12".
        if (!TextUtils.isEmpty(bean.getId())) {
            bundle.putString("column_id", bean.getId());
        } else if (null != fbundle && !TextUtils.isEmpty(fbundle.getString("column_id"))) {
            bundle.putString("column_id", fbundle.getString("column_id"));
        }
        if (!TextUtils.isEmpty(bean.getName())) {
            bundle.putString("column_name", bean.getName());
        } else if (null != fbundle && !TextUtils.isEmpty(fbundle.getString("column_name"))) {
            bundle.putString("column_name", fbundle.getString("column_name"));
        }
        if (!TextUtils.isEmpty(bean.getKeyword())) {
            bundle.putString("keywords", bean.getKeyword());
        }
        // The second-column flag is converted from the bean's value, with false as the fallback.
        bundle.putBoolean("SecondColumnParams", ConvertUtils.toBoolean(bean.getHaveSecondColumn(), false));
        bundle.putBoolean("isOpenColumn", openColumn == 1 ? true : false);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTabList(ArrayList<TagBean> tabList) {
        this.tagBeanList = tabList;
    }

    @Override
    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public void setColumnBarModule(Map<String, String> mod_module_data, HogeActionBar actionBar) {
        mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setModuleData(mod_module_data);
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the new position before posting, so the event carries it and the other
        // index-based methods then act on the newly visible page.
        super.onPageSelected(position);
        this.index = position;
        EventUtil.getInstance().post(sign,"index_change",index);
    }

    @Override
    public int getCurrentIndex() {
        return index;
    }

    /**
     * Returns true only on the first page when that page's fragment can go back. Any exception,
     * such as mFragments still null, also yields true.
     */
    public boolean canGoBack() {
        try {
            return index == 0 && ((ModMixListStyle1SubFragment) mFragments.get(index)).canGoBack();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Forwards the pause only when a fragment exists at the current index.
     */
    public void onPause() {
        if(mFragments!=null&&mFragments.size()>0&&mFragments.size()>index&&mFragments.get(index)!=null)
            mFragments.get(index).onPause();
    }
    public void onResume() {
        if(mFragments!=null&&mFragments.size()>0&&mFragments.size()>index&&mFragments.get(index)!=null)
            mFragments.get(index).onResume();
    }

    public void setMenuHight(int height) {
        this.menuHight = height;
    }

    public void setNetList(List<TagBean> netList) {
        this.mNetBeanList = netList;
    }

    public void setTabListener(TabSortBaseViewNew.ITabSort listener) {
        this.listener = listener;
    }

    @Override
    public void initColumnSort() {
        // Re-reads openColumnSort from the inherited module_data. When it is 1, the sort view gets
        // the tag list, net list, current index, database and listener. Otherwise, a configured
        // right outlink only initialises the sort view, and with neither nothing happens.
        int openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        if (openColumnSort == 1) {
            super.initColumnSort();
            mCompColumnBarBase.setColumnSortParams(tagBeanList, mNetBeanList, index, fdb);
            mCompColumnBarBase.setTabSortListener(listener);
        } else if (!TextUtils.isEmpty(columnBarRightOutlink)) {
            mCompColumnBarBase.initTabSortView();
        }
    }

    public void setBundle(Bundle bundle) {
        this.fbundle = bundle;
    }

}
