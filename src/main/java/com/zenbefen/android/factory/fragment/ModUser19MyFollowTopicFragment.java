/*
 * Lists either the user's own topics or their replies, chosen by the "type" argument: "1" selects
 * own posts, and any other value selects replies. The list refreshes on every resume. onLoadMore
 * shows the saved refresh response when the adapter is empty, then requests the server and
 * replaces or appends items. The fragment registers for events when it builds its content and
 * unregisters in onDestroy, and a praise event adjusts one listed topic. Scroll events go to a
 * list video player when one is set. The player is released on pause or stop in portrait and only
 * paused or stopped otherwise, and the list is hidden outside portrait.
 */
package com.zenbefen.android.factory.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.User19MyTopicAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.User19InteractiveTopicBean;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModUser19Api;
import com.zenbefen.android.factory.util.ModUser19InteractiveJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModUser19MyFollowTopicFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private String type;
    private ViewGroup parent;

    private VideoPlayerOfRecyclerView listVideoPlayer;
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private ListVideoBean listVideoBean;

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private User19MyTopicAdapter adapter;
    private SmartRecycleMoveListener smartRecycleMoveListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold "type"; getArguments() is dereferenced without a check. The
        // returned layout_4 gets an extra FrameLayout appended after the base setup.
        super.onCreateView(inflater, container, savedInstanceState);
        type = getArguments().getString("type");
        parent = new FrameLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(params);
        layout_4.addView(parent);
        return layout_4;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming invisible, for example when swiped away in a pager, runs the same pause
        // handling, so the video player is released or paused as on a real pause.
        if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initSmartRecyclerViewLayout();
        setListener();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        // The list layout becomes mContentView, and registering here ties event delivery to
        // content creation; the unregister happens in onDestroy.
        mContentView = smartRecyclerViewLayout;
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    private void initSmartRecyclerViewLayout() {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        // Load-more starts off and is only turned on by a response holding a full page.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setBackgroundColor(Color.parseColor("#f5f7f9"));
        smartRecyclerViewLayout.setEmptyImg(R.drawable.user19_empty_status_huati);
        smartRecyclerViewLayout.setEmpty_tip("您还没有发过话题");
        adapter = new User19MyTopicAdapter(mContext, module_data);
        smartRecyclerViewLayout.setAdapter(adapter);
    }

    private void setListener() {
        // Both callbacks forward to the player's scroll listener only when both the player and the
        // listener are set; otherwise scrolling affects nothing but the list.
        smartRecyclerViewLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
        String parame = "";
        // For example, a load-more with 20 items and type "2" appends
        // "&show_my_replies=1&offset=20&post_fid=0&status=1". A refresh omits the offset, so its
        // URL stays stable as the cache key.
        if (TextUtils.equals(type, "1")) {
            parame += "&show_my=1";
        } else {
            parame += "&show_my_replies=1";
        }
        parame += !isRefresh ? "&offset=" + adapter.getAdapterItemCount() : "";
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/bbs_post_index_my") + parame + "&post_fid=0&status=1";

        // Only a refresh into an empty list uses the saved response, which shows content before
        // the network answers.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                if (dbListBean != null) {
                    ArrayList<User19InteractiveTopicBean> list = ModUser19InteractiveJsonUtil.getPostList(dbListBean.getData());
                    if (list != null && list.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(list);
                        smartRecycleListener.showData(false);
                    }
                }
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                        if (isRefresh) {
                            // The raw response is saved, and the cache read above parses it with
                            // the same getPostList call.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        ArrayList<User19InteractiveTopicBean> list = ModUser19InteractiveJsonUtil.getPostList(response);
                        if (list.size() == 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(list);
                        }
                        // A page of at least DEFAULT_COUNT topics keeps load-more on; a shorter or
                        // empty page turns it off.
                        smartRecycleListener.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        // An invalid refresh empties the list, and an invalid load-more shows a
                        // no-more-data toast and turns load-more off.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            smartRecycleListener.setPullLoadEnable(false);
                        }
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, invalid data or a parse error alike, so the loading
                    // state always ends.
                    smartRecycleListener.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Stops the refresh indicator and reports the error, but the failure view replaces
                // the list only when nothing is listed.
                smartRecycleListener.stopRefresh();
                ValidateHelper.showFailureError(mActivity, error);
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecycleListener.showFailure();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
        if (smartRecyclerViewLayout != null) {
            smartRecyclerViewLayout.startRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // In portrait the player is destroyed; in any other orientation it is only paused.
            // Errors here are caught so the lifecycle call still completes.
            if (mContext != null && mContext.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                onDestroyVideoPlayer();
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onPause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Same orientation rule as onPause, with the player stopped instead of paused outside
            // portrait.
            if (mContext != null && mContext.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                onDestroyVideoPlayer();
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onStop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Always releases the player regardless of orientation, then stops event delivery.
            onDestroyVideoPlayer();
            EventUtil.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field makes later lifecycle calls and scroll forwarding skip the player, so
     * calling this repeatedly is harmless.
     */
    public void onDestroyVideoPlayer() {
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
            listVideoPlayer = null;
        }
    }

    @Override
    public void onEventMainThread(EventBean baseBean) {
        super.onEventMainThread(baseBean);
        // The bundle carries a list position and whether the praise was added or removed. Only
        // positions below the item count are handled; there is no lower-bound check.
        if (EventUtil.isEvent(baseBean, "topic", "home_praise_success")) {
            Bundle bundle = (Bundle) baseBean.object;
            int position = bundle.getInt("position");
            boolean isPraise = bundle.getBoolean("isPraise");
            if (adapter != null && position < adapter.getAdapterItemCount()) {
                User19InteractiveTopicBean topicBean = adapter.getItem(position);
                if (topicBean != null) {
                    if (isPraise) {
                        ModUser19Api.addPraise(topicBean);
                    } else {
                        ModUser19Api.reducePraise(topicBean);
                    }
                    // When getStart() is positive, the notified position is shifted by one; for
                    // example, start 1 and position 3 refresh row 4.
                    adapter.notifyItemChanged(adapter.getStart() > 0 ? position + 1 : position);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration reaches the player only when it has an actual video player. The list
        // stays visible only in portrait and is hidden in any other orientation.
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(smartRecyclerViewLayout, View.VISIBLE);
        } else {
            Util.setVisibility(smartRecyclerViewLayout, View.GONE);
        }
    }
}
