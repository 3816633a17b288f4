/*
 * Lists content related to the current live topic in a pull-to-refresh list, paging through the
 * "get_hotlive_related" API by offset and count. On a refresh with an empty list, it first shows
 * the last saved reply for the same request URL from fdb and then requests fresh data. Each valid
 * refresh reply is saved under that URL and replaces the list, while load-more replies are
 * appended.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.ModSpotStyle11DetailRecommendAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ModSpotStyle11DetailRecommendFragment extends BaseFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout recyclerViewLayout;
    private LinearLayoutManager linearLayoutManager;
    private String topic_id;
    private String relatedUrl;
    private ModSpotStyle11DetailRecommendAdapter adapter;

    /**
     * The topic id goes into the arguments as "id" and is read back in getModuleData as topic_id.
     */
    public static final ModSpotStyle11DetailRecommendFragment newInstance(String sign, String detailId) {
        ModSpotStyle11DetailRecommendFragment fragment = new ModSpotStyle11DetailRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", detailId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView();
        // The view is built in code, so the inflater and container are not used.
        return recyclerViewLayout;
    }

    private void initView() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data,
                ConfigureUtils.config_map, "attrs/listBackground" , "attrs/globalBackground","#fff9f9f9"));
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewLayout.setLayoutManager(linearLayoutManager);
        recyclerViewLayout.getRecyclerview().setHasFixedSize(false);
        adapter = new ModSpotStyle11DetailRecommendAdapter(mContext, sign, module_data);
        recyclerViewLayout.setAdapter(adapter);
        // This fragment receives the list's refresh and load-more calls; startRefresh below
        // triggers the first one.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.startRefresh();

    }

    @Override
    public void left2Right() {
    }

    @Override
    public void right2Left() {
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        topic_id = getArguments().getString("id");
    }

    @Override
    public void onLoadMore(final RecyclerListener call, final boolean isRefresh) {

        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        // The full URL, offset included, is the cache key, so every refresh of a topic reads and
        // writes the same entry while page loads are never cached.
        relatedUrl = ConfigureUtils.getUrl(api_data, "get_hotlive_related") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + "&current_live_id=" + topic_id;

        // The cached copy is shown only when the list is empty, so a pull-to-refresh over visible
        // items does not flash old data. The network request below still runs either way.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBDetailBean detailBean = Util.find(fdb, DBDetailBean.class, relatedUrl);
            if (detailBean != null) {
                String detailBeanStr = detailBean.getData();
                if (!Util.isEmpty(detailBeanStr)) {
                    ArrayList<SpotBean> spotDetailBeanArrayList = SpotJsonUtil.getSpotList(detailBeanStr);
                    if (spotDetailBeanArrayList != null && spotDetailBeanArrayList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(spotDetailBeanArrayList);
                        if (adapter.getAdapterItemCount() > 0) {
                            recyclerViewLayout.showData(true);
                        }
                    }
                }
            }
        }
        mDataRequestUtil.request(relatedUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                try {
                    if (ValidateHelper.isValidData(mActivity, data, false)) {
                        if (isRefresh) {
                            // Saves the raw reply before parsing, so even a valid reply with no
                            // items replaces the cached copy.
                            Util.save(fdb, DBDetailBean.class, data, relatedUrl);
                        }

                        ArrayList<SpotBean> spotDetailBeanArrayList = SpotJsonUtil.getSpotList(data);
                        if (spotDetailBeanArrayList != null && spotDetailBeanArrayList.size() > 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(spotDetailBeanArrayList);
                            // A page shorter than Variable.DEFAULT_COUNT turns off further
                            // loading.
                            recyclerViewLayout.setPullLoadEnable(spotDetailBeanArrayList.size() >= Variable.DEFAULT_COUNT);
                        } else {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    } else {
                        // An invalid refresh reply empties the list, dropping any items shown from
                        // the cache.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the refresh or load indicator on every success path, including when
                    // parsing throws.
                    recyclerViewLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Items already shown, cached ones included, stay visible on failure; the failure
                // view appears only for an empty list.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    public RecyclerViewLayout getRecyclerViewLayout() {
        return recyclerViewLayout;
    }
}
