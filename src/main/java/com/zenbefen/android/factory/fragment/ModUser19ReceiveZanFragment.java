/*
 * Shows a pull-to-refresh, paged list of received notices from userInfo/userCenterShowNotice, with
 * noticetype 2. It uses the same adapter class as ModUser19ReceiveCommentFragment, with the
 * boolean argument true. getContentView creates the SmartRecyclerViewLayout, and initViews must
 * run after it to attach the adapter and start loading. onLoadMore builds each request from the
 * adapter's contents, and its callbacks update the adapter and the layout state. After a refresh
 * that returns items, it posts an event on the "mine" channel.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.User19UserCenterZanAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.User19Bean;
import com.zenbefen.android.factory.json.User19JsonUtil;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

public class ModUser19ReceiveZanFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {
    private SmartRecyclerViewLayout mRecyclerViewLayout;
    /**
     * Its last item and item count drive the id and offset sent when paging.
     */
    private User19UserCenterZanAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity.getWindow().setBackgroundDrawableResource(R.drawable.app_bg);
        initViews();
        return mRecyclerViewLayout;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Assigned here because initViews and onCreateView dereference it; it is also returned as
        // mContentView.
        mRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        mRecyclerViewLayout.setViewBackGround(0);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        mContentView = mRecyclerViewLayout;
        // Registered with the event bus here; onDestroy unregisters.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Keeps the action bar hidden after the base setup, as getContentView does.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initViews() {
        mAdapter = new User19UserCenterZanAdapter(mContext, true, sign, module_data);
        mRecyclerViewLayout.setAdapter(mAdapter);
        mRecyclerViewLayout.setPullRefreshEnable(true);
        mRecyclerViewLayout.setPullLoadEnable(true);
        mRecyclerViewLayout.setSmartRecycleDataLoadListener(this);

        // Started only after the adapter and listener are set, since the load reads and fills
        // mAdapter.
        mRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener listener, final boolean isRefresh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("noticetype", "2");
        // Paging adds the last item's id when the list is non-empty, and always adds the item
        // count as offset. For example, 15 loaded items give offset "15". A refresh sends only
        // noticetype.
        if (!isRefresh) {
            if (mAdapter.getItems() != null && mAdapter.getItems().size() > 0) {
                params.put("id", ((User19Bean) mAdapter.getItems().get(mAdapter.getItems().size() - 1)).getId());
            }
            params.put("offset", mAdapter.getAdapterItemCount() + "");
        }
        // Stored in the field that the success callback reads as the cache key.
        url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/userCenterShowNotice", params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // Only refresh responses are saved to the local cache under the url.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, result, url);
                    }
                    if (ValidateHelper.isValidData(mContext, result, false)) {
                        ArrayList<User19Bean> zanBeans = User19JsonUtil.getZanList(result);
                        // An empty but valid result leaves the current list as it is, even on
                        // refresh.
                        if (zanBeans != null && zanBeans.size() > 0) {
                            if (isRefresh) {
                                mAdapter.clearData();
                                // The read event is posted only when a refresh returns at least
                                // one item; paging, empty results and invalid responses never post
                                // it.
                                EventUtil.getInstance().post("mine", "wx_usercenter_zan_read", true);
                            }
                            mAdapter.appendData(zanBeans);
                        }
                    } else {
                        // An invalid response clears the list on refresh only.
                        if (isRefresh) {
                            mAdapter.clearData();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are logged and swallowed, so the finally block always picks the
                    // data or empty view.
                    e.printStackTrace();
                } finally {
                    if (mAdapter.getAdapterItemCount() > 0) {
                        mRecyclerViewLayout.showData(true);
                    } else {
                        mRecyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // Loaded items remain shown on failure; the failure view is used only for an empty
                // list.
                if (mAdapter.getAdapterItemCount() > 0) {
                    mRecyclerViewLayout.showData(true);
                } else {
                    mRecyclerViewLayout.showFailure();
                }
                // Adds a connection toast only when no connection is reported.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }


    /**
     * Set by each onLoadMore call and read when its success callback runs.
     */
    private String url;


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
