/*
 * Shows the processing progress of one contributed item, picked by the "id" extra, as a header
 * carrying a reply notice above a pull-to-refresh list of status rows. onCreate reads the id and
 * builds the header before the list, because initView attaches that header to the list layout.
 * initView also makes this activity the list's load listener, and initData starts a refresh.
 * onLoadMore fetches the whole status list in one request, then either fills the list and header
 * or hides the header and shows the empty or failure state.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.adapter.Contribute11ProcessDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.model.Contribute11ProcessBean;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModContributeStyle11ProcessDetailActivity extends BaseSimpleActivity implements RecyclerDataLoadListener{

    private RecyclerViewLayout mRecyclerViewLayout;
    private View header;
    private TextView tvReply;
    private Contribute11ProcessDetailAdapter mAdapter;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute11_process_detail_layout);
        // bundle is the extras field set up by the base activity; the value is later concatenated
        // into the query, so a missing extra sends the literal text null as content_id.
        id=bundle.getString("id");
        // Order matters: initView passes header to setHeaderView, so building the header first
        // keeps that argument from being null.
        initHeader();
        initView();
        initData();
    }

    private void initView() {
        mRecyclerViewLayout= (RecyclerViewLayout) findViewById(R.id.rv_contribute11_process_detail);
        // Paging is off, so every load returns the full list and replaces what is shown.
        mRecyclerViewLayout.setPullLoadEnable(false);
        mRecyclerViewLayout.setPullRefreshEnable(true);
        mRecyclerViewLayout.setListLoadCall(this);

        mAdapter=new Contribute11ProcessDetailAdapter(mContext);
        mRecyclerViewLayout.setAdapter(mAdapter);
        mRecyclerViewLayout.setHeaderView(header);
    }

    private void initHeader(){
        // Inflating with a null parent drops the root's layout attributes, which is why
        // full-width, wrap-height params are set by hand next.
        header= LayoutInflater.from(mContext).inflate(R.layout.contribute11_process_detail_header,null);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        tvReply= (TextView) header.findViewById(R.id.tv_contribute11_progress_detail_reply);
    }

    private void initData(){
        mRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(RecyclerListener xListView, boolean refresh) {
        // The endpoint comes from the module's api_data under "contribute_process", and the item
        // id is added as content_id; the refresh flag does not change the request.
        String  url= ConfigureUtils.getUrl(api_data,"contribute_process");
        url+="&content_id="+id;
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid responses are split into two cases: bodies that only mean "nothing",
                // such as "", "[]", "\"\"", "null" or "{}", show the empty state, and any other
                // text shows the failure state; the header is hidden either way.
                if(!ValidateHelper.isValidData(mContext,response,false)){
                  if(TextUtils.isEmpty(response)||response.equals("[]")||response.equals("\"\"")||response.equalsIgnoreCase("null")||response.equals("{}")){
                      mRecyclerViewLayout.showEmpty();
                      Util.setVisibility(header,View.GONE);
                  }else{
                      Util.setVisibility(header,View.GONE);
                      mRecyclerViewLayout.showFailure();
                  }
                    return ;
                }

                Contribute11ProcessBean bean=JSONObject.parseObject(response,Contribute11ProcessBean.class);
                // The header is shown before the bean is checked, so a null bean leaves it visible
                // next to the empty state.
                Util.setVisibility(header, View.VISIBLE);
                if(bean==null){
                    mRecyclerViewLayout.showEmpty();
                }else {
                    ArrayList<Contribute11ProcessBean.ContributeStatus> statusList=bean.getStatusList();
                    if(ListUtils.isEmpty(statusList)){
                        mRecyclerViewLayout.showEmpty();
                    }else {
                        // Every load is a refresh of the whole list, so the earlier rows are
                        // cleared before the status list is appended.
                        mAdapter.clearData();
                        mAdapter.appendData(statusList);
                        mRecyclerViewLayout.stopRefresh();
                        mRecyclerViewLayout.showData(true);
                    }

                    // The notice is applied even when the status list is empty, so the header can
                    // carry a reply while the list shows empty.
                    Contribute11ProcessBean.ContributeProcessInfo info=bean.getInfo();

                    if(info!=null){
                        Util.setText(tvReply,info.getNotice());
                    }

                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // A network error hides the header as well, matching the invalid-data failure
                // path.
                Util.setVisibility(header,View.GONE);
                mRecyclerViewLayout.showFailure();
            }
        });
    }
}
