/*
 * Shows the user's subscribed spots as a paged, pull-to-refresh list, and starts a refresh on
 * every resume. On a refresh of an empty list it first shows the first page saved in the local
 * database, then requests it from the network. Later pages use the current item count as their
 * offset. A cancelRemind event addressed to this screen turns off the reminder through SpotUtil
 * and removes that row from the adapter.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.ModSpotStyle11MySubscribeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listener.SpotRemindListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的订阅页面
 */
public class ModSpotStyle11MySubscribeActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModSpotStyle11MySubscribeAdapter adapter;
    /**
     * Reminder endpoint, resolved once in onCreate and used for every cancelRemind event.
     */
    private String remindurl;
    /**
     * Rebuilt from the base endpoint on each load, so offset and count are never appended twice.
     */
    private String spotListUrl;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.spot11_my_subscribe_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list view is built in code; its background comes from the module config, trying
        // listBackground, then globalBackground, then black.
        getWindow().setBackgroundDrawable(null);
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#000000"));
        adapter = new ModSpotStyle11MySubscribeAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        setContentView(recyclerViewLayout);
        remindurl = ConfigureUtils.getUrl(api_data, "spot_notice_remind");
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A refresh is started on every resume, not only on the first creation of the screen.
        recyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerListener, final boolean isRefresh) {
        spotListUrl = ConfigureUtils.getUrl(api_data, "get_mysubscribe_list_plus");
        int offset = 0;
        if (!isRefresh) {
            // Example: with 20 items loaded, a load-more asks for offset=20, while a refresh
            // always asks from offset 0.
            offset = adapter.getAdapterItemCount();
        }
        spotListUrl += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // The cached first page is read only on a refresh of an empty list, keyed by the full
        // offset-0 URL, so it shows while the request is running.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBDetailBean dbDetailBean = Util.find(fdb, DBDetailBean.class, spotListUrl);
            if (dbDetailBean != null) {
                String dbDate = dbDetailBean.getData();
                if (!Util.isEmpty(dbDate)) {
                    ArrayList<SpotBean> spotBeans = SpotJsonUtil.getSpotList(dbDate);
                    if (spotBeans != null && spotBeans.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(spotBeans);
                        if (adapter.getAdapterItemCount() > 0) {
                            recyclerViewLayout.showData(true);
                        }
                    }
                }

            }
        }
        mDataRequestUtil.request(spotListUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String mapinfoMapString) {
                try {
                    JSONObject jsonObject = new JSONObject(mapinfoMapString);
                    String error_code = JsonUtil.parseJsonBykey(jsonObject, "error_code");
                    String data = JsonUtil.parseJsonBykey(jsonObject, "data");
                    // On invalid data a refresh empties the list, and a load-more shows "no more
                    // data" and turns off further loading.
                    if (!ValidateHelper.isHogeValidData(mActivity, data, error_code, false)) {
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
                        // Only refresh responses are stored, under the offset-0 URL that the cache
                        // lookup uses.
                        Util.save(fdb, DBListBean.class, data, spotListUrl);
                    }
                    ArrayList<SpotBean> beans = SpotJsonUtil.getSpotList(data);
                    if (beans != null && beans.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(beans);
                        // Loading stays enabled only when a full page came back; with
                        // DEFAULT_COUNT n, a reply of n items allows another page and fewer stops
                        // paging.
                        recyclerViewLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        recyclerViewLayout.setPullLoadEnable(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs even after a parse exception, so the list always
                    // leaves its loading state and shows the empty view when no items remain.
                    recyclerViewLayout.showData(true);
                    if (adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the items already loaded stay visible; the failure view
                // appears only when the list is empty.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                // The connection toast appears only when the device reports no network; other
                // errors show no message.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Only cancelRemind events addressed to this screen's sign are handled; the Bundle carries
        // the spot id, its list position and an extra value.
        if (EventUtil.isEvent(eventBean, sign, "cancelRemind")) {
            final Bundle bundle = (Bundle) eventBean.object;
            if (bundle == null) {
                return;
            }
            final String id = bundle.getString("id");
            final int position = bundle.getInt("position");
            String extra = bundle.getString("extra");
            SpotUtil.setSpotNoticeRemind(mContext, remindurl, id, true, extra, new SpotRemindListener() {
                @Override
                public void setRemindStatue(boolean statue) {
                    // The callback ignores its boolean and always removes the row at the captured
                    // position, then shows the empty view if none remain.
                    adapter.cancelRemind(position);
                    if (adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showEmpty();
                    }

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so events stop after the screen
        // is destroyed.
        EventUtil.getInstance().unregister(this);
    }


}
