/*
 * Shows a paged, pull-to-refresh list of spot notices for one date and id, and the list layout
 * itself is the fragment's whole content. A refresh first fills an empty adapter from the locally
 * saved response for the same URL, then asks the server. A successful refresh overwrites that
 * saved copy and replaces the items. When the server's total differs from the one passed in, it
 * posts an event carrying the date and the new total. Load-more requests start at the current item
 * count and append their results. A scroll listener records the first visible row and its pixel
 * offset, and onResume restores that position before it starts a new refresh.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotStyle11NoticeSortAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONObject;

public class ModSpotStyle11NoticeSortFragemnt extends BaseSimpleFragment implements RecyclerDataLoadListener {


    private String sid;
    private String totalNum;
    private String date;
    /**
     * Both stay -1 until the first scroll-state change records a row; scrollToPosition does
     * nothing while lastPosition is negative.
     */
    private int lastOffset = -1;
    private int lastPosition = -1;
    private int mainColor;
    private RecyclerViewLayout recyclerViewLayout;
    private ModSpotStyle11NoticeSortAdapter adapter;
    private ArrayList<SpotBean> noticeList;

    /**
     * Arguments are read back in getModuleData: "id" becomes sid, Constants.DATA becomes date, and
     * "totalNum" becomes totalNum; this class's own code never reads "sign" from the bundle.
     */
    public static final ModSpotStyle11NoticeSortFragemnt newInstance(String sign, String mData, String id, String totalNum) {
        ModSpotStyle11NoticeSortFragemnt modSpotStyle11NoticeSortFragemnt = new ModSpotStyle11NoticeSortFragemnt();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString(Constants.DATA, mData);
        bundle.putString("id", id);
        bundle.putString("totalNum", totalNum);
        modSpotStyle11NoticeSortFragemnt.setArguments(bundle);
        return modSpotStyle11NoticeSortFragemnt;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Hides the bar through both the flag and the view visibility, so only the list is shown.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The colour must be read before initViews, because the adapter constructor receives
        // mainColor.
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FD5056");
        initViews();
        initListener();
        // Android throws if a view that already has a parent is added elsewhere, so the layout is
        // detached before it is returned as the content view.
        ViewGroup parentView = (ViewGroup) recyclerViewLayout.getParent();
        if (parentView != null) {
            parentView.removeView(recyclerViewLayout);
        }
        return recyclerViewLayout;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        sid = getArguments().getString("id");
        date = getArguments().getString(Constants.DATA);
        totalNum = getArguments().getString("totalNum");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Position is restored before the refresh starts, so the list returns to where the user
        // left it, and a refresh runs on every resume.
        scrollToPosition();
        recyclerViewLayout.startRefresh();
    }

    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        adapter = new ModSpotStyle11NoticeSortAdapter(mContext, sign, mainColor, module_data, api_data);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
    }

    private void initListener() {
        recyclerViewLayout.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }
        });
    }

    /**
     * getChildAt(0) is the topmost attached row, and its top is negative when partly scrolled off.
     * For example, row 5 with top -40 is later restored by scrollToPositionWithOffset(5, -40). The
     * cast assumes a LinearLayoutManager.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewLayout.getRecyclerview().getLayoutManager();
        View view = layoutManager.getChildAt(0);
        if (view != null) {
            lastOffset = view.getTop();
            lastPosition = layoutManager.getPosition(view);
        }
    }

    private void scrollToPosition() {
        if (recyclerViewLayout.getRecyclerview().getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) recyclerViewLayout.getRecyclerview().getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    @Override
    public void onLoadMore(RecyclerListener listener, boolean upOrDown) {
        // A refresh always asks for offset 0, so the refresh URL stays stable and works as the
        // cache key. A load-more with 20 items listed asks for offset=20.
        int offset = upOrDown ? 0 : adapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "get_spotlist_plus") + "&date=" + date + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + "&sid=" + sid;
        // The saved page is only used for a refresh into an empty list, so it shows something at
        // once until the network answers.
        if (upOrDown && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                String data = dbListBean.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<SpotBean> detailsList = SpotJsonUtil.getSpotList(data);
                    if (detailsList != null && detailsList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(detailsList);
                        if (adapter.getAdapterItemCount() > 0) recyclerViewLayout.showData(true);
                    }
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = JsonUtil.parseJsonBykey(object, "error_code");
                    String data = JsonUtil.parseJsonBykey(object, "data");
                    // On invalid data, a refresh empties the list, while a load-more tells the
                    // user there is no more and turns off further loading.
                    if (!ValidateHelper.isHogeValidData(mActivity, data, code, false)) {
                        if (upOrDown) {
                            adapter.clearData();
                        }
                        if (!upOrDown) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        return;
                    }
                    if (upOrDown) {
                        // Only refresh responses are saved, under the offset-0 URL that the cache
                        // lookup above uses.
                        Util.save(fdb, DBListBean.class, data, url);
                        String mTotalNum = JsonUtil.parseJsonBykey(object, "total");
                        // TextUtils.equals treats two nulls as equal, so the event fires only when
                        // the total text really changed.
                        if (!TextUtils.equals(totalNum, mTotalNum)) {
                            totalNum = mTotalNum;
                            Bundle bundle = new Bundle();
                            bundle.putString(Constants.DATA, date);
                            bundle.putString("extra", totalNum);
                            EventUtil.getInstance().post(sign, "updateNoticeTotalNum", bundle);
                        }
                    }
                    noticeList = SpotJsonUtil.getSpotList(data);
                    if (noticeList != null && noticeList.size() > 0) {
                        if (upOrDown) {
                            adapter.clearData();
                        }
                        adapter.appendData(noticeList);
                        // A full page (at least DEFAULT_COUNT items) means more may exist. A
                        // shorter page, for example 7 when the count is 20, turns load-more off.
                        if (noticeList.size() >= Variable.DEFAULT_COUNT){
                            recyclerViewLayout.setPullLoadEnable(true);
                        }else {
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    } else {
                        if (!upOrDown) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        recyclerViewLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block also runs after the early return and after parse errors,
                    // so the loading state always ends. An empty adapter then shows the empty
                    // view.
                    recyclerViewLayout.showData(true);
                    if (adapter.getAdapterItemCount() == 0)
                        recyclerViewLayout.showEmpty();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String voleterror) {
                // Items that are already listed stay visible, and the failure view appears only
                // when there are none. Load-more is turned off either way, and the connection
                // toast appears only when offline.
                if (adapter.getAdapterItemCount() > 0) recyclerViewLayout.showData(true);
                else recyclerViewLayout.showFailure();
                recyclerViewLayout.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

}
