/*
 * Shows gold-mall goods search results in a RecyclerViewLayout, fetched page by page over the
 * network. doSearch and doFilter rebuild filterParams from nodeId, the current key and the checked
 * filter options, then call onLoadMore as a refresh. The layout itself calls onLoadMore for
 * pull-to-refresh and paging, because initListView registers the fragment as its load listener.
 * Each request sends the goods-list URL with an offset and filterParams, and the answer either
 * replaces or extends the adapter's data.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1SearchAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGoldMallDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.filter.FilterGroupBean;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;

public class GoldMallStyle1SearchFragment extends BaseFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout searchListLayout;
    private String nodeId;
    /**
     * Appended verbatim after the offset on every request. It stays empty until the first search
     * or filter.
     */
    private String filterParams = "";
    /**
     * The last key given to doSearch. doFilter reuses it, so filtering keeps the search key.
     */
    private String currentSearchKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            nodeId = bundle.getString("goldmall_nodeId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            searchListLayout = new RecyclerViewLayout(mContext);
            initListView();
            mContentView = searchListLayout;
        }
        // The cached view may still be attached to a previous container, and a view can have only
        // one parent, so it is detached before being returned again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * 搜索
     *
     * @param searchKey
     */
    public void doSearch(String searchKey) {
        // A repeated key, including null after null, does not reload. doFilter leaves the key
        // unchanged, so searching the same key after filtering is also ignored.
        if (TextUtils.equals(searchKey, currentSearchKey)) {
            return;
        }
        currentSearchKey = searchKey;
        // Before the view exists, the key is stored but no request is made and filterParams is not
        // rebuilt.
        if (searchListLayout != null) {
            searchListLayout.showLoading();
            filterParams = ModGoldMallDataUtil.getFilterParams(nodeId, currentSearchKey);
            onLoadMore(searchListLayout, true);
        }
    }

    /**
     * 刷选
     *
     * @param filterLists
     */
    public void doFilter(ArrayList<FilterGroupBean> filterLists, String sTime, String eTime) {
        if (filterLists == null) {
            return;
        }
        // Expects onCreateView to have run, since the layout is used without a check.
        searchListLayout.showLoading();
        HashMap<String, String> params = new HashMap<>();
        for (FilterGroupBean filterBean : filterLists) {
            if (filterBean.getCheckOption() != null) {
                StringBuilder sb = new StringBuilder();
                // Checked option ids are joined with commas under the group's id. For example,
                // options 3 and 7 give "3,7". A group with a null checked list is skipped, and a
                // later group with the same id overwrites an earlier one.
                for (int i = 0; i < filterBean.getCheckOption().size(); i++) {
                    sb.append(filterBean.getCheckOption().get(i).getId());
                    if (i < filterBean.getCheckOption().size() - 1) {
                        sb.append(",");
                    }
                }
                params.put(filterBean.getId(), sb.toString());
            }
        }
        if (!Util.isEmpty(sTime)) {
            params.put("start_time", sTime);
        }
        if (!Util.isEmpty(eTime)) {
            params.put("end_time", eTime);
        }
        filterParams = ModGoldMallDataUtil.getFilterParams(nodeId, currentSearchKey, params);
        onLoadMore(searchListLayout, true);
    }

    private void initListView() {
        searchListLayout.setListLoadCall(this);

        ModGoldMallStyle1SearchAdapter adapter = new ModGoldMallStyle1SearchAdapter(mContext, module_data.get("uniqueid"));
        searchListLayout.setAdapter(adapter);

        int bgColor = ModuleData.getListBgColor(module_data);
        searchListLayout.setBackgroundColor(bgColor);
        searchListLayout.setPullLoadEnable(true);
        searchListLayout.setPullRefreshEnable(true);
        // The list starts in its empty state until the first search.
        searchListLayout.showEmpty();
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean pullToRefresh) {
        final ModGoldMallStyle1SearchAdapter adapter = (ModGoldMallStyle1SearchAdapter) recyclerLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        // A refresh starts at 0, and paging continues after what is shown. For example, with 20
        // goods loaded the next request asks for offset 20.
        final int offset = pullToRefresh ? 0 : adapter.getItemCount();
        String url = ConfigureUtils.getUrl(api_data, "goldMall_goodsList") + "&offset=" + offset + filterParams;
        ModGoldMallDataUtil.getDataFromNet(mContext, url, new ModGoldMallDataUtil.GoldMallListener() {
            @Override
            public void success(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        ArrayList<GoodsInfoBean> goodsList = JsonUtil.getJsonList(response, GoodsInfoBean.class);
                        if (goodsList.size() == 0) {
                            //没有更多数据
                            if (pullToRefresh) {
                                adapter.clearData();
                            } else {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (pullToRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(goodsList);
                        }
                        // A page with fewer than 10 goods turns off further paging. For example, 7
                        // results leave no load-more.
                        recyclerLayout.setPullLoadEnable(goodsList.size() >= 10);

                    } else {
                        // Invalid data empties the list on a refresh. When paging, it shows the
                        // no-more toast and stops further loading.
                        if (pullToRefresh) {
                            adapter.clearData();
                        }
                        if (!pullToRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            recyclerLayout.setPullLoadEnable(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the loading state started by showLoading
                    // always ends.
                    recyclerLayout.showData(false);
                }
            }

            @Override
            public void error() {
                // On a network error the data already shown is kept, and only the failure state is
                // displayed.
                recyclerLayout.showFailure();
            }
        });
    }
}
