/*
 * Shows the "hot" tab as a pull-to-refresh list with a slider, a subscribe-category grid header
 * and inline video playback. A refresh chains three requests in order: slide pictures, then the
 * subscribe category list, then the content list. Each step moves on whether it succeeds or fails,
 * so the content list is always requested. Load-more skips straight to the content request. A
 * single lazily created list video player and the bean it plays are shared by the click handler,
 * the scroll forwarding, the event handler and the lifecycle callbacks. Event-bus registration in
 * onCreateView is paired with unregistration in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5Adapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeSortAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.Harvest5SubscribeSortBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5Helper;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 收获5-热点页面
 */
public class ModHarvestStyle5HotFragment extends BaseFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;//刷新控件
    private ModHarvestStyle5Adapter adapter;
    private ModHarvestStyle5SubscribeSortAdapter subscribeSortAdapter;//sort adapter
    private RecyclerView recyclerView;//subscribe recyclerview

    private long lastLoadTimestamp;

    private ListVideoBean listVideoBean;
    private VideoPlayerOfRecyclerView listVideoPlayer;

    private ViewGroup video_container;

    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private SmartRecycleMoveListener smartRecycleMoveListener;
    private Harvest5Helper harvest5Helper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null root, so the parent's layout params are not applied
        // here.
        mContentView = inflater.inflate(R.layout.harvest5_hot_layout, null);
        // initSmartRecyclerViewLayout must run first because setListener reads
        // smartRecyclerViewLayout, which is assigned there.
        initSmartRecyclerViewLayout();
        setListener();
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    private void initSmartRecyclerViewLayout() {
        video_container = mContentView.findViewById(R.id.video_container);
        smartRecyclerViewLayout = mContentView.findViewById(R.id.smartRecyclerViewLayout);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);

        // imgListener is a field initializer, so it already exists when onCreateView runs and the
        // adapter never receives null.
        adapter = new ModHarvestStyle5Adapter(mContext, module_data, sign, getClass().getName());
        adapter.setVideoPlayListener(imgListener);

        smartRecyclerViewLayout.setAdapter(adapter);
        // Load-more stays off until a content response succeeds, which turns it on in
        // getContentData.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except the first gets a 7dp top gap, so the list starts flush and
                // later rows are spaced apart.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = SizeUtils.dp2px(7);
                }
            }
        });

        // 订阅分类头部，60 栏网格按条目数均分
        recyclerView = new RecyclerView(mContext);
        // 60 columns divide evenly by 1 to 5, so each category cell gets 60 divided by the item
        // count. For example, 3 categories get 20 spans each, one row. With 5 or more categories
        // each cell gets 12 spans, so five fit per row and the rest wrap.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 60);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // subscribeSortAdapter is assigned further down, after this lookup is built. That
                // works because the count is only read at layout time.
                int count = subscribeSortAdapter.getItemCount();
                switch (count) {
                    case 1:
                        return 60;
                    case 2:
                        return 30;
                    case 3:
                        return 20;
                    case 4:
                        return 15;
                    default:
                        return 12;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        subscribeSortAdapter = new ModHarvestStyle5SubscribeSortAdapter(mContext);
        recyclerView.setAdapter(subscribeSortAdapter);
        recyclerView.setBackgroundColor(Color.WHITE);

        // The helper must exist before startRefresh, because the slide response in the refresh
        // chain is handed to it.
        harvest5Helper = new Harvest5Helper(mContext, module_data, smartRecyclerViewLayout);
        // Starts the first refresh only after both adapters, the header grid and the helper are
        // ready.
        smartRecyclerViewLayout.startRefresh();
    }

    /**
     * 列表视频播放
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            try {
                listVideoBean = (ListVideoBean) view.getTag();
                // The tapped view carries its ListVideoBean as its tag. A missing tag is ignored,
                // and a missing URL shows a toast instead.
                if (listVideoBean == null) return;
                String url = listVideoBean.getUrl();
                if (TextUtils.isEmpty(url)) {
                    showToast(ResourceUtils.getString(R.string.no_video));
                    return;
                }
                if (listVideoPlayer == null) {
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                } else {
                    listVideoPlayer.onDestroy();
                }
                // Recording this fragment's sign lets the system_exit_action branch in
                // onEventMainThread match events meant for this player.
                Variable.InterceptSystemBackSign = sign;
                int sWidth = view.getMeasuredWidth();
                int sHeight = view.getMeasuredHeight();
                // The width is rounded to the nearest multiple of 16, and the height is the
                // matching 16:9 value. For example, 1000px becomes round(62.5)=63, times 16,
                // giving 1008, and then 1008/16=63 times 9 gives 567.
                int width = (int) (Math.round(sWidth * 1.0 / 16) * 16);
                int height = (int) (Math.round(width * 1.0 / 16) * 9);
                listVideoPlayer.initVideoView(mContext, module_data, width, height);
                // This cast assumes the list uses a LinearLayoutManager. A different manager would
                // throw, and the surrounding catch would only log it.
                listVideoPlayer.setParams(video_container, (LinearLayoutManager) smartRecyclerViewLayout.getRecyclerView().getLayoutManager());
                // These two listeners are kept so that list scrolling (see setListener) and the
                // refresh layout's moves can move the floating player along with its item.
                listScrollListener = listVideoPlayer.getScrollListener();
                smartRecycleMoveListener = listVideoPlayer.getSmartRecycleMoveListener();
                smartRecyclerViewLayout.setSmartRecycleMoveListener(smartRecycleMoveListener);
                listVideoPlayer.setPlayInfo(listVideoBean, sign);
                //开始移动播放容器
                listVideoPlayer.startMoveFloatContainer(view, true);
                listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);
                listVideoPlayer.setOnDestoryListener(new OnDestoryListener() {
                    @Override
                    public void destory() {
                        // When playback ends, reads the item at the played bean's position and
                        // reports how long it was watched. The position must be below the adapter
                        // count minus one.
                        if (adapter != null && listVideoBean.getPosition() < (adapter.getAdapterItemCount() - 1)) {
                            Harvest5ItemBean channelBean = adapter.getItems().get(listVideoBean.getPosition());
                            CloudStatisticsUtil.sendDuraContent(mContext, getCloudStatisticsShareBean(channelBean), String.valueOf(CloudEvent.duration));
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean isVerticalFull) {
            // Entering vertical fullscreen hides the list so only the video container shows.
            // Leaving it restores the portrait player and the list.
            if (isVerticalFull) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                }
                Util.setVisibility(smartRecyclerViewLayout, View.GONE);
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                }
                Util.setVisibility(smartRecyclerViewLayout, View.VISIBLE);
            }

        }
    };

    /**
     * Builds the statistics payload from the item's identity fields. It needs listVideoPlayer to
     * be non-null, which only the destroy callback of a created player guarantees.
     */
    private CloudStatisticsShareBean getCloudStatisticsShareBean(Harvest5ItemBean data) {
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setId(data.getId());
        shareBean.setSite_id(data.getSite_id());
        shareBean.setContent_id(data.getContent_id());
        shareBean.setContent_fromid(data.getContent_fromid());
        shareBean.setTitle(data.getTitle());
        shareBean.setColumn_id(data.getColumn_id());
        shareBean.setColumn_name(data.getColumn_name());
        shareBean.setBundle_id(data.getBundle_id());
        // The data number is the current playback position in whole seconds. For example, 95500 ms
        // gives 95.
        shareBean.setData_num(String.valueOf(listVideoPlayer.getVideoPlayer().getCurrentPosition() / 1000L));
        shareBean.setContent_type(String.valueOf(CloudContentType.content));
        return shareBean;
    }

    private void setListener() {
        // Scroll events are only forwarded once a video has been played, because
        // listScrollListener stays null until then.
        smartRecyclerViewLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }

            }
        });
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean isRefresh) {
        // A refresh starts the slide → category → content chain. Load-more only fetches the next
        // content page.
        if (isRefresh) {
            getSlideData(isRefresh);
        } else {
            getContentData(isRefresh);
        }
    }

    private void getContentData(boolean isRefresh) {
        // A refresh always asks for offset 0. Load-more uses the number of items already shown, so
        // with 20 items loaded the next request uses offset 20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        Map<String, String> map = new HashMap<>();
        map.put("offset", offset + "");
        String url = ModHarvestApi.getSubscribeHotContentList(api_data, map);
        // On refresh, any response cached under this URL is shown at once, before the network
        // answers. Because the offset is 0, the cache key stays the same for every refresh.
        if (isRefresh) {//缓存
            try {
                DBListBean listData = Util.find(fdb, DBListBean.class, url);
                if (listData != null) {
                    ArrayList<Harvest5ItemBean> itemList = Harvest5JsonUtil.getItemBeanList(new JSONArray(listData.getData()));
                    if (itemList != null && itemList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(itemList);
                    }
                    smartRecyclerViewLayout.showData(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    ArrayList<Harvest5ItemBean> itemList = Harvest5JsonUtil.getItemBeanList(new JSONArray(response));
                    // Only a refresh replaces the cache and clears the list. Load-more appends to
                    // what is already shown.
                    if (isRefresh) {   //刷新时重置数据
                        Util.save(fdb, DBListBean.class, response, url);
                        adapter.clearData();
                    }
                    if (itemList != null && itemList.size() > 0) {
                        adapter.appendData(itemList);
                    } else {
                        // An empty refresh leaves the list empty and returns before enabling
                        // load-more. An empty load-more keeps the items and shows a "no more data"
                        // toast.
                        if (isRefresh) {
                            adapter.clearData();
                            smartRecyclerViewLayout.showData(false);
                            return;
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                    }
                    smartRecyclerViewLayout.setPullLoadEnable(true);
                    smartRecyclerViewLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view appears only when nothing is shown, so cached or earlier items
                // stay visible after a failed request.
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showFailure();
                }
                smartRecyclerViewLayout.stopRefresh();
                // The connection toast appears only when the device is offline, not for server
                // errors.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });

    }

    private void getSlideData(boolean isRefresh) {
        String url = ModHarvestApi.getSubscribeHotSlidePics(api_data);

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Slide data goes straight to the helper. Success and failure both continue to the
                // category list, so the content list still loads.
                harvest5Helper.adapterSliderData(response);
                getSubscribeSortList(isRefresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                getSubscribeSortList(isRefresh);
            }
        });

    }

    private void getSubscribeSortList(boolean isRefresh) {
        String url = ModHarvestApi.getSubscribeSortList(api_data);

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<Harvest5SubscribeSortBean> beanList = Harvest5JsonUtil.getSubscribeSortList(response);
                // A non-empty category list replaces the grid data. The grid is attached as the
                // header only when no header exists yet, so repeated refreshes do not add it
                // twice. An empty result removes the header, while a failed request leaves it as
                // it was.
                if (beanList != null && beanList.size() > 0) {
                    subscribeSortAdapter.clearData();
                    subscribeSortAdapter.appendData(beanList);
                    if (smartRecyclerViewLayout.getCardView() == null)
                        smartRecyclerViewLayout.setCardHeaderView(recyclerView, false);
                } else {
                    smartRecyclerViewLayout.removeCardHeaderView();
                }

                getContentData(isRefresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                getContentData(isRefresh);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Applies a subscribe or unsubscribe made elsewhere to every item whose subscription site
        // id matches. It then rebinds all rows with the "notifyChange" payload instead of
        // reloading.
        if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle bundle = (Bundle) eventBean.object;
                String sub_id = bundle.getString("id", "");
                boolean isSubscrib = bundle.getBoolean("isSubsbried");
                if (adapter != null && adapter.getItems() != null) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        SubscribeBean subscribeBean = adapter.getItems().get(i).getSubscribeBean();
                        if (TextUtils.equals(sub_id, subscribeBean.getSite_id())) {
                            subscribeBean.setIs_subscribe(isSubscrib ? "1" : "0");
                        }
                    }
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
                }
            } catch (Exception e) {
                // Any failure here, such as a non-Bundle payload or an item without a subscription
                // bean, falls back to reloading the whole content list from offset 0.
                e.printStackTrace();
                getContentData(true);
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) {
            refreshAllData();
        }
        // A refresh request is honoured only while this page is visible. It scrolls to the top,
        // refreshes, and returns so the back-key check below is skipped.
        if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData) && getUserVisibleHint()) {
            smartRecyclerViewLayout.getRecyclerView().smoothScrollToPosition(0);
            smartRecyclerViewLayout.autoRefresh();
            return;
        }
        // Matches the sign stored when a video starts. A back or exit action while the player is
        // in vertical fullscreen returns it to portrait.
        if (EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")) {
            if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer().isVerticalFull()) {
                listVideoPlayer.getVideoPlayer().updateOrientationPortraitFull();
            }
        }
    }

    private void refreshAllData() {
        // Skips the resync when it already ran for the current Mix12SubscribeRefreshTime, so
        // repeated events for the same change do no work.
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) return;
        try {
            if (adapter != null && adapter.getItems() != null) {
                // The timestamp is stored before the loop, so a resync that throws still counts as
                // done. It does, however, trigger a full reload in the catch.
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int size = adapter.getItems().size();
                for (int i = 0; i < size; i++) {
                    SubscribeBean subscribeBean = adapter.getItems().get(i).getSubscribeBean();
                    if (!TextUtils.isEmpty(subscribeBean.getSite_id())) {
                        // Items without a site id are left alone. A site missing from subscribeMap
                        // is treated as not subscribed and set to "0".
                        Boolean subscribed = SubscribeActionUtil.subscribeMap.get(subscribeBean.getSite_id());
                        subscribeBean.setIs_subscribe(subscribed != null && subscribed ? "1" : "0");
                    }
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            getContentData(true);
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving this page stops and releases any playing video.
        if (!isVisibleToUser) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // In portrait the player is released when the fragment pauses. In any other
            // orientation it is only paused, and onResume resumes it.
            if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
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
            // Follows the same split as onPause: release in portrait, otherwise only stop.
            if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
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
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
            // Unregisters from the event bus, pairing the registration made in onCreateView.
            EventUtil.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player handles the rotation first. Then the list is shown only in portrait and
        // hidden in any other orientation.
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
