/*
 * Shows a paged list of community posts and picks one of two list endpoints from the boolean
 * "isGoodPost" extra. onCreate builds the list container in getViews and registers with LoginUtil,
 * and onDestroy unregisters it. Until a successful response has been shown, each onStart schedules
 * a refresh 200 ms later through onLoadMore. onLoadMore requests pages of 15 starting at the
 * current item count. On a first refresh it also shows the cached copy of the previous refresh
 * response while the network request runs.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.helpmodule.CommunityHelpItemViewAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class CommunityHelpListActivity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout listViewLayout;
    /**
     * Set to true in the finally block of every success callback; after a network error it stays
     * false, so the next onStart tries again.
     */
    private boolean dataIsInView = false;
    private DataListAdapter dataListAdapter;
    private LayoutInflater inflater;
    /**
     * Holds the last parsed page, whether it came from the cache or from the network; the cache
     * path and the success callback both write it.
     */
    private ArrayList<CommunityDataBean> postList;
    private boolean isGoodPost;
    private View mContentView;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(mContext);
        // Inflated with no parent; the list container is inserted later at index 0 of this root
        // view.
        mContentView = inflater.inflate(R.layout.help_more_list_layout, null);
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        setContentView(mContentView);
        // getBoolean returns false when the key is absent, so a missing extra selects the second
        // endpoint and title.
        isGoodPost = bundle.getBoolean("isGoodPost");
        initBaseViews();
        getViews();
        setListener();
        if (isGoodPost) {
            actionBar.setTitle("精华帖");
        } else {
            actionBar.setTitle("热帖");
        }
        LoginUtil.getInstance(mContext).register(this);
    }

    private void getViews() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        dataListAdapter = new CommunityHelpItemViewAdapter(mContext, module_data);
        listViewLayout.setAdapter(dataListAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Pull-to-load stays off until a successful page brings a full page of 15 items.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    private void setListener() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the flag is re-read here; the list is not reloaded, so the new value first takes
        // effect on the next onLoadMore call.
        isGoodPost = bundle.getBoolean("isGoodPost");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The 200 ms delay posts the first load after onStart returns rather than running it
        // inside it.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 200);
        }

        if (mContentView != null) {
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // On refresh the offset is 0; when loading more it is the number of items already shown,
        // so with 30 items the request carries offset=30&count=15.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        final String requestUrl;
        if (isGoodPost) {//精华帖
            requestUrl = ConfigureUtils.getUrl(api_data, "bbs_index_good_post") + "&offset=" + offset + "&count=15";
        } else {
            requestUrl = ConfigureUtils.getUrl(api_data, "bbs_index_hot_post") + "&offset=" + offset + "&count=15";
        }
        final String url = requestUrl;
        // The cache is keyed by the exact request URL and read only on a refresh while the list is
        // empty, so it can fill the first screen before the network answers.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean cache = Util.find(fdb, DBListBean.class, requestUrl);
            if (cache != null) {
                postList = null;
                try {
                    postList = CommunityJsonParse.getModuleListData(cache.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(postList);
                xListLayout.setRefreshTime(cache.getSave_time());
                xListLayout.showData(false);
            }
        }
        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (ValidateHelper.isValidData(mActivity, result)) {
                        if (isRefresh) {
                            // Only refresh responses are saved, so the cache key read above always
                            // carries offset=0.
                            Util.save(fdb, DBListBean.class, result, url);
                        }
                        postList = CommunityJsonParse.getModuleListData(result);
                        // An empty page shows a toast only when loading more and turns off
                        // pull-to-load; the existing items stay and the finally block still runs.
                        if (postList == null || postList.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            listViewLayout.getListView().setPullLoadEnable(false);
                            return;
                        }
                        if (isRefresh) {
                            adapter.clearData();
                            listViewLayout.updateRefreshTime();
                        }
                        adapter.appendData(postList);
                        listViewLayout.setRefreshTime(System.currentTimeMillis() + "");
                        // A full page keeps pull-to-load on: 15 items allow another request, 14
                        // mean the end was reached.
                        listViewLayout.getListView().setPullLoadEnable(postList.size() >= 15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This also runs when validation fails or parsing throws, so the list is shown
                    // either way and onStart stops reloading.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // dataIsInView is not changed here, so a later onStart schedules another refresh.
                listViewLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
