/*
 * Loads the current friend-application list into a RecyclerViewLayout and shows it as the whole
 * screen. initView builds the layout and adapter, and registers this activity as the layout's load
 * callback. onCreate then starts a first refresh through onLoadMore. Each load requests the
 * "bbs_applyList" URL and validates the response. A valid response is parsed into
 * CommunityChatBean rows for the adapter, and the view switches between its empty, success and
 * failure states.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.adapter.CommunityNoticeFriendAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class CommunityApplyFriendActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout mRecyclerViewLayout;
    private CommunityNoticeFriendAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("好友");
        initView();
        // The layout only exists after initView, so that call has to come first or the content
        // view would be null.
        setContentView(mRecyclerViewLayout);
        // The first load is a refresh (true), so its response clears the adapter and chooses the
        // empty or success view.
        onLoadMore(mRecyclerViewLayout, true);
    }

    private void initView() {
        mRecyclerViewLayout = new RecyclerViewLayout(mContext);
        // With this activity registered, loads started by the layout itself come back into
        // onLoadMore.
        mRecyclerViewLayout.setListLoadCall(this);
        mAdapter = new CommunityNoticeFriendAdapter(mContext, api_data, sign);
        mRecyclerViewLayout.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore(RecyclerListener listener, final boolean isRefresh) {
        // The request address comes from the "bbs_applyList" entry of api_data.
        String url = ConfigureUtils.getUrl(api_data, "bbs_applyList", null);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                // Stopping the indicator before validating means it ends even when the response
                // carries no usable data.
                mRecyclerViewLayout.stopRefresh();

                // When validation yields no data, only a refresh switches to the empty view; a
                // paged load changes nothing.
                String data = ValidateHelper.getValidDataStyle2(mContext, response);
                if (!TextUtils.isEmpty(data)) {
                    ArrayList<CommunityChatBean> mList = CommunityJsonParse.getFriendsApplyList(data);

                    // Every call fetches the same whole list with no page parameter, so only a
                    // refresh clears old rows, switches between empty and success views and puts
                    // its rows into the list.
                    if (isRefresh) {
                        mAdapter.clearData();
                        if (mList == null || mList.size() == 0) {
                            mRecyclerViewLayout.showEmpty();
                        } else {
                            mRecyclerViewLayout.showSuccess();
                        }

                        // The parsed list may be null or empty.
                        mAdapter.appendData(mList);
                    }

                } else if (isRefresh) {
                    mRecyclerViewLayout.showEmpty();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // A failed paged load leaves the rows already shown and only stops the indicator.
                mRecyclerViewLayout.stopRefresh();
                if (isRefresh) {
                    mRecyclerViewLayout.showFailure();
                }
            }
        });
    }
}
