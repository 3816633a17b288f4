/*
 * Shows the user's friend list in a screen whose whole content view is a RecyclerViewLayout,
 * filled from one server request. onCreate builds the layout and adapter in initView, then calls
 * onLoadMore itself with isRefresh true for the first load; later loads come from the layout
 * through the listener set with setListLoadCall. Each response is unwrapped by ValidateHelper,
 * parsed into CommunityChatBean rows and used to switch the layout between its empty, success and
 * failure states.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.adapter.CommunityMyFriendAdapter;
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

/**
 * 我的好友界面
 *
 */
public class CommunityMyFriendsActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    /**
     * Both the activity's content view and the target of the list's state changes in the response
     * callbacks.
     */
    private RecyclerViewLayout mRecyclerViewLayout;
    private CommunityMyFriendAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("我的好友");
        initView();
        // initView has to run first because setContentView takes the layout it creates.
        setContentView(mRecyclerViewLayout);
        // The first load is a refresh, so the adapter is cleared and either the empty or the
        // success state is picked.
        onLoadMore(mRecyclerViewLayout, true);
    }

    private void initView() {
        mRecyclerViewLayout = new RecyclerViewLayout(mContext);
        // Registers this activity so the layout's load requests reach onLoadMore.
        mRecyclerViewLayout.setListLoadCall(this);
        mAdapter = new CommunityMyFriendAdapter(mContext, sign);
        mRecyclerViewLayout.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore(final RecyclerListener listener, final boolean isRefresh) {
        // Every call fetches the same whole list with no page parameter, so only a refresh load
        // puts its rows into the list.
        final String url = ConfigureUtils.getUrl(api_data, "bbs_getMyFriendsList", null);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // The refresh indicator is stopped on every successful response, before the data
                // is checked.
                mRecyclerViewLayout.stopRefresh();
                // An empty result means the response held no usable data; on a refresh that case
                // shows the empty state, like an empty list.
                String data = ValidateHelper.getValidDataStyle2(mContext, s);
                if (!TextUtils.isEmpty(data)) {
                    ArrayList<CommunityChatBean> dataList = CommunityJsonParse.getFriendsList(data);
                    if (isRefresh) {
                        mAdapter.clearData();
                        if (dataList == null || dataList.size() == 0) {
                            mRecyclerViewLayout.showEmpty();
                        } else {
                            mRecyclerViewLayout.showSuccess();
                        }
                        // The list is appended even when it is null or empty, after showEmpty has
                        // already been picked for that case.
                        mAdapter.appendData(dataList);
                    }
                } else {
                    if (isRefresh) {
                        mRecyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // Only a refresh load switches to the failure state; a failed load-more leaves the
                // rows already shown.
                if (isRefresh) {
                    mRecyclerViewLayout.showFailure();
                }
            }
        });
    }


}
