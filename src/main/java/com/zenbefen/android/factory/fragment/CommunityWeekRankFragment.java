/*
 * Shows a refreshable list of community posts, requested with order_field=click_num and a
 * date_search filter. onCreateView builds the list with this fragment as its data-load listener
 * and starts a refresh; goSeach changes the filter and refreshes again. onLoadMore fills the
 * adapter from the cached page for the request URL, then requests the same URL and replaces or
 * appends rows. Only refresh replies are cached, keyed by the full URL, which includes offset and
 * date_search.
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
import com.zenbefen.android.factory.helpNewViews.CommunityWeekRankadapter;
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

public class CommunityWeekRankFragment extends BaseFragment implements SmartRecyclerDataLoadListener {
    private CommunityWeekRankadapter adapter;
    /**
     * Starts as "1" and is appended to the URL as it stands, so each filter value gets its own
     * cache entries.
     */
    private  String date_search="1";
    private SmartRecyclerViewLayout smartRecyclerViewLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        adapter = new CommunityWeekRankadapter(mContext,sign);
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        smartRecyclerViewLayout.startRefresh();
        return smartRecyclerViewLayout;
    }
    /**
     * Needs onCreateView to have run first, since adapter and smartRecyclerViewLayout are created
     * there. Clearing first empties the list, so rows for the old filter are not shown while the
     * new request runs.
     */
    public void goSeach(String date_search){
        this.date_search = date_search;
        adapter.clearData();
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
        // Offset paging: 0 on refresh, otherwise the number of rows held; with 40 rows, the
        // request sends offset=40.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        // No order_type is sent here, unlike the user list, which sends desc.
        String url = ConfigureUtils.getUrl(api_data, "get_bbs_post_list") + "&order_field=click_num&offset=" + offset + "&date_search=" + date_search;
        // Only offset-0 pages are saved, so this normally hits only on refresh, and the cached
        // rows replace the list before the reply arrives.
        DBListBean db = Util.find(fdb, DBListBean.class, url);
        if (db != null) {
            try {
                ArrayList<CommunityDataBean> moduleData = CommunityJsonParse.getModuleListData(db.getData());
                adapter.clearData();
                adapter.appendData(moduleData);
                smartRecycleListener.showData(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url,new HGLNet.SuccessResponseListener(){

            @Override
            public void successResponse(String json) {
                try {
                    JSONObject obj=new JSONObject(json);
                    String data=JsonUtil.parseJsonBykey(obj,"data");
                    // On valid data, a refresh caches the data before parsing it, and load-more is
                    // re-enabled even for an empty page.
                    if (ValidateHelper.isHogeValidData(mContext,data,false)) {
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, data, url);
                        }
                        ArrayList<CommunityDataBean> moduleData = CommunityJsonParse.getModuleListData(data);
                        // An empty page clears the list on refresh, or shows the no-more-data
                        // toast on load-more, with load-more left enabled.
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
                }finally {
                    smartRecycleListener.showData(false);
                }
            }
        },new HGLNet.ErrorResponseListener(){

            @Override
            public void errorResponse(String err) {
                // On failure the refresh stops and err is shown; rows already in the list stay.
                smartRecycleListener.stopRefresh();
                ValidateHelper.showFailureError(mActivity,err);
            }
        });
    }
}
