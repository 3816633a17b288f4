/*
 * Shows one news column as a pull-to-refresh recycler list that fetches pages of 20 items from a
 * configured content URL, caches the first page in the local database and mixes several kinds of
 * ads into the rows. getContentView reads arguments and configuration, builds the view tree, then
 * loads data at once or waits for setUserVisibleHint. onLoadMore is the
 * SmartRecyclerDataLoadListener callback: it computes offsets, builds the request URL, starts the
 * ad, slide and sunroof requests on refresh, and schedules loadDataFromUrl. The fields offset,
 * realOffset, netOffset, thirdOffset, loadedId, adBeans, adHubBeans and adcdspBean are shared, so
 * paging depends on how many ads the adapter has already inserted. A tapped video plays in a
 * floating VideoPlayerOfRecyclerView that follows list scroll events, and the lifecycle and
 * visibility callbacks pause, stop or destroy it.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.adapter.ModMixListStyle1Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;
import com.zenbefen.android.factory.beans.NewsAsyncTask;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.util.AdCDSPUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.CustomAdUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompGoogleAdBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.security.EncodeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * 新闻频道栏目页面
 */
public class ModMixListStyle1SubFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {
    /**
     * Owns the recycler, the refresh header and footer and the sub-tag bar; this fragment is its
     * data load listener, so every pull-to-refresh or load-more comes back into onLoadMore.
     */
    private SmartRecyclerViewLayout smartRecycleViewLayout;
    /**
     * Created on the first video tap and reused for later taps; destroyed in portrait pause and
     * stop, when the page is hidden, and in onDestroy.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * Bean of the video last started from a tap; its id is compared on the next tap so that
     * tapping a video that is already playing does nothing.
     */
    private ListVideoBean listVideoBean;
    private ImageView scrollToTopBtn;
    /**
     * Item count sent as the request offset while the server has supplied none; set to 0 on every
     * refresh.
     */
    private int realOffset;
    /**
     * Offset of third-party items, read from each response by NewsJsonUtil.getThirdNewsOffset and
     * sent as third_offset.
     */
    private int thirdOffset = 0;
    private String suspensionButtonOutLink;
    private ImageView floatView;
    /**
     * When false, resetTopBtn does nothing, so the scroll-to-top button keeps the GONE state given
     * to it at creation.
     */
    private boolean showBackTop = false;
    private String column_id;
    private String column_name;
    /**
     * The "params" argument; when it is non-empty the first page loads while the view is built
     * instead of on first visibility.
     */
    private String first;
    private String keywords;
    /**
     * City name seen on the previous refreshCity call, compared with Variable.MIX8_CITY_NAME to
     * detect a city change.
     */
    private String location_city;

    /**
     * Bottom padding and margin that keep the list, buttons and ads clear of the bottom menu;
     * taken from the arguments or, when that is 0, from configuration.
     */
    private int menuHeight;
    /**
     * FrameLayout added to layout_4 in onCreateView and handed to the video player as its
     * container.
     */
    private ViewGroup parent;
    /**
     * "1" makes onStoreAction use the network favorites API; any other value uses the local
     * database.
     */
    private String isCloudCollection;
    private ModMixListStyle1Adapter mAdapter;
    /**
     * Offset given to the list parser, reduced on load-more by the ad and subscribe rows already
     * in the adapter.
     */
    private int offset;
    /**
     * Offset returned by the server; -1 means none, and any value of 0 or more replaces realOffset
     * in the next request URL.
     */
    private int netOffset = -1;
    protected RelativeLayout mContentView;
    private boolean isOpenColumn; //是否开启头栏目

    /**
     * Helper that builds the list header (slider, subscribe view, view flipper) and fetches AdHub
     * ads.
     */
    private ModMixListStyle1Helper mixHepler;
    public NewsAsyncTask mNewsAsyncTask;

    private String searchSign;
    private String isSearchBarHidden;
    /**
     * When on, onStop records whether the app went to the background and onStart reloads the first
     * page on return.
     */
    private boolean openInstantlyRefresh;
    private int readNewsStyle;
    /**
     * Only updated in onStop while openInstantlyRefresh is on, so without that setting it stays
     * true.
     */
    private boolean isCurrentRunningForeground = true;


    /**
     * Set by initData so setUserVisibleHint does not start the first load a second time.
     */
    private boolean dataIsInView;
    private String mxu_params;
    /**
     * When true, initData first loads the sub-tag bar, and onLoadMore builds the URL from the
     * selected tag rather than from mxu_params.
     */
    private boolean haveSecondColumn;
    private String secondColumnParams;
    private String containerSign;
    /**
     * Statistics prefix of the tab; used when isOpenColumn is false.
     */
    private String statiticsPreAction_tab;
    /**
     * Statistics prefix of the column; suffixed with "_列表" when isOpenColumn is true.
     */
    private String statiticsPreAction_column;
    private Dialog dialog;
    /**
     * Set when the validation tip dialog first appears and never cleared, so the tip is shown at
     * most once per fragment instance.
     */
    private boolean hasShow = false;
    /**
     * Regular list ads from the ad_news request; replaced on each refresh and subtracted from the
     * offsets on load-more.
     */
    private ArrayList adBeans = new ArrayList();
    /**
     * Id returned by the parser after each page and passed into the next parse; cleared on
     * refresh.
     */
    private String loadedId = "";
    /**
     * Running total of items the parser reported; cleared on refresh.
     */
    private int loadedCount = 0;
    public String audio_column_id;
    public String mNowNewsId;
    /**
     * AdHub ads inserted into the list; their positions are subtracted from the offset on
     * load-more.
     */
    private ArrayList adHubBeans = new ArrayList();
    /**
     * AdHub ad for the slider, passed to mixHepler.adapterData whenever the header is rebuilt.
     */
    private NewsBean slideAdBean;
    /**
     * Cleared only for the single repeat refresh that follows an AdHub "delay" answer, so that
     * repeat skips the AdHub request; set back to true afterwards.
     */
    private boolean isShowAD = true;
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
    /**
     * Non-null only after the reflected speech-file check returned a value; gates the list speech
     * task in loadDataFromUrl.
     */
    private Object isExistSpeechService;
    /**
     * When 1, the first page loads while the view is built.
     */
    private int isFromListContainer;

    private ImageView sunroof_image;
    private ScrollView scrollView;
    /**
     * Height of the sunroof image: the visible content area plus scrollHeight, so the image has
     * room to slide.
     */
    private int sunroofImageHeight;
    /**
     * Expected height of the sunroof row, from the content width and the configured aspect ratio;
     * used as the lower bound in startMoveSunroofView.
     */
    private float sunroofViewHeight;
    private RelativeLayout.LayoutParams sunroofParams;
    private NewsBean sunroofBean;
    /**
     * The first automatic hiding of the search header happens with no delay, later ones after 50
     * ms.
     */
    private boolean isFirst = true;
    //下拉刷新物件位置
    private float mOriginalHeight;
    /**
     * Extra height added to the sunroof image and the total distance it scrolls while its row
     * crosses the screen.
     */
    private float scrollHeight = SizeUtils.dp2px(200);

    private Map<String, String> mGoogleAdUnidMap;//有关google ad的广告位id

    private int listBackground;//列表页面的背景颜色
    private int columnHeight;
    private boolean isFavor;
    private boolean isShowListBGForSlide;//展示幻灯片下面的那一块矩形
    /**
     * Screen width times the slider aspect ratio (default 0.563), e.g. 1080 × 0.563 = 608 px; used
     * as the height of the CDSP banner request.
     */
    private int slideHeight;

    /*DSP*/
    private NewsBean adcdspBean;

    /**
     * Width left for the sunroof row divided by imageHeightAsWidthRatio: the screen width minus
     * the inner and outer side distances on both sides, each scaled by Util.parseSize320. E.g.
     * width 1080, scaled side 20 and outer 10 gives 1080 − 40 − 20 = 1020; ratio 1.5 gives 680.
     */
    public float getSunroofViewHeight() {
        int contentOutSideDistance = Util.parseSize320(ConvertUtils.toFloat(getConfigData("contentOutSideDistance", ""), 0));
        int contentSideDistance = Util.parseSize320(ConvertUtils.toFloat(getConfigData("contentSideDistance", ""), 0));
        float parseHeight320 = (Variable.WIDTH - contentSideDistance * 2 - contentOutSideDistance * 2) / ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio", ""));
        return parseHeight320;
    }

