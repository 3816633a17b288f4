/*
 * Shows the user's own comments as a single pull-to-refresh list, loaded page by page from the
 * userInfo/my_comment API. initViews attaches the adapter and starts a refresh, which calls
 * onLoadMore. onLoadMore tracks the page number in the page field, may show a cached copy of the
 * first page, then requests the page and caches the raw refresh response under the request url.
 * The url field is both the request address and the cache key, so the save in the success callback
 * uses whatever onLoadMore last built.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;

import com.zenbefen.android.factory.adapter.User19MyCommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.User19Bean;
import com.zenbefen.android.factory.json.User19JsonUtil;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心，我的评论
 */
public class ModUserCenterStyle19MyCommentStyle2Activity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    private String url;
    private User19MyCommentAdapter mAdapter;
    private SmartRecyclerViewLayout mRecyclerViewLayout;
    /**
     * Zero-based index of the last requested page, reset to 0 on each refresh.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.app_bg);

        mRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        mRecyclerViewLayout.setViewBackGround(Color.TRANSPARENT);
        setContentView(mRecyclerViewLayout, true);
        initViews();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.usercenter_my_comment_title));
    }

    private void initViews() {
        mAdapter = new User19MyCommentAdapter(mContext, sign, module_data);
        mRecyclerViewLayout.setAdapter(mAdapter);
        mRecyclerViewLayout.setPullRefreshEnable(true);
        mRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        mRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener refreshLayout, final boolean isRefresh) {
        if (!isRefresh) {
            // The page goes up before the request and is stepped back on failure, so a failed
            // load-more is retried next time.
            page++;
        } else {
            page = 0;
        }

        // The query parameters are the page number, the page size Variable.DEFAULT_COUNT and
        // my_comment=1, which ConfigureUtils.getUrl joins onto the configured API address.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page", String.valueOf(page));
        hashMap.put("per_num", String.valueOf(Variable.DEFAULT_COUNT));
        hashMap.put("my_comment", "1");
        url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/my_comment", hashMap);

        // The cache is shown only for a refresh of an empty list, so cached data never overwrites
        // rows already on screen. A cache entry with empty data is skipped.
        if (isRefresh && mAdapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                if (!Util.isEmpty(dbListBean.getData())) {
                    ArrayList<User19Bean> list = User19JsonUtil.getCommentList2(dbListBean.getData());
                    mAdapter.clearData();
                    mAdapter.appendData(list);
                    mRecyclerViewLayout.showData(false);
                }
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (isRefresh) {
                        // The raw response is saved before validation, so the cache holds the
                        // latest refresh reply even when it is not valid data. Load-more pages are
                        // never cached.
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    if (ValidateHelper.isValidData(mContext, response)) {

                        ArrayList<User19Bean> list = User19JsonUtil.getCommentList2(response);
                        if (list != null && list.size() > 0) {
                            if (isRefresh) {
                                mAdapter.clearData();
                            }
                            mAdapter.appendData(list);
                            // A full page of DEFAULT_COUNT items keeps pull-up loading on, and a
                            // shorter page turns it off. An empty page also turns it off but keeps
                            // the existing rows.
                            mRecyclerViewLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);

                        } else {
                            mRecyclerViewLayout.setPullLoadEnable(false);
                        }
                    } else {
                        // On refresh an invalid reply empties the list; on load-more the rows
                        // already shown stay.
                        if (isRefresh) {
                            mAdapter.clearData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // showData(false) runs after every success path, including one that hits a
                    // parse exception.
                    mRecyclerViewLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!isRefresh) {
                    page--;
                }
                // Existing rows stay visible after a failed request; the failure view appears only
                // when nothing is loaded.
                if (mAdapter.getAdapterItemCount() > 0) {
                    mRecyclerViewLayout.showData(true);
                } else {
                    mRecyclerViewLayout.showFailure();
                }

                // Util.isConnected decides between the no-connection message and the general
                // connection error message.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection));
                } else {
                    showToast(getResources().getString(R.string.error_connection));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
