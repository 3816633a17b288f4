/*
 * Shows the live comment list for one topic, keeps it fresh by polling, and lets the user like or
 * reply to a comment. onResume posts MSG_REFRESH to the handler, which calls onLoadMore with
 * isRefresh true, and each successful load re-arms the next poll through refreshChatList, so
 * polling runs as a loop of delayed messages until onPause clears them. Once firstNewId is set, a
 * refresh asks only for comments after that id and puts them at the head of the list. If the user
 * has scrolled away from the top, a "hasnewmessage" event is posted instead, and the host
 * activity's new-message button scrolls up and reloads. Likes are counted locally at once and
 * recorded in the local database so the same user cannot like a comment twice.
 */
package com.zenbefen.android.factory;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.adapter.Spot4ChatDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModSpotStyle4InteractiveChatFragment extends BaseSimpleFragment implements DataLoadListener {
    private ListViewLayout mSpot4_detail_chat_lv;
    public View mContentView;
    private Spot4ChatDetailAdapter spot4ChatDetailAdapter;
    private ArrayList<Spot4LiveMessageBean> spot4LiveMessageList;
    private String chat_url = "";//聊天接口
    private String topic_id;
    private String thread_id;
    private String channel_id;
    private String sign;
    private Map<String, String> api_data;
    private static final int MSG_REFRESH = 0;
    /**
     * Delay in milliseconds between polls, used when refreshChatList is called with false.
     */
    private static int REFRESH_TIME = 30 * 1000;//每30秒刷新 一次评论列表
    /**
     * Gate checked by refreshChatList; while true, each successful load schedules the next poll.
     */
    private boolean canAutoRefresh = true;
    /**
     * Id of the first item of the latest page or poll result; while empty, a refresh pages by
     * offset instead of asking for newer comments.
     */
    private String firstNewId = null;
    private TranslateAnimation showAnim;
    private TranslateAnimation hideAnim;

    private ModSpotDefaultLiveDetail2Activity modSpotStyle4LiveDetailActivity;

    /**
     * Used when the framework re-creates the fragment; the fields are then filled from the saved
     * Bundle in onCreate.
     */
    public ModSpotStyle4InteractiveChatFragment() {

    }

    /**
     * Values passed here are written out in onSaveInstanceState so a re-created instance gets them
     * back.
     */
    public ModSpotStyle4InteractiveChatFragment(ModSpotDefaultLiveDetail2Activity modSpotStyle4LiveDetailActivity, String sign, Map<String, String> api_data, String topic_id, String thread_id, String channel_id) {
        this.sign = sign;
        this.api_data = api_data;
        this.topic_id = topic_id;
        this.thread_id = thread_id;
        this.channel_id = channel_id;
        this.modSpotStyle4LiveDetailActivity = modSpotStyle4LiveDetailActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so list, adapter and listener setup
        // run only once per fragment instance.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.spot4_detail_interactive_chat_layout, null);
            assignViews(mContentView);
            mSpot4_detail_chat_lv.setListLoadCall(this);
            mSpot4_detail_chat_lv.setPullRefreshEnable(true);
            mSpot4_detail_chat_lv.setPullLoadEnable(false);
            spot4ChatDetailAdapter = new Spot4ChatDetailAdapter(mContext, sign, fdb);
            mSpot4_detail_chat_lv.setAdapter(spot4ChatDetailAdapter);
            // Falls back to the host activity when the fragment was built with the no-arg
            // constructor.
            if (modSpotStyle4LiveDetailActivity == null && getActivity() instanceof ModSpotDefaultLiveDetail2Activity) {
                modSpotStyle4LiveDetailActivity = (ModSpotDefaultLiveDetail2Activity) getActivity();
            }
            setListeners();
        }

        // A view can have only one parent, so the kept view is detached from its old container
        // before being returned again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        //点赞动画
        showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnim.setDuration(200);
        //隐藏
        hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnim.setDuration(200);
        LoginUtil.getInstance(mContext).unregister(this);
        // Registered here and unregistered in onDestroy.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A null sign means the no-arg constructor was used, so the arguments come from the state
        // saved below.
        if (savedInstanceState != null && sign == null) {
            sign = savedInstanceState.getString("sign");
            topic_id = savedInstanceState.getString("topic_id");
            thread_id = savedInstanceState.getString("thread_id");
            channel_id = savedInstanceState.getString("channel_id");
            api_data = (Map<String, String>) savedInstanceState.getSerializable("api_data");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sign", sign);
        outState.putString("topic_id", topic_id);
        outState.putString("thread_id", thread_id);
        outState.putString("channel_id", channel_id);
        if (api_data != null) {
            // Copied into a HashMap because putSerializable needs a Serializable value and a Map
            // reference does not promise one; onCreate casts it back.
            outState.putSerializable("api_data", new HashMap<String, String>(api_data));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //横屏的时候不能源源不断的刷新
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Drops any queued poll so no request runs while paused; onResume starts a new one
            // immediately.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void setListeners() {
        //点击该按钮,重新刷新评论列表
        modSpotStyle4LiveDetailActivity.setOnHasNewLiveMessagesClickListener(new ModSpotDefaultLiveDetail2Activity.OnHasNewLiveMessagesClickListener() {
            @Override
            public void OnNewLiveMessagesClick() {
                // Scrolling to position 0 first matters: the refresh then passes the first-visible
                // check in onLoadMore and prepends newer comments instead of only posting the
                // new-message event again.
                if (mSpot4_detail_chat_lv != null && mSpot4_detail_chat_lv.getListView() != null) {
                    mSpot4_detail_chat_lv.setSelection(0);
                    //重新刷新到第一页
                    onLoadMore(mSpot4_detail_chat_lv, true);
                }
            }
        });

        //点赞
        spot4ChatDetailAdapter.setOnDianZanClickListener(new Spot4ChatDetailAdapter.SetOnDianZanClickListener() {
            @Override
            public void onDianZanClickListener(Spot4LiveMessageBean spot4LiveMessageBean, Spot4ChatDetailAdapter.ViewHolder holder) {
                doDianZan(spot4LiveMessageBean, holder);
            }
        });

        //回复
        spot4ChatDetailAdapter.setOnReplyClickListener(new Spot4ChatDetailAdapter.SetOnReplyClickListener() {
            @Override
            public void onReplyClickLsitener(String comment_id) {
                sendReplyMsg(comment_id);
            }
        });
    }

    //点赞
    private void doDianZan(final Spot4LiveMessageBean spot4LiveMessageBean, final Spot4ChatDetailAdapter.ViewHolder holder) {
        // Without a token the user is sent to login; the empty callback means the like is not
        // retried after login.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, getResources().getString(R.string.spot_live_zan_login), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context_) {
                }
            });

        } else {
            // Local praise records for this comment and user decide whether it was already liked;
            // if any exist, only the "already liked" tip shows for 500 ms.
            ArrayList<SpotPraiseBean> praiseList=SpotPraiseDataUtil.getSupportDate(fdb, sign, spot4LiveMessageBean.getId(), Variable.SETTING_USER_ID);
            if (praiseList != null && praiseList.size()>0) {
                Util.setVisibility(holder.item_left_zan_tip,View.VISIBLE);
                holder.item_left_zan_tip.setText(getResources().getString(R.string.spot_live_zaned));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Util.setVisibility(holder.item_left_zan_tip,View.GONE);
                    }
                }, 500);
            } else {
                clickZanAction(spot4LiveMessageBean,holder);
            }
        }
    }

    //点赞操作
    private void clickZanAction(final Spot4LiveMessageBean spot4LiveMessageBean, final Spot4ChatDetailAdapter.ViewHolder holder) {
        // The count is raised locally before the request, e.g. a zan of "7" becomes "8" in both
        // the bean and the row.
        Util.setVisibility(holder.item_left_zan_tip,View.GONE);
        holder.item_left_zan_tip.setText(getResources().getString(R.string.spot_live_zan_one));
        int zanValue = ConvertUtils.toInt(spot4LiveMessageBean.getZan());
        zanValue += 1;
        spot4LiveMessageBean.setZan(zanValue + "");
        holder.item_left_zan.setText(zanValue + "");
        // The pressed icon differs when the liked comment belongs to the current user.
        if(spot4LiveMessageBean.getUser_id().equals(Variable.SETTING_USER_ID)){
            ThemeUtil.setImageResource(mContext,holder.item_left_zan_icon,R.drawable.live_interaction_like_press_icon2);
        }else{
            ThemeUtil.setImageResource(mContext,holder.item_left_zan_icon,R.drawable.live_interaction_like_press_icon1);
        }
        holder.item_left_zan_tip.startAnimation(showAnim);
        Util.setVisibility(holder.item_left_zan_tip, View.VISIBLE);
        // After one second the tip is swapped from the show to the hide animation and hidden.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.item_left_zan_tip.clearAnimation();
                holder.item_left_zan_tip.startAnimation(hideAnim);
                Util.setVisibility(holder.item_left_zan_tip, View.GONE);
            }
        }, 1 * 1000);
        // The response does not change the local count; the praise record is saved straight after
        // the request is sent, whatever the server answers.
        String mZanUrl = ConfigureUtils.getUrl(api_data, "tuwenol_comment_zan");
        mZanUrl += "&comment_id=" + spot4LiveMessageBean.getId();
        mDataRequestUtil.request(mZanUrl, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (!ValidateHelper.isValidData(mContext, response, false)) {
                        }
                    }
                }
                , null);
        SpotPraiseDataUtil.saveSupportDate(fdb, sign, spot4LiveMessageBean.getId(), Variable.SETTING_USER_ID);
    }

    //回复
    private void sendReplyMsg(String comment_id) {
        // Without a topic there is nothing to reply to, so the call is ignored.
        if (topic_id == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topic_id);
        bundle.putString("thread_id", thread_id);
        // sendComment false together with reply_id marks this as a reply to an existing comment.
        bundle.putBoolean("sendComment", false);
        bundle.putString("reply_id", comment_id);

        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, getResources().getString(R.string.spot_live_login), 100);
            // Login opens 500 ms after the toast is shown.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                }
            }.sendEmptyMessageDelayed(0, 500);
        } else {
            // Opens the comment editor for a result; SPOTDETAILSCALLBACK is the request code the
            // host activity uses.
            Go2Util.startDetailActivityForResult(mContext, sign, "Spot4CreateComment", null, bundle, ModSpotDefaultLiveDetail2Activity.SPOTDETAILSCALLBACK);
        }
    }

    private void assignViews(View mContentView) {
        mSpot4_detail_chat_lv = (ListViewLayout) mContentView.findViewById(R.id.spot4_detail_chat_lv);
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        // A refresh starts at offset 0; a load-more continues from the adapter's current count,
        // e.g. 40 rows give &offset=40&count=20.
        int offset = 0;
        if (!isRefresh) {
            offset = spot4ChatDetailAdapter.getCount();
        }

        final String mUrl = ConfigureUtils.getUrl(api_data, "comment");
        String requestUrl = mUrl + "&topic_id=" + topic_id;// topic_id 话题
        // Assigned once in each branch, so it stays effectively final and can be read inside the
        // response listener.
        String finalUrl;

        if (isRefresh) {//刷新
            // With a known newest id, a refresh becomes a poll for newer comments only; otherwise
            // it reloads the first page of 20.
            if (!Util.isEmpty(firstNewId)) {
                finalUrl = requestUrl + "&last_comment_id=" + firstNewId;
            } else {
                finalUrl = requestUrl + "&offset=" + offset + "&count=20";
            }
        } else {
            finalUrl = requestUrl + "&offset=" + offset + "&count=20";
        }

        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {
                    @TargetApi(Build.VERSION_CODES.FROYO)
                    @Override
                    public void successResponse(String response) {
                        mSpot4_detail_chat_lv.stopRefresh();
                        // On an invalid response the list is kept and the next poll is still
                        // scheduled.
                        if (!ValidateHelper.isValidData(mContext, response, false)) {
                            refreshChatList(false);
                            mSpot4_detail_chat_lv.showData(true);
                        } else {
                            if (!isRefresh) {
                                // Only load-more pages are cached, keyed by their full URL.
                                Util.save(fdb, DBListBean.class, response, finalUrl);
                            }
                            spot4LiveMessageList = SpotJsonUtil.getSpot4DetailList(response);
                            if (spot4LiveMessageList != null && spot4LiveMessageList.size() > 0) {
                                if (finalUrl.contains("last_comment_id")) {//轮询 增加数据到头部
                                    //判断如果不是第1条数据，不刷新列表，提示有新消息
                                    if (mSpot4_detail_chat_lv.getListView().getFirstVisiblePosition() != 0) {
                                        EventUtil.getInstance().post(sign, "hasnewmessage", finalUrl.contains("last_comment_id"));
                                        return;
                                    }
                                    // The first item of the poll result becomes the new marker, so
                                    // the next poll asks for comments after it.
                                    firstNewId = spot4LiveMessageList.get(0).getId();
                                    spot4ChatDetailAdapter.appendNewData(spot4LiveMessageList);
                                } else {
                                    if (isRefresh) {//下拉刷新 
                                        // A plain refresh replaces the list and resets the marker
                                        // to the first item of the new page.
                                        spot4ChatDetailAdapter.clearData();
                                        firstNewId = spot4LiveMessageList.get(0).getId();
                                    }
                                    spot4ChatDetailAdapter.appendData(spot4LiveMessageList);
                                    // Load-more stays on only after a full page, e.g. 20 items
                                    // enable it and 13 turn it off.
                                    xListLayout.setPullLoadEnable(spot4LiveMessageList.size() >= 20);
                                }
                            }
                            // Also reached with an empty result, so an empty poll still re-arms
                            // the timer.
                            mSpot4_detail_chat_lv.showData(true);
                            refreshChatList(false);
                        }
                    }
                },
                null);
    }


    /**
     * Created with the fragment, so its messages run on the thread that built it; MSG_REFRESH
     * always means a refresh load.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    onLoadMore(mSpot4_detail_chat_lv, true);
                    break;
            }
        }
    };


    private void refreshChatList(boolean isImmediately) {
        if (canAutoRefresh) {
            // Any queued poll is removed first, so at most one MSG_REFRESH waits in the queue.
            handler.removeMessages(MSG_REFRESH);
            if (isImmediately) {
                handler.sendEmptyMessage(MSG_REFRESH);
            } else {
                handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_TIME);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending polls so none calls onLoadMore after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }


    protected OnSoftKeyWordHeightListener monSoftKeyWordHeightListener;

    public void setOnSoftKeyWordHeightListener(OnSoftKeyWordHeightListener listener) {
        this.monSoftKeyWordHeightListener = listener;
    }

    public interface OnSoftKeyWordHeightListener {
        public void onHeight(int height);
    }

    /**
     * Treats the gap between the root view height and the visible frame as keyboard height. With a
     * 1920 px screen and a 1100 px visible frame the gap is 820, above 1920 / 3 = 640, so 820 is
     * reported. A 120 px gap (bars only) is ignored. The listener removes itself after the first
     * report, so it fires once per call.
     */
    public void GetKeyRoardHight(final View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int heightDifference = screenHeight - r.height();
                boolean isShow = heightDifference - screenHeight / 3 > 0;
                if (isShow) {
                    monSoftKeyWordHeightListener.onHeight(heightDifference);
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }
}
