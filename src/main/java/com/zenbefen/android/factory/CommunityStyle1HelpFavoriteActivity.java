/*
 * Lists the community posts stored in the local database as the user's favourites. onCreate wires
 * the adapter and this load listener into a SmartRecyclerViewLayout, starts a refresh and
 * registers for events. onLoadMore reads all stored CommunityDataBean rows and replaces the
 * adapter contents with them. A "community_collect_cancle" event reloads the list, and the
 * registration is undone in onDestroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.helpNewViews.CommunityNewHelpListAdapter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;

public class CommunityStyle1HelpFavoriteActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private CommunityNewHelpListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        setContentView(smartRecyclerViewLayout);
        // Load-more stays off because every load reads the whole table; it is disabled again after
        // each load.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        adapter = new CommunityNewHelpListAdapter(mContext, sign);
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        smartRecyclerViewLayout.startRefresh();
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的收藏");
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerListener, final boolean b) {
        // The refresh flag is ignored: each call queries every row, with a null where clause, and
        // replaces the adapter contents.
        try {
            @SuppressWarnings("unchecked")
            ArrayList<CommunityDataBean> communityDataBeans = (ArrayList<CommunityDataBean>) fdb.findAllByWhere(CommunityDataBean.class, null);
            adapter.clearData();
            adapter.appendData(communityDataBeans);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs in finally so the loading state ends even if the database query throws.
            smartRecyclerViewLayout.showData(false);
            smartRecyclerViewLayout.setPullLoadEnable(false);
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // A favourite cancelled elsewhere triggers a full reload, so the removed post drops out of
        // this list.
        if (EventUtil.isEvent(eventBean, "community", "community_collect_cancle")) {
            onLoadMore(smartRecyclerViewLayout, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
