/*
 * Shows forum lists as a tabbed pager with one ListViewLayout page per tab, each backed by a
 * CommunityBBSListAdapter. The constructor reads module config to show or hide the search bar and
 * to work out the inherited listTopMargin that new pages use. show() then builds or reuses the
 * pages, hands the tab list to the column bar and, after 200 ms, selects the stored index.
 * Selection runs through onPageSelected, which records position and, after another 500 ms, calls
 * firstLoad on that page. With columns enabled, setTabs must supply a non-empty list before show()
 * is called.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.ModCommunityStyle1ForumFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 论坛 列表
 */
public class CommunityBBSDataList extends SimplePagerView implements BaseDataList {
    private ArrayList<TabData> tabs;
    private String sign;
    private OnPageSelectListener pageSelectListener;
    ModCommunityStyle1ForumFragment fragment;
    private int index;
    private boolean canSearchForum; //是否显示搜索框


    private RelativeLayout community1_serach_layout;

    private DataLoadListener mDataLoadListener;


    public void setFragment(ModCommunityStyle1ForumFragment fragment) {
        this.fragment = fragment;
    }

    public void setDataLoadListener(DataLoadListener lis) {
        this.mDataLoadListener = lis;
    }

    public CommunityBBSDataList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityBBSDataList(Context context, int layout, boolean isShowColumn, Map<String, String> data,
                                HogeActionBar mActionBar, String sign, int index) {
        super(context, R.layout.community_tag_pager_layout, data, mActionBar);
        this.sign = sign;
        // Parses the attrs/canSearchForum config entry; the result decides both the search bar's
        // visibility and whether its height is added to the list margin.
        canSearchForum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(data, "attrs/canSearchForum", ""));// 判断 是不是显示搜索框 true 显示

        community1_serach_layout = tabPagerView.findViewById(R.id.community1_serach_layout);// 搜索布局

        community1_serach_layout.setVisibility(canSearchForum ? View.VISIBLE : View.GONE);// 是不是显示搜索框
        // Runs before the additions below, so the tab bar takes the base margin and the lists
        // start below the tab bar and the search bar.
        RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();// 设置顶部 距离
        layParams.topMargin = this.listTopMargin;
        tabLayout.setLayoutParams(layParams);

        this.isShowColumn = isShowColumn;
        // With both the column bar and the search bar, the margin grows by 35 + 9 + 36 = 80 dp.
        // show() may still reset it when there are fewer than two tabs.
        if (isShowColumn) {
            listTopMargin += Util.toDip(35.0f) + Util.toDip(9.0f);// 计算距离
        }

        if (canSearchForum) {
            listTopMargin += Util.toDip(36.0f); //如果显示搜索框  搜索栏的高度
        }
        // Tapping the search bar opens the CommunitySearch module under the same sign, with
        // checkForm set to true.
        community1_serach_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("checkForm", true);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunitySearch", null), "", "", bundle);
            }
        });
        this.index = index;
    }


    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    /**
     * Index of the selected page, starting at 0. refresh, getCurrentListViewLayout and getSubView
     * all read it, so they act on whatever page was selected last.
     */
    private int position = 0;

    /**
     * Reached from the column bar listener set in show() and from show()'s own delayed selection.
     * The first page therefore starts loading about 700 ms after show().
     */
    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        this.position = position;
        if (pageSelectListener != null) pageSelectListener.onPageSelect(position);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 500);
    }

    /**
     * Reloads only the selected page; other pages keep their data.
     */
    public void refresh() {
        ((ListViewLayout) views.get(position)).onRefresh();
    }

    @Override
    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    /**
     * True while the column bar is on its first tab.
     */
    @Override
    public boolean isNonLeftView() {
        return getCompColumnBarBase().getPosition() == 0;
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public View getCurrentListViewLayout() {
        return views.get(position);
    }

    /**
     * Returns null before show() has built any pages.
     */
    public ListViewLayout getSubView(int position) {
        if (views != null && views.size() > 0) {
            return (ListViewLayout) views.get(this.position);
        }
        return null;
    }

    /**
     * Stores the index that show(local) selects after its 200 ms delay.
     */
    public void show(boolean local, int index) {
        this.index = index;
        show(local);
    }

    @Override
    public void setMapping(ViewDataMapping mDataMapping, FinalDb fdb) {

    }

    @Override
    @SuppressLint("NewApi")
    public void show(boolean local) {
        if (isShowColumn) {
            // With a single tab titled "NO", the tab bar is hidden. tabs.get(0) throws if setTabs
            // left the list empty.
            if (tabs.size() > 1 || tabs.get(0).getTitle().equals("NO") == false) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }

        } else {
            // Without columns, any given tabs are replaced by one placeholder "NO" tab, so exactly
            // one page is built.
            tabs = new ArrayList<TabData>();
            tabs.add(new TabData("NO", "NO"));
            tabLayout.setVisibility(View.GONE);
        }

        // With fewer than two tabs, the constructor's margin is dropped: it becomes 9 + 36 dp when
        // the search bar shows, else 0.
        if (tabs.size() < 2) {
            Util.setVisibility(tabLayout, View.GONE);
            if (canSearchForum) {
                listTopMargin = Util.toDip(9.0f) + Util.toDip(36.0f);// 如果频道只有一个  并且 显示搜索框
            } else {
                listTopMargin = 0;
            }
        }

        // Pages from an earlier show() are reused by index. For example, with 2 old pages and 3
        // tabs, pages 0 and 1 are kept and page 2 is created. Old pages past the tab count are
        // left out of viewsList.
        if (views == null) {
            views = new ArrayList<View>();
        }
        List<View> viewsList = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listLayout = null;
            if (i >= views.size()) {
                // Only new pages take the current listTopMargin; reused pages keep the margin they
                // were built with.
                listLayout = new ListViewLayout(getContext(), null, this.listTopMargin, 0);
                listLayout.setListLoadCall(mDataLoadListener);
                CommunityBBSListAdapter adapter = new CommunityBBSListAdapter(mContext, sign, module_data, true);
                listLayout.setAdapter(adapter);
                listLayout.setEmptyText(Util.getString(R.string.no_data));
                listLayout.setEmptyTextColor("#999999");
                listLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
                listLayout.getListView().setPullLoadEnable(false);
                listLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            } else {
                listLayout = (ListViewLayout) views.get(i);
            }
            // Index, local flag and tab data are set again on every page, reused or new, so each
            // matches the current tab at its position.
            listLayout.setPullLoadEnable(false);
            listLayout.setIndex(i);
            listLayout.setLocal(local);
            listLayout.setTabData(tabs.get(i));
            viewsList.add(listLayout);
        }

        setViews(viewsList);
        // The column bar gets the same tab list as the pages, and its selections are routed to
        // onPageSelected.
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });
        // Delayed by 200 ms; the chosen index comes from the constructor or from show(local,
        // index).
        Util.getHandler(mContext).postDelayed(new Runnable() {
            public void run() {
                mCompColumnBarBase.setCurrentIndex(index);
                onPageSelected(index);
            }
        }, 200);
    }

    @Override
    public void reinit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void setShowHeader(boolean showHeader) {

    }

    @Override
    public void setListAdapterType(int listAdapterType) {
        //Not Used
    }

}
