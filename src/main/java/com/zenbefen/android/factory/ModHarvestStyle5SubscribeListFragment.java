/*
 * Shows a refreshable list of subscription entries and keeps each entry's subscribed flag in step
 * with app-wide events. Arguments pick the source: the user's own subscriptions when "isMy" is
 * set, otherwise a subscription index optionally narrowed by a sort id. The list layout is built
 * once in getContentView, which starts an immediate refresh, so onLoadMore runs first with
 * isRefresh true and later appends pages by offset. Event callbacks then change the loaded beans
 * in place and redraw all rows, without refetching unless the single-item update throws.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Harvest5SpacingItemDecoration;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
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

public class ModHarvestStyle5SubscribeListFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    /**
     * Wraps the RecyclerView together with pull-to-refresh, load-more and the empty and failure
     * states, and is also the fragment's root view.
     */
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle5SubscribeListAdapter adapter;
    /**
     * Only "2" (five-column grid) and "3" (three-column grid) change the layout; any other value,
     * including null, keeps the layout's default manager.
     */
    private String subscribeListStyle;
    /**
     * Category filter sent as sort_id to the index request; it is not used when isMy is true.
     */
    private String sort_id;
    private boolean isMy;
    private boolean isFromListContainer;
    /**
     * Copy of Variable.Mix12SubscribeRefreshTime from the last full flag sync, so repeated login
     * or permission events with the same value skip the loop.
     */
    private long lastLoadTimestamp;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Fields keep their defaults when no arguments are passed, so the list loads unfiltered
        // and not in "my" mode.
        if (getArguments() != null) {
            sort_id = getArguments().getString("id", "");
            isMy = ConvertUtils.toBoolean(getArguments().getString("isMy", ""));
            // An "id" inside mxu_params overrides the plain "id" argument read above.
            if (!TextUtils.isEmpty(getArguments().getString("mxu_params", ""))) {
                Map<String, String> params = Go2Util.parseParams(getArguments().getString("mxu_params", ""));
                if (params.containsKey("id")) {
                    sort_id = params.get("id");
                }
            }
        }
        initSmartRecyclerViewLayout();
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the fragment exists.
        EventUtil.getInstance().register(this);
        return smartRecyclerViewLayout;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        subscribeListStyle = ConfigureUtils.getMultiValue(module_data, "attrs/subscribeListStyle", "");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The int argument goes through its string form before toBoolean; a missing key gives
        // Bundle's default 0, which becomes "0".
        isFromListContainer = ConvertUtils.toBoolean(String.valueOf(getArguments().getInt("isFromListContainer")));
        if (!isFromListContainer) {
            actionBar.setBackView(R.drawable.nav_back_selector);
            actionBar.setTitle(getArguments().getString("title", ""));
        } else {
            actionBar.setVisibility(View.GONE);
            actionBar.setHide_actionBar(true);
        }
    }

    private void initSmartRecyclerViewLayout() {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        // TextUtils.equals is null-safe, so this method uses whatever subscribeListStyle holds at
        // the moment it is called.
        if (TextUtils.equals("2", subscribeListStyle)) {
            smartRecyclerViewLayout.setLayoutManager(new GridLayoutManager(mContext, 5));
            // Five columns with horizontal spacing only; style "3" below also adds vertical
            // spacing between rows.
            smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new Harvest5SpacingItemDecoration(5, Util.dip2px(15), 0, false));
            smartRecyclerViewLayout.getRecyclerView().setPadding(Util.dip2px(15), 0, Util.dip2px(15), Util.dip2px(15));
        } else if (TextUtils.equals("3", subscribeListStyle)) {
            smartRecyclerViewLayout.setLayoutManager(new GridLayoutManager(mContext, 3));
            smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new Harvest5SpacingItemDecoration(3, Util.dip2px(15), Util.dip2px(15), false));
            smartRecyclerViewLayout.getRecyclerView().setPadding(Util.dip2px(15), 0, Util.dip2px(15), Util.dip2px(15));
        }
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // The style and isMy are passed here once, so changing them later does not affect how the
        // adapter renders.
        adapter = new ModHarvestStyle5SubscribeListAdapter(mContext, sign, isMy, subscribeListStyle, getClass().getName());
        smartRecyclerViewLayout.setAdapter(adapter);
        // Load-more stays off until a first page of at least 20 items arrives (see the end of the
        // success callback).
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));

        // Triggers the first onLoadMore call with isRefresh true.
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener listener, final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            // Paging is item-count based: with 25 rows already shown, the next request asks for
            // offset 25.
            offset = adapter.getAdapterItemCount();
        }

        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        if (TextUtils.equals("2", subscribeListStyle)) {
            // Only the five-column style asks for a page size; other styles use the server's
            // default count.
            params.put("count", "25");
        }
        String url;
        if (isMy) {
            url = ModHarvestApi.getHarMySubscribe(api_data, params);
        } else {
            if (!Util.isEmpty(sort_id)) {
                params.put("sort_id", sort_id);
            }
            url = ModHarvestApi.getSubscribeIndex(api_data, params);
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    ArrayList<SubscribeBean> appendList = Harvest5JsonUtil.getSubscribeList(json, "");
                    if (isRefresh) {
                        // Cleared only after a successful response, so a failed refresh keeps the
                        // old rows visible.
                        adapter.clearData();
                    }

                    if (appendList != null && appendList.size() > 0) {
                        adapter.appendData(appendList);
                    } else {
                        // An empty refresh leaves an empty list and returns early, so load-more
                        // keeps its previous state.
                        if (isRefresh) {
                            adapter.clearData();
                            smartRecyclerViewLayout.showData(false);
                            return;
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                    }
                    // Treats a page of 20 or more as a sign that more may follow: 25 items enables
                    // load-more, 12 disables it.
                    smartRecyclerViewLayout.setPullLoadEnable(appendList != null && appendList.size() >= 20);
                    smartRecyclerViewLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String json) {
                // The failure view replaces the list only when nothing has loaded yet; otherwise
                // the existing rows stay visible.
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showFailure();
                }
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
        // Sent when one subscription is toggled elsewhere; the Bundle carries the site id and the
        // new state.
        if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle bundle = (Bundle) eventBean.object;
                String id = bundle.getString("id", "");
                boolean isSubscribe = bundle.getBoolean("isSubsbried");
                if (null != adapter && null != adapter.getItems()) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        SubscribeBean subscribeBean = (SubscribeBean) adapter.getItems().get(i);
                        if (TextUtils.equals(id, subscribeBean.getSite_id())) {//订阅号id一致
                            // Every row with a matching site id is updated, so duplicate entries
                            // stay consistent.
                            subscribeBean.setIs_subscribe(isSubscribe ? "1" : "0");
                        }
                    }
                    // Passes a payload over the full range so the adapter can rebind rows
                    // partially rather than recreate them.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the event object is not the expected Bundle or the cast fails, the whole list
                // is reloaded from offset 0.
                onLoadMore(smartRecyclerViewLayout, true);
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) {
            refreshAllData();
        }
    }

    /**
     * Resets every loaded row's flag from SubscribeActionUtil.subscribeMap; site ids missing from
     * the map are marked "0" (not subscribed).
     */
    private void refreshAllData() {
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            if (null != adapter && null != adapter.getItems()) {
                // Recorded only when items exist, so an event arriving before data loads does not
                // block a later sync.
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                for (int i = 0, length = adapter.getItems().size(); i < length; i++) {
                    SubscribeBean subscribeBean = (SubscribeBean) adapter.getItems().get(i);
                    // Rows without a site id keep their server-provided flag.
                    if (!TextUtils.isEmpty(subscribeBean.getSite_id())) {//订阅号id不为空
                        Boolean isSubscribe = SubscribeActionUtil.subscribeMap.get(subscribeBean.getSite_id());
                        subscribeBean.setIs_subscribe((isSubscribe != null && isSubscribe) ? "1" : "0");
                    }
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
