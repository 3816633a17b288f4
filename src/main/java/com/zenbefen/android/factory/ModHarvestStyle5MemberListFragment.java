/*
 * Lists members with paging, either the members of one site or, when the is_my argument is true,
 * the current user's subscribed friends. getModuleData reads the arguments, initActionBar sets the
 * back arrow and title, and getContentView builds the recycler, which starts a refresh at once.
 * onLoadMore picks the API module by is_my, adds the offset, and parses the reply with the
 * matching Harvest5JsonUtil method into the adapter. An empty refresh leaves an empty list, an
 * empty load-more shows a toast, and an error shows the failure page only when nothing has loaded.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5MemberListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.Harvest5SubscribeMemberListBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModHarvestStyle5MemberListFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle5MemberListAdapter adapter;
    private String site_id;
    private String has_member;
    private boolean is_my,isFromListContainer;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initSmartRecyclerViewLayout();
        return smartRecyclerViewLayout;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // getArguments() must be non-null here; id, has_member and is_my all arrive as strings.
        site_id = getArguments().getString("id");
        has_member = getArguments().getString("has_member");
        is_my = ConvertUtils.toBoolean(getArguments().getString("is_my"));
        // The user's own list forces has_member to "1"; initSmartRecyclerViewLayout hands
        // has_member to the adapter.
        if(is_my)
            has_member = "1";
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The flag is stored as an int and turned into a string for ConvertUtils.toBoolean; getInt
        // yields 0 when it is absent, and without the flag the back arrow is set.
        isFromListContainer = ConvertUtils.toBoolean(String.valueOf(getArguments().getInt("isFromListContainer")));
        if (!isFromListContainer) {
            actionBar.setBackView(R.drawable.nav_back_selector);
        }
        String title = getArguments().getString("title","");
        // An empty title falls back to the member-list string only for a site's list; for is_my an
        // empty title stays empty.
        if(TextUtils.isEmpty(title)&&!is_my)
            title = Util.getString(R.string.harvest5_member_list);
        actionBar.setTitle(title);
    }

    private void initSmartRecyclerViewLayout(){
        smartRecyclerViewLayout = new  SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ModHarvestStyle5MemberListAdapter(mContext,sign,has_member,api_data);
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data,"#f6f6f6"));
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener loadLayout, final boolean isRefresh) {
        // A refresh restarts from offset 0; a load-more continues from the rows already shown,
        // e.g. 20 rows gives offset=20.
        int offset = isRefresh ?0:adapter.getAdapterItemCount();
        Map<String,String> api_params = new HashMap<>();
        api_params.put("offset",offset+"");
        String moudleName;
        // is_my asks the my_subscribe_friends module with only the offset, while
        // subscribe_member_list also gets site_id; ConfigureUtils.getUrl turns the module name and
        // params into the URL from api_data.
        if(is_my){
            moudleName = "my_subscribe_friends";
        }else{
            moudleName = "subscribe_member_list";
            api_params.put("site_id",site_id);
        }
        String url = ConfigureUtils.getUrl(api_data,moudleName,api_params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try{
                    ArrayList<Harvest5SubscribeMemberListBean> subscribeMemberListBeans;
                    if(is_my){
                        subscribeMemberListBeans = Harvest5JsonUtil.getMySubscribeList(result);
                    }else{
                        subscribeMemberListBeans = Harvest5JsonUtil.getSubscribeMemberList(result);
                    }
                    // Clearing before appending makes a refresh replace the list rather than
                    // extend it.
                    if(isRefresh){
                        adapter.clearData();
                    }
                    if(subscribeMemberListBeans!=null&&subscribeMemberListBeans.size()>0){
                        adapter.appendData(subscribeMemberListBeans);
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
                    // it on, 7 turns it off.
                    smartRecyclerViewLayout.setPullLoadEnable(subscribeMemberListBeans.size() >= 20);
                    smartRecyclerViewLayout.showData(false);
                }catch (Exception e){
                    // Parse or view failures are only logged, leaving the list as it was.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
