/*
 * Shows the current user's subscribed sites as a paged list inside an inflated layout.
 * getContentView inflates the layout, registers on the event bus and binds the recycler from it,
 * which starts a refresh at once. onLoadMore sends only the offset to the my-subscribe API, parses
 * the reply with Harvest5JsonUtil.getSubscribeList and fills the adapter. An empty refresh leaves
 * an empty list, an empty load-more shows a toast, and an error shows the failure page only when
 * nothing has loaded.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5MySubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModHarvestStyle5MySubscribeFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {
    private RelativeLayout mContentView;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle5MySubscribeListAdapter adapter;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's XML layout params are not applied here; the
        // caller attaches the view.
        mContentView = (RelativeLayout) inflater.inflate(R.layout.harvest5_my_subscribe_list_layout,null);
        // Registers with the event bus; onDestroy unregisters.
        EventUtil.getInstance().register(this);
        initView();
        return mContentView;
    }

    private void initView(){
        // The layout must hold a SmartRecyclerViewLayout with id harvest5_list, or the cast fails.
        smartRecyclerViewLayout = (SmartRecyclerViewLayout) mContentView.findViewById(R.id.harvest5_list);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ModHarvestStyle5MySubscribeListAdapter(mContext,sign);
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data,"#f6f6f6"));
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title is a fixed literal, whatever the arguments hold.
        actionBar.setTitle("我的商会");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onLoadMore(SmartRecyclerListener loadLayout, final boolean isRefresh) {
        // A refresh restarts from offset 0; a load-more continues from the rows already shown,
        // e.g. 20 rows gives offset=20.
        int offset = isRefresh ?0:adapter.getAdapterItemCount();
        Map<String,String> map = new HashMap<>();
        map.put("offset",offset+"");
        // getMySubscribe builds the URL from api_data plus the offset map.
        String url = ModHarvestApi.getMySubscribe(api_data,map);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try{
                    ArrayList<SubscribeBean> subscribeBeans = Harvest5JsonUtil.getSubscribeList(result,"");
                    // Clearing before appending makes a refresh replace the list rather than
                    // extend it.
                    if(isRefresh){
                        adapter.clearData();
                    }
                    if(subscribeBeans!=null&&subscribeBeans.size()>0){
                        adapter.appendData(subscribeBeans);
                    }else {
                        // An empty refresh returns early; an empty load-more shows the toast and
                        // falls through, where its size of 0 turns load-more off.
                        if(isRefresh) {
                            adapter.clearData();
                            smartRecyclerViewLayout.showData(false);
                            return;
                        }else{
                            //没有更多
                            showToast(ResourceUtils.getString(mContext,R.string.no_more_data));
                        }
                    }
                    // Load-more stays on only while a page brings 20 or more items, e.g. 20 keeps
                    // it on, 5 turns it off.
                    smartRecyclerViewLayout.setPullLoadEnable(subscribeBeans.size() >= 20);
                    smartRecyclerViewLayout.showData(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                //列表为空时显示失败页
                if(adapter.getAdapterItemCount()==0)
                    smartRecyclerViewLayout.showFailure();
                // The spinner stops on every error; the connection toast shows only when the
                // device is offline.
                smartRecyclerViewLayout.stopRefresh();
                if(!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

}
