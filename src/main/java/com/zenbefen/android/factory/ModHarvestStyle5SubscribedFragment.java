/*
 * Shows the signed-in user's subscribed content as a refreshable list, with a header of
 * recommended subscriptions, or shows a login prompt when no user token is set. onLoadMore drives
 * loading: it pages by offset, reloads the header, and on refresh shows the response saved under
 * the same url before the network reply replaces it. Tapping a video item creates or reuses one
 * inline player that floats over the list in video_container; list scroll events are forwarded to
 * it. Lifecycle and orientation callbacks pause, stop or destroy that player and hide or show the
 * list. The fragment registers with LoginUtil and EventUtil in onCreateView and unregisters in
 * onDestroy, and events switch the layout, trigger a refresh or leave vertical full screen.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5Adapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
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
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Harvest5SubscribeRecommendView;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我订阅的采编
 */


public class ModHarvestStyle5SubscribedFragment extends BaseFragment implements SmartRecyclerDataLoadListener {
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle5Adapter adapter;
    private Button submit_login_btn;
    private LinearLayout login_layout;
    /**
     * Passed to the player in setParams as the container that the floating video is placed in.
     */
    private ViewGroup video_container;

    /**
     * Created on the first video tap and reused after that, so it stays null until then; every
     * callback that touches it checks for null first.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * Replaced on each video tap from the tapped view's tag; the player's destroy listener reads
     * its position later to find the matching list item.
     */
    private ListVideoBean listVideoBean;

    /**
     * Both listeners are taken from the current player on each tap; the RecyclerView scroll
     * listener in setListener forwards to listScrollListener.
     */
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private SmartRecycleMoveListener smartRecycleMoveListener;
    private LinearLayout headerView;
    private Harvest5SubscribeRecommendView fuseView;
    /**
     * Read in getModuleData; decides whether the header is made visible once recommendation data
     * exists.
     */
    private boolean hasRecommendList;



    /**
     * Corner radius of 5dp converted to pixels for the login button background.
     */
    private int corner = Util.dip2px(5);
    /**
     * GradientDrawable.setCornerRadii needs eight values, an x and y radius for each of the four
     * corners, so the same radius is repeated eight times.
     */
    private float[] ALLCorner = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent; initView must run before setListener because
        // setListener uses the views that initView looks up.
        mContentView = inflater.inflate(R.layout.harvest5_subscribed_layout, null);
        initView();
        setListener();

        // These registrations are undone in onDestroy; the EventUtil registration is what delivers
        // events to onEventMainThread.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);

        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();

