/*
 * Shows a pull-to-refresh, paged list of received comments from the userInfo/getMyCommentReceive
 * endpoint, with noticetype 1. getContentView creates the SmartRecyclerViewLayout that
 * onCreateView returns, and initViews needs that field to be set before it wires the adapter and
 * starts the first refresh. onLoadMore serves both refresh and paging. It builds the request from
 * what the adapter already holds, and its callbacks replace or extend the adapter and then switch
 * the layout between data, empty and failure states. The url field links each request to its
 * success callback, which uses it as the cache key.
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
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

public class ModUser19ReceiveCommentFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {
    private SmartRecyclerViewLayout mRecyclerViewLayout;
    /**
     * Holds every loaded item; its last item and its item count supply the paging parameters in
     * onLoadMore.
     */
    private User19UserCenterZanAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity.getWindow().setBackgroundDrawableResource(R.drawable.app_bg);
        initViews();
        // Registers mContext on the event bus, in addition to this fragment in getContentView;
        // onDestroy unregisters both.
        EventUtil.getInstance().register(mContext);
        return mRecyclerViewLayout;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // initViews and onCreateView both dereference this field, so it must be assigned here
        // before they use it; the same object is also stored as mContentView.
        mRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        mRecyclerViewLayout.setViewBackGround(0);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        mContentView = mRecyclerViewLayout;
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    public void initActionBar() {
        // Hides the action bar again after the base setup, matching what getContentView already
        // did.
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initViews() {
        mAdapter = new User19UserCenterZanAdapter(mContext, false, sign, module_data);
        mRecyclerViewLayout.setAdapter(mAdapter);
        mRecyclerViewLayout.setPullRefreshEnable(true);
        mRecyclerViewLayout.setPullLoadEnable(true);
        mRecyclerViewLayout.setSmartRecycleDataLoadListener(this);

        // Started last, once the adapter and the data-load listener are set, because loading reads
        // and fills mAdapter through onLoadMore.
        mRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener listener, final boolean isRefresh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("noticetype", "1");
        // Paging sends the id of the last loaded item and the item count as offset. For example,
        // with 20 items loaded, offset is "20" and id is the 20th item's id. A refresh sends only
        // noticetype.
        if (!isRefresh) {
            // With a null or empty list the id is left out, but offset is still sent.
            if (mAdapter.getItems() != null && mAdapter.getItems().size() > 0) {
                params.put("id", ((User19Bean) mAdapter.getItems().get(mAdapter.getItems().size() - 1)).getId());
            }
            params.put("offset", mAdapter.getAdapterItemCount() + "");
        }
        // Kept in the field so the success callback can use it as the cache key.
        url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/getMyCommentReceive", params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // Only refresh responses are cached, keyed by the request url; paged responses
                    // are never saved.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, result, url);
                    }
                    if (ValidateHelper.isValidData(mContext, result, false)) {
                        ArrayList<User19Bean> zanBeans = User19JsonUtil.getZanList(result);
                        // A valid response with no items changes nothing, so on refresh the old
                        // items stay instead of being cleared.
                        if (zanBeans != null && zanBeans.size() > 0) {
                            if (isRefresh) {
                                // Cleared only when new items arrived, so a refresh replaces the
                                // list instead of extending it.
                                mAdapter.clearData();
                            }
                            mAdapter.appendData(zanBeans);
                        }
                    } else {
                        // An invalid response empties the list on refresh but leaves loaded items
                        // untouched when paging.
                        if (isRefresh) {
                            mAdapter.clearData();
                        }
                    }
                } catch (Exception e) {
                    // Parse and save errors are logged and swallowed; the finally block still
                    // updates the view.
                    e.printStackTrace();
                } finally {
                    // Runs on every success path, including after an exception: any items show the
                    // list, and none shows the empty view.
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
                // Already loaded items stay visible after a failed request; the failure view
                // appears only when the list is empty.
                if (mAdapter.getAdapterItemCount() > 0) {
                    mRecyclerViewLayout.showData(true);
                } else {
                    mRecyclerViewLayout.showFailure();
                }

                // The toast appears only when no connection is reported; other failures show no
                // message.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }


    /**
     * Written by each onLoadMore call and read by the success callback when the response arrives.
     */
    private String url;

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        EventUtil.isEvent(event, "mine", "wx_usercenter_comment_reply");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(mContext);
        EventUtil.getInstance().unregister(this);
    }
}
