/*
 * Shows a recycler list of subscription entries from the ModHarvestApi subscribe index URL, with
 * loading driven through the onLoadMore callback. On a refresh with an empty list, it first shows
 * the copy cached in fdb under the same URL. It then requests the network, replaces or appends the
 * data, and saves each successful refresh back to the cache. Load-more stays enabled only while a
 * response returns at least Variable.DEFAULT_COUNT items. Empty, failure and no-more-data states
 * are handled after every response.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5ChoiceAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModHarvestStyle5AllSortActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModHarvestStyle5ChoiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background so only the list's own background color is drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.harvest5_all_sort_layout, false);
        initViews();
        // Replaces the inflated layout with the recycler layout as the screen content.
        setContentView(recyclerViewLayout, false);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        // List background comes from module data, falling back to "#fff9f9f9".
        recyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#fff9f9f9"));
        adapter = new ModHarvestStyle5ChoiceAdapter(mContext, sign, getClass().getName());
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        // Pull-to-refresh is enabled and then disabled right away, so it ends up off; startRefresh
        // begins the first load.
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullRefreshEnable(false);
        recyclerViewLayout.startRefresh();

    }

    @Override
    public void onLoadMore(RecyclerListener listener, final boolean isRefresh) {
        String url = ModHarvestApi.getSubscribeIndex(api_data);

        // Only on a refresh with nothing shown, cached data for this URL is displayed at once,
        // before the network result arrives.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null && !Util.isEmpty(dbListBean.getData())) {
                ArrayList<SubscribeBean> dbBeanList = Harvest5JsonUtil.getSubscribeList(dbListBean.getData(), "");
                adapter.clearData();
                adapter.appendData(dbBeanList);
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                }
            }
        }

        // Refresh and load-more request the same URL.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                try {
                    // An invalid response clears the list on refresh. On load-more it shows a
                    // no-more-data toast and turns paging off.
                    if (!ValidateHelper.isHogeValidData(mActivity, result, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are cached, keyed by URL, so the cache holds what
                        // a refresh returned.
                        Util.save(fdb, DBListBean.class, result, url);
                    }
                    ArrayList<SubscribeBean> subscribeList = Harvest5JsonUtil.getSubscribeList(result, "");
                    if (subscribeList != null && subscribeList.size() > 0) {
                        // A refresh replaces the cached or old items; a load-more appends after
                        // them.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(subscribeList);
                        // Example: if DEFAULT_COUNT is 20, a page of 20 items keeps load-more on,
                        // while 12 items turn it off as the last page.
                        recyclerViewLayout.setPullLoadEnable(subscribeList.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        recyclerViewLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every response, even when parsing throws: data is shown, and an
                    // adapter still empty after that switches to the empty view.
                    recyclerViewLayout.showData(false);
                    if (adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showEmpty();
                    }

                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String err) {
                // On a network error, items already shown (such as cached ones) stay visible, and
                // the failure view appears only for an empty list. Load-more is turned off either
                // way.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                // The connection toast appears only when the device reports no connection.
                if (!Util.isConnected())
                    showToast(R.string.error_connection, 100);
            }
        });
    }

}
