/*
 * Hosts a pager of module content under an optional column tab bar whose tabs come from a
 * navigation request. getContentView builds the pager, starts the navigation request and registers
 * for events. setTagsToView then falls back to a single untitled tab when no columns are loaded or
 * columns are turned off, and it shows the pager after a short delay. Video play events hide or
 * restore the action bar, tab bar and swiping, and lifecycle pause and resume calls are passed on
 * to the pager.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ModMixListStyle12PagerView;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;

public class ModMixListStyle12Fragment extends BaseSimpleFragment {

    private ModMixListStyle12PagerView mPagerView;
    private ArrayList<TagBean> mTagList;
    /**
     * Whether the column tab bar is enabled (1) or off (0), read from the module config. It is
     * forced to 0 when no tags load.
     */
    private int openColumn;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        initModuleData();
        // Built after initModuleData, and before initNavigator, which needs the pager's column
        // bar.
        mPagerView = new ModMixListStyle12PagerView(mContext, module_data, actionBar, getChildFragmentManager(),fdb);

        initNavigator();
        EventUtil.getInstance().register(this);
        ((ViewGroup) mContentView).addView(mPagerView);
        return mContentView;
    }

    private void initModuleData() {
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 0);
    }

    @Override
    public void left2Right() {

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Prefers the "title" argument, then "fid_name"; if both are empty, the base title is
        // kept.
        if (!Util.isEmpty(getArguments().getString("title", ""))) {
            actionBar.setTitle(getArguments().getString("title", ""));
        } else if (!Util.isEmpty(getArguments().getString("fid_name", ""))) {
            actionBar.setTitle(getArguments().getString("fid_name", ""));
        }
    }

    /**
     * 获取模块二级导航
     */
    private void initNavigator() {
        // Without a column bar, no navigation request is made and setTagsToView is never called
        // from here.
        if (mPagerView.getCompColumnBarBase() == null) {
            return;
        }
        mPagerView.getCompColumnBarBase().initNavigatorData(mContext, "column_url", new CompColumnBarBaseOfTabLayout.IColumnNavigatorListener() {

            @Override
            public void success(NavBean navBean, String result) {
                if (navBean == null) {
                    // A null navBean means the raw result is parsed into tags instead.
                    mTagList = JsonUtil.getTagBeanList(result);

                } else {
                    mTagList = JsonUtil.convertNavList2TagList(navBean);
                }
                setTagsToView();
            }

            @Override
            public void error() {
                // On error, any tags already held are kept, and an empty or null list falls back
                // to the single-tab layout.
                setTagsToView();
            }
        });
    }

    /**
     * 将列表数据在界面展现
     */
    private void setTagsToView() {
        if (mTagList == null) {
            mTagList = new ArrayList<>();
        }
        // With no tags or columns off, the list is replaced by one empty TagBean and openColumn is
        // written back as "0" to module_data, so other readers of that config also see columns as
        // off.
        if (mTagList.size() == 0 || openColumn == 0) {
            mTagList.clear();
            openColumn = 0;
            TagBean bean = new TagBean();
            module_data.put("attrs/CompColumnBar/openColumn", "0");
            mPagerView.enableTabBar(false);
            mTagList.add(bean);
        }
        // A single tab, or columns off, also disables swiping between pages.
        if (mTagList.size() == 1 || openColumn == 0) {
            mPagerView.enableTabBar(false);
            mPagerView.setCanScroll(false);
        }
        mPagerView.setTabList(mTagList);
        dynamicChangeTab();
        mPagerView.show(getArguments());

        //延迟显示内容视图
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                showContentView(false, mPagerView);
            }
        }, 100);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        String key = "video_play_action";
        if (EventUtil.isEvent(event, sign, key)) {
            int virtualArgs = (int) event.object;
            // Object value 2 hides the action bar and, when columns are on, the tab bar, and locks
            // swiping. Any other value restores them, showing the action bar only if the column
            // bar reports it as visible.
            if (virtualArgs == 2) {
                Util.setVisibility(actionBar, View.GONE);
                if (openColumn == 1) {
                    mPagerView.enableTabBar(false);
                }
                mPagerView.setCanScroll(false);
            } else {
                if (mPagerView.getCompColumnBarBase() != null && mPagerView.getCompColumnBarBase().getActionBarVisibility()) {
                    Util.setVisibility(actionBar, View.VISIBLE);
                }
                if (openColumn == 1) {
                    mPagerView.enableTabBar(true);
                }
                mPagerView.setCanScroll(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPagerView != null) {
            mPagerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPagerView != null) {
            mPagerView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