    /**
     * Parsed from attrs/_listStyleSet; getConfigData reads its nested "50" entry before the global
     * list style map.
     */
    private Map<String, String> listStyle_data;

    /**
     * Looks the key up in the nested map stored under "50" of listStyle_data. An empty result
     * there, including a missing map, falls back to the global list_style_map at "50/" + key, and
     * only that second lookup uses defaultval.
     */
    public String getConfigData(String key, String defaultval) {
        String result = ConfigureUtils.getMultiValue(listStyle_data == null ? null : ConfigureUtils.toMap(ConfigureUtils.getMultiValue(listStyle_data, "50", "")), key, "");
        if (TextUtils.isEmpty(result)) {
            result = ConfigureUtils.getMultiValue(ConfigureUtils.list_style_map, "50/" + key, defaultval);
        }
        return result;
    }


    /**
     * Taken from the player on each tap and installed on the layout, so the floating video follows
     * pull movements.
     */
    private SmartRecycleMoveListener smartRecycleMoveListener;
    /**
     * Player scroll listener; setListener forwards recycler scroll events to it once a video has
     * been started.
     */
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    /**
     * Pending credit task for the current video; while it is non-null, later taps do not start a
     * second timer.
     */
    private Future<String> mScheduledExecutorService1;

    /**
     * Handles a tap on a video row: it rebuilds the player over the tapped view, starts playback
     * and statistics, and schedules the watch credit.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            try {
                // A tap on the video that is already playing is ignored, so playback is not
                // restarted.
                if (listVideoBean != null && v.getTag() != null && v.getTag() instanceof ListVideoBean &&
                        TextUtils.equals(listVideoBean.getId(), ((ListVideoBean) v.getTag()).getId()) && listVideoPlayer != null && listVideoPlayer.isPlaying()) {
                    LogUtil.d("列表播放同一个视频");
                    return;
                }
                listVideoBean = (ListVideoBean) v.getTag();
                if (null == listVideoBean) {
                    return;
                }
                // Cancels the credit timer of the previous video before switching.
                onDestorySchedu();

                if (TextUtils.isEmpty(listVideoBean.getUrl())) {
                    showToast(ResourceUtils.getString(R.string.no_video));
                    return;
                }
                // The player is reused; destroying it first ends the previous playback before it
                // is set up again.
                if (null == listVideoPlayer) {
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                } else {
                    listVideoPlayer.onDestroy();
                }
                // The player is sized to the tapped view's measured size so it can cover that
                // view.
                listVideoPlayer.initVideoView(mContext, module_data, v.getMeasuredWidth(), v.getMeasuredHeight());
                listVideoPlayer.setParams(parent, (LinearLayoutManager) smartRecycleViewLayout.getRecyclerView().getLayoutManager());
                listVideoPlayer.setFragmentParent(tintManager, layout_4);
                listVideoPlayer.setRefreshIsDestory(true);
                listScrollListener = listVideoPlayer.getScrollListener();
                /**
                 * 视频全屏切换监听
                 */
                if (listVideoBean.getIsVertical()) {
                    listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);
                } else {
                    listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(null);
                }
                smartRecycleMoveListener = listVideoPlayer.getSmartRecycleMoveListener();
                smartRecycleViewLayout.setSmartRecycleMoveListener(smartRecycleMoveListener);
                // The list container's sign is used when present, otherwise the fragment's own
                // sign.
                if (Util.isEmpty(containerSign)) {
                    listVideoPlayer.setPlayInfo(listVideoBean, sign);
                } else {
                    listVideoPlayer.setPlayInfo(listVideoBean, containerSign);
                }
                // Starts the floating player over the tapped view.
                listVideoPlayer.startMoveFloatContainer(v, true);

                ListVideoBean videoBean = (ListVideoBean) v.getTag();
                if (!TextUtils.isEmpty(statiticsPreAction_column)) {
                    // Statistics use the column name plus "_列表" when the column bar is open,
                    // otherwise the tab name, the same choice that getParams stores in
                    // module_data.
                    ThirdStatisticsUtil.onNormalAction(mContext, videoBean.getTitle(), isOpenColumn ? (statiticsPreAction_column + "_列表") : statiticsPreAction_tab, videoBean.getVideoId(), "视频", "视频观看");
                }
                if (mScheduledExecutorService1 == null) {
                    // The delay is given in seconds and converted to milliseconds, e.g. 10 s
                    // becomes 10000 ms.
                    mScheduledExecutorService1 = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext, videoBean.getId()), Variable.videoPlayEffectiveTime * 1000);
                }
                ThirdActionStatisticsBean bean = getThirdStaticBean(videoBean);
                ThirdStatisticsUtil.onVideoClickAction(mContext, bean);

                Bundle bundle = new Bundle();
                bundle.putString("id", videoBean.getId());
                ThirdStatisticsUtil.onListVideoPlayAction(mContext, bundle);

                if (listVideoBean.getItemBaseBean() != null) {
                    NewsJsonUtil.onNewsStatiticsAction(mContext, listVideoBean.getItemBaseBean());
                }


                // When the player reports that it was destroyed, the pending credit task is
                // cancelled and the slot freed for the next video.
                listVideoPlayer.setOnDestoryListener(new OnDestoryListener() {
                    @Override
                    public void destory() {
                        onDestorySchedu();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 竖屏视频全屏切换时，隐藏或显示列表
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @Override
        @RequiresApi(api = 21)
        public void verticalFull(boolean isVerticalFull) {
            if (isVerticalFull) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                }
                Util.setVisibility(smartRecycleViewLayout, View.GONE);
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                }
                Util.setVisibility(smartRecycleViewLayout, View.VISIBLE);
            }
        }
    };

    /**
     * Runs on a pool thread after the watch delay and switches to the UI thread, which requires
     * mContext to be an Activity. It reports "watch_dsp" credit when isDspJiFen is set, otherwise
     * "watch_vod".
     */
    private class MyTimeTask implements Runnable {
        private Context context;
        private String id;

        private MyTimeTask(Context context, String id) {
            this.context = context;
            this.id = id;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("TimeTask", "执行");
                    if (isDspJiFen) {
                        CCMemberCreditUtil.creditOprationWithParam("watch_dsp", id, null);
                    } else {
                        CCMemberCreditUtil.creditOprationWithParam("watch_vod", id, null);
                    }
                }
            });
        }
    }

    /**
     * Releases the scheduled credit task and clears the field, so the next tap can schedule a new
     * one.
     */
    private void onDestorySchedu() {
        if (mScheduledExecutorService1 != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService1);
            mScheduledExecutorService1 = null;
        }
    }

    /**
     * Copies a video's id, title, column, author, publish time and URL into a statistics bean;
     * returns null for a null video.
     */
    public ThirdActionStatisticsBean getThirdStaticBean(ListVideoBean videoBean) {
        if (videoBean == null) {
            return null;
        }
        ThirdActionStatisticsBean bean = new ThirdActionStatisticsBean();
        bean.setArticle_id(videoBean.getId());
        bean.setTitle(videoBean.getTitle());
        bean.setColumn(videoBean.getColumnName());
        bean.setAuthor(videoBean.getAuthor());
        bean.setIssue_date(videoBean.getPublish_time());
        bean.setVideo_url(videoBean.getUrl());
        return bean;

    }

    /**
     * Refreshes only when a city was recorded before and differs from the current one. E.g. null
     * then "A" just records "A"; a later "B" refreshes and records "B".
     */
    private void refreshCity() {
        try {
            if (!TextUtils.isEmpty(location_city) && !TextUtils.equals(location_city, Variable.MIX8_CITY_NAME)) {
                smartRecycleViewLayout.autoRefresh(0, 250, 1f);
            }
            location_city = Variable.MIX8_CITY_NAME;
        } catch (Exception e) {
        }
    }

    /**
     * Resumes the player and posts visibility 0 so the view flipper plays again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
        setOnWindowVisibilityChangedListener(0);
    }

    /**
     * Orientation 1 is portrait: there the player is destroyed, while in landscape (full screen)
     * it is only paused. Visibility 1 then pauses the flipper.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mContext != null && mContext.getResources() != null && mContext.getResources().getConfiguration().orientation == 1) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        } else {
            if (listVideoPlayer != null) {
                listVideoPlayer.onPause();
            }
        }
        setOnWindowVisibilityChangedListener(1);
    }

    /**
     * With openInstantlyRefresh on, records whether the app left the foreground so onStart can
     * reload. The player is then destroyed in portrait or stopped in landscape.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (openInstantlyRefresh) {
            /**
             * 开启后台暂停时不加载数据
             */
            isCurrentRunningForeground = isRunningForeground();//当前界面是否在后台
        }
        if (!isCurrentRunningForeground) {
            //false--在后台；ture--前台
            LogUtil.i(">>>>>>>>>>>>>>>>>>>切到后台 activity process");
        }
        if (mContext.getResources() != null && mContext.getResources().getConfiguration().orientation == 1) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        } else {
            if (listVideoPlayer != null) {
                listVideoPlayer.onStop();
            }
        }
    }

    /**
     * Unregisters from the event bus registered in initReadNews, destroys the player and cancels
     * any pending credit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
        onDestorySchedu();
    }

    /**
     * The list is shown only in portrait, so in landscape the full-screen player is the only
     * content.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
        {
            Util.setVisibility(smartRecycleViewLayout, View.VISIBLE);
        } else {
            Util.setVisibility(smartRecycleViewLayout, View.GONE);
        }
    }

    /**
     * Adds the FrameLayout used as the video player's container to layout_4 and gives the page a
     * white background.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parent = new FrameLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(params);
        layout_4.addView(parent);
        layout_4.setBackgroundColor(Color.WHITE);
        return layout_4;
    }


    /**
     * Order matters: arguments come before config, since initConfig reads menuHeight; config comes
     * before views, since initView uses menuHeight, listBackground and listStyle_data; listeners
     * come last, since they need the built views. Without a container flag or params, the first
     * load waits for setUserVisibleHint.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {

        getParams();
        initConfig();

        initView();

        if (isFromListContainer == 1 || !TextUtils.isEmpty(first)) {
            initData();
        }

        setListener();

        return mContentView;
    }


    /**
     * Hides both action bars; the list is shown without its own title bar.
     */
    @Override
    protected void initActionBar() {

        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
        if (multiAppsActionBar != null) {
            multiAppsActionBar.setHide_actionBar(true);
            Util.setVisibility(multiAppsActionBar, View.GONE);
        }

    }

    /**
     * initReadNews runs on a cached pool thread, so event-bus registration happens off the main
     * thread after this method returns.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                initReadNews();
            }
        });

        GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_1920_mixlist_style1");
    }

    /**
     * If onStop saw the app in the background and the list has loaded, coming back reloads the
     * first page.
     */
    @Override
    public void onStart() {
        super.onStart();
        initActionBar();
        if (!isCurrentRunningForeground) {
            //false--在后台；ture--前台
            LogUtil.i(">>>>>>>>>>>>>>>>>>>切到前台 activity process");
            if (dataIsInView && openInstantlyRefresh && smartRecycleViewLayout != null) {
                onLoadMore(smartRecycleViewLayout, true);
            }
        }
    }

    /**
     * True when a running process with this app's process name has foreground importance. Returns
     * false when no such process is found or when the lookup throws, e.g. on a null process list.
     */
    public boolean isRunningForeground() {
        //  返回当前界面是否在后台还是在前台
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(mContext.getApplicationInfo().processName)) {
                    LogUtil.d("在前台运行");
                    return true;
                }
            }
            LogUtil.d("在后台运行");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 参数获取
     */
    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            column_name = bundle.getString("column_name");
            column_id = bundle.getString("column_id");
            mxu_params = bundle.getString("mxu_params");
            keywords = bundle.getString("keywords");

            // The flag is then forced true when second-column params were passed or mxu_params
            // contains "sub_column=1".
            haveSecondColumn = bundle.getBoolean("SecondColumnParams", false);
            secondColumnParams = bundle.getString("SecondColumnParams");
            containerSign = bundle.getString("sign_of_listcontainer");
            if (!TextUtils.isEmpty(secondColumnParams) || (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("sub_column=1"))) {
                haveSecondColumn = true;
            }

            first = bundle.getString("params");
            searchSign = bundle.getString("searchSign");
            // An empty search sign falls back to attrs/searchSign of the module.
            if (searchSign == null || "".equals(searchSign)) {
                searchSign = ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", "");
            }
            // Filled from the module attrs when not set yet; "1" makes the search header scroll
            // out of view after each refresh.
            if (isSearchBarHidden == null || "".equals(isSearchBarHidden)) {
                isSearchBarHidden = ConfigureUtils.getMultiValue(module_data, "attrs/isSearchBarHidden", "");
            }
            String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
            if (!TextUtils.isEmpty(ratio) && !"0".equals(ratio)) {
                // Only a non-empty, non-"0" ratio sets slideHeight; otherwise it stays 0.
                slideHeight = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(ratio));
            }
            isFromListContainer = bundle.getInt("isFromListContainer");
            menuHeight = bundle.getInt(Constants.MENU_HEIGHT);
            isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
            statiticsPreAction_tab = bundle.getString("Statitics_TAB_Action");//tab栏的统计
            statiticsPreAction_column = bundle.getString("Statitics_Column_Action");//栏目的统计
            isOpenColumn = bundle.getBoolean("isOpenColumn");
            // Stores the statistics name in module_data, using the same rule as video statistics:
            // column name plus "_列表" when isOpenColumn, otherwise the tab name.
            if (module_data != null) {
                module_data.put("Statitics_Action_Name", isOpenColumn ? (statiticsPreAction_column + "_列表") : statiticsPreAction_tab);
            }
            isDspJiFen = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isDspJiFen", "0"));

        }
    }

    /**
     * 配置获取
     */
    private void initConfig() {
        //获取悬浮栏高度
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = SizeUtils.dp2px(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
        }

        // Read before module_data is reloaded below, so it uses module_data as it was passed in.
        openInstantlyRefresh = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openInstantlyRefresh", "0"));

        /**
         * 获取 module_data
         */
        if (module_data == null && !TextUtils.isEmpty(sign) && !"web".equals(sign)) {// 更多页面进来  数据可能为空
            module_data = ConfigureUtils.getModuleData(sign);
        }

        suspensionButtonOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/suspensionButtonOutLink", "");
        showBackTop = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showBackTop", "0"));
        columnHeight = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        listStyle_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        listBackground = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
        isShowListBGForSlide = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowListBGForSlide", "0"));
        // Splits the ";"-separated ad unit list into a map; initGoogleAd reads
        // Constants.allAnchorUnitId from it.
        mGoogleAdUnidMap = Util.getSplitMap(ConfigureUtils.getMultiValue(module_data, "attrs/gooleAdUnitId", ""), ";");
    }

    /**
     * 切换频道时重置DSP View
     */
    private void destoryCdspView() {
        if (mAdapter != null && adcdspBean != null) {
            mAdapter.resetCdspViewState();
        }
    }


    /**
     * 初始化View
     */
    private void initView() {
        initSmartRecycleViewView();
        initSearchView();
        initScrollToTopBtn();
        initFloatView();
        initGoogleAd();
        loadAdData2View();
    }

    /**
     * initListView
     */
    private void initSmartRecycleViewView() {
        // Builds the list, its adapter and the header helper, plus two optional layers under the
        // list: a coloured block behind the slider and the sunroof image.
        mContentView = new RelativeLayout(mContext);
        smartRecycleViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecycleViewLayout.setSmartRecycleDataLoadListener(this);
        // Bottom padding keeps the last rows above the bottom menu.
        smartRecycleViewLayout.setPadding(0, 0, 0, menuHeight);
        smartRecycleViewLayout.setBackgroundColor(listBackground);
        mAdapter = new ModMixListStyle1Adapter(mContext, fdb, 0, sign, getChildFragmentManager());
        mAdapter.setVideoPlayListener(imgListener);
        mixHepler = new ModMixListStyle1Helper(mContext, module_data, smartRecycleViewLayout);
        mAdapter.setModuleData(module_data, listStyle_data);
        smartRecycleViewLayout.setAdapter(mAdapter);

        // Draws a block behind the top of the list, topSlideImgRatio × width high (e.g. 0.4 × 1080
        // = 432 px), and makes the list transparent so the block shows through.
        if (isShowListBGForSlide) {
            int colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff2f0f");
            ImageView imageView = new ImageView(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = Variable.WIDTH;
            lp.height = (int) (ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/topSlideImgRatio", "0.4")) * Variable.WIDTH);
            imageView.setLayoutParams(lp);

            //有配置的背景图就用背景图，否则用主题色
            if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/mixListSlidebg", ""))) {
                Drawable drawable = ThemeUtil.getDrawable(ConfigureUtils.getMultiValue(module_data, "attrs/mixListSlidebg", ""));
                if (drawable != null) {
                    imageView.setBackground(drawable);
                } else {
                    imageView.setBackgroundColor(colorScheme);
                }
            } else {
                imageView.setBackgroundColor(colorScheme);
            }
            mContentView.addView(imageView);

            smartRecycleViewLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        //添加一个显示天窗View
        scrollView = new ScrollView(mContext);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);//隐藏滚动条
        sunroof_image = new ImageView(mContext);
        sunroof_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // E.g. HEIGHT 2340, no virtual bar, menu 150, column bar 105 when open, action bar 150 and
        // scrollHeight 600: 2340 − 150 − 105 − 150 + 600 = 2535 px.
        sunroofImageHeight = (int) (Variable.HEIGHT - Variable.VIRTUAL_HEIGHT - menuHeight - (isOpenColumn ? columnHeight : 0) - getActionBarHeight() + scrollHeight);//显示图片高度
        sunroofParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sunroofImageHeight);
        sunroof_image.setLayoutParams(sunroofParams);

        scrollView.setPadding(0, 0, 0, menuHeight);
        scrollView.addView(sunroof_image);

        // On each layout pass while isCanScrollDown is true, the image is pinned to its bottom;
        // startMoveSunroofView clears the flag while it moves the image with the list.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isCanScrollDown) {
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

        sunroofViewHeight = getSunroofViewHeight();

        // Starting value only; it is replaced by the image's translationY whenever scrolling goes
        // idle.
        int[] location = new int[2];
        sunroof_image.getLocationOnScreen(location);
        mOriginalHeight = location[1];

        ThemeUtil.setImageResource(sunroof_image, R.drawable.default_logo_loading_400);

        Util.setVisibility(scrollView, View.GONE);

        mContentView.addView(scrollView);
        mContentView.addView(smartRecycleViewLayout);
    }

    /**
     * A 40 dp button, 15 dp from the right and 30 dp plus menuHeight from the bottom; resetTopBtn
     * shows or hides it during scrolling.
     */
    private void initScrollToTopBtn() {
        scrollToTopBtn = new ImageView(mContext);
        Util.setVisibility(scrollToTopBtn, View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        layoutParams.rightMargin = Util.dip2px(15);
        layoutParams.bottomMargin = Util.dip2px(30) + menuHeight;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(mContext, scrollToTopBtn, R.drawable.mix1_back_top);
        mContentView.addView(scrollToTopBtn, layoutParams);
    }

    /**
     * Shares the scroll-to-top button's place and size; visible only when suspensionButtonOutLink
     * is configured, and a tap opens that link.
     */
    private void initFloatView() {
        floatView = new ImageView(mContext);
        Util.setVisibility(floatView, TextUtils.isEmpty(suspensionButtonOutLink) ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        layoutParams.rightMargin = Util.dip2px(15);
        layoutParams.bottomMargin = Util.dip2px(30) + menuHeight;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(mContext, floatView, R.drawable.mix1_back_top);
        mContentView.addView(floatView, layoutParams);
    }


    /**
     * Adds a bottom-anchored, centred Google banner above the menu, only when an anchor unit id is
     * configured and a view is created for it.
     */
    private void initGoogleAd() {
        if (mGoogleAdUnidMap != null && !TextUtils.isEmpty(mGoogleAdUnidMap.get(Constants.allAnchorUnitId))) {
            CompGoogleAdBase mGoogleAd = CompUtil.getCompGoogleAd(mContext, mGoogleAdUnidMap.get(Constants.allAnchorUnitId), Constants.CompGoogleAdBannerStyle);
            if (mGoogleAd != null) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.bottomMargin = menuHeight;
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mContentView.addView(mGoogleAd, param);
            }
        }
    }

    /**
     * Runs only when attrs/openWindowAD is true. Both requests use the module's "adc" URL: type 2
     * gives the popup, shown only with a non-empty material; type 3 gives the floating ad.
     */
    private void loadAdData2View() {
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openWindowAD", ""))) {
            return;
        }
        String adUrl = ConfigureUtils.getUrl(api_data, "adc");
        // 类型 2：弹窗广告
        CustomAdUtil.getAdBean(adUrl, 2, new DoNextListener() {
            @Override
            public void doNext(Object o) {
                CustomAdBean bean = (CustomAdBean) o;
                if (!TextUtils.isEmpty(bean.getAd_material())) {
                    CustomAdUtil.showPopupAd(mActivity, bean.getAd_material(), bean.getAd_outlink());
                }
            }
        });
        // 类型 3：悬浮广告
        CustomAdUtil.getAdBean(adUrl, 3, new DoNextListener() {
            @Override
            public void doNext(Object o) {
                final CustomAdBean bean = (CustomAdBean) o;
                // A new float view is added each time this callback fires; it is hidden when the
                // material is empty, and its close button removes it from mContentView.
                final View floatAdView = mLayoutInflater.inflate(R.layout.float_ad_layout, null);
                ImageView floatAdImg = (ImageView) floatAdView.findViewById(R.id.float_ad_img);
                ImageView floatAdClose = (ImageView) floatAdView.findViewById(R.id.float_ad_close);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                param.setMargins(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
                mContentView.addView(floatAdView, param);
                floatAdView.setVisibility(TextUtils.isEmpty(bean.getAd_material()) ? View.GONE : View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, bean.getAd_material(), floatAdImg, R.drawable.transparent_pic, SizeUtils.dp2px(76), SizeUtils.dp2px(70));
                floatAdImg.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // A tap opens the ad link only when one is set.
                        if (!Util.isEmpty(bean.getAd_outlink())) {
                            Go2Util.goTo(mContext, null, bean.getAd_outlink(), "", null);
                        }
                    }
                });
                floatAdClose.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        mContentView.removeView(floatAdView);
                    }
                });
            }
        });
    }

    /**
     * 初始化搜索框
     */
    private void initSearchView() {
        if (!TextUtils.isEmpty(searchSign)) {
            addNewsSearchLayout();
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        smartRecycleViewLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mOriginalHeight = sunroof_image.getTranslationY();
                    mAdapter.setIsScroll(false);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mAdapter.setIsScroll(true);
                }
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
                // Hides the back-to-top button at the very top of the list and shows it anywhere
                // else.
                resetTopBtn(scrollToTopBtnEnable(recyclerView));

                startMoveSunroofView(recyclerView, dy);
            }
        });

        scrollToTopBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                smartRecycleViewLayout.getRecyclerView().smoothScrollToPosition(0);
            }
        });
        floatView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", suspensionButtonOutLink, "", null);
            }
        });
    }

    /**
     * The argument is true when the list is at its top, so the button is hidden there.
     */
    private void resetTopBtn(boolean scrollToTopBtnEnable) {
        if (showBackTop) {
            if (scrollToTopBtnEnable) {
                scrollToTopBtn.setVisibility(View.GONE);
            } else {
                scrollToTopBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only when the first visible position is 0 and its top edge is exactly 0; e.g. a first
     * row with top −1 counts as scrolled. Any other layout manager, or an empty list, gives false.
     */
    private boolean scrollToTopBtnEnable(RecyclerView recyclerView) {
        boolean enble = false;
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                boolean firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0;
                boolean firstVisibleItemTop = recyclerView.getChildAt(0).getTop() == 0;
                if (firstVisibleItem && firstVisibleItemTop) {
                    return true;
                }
            }
        }
        return enble;
    }

    /**
     * Marks the data as loaded before any check, so the "mxu_outlink" case, which loads nothing,
     * is not retried by setUserVisibleHint. With sub-columns, loadSubTag starts the list itself
     * only when the tag request fails or returns no tags.
     */
    private void initData() {
        dataIsInView = true;
        if (TextUtils.equals("mxu_outlink", mxu_params)) {
            return;
        }
        if (haveSecondColumn) {
            smartRecycleViewLayout.setModule_data(module_data);
            loadSubTag();
        } else {
            smartRecycleViewLayout.autoRefresh();
        }
    }

    /**
     * 读新闻SDK初始化与绑定
     */
    @SuppressLint("NewApi")
    private void initReadNews() {
        readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0"));
        boolean isOnlyReadContent = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isOnlyReadContent", "0"));/*只播报content字段*/
        if (readNewsStyle == 1) {
            try {
                // 通过反射绑定语音播报服务，并判断语音资源文件是否存在
                ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{Context.class, int.class, String.class, boolean.class, boolean.class, boolean.class},
                        mContext, readNewsStyle, sign, true, false, isOnlyReadContent);
                Object object = ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[]{});
                if (object != null) {
                    isExistSpeechService = true;
                }
            } catch (Exception e) {

            }
        }
        EventUtil.getInstance().register(this);
    }


    /**
     * Refresh and load-more share this path. Refresh resets the offsets and starts ad, slide and
     * CDSP requests; load-more turns the adapter count into a data offset by removing ad and
     * subscribe rows. Then the URL is built and the request scheduled.
     */
    @Override
    public void onLoadMore(final SmartRecyclerListener listener, final boolean isRefresh) {
        if (isRefresh) {
            offset = 0;
            realOffset = 0;
            thirdOffset = 0;
            netOffset = -1;
            // The subscribe view is rebuilt on every refresh, with the tab and column names joined
            // by "_".
            mAdapter.setCompSubscirbeBase(mixHepler.getComSubscribeView(statiticsPreAction_tab + "_" + statiticsPreAction_column));
            //DSP广告逻辑
            if (isShowAD) {
                // When the helper answers with a delay flag, the refresh is run again with
                // isShowAD false, so the second pass skips AdHub; isShowAD returns to true
                // afterwards.
                mixHepler.adHubDataAccept(sign, column_name, mxu_params, new ModMixListStyle1Helper.AdResponseListener() {
                    @Override
                    public void adResponse(Object dspAd, Boolean delay) {
                        LogUtil.d("mixList1-sub:adHubDataAccept");
                        if (delay) {
                            isShowAD = false;
                            onLoadMore(smartRecycleViewLayout, true);
                        } else {
                            // A list holds AdHub list ads for the adapter; a single NewsBean is
                            // the slider ad later given to adapterData.
                            if (dspAd instanceof ArrayList) {
                                mAdapter.setAdHubData((ArrayList) dspAd);
                                adHubBeans = (ArrayList) dspAd;
                            }
                            if (dspAd instanceof NewsBean) {
                                slideAdBean = (NewsBean) dspAd;
                            }
                        }
                    }
                });
            }
            isShowAD = true;
        } else {
            /**
             * 开启 AdHub 时，扣除已插入列表的广告数
             */
            if (Variable.IS_OPEN_ADHUB) {
                int ad_location = 0;
                for (int i = 0; i < adHubBeans.size(); i++) {
                    NewsBean ad = (NewsBean) adHubBeans.get(i);
                    if ((mAdapter.getAdapterItemCount() + 1) >= ad.getAdPos()) {
                        ad_location++;
                    }
                }
                offset = mAdapter.getAdapterItemCount() - ad_location;
                realOffset = mAdapter.getAdapterItemCount() - ad_location;
            } else {
                offset = mAdapter.getAdapterItemCount();
                realOffset = mAdapter.getAdapterItemCount();
            }

            // The subscribe component takes one adapter row, so one is removed when it exists.
            if (mAdapter.getCompSubscirbeBase() != null) {
                offset = offset >= 0 ? offset - 1 : offset;
                realOffset = realOffset >= 0 ? realOffset - 1 : realOffset;

            }

            // 扣除已插入列表的常规广告数
            if (adBeans != null && adBeans.size() > 0) {
                int ad_location = 0;
                for (int i = 0; i < adBeans.size(); i++) {
                    NewsBean ad = (NewsBean) adBeans.get(i);
                    if (mAdapter.getAdapterItemCount() >= ad.getAdPos()) {
                        ad_location++;
                    }
                }
                offset = offset - ad_location;
                realOffset = realOffset - ad_location;
            }

            // The CDSP list ad takes one slot once the adapter count plus one reaches its
            // position.
            if (adcdspBean != null) {
                try {
                    if ((mAdapter.getAdapterItemCount() + 1) >= adcdspBean.getAdPos()) {
                        offset--;
                        realOffset--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Without api data, it stops with the content view hidden unless a usable sign exists;
        // with one, the module and its api are loaded again from configuration.
        if (api_data == null) {
            if (TextUtils.isEmpty(sign) || TextUtils.equals("web", sign)) {//如果api和或者sign为空 就不请求数据
                showContentView(false, smartRecycleViewLayout);
                LogUtil.d("mixList1-sub:api_data is null and sign is null");
                return;
            } else {//如果api不存在，但是sign存在，就从配置文件中重新获取
                module_data = ConfigureUtils.getModuleData(sign);
                api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
                LogUtil.d("mixList1-sub:api_data is null, sign not null");
            }
        }

        String url = ConfigureUtils.getUrl(api_data, "content_url");
        String addUrl = "";
        // Without mxu_params, or with sub-columns, the query comes from the selected sub-tag, else
        // a keyword search, else the column id. Otherwise mxu_params is appended as it is and the
        // column id is parsed from it.
        if (TextUtils.isEmpty(mxu_params) || haveSecondColumn) {
            TagBean tagBean = smartRecycleViewLayout.getSubTag();
            if (tagBean != null) {
                column_id = tagBean.getId();
                column_name = tagBean.getName();
                audio_column_id = column_id;
            } else if (keywords != null && !TextUtils.isEmpty(keywords)) {
                // Keyword search adds the search action plus the URL-encoded keywords as both
                // title and search_text.
                addUrl += "&a=xs_get_content&title=" + EncodeUtils.urlEncode(keywords) + "&search_text=" + EncodeUtils.urlEncode(keywords);
            } else if (!TextUtils.isEmpty(column_id)) {
                audio_column_id = column_id;
            }
            // The column id is added only if the base URL does not already carry one; the column
            // name is URL-encoded.
            if (!TextUtils.isEmpty(column_id) && !url.contains("column_id")) {
                addUrl += ("&column_id=" + column_id);
            }
            if (!TextUtils.isEmpty(column_name)) {
                addUrl += ("&column_name=" + EncodeUtils.urlEncode(column_name));
            }
        } else {
            addUrl = mxu_params;
            column_id = getColumnId();//从 mxu_param 中获取 column_id
            audio_column_id = column_id;
        }
        // Makes the extra query start with "&"; e.g. "column_id=7&x=1" becomes "&column_id=7&x=1",
        // and an empty string becomes "&".
        if (!addUrl.startsWith("&")) {
            addUrl = "&" + addUrl;
        }
        // E.g. a load-more with netOffset −1, realOffset 20 and thirdOffset 3 appends
        // "&count=20&offset=20&third_offset=3" plus the extra query; a server offset of 0 or more
        // is used instead of realOffset.
        url += ("&count=" + 20 + "&offset=" + (netOffset < 0 ? realOffset : netOffset) + "&third_offset=" + thirdOffset + addUrl);
        LogUtil.d("url=" + url);

        if (isRefresh) {
            //下拉刷新的时候 所有的滚动条的偏移位置肯定要为 0
            realOffset = 0;
            offset = 0;
            thirdOffset = 0;
            netOffset = -1;
            // The slide/ad request for this column runs alongside the list request. An invalid
            // reply clears adBeans; a valid one picks the sunroof ad, shows it and replaces
            // adBeans.
            String slideUrl = ConfigureUtils.getUrl(api_data, "ad_news") + "&colid=" + column_id;
            DataRequestUtil.getInstance(mContext).request(slideUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String info) {
                    if (!ValidateHelper.isHogeValidData(mContext, info, false)) {
                        adBeans.clear();
                        return;
                    }
                    List<NewsBean> newsBeans = NewsJsonUtil.getNewsAdBean(info);
                    sunroofBean = getSunroofBean(newsBeans);
                    showSunroofView();
                    adBeans.clear();
                    adBeans.addAll(newsBeans);
                }
            }, null);
        }

        if (isRefresh) {
            // On refresh, a CDSP list ad creates a bean at Variable.ADCDSP_Mix_LIST_POSITION for
            // the adapter, and a CDSP banner of screen width by slideHeight goes to the helper,
            // which opens its click URL.
            AdCDSPUtil.requestCDSPData(mContext, 0, 0, Variable.ADCDSP_Mix_POSTID, new AdCDSPUtil.AdCDSPResponseListener() {
                @Override
                public void successAD(View adView) {
                    adcdspBean = new NewsBean();
                    adcdspBean.setCssid("49");
                    adcdspBean.setModule_id("ad");
                    adcdspBean.setAdPos(Variable.ADCDSP_Mix_LIST_POSITION);
                    adcdspBean.setAd(true);
                    mAdapter.setAdcdspBean(adcdspBean);
                }

                @Override
                public void click(String url) {
                }
            });
            AdCDSPUtil.requestCDSPBannerData(mContext, Variable.WIDTH, slideHeight, Variable.ADCDSP_Banner_Mix_POSTID, new AdCDSPUtil.AdCDSPResponseListener() {
                @Override
                public void successAD(View adView) {
                    mixHepler.setCDSPAdView(adView);
                }

                @Override
                public void click(String url) {
                    Go2Util.goTo(mContext, "", url, "", null);
                }
            });
        }

        // The network call normally waits 30 ms. On a refresh of an empty list the cached page is
        // shown first, and the call waits 100 ms after a cache hit or 50 ms after a miss.
        int delay = 30;
        if (isRefresh && mAdapter.getAdapterItemCount() == 0) {
            delay = loadDataFromDB(url);
        }

        final String finalURL = url;
        // The request is issued from a pool thread; showSunroofView then posts its visibility
        // check to the UI thread.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadDataFromUrl(finalURL, isRefresh);
                //在网络请求滑动停止，调用展示锦鲤天窗
                showSunroofView(isRefresh);
            }
        }, delay);
    }

    /**
     * 解析返回数据中的 offset，没有则为 -1
     */
    private void resolveNetOffset(String result) {
        // Responses that do not start with "{", e.g. a JSON array, or that fail to parse, leave
        // −1; {"offset":40} gives 40.
        netOffset = -1;
        try {
            if (result.trim().startsWith("{")) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("offset")) {
                    netOffset = jsonObject.optInt("offset");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            netOffset = -1;
        }
    }

    /**
     * 从广告列表中取出锦鲤天窗广告
     */
    private NewsBean getSunroofBean(List<NewsBean> newList) {
        // Returns the first ad flagged as sunroof, or null for a null or empty list or when none
        // is flagged.
        if (newList != null && newList.size() > 0) {
            for (NewsBean adBean : newList) {
                if (adBean.isIs_sunroof()) {
                    return adBean;
                }
            }
        }
        return null;
    }

    /**
     * 展示锦鲤天窗配置信息
     */
    private void showSunroofView() {
        // Without a flagged sunroof ad this does nothing. Otherwise the second floor and footer
        // get the list background and the list itself turns transparent, so the image beneath
        // shows through, loaded at screen width × sunroofImageHeight.
        if (!(sunroofBean != null && sunroofBean.isIs_sunroof())) {
            return;
        }
        if (smartRecycleViewLayout.getSecondfloor() != null)
            smartRecycleViewLayout.getSecondfloor().setBackgroundColor(listBackground);

        if (smartRecycleViewLayout.getRefreshFooter() != null) {
            smartRecycleViewLayout.getRefreshFooter().setPrimaryColors(listBackground);
        }

        smartRecycleViewLayout.setBackgroundColor(Color.TRANSPARENT);
        ImageLoaderUtil.loadingImg(mContext, sunroofBean.getSunroof_image(), sunroof_image, ImageLoaderUtil.loading_400, Variable.WIDTH, sunroofImageHeight);
    }

    /**
     * 在网络请求滑动停止，调用展示锦鲤天窗
     *
     * @param isRefresh 是否刷新
     */
    private void showSunroofView(final boolean isRefresh) {
        // Acts only on refresh: the sunroof is shown when its ad position is within the adapter
        // count, e.g. position 8 with 20 items shows it and with 5 items hides it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isRefresh) {
                    return;
                }
                if (sunroofBean != null) {
                    if (sunroofBean.isIs_sunroof() && sunroofBean.getAdPos() <= mAdapter.getAdapterItemCount()) {
                        Util.setVisibility(scrollView, View.VISIBLE);
                    } else {
                        Util.setVisibility(scrollView, View.GONE);
                    }
                } else {
                    Util.setVisibility(scrollView, View.GONE);
                }
            }
        });
    }

    /**
     * While true, the layout listener keeps the sunroof image scrolled to its bottom; cleared
     * while the image follows the list and set again when the row reaches the lower bound.
     */
    private boolean isCanScrollDown = true;

    /**
     * 移动锦鲤天窗
     *
     * @param recyclerView 列表控件
     * @param dy           滑动距离
     */
    private void startMoveSunroofView(RecyclerView recyclerView, int dy) {
        // Hides the sunroof whenever its ad position leaves the visible range. While the row's
        // screen top lies between the bars and the lower bound, the image scrolls by −scrollHeight
        // × dy / (lower − upper). E.g. bounds 255 and 1500, dy 30, scrollHeight 600: −600 × 30 /
        // 1245 ≈ −14 px.
        if (!(sunroofBean != null && sunroofBean.isIs_sunroof())) {
            return;
        }

        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //从0开始的
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition() - mAdapter.getStart();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (!(sunroofBean.getAdPos() >= firstVisibleItem && sunroofBean.getAdPos() <= lastVisibleItem)) {
                    Util.setVisibility(scrollView, View.GONE);
                    return;
                } else {
                    Util.setVisibility(scrollView, View.VISIBLE);
                }
                if (mAdapter.getSunroofView() != null) {
                    View sunroofView = mAdapter.getSunroofView();
                    int[] location = new int[2];
                    sunroofView.getLocationOnScreen(location);
                    float paddingTop = getActionBarHeight() + (isOpenColumn ? columnHeight : 0);
                    float paddingDown = (Variable.HEIGHT - menuHeight - sunroofViewHeight - Variable.VIRTUAL_HEIGHT);
                    if (location[1] > paddingTop && location[1] < paddingDown) {
                        if (scrollView != null) {
                            isCanScrollDown = false;
                            scrollView.smoothScrollBy(0, (int) (-scrollHeight * (dy / (paddingDown - paddingTop))));
                        }
                    }

                    // Exact equality with the top bound resets the image to 0; exact equality with
                    // the lower bound re-enables pinning to the bottom.
                    if (location[1] == paddingTop) {
                        scrollView.smoothScrollTo(0, 0);
                    } else if (location[1] == paddingDown) {
                        isCanScrollDown = true;
                    }
                }
            }
        }
    }

    private void loadDataFromUrl(final String url, final boolean isRefresh) {
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {

                // An empty reply on refresh clears the list and saves the empty result under this
                // URL, so the cached page is replaced; the loading state then ends.
                if (Util.isEmpty(result)) {
                    if (isRefresh) {
                        loadedId = "";
                        loadedCount = 0;
                        mAdapter.clearData();
                        //清空内存&数据库数据
                        Util.save(fdb, DBListBean.class, result, url);
                    }
                    smartRecycleViewLayout.showData(false);
                    return;
                }
                // The server offset is read before parsing, so the next request uses it.
                resolveNetOffset(result);
                // The validation tip is shown only while the page is visible.
                if (getUserVisibleHint()) {
                    showValidateTip(result);//如果已经出现在屏幕上，就要提示
                }
                if (isRefresh) {
                    loadedId = "";
                    loadedCount = 0;
                    // A refresh with sub-columns destroys the playing video, since the rows under
                    // it are replaced.
                    if (haveSecondColumn) {
                        if (listVideoPlayer != null) {
                            listVideoPlayer.onDestroy();
                        }
                    }
                    Util.save(fdb, DBListBean.class, result, url);
                }
                // Parses with the current offset and loadedId, then takes the third-party offset,
                // the new loadedId and the added count from the parser's state.
                ArrayList<NewsBean> newsBeans = NewsJsonUtil.getNewsListWithThird(fdb, result, offset, loadedId);
                realOffset += realOffset;
                thirdOffset = NewsJsonUtil.getThirdNewsOffset(result);
                loadedId = NewsJsonUtil.getLoadedId();
                loadedCount += NewsJsonUtil.getLoadedCount();
                // Refresh clears the rows and rebuilds the header with the slider ad; a load-more
                // that returns nothing shows "no more data".
                if (isRefresh) {
                    mAdapter.clearData();
                    mixHepler.adapterData(result, slideAdBean);
                } else if (newsBeans.size() == 0) {// 加载更多 无数据
                    CustomToast.showToast(mContext, R.string.mix_no_more_data, 0);
                }
                if (newsBeans.size() > 0) {
                    // Regular ads go to the adapter only on refresh, before the rows are appended.
                    if (isRefresh) {//常规资讯广告
                        mAdapter.setNormalAdData(adBeans);
                    }
                    // 添加数据
                    mAdapter.appendData(newsBeans);

                    //添加列表语音播报
                    if (isExistSpeechService != null) {
                        // The speech task starts from the first new item and gets all adapter
                        // items and the column id.
                        mNewsAsyncTask = new NewsAsyncTask(newsBeans.get(0), mAdapter.getItems(), audio_column_id);
                        mNewsAsyncTask.execute();
                    }

                }
                refreshSearchHintText();
                // Load-more stays enabled only when the parser reports at least 5 items for this
                // reply; e.g. 4 turns it off.
                smartRecycleViewLayout.setPullLoadEnable(NewsJsonUtil.getLoadedCount() >= 5);
                smartRecycleViewLayout.showData(false);
                // With the search bar set to hide, each refresh scrolls the list by the header's
                // height so it slides out of view.
                if (isRefresh && !TextUtils.isEmpty(searchSign) && topSearchView != null && TextUtils.equals("1", isSearchBarHidden)) {
                    //搜索框下拉 隐藏  通过recylerview scrollby隐藏。
                    int delay = 0;
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        delay = 50;
                    }
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        public void run() {
                            smartRecycleViewLayout.getRecyclerView().scrollBy(0, topSearchHeight);
                        }
                    }, delay);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(final String message) {
                // Runs on the UI thread; the failure view is shown only for an empty list, so rows
                // already loaded stay visible.
                smartRecycleViewLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter.getAdapterItemCount() == 0) {
                            smartRecycleViewLayout.showFailure();
                        }
                        ValidateHelper.showFailureError(mActivity, message);
                    }
                });
            }
        });
    }

    /**
     * The tip dialog opens only for a reply that carries a tip, only if one is not already open,
     * and at most once per instance.
     */
    private void showValidateTip(String res) {
        //首次进入 查看是否有需要弹窗的提示
        if (!TextUtils.isEmpty(NewsJsonUtil.getValidatebyTip(res)) && !hasShow) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            hasShow = true;
            dialog = MMAlert.showAlert(mContext, null, NewsJsonUtil.getValidatebyTip(res),
                    getString(R.string.normal_tip_title), null, getString(R.string.app_cancel),
                    null, false, false);
        }
    }

    /**
     * Puts the first item's title as the hint into each search TextView registered for this list.
     */
    public void refreshSearchHintText() {
        // 更新搜索提示
        if (searchList != null)
            for (Map<SmartRecyclerListener, TextView> map : searchList) {
                if (map.get(smartRecycleViewLayout) != null && mAdapter != null && mAdapter.getAdapterItemCount() > 0) {
                    String hint = mAdapter.getItem(0).getTitle();
                    map.get(smartRecycleViewLayout).setText(hint);
                }
            }
    }

    /**
     * 从本地缓存加载数据
     *
     * @param url 请求url
     */
    private int loadDataFromDB(String url) {
        // Returns the delay before the network request. A cache hit shows the cached rows at once,
        // sets realOffset to their count and returns 100; a miss returns 50.
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            ArrayList<NewsBean> newsBeans = NewsJsonUtil.getNewsListWithThird(fdb, dbListBean.getData(), offset, "");
            realOffset = newsBeans.size();
            mAdapter.clearData();
            mAdapter.appendData(newsBeans);
            mixHepler.adapterData(dbListBean.getData(), slideAdBean);
            smartRecycleViewLayout.showData(false);
            refreshSearchHintText();
            return 100;
        } else {
            return 50;
        }
    }

    /**
     * isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The first time the page becomes visible with an empty, unloaded list, the first load
        // starts. Hiding it destroys the player, pauses the flipper and slider, and resets the
        // CDSP view; every call then checks for a city change.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !dataIsInView && mAdapter != null && mAdapter.getAdapterItemCount() == 0) {
            /**
             * 如果视图没初始化 就初始化
             */
            initData();
        }
        if (!isVisibleToUser) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        }

        /**
         * true：
         * 1、播放
         */
        if (isVisibleToUser) {
            setOnWindowVisibilityChangedListener(0);
            if (mixHepler != null) {
                mixHepler.setSliderIsVisible(true);
            }
        } else {
            setOnWindowVisibilityChangedListener(1);//暂停轮播 播放
            if (mixHepler != null) {
                mixHepler.setSliderIsVisible(false);
            }

            //切换频道重置DSP View
            destoryCdspView();
        }

