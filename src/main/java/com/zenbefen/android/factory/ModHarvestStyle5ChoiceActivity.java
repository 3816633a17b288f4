/*
 * Shows a paged list of featured subscription entries titled "编辑精选". A refresh first fills an
 * empty list from the database copy cached under the request URL. It then loads page data from the
 * network, caching refresh responses, and load-more requests fetch further pages by offset.
 * Load-more stays on only while the server keeps returning full pages. When loading ends, an empty
 * list shows the empty view and a failed request shows the failure view.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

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

public class ModHarvestStyle5ChoiceActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModHarvestStyle5ChoiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no window background, only the list's own background color is drawn.
        getWindow().setBackgroundDrawable(null);
        initViews();
        setContentView(recyclerViewLayout);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("编辑精选");
    }

    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        recyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#fff9f9f9"));
        adapter = new ModHarvestStyle5ChoiceAdapter(mContext, sign, getClass().getName());
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullRefreshEnable(false);
        // Called last, after the adapter and load callback are set.
        recyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(final RecyclerListener listener, final boolean isRefresh) {
        // A refresh starts at offset 0; a load-more continues after the rows already shown.
        final String url = ModHarvestApi.getSubscribeIndex(api_data) + "&offset=" + (isRefresh ? 0 : adapter.getAdapterItemCount());
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean localBean = Util.find(fdb, DBListBean.class, url);
            // The cached copy is used only on a refresh into an empty list and only if it holds
            // data; the list is shown straight away when parsing yields rows.
            if (localBean != null && !Util.isEmpty(localBean.getData())) {
                ArrayList<SubscribeBean> beans = Harvest5JsonUtil.getSubscribeList(localBean.getData(), "");
                adapter.clearData();
                adapter.appendData(beans);

                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                try {
                    if (ValidateHelper.isHogeValidData(mActivity, jsonStr, false)) {
                        if (isRefresh) {
                            // Only refresh responses are cached, under the offset-0 URL that the
                            // cache lookup above also uses.
                            Util.save(fdb, DBListBean.class, jsonStr, url);
                        }
                        ArrayList<SubscribeBean> beans = Harvest5JsonUtil.getSubscribeList(jsonStr, "");
                        if (beans != null && beans.size() > 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(beans);
                            // A full page suggests more rows may exist: with DEFAULT_COUNT at 20,
                            // a page of 20 keeps load-more on, while a page of 12 turns it off.
                            recyclerViewLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                        } else {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    } else {
                        // On an invalid response a refresh empties the list, while a load-more
                        // keeps the rows, shows "no more data" and stops further paging.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every response, so loading always ends; an empty list then gets
                    // the empty view.
                    recyclerViewLayout.showData(false);
                    if (adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                // Rows already loaded stay visible after a failed request; the failure view
                // appears only when the list is empty.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                // The connection toast shows only when the device is offline; other errors show no
                // message.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
