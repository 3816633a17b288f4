/*
 * Shows a paged list of subscribable sites in a pull-to-refresh recycler that the fragment builds
 * in code and returns as its whole view. onCreateView builds the list, which starts a refresh at
 * once, and registers the fragment on the event bus; onDestroy unregisters it. Each load goes
 * through onLoadMore, which builds a query from the type_id and site_id arguments and the current
 * offset, fetches the subscribe index and fills the adapter. Bus events switch pull-to-refresh,
 * update one site's subscribe flag in place, or resync every row's flag from
 * SubscribeActionUtil.subscribeMap after login or permission events.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModHarvestStyle5MatrixFragment extends BaseFragment implements SmartRecyclerDataLoadListener {
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle5SubscribeListAdapter adapter;
    /**
     * Holds the value of Variable.Mix12SubscribeRefreshTime seen at the last full resync in
     * refreshAllData, so repeated login or permission events carrying the same stamp are skipped;
     * it starts at 0.
     */
    private long lastLoadTimestamp;
    private String type_id,site_id;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before register so smartRecyclerViewLayout and adapter are already set when any bus
        // handler touches them.
        initSmartRecyclerViewLayout();
        EventUtil.getInstance().register(this);
        return smartRecyclerViewLayout;
    }


    private void initSmartRecyclerViewLayout(){
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ModHarvestStyle5SubscribeListAdapter(mContext,sign,false,getClass().getName());
        smartRecyclerViewLayout.setAdapter(adapter);
        // Load-more stays off until a loaded page returns 20 or more items.
        smartRecyclerViewLayout.setPullLoadEnable(false);

        // Read before startRefresh below so the ids are in place before any load; without
        // arguments both fields stay null.
        if(getArguments()!=null){
            type_id = getArguments().getString("type_id", "");
            site_id = getArguments().getString("site_id", "");
        }
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data,"#f6f6f6"));
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener loadLayout, final boolean isRefresh) {
        // A refresh restarts from offset 0, while a load-more asks from the number of rows already
        // shown, e.g. 20 rows on screen gives offset=20.
        int offset = isRefresh ?0:adapter.getAdapterItemCount();

        Map<String,String> map = new HashMap<>();
        // Only non-empty ids go into the query, and the fragment's site id is sent under the key
        // except_site_id.
        if(!Util.isEmpty(type_id))
            map.put("type_id",type_id);
        if(!Util.isEmpty(site_id))
            map.put("except_site_id",site_id);

        map.put("offset",offset+"");
        String url = ModHarvestApi.getSubscribeIndex(api_data);
        StringBuilder urlBuilder = new StringBuilder(url);
        // Adds "?" before the first pair when the base URL has none and "&" before each later one,
        // URI-encoding every value; e.g. a base of .../index with offset 0 and type_id 3 can give
        // .../index?offset=0&type_id=3, though HashMap order means the parameter order is not
        // fixed.
        for (Map.Entry<String,String> entry : map.entrySet()) {
            urlBuilder.append(urlBuilder.indexOf("?") < 0 ? "?" : "&").append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
        }
        url = urlBuilder.toString();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try{
                    ArrayList<SubscribeBean> subscribeBeans = Harvest5JsonUtil.getSubscribeList(result,"");
                    // On refresh the old rows are cleared before the new ones are appended, so a
                    // refresh replaces the list instead of extending it.
                    if(isRefresh){
                        adapter.clearData();
                    }
                    if(subscribeBeans!=null&&subscribeBeans.size()>0){
                        adapter.appendData(subscribeBeans);
                    }else {
                        // An empty refresh ends here with an empty list; an empty load-more falls
                        // through to the lines below.
                        if(isRefresh) {
                            adapter.clearData();
                            smartRecyclerViewLayout.showData(true);
                            return;
                        }
                    }
                    // Load-more stays on only while a page brings 20 or more items; e.g. 20 keeps
                    // it on, 13 marks the last page and turns it off.
                    smartRecyclerViewLayout.setPullLoadEnable(subscribeBeans.size() >= 20);
                    smartRecyclerViewLayout.showData(true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The error path also stops the refresh spinner explicitly; the toast appears only
                // when the device has no connection.
                smartRecyclerViewLayout.showData(true);
                smartRecyclerViewLayout.stopRefresh();
                if(!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    @Override public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "scroll_to_top_sign", "scroll_to_top_action")) {
            // The event object must be a Boolean; enabling pull-to-refresh is posted with a 300 ms
            // delay on the handler, while disabling applies at once.
            boolean enable = (boolean) eventBean.object;
            if (enable) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override public void run() {
                        smartRecyclerViewLayout.setPullRefreshEnable(enable);
                    }
                }, 300);
            } else {
                smartRecyclerViewLayout.setPullRefreshEnable(enable);
            }
        }else if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle mBundle = (Bundle) eventBean.object;
                // This local site_id is the changed site's id from the bundle and shadows the
                // field; every row whose site id matches gets is_subscribe "1" or "0", then all
                // rows rebind with the "notifyChange" payload.
                String site_id = mBundle.getString("id", "");
                boolean isSubsbried = mBundle.getBoolean("isSubsbried");
                if (adapter == null || adapter.getItems() == null)
                    return;
                for(int i=0;i<adapter.getItems().size();i++){
                    SubscribeBean subscribeBean = adapter.getItems().get(i);
                    if(TextUtils.equals(site_id,subscribeBean.getSite_id())){
                        subscribeBean.setIs_subscribe(isSubsbried ? "1" : "0");
                    }
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
            }catch (Exception e){
                e.printStackTrace();
                onLoadMore(smartRecyclerViewLayout,true);
            }

        }else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action) ||
                TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) {
            // Login success and permission failure both trigger a resync of every row's subscribe
            // flag.
            refreshAllData();
        }
    }

    /**
     * Sets each row's is_subscribe to "1" only when SubscribeActionUtil.subscribeMap holds true
     * for its site id, and "0" when the entry is absent or false; rows with an empty site id are
     * left as they are.
     */
    private void refreshAllData() {
        if(lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime)
            return;
        try{
            if (adapter == null || adapter.getItems() == null)
                return;
            // The stamp is recorded before the loop, so even if the loop throws, another event
            // with the same stamp is skipped.
            lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
            int size = adapter.getItems().size();
            for(int i=0;i<size;i++){
                SubscribeBean subscribeBean = adapter.getItems().get(i);
                if(!TextUtils.isEmpty(subscribeBean.getSite_id())){
                    Boolean aBoolean = SubscribeActionUtil.subscribeMap.get(subscribeBean.getSite_id());
                    subscribeBean.setIs_subscribe(aBoolean!=null&&aBoolean?"1":"0");
                }
            }
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
