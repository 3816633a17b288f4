/*
 * Lists mall goods for one node in a RecyclerViewLayout, paged from the "goldMall_goodsList"
 * endpoint with an offset and a node filter. Becoming visible triggers a refresh; if that happens
 * before the view exists, isload defers it to getContentView. The content view is built once and
 * reused, and onLoadMore keeps load more enabled only while pages come back with at least 10
 * items.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1SearchAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGoldMallDataUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModGoldMallStyle1ListFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private String nodeId;
    private RecyclerViewLayout recyclerList;
    /**
     * Set when the fragment becomes visible before its view is built; this class never clears it.
     */
    private boolean isload;//是否需要刷新数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments nodeId stays null and is still passed to getFilterByNodeId.
            nodeId = getArguments().getString("goldmall_nodeId");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before getContentView builds the list, in which case the
        // refresh is recorded in isload instead.
        if (isVisibleToUser && recyclerList != null) {
            recyclerList.startRefresh();
        } else if (isVisibleToUser) {
            isload = true;
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Built only on the first call; later calls return the same view with its loaded data.
        if (mContentView == null) {
            recyclerList = new RecyclerViewLayout(mContext);
            initListView();//初始化列表
            if (isload) {
                recyclerList.startRefresh();
            }
            mContentView = recyclerList;
        }
        // A view can have only one parent, and adding one that already has a parent throws
        // IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Both the hide flag and GONE visibility are set on the fragment's action bar.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        ModGoldMallStyle1SearchAdapter adapter = new ModGoldMallStyle1SearchAdapter(mContext, module_data.get("uniqueid"));
        recyclerList.setAdapter(adapter);
        recyclerList.setListLoadCall(this);
        recyclerList.setBackgroundColor(ModuleData.getListBgColor(module_data));
        recyclerList.setPullLoadEnable(true);
        recyclerList.setPullRefreshEnable(true);
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final ModGoldMallStyle1SearchAdapter adapter = (ModGoldMallStyle1SearchAdapter) recyclerLayout.getAdapter();
        // Without the expected adapter nothing is requested and showData is not called.
        if (adapter == null) {
            return;
        }
        int offset;
        // Refresh starts at 0; load more uses the item count, e.g. 30 loaded goods give offset 30.
        if (!isRefresh) {
            offset = adapter.getItemCount();
        } else {
            offset = 0;
        }
        String url = ConfigureUtils.getUrl(api_data, "goldMall_goodsList") + "&offset=" + offset + ModGoldMallDataUtil.getFilterByNodeId(nodeId);
        ModGoldMallDataUtil.getDataFromNet(mContext, url, new ModGoldMallDataUtil.GoldMallListener() {
            @Override
            public void success(String result) {
                try {
                    if (ValidateHelper.isValidData(mActivity, result, false)) {//判断是否有数据返回
                        ArrayList<GoodsInfoBean> temp = JsonUtil.getJsonList(result, GoodsInfoBean.class);
                        // An empty valid page clears the list on refresh but only shows a toast on
                        // load more.
                        if (temp.size() == 0) {//是否没有数据了
                            if (isRefresh) {
                                adapter.clearData();
                            } else {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(temp);
                        }
                        // Fewer than 10 items ends paging, e.g. 7 turns load more off and 10 keeps
                        // it on.
                        recyclerLayout.setPullLoadEnable(temp.size() >= 10);//是否能够加载更多
                    } else {
                        // Invalid data clears the list on refresh without a toast; on load more it
                        // shows a toast and stops paging.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            recyclerLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every success path, including exceptions, so the loading state
                    // always ends.
                    recyclerLayout.showData(false);
                }
            }

            @Override
            public void error() {
                // On a network error the current items stay and only the failure view shows.
                recyclerLayout.showFailure();
            }
        });
    }

}
