/*
 * Lists the available spot types and returns the one the user picks. The first refresh shows the
 * cached copy stored under the same URL, and the network response then replaces it and refreshes
 * the cache. A pick arrives as a "SPOT_TYPE" event. It is re-posted under this sign as
 * "CREATE_SPOT_TYPE", and the activity closes.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;

import com.zenbefen.android.factory.adapter.SpotTypeListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModSpotTypeListActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout spot_type_list;
    private SpotTypeListAdapter adapter;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.spot_type_list));
        actionBar.setDividerVisible(true);
        actionBar.setDividerColor(mContext.getResources().getColor(R.color.divider_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
        initViews();
        // The list is built in code by initViews, so it must exist before it becomes the content
        // view.
        setContentView(spot_type_list);
    }

    private void initViews() {
        spot_type_list = new RecyclerViewLayout(mContext);
        spot_type_list.setBackgroundColor(Color.WHITE);
        adapter = new SpotTypeListAdapter(mContext, sign);
        spot_type_list.setAdapter(adapter);
        // The load callback is attached before startRefresh so this class receives the first load.
        spot_type_list.setListLoadCall(this);
        spot_type_list.startRefresh();
        // Off at start; a response turns it on only when a full page of Variable.DEFAULT_COUNT
        // items arrives.
        spot_type_list.setPullLoadEnable(false);
    }


    @Override
    public void onLoadMore(RecyclerListener xRecyclerViewLayout, final boolean isRefresh) {
        String url = ConfigureUtils.getUrl(api_data, "get_tuwenol_sort");
        // The cache is read only for a refresh of an empty list, so cached rows appear while the
        // network request is pending.
        if (isRefresh && spot_type_list.getAdapter().isEmpty()) {
            DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
            if (bean != null) {
                ArrayList<SpotTypeBean> dataItems = SpotJsonUtil.getSpotSortList(bean.getData());
                if (dataItems != null && dataItems.size() > 0) {
                    adapter.clearData();
                    adapter.appendData(dataItems);
                    spot_type_list.showData(true);
                }
            }
        }

        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // An invalid response empties the list on refresh; on load-more it
                            // only shows a "no more data" toast.
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                if (isRefresh) {
                                    adapter.clearData();
                                    spot_type_list.showEmpty();
                                }
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                                return;
                            }
                            if (isRefresh) {
                                // Only refresh results are cached, under the same URL key read
                                // above.
                                Util.save(fdb, DBDetailBean.class, response, url);
                            }
                            ArrayList<SpotTypeBean> items = SpotJsonUtil.getSpotSortList(response);
                            // An empty page keeps the current rows; only a load-more tells the
                            // user there is no more data.
                            if (items.size() == 0) {
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                            } else {
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                adapter.appendData(items);
                            }
                            spot_type_list.setPullLoadEnable(items.size() >= Variable.DEFAULT_COUNT);
                            spot_type_list.showSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every path, including the early return for invalid data and
                            // after a caught exception.
                            spot_type_list.showData(true);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String response) {
                        spot_type_list.showFailure();
                        // The connection-error toast is shown only while a network connection is
                        // reported.
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                    }
                }
        );

    }


    @Override
    public void onEventMainThread(EventBean eventbus) {
        super.onEventMainThread(eventbus);
        // A picked type is handed on as "CREATE_SPOT_TYPE" to whoever listens under this sign, and
        // the screen then closes; a null bean leaves the screen open.
        if (eventbus != null && eventbus.action.equals("SPOT_TYPE")) {
            SpotTypeBean bean = (SpotTypeBean) eventbus.object;
            if (bean != null) {
                EventUtil.getInstance().post(sign, "CREATE_SPOT_TYPE", bean);
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
