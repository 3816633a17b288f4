/*
 * Shows one paged list of harvest items for a column and site, which come from the fragment
 * arguments, inside a pull-to-refresh recycler layout that the fragment builds itself. The layout
 * calls back into onLoadMore. That builds a contents URL with an offset, paints any cached copy of
 * that URL's response first on refresh, and then asks the network to replace or append rows. A
 * trailing row whose cssid is "100" is the subscribe prompt. insertSubscribe and removeSubscribe
 * add or drop that row and switch load-more off or on, driven by the subscription flag after each
 * load and by bus events. The fragment registers on the event bus in onCreateView and unregisters
 * in onDestroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5ContentAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ModHarvestStyle5ContentFragment extends BaseFragment implements SmartRecyclerDataLoadListener {

    private ModHarvestStyle5ContentAdapter adapter;
    private String column_id;
    private String site_id;
    /**
     * Whether the site is subscribed. After each load it decides whether load-more is enabled or
     * the subscribe row is appended, and subscribe and login events overwrite it.
     */
    private boolean is_subscribe;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    /**
     * Index of this column among its siblings, read from the arguments. A subscribe event triggers
     * a follow-up page load only when its columnPosition equals this value.
     */
    private int columnPosition;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must exist before it is returned, and its set-up also starts the first
        // refresh.
        initSmartRecyclerViewLayout();
        EventUtil.getInstance().register(this);
        return smartRecyclerViewLayout;
    }

    private void initSmartRecyclerViewLayout() {
        // Without arguments the ids stay null and are left out of the request, and columnPosition
        // stays 0.
        if (getArguments() != null) {
            column_id = getArguments().getString("column_id", "");
            site_id = getArguments().getString("site_id", "");
            is_subscribe = getArguments().getBoolean("is_subscribe", false);
            columnPosition = getArguments().getInt("columnPosition");
        }
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ModHarvestStyle5ContentAdapter(mContext, module_data, sign, getClass().getName());
        smartRecyclerViewLayout.setAdapter(adapter);
        // Load-more stays off until a load finds the site subscribed, so an unsubscribed list
        // shows a single page.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerViewLayout, boolean isRefresh) {
        getContentData(isRefresh);
    }

    private void getContentData(final boolean isRefresh) {
        // A refresh asks from offset 0, and a load-more uses the current row count, so 20 rows
        // shown gives offset=20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        Map<String, String> params = new HashMap<>();
        if (!Util.isEmpty(column_id))
            params.put("column_id", column_id);
        if (!Util.isEmpty(site_id))
            params.put("site_id", site_id);
        params.put("offset", offset + "");
        // The full URL, offset included, is also the cache key. Only refreshes read or write the
        // cache, so only the offset-0 page is ever cached.
        final String finalUrl = ModHarvestApi.getContents(api_data, params);

        // On refresh the cached response is shown first, so the list is not blank while the
        // network request runs. A parse failure here is only logged, and the request still goes
        // ahead.
        if (isRefresh) {
            try {
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, finalUrl);
                if (dbListBean != null) {
                    JSONArray array = new JSONArray(dbListBean.getData());
                    ArrayList<Harvest5ItemBean> data = Harvest5JsonUtil.getItemBeanList(array);
                    if (data != null && data.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(data);
                    }
                    // Reached whenever a cache entry exists, even if it parsed to no items.
                    smartRecyclerViewLayout.showData(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String responseStr) {
                try {
                    JSONArray array = new JSONArray(responseStr);
                    ArrayList<Harvest5ItemBean> data = Harvest5JsonUtil.getItemBeanList(array);
                    // On refresh the raw response replaces the cache for this URL, and old rows
                    // are dropped before new ones are appended, so a refresh never mixes old and
                    // new pages.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, responseStr, finalUrl);
                        adapter.clearData();
                    }
                    if (data != null && data.size() > 0) {
                        adapter.appendData(data);
                        smartRecyclerViewLayout.showData(true);
                    } else {
                        // An empty refresh clears the list and shows the empty state. An empty
                        // load-more keeps the rows already shown.
                        if (isRefresh) {
                            adapter.clearData();
                            smartRecyclerViewLayout.showEmpty();
                        } else {
                            smartRecyclerViewLayout.showData(true);
                        }
                    }
                    // A subscribed site may page further. Otherwise the subscribe row is appended,
                    // which also turns load-more off.
                    if (is_subscribe) {
                        smartRecyclerViewLayout.setPullLoadEnable(true);
                    } else {
                        insertSubscribe();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorStr) {
                // On failure the current rows stay on screen and the refresh indicator stops. The
                // toast appears only when there is no connection.
                smartRecyclerViewLayout.showData(true);
                smartRecyclerViewLayout.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // This event carries a Boolean. Enabling pull-to-refresh waits 300 ms, while disabling it
        // takes effect at once.
        if (EventUtil.isEvent(eventBean, "scroll_to_top_sign", "scroll_to_top_action")) {
            //收到滚到顶部的事件
            final boolean enable = (boolean) eventBean.object;
            if (enable) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smartRecyclerViewLayout.setPullRefreshEnable(enable);
                    }
                }, 300);
            } else {
                smartRecyclerViewLayout.setPullRefreshEnable(enable);
            }
        } else if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            // Subscribe changes apply only when the bundle's id equals site_id. A malformed
            // payload is caught and logged.
            try {
                Bundle bundle = (Bundle) eventBean.object;
                final String id = bundle.getString("id", "");
                final int position = bundle.getInt("columnPosition");
                if (TextUtils.equals(id, site_id)) {
                    is_subscribe = bundle.getBoolean("isSubsbried", false);
                    boolean isFooterRefresh = bundle.getBoolean("subscribeIsfooterRefresh", false);
                    if (is_subscribe) {
                        // Now subscribed: the prompt row goes, load-more is enabled, and if the
                        // change came from the footer the next page is loaded 50 ms later.
                        removeSubscribe();
                        if (isFooterRefresh) {
                            Util.getHandler(mContext).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //只有事件对应的栏目继续加载
                                    if (columnPosition == position) {
                                        onLoadMore(smartRecyclerViewLayout, false);
                                    }
                                }
                            }, 50);
                        }
                    } else {
                        insertSubscribe();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) {
            //登录或权限结果返回后，同步订阅状态
            try {
                // Reads the shared subscribe map for this site, and a missing entry counts as not
                // subscribed.
                Boolean isSub = SubscribeActionUtil.subscribeMap.get(site_id);
                is_subscribe = ConvertUtils.toBoolean((isSub != null && isSub) ? "1" : "0");
                if (is_subscribe) {
                    removeSubscribe();
                } else {
                    insertSubscribe();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the last row has cssid "100". A null or empty list gives false.
     */
    private boolean showSubscribe() {

        ArrayList<Harvest5ItemBean> itemBeans = adapter.getItems();
        if (itemBeans != null) {
            int size = itemBeans.size();
            if (size > 0 && TextUtils.equals(itemBeans.get(size - 1).getCssid(), "100")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Appends the prompt row only if the list does not already end with one, so repeated calls add
     * at most one row.
     */
    private void insertSubscribe() {
        try {
            if (!showSubscribe()) {
                Harvest5ItemBean subscribeBean = new Harvest5ItemBean();
                subscribeBean.setCssid("100");
                adapter.getItems().add(subscribeBean);
                // The position passed is the row count after the add minus one, which is the new
                // row's index. For example, with 5 rows the new row lands at index 5 and 5 is
                // notified.
                adapter.notifyItemInserted(adapter.getAdapterItemCount() - 1);
                smartRecyclerViewLayout.setPullLoadEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the trailing prompt row if present and re-enables load-more. The notified and removed
     * index is the last position, so with 6 rows index 5 is notified and removed.
     */
    private void removeSubscribe() {
        try {
            if (showSubscribe()) {
                ArrayList<Harvest5ItemBean> itemBeans = adapter.getItems();
                adapter.notifyItemRemoved(itemBeans.size() - 1);
                itemBeans.remove(itemBeans.size() - 1);
                smartRecyclerViewLayout.setPullLoadEnable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call made in onCreateView.
        EventUtil.getInstance().unregister(this);
    }
}
