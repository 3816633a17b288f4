/*
 * Shows a topic's live message stream in a pull-to-refresh list and keeps it current by polling.
 * The list layout calls onLoadMore for refreshes and page loads, which page through the "thread"
 * API by offset and count. Between onResume and onPause, getNewDataCount asks the server every 30
 * seconds whether anything is newer than newestId; on a yes it sets isRoll and starts a refresh.
 * That refresh fetches only entries after newestCreateTime, passes them to the adapter's
 * appendNewData and shifts the scroll position so the reader keeps their place. setPositiveOrder
 * and setInvertedOrder switch the server order and reload from scratch.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotStyle11DetailLiveAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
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
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ModSpotStyle11DetailLiveFragment extends BaseFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout mSot11_detail_live_rv;
    private LinearLayoutManager linearLayoutManager;
    private String detailId;
    /**
     * Creation time of the newest known entry. Once it is set, a refresh flagged by isRoll asks
     * only for entries after it. It is empty until the first non-empty refresh and again after an
     * order switch.
     */
    private String newestCreateTime;
    /**
     * Id of the newest known entry, sent as last_thread_id when polling. Polling does nothing
     * while it is empty.
     */
    private String newestId;
    /**
     * Set by the poll when the server reports new messages and cleared by the next refresh that
     * reads it, so only that one refresh becomes an incremental fetch.
     */
    private boolean isRoll = false;
    private boolean isPositiveOrder = false;// 是否按正序展示数据，默认为false
    /**
     * Pixel top and adapter position of the first visible row at the last scroll-state change.
     * Both stay -1 until a row has been seen.
     */
    private int lastOffset = -1;
    private int lastPosition = -1;
    private String url;
    /**
     * Last batch parsed from a successful response. It is still null before any, which setLiveData
     * uses to tell that nothing has loaded yet.
     */
    private ArrayList<SpotBean> spotLiveList;
    private ModSpotStyle11DetailLiveAdapter adapter;
    /**
     * Handle of the polling task, replaced on each resume or order switch and released on pause.
     */
    ScheduledExecutorService scheduledExecutorService;
    private boolean isManage;

    private VideoPlayerBase videoPlayer;

    public ModSpotStyle11DetailLiveFragment() {
        super();
    }

    public ModSpotStyle11DetailLiveFragment(VideoPlayerBase videoPlayer) {
        super();
        this.videoPlayer = videoPlayer;
    }

    /**
     * Builds the fragment with the player that is later handed to the adapter; sign, topic id and
     * the management flag travel in the arguments bundle.
     */
    public static final ModSpotStyle11DetailLiveFragment newInstance(String sign, String detailId, VideoPlayerBase videoPlayer, boolean isManagement) {
        ModSpotStyle11DetailLiveFragment fragment = new ModSpotStyle11DetailLiveFragment(videoPlayer);
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", detailId);
        bundle.putBoolean("isManage", isManagement);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView();
        setListeners();


        // The view is built in code, so the inflater and container are not used.
        return mSot11_detail_live_rv;
    }

    private void initView() {
        mSot11_detail_live_rv = new RecyclerViewLayout(mContext);
        // The list background comes from module settings, falling back to the global background
        // and then to a fixed light grey.
        mSot11_detail_live_rv.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data,
                ConfigureUtils.config_map, "attrs/listBackground" , "attrs/globalBackground","#fff9f9f9"));
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSot11_detail_live_rv.setLayoutManager(linearLayoutManager);
        mSot11_detail_live_rv.getRecyclerview().setHasFixedSize(false);
        adapter = new ModSpotStyle11DetailLiveAdapter(mContext, sign, module_data, fdb, detailId, videoPlayer);
        mSot11_detail_live_rv.setAdapter(adapter);
        // Registers this fragment as the load callback; the startRefresh below begins the first
        // load.
        mSot11_detail_live_rv.setListLoadCall(this);
        mSot11_detail_live_rv.setPullRefreshEnable(true);
        mSot11_detail_live_rv.startRefresh();
    }

    private void setListeners() {
        // Records the top row each time the scroll state changes, so scrollToPosition has a recent
        // anchor.
        mSot11_detail_live_rv.getRecyclerview().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                getPositionAndOffset();
            }
        });
    }

    /**
     * Reads the first attached child, which is the topmost visible row. The saved values are left
     * untouched when the list has no rows.
     */
    private void getPositionAndOffset() {
        View topView = linearLayoutManager.getChildAt(0);
        if (topView != null) {
            //获得top位置
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = linearLayoutManager.getPosition(topView);
        }
    }

    /**
     * Adds the size of the batch just added to the saved position, so the row that was on top
     * keeps its place when the batch sits ahead of it. For example, a saved position 3 with 5 new
     * entries scrolls to position 8 at the same pixel offset. This relies on spotLiveList having
     * been set by the caller.
     */
    private void scrollToPosition() {
        if (linearLayoutManager != null && lastPosition >= 0) {
            linearLayoutManager.scrollToPositionWithOffset(lastPosition + spotLiveList.size(), lastOffset);
        }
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
        // The arguments carry the topic id and management flag set in newInstance.
        detailId = getArguments().getString("id");
        isManage = getArguments().getBoolean("isManage");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first poll runs 30 seconds after resuming, then every 30 seconds until onPause
        // releases the task.
        scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getNewDataCount();
            }
        }, 30000, 30000);
    }

    @Override
    public void onPause() {
        super.onPause();
        ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        if (adapter != null) {
            adapter.onPause();
        }
    }

    /**
     * Asks the server whether the topic has entries after newestId. The reply is read as
     * result.data.has_new_message, and only the string "true" triggers a refresh. Any other value
     * posts false on the "hasnewreport" event, and a reply missing one of these keys posts
     * nothing. Parse errors are only printed, and no error listener is given.
     */
    private void getNewDataCount() {

        // There is no baseline until a refresh has returned entries, so there is nothing to
        // compare against.
        if (Util.isEmpty(newestId)) {
            return;
        }

        String requestUrl = ConfigureUtils.getUrl(api_data, "tuwenol_hasNewMessage") + "&topic_id=" + detailId + "&last_thread_id=" + newestId;
        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "result"))) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(result, "data"))) {
                            JSONObject jsonData = result.getJSONObject("data");
                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonData, "has_new_message"))) {
                                String mHasNewMessage = JsonUtil.parseJsonBykey(jsonData, "has_new_message");
                                if (!Util.isEmpty(mHasNewMessage) && "true".equals(mHasNewMessage)) {
                                    isRoll = true;
                                    // The flag set just before makes this refresh ask only for
                                    // entries newer than newestCreateTime.
                                    mSot11_detail_live_rv.startRefresh();
                                    EventUtil.getInstance().post(sign, "hasnewreport", true);
                                } else {
                                    EventUtil.getInstance().post(sign, "hasnewreport", false);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * hasData is handled as the refresh flag: true starts again at offset 0 and replaces the list,
     * while false appends the next page from the adapter's current count. For example, with 20
     * entries shown, a load-more request uses offset 20 and count Variable.DEFAULT_COUNT.
     */
    @Override
    public void onLoadMore(final RecyclerListener call, boolean hasData) {
        int offset = 0;
        if (!hasData) {
            offset = adapter.getRealCount();
        }
        url = ConfigureUtils.getUrl(api_data, "thread") + "&topic_id=" + detailId;
        if (isPositiveOrder) {
            url += "&order_by=asc";
        }
        // A refresh uses create_time instead of paging only when a poll has set isRoll and a
        // newest time is known. isRoll is cleared here, so a later manual refresh pages from
        // offset 0 again.
        if (hasData) {
            if (Util.isEmpty(newestCreateTime)) {
                url = url + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
            } else {
                if (isRoll) {
                    url += "&create_time=" + newestCreateTime;
                    isRoll = false;
                } else {
                    url = url + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
                }
            }
        } else {
            url = url + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                try {
                    if (ValidateHelper.isValidData(mActivity, data, false)) {

                        spotLiveList = SpotJsonUtil.getSpotDetailList(data);

                        if (spotLiveList != null && spotLiveList.size() > 0) {
                            // The url field built above tells an incremental fetch from a paged
                            // one.
                            if (url.contains("create_time")) {
                                // Takes the first entry of the incremental batch as the new
                                // newest, whatever the order setting.
                                newestId = spotLiveList.get(0).getId();
                                newestCreateTime = spotLiveList.get(0).getCreate_time();
                                adapter.appendNewData(spotLiveList);
                                // Shifts the view only when the first row is not fully visible, so
                                // a reader already at the top sees the new entries.
                                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                                    scrollToPosition();
                                }
                            } else {
                                // A full refresh replaces the list and resets the newest id and
                                // time from its newest entry; load-more only appends.
                                if (hasData) {
                                    adapter.clearData();
                                    // Ascending order puts the newest entry last and descending
                                    // puts it first. With 10 entries in ascending order, the
                                    // baseline comes from index 9.
                                    int newestIndex = isPositiveOrder ? spotLiveList.size() - 1 : 0;
                                    newestId = spotLiveList.get(newestIndex).getId();
                                    newestCreateTime = spotLiveList.get(newestIndex).getCreate_time();
                                }
                                adapter.appendData(spotLiveList);
                                // A full page of Variable.DEFAULT_COUNT entries leaves load-more
                                // on; a shorter page turns it off.
                                mSot11_detail_live_rv.setPullLoadEnable(spotLiveList.size() >= Variable.DEFAULT_COUNT);
                            }
                        } else {
                            // An empty reply ends paging, and the toast appears only for
                            // load-more, not for a refresh.
                            if (!hasData) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            mSot11_detail_live_rv.setPullLoadEnable(false);

                        }

                    } else {
                        // An invalid reply on refresh leaves the current entries and paging state
                        // as they were.
                        if (!hasData) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            mSot11_detail_live_rv.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every success path, including a parse exception, so the refresh or
                    // load indicator is closed.
                    mSot11_detail_live_rv.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure, entries already loaded stay visible instead of the failure view, and
                // load-more stays off until a later reply turns it back on.
                if (adapter.getRealCount() > 0) {
                    mSot11_detail_live_rv.showData(false);
                } else {
                    mSot11_detail_live_rv.showFailure();
                }
                mSot11_detail_live_rv.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    public RecyclerViewLayout getSpot11_detail_live_rv() {
        return mSot11_detail_live_rv;
    }

    /**
     * 倒序
     */
    public void setInvertedOrder() {
        isPositiveOrder = false;
        setLiveData();
    }

    /**
     * 正序
     */
    public void setPositiveOrder() {
        isPositiveOrder = true;
        setLiveData();
    }

    /**
     * Reloads under the order just set. It does nothing if no reply has been parsed yet, since a
     * later load reads the flag when it builds its URL. Otherwise it clears the entries and
     * forgets newestCreateTime, so the refresh pages from offset 0. It also restarts polling, so
     * the next poll comes a full 30 seconds later.
     */
    private void setLiveData() {
        if (spotLiveList == null) {
            return;
        }
        spotLiveList.clear();
        adapter.clearData();
        newestCreateTime = "";
        mSot11_detail_live_rv.startRefresh();
        ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        if (adapter != null) {
            adapter.onPause();
        }
        scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getNewDataCount();
            }
        }, 30000, 30000);
    }

}