        // The flag comes from the module's attrs/mySubscribeHasRecommend value, with an empty
        // string passed to ConvertUtils.toBoolean when the key is missing.
        hasRecommendList = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/mySubscribeHasRecommend",""));
    }

    private void initView() {

        video_container = (ViewGroup) mContentView.findViewById(R.id.video_container);
        submit_login_btn = (Button) mContentView.findViewById(R.id.submit_login_btn);
        // The button gets the state selector built in getModuleIconSelector, so it changes colour
        // when pressed.
        submit_login_btn.setBackgroundDrawable(getModuleIconSelector());
        login_layout = (LinearLayout) mContentView.findViewById(R.id.login_layout);

        smartRecyclerViewLayout = (SmartRecyclerViewLayout) mContentView.findViewById(R.id.smartRecyclerViewLayout);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);

        adapter = new ModHarvestStyle5Adapter(mContext,module_data,sign,getClass().getName());
        adapter.setVideoPlayListener(imgListener);
        smartRecyclerViewLayout.setAdapter(adapter);
        // Pull-to-load starts disabled; onLoadMore turns it on only after a page comes back with
        // at least 20 items.
        adapter.setShowSubscribeTextView(false);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        // Every item except adapter position 0 gets a 7dp gap above it, so the first row sits
        // flush with the top.
        smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int adapterPosition = parent.getChildAdapterPosition(view);
                if(adapterPosition != 0){
                    outRect.top = SizeUtils.dp2px(7);
                }
            }
        });

        // The header and its recommendation view are created here, before the first refresh
        // starts, because loadHeaderData writes to headerView and fuseView without null checks.
        smartRecyclerViewLayout.setHeaderView(getHeaderView());
        smartRecyclerViewLayout.startRefresh();

    }

    private View getHeaderView() {
        // The header starts GONE; loadHeaderData makes it visible only when a non-empty
        // recommendation list arrives and hasRecommendList is true.
        headerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_recommend,null,false);
        headerView.setVisibility(View.GONE);
        FrameLayout subscribeLayout = headerView.findViewById(R.id.subscribe_layout);

        fuseView = new Harvest5SubscribeRecommendView(mContext,module_data,sign);
        fuseView.showTopPosImage(false);
        // Whatever the inflated layout put in the frame is cleared so that fuseView is its only
        // child.
        subscribeLayout.removeAllViews();
        subscribeLayout.addView(fuseView);

        return headerView;
    }

    /**
     * 加载头部推荐订阅数据
     */
    private void loadHeaderData() {
        // Cache first, then network: a response saved under this url is applied at once, then the
        // live response is saved under the same url and applied again. A null or empty list leaves
        // the header as it was. A network error is ignored, so the header keeps whatever the cache
        // showed.
        final String url = ModHarvestApi.getRecommendSubscribeList(api_data);
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if(dbListBean != null){
            final ArrayList<SubscribeBean> list = Harvest5JsonUtil.getSubscribeRecommendList(dbListBean.getData());
            if (list != null && list.size() > 0) {
                headerView.setVisibility(hasRecommendList ? View.VISIBLE : View.GONE);
                fuseView.updateData(list);

            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                Util.save(fdb, DBListBean.class, response, url);

                final ArrayList<SubscribeBean> list = Harvest5JsonUtil.getSubscribeRecommendList(response);
                if (list != null && list.size() > 0) {
                    headerView.setVisibility(hasRecommendList ? View.VISIBLE : View.GONE);
                    fuseView.updateData(list);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {

            }
        });

    }


    /**
     * StateListDrawable uses the first state set that matches, so the empty set is added last as
     * the fallback. Focused, selected and default states use the module button colour (with
     * "#FD5056" as its fallback), and pressed uses "#dddddd". A view that is both focused and
     * pressed matches the focused entry first and keeps the normal colour.
     */
    public StateListDrawable getModuleIconSelector() {
        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadii(ALLCorner);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setColor(ModuleData.getButtonBgColor(module_data, "#FD5056"));

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setCornerRadii(ALLCorner);
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        pressDrawable.setColor(Color.parseColor("#dddddd"));

        drawable.addState(new int[]{android.R.attr.state_focused}, normalDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, normalDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showLayout();

        }
        if (!isVisibleToUser) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        }
    }

    /**
     * Tap handler for video items, whose tags hold a ListVideoBean. A missing tag does nothing and
     * an empty url shows a toast. An existing player is destroyed before it is reused, so only one
     * video plays at a time.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            try {
                listVideoBean = (ListVideoBean) view.getTag();
                if (listVideoBean == null)
                    return;

                if (TextUtils.isEmpty(listVideoBean.getUrl())) {
                    showToast(ResourceUtils.getString(R.string.no_video));
                    return;
                }

                if (listVideoPlayer == null) {
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                } else {
                    listVideoPlayer.onDestroy();
                }
                // Setting this to the fragment's sign routes system_exit_action events with that
                // sign to onEventMainThread, where vertical full screen is exited.
                Variable.InterceptSystemBackSign = sign;

                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                //保证视频宽高比
                int left_margin = (int) (Math.round(measuredWidth * 1.0 / 16) * 16);
                int top_margin = (int) (Math.round(left_margin * 1.0 / 16) * 9);
                listVideoPlayer.initVideoView(mContext, module_data, left_margin, top_margin);

                listVideoPlayer.setParams(video_container, (LinearLayoutManager) smartRecyclerViewLayout.getRecyclerView().getLayoutManager());
                // The scroll and move listeners are fetched again after each setup so the list
                // always forwards events to the current player.
                listScrollListener = listVideoPlayer.getScrollListener();
                smartRecycleMoveListener = listVideoPlayer.getSmartRecycleMoveListener();
                smartRecyclerViewLayout.setSmartRecycleMoveListener(smartRecycleMoveListener);

                listVideoPlayer.setPlayInfo(listVideoBean,sign);
                listVideoPlayer.startMoveFloatContainer(view, true);

                listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);
                // When the player is destroyed, a play-duration statistic is sent for the list
                // item at the bean's position. This happens only when that position is below the
                // item count minus one.
                listVideoPlayer.setOnDestoryListener(new OnDestoryListener() {
                    @Override
                    public void destory() {
                        if(adapter != null && listVideoBean.getPosition()<adapter.getAdapterItemCount()-1){
                            Harvest5ItemBean harvest5ItemBean = (Harvest5ItemBean) adapter.getItems().get(listVideoBean.getPosition());
                            CloudStatisticsUtil.sendDuraContent(mContext, getCloudStatisticsShareBean(harvest5ItemBean), String.valueOf(CloudEvent.duration));
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * In vertical full screen the list is hidden behind the player; leaving full screen restores
     * the portrait video and shows the list again.
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean isFull) {
            if(isFull){
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                }
                Util.setVisibility(smartRecyclerViewLayout,View.GONE);
            }else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                }
                Util.setVisibility(smartRecyclerViewLayout,View.VISIBLE);
            }
        }
    };

    /**
     * 构建视频播放时长统计用的bean
     */
    private CloudStatisticsShareBean getCloudStatisticsShareBean(Harvest5ItemBean bean) {
        CloudStatisticsShareBean cloudStatisticsShareBean = new CloudStatisticsShareBean();
        cloudStatisticsShareBean.setId(bean.getId());
        cloudStatisticsShareBean.setSite_id(bean.getSite_id());
        cloudStatisticsShareBean.setContent_id(bean.getContent_id());
        cloudStatisticsShareBean.setContent_fromid(bean.getContent_fromid());
        cloudStatisticsShareBean.setTitle(bean.getTitle());
        cloudStatisticsShareBean.setColumn_id(bean.getColumn_id());
        cloudStatisticsShareBean.setColumn_name(bean.getColumn_name());
        cloudStatisticsShareBean.setBundle_id(bean.getBundle_id());
        // The player's current position is divided by 1000 with integer division, so 95400 becomes
        // "95".
        cloudStatisticsShareBean.setData_num(String.valueOf(listVideoPlayer.getVideoPlayer().getCurrentPosition() / 1000));
        cloudStatisticsShareBean.setContent_type(String.valueOf(CloudContentType.content));
        return cloudStatisticsShareBean;
    }

    private void setListener() {
        submit_login_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The login callback does nothing; the layout is switched in onEventMainThread
                // when the AUTHORITY_LOGIN_SUCCESS event arrives.
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {

                    }
                });
            }
        });

        // Scroll events are forwarded only while a player exists and has supplied a scroll
        // listener, so that it can follow its item as the list moves.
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
    public void onEventMainThread(EventBean eventBean) {
        // Null events are ignored. Login success and AUTHORITY_PRMS_FAIL both re-run showLayout to
        // pick the login prompt or the list.
        if (null == eventBean) {
            return;
        }
        //处理登陆退出事件
        switch (eventBean.action) {
            case "AUTHORITY_PRMS_FAIL":
            case "AUTHORITY_LOGIN_SUCCESS":
                showLayout();
                break;
        }
        // A RefreshData event is acted on only while the fragment is the visible page; it scrolls
        // to the top and then starts a refresh.
        if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData) && getUserVisibleHint()) {
            smartRecyclerViewLayout.getRecyclerView().smoothScrollToPosition(0);
            smartRecyclerViewLayout.autoRefresh();
        } else if (EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")) {
            if (listVideoPlayer != null) {
                if (listVideoPlayer.getVideoPlayer().isVerticalFull()) {
                    listVideoPlayer.getVideoPlayer().updateOrientationPortraitFull();
                }
            }
        }

    }

    /**
     * 判断是否登录，选择显示的布局
     */
    private void showLayout() {
        // The guard covers calls from setUserVisibleHint before onCreateView has created the
        // views.
        if (login_layout == null || smartRecyclerViewLayout == null)
            return;
        // A non-empty user token counts as logged in. The loading view is shown only when the list
        // is empty, so existing items stay on screen while the refresh runs.
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            login_layout.setVisibility(View.GONE);
            smartRecyclerViewLayout.setVisibility(View.VISIBLE);
            if (adapter != null && adapter.getAdapterItemCount() == 0) {
                smartRecyclerViewLayout.showLoading();
            }
            onLoadMore(smartRecyclerViewLayout, true);
        } else {
            login_layout.setVisibility(View.VISIBLE);
            smartRecyclerViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The player is destroyed before unregistering; any exception is printed and swallowed so
        // teardown does not crash.
        super.onDestroy();
        try {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
            LoginUtil.getInstance(mContext).unregister(this);
            EventUtil.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerListener, final boolean andRefresh) {
        // A refresh requests from offset 0; a load-more continues after the items already shown,
        // so with 40 items it asks for offset 40.
        final int offset = andRefresh ? 0 : adapter.getAdapterItemCount();

        if (andRefresh) {
            // A refresh stores the current time in seconds as "harvest_time" and posts
            // "update_harvest_data" on this fragment's sign.
            mSharedPreferenceService.put("harvest_time", "" + System.currentTimeMillis() / 1000);
            EventUtil.getInstance().post(sign, "update_harvest_data", "");
        }

        // The header is reloaded on every call, load-more included.
        loadHeaderData();
        Map<String, String> params = new HashMap<>();
        params.put("offset",offset + "");
        final String url = ModHarvestApi.getMySubscribeContent(api_data,params);

        // On refresh, the response saved under this url is shown first. The saved text is read as
        // an object holding a "data" array when it contains the substring "data", and as a bare
        // array otherwise. It replaces the adapter's items only when it is non-empty.
        if (andRefresh) {
            try {
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    JSONArray jsonArray = null;
                    if(dbListBean.getData().contains("data")){
                        JSONObject jsonObject = new JSONObject(dbListBean.getData());
                        jsonArray = jsonObject.optJSONArray("data");
                    }else {
                        jsonArray = new JSONArray(dbListBean.getData());
                    }
                    final ArrayList<Harvest5ItemBean> list = Harvest5JsonUtil.getItemBeanList(jsonArray);
                    if (list != null && list.size() > 0){
                        adapter.clearData();
                        adapter.appendData(list);
                    }
                    smartRecyclerViewLayout.showData(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // On a refresh, the response is saved under the url and the adapter is cleared before the
        // new items are appended. An empty refresh shows the empty view when the header is hidden;
        // otherwise it shows data so the header stays visible. In both cases it returns without
        // changing pull-to-load. An empty load-more shows a "no more data" toast.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                try {
                    JSONArray jsonArray = null;
                    if(response.contains("data")){
                        JSONObject jsonObject = new JSONObject(response);
                        jsonArray = jsonObject.optJSONArray("data");
                    }else {
                        jsonArray = new JSONArray(response);
                    }
                    final ArrayList<Harvest5ItemBean> list = Harvest5JsonUtil.getItemBeanList(jsonArray);
                    if (andRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                        adapter.clearData();
                    }
                    if (list != null && list.size() > 0) {
                        adapter.appendData(list);

                    } else {
                        if (andRefresh) {
                            adapter.clearData();
                            if (headerView!=null && headerView.getVisibility() == View.GONE){
                                smartRecyclerViewLayout.showEmpty();
                            }else {
                                smartRecyclerViewLayout.showData(false);
                            }
                            return;
                        } else {
                            showToast(ResourceUtils.getString(mContext,R.string.no_more_data));
                        }
                    }
                    // Pull-to-load stays on only after a full page: 20 items enables it and 12
                    // disables it.
                    smartRecyclerViewLayout.setPullLoadEnable(list.size() >= 20);
                    smartRecyclerViewLayout.showData(false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                // The failure view appears only when there is nothing to show, so cached or
                // earlier items stay visible; the refresh indicator is stopped either way.
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showFailure();
                }
                smartRecyclerViewLayout.stopRefresh();
                // The connection error toast is shown only when the device reports no connection.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (listVideoPlayer != null) {
            // Resumes a player that onPause or onStop paused or stopped in a non-portrait
            // orientation.
            listVideoPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // In portrait the player is destroyed; in any other orientation it is only paused so
            // it can resume.
            if(mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            }else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onPause();
                }
            }
        }catch (Exception e){

            e.printStackTrace();
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Same split as onPause: destroy in portrait, otherwise only stop the player.
            if(mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            }else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onStop();
                }
            }
        }catch (Exception e){

            e.printStackTrace();
        }


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The change is passed to the player first; then the list is shown in portrait and hidden
        // in every other orientation.
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }

        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            Util.setVisibility(smartRecyclerViewLayout,View.VISIBLE);
        }else {
            Util.setVisibility(smartRecyclerViewLayout,View.GONE);
        }
    }
}
