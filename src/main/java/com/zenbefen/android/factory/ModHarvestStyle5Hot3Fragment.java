/*
 * Shows a refreshable list of hot subscription content with an optional ranking header and slider,
 * and plays list videos in a floating player. A refresh runs a fixed chain of requests: the slider
 * data, then the ranking list, then the first page of content, and each step moves on even when
 * the one before fails. Content pages are cached under their request URL, so a refresh first shows
 * the stored copy and then replaces it with the network result. One VideoPlayerOfRecyclerView is
 * kept across taps, and list scrolls, lifecycle callbacks, orientation changes and bus events are
 * forwarded to it while it exists. Subscription flags in loaded items are patched in place from
 * bus events instead of reloading the list.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5Adapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeSort3Adapter;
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
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Harvest5Helper;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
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
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ModHarvestStyle5Hot3Fragment extends BaseFragment implements SmartRecyclerDataLoadListener {
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ViewGroup video_container;
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * Scroll handler taken from the current player; the RecyclerView scroll listener added in
     * setListener only forwards to it once a video has been started.
     */
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private SmartRecycleMoveListener smartRecycleMoveListener;
    /**
     * Bean of the most recently tapped video; the player's destroy callback reads its position to
     * find the matching list item for duration statistics.
     */
    private ListVideoBean listVideoBean;
    private ModHarvestStyle5Adapter adapter;

    private ModHarvestStyle5SubscribeSort3Adapter subscribeSortAdapter;
    /**
     * Created before the first refresh starts, because the ranking callback uses it to apply
     * slider data.
     */
    private Harvest5Helper harvest5Helper;

    /**
     * Header holding the ranking grid, its background image and the entry image; it is inflated
     * once and attached to the list only when ranking data arrives.
     */
    private View harvest5_subscribe_sort3_header_layout;

    private RelativeLayout rl_recycler;
    private RecyclerView recyclerView;

    private ImageView img_bg;
    private ImageView img_click_in;
    /**
     * Link opened by the header's entry image, read from the module attrs in onCreateView; it
     * defaults to an empty string when not configured.
     */
    private String applyAdmissionOutLink;

    /**
     * Value of Variable.Mix12SubscribeRefreshTime at the last subscription resync; refreshAllData
     * does nothing while the two are equal.
     */
    private long lastLoadTimestamp;
    /**
     * Raw slider response of the current refresh, reset to empty at the start of each refresh so a
     * failed slider request leaves it empty.
     */
    private String slideResponse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the view setup that follows also starts the first load,
        // before the event bus registration below.
        mContentView = inflater.inflate(R.layout.harvest5_hot_layout, null);
        initSmartRecyclerViewLayout();
        // Read after the view setup, but the header click listener reads the field only when
        // tapped, so it still sees this value.
        applyAdmissionOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/applyAdmissionOutLink", "");
        setListener();

        // Registered here and unregistered in onDestroy; events arrive in onEventMainThread.
        EventUtil.getInstance().register(this);

        return mContentView;
    }

    private void initSmartRecyclerViewLayout() {
        video_container = (ViewGroup) mContentView.findViewById(R.id.video_container);
        smartRecyclerViewLayout = (SmartRecyclerViewLayout) mContentView.findViewById(R.id.smartRecyclerViewLayout);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ModHarvestStyle5Adapter(mContext, module_data, sign, getClass().getName(), 11);
        adapter.setVideoPlayListener(imgListener);
        smartRecyclerViewLayout.setAdapter(adapter);
        /*仅使用导航滑块，禁止上拉加载*/
        smartRecyclerViewLayout.setPullLoadEnable(false);

        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));

        smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // Puts a 7dp gap above every item except the one at adapter position 0; a view
                // with no adapter position (-1) also gets the gap.
                if(pos!=0)
                    outRect.top=SizeUtils.dp2px(7f);
            }
        });

        /*固头部*/
        harvest5_subscribe_sort3_header_layout = LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_sort3_header_layout, null);
        rl_recycler=(RelativeLayout) harvest5_subscribe_sort3_header_layout.findViewById(R.id.rl_recycler);
        recyclerView = (RecyclerView) harvest5_subscribe_sort3_header_layout.findViewById(R.id.sort_recycler_layout);
        img_bg=(ImageView) harvest5_subscribe_sort3_header_layout.findViewById(R.id.img_bg);

        img_click_in=(ImageView) harvest5_subscribe_sort3_header_layout.findViewById(R.id.img_click_in);
        img_click_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // Without a user token the link opens only after a successful login; with a token
                // it opens directly.
                if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            Go2Util.goTo(mContext, applyAdmissionOutLink, "", "", null);
                        }
                    });
                }else{
                    Go2Util.goTo(mContext, applyAdmissionOutLink, "", "", null);
                }
            }
        });

        // Sixty spans give equal rows for up to five items: 1 item takes 60, 2 take 30 each, 3
        // take 20, 4 take 15, and five or more take 12 each, so with 7 items five sit on the first
        // row and two wrap to the next.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 60);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter assigned below; the lookup only runs at layout time, after
                // that assignment.
                int itemCount = subscribeSortAdapter.getItemCount();
                switch (itemCount){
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
        subscribeSortAdapter = new ModHarvestStyle5SubscribeSort3Adapter(mContext);
        recyclerView.setAdapter(subscribeSortAdapter);

        harvest5Helper = new Harvest5Helper(mContext, module_data, smartRecyclerViewLayout);

        // Runs last, once the adapters, header and helper above all exist.
        smartRecyclerViewLayout.startRefresh();
    }

    /**
     * Tap handler for video items; the tapped view's tag must carry a ListVideoBean, and any
     * exception during setup is printed and dropped.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            try {
                listVideoBean = (ListVideoBean) v.getTag();
                if (listVideoBean == null)
                    return;
                if (TextUtils.isEmpty(listVideoBean.getUrl())){
                    showToast(ResourceUtils.getString(R.string.no_video));
                    return;
                }
                // One player object is reused; tapping another video destroys the previous
                // playback before the new one is set up.
                if (listVideoPlayer == null) {
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                } else {
                    // 每次开始新的视频播放，先release旧的播放器
                    listVideoPlayer.onDestroy();
                }
                // Records this fragment's sign as the one handling system back; onEventMainThread
                // matches the exit action against it.
                Variable.InterceptSystemBackSign = sign;
                int width = v.getMeasuredWidth();
                int height = v.getMeasuredHeight();
                // Rounds the width to a multiple of 16 and derives a 16:9 height from the rounded
                // width: 350 px gives 350/16 = 21.875, rounded to 22, so the width is 352 and the
                // height 22 × 9 = 198; the measured height is not used.
                width = (int) (Math.round(width * 1.0 / 16) * 16);
                height = (int) (Math.round(width * 1.0 / 16) * 9);
                listVideoPlayer.initVideoView(mContext, module_data, width, height);
                // The cast requires the list's layout manager to be a LinearLayoutManager or
                // subclass; otherwise the catch below takes the exception and no video plays.
                listVideoPlayer.setParams(video_container, (LinearLayoutManager) smartRecyclerViewLayout.getRecyclerView().getLayoutManager());
                listScrollListener = listVideoPlayer.getScrollListener();  // 使用监听器，统一管理RecycleViewScroll事件
                smartRecycleMoveListener = listVideoPlayer.getSmartRecycleMoveListener();
                // Hands the refresh layout's drag movement to the player in addition to the plain
                // scroll events forwarded in setListener.
                smartRecyclerViewLayout.setSmartRecycleMoveListener(smartRecycleMoveListener);
                listVideoPlayer.setPlayInfo(listVideoBean, sign);
                listVideoPlayer.startMoveFloatContainer(v, true);
                listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);
                listVideoPlayer.setOnDestoryListener(new OnDestoryListener() {
                    @Override
                    public void destory() {
                        // When the player is destroyed, sends the watched duration for the item at
                        // the video's position, only when that position is below the item count
                        // minus one.
                        if (adapter != null && listVideoBean.getPosition() < adapter.getAdapterItemCount() - 1) {
                            Harvest5ItemBean itemBean = (Harvest5ItemBean) adapter.getItems().get(listVideoBean.getPosition());
                            /*增加播放时长*/
                            CloudStatisticsUtil.sendDuraContent(mContext, getCloudStatisticsShareBean(itemBean),
                                    String.valueOf(CloudEvent.duration));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 获取当前点击Item数据信息，用于云平台推送
    private CloudStatisticsShareBean getCloudStatisticsShareBean(Harvest5ItemBean itemBean) {
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setId(itemBean.getId());
        shareBean.setSite_id(itemBean.getSite_id());
        shareBean.setContent_id(itemBean.getContent_id());
        shareBean.setContent_fromid(itemBean.getContent_fromid());
        shareBean.setTitle(itemBean.getTitle());
        shareBean.setColumn_id(itemBean.getColumn_id());
        shareBean.setColumn_name(itemBean.getColumn_name());
        shareBean.setBundle_id(itemBean.getBundle_id());
        // Playback position in whole seconds, read from the player at call time: 75500 ms becomes
        // "75".
        shareBean.setData_num(String.valueOf(listVideoPlayer.getVideoPlayer().getCurrentPosition() / 1000L));
        shareBean.setContent_type(String.valueOf(CloudContentType.content));
        return shareBean;
    }

    private void setListener() {
        smartRecyclerViewLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Forwards only after a video has been started, when both the player and its
                // scroll handler exist.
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

    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean isFull) {
            // Going full screen in portrait hides the whole list so only the player shows; leaving
            // it restores the list.
            if (isFull) {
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

    @Override
    public void onLoadMore(SmartRecyclerListener mListener, boolean isRefresh) {
        // A refresh runs slider, then ranking, then content; loading more fetches only the next
        // content page.
        if (isRefresh) {
            //先获取slide接口数据
            getSlideData(isRefresh);
        } else {
            getContentData(isRefresh);
        }
    }

    /*获取正文接口*/
    private void getContentData(final boolean isRefresh) {

        // Offset is 0 on refresh, otherwise the count of items already loaded: with 20 items the
        // request carries offset "20".
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }

        Map<String, String> ext = new HashMap<>();
        ext.put("offset", "" + offset);
        final String url = ModHarvestApi.getSubscribeHotContentList(api_data, ext);

        if (isRefresh) {
            try {
                // On refresh, a cached copy stored under the same URL is shown first, so the list
                // fills before the network answers; a failure reading the cache is only printed.
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    ArrayList<Harvest5ItemBean> list = Harvest5JsonUtil.getItemBeanList(new JSONArray(dbListBean.getData()));
                    if (list != null && list.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(list);
                    }
                    smartRecyclerViewLayout.showData(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {
                try {
                    // A parse failure drops into the catch below and leaves the list as it was.
                    ArrayList<Harvest5ItemBean> list = Harvest5JsonUtil.getItemBeanList(new JSONArray(responseInfo));
                    if (isRefresh) {
                        // Only first-page responses are cached, keyed by URL, and they replace the
                        // list rather than extend it.
                        Util.save(fdb, DBListBean.class, responseInfo, url);
                        adapter.clearData();
                    }
                    if (list != null && list.size() > 0) {
                        adapter.appendData(list);
                    } else {
                        // An empty first page clears the list and returns before load-more is
                        // enabled; an empty later page only shows a no-more-data toast.
                        if (isRefresh) {
                            adapter.clearData();
                            smartRecyclerViewLayout.showData(false);
                            return;
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                    }
                    // Load-more, turned off during setup, is enabled after a page arrives with
                    // items.
                    smartRecyclerViewLayout.setPullLoadEnable(true);
                    smartRecyclerViewLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // The failure view appears only when nothing, not even cached data, is showing;
                // stopRefresh runs on every error.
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

    /*获取上方滑块数据*/
    private void getSlideData(final boolean isRefresh) {
        // Clears the previous slider response, so a failed request leaves it empty and the slider
        // step is skipped later.
        slideResponse = "";
        String url = ModHarvestApi.getSubscribe(api_data);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {
                slideResponse = responseInfo;
                getSubscribeSortList(isRefresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // A slider failure still continues the chain to the ranking request.
                getSubscribeSortList(isRefresh);
            }
        });
    }

    /*从接口获取排行榜数据*/
    private void getSubscribeSortList(final boolean isRefresh) {
        String url = ModHarvestApi.getSubscribeSortList(api_data);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {
                ArrayList<Harvest5SubscribeSortBean> tabList = Harvest5JsonUtil.getSubscribeSortList(responseInfo);
                // A non-empty ranking list fills the grid and attaches the header; getCardView
                // being null means no header is attached, so repeated refreshes don't add it
                // twice. The background image comes from the first entry.
                if (tabList != null && tabList.size() > 0) {
                    subscribeSortAdapter.clearData();
                    subscribeSortAdapter.appendData(tabList);
                    if(smartRecyclerViewLayout.getCardView()==null){
                        smartRecyclerViewLayout.setCardHeaderView(harvest5_subscribe_sort3_header_layout, false);
                    }
                    ImageLoaderUtil.loadingImg(mContext,tabList.get(0).getSortBg(),img_bg, -1);
                } else {
                    // A null or empty ranking list removes the header.
                    smartRecyclerViewLayout.removeCardHeaderView();
                }

                //有slide接口数据时适配滑块
                if (!TextUtils.isEmpty(slideResponse)) {
                    harvest5Helper.adapterSliderData(slideResponse);
                }
                // The content request runs whether or not slider data arrived, and the error path
                // below runs it too.
                getContentData(isRefresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                getContentData(isRefresh);
            }
        });
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // cancel或者add subscribe的时候会发送消息，通知刷新
        if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                // The bundle carries the site id and the new subscribed flag; every loaded item
                // with that site id gets "1" or "0", and the list rebinds with a "notifyChange"
                // payload instead of a reload.
                Bundle bundle = (Bundle) eventBean.object;
                String siteId = bundle.getString("id", "");
                boolean isSubsbried = bundle.getBoolean("isSubsbried");
                if (adapter != null && adapter.getItems() != null) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        SubscribeBean subscribeBean = ((Harvest5ItemBean) adapter.getItems().get(i)).getSubscribeBean();
                        if (TextUtils.equals(siteId, subscribeBean.getSite_id())) {
                            subscribeBean.setIs_subscribe(isSubsbried ? "1" : "0");
                        }
                    }
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // If anything above throws, the first content page is reloaded instead.
                getContentData(true);
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action)) {
            // 登录成功之后会回调
            refreshAllData();
        } else if (TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) {
            // 退出登录的时候会回调
            refreshAllData();
        }
        // Checked after the subscription branches; a refresh request is acted on only while this
        // fragment has the user-visible hint, scrolling to the top first.
        if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData) && getUserVisibleHint()) {
            smartRecyclerViewLayout.getRecyclerView().smoothScrollToPosition(0);
            smartRecyclerViewLayout.autoRefresh();
        } else if (EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")) {
            // The exit action only leaves vertical full screen; its sign is the one recorded when
            // playback started.
            if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer().isVerticalFull()) {
                listVideoPlayer.getVideoPlayer().updateOrientationPortraitFull();
            }
        }
    }

    private void refreshAllData() {
        // Login and logout both land here; the guard makes each new value of
        // Variable.Mix12SubscribeRefreshTime cause one resync. Each item's flag comes from
        // SubscribeActionUtil.subscribeMap by site id, a missing entry counts as not subscribed,
        // and items without a site id are left alone.
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            if (adapter != null && adapter.getItems() != null) {
                // The timestamp is recorded only when the adapter has an item list, so with no
                // list the next event tries again.
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                for (int i = 0, size = adapter.getItems().size(); i < size; i++) {
                    SubscribeBean subscribeBean = ((Harvest5ItemBean) adapter.getItems().get(i)).getSubscribeBean();
                    if (!TextUtils.isEmpty(subscribeBean.getSite_id())) {
                        Boolean isSubscribe = SubscribeActionUtil.subscribeMap.get(subscribeBean.getSite_id());
                        subscribeBean.setIs_subscribe((isSubscribe != null && isSubscribe) ? "1" : "0");
                    }
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
            }
        } catch (Exception ex) {
            // If the resync throws, the first content page is reloaded instead.
            getContentData(true);
            ex.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page destroys playback rather than pausing it.
        if (!isVisibleToUser && listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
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
            // In portrait the player is destroyed; in landscape, or when there is no context, it
            // is only paused.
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
            // Same split as onPause: destroyed in portrait, otherwise only stopped.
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
            // Releases the player before leaving the event bus.
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }

            EventUtil.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player gets the new configuration first; the list is then shown in portrait and
        // hidden otherwise, matching the full-screen handling in verticalFullListener.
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