//       切换频道刷新城市
        refreshCity();

    }

    /**
     * 0 means visible and 1 hidden; the value is broadcast under the sign and also applied
     * directly to the helper's view flipper.
     */
    private void setOnWindowVisibilityChangedListener(int visible) {
        EventUtil.getInstance().post(sign, "view_flipper_visibility", visible);
        if (mixHepler != null && mixHepler.getViewFlipper() != null) {
            mixHepler.getViewFlipper().setOnWindowVisibilityChanged(visible);
        }
    }


    /**
     * EventBus事件
     */
    @Override
    public void onEventMainThread(EventBean event) {
        // Handles events for redrawing the list, highlighting the item being read, favoriting from
        // the share panel, removing a row, and scrolling back to the top with a refresh.
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "refresh")) {
            mAdapter.notifyDataSetChanged();
        } else if (EventUtil.isEvent(event, "ReadNewsService", "refrashitem")) {
            // The speech service sends the id of the item being read so the adapter can mark it.
            mNowNewsId = (String) event.object;
            mAdapter.setmNowNewsId(mNowNewsId);
            mAdapter.notifyDataSetChanged();
        } else if (EventUtil.isEvent(event, sign, "share_action_collect_from_list")) {
            onStoreAction((Bundle) event.object);
        } else if (EventUtil.isEvent(event, sign, "refreshMixList")) {
            //删除列表数据
            int position = (Integer) event.object;
            try {
                mAdapter.getItems().remove(position);
                mAdapter.notifyItemRemoved(mAdapter.getStart() + position);
                mAdapter.notifyItemRangeChanged(position + mAdapter.getStart(), mAdapter.getItemCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (EventUtil.isEvent(event, "sign", Constants.RefreshData) && getUserVisibleHint()) {
            smartRecycleViewLayout.getRecyclerView().smoothScrollToPosition(0);
            smartRecycleViewLayout.autoRefresh();
        }

    }

    /**
     * Splits mxu_param on "&" and returns the first piece containing "column_id=" with that text
     * removed; e.g. "a=1&column_id=12" gives "12". Returns null when mxu_param is empty or has no
     * such piece.
     */
    private String getColumnId() {
        if (TextUtils.isEmpty(mxu_param)) return null;
        String[] params = mxu_param.split("&");
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                if (params[i].contains("column_id=")) {
                    return "" + params[i].replace("column_id=", "");
                }
            }
        }
        return null;
    }

    /**
     * Back is allowed unless the header is a slider showing a page other than its first.
     */
    public boolean canGoBack() {

        View mHeaderView = smartRecycleViewLayout.getHeaderView();
        if (mHeaderView == null || mHeaderView instanceof SliderImageViewBase == false) {
            return true;
        }

        SliderImageViewBase slideImgView = (SliderImageViewBase) mHeaderView;
        int pos = slideImgView.getCurrentPos();

        if (pos == 0)
            return true;

        return false;
    }

    @Override
    public void goBack() {

    }

    private void loadSubTag() {
        // With no second-column params, fid and name come from the column; otherwise the params
        // are appended, with "&" unless the URL ends in "?".
        StringBuilder url = new StringBuilder(ConfigureUtils.getUrl(api_data, "column_url", null));
        if (TextUtils.isEmpty(secondColumnParams)) {
            if (!TextUtils.isEmpty(column_id)) {
                url.append("&fid=").append(column_id);
            }
            if (!TextUtils.isEmpty(column_name)) {
                url.append("&name=").append(column_name);
            }
        } else {
            url.append((url.toString().endsWith("?") ? "" : "&") + secondColumnParams);
        }

        DataRequestUtil.getInstance(mContext).request(url.toString(), new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String info) {
                // Tags become TabData entries for the tag bar; no tags or a failed request loads
                // the plain list with a refresh instead.
                ArrayList<TagBean> tagBeans = JsonUtil.getTagBeanList(info);

                if (tagBeans == null || tagBeans.size() == 0) {
                    onLoadMore(smartRecycleViewLayout, true);
                    return;
                }
                ArrayList<TabData> tabDatas = new ArrayList<>();
                for (int i = 0; i < tagBeans.size(); i++) {
                    tabDatas.add(new TabData(tagBeans.get(i).getName(), tagBeans.get(i)));
                }
                smartRecycleViewLayout.setSubTagDatas(tabDatas);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                onLoadMore(smartRecycleViewLayout, true);
            }
        });
    }

    /**
     * Search header view; its height is kept in topSearchHeight so a refresh can scroll it out of
     * view.
     */
    private View topSearchView;

    /**
     * Each map pairs this list layout with its hint TextView; refreshSearchHintText looks the view
     * up by the layout.
     */
    private List<Map<SmartRecyclerListener, TextView>> searchList = new ArrayList<Map<SmartRecyclerListener, TextView>>();
    private int topSearchHeight;

    /**
     * searchType "1" builds a 48 dp header with a hint text and an optional edit button, and
     * registers the hint for updates. Any other type builds a 55 dp header that shows the date and
     * weekday. A tap on either opens the search module.
     */
    private void addNewsSearchLayout() {

        if ("1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/searchType", "0"))) {
            topSearchHeight = SizeUtils.dp2px(48);
            topSearchView = LayoutInflater.from(mContext).inflate(R.layout.mix1_extra_search_header2, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topSearchHeight);
            topSearchView.setLayoutParams(params);
            TextView search_text_view = (TextView) topSearchView.findViewById(R.id.mix1_search_text);
            Map<SmartRecyclerListener, TextView> listTextView = new HashMap<>();
            listTextView.put(smartRecycleViewLayout, search_text_view);
            searchList.add(listTextView);
            RelativeLayout layout_content = (RelativeLayout) topSearchView.findViewById(R.id.search_content_ll);
            RelativeLayout layout_edit = (RelativeLayout) topSearchView.findViewById(R.id.search_left_btn);
            layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    String params = Go2Util.join(searchSign, "", null);
                    Go2Util.goTo(mContext, params, null, null, null);
                }
            });
            // While the view is being built the adapter is usually empty, so refreshSearchHintText
            // fills the hint later.
            if (mAdapter != null && mAdapter.getAdapterItemCount() > 0) {
                String hint = mAdapter.getItem(0).getTitle();
                search_text_view.setText(hint);
            }
            // Both branches show the header; isShowEdit only decides whether the edit button is
            // visible.
            if (ConfigureUtils.getMultiValue(module_data, "attrs/isShowEdit", "0").equals("1")) {
                topSearchView.setVisibility(View.VISIBLE);
                layout_edit.setVisibility(View.VISIBLE);
            } else {
                topSearchView.setVisibility(View.VISIBLE);
                layout_edit.setVisibility(View.GONE);
            }
            smartRecycleViewLayout.setSearchView(topSearchView);

            layout_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // The edit button opens the contribute edit screen of the module named by
                    // editJumpModuleSign, "contribute" by default.
                    String editSign = ConfigureUtils.getMultiValue(module_data, "attrs/editJumpModuleSign", "contribute");
                    Bundle bundle = new Bundle();
                    bundle.putString("sign", editSign);
                    Go2Util.startDetailActivity(mContext, editSign, "ModContributeStyle6Edit", null, bundle);
                }
            });
        } else {
            topSearchHeight = SizeUtils.dp2px(55);
            topSearchView = LayoutInflater.from(mContext).inflate(R.layout.mix1_extra_search_header, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topSearchHeight);
            topSearchView.setLayoutParams(params);
            TextView time_text = (TextView) topSearchView.findViewById(R.id.time_text);
            LinearLayout layout_content = (LinearLayout) topSearchView.findViewById(R.id.search_content_ll);
            // The date is shown as "MM月dd日" followed by the weekday.
            Util.setText(time_text, DataConvertUtil.timestampToString(System.currentTimeMillis(), "MM月dd日") + " " + DataConvertUtil.getNowWeek());
            smartRecycleViewLayout.setSearchView(topSearchView);
            layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    String params = Go2Util.join(searchSign, "", null);
                    Go2Util.goTo(mContext, params, null, null, null);
                }
            });
        }

    }


    private boolean isDspJiFen;//dsp 是否计分

    /**
     * Favorites a list item from the share panel. share_is_favor gives the current state, so the
     * handler decides whether to add or remove. The local path needs a title and reports failure
     * without one; the network path builds a FavorBean and gets separate add and remove listeners.
     */
    protected void onStoreAction(Bundle bundle) {
        String mFavParams = bundle.getString("id", "");
        String module_Id = bundle.getString("module_id", "");
        String mFavTitle = bundle.getString("title", "");
        String mPic1 = bundle.getString("pic1", "");
        String comment_count = bundle.getString("comment_count", "");
        isFavor = bundle.getBoolean("share_is_favor");

        if (Util.isEmpty(isCloudCollection) || !isCloudCollection.equals("1")) {
            Map<String, String> favor_params = new HashMap<String, String>();
            favor_params.put("id", mFavParams);
            favor_params.put("module_id", module_Id);
            if (!TextUtils.isEmpty(mFavTitle)) {
                favor_params.put("title", mFavTitle);
                favor_params.put("pic1", mPic1);
                favor_params.put("comment_count", TextUtils.isEmpty(comment_count) ? "0" : comment_count);
                FavoriteUtil.handlerFavor(isFavor, fdb, favor_params, new FavoriteUtil.HandleFavor() {
                    @Override
                    public void removeFavorite() {
                        isFavor = false;
                        CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                    }

                    @Override
                    public void addFavorite() {
                        ThirdStatisticsUtil.onEventMAgent(mContext, "shoucang", sign);
                        isFavor = true;
                        CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                    }

                });
            } else {
                CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
            }
        } else {
            String url = bundle.getString("content_url", "");
            FavorBean bean = new FavorBean();
            // The module id serves as app, module and module unique id, and the title doubles as
            // the brief.
            bean.setApp_uniqueid(module_Id);
            bean.setMod_uniqueid(module_Id);
            bean.setContent_id(mFavParams);
            bean.setTitle(mFavTitle);
            IndexPicBean indexPicBean = new IndexPicBean();
            indexPicBean.setUrl(mPic1);
            bean.setIndexpic(indexPicBean);
            bean.setModule_id(module_Id);
            bean.setContent_url(url);
            bean.setBrief(mFavTitle);
            // The first listener handles the add result and the second the remove result; each
            // sets isFavor and shows the matching toast.
            FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, bean, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String rst) {
                    ThirdStatisticsUtil.onEventMAgent(mContext, "shoucang", sign);
                    isFavor = true;
                    CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                }
            }, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String rst) {
                    isFavor = false;
                    CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
                }
            });
        }
    }

}
