/*
 * Shows a refreshable list of community users, requested with order_field=post_num in descending
 * order. onCreateView builds the list with this fragment as its data-load listener and starts a
 * refresh. onLoadMore first fills the adapter from the cached page stored under the request URL,
 * then requests that URL and replaces or appends rows from the reply. Replies are cached only on
 * refresh, so only the offset-0 URL gets a cache entry.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.helpNewViews.CommunityLivelyAdapter;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommunityLivelyFragment extends BaseFragment implements SmartRecyclerDataLoadListener {
    private CommunityLivelyAdapter adapter;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        // Load-more stays off until a valid reply turns it on in onLoadMore.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        adapter = new CommunityLivelyAdapter(mContext,sign);
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        // The background comes from attrs/listBackground in module_data, with #ffffff passed as
        // the default.
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        smartRecyclerViewLayout.startRefresh();
        return smartRecyclerViewLayout;
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
        // A refresh asks from offset 0 and a load-more from the number of rows already held; with
        // 20 rows, the next request sends offset=20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "get_bbs_user_list") + "&order_field=post_num&order_type=desc&offset=" + offset;

        // The offset is part of the URL, so each page has its own cache key. Only offset-0 pages
        // are saved, so this normally hits only on refresh, and the cached rows replace the list
        // before the network reply arrives.
        DBListBean db = Util.find(fdb, DBListBean.class, url);
        if (db != null) {
            try {
                ArrayList<CommunityDataBean> moduleData = CommunityJsonParse.getHelpLivelyData(db.getData());
                adapter.clearData();
                adapter.appendData(moduleData);
                smartRecycleListener.showData(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String data = JsonUtil.parseJsonBykey(obj, "data");
                    // On valid data, a refresh caches the raw data before parsing it, and
                    // load-more is re-enabled even when the page turns out to be empty.
                    if (ValidateHelper.isHogeValidData(mContext, data, false)) {
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, data, url);
                        }
                        ArrayList<CommunityDataBean> moduleData = CommunityJsonParse.getHelpLivelyData(data);
                        // An empty page clears the list on refresh, or shows the no-more-data
                        // toast on load-more; load-more is not disabled in this branch.
                        if (moduleData.size() == 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(moduleData);
                        }
                        smartRecycleListener.setPullLoadEnable(true);
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            smartRecycleListener.setPullLoadEnable(false);
                        }
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, data, url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every success reply, so showData is reached even when parsing
                    // throws.
                    smartRecycleListener.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String err) {
                // A failed request stops the refresh and shows err; rows already in the adapter,
                // whether cached or loaded earlier, stay in place.
                smartRecycleListener.stopRefresh();
                ValidateHelper.showFailureError(mActivity, err);
            }
        });
    }
}
