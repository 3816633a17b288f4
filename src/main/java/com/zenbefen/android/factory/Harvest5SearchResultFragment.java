/*
 * Lists subscriptions matching a name search, page by page, in a SmartRecyclerViewLayout. The key
 * comes first from the "key" argument and later from updateByKey, which also hands the selected
 * items to the adapter and starts a refresh. The layout calls onLoadMore back for pulls and
 * paging. onLoadMore requests the subscribe index with an offset and the encoded name, and its
 * handler replaces or appends adapter data. Tapping an item posts it through EventUtil under this
 * fragment's sign with the tag "searchResult".
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeSelectAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.ArrayList;

public class Harvest5SearchResultFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle5SubscribeSelectAdapter adapter;
    private ArrayList<SubscribeBean> mSubscribeSelectBeans;
    private String searchKey;
    // The key whose search is waiting for its first answer; cleared when an answer comes.
    private String loadingKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            searchKey = arguments.getString("key");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
            initListView();
            mContentView = smartRecyclerViewLayout;
        }
        // A view can have only one parent, so the cached view is detached from any earlier
        // container before it is returned.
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
    public void updateByKey(ArrayList<SubscribeBean> mSelectedBeans, String searchKey) {
        // The key still loading does nothing. Because onLoadMore clears loadingKey after every
        // response, the same key is accepted again once a search has finished.
        if (TextUtils.equals(searchKey, this.loadingKey)) {
            return;
        }
        // The adapter exists only after getContentView, so this must not be called before the view
        // is built.
        adapter.setSelectedDataLists(mSelectedBeans);
        this.searchKey = searchKey;
        this.loadingKey = searchKey;
        // Passing true resets the offset to 0 and replaces the current list.
        onLoadMore(smartRecyclerViewLayout, true);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar is hidden both by its flag and by its visibility.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initListView() {
        adapter = new ModHarvestStyle5SubscribeSelectAdapter(mContext, sign);
        adapter.setOnItemClickListener(new ModHarvestStyle5SubscribeSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SubscribeBean mSubscribeBean) {
                EventUtil.getInstance().post(sign, "searchResult", mSubscribeBean);
            }
        });
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);


        int bgColor = ModuleData.getListBgColor(module_data);
        smartRecyclerViewLayout.setBackgroundColor(bgColor);
        smartRecyclerViewLayout.setPullLoadEnable(true);
        smartRecyclerViewLayout.setPullRefreshEnable(true);
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerLayout, boolean pullToRefresh) {
        // An empty key empties the list without any request.
        if (TextUtils.isEmpty(searchKey)) {
            adapter.clearData();
            return;
        }
        // For example, with 20 items shown the next page asks for offset 20.
        int offset = pullToRefresh ? 0 : adapter.getAdapterItemCount();

        String url = ModHarvestApi.getSubscribeIndex(api_data);
        // The key is URL-encoded, so "&", "#", "=" and spaces stay part of the name.
        url = url + "&offset=" + offset + "&name=" + EncodeUtils.urlEncode(searchKey);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        ArrayList<SubscribeBean> temp = Harvest5JsonUtil.getSubscribeList(response, "");
                        // On a refresh the old results are cleared first, so the new page replaces
                        // them rather than following them.
                        if (pullToRefresh) {
                            adapter.clearData();
                        }
                        if (temp != null && temp.size() > 0) {
                            adapter.appendData(temp);
                        } else {
                            // Returning from inside try still runs the finally block, so showData
                            // is called again and loadingKey is still cleared. The
                            // setPullLoadEnable call below is skipped on this path.
                            if (pullToRefresh) {
                                adapter.clearData();
                                smartRecyclerViewLayout.showData(false);
                                return;
                            }
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                        // Pages hold up to 20 items. A shorter page, such as 12 results, turns off
                        // further loading.
                        smartRecyclerViewLayout.setPullLoadEnable(temp.size() >= 20);

                    } else {
                        if (pullToRefresh) {
                            adapter.clearData();
                        }
                        if (!pullToRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            smartRecyclerViewLayout.setPullLoadEnable(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    smartRecyclerViewLayout.showData(false);
                    // The loading key is cleared after each response; searchKey stays for the
                    // next page or a refresh. The loading key is not cleared on error.
                    loadingKey = null;
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view appears only when nothing is listed. Otherwise the existing
                // items stay and only the refresh indicator stops. The connection toast appears
                // only when the device is offline.
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showFailure();
                }
                smartRecyclerViewLayout.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }
}
