/*
 * Shows a paged list of the user's reminder entries. The activity registers itself as the load
 * callback of a RecyclerViewLayout and starts a refresh on creation. Each onLoadMore call then
 * fetches one page from the "userInfo/myRemind" endpoint at an offset. The response is validated,
 * flattened by parseData into one list, and either replaces the adapter's items (refresh) or
 * extends them (load more). The layout is switched among data, empty and failure states, and every
 * path ends with stopRefresh so the loading indicator is dismissed.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.adapter.User19MyRemindAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.User19MyRemindBean;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Set;

public class ModUserCenterStyle19MyRemindActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    /**
     * Both the list view and the object that calls back into onLoadMore.
     */
    private RecyclerViewLayout mRecyclerViewLayout;
    /**
     * Built with the inherited sign and api_data values; its item count drives the paging offset.
     */
    private User19MyRemindAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user19_my_remind_layout);
        // initView must run before initData, because startRefresh relies on the layout and adapter
        // set up there.
        initView();
        initData();
    }

    private void initView() {
        mRecyclerViewLayout = findViewById(R.id.rv_user19_my_remind);
        // Registers this activity so that refresh and scroll-to-end requests arrive in onLoadMore.
        mRecyclerViewLayout.setListLoadCall(this);
        mAdapter = new User19MyRemindAdapter(mContext, sign, api_data);
        mRecyclerViewLayout.setAdapter(mAdapter);
    }

    private void initData() {
        // Starting a refresh is what issues the first request; no data is fetched directly here.
        mRecyclerViewLayout.startRefresh();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的预约");
    }

    @Override
    public void onLoadMore(final RecyclerListener listener, final boolean isRefresh) {
        // The offset is the number of items already shown: 0 on refresh, or for example 20 when
        // loading more after one page of 20.
        final int offset = isRefresh ? 0 : listener.getAdapter().getAdapterItemCount();
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/myRemind") + "&offset=" + offset;
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A valid response with a non-empty page is appended, after clearing on refresh.
                // An empty page shows the empty state on refresh, or a "no more data" toast when
                // loading more.
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    ArrayList<User19MyRemindBean> list = parseData(response);
                    if (!ListUtils.isEmpty(list)) {
                        if (isRefresh) {
                            // Clearing happens inside the callback, so the current items stay on
                            // screen until the new page has arrived.
                            mAdapter.clearData();
                        }
                        mAdapter.appendData(list);
                        mRecyclerViewLayout.showData(true);
                        mRecyclerViewLayout.stopRefresh();
                    } else {
                        if (isRefresh) {
                            mAdapter.clearData();
                            mRecyclerViewLayout.showEmpty();
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                        mRecyclerViewLayout.stopRefresh();
                    }
                } else {
                    // Blank bodies and empty JSON forms ("", "[]", a quoted empty string, "null",
                    // "{}") count as no data rather than as a failure.
                    if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"") || response.equalsIgnoreCase("null") || response.equals("{}")) {
                        if (isRefresh) {
                            mAdapter.clearData();
                            mRecyclerViewLayout.showEmpty();
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                    } else {
                        // Any other invalid body shows the failure view on refresh; when loading
                        // more, it only shows the same "no more data" toast.
                        if (isRefresh) {
                            mRecyclerViewLayout.showFailure();
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                    }
                    mRecyclerViewLayout.stopRefresh();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {
                if (isRefresh) {
                    // On a network error during refresh, the failure view replaces the list only
                    // when nothing is shown yet, so existing items survive a failed refresh.
                    if (mAdapter.getAdapterItemCount() == 0) {
                        mRecyclerViewLayout.showFailure();
                    }
                } else {
                    // A failed page load keeps the current list, shows the toast and puts the
                    // layout back into its data state.
                    showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    mRecyclerViewLayout.showData(true);
                }
                mRecyclerViewLayout.stopRefresh();
            }
        });

    }

    /**
     * Expects a JSON object whose values are each an array of beans. It parses every value and
     * concatenates the non-empty ones in the object's key order; for example {"a":[x,y],"b":[]}
     * yields [x,y].
     */
    private ArrayList<User19MyRemindBean> parseData(String response) {
        ArrayList<User19MyRemindBean> list = new ArrayList<>();
        JSONObject jsonObject = JSON.parseObject(response);
        Set<String> keys = jsonObject.keySet();
        for (String key : keys) {
            ArrayList<User19MyRemindBean> array = JSON.parseObject(jsonObject.getString(key), new TypeReference<ArrayList<User19MyRemindBean>>() {});
            if (!ListUtils.isEmpty(array)) {
                list.addAll(array);
            }
        }
        return list;
    }
}
