/*
 * Shows the comment list for one topic and runs two polling loops on a single handler. The first
 * loop re-posts MSG_REFRESH every 10 seconds while in portrait and asks the comment API only for
 * items newer than firstNewId. Pull-to-refresh and load-more call onLoadMore directly and use
 * offset paging. The second loop polls the barrage API about every 30 seconds, continuing after
 * lastNewId, and posts each returned item 2 seconds apart through EventUtil under the fragment's
 * sign. onPause clears every pending message and marks the barrage loop as paused, and onResume
 * restarts both loops.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotStyle11DetailChatAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list layout calls back into onLoadMore for pull-refresh and load-more.
 */
public class ModSpotStyle11DetailChatFragment extends BaseFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout mSpot11_detail_chat_rv;
    private ModSpotStyle11DetailChatAdapter spot11ChatDetailAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Holds the most recently parsed page; scrollToPosition uses its size as the number of rows to
     * shift by.
     */
    private ArrayList<Spot4LiveMessageBean> spot6ChatMessageList;// 评论信息实体类

    private String sign;
    private String id;
    /**
     * Set only by MSG_REFRESH and cleared once onLoadMore has used it, so a manual pull still does
     * a full offset-0 reload.
     */
    private boolean isRoll;// 是否滚动获取数据

    /**
     * While this is 0 the barrage API is not called; getDanmuData only re-checks every 5 seconds.
     */
    private int time_status;// 0  未开始

    private static final int MSG_REFRESH = 0;
    private static final int MSG_DANMU = 1;
    private static final int GET_DANMU_DATA = 2;
    // 刷新时间 10秒
    private static int REFRESH_TIME = 10 * 1000;
    /**
     * Sent as last_comment_id by the polling refresh; it is reset from each full refresh and each
     * incremental batch.
     */
    private String firstNewId = null;// 第一条消息的ID
    /**
     * Cursor for the barrage API, taken from the last item of the latest non-empty barrage reply.
     */
    private String lastNewId = null;// 最后一条消息的ID

    /**
     * One handler drives both loops, so removeCallbacksAndMessages(null) in onPause and onDestroy
     * stops them both.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    // Re-posting itself after each load keeps the loop going until its messages
                    // are removed.
                    isRoll = true;
                    onLoadMore(mSpot11_detail_chat_rv, true);
                    handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_TIME);
                    break;
                // Each MSG_DANMU carries one barrage item in its data bundle, and break falls
                // through to the posting below.
                case MSG_DANMU:

                    break;
                // getDanmuData schedules its own next run, and return skips the posting below.
                case GET_DANMU_DATA:
                    getDanmuData();
                    return;
                default:
                    return;
            }
            // Listeners registered on the same sign with key "DanMu_Content" receive one item per
            // message.
            Spot4LiveMessageBean data = (Spot4LiveMessageBean) msg.getData().getSerializable("danmu");
            EventUtil.getInstance().post(sign, "DanMu_Content", data);
        }
    };

    /**
     * The offset is the pixel top of the first attached row and the position is its adapter
     * position. Both stay -1 until the first scroll-state change, and scrollToPosition does
     * nothing while the position is -1.
     */
    private int lastOffset = -1;
    private int lastPosition = -1;
    /**
     * Checked in the barrage reply, so a reply that arrives after onPause does not reschedule the
     * next fetch.
     */
    private boolean isDanmuPaused;// 暂停后弹幕轮询停止，恢复时重新开始

    /**
     * The values are stored as arguments, so getModuleData can read them back whenever the
     * fragment is recreated.
     */
    public static final ModSpotStyle11DetailChatFragment newInstance(String sign, String id, int time_status) {
        ModSpotStyle11DetailChatFragment f = new ModSpotStyle11DetailChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", id);
        bundle.putInt("time_status", time_status);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void getModuleData() {
        Bundle bundle = getArguments();
        // Without arguments there is no sign or topic id for any request, so the host activity is
        // closed.
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        sign = bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;

        id = bundle.getString("id");
        time_status = bundle.getInt("time_status");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is built in code and not inflated; load-more stays off until a full page
        // arrives.
        mSpot11_detail_chat_rv = new RecyclerViewLayout(mContext);
        spot11ChatDetailAdapter = new ModSpotStyle11DetailChatAdapter(mContext);
        mSpot11_detail_chat_rv.setAdapter(spot11ChatDetailAdapter);
        mSpot11_detail_chat_rv.setListLoadCall(this);
        mSpot11_detail_chat_rv.setItemAnimator(new DefaultItemAnimator());
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSpot11_detail_chat_rv.setLayoutManager(mLinearLayoutManager);
        mSpot11_detail_chat_rv.getRecyclerview().setHasFixedSize(true);
        mSpot11_detail_chat_rv.getRecyclerview().getItemAnimator().setAddDuration(100);
        mSpot11_detail_chat_rv.setPullRefreshEnable(true);
        mSpot11_detail_chat_rv.setPullLoadEnable(false);
        mSpot11_detail_chat_rv.setBackgroundColor(ModuleData.getListBgColor(module_data));
        setListeners();

        // A view can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mSpot11_detail_chat_rv.getParent();
        if (parent != null) {
            parent.removeView(mSpot11_detail_chat_rv);
        }
        // Starts the barrage loop, which then reschedules itself.
        getDanmuData();
        return mSpot11_detail_chat_rv;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // In landscape no refresh loop starts; only getChatData or a pull refreshes the list.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 横竖屏判断，竖屏时开始刷新
            if (handler != null) {
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        }
        if (isDanmuPaused && handler != null) {
            isDanmuPaused = false;
            // Removing first ensures only one barrage fetch is pending after resuming.
            handler.removeMessages(GET_DANMU_DATA);
            handler.sendEmptyMessage(GET_DANMU_DATA);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isDanmuPaused = true;
        if (handler != null) {
            // A null token drops every pending message: refresh ticks, the next barrage fetch and
            // any barrage items still queued.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void setListeners() {
        // A snapshot is taken on every scroll-state change, so scrollToPosition can later restore
        // the user's place.
        mSpot11_detail_chat_rv.getRecyclerview().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                getPositionAndOffset();
            }
        });
    }

    private void getPositionAndOffset() {
        // Child 0 is the first attached row, which in this vertical list is the top visible one.
        View topView = mLinearLayoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = mLinearLayoutManager.getPosition(topView);
        }
    }

    /**
     * Shifts the saved position by the size of the latest batch. For example, with a top row at
     * position 3, offset -40 and 5 new comments, it calls scrollToPositionWithOffset(8, -40).
     */
    private void scrollToPosition() {
        if (mLinearLayoutManager != null && lastPosition >= 0) {
            int scrollMore = spot6ChatMessageList.size();
            mLinearLayoutManager.scrollToPositionWithOffset(lastPosition + scrollMore, lastOffset);
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener listener, final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            offset = spot11ChatDetailAdapter.getAdapterItemCount();
        }
        String url = ConfigureUtils.getUrl(api_data, "comment") + "&topic_id=" + id;
        if (isRefresh) {
            if (!Util.isEmpty(firstNewId)) {
                if (isRoll) {
                    url += "&last_comment_id=" + firstNewId;
                    isRoll = false;
                } else {
                    url += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
                }
            } else {
                url += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
            }
        } else {
            url += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        }

        // Kept so the callback can tell an incremental reply by whether the URL contains
        // last_comment_id.
        final String finalUrl = url;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @TargetApi(Build.VERSION_CODES.FROYO)
            @Override
            public void successResponse(String result) {
                try {
                    // Stopped first so the pull indicator ends even when the reply is rejected.
                    mSpot11_detail_chat_rv.stopRefresh();
                    if (!ValidateHelper.isValidData(mContext, result, false)) {
                        mSpot11_detail_chat_rv.showData(false);
                        return;
                    }
                    if (!isRefresh) {
                        // Only load-more replies are saved, keyed by their URL.
                        Util.save(fdb, DBListBean.class, result, finalUrl);
                    }
                    spot6ChatMessageList = SpotJsonUtil.getSpot4DetailList(result);
                    if (spot6ChatMessageList != null && spot6ChatMessageList.size() > 0) {// 说明有数据的
                        if (finalUrl.contains("last_comment_id")) {
                            firstNewId = spot6ChatMessageList.get(0).getId();
                            spot11ChatDetailAdapter.appendNewData(spot6ChatMessageList);
                            // If position 0 is not fully visible, the user has scrolled away from
                            // the top, so their reading position is restored.
                            if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {// 不在顶部时保持当前位置
                                scrollToPosition();
                            }
                            EventUtil.getInstance().post(sign, "hasnewmessage", true);
                        } else {
                            if (isRefresh) {
                                // A full refresh replaces the list and resets the polling cursor
                                // to its first item.
                                spot11ChatDetailAdapter.clearData();
                                firstNewId = spot6ChatMessageList.get(0).getId();
                            }
                            spot11ChatDetailAdapter.appendData(spot6ChatMessageList);
                            // Load-more stays on only after a full page. For example, with
                            // DEFAULT_COUNT 20, a reply of 12 items turns it off.
                            mSpot11_detail_chat_rv.setPullLoadEnable(!(spot6ChatMessageList.size() < Variable.DEFAULT_COUNT));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs on every path, including the early return and caught exceptions.
                    mSpot11_detail_chat_rv.showData(false);
                }
            }
        }, null);
    }

    private void getDanmuData() {
        // When barrage is not enabled globally, nothing is rescheduled, so the loop ends here.
        if (Variable.HASDANMU != 1) {
            return;
        }
        int danmuSetting = mSharedPreferenceService.get("danmuopen", false) ? 1 : 0;// 本地设置是否打开弹幕
        // time_status is only set in getModuleData, so while it is 0 this 5-second re-check keeps
        // running.
        if ((0 == danmuSetting) || (0 == time_status)) {// 未打开，未开始  就一直去刷新请求
            handler.sendEmptyMessageDelayed(GET_DANMU_DATA, 5000);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("topic_id", id);
        // The first request has no cursor; later ones continue after the last item received.
        if (!TextUtils.isEmpty(lastNewId)) {
            params.put("last_comment_id", lastNewId);
        }
        String url = ConfigureUtils.getUrl(api_data, "spotCommonBarrage", params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // While paused the cycle stops here; onResume starts it again.
                if (isDanmuPaused) {
                    return;
                }
                // Rescheduling happens before the validity checks, so invalid or empty replies
                // still trigger the next fetch 30 seconds later.
                handler.removeMessages(GET_DANMU_DATA);
                handler.sendEmptyMessageDelayed(GET_DANMU_DATA, 30 * 1000);
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    return;
                }
                ArrayList<Spot4LiveMessageBean> list = SpotJsonUtil.getSpot4DetailList(result);
                if (list == null || list.size() == 0) {//没有数据
                    return;
                }
                // The cursor moves before items are queued, so the next fetch starts after this
                // whole batch.
                lastNewId = list.get(list.size() - 1).getId();
                for (int i = 0; i < list.size(); i++) {
                    Message message = new Message();
                    message.what = MSG_DANMU;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("danmu", list.get(i));
                    message.setData(bundle);
                    // 间隔2秒显示一条
                    int time = (i + 1) * 2 * 1000;
                    handler.sendMessageDelayed(message, time);
                }
            }
        }, null);

    }

    public RecyclerViewLayout getSpot11_detail_chat_rv() {
        return mSpot11_detail_chat_rv;
    }

    /**
     * Restarts the refresh loop at once in either orientation; removing the pending tick first
     * keeps it to a single loop.
     */
    public void getChatData() {
        if (handler != null) {
            if (handler != null && handler.hasMessages(MSG_REFRESH)) {
                handler.removeMessages(MSG_REFRESH);
            }
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops delayed messages so no refresh or barrage step runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
