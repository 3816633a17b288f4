/*
 * Shows one channel of a mixed news feed in a pull-to-refresh list, with an optional header,
 * floating title strip, back-to-top button, inline video player and a subscription block.
 * getContentView reads the configuration and the fragment arguments, then wires two adapters and a
 * scroll listener to the list. It then either loads second-level tags or starts a refresh.
 * onLoadMore builds the request parameters and URL, shows any cached copy, and on a refresh
 * fetches ad entries before the list. loadDataFromNet then merges header items, subscription
 * entries and list items into the adapter. That merge keeps shared state in step: itemList,
 * currentList, topList, startPosition/endPosition and the paging offsets. Event-bus callbacks,
 * lifecycle calls and visibility changes update subscription flags, the chosen city, the
 * read-aloud state, the video player and exposure reporting.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.adapter.ModMixListStyle12Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.Mix12SubscribeListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constant.IOnTouchListener;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.ui.ModMixListStyle12BaseUI;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMix12NewsListBDReadUtil;
import com.zenbefen.android.factory.util.ModMixListStyle12Helper;
import com.zenbefen.android.factory.util.ModMixListStyle12JsonUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.CustomAdUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Mix12Variable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MixTitleHScrollView;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerChildAttachedListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.xrefreshview.XRefreshRecycleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModMixListStyle12SubFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private static final String TAG = "ModMixListStyle12SubFragment";
    /**
     * When true, cityName always follows Variable.LOCATION_CITY_NAME, and city names carried by
     * events are ignored.
     */
    private boolean isShowLocationWeather = false;
    /**
     * Offset sent on a pull refresh for data_mode 2/3 lists. It is taken from the first item of
     * each refreshed batch and reset to "0" when the city changes.
     */
    private String refreshOffset = "0";
    /**
     * Offset sent on load-more for data_mode 2/3 lists, taken from the first item of each
     * load-more batch.
     */
    private String loadmoreOffset = "0";
    /**
     * Number of subscription entries added as extra data by the last refresh. It is subtracted
     * from the item count when deriving the load-more offset, and reset to 0 at the start of every
     * loadDataFromNet.
     */
    private int subscribeAddCount = 0;
    /**
     * Read from the global config; enables the city-selection logic in onLoadMore and the
     * "refresh_location_and_data" event.
     */
    private boolean columnCityMode = false;
    /**
     * 列表播放器
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * Supplied by the current player and fed every scroll state change and scroll delta of the
     * list.
     */
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private RecyclerHeaderMoveListener headerMoveListener;
    private ListVideoBean listVideoBean;
    private ModMixListStyle12Adapter mAdapter;

    private String channelTag;
    private String cityName;
    private CCRecyclerViewLayout mRecyclerView;
    private ImageView mLogoIv;
    private RelativeLayout mLogoLayout;
    private MixTitleHScrollView mixTitleHScrollView;
    private ImageView scrollToTopBtn;
    /**
     * Running sum of every vertical scroll delta. It serves as the scroll distance for the logo
     * animation and for the title-strip threshold.
     */
    private int currentY;
    private String columnId;
    private String column_name;
    private boolean showBackTop = false;
    /**
     * Id of the first item of the latest refresh for non data_mode 2/3 lists, sent as since_id on
     * later requests.
     */
    private String lastLoadId;
    /**
     * Items parsed from the most recent list response (or from the cached copy).
     */
    private ArrayList<Mix12Bean> currentList;
    /**
     * All list items loaded so far, in display order, excluding adapter extra data. It is cleared
     * before a refresh result is applied unless data_mode is 2/3.
     */
    private ArrayList<Mix12Bean> itemList;
    /**
     * Index in itemList where a refreshed data_mode 2/3 batch is inserted; after a refresh with
     * header items it equals the number of header items.
     */
    private int startPosition;
    /**
     * Set to startPosition after each valid response and passed with it to appendPreData on the
     * next data_mode 2/3 refresh.
     */
    private int endPosition;
    /**
     * Configured slot of the subscription block (default 5); changeItemSubscribeViewState expects
     * the block at adapter item subscribeStartPosition + 1.
     */
    private int subscribeStartPosition;
    private ArrayList<Mix12Bean> topList;
    private ModMix12NewsListBDReadUtil mNewsListBDReadUtil;
    /**
     * Value returned by ModMixListStyle12JsonUtil.getLoadedId after each parse and handed back to
     * the next parse. It is cleared on refresh and on an invalid response.
     */
    private String loadedId = "";
    /**
     * Set true only by a valid ad_news response. It makes getContentView skip initData and makes a
     * later visibility change re-apply subscription and city state.
     */
    private boolean dataInView = false;
    private String containerSign;
    /**
     * True when data_mode is 2 or 3. It switches paging to server offsets and makes refreshes
     * insert new items instead of replacing the list.
     */
    private boolean isNetEasyData;
    private String mxu_params;
    /**
     * True while the list shows the cached copy. The next valid network response then clears the
     * adapter first and resets this flag to false.
     */
    private boolean isDBData;
    private String data_mode;
    /**
     * Set when the city changes, so the next refreshed batch clears the adapter before it is
     * appended.
     */
    private boolean cityChanged;
    /**
     * FrameLayout created once in onCreateView and later handed to the video player in setParams.
     */
    private ViewGroup parent;
    /**
     * Last Variable.Mix12SubscribeRefreshTime already applied to the items; refreshAllData does
     * nothing while the two match.
     */
    private long lastLoadTimestamp;
    private Map<String, String> listStyleData;
    private ModMixListStyle12Helper mixHelper;
    /**
     * City picked for the local column; null means fall back to the located city or the column
     * name.
     */
    private LocationCityBean selectedColumnCity;
    /**
     * Second adapter set as the list's background adapter. On every refresh it is cleared and
     * refilled with the main adapter's current items.
     */
    private ModMixListStyle12Adapter mBgAdapter;
    /**
     * Second-level tags are used only when both the module config and the fragment arguments ask
     * for them.
     */
    private boolean haveSecondColumn = false;
    private String secondColumnParams;


    /**
     * Logo width and height, 60 dp converted to pixels.
     */
    private static final int LOGO_SIZE = SizeUtils.dp2px(60);

    /**
     * Scroll distance over which the logo animation runs to completion, 300 dp in pixels.
     */
    private static final int LOGO_DISTANCE = SizeUtils.dp2px(300);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; onEventMainThread gets events only between the two.
        EventUtil.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // parent is null only on the first call, so the wrapper, the title strip and the
        // back-to-top button are built once and layout_4 is reused on later calls.
        if (parent == null) {
            parent = new FrameLayout(mContext);
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.setLayoutParams(layoutParams);
            layout_4.addView(parent);
            layout_4.setBackgroundColor(0xffffffff);
            initScrollToTopBtn();
            initMixTitleHScrollView();
            setBottomMargin(layout_4);
        }
        // A view can have only one parent, so layout_4 is detached from its previous container
        // before being returned again; adding it while still attached throws
        // IllegalStateException.
        ViewGroup viewGroup = (ViewGroup) layout_4.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(layout_4);
        }
        return layout_4;
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        mRecyclerView = new CCRecyclerViewLayout(mContext);
        // The recycler itself is transparent so the configured listBackground of the wrapper shows
        // through.
        mRecyclerView.getRecyclerview().setBackgroundColor(0);
        mRecyclerView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // Stored in a shared static as the raw string, default "2", for other code to read.
        Mix12Variable.headlineCount = ConfigureUtils.getMultiValue(module_data, "attrs/headlineCount", "2");
        //背景读报的实例化
        mNewsListBDReadUtil = new ModMix12NewsListBDReadUtil(mContext);
        // The read-aloud settings come from the global config, not from this module's data.
        int readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0"));
        boolean isOnlyReadContent = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isOnlyReadContent", "0"));
        mNewsListBDReadUtil.initReadNewsService(sign, readNewsStyle, isOnlyReadContent);
        // getParams must run before initView and the hideNavigation check, because both use the
        // argument values it stores.
        getParams();
        initView();
        showBackTop = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showBackTop", "0"));
        setListener();
        // In this case the list is wrapped with the animated logo. This path returns before
        // initData, so no load is started here.
        if (mxu_params != null && mxu_params.contains("头条") &&
                mxu_params.contains("hideNavigation=1")) {
            return createLogoView();
        }
        // A previous valid ad_news response means data is already in the list, so the initial load
        // is skipped.
        if (!dataInView) {
            initData();
        }
        return mRecyclerView;

    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // columnCityMode comes from the global config; the other three values come from this
        // module's data.
        columnCityMode = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/columnCityModel", "0"), false);
        isShowLocationWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowLocationWeather", "0"));
        subscribeStartPosition = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/mix12SubscribeListPosition", "5"));
        // Style map handed to both adapters in initView; an unset attribute yields the empty
        // string as input.
        listStyleData = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
    }

    @Override
    protected void destoryRequest() {
    }


    /**
     * Fetches two ads from the "adc" URL: kind 2 shown as a popup and kind 3 as a floating 76x70
     * dp image in the list's bottom-right corner. Nothing is fetched unless openWindowAD is set.
     */
    private void loadAdData2View() {
        boolean openWindowAD = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openWindowAD", ""));
        if (!openWindowAD) {
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "adc");
        CustomAdUtil.getAdBean(url, 2, new DoNextListener() {
            @Override
            public void doNext(Object objBean) {
                final CustomAdBean bean = (CustomAdBean) objBean;
                String adStyle = ConfigureUtils.getMultiValue(module_data, "attrs/adPopupStyle", "1");
                CustomAdUtil.showPopupAd(mActivity, adStyle, bean.getAd_material(), bean.getAd_outlink(),
                        new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                // Each tap on the popup ad sends an ad action report with the ad's
                                // title and link.
                                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAdActionParams(mContext, "广告", bean.getAd_title(), bean.getAd_outlink()));
                            }
                        });
            }
        });
        CustomAdUtil.getAdBean(url, 3, new DoNextListener() {
            @Override
            public void doNext(Object objBean) {
                final CustomAdBean bean = (CustomAdBean) objBean;
                final ImageView img = new ImageView(mContext);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(76), SizeUtils.dp2px(70));
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
                img.setLayoutParams(params);
                mRecyclerView.addView(img);
                ImageLoaderUtil.loadingImg(mContext, bean.getAd_material(), img, R.drawable.transparent_pic, SizeUtils.dp2px(76), SizeUtils.dp2px(70));
                // The floating image is hidden when the ad has no material, although it is still
                // added to the list.
                img.setVisibility(TextUtils.isEmpty(bean.getAd_material()) ? View.GONE : View.VISIBLE);
                img.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // A tap acts only when the ad has an outlink: it opens the link, removes
                        // the floating image so it is gone after one use, and reports the action.
                        if (!Util.isEmpty(bean.getAd_outlink())) {
                            Go2Util.goTo(mContext, null, bean.getAd_outlink(), "", null);
                            mRecyclerView.removeView(img);
                            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAdActionParams(mContext, "广告", bean.getAd_title(), bean.getAd_outlink()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Both adapters get the same sign and style map; the helper is created with the city name as
     * it is at this moment.
     */
    private void initView() {
        itemList = new ArrayList<>();
        // Hands this fragment, as its RecyclerDataLoadListener, to the list layout.
        mRecyclerView.setListLoadCall(this);
        cityName = Variable.LOCATION_CITY_NAME;
        mixHelper = new ModMixListStyle12Helper(mContext, cityName, module_data, api_data, mRecyclerView);
        mAdapter = new ModMixListStyle12Adapter(mContext);
        mBgAdapter = new ModMixListStyle12Adapter(mContext);
        mAdapter.setParams(sign);
        mAdapter.setListStyleData(listStyleData);
        mBgAdapter.setParams(sign);
        mBgAdapter.setListStyleData(listStyleData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setBgAdapter(mBgAdapter);
        mAdapter.setVideoPlayListener(imgListener);
        // Tapping the "refresh" marker clears the flag on every loaded item, jumps to the top
        // and starts a pull refresh.
        mAdapter.setRefreshListener(new DoNextListener() {
            @Override
            public void doNext() {
                // Flags are cleared on itemList only; adapter extra data keeps its own flag.
                for (Mix12Bean item : itemList) {
                    item.setNeedRefresh(false);
                }
                if (columnScrollChangedListener != null)
                    columnScrollChangedListener.setScrollY(0);
                // Assumes the list uses a LinearLayoutManager; scrolling to offset 0 puts item 0
                // flush with the top before the refresh animation starts.
                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getRecyclerview().getLayoutManager();
                manager.scrollToPositionWithOffset(0, 0);
                mRecyclerView.startRefreshWithAnim();
            }
        });
        mAdapter.setOnAnimationStartListener(new ModMixListStyle12Adapter.OnAnimationStartListener() {
            @Override
            public void onAnimationStart() {
                // The refreshing list starts fully transparent and fades back to opaque over 350
                // ms.
                mRecyclerView.getxRefreshRecycleView().setAlpha(0f);
                mRecyclerView.getxRefreshRecycleView().animate().alpha(1f).setDuration(350).start();
            }
        });
        mRecyclerView.setChildAttachedListener(new RecyclerChildAttachedListener() {
            @Override
            public void onChildAttachedToWindow(int position) {
                // Positions outside the adapter's item count are ignored. The rest are shifted by
                // getStart() to index the bean list; for example, with getStart() 1, position 3
                // reads bean 2.
                if (position < 0 ||
                        position >= mAdapter.getAdapterItemCount()) return;
                Mix12Bean info = mAdapter.getItemBean(position - mAdapter.getStart());
                if (info != null && !TextUtils.isEmpty(info.getChannelTag())) {
                    // Only feed items that carry a channelTag are timed for exposure; the start
                    // time is refreshed on every attach.
                    info.setExplosureTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onChildDetachedFromWindow(int position) {
                if (position < 0 ||
                        position >= mAdapter.getAdapterItemCount()) return;
                Mix12Bean info = mAdapter.getItemBean(position - mAdapter.getStart());
                if (info != null && !TextUtils.isEmpty(info.getChannelTag())) {
                    long duration = System.currentTimeMillis() - info.getExplosureTime();
                    // An item is reported once, and only if it stayed attached for at least 500
                    // ms. Attached at 1000 ms and detached at 1300 ms gives 300 ms, so nothing is
                    // sent and a later appearance can still count.
                    if (!info.isExplosured() && duration >= 500) {
                        HogeNewsFeedUtil.trackNewsExposure(info.getId(), info.getChannelTag(), info.getInfoType());
                        info.setExplosured(true);
                    }
                }
            }
        });
    }

    /**
     * Reads the channel settings from the fragment arguments; without arguments every value stays
     * at its default.
     */
    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelTag = bundle.getString("channelTag");
            columnId = bundle.getString("column_id");
            column_name = bundle.getString("column_name");
            data_mode = bundle.getString("data_mode");
            mxu_params = bundle.getString("mxu_params");
            boolean isOpen = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/haveSecondColumn", "0"));
            boolean secondColumn = bundle.getBoolean("SecondColumnParams", false);
            secondColumnParams = bundle.getString("SecondColumnParams");
            // Either explicit second-column parameters or "sub_column=1" in mxu_params turns the
            // argument side on. For example, mxu_params "&sub_column=1" sets secondColumn true
            // even when the boolean argument is absent.
            if (!TextUtils.isEmpty(secondColumnParams) || (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("sub_column=1"))) {
                secondColumn = true;
            }
            haveSecondColumn = isOpen && secondColumn;
            // An explicit data_mode argument takes precedence; mxu_params is searched only when
            // data_mode is empty. For example, data_mode "" with mxu_params "&data_mode=3" gives
            // true.
            if (Util.isEmpty(data_mode) && !TextUtils.isEmpty(mxu_params)) {
                isNetEasyData = (mxu_params.contains("data_mode=2") || mxu_params.contains("data_mode=3"));
            } else {
                isNetEasyData = (TextUtils.equals(data_mode, "2") || TextUtils.equals(data_mode, "3"));
            }
            containerSign = bundle.getString("sign_of_listcontainer");
        }
    }

    /**
     * Order: the popup/floating ads and the user's subscriptions are requested first. Then either
     * the second-level tags are loaded, or a refresh is started directly.
     */
    private void initData() {
        loadAdData2View();
        getMySubscribe();
        if (haveSecondColumn) {
            mRecyclerView.setModule_data(module_data);
            loadSubTag();
        } else {
            mRecyclerView.startRefreshWithAnim();
        }
    }

    /**
     * Builds the tag URL from either the column id and name or the raw second-column parameters.
     * An empty or failed tag response falls back to a direct refresh through onLoadMore.
     */
    private void loadSubTag() {
        StringBuilder sb = new StringBuilder(ConfigureUtils.getUrl(api_data, "column_url", null));
        if (TextUtils.isEmpty(secondColumnParams)) {
            if (!TextUtils.isEmpty(columnId)) {
                sb.append("&fid=").append(columnId);
            }
            if (!TextUtils.isEmpty(column_name)) {
                sb.append("&name=").append(column_name);
            }
        } else {
            // A separator is added unless the base URL already ends with "?"; for example,
            // "...?a=1" plus "x=2" gives "...?a=1&x=2", while "...?" plus "x=2" gives "...?x=2".
            sb.append(sb.toString().endsWith("?") ? "" : "&").append(secondColumnParams);
        }
        DataRequestUtil.getInstance(mContext).request(sb.toString(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                ArrayList<TagBean> tagBeans = JsonUtil.getTagBeanList(jsonStr);
                if (tagBeans == null || tagBeans.size() == 0) {
                    onLoadMore(mRecyclerView, true);
                } else {
                    // Each tag becomes a tab whose label is the tag name and whose payload is the
                    // TagBean read back by getSubTag in onLoadMore.
                    List<TabData> list = new ArrayList<>();
                    for (int i = 0; i < tagBeans.size(); i++) {
                        list.add(new TabData(tagBeans.get(i).getName(), tagBeans.get(i)));
                    }
                    mRecyclerView.setSubTagDatas(list);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                onLoadMore(mRecyclerView, true);
            }
        });
    }

    /**
     * One scroll listener drives all scroll-dependent behaviour: the video player, the column
     * scroll listener, the logo animation, the back-to-top button, the title strip and per-item
     * scroll effects.
     */
    private void setListener() {
        mRecyclerView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                currentY += dy;
                if (columnScrollChangedListener != null) {
                    columnScrollChangedListener.setDy(dy);
                    // When the list cannot scroll further up and the delta is upward, the column
                    // listener is reset to scroll position 0.
                    if (!recyclerView.canScrollVertically(-1)) {
                        if (dy < 0) {
                            columnScrollChangedListener.setScrollY(0);
                        }
                    }
                }
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
                // Any downward scroll turns off the adapter's item animation for the rest of the
                // list's life, until the adapter turns it on again.
                if (dy > 0) {
                    mAdapter.setShowAnimation(false);
                }
                if (mLogoIv != null) {
                    if (currentY > 0) {
                        // 初始默认大小，随着上滑变小，逐渐消失
                        // 位移距离，根据滑动距离做相应的向上位移动画效果
                        int currentDistance = Math.min(currentY, LOGO_DISTANCE);
                        // Alpha is 1 - 2 × progress clamped at 0, so the logo is gone halfway
                        // through LOGO_DISTANCE. For example, at progress 0.5 the alpha is 0, the
                        // scale is 0.5 and the logo has moved up 1.2 × 150 dp.
                        float progress = currentDistance / (float) LOGO_DISTANCE;
                        mLogoIv.setAlpha(Math.max(0.0f, 2 * (1 - progress) - 1));
                        mLogoIv.setTranslationY(-currentDistance * 1.2f);
                        mLogoIv.setScaleX(Math.max(0.5f, 1 - progress));
                        mLogoIv.setScaleY(Math.max(0.5f, 1 - progress));
                    } else {
                        mLogoIv.setAlpha(1.0f);
                        mLogoIv.setTranslationY(0f);
                        mLogoIv.setScaleX(1.0f);
                        mLogoIv.setScaleY(1.0f);
                    }
                }

                // scrollToTopBtnEnable returns true at the very top, which hides the button.
                resetTopBtn(scrollToTopBtnEnable(recyclerView));
                // The floating title strip appears only after the list has scrolled past the
                // header height and the 1 px that the helper scrolls, at most once, after
                // setting the header.
                resetMixTitleHScrollView(mixTitleHScrollViewEnable(currentY));
                itemScrollAction(dx, dy);
            }
        });
    }

    /**
     * Caches the view holders of fully visible rows in scrollViews and forwards each scroll delta
     * to every cached holder. Holders that left the visible range get that delta once more and are
     * then evicted.
     */
    private void itemScrollAction(int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getRecyclerview().getLayoutManager();
        if (layoutManager != null) {
            int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible, so
            // it is clamped to 0. If the last position is also -1, nothing is added and every
            // cached holder is evicted.
            if (firstPosition < 0) {
                firstPosition = 0;
            }
            if (firstPosition <= lastPosition) {
                for (int i = firstPosition; i < lastPosition + 1; i++) {
                    if (!scrollViews.containsKey(i)) {
                        // Assumes every holder in this list is a ModMixListStyle12BaseUI; null is
                        // returned for positions with no bound holder.
                        ModMixListStyle12BaseUI ui = (ModMixListStyle12BaseUI) mRecyclerView.getRecyclerview().findViewHolderForAdapterPosition(i);
                        if (ui != null) {
                            scrollViews.put(i, ui);
                        }
                    }
                }
            }
            if (scrollViews != null && scrollViews.size() > 0) {
                Set<Integer> set = scrollViews.keySet();
                Iterator<Integer> iterator = set.iterator();
                while (iterator.hasNext()) {
                    int position = iterator.next();
                    ModMixListStyle12BaseUI ui = scrollViews.get(position);
                    if (ui != null) {
                        ui.onListScrolled(dx, dy);
                    }
                    if (position < firstPosition || position > lastPosition) {
                        iterator.remove();
                        scrollViews.remove(position);
                    }
                }
            }
        }
    }


    /**
     * Bottom padding keeps the list clear of the bottom menu; the height comes from the arguments,
     * or from the global config when that is 0 and the module is not a "more" module.
     */
    private void setBottomMargin(View view) {
        if (view == null) {
            return;
        }
        int menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0);
            // menuActualHeight overrides menuHeight when present; for example, menuHeight 49 and
            // menuActualHeight 56 gives 56 before dip conversion.
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", menuHeight);
        }
        view.setPadding(0, 0, 0, Util.toDip(menuHeight));
    }

    /**
     * The floating title strip starts hidden and is pinned to the top of layout_4 above the list;
     * scrolling toggles it.
     */
    private void initMixTitleHScrollView() {
        mixTitleHScrollView = MixTitleHScrollView.getInstance(mContext);
        mixTitleHScrollView.setModule_data(module_data);
        Util.setVisibility(mixTitleHScrollView, View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout_4.addView(mixTitleHScrollView, layoutParams);
    }

    /**
     * A response that fails to parse hands null to the strip rather than leaving the previous roll
     * news untouched by this call.
     */
    private void showRollNews(String response) {
        ArrayList<NewsBean> newsBeans;
        try {
            newsBeans = NewsJsonUtil.getNewsBeanOfCycle(new JSONObject(response));
        } catch (Exception e) {
            newsBeans = null;
            e.printStackTrace();
        }
        mixTitleHScrollView.showRollNews(newsBeans);
    }


    private void resetMixTitleHScrollView(boolean flag) {
        if (flag) {
            mixTitleHScrollView.setVisibility(View.VISIBLE);
        } else {
            mixTitleHScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * For example, with a header height of 400 the strip shows once currentY reaches 402.
     */
    private boolean mixTitleHScrollViewEnable(int currentY) {
        return currentY > mixHelper.getHeaderHeight() + 1;
    }

    /**
     * 40 dp button in the bottom-right corner with 12 dp margins; it starts hidden and a tap
     * smooth-scrolls to item 0.
     */
    private void initScrollToTopBtn() {
        scrollToTopBtn = new ImageView(mContext);
        Util.setVisibility(scrollToTopBtn, View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        layoutParams.rightMargin = Util.dip2px(12);
        layoutParams.bottomMargin = Util.dip2px(12);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(mContext, scrollToTopBtn, R.drawable.mix12_back_top);
        layout_4.addView(scrollToTopBtn, layoutParams);
        scrollToTopBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                mRecyclerView.getRecyclerview().smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Only acts when showBackTop is configured; otherwise the button keeps the GONE state set in
     * initScrollToTopBtn.
     */
    private void resetTopBtn(boolean flag) {
        if (showBackTop) {
            if (flag) {
                scrollToTopBtn.setVisibility(View.GONE);
            } else {
                scrollToTopBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only when item 0 is the first visible row and its top edge is exactly 0. An empty list
     * or a non-linear layout manager gives false, and scrolling item 0 up by 1 px gives false too.
     */
    private boolean scrollToTopBtnEnable(RecyclerView recyclerView) {
        boolean flag = false;
        if (recyclerView != null && recyclerView.getChildCount() > 0 && (recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstNo = llManager.findFirstVisibleItemPosition();
            boolean firstFlag = firstNo == 0;
            View topView = recyclerView.getChildAt(0);
            boolean tFlag = topView.getTop() == 0;
            if (firstFlag && tFlag) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Wraps the list in a full-size layout with the logo centered on top. Its top margin is the
     * helper's slide height minus 1.5 logo sizes, for example 600 - 1.5 × 180 = 330 px.
     */
    private View createLogoView() {
        mLogoLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLogoLayout.setLayoutParams(params);
        mLogoIv = new ImageView(mContext);
        ThemeUtil.setImageResource(mLogoIv, R.drawable.mix12_logo);
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(LOGO_SIZE, LOGO_SIZE);
        logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoLayoutParams.topMargin = (int) (mixHelper.getSlideHeight() - LOGO_SIZE * 1.5f);
        mLogoLayout.addView(mRecyclerView, params);
        mLogoLayout.addView(mLogoIv, logoLayoutParams);
        return mLogoLayout;
    }

    /**
     * Becoming visible re-applies subscription and city state, but only once data is in view.
     * Becoming hidden passes 1, a value different from View.VISIBLE, stops the player and reports
     * exposure for the rows still on screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setOnWindowVisibilityChangedListener(View.VISIBLE);
            if (dataInView) {
                refreshAllData();
                refreshLocalDataList();
            }
        } else {
            setOnWindowVisibilityChangedListener(1);
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
            calExplosure();
        }
    }

    /**
     * Re-applies global subscription state on every resume, because it may have changed while
     * another screen was shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
        refreshAllData();
        refreshLocalDataList();
        setOnWindowVisibilityChangedListener(View.VISIBLE);
        changeItemSubscribeViewState();
    }

    /**
     * Expects the subscription block at adapter item subscribeStartPosition + 1; with the default
     * 5 that is index 6, so at least 7 items are needed. Each entry's follow flag is set from
     * SubscribeActionUtil.subscribeMap, and a missing entry counts as "0".
     */
    private void changeItemSubscribeViewState() {
        try {
            if (mAdapter != null && mAdapter.getItems() != null && mAdapter.getItems().size() > subscribeStartPosition + 1) {
                Mix12Bean subscribePojo = (Mix12Bean) mAdapter.getItems().get(subscribeStartPosition + 1);
                ArrayList<Mix12SubscribeListBean> sub_beans = subscribePojo.getSubscribeBeans();
                if (sub_beans != null) {
                    for (int i = 0; i < sub_beans.size(); i++) {
                        Mix12SubscribeListBean bean = sub_beans.get(i);
                        if (!TextUtils.isEmpty(bean.getSite_id())) {
                            Boolean subscribe = SubscribeActionUtil.subscribeMap.get(bean.getSite_id());
                            bean.setIs_follow(subscribe != null && subscribe.booleanValue() ? "1" : "0");
                        }
                    }
                    subscribePojo.setSubscribeBeans(sub_beans);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the work while the global refresh time is unchanged. The time is recorded before the
     * loop, so a failure part-way is not retried until the time changes again.
     */
    private void refreshAllData() {
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            if (mAdapter != null && mAdapter.getItems() != null) {
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int size = mAdapter.getItems().size();
                for (int i = 0; i < size; i++) {
                    Mix12Bean bean = (Mix12Bean) mAdapter.getItems().get(i);
                    if (!TextUtils.isEmpty(bean.getSubscribe_id())) {
                        Boolean subscribe = SubscribeActionUtil.subscribeMap.get(bean.getSubscribe_id());
                        // Items whose id is absent from the subscription map are marked "0".
                        bean.setIsSubscribe(subscribe != null && subscribe.booleanValue() ? "1" : "0");
                    }
                }
                // The "notifyChange" payload asks for a partial rebind of all rows instead of a
                // full rebind.
                mAdapter.notifyItemRangeChanged(0, mAdapter.getAdapterItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only local columns react, and only while the global Mix12NeedRefreshCityDataList flag is
     * set; onLoadMore clears that flag, so one change triggers one refresh.
     */
    private void refreshLocalDataList() {
        if (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("localColumn=1")) {
            if (!Variable.Mix12NeedRefreshCityDataList) return;
            if (isShowLocationWeather) {
                cityName = Variable.LOCATION_CITY_NAME;
            }
            refreshOffset = "0";
            cityChanged = true;
            mRecyclerView.getxRefreshRecycleView().getRecyclerview().scrollToPosition(0);
            mRecyclerView.startRefreshWithAnim();
        }
    }

    /**
     * In portrait the player is destroyed. In landscape it is only paused, so playback can
     * continue from onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            int orientation = mContext.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onPause();
                }
            }
        } catch (Exception e) {
        }
        // Same hidden-state handling as setUserVisibleHint(false), minus the player call already
        // made above.
        setOnWindowVisibilityChangedListener(1);
        calExplosure();
    }

    private void setOnWindowVisibilityChangedListener(int visibility) {
        if (mAdapter != null && mAdapter.getOnWindowVisibilityChangedListener() != null) {
            mAdapter.getOnWindowVisibilityChangedListener().setOnWindowVisibilityChangedListener(visibility);
        }
        if (mixHelper != null) {
            mixHelper.setOnWindowVisibilityChangedListener(visibility);
        }
    }

    /**
     * 本地DB数据加载
     */
    private void loadDataFromDB(String url) {
        // The cache is keyed by the full request URL that loadDataFromNet saved. On a hit the
        // cached items are shown at once, and isDBData makes the next network result replace them.
        DBListBean dbBean = Util.find(fdb, DBListBean.class, url);
        if (dbBean != null) {
            isDBData = true;
            currentList = ModMixListStyle12JsonUtil.getMix12List(dbBean.getData(), "");
            topList = mixHelperAdapterHeader(dbBean.getData(), false);
            // Extra data positions are shifted by the cached header size before the items are
            // appended.
            calculateExtraDataPos();
            mAdapter.appendData(currentList);
            mRecyclerView.showSuccess();
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener listView, final boolean refresh) {
        // A local column consumes the global city-refresh flag on every load, so
        // refreshLocalDataList will not fire again until it is set elsewhere.
        if (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("localColumn=1")) {
            Variable.Mix12NeedRefreshCityDataList = false;
        }
        mAdapter.setShowAnimation(false);
        // The "refresh here" marker on the last item of the previous batch is cleared before
        // loading more.
        if (mAdapter.getAdapterItemCount() > 0 && currentList.size() > 0) {
            currentList.get(currentList.size() - 1).setNeedRefresh(false);
        }
        // A refresh resets the parser's offset. It pads the background list by the tip height plus
        // header height, and refills the background adapter with the current items.
        if (refresh) {
            ModMixListStyle12JsonUtil.resetLoadOffset();
            mRecyclerView.getRecycleViewBg().setPadding(0, CCRecyclerViewLayout.TIP_HEIGHT + mixHelper.getHeaderHeight(), 0, 0);
            mBgAdapter.clearData();
            calculateExtraDataPos();
            mBgAdapter.appendData(mAdapter.getItems());
        }

        final Map<String, String> map = new HashMap<>();
        String group = "1";
        if (isNetEasyData) {
            if (refresh) {
                // Server offsets are used only when items are already loaded; an empty itemList
                // sends "0".
                map.put("offset", itemList != null && itemList.size() > 0 ? refreshOffset : "0");
            } else {
                map.put("offset", itemList != null && itemList.size() > 0 ? loadmoreOffset : "0");
            }
            if (!TextUtils.isEmpty(channelTag)) {
                map.put("channelTag", channelTag);
            }
            if (!TextUtils.isEmpty(data_mode)) {
                map.put("data_mode", data_mode);
            }
            map.put("platform", "1");
            map.put("deviceId", HogeNewsFeedUtil.getUniqueIDImp(mContext));
        } else {
            // Non data_mode 2/3 load-more uses the parser's offset when positive, else the number
            // of loaded rows minus header and subscription entries. For example, 30 rows, 3 header
            // items and 1 subscription entry give "26".
            if (!refresh) {
                if (ModMixListStyle12JsonUtil.getLoadOffset() > 0) {
                    map.put("offset", ModMixListStyle12JsonUtil.getLoadOffset() + "");
                } else {
                    map.put("offset", (mAdapter.getAdapterItemCount() - (topList != null && topList.size() > 0 ? topList.size() : 0) - subscribeAddCount) + "");
                }
            }
            // since_id is sent on both refresh and load-more once any refresh has set lastLoadId.
            if (!TextUtils.isEmpty(lastLoadId)) {
                map.put("since_id", lastLoadId);
            }
        }
        // group is "0" for load-more and "2" for a refresh into an empty list with no cached copy;
        // otherwise it is "1".
        if (!refresh) {
            group = "0";
        } else if (mAdapter.getAdapterItemCount() <= 0 && !isDBData) {
            group = "2";
        }
        map.put("group", group);
        if (haveSecondColumn) {
            // The selected tag, when present, replaces columnId and column_name for this and later
            // requests.
            TagBean tagBean = mRecyclerView.getSubTag();
            if (tagBean != null) {
                columnId = tagBean.getId();
                column_name = tagBean.getName();
            }
            if (!TextUtils.isEmpty(column_name)) {
                map.put("column_name", EncodeUtils.urlEncode(column_name));
            }
        }
        if (!TextUtils.isEmpty(columnId)) {
            map.put("column_id", columnId);
        }

        String url = ConfigureUtils.getUrl(api_data, "content_url", map);
        // For local columns in city mode a location_city parameter is appended instead of
        // mxu_params. The chosen city is also broadcast so the column title can follow it.
        if (columnCityMode && !TextUtils.isEmpty(mxu_params) && mxu_params.contains("localColumn=1")) {
            //本地列表城市参数逻辑判断
            if (selectedColumnCity == null) {
                //第一次进入，从sp存储中取值
                String json = SharedPreferenceService.getInstance(mContext).get("sp_key_current_selected_location", "");
                if (!TextUtils.isEmpty(json)) {
                    selectedColumnCity = JSON.parseObject(json, LocationCityBean.class);
                }
            }
            String city;
            // Choice: a picked city unless its id is "-1". Otherwise Variable.MIX8_CITY_NAME when
            // the located city name contains Variable.CITY_NAME, or else the column_name found in
            // mxu_params.
            if (selectedColumnCity != null && !TextUtils.equals(selectedColumnCity.getId(), "-1")) {
                city = selectedColumnCity.getCity();
                url = url + "&location_city=" + city;
            } else if (!TextUtils.isEmpty(Variable.LOCATION_CITY_NAME) && !TextUtils.isEmpty(Variable.CITY_NAME) && Variable.LOCATION_CITY_NAME.contains(Variable.CITY_NAME)) {
                city = Variable.MIX8_CITY_NAME;
                url = url + "&location_city=" + city;
            } else {
                city = getColumnName(mxu_params);
                url = url + "&location_city=" + city;
            }
            EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", city);
        } else if (!haveSecondColumn) {
            url = url + (!TextUtils.isEmpty(mxu_params) ? mxu_params : "");
        }

        // The cached copy is shown only for a refresh into an empty list, before the network
        // request returns.
        if (refresh && mAdapter.getAdapterItemCount() == 0) {
            loadDataFromDB(url);
        }
        // On refresh the old extra data is dropped and the ad_news request runs first. Success and
        // failure both start the list request, so the list always waits for the ad response.
        if (refresh) {
            mAdapter.clearExtraData();
            String colId = "";
            if (!TextUtils.isEmpty(columnId)) {
                colId = "&colid=" + columnId;
            }
            final String adUrl = ConfigureUtils.getUrl(api_data, "ad_news") + colId;
            final String finalUrl = url;
            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(adUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(final String jsonStr) {
                    // The list is requested before the ad data is validated, so an invalid ad
                    // response still loads the list but adds no ads and leaves dataInView
                    // unchanged.
                    loadDataFromNet(finalUrl, true);
                    if (!ValidateHelper.isHogeValidData(mContext, jsonStr, false)) {
                        return;
                    }
                    dataInView = true;
                    ArrayList<Mix12Bean> adData = ModMixListStyle12JsonUtil.getAdBeans(jsonStr);
                    mAdapter.appendExtraData(adData);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    dataInView = false;
                    LogUtil.i(TAG, "ad_news response error");
                    loadDataFromNet(finalUrl, true);
                }
            });
        } else {
            loadDataFromNet(url, false);
        }

        // Half a second after every load request, any inline player is destroyed, so playback does
        // not survive a refresh or load-more.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            }
        }, 500);
    }

    private void loadDataFromNet(final String url, final boolean refresh) {
        // Reset before the request; only a refresh that finds subscription entries sets it again.
        subscribeAddCount = 0;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                // The list is replaced when a cached copy is showing or on a refresh that is not
                // data_mode 2/3. A data_mode 2/3 refresh keeps the old items and inserts the new
                // ones.
                if (isDBData || (refresh && !isNetEasyData)) {
                    mAdapter.clearData();
                    itemList.clear();
                }
                // On invalid data an empty list shows the empty view and the header parsed from
                // the response, while a non-empty list shows a "no more data" toast.
                if (!ValidateHelper.isValidData(mContext, jsonStr, false)) {
                    loadedId = "";
                    if (mAdapter.getAdapterItemCount() == 0) {
                        mRecyclerView.showEmpty();
                        mixHelperAdapterHeader(jsonStr, false);
                    } else {
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                    mRecyclerView.stopRefresh();
                    return;
                }

                if (refresh) {
                    loadedId = "";
                }
                // loadedId from the previous parse is passed in, and the parser's new value is
                // stored right after.
                currentList = ModMixListStyle12JsonUtil.getMix12List(jsonStr, loadedId);//获取最新列表list
                loadedId = ModMixListStyle12JsonUtil.getLoadedId();                    //获取已加载的id
                if (refresh) {
                    if (haveSecondColumn && listVideoPlayer != null) {
                        listVideoPlayer.onDestroy();
                    }
                    mRecyclerView.showRefreshNum(getRefreshNum(jsonStr));
                    showRollNews(jsonStr);
                    // The header is refreshed in place when real (non-cached) rows already exist.
                    topList = mixHelperAdapterHeader(jsonStr, !isDBData && mAdapter.getAdapterItemCount() > 0); // 顶部数据添加
                    // The previous header items are removed from the front of itemList and of the
                    // adapter's top data before the new header size is recorded. For example, a
                    // 2-item header with 10 loaded items removes index 0 twice.
                    if (startPosition > 0) {
                        //聚合头部List内容改变，更新插入位置
                        if (itemList.size() >= startPosition) {
                            for (int i = 0; i < startPosition; i++) {
                                itemList.remove(0);
                                mAdapter.removeTopData(0);
                            }
                        }
                    }
                    // An empty header leaves startPosition at its previous value.
                    if (topList != null && topList.size() > 0) {
                        startPosition = topList.size();
                    }
                    addSubscribeData(jsonStr);
                }
                if (!ListUtils.isEmpty(currentList)) {
                    if (refresh) {
                        // The raw response is cached under the request URL, which loadDataFromDB
                        // reads on the next refresh into an empty list.
                        refreshOffset = currentList.get(0).getOffset();
                        Util.save(fdb, DBListBean.class, jsonStr, url);
                        if (isNetEasyData) {
                            // When real rows already existed, the last new item is flagged
                            // needRefresh. That flag marks where the fresh batch ends, and the
                            // adapter's refresh listener clears it.
                            int dataCount = mAdapter.getAdapterItemCount() - (topList != null ? topList.size() : 0);
                            if (!isDBData && dataCount > 0) {
                                currentList.get(currentList.size() - 1).setNeedRefresh(true);
                            }
                            // Clamped so the insert cannot pass the end; for example,
                            // startPosition 3 with 1 loaded item inserts at 1.
                            if (startPosition > itemList.size()) {
                                startPosition = itemList.size();
                            }
                            itemList.addAll(startPosition, currentList);
                            if (cityChanged) {
                                mAdapter.clearData();
                                cityChanged = false;
                            }
                            // New items are inserted before the existing ones, between
                            // startPosition and the endPosition left by the previous response.
                            mAdapter.appendPreData(startPosition, endPosition, currentList);
                        } else {
                            lastLoadId = currentList.get(0).getId();
                            itemList.addAll(currentList);
                            if (cityChanged) {
                                mAdapter.clearData();
                                cityChanged = false;
                            }
                            calculateExtraDataPos();
                            mAdapter.appendData(currentList);
                        }
                        mRecyclerView.setPullLoadEnable(true);
                    } else {
                        // Load-more appends after the existing rows and takes the next server
                        // offset from the batch's first item.
                        loadmoreOffset = currentList.get(0).getOffset();
                        itemList.addAll(currentList);
                        mAdapter.appendData(currentList);
                        mRecyclerView.setPullLoadEnable(true);
                    }
                } else {
                    if (!refresh) {
                        showToast(ResourceUtils.getString(R.string.no_more_data));
                    }
                }
                // Runs after every valid response: the list is shown, endPosition catches up with
                // startPosition, and cached-data mode ends.
                mRecyclerView.showData(false);
                endPosition = startPosition;
                isDBData = false;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // A failure shows the failure view only when nothing is listed; otherwise it just
                // ends the refresh animation.
                if (mAdapter.getAdapterItemCount() == 0) {
                    mRecyclerView.showFailure();
                } else {
                    mRecyclerView.stopRefresh();
                }
            }
        });
    }


    /**
     * Subscription entries are parsed around subscribeStartPosition and added as adapter extra
     * data; a parse failure adds nothing and leaves subscribeAddCount at 0.
     */
    private void addSubscribeData(String jsonStr) {
        ArrayList<Mix12Bean> subscad;
        try {
            subscad = ModMixListStyle12JsonUtil.getSubscribeList(new JSONObject(jsonStr), subscribeStartPosition, 7);
        } catch (Exception e) {
            e.printStackTrace();
            subscad = null;
        }
        if (!ListUtils.isEmpty(subscad)) {
            subscribeAddCount = subscad.size();
            mAdapter.appendExtraData(subscad);
        }
    }

    /**
     * Shifts every extra item's adPos by the header size so it lands at the same place among list
     * rows. For example, adPos 4 with a 2-item header becomes 6; with no header nothing changes.
     */
    private void calculateExtraDataPos() {
        final ArrayList<Mix12Bean> extraData = mAdapter.getExtraData();
        if (ListUtils.isEmpty(extraData)) return;
        for (Mix12Bean temp : extraData) {
            if (ListUtils.isEmpty(topList)) {
                break;
            }
            temp.setAdPos(temp.getAdPos() + topList.size());
        }
    }

    /**
     * Returns the response's "message" value, shown as the refresh count, or "" when the response
     * is not a JSON object.
     */
    private String getRefreshNum(String jsStr) {
        String refresh;
        try {
            JSONObject js = new JSONObject(jsStr);
            refresh = JsonUtil.parseJsonBykey(js, "message");
        } catch (Exception e) {
            refresh = "";
            e.printStackTrace();
        }
        return refresh;
    }

    /**
     * Builds the header from the response through the helper. Its touch callback lets header views
     * stop the refresh container from intercepting touches; a failed cast is ignored.
     */
    private ArrayList<Mix12Bean> mixHelperAdapterHeader(String s, boolean needRefresh) {
        return mixHelper.adapterHeaderData(s, mxu_params, cityName, needRefresh, new IOnTouchListener() {
            @Override
            public void setDisallowInterceptTouchEvent(boolean disallowIntercept) {
                try {
                    XRefreshRecycleView xRecycleView = (XRefreshRecycleView) mRecyclerView.getRecyclerview().getParent();
                    xRecycleView.disallowInterceptTouchEvent(disallowIntercept);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Player teardown and unregistering the event bus are paired with the setup in the click
        // listener and onCreate.
        super.onDestroy();
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
        EventUtil.getInstance().unregister(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Same orientation rule as onPause: destroyed in portrait, only stopped in landscape.
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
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
     * Starts inline playback for the tapped row. A repeat tap on the video already playing is
     * ignored; otherwise any previous player is torn down and reconfigured for the new video.
     */
    MixList12OnVideoClicker imgListener = new MixList12OnVideoClicker() {
        @Override
        public void onClickEffective(View view, View downView) {
            try {
                if (listVideoBean != null && (downView.getTag() != null) && (downView.getTag() instanceof ListVideoBean) && TextUtils.equals(listVideoBean.getId(), ((ListVideoBean) downView.getTag()).getId()) && listVideoPlayer != null && listVideoPlayer.isPlaying()) {
                    LogUtil.d("列表播放同一个视频");
                    return;
                }
                listVideoBean = (ListVideoBean) downView.getTag();
                if (listVideoBean == null) {
                    return;
                }
                if (listVideoPlayer == null) {
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                } else {
                    listVideoPlayer.onDestroy();
                }
                // Set so "system_exit_action" events posted with this sign reach onEventMainThread
                // and can leave vertical full screen.
                Variable.InterceptSystemBackSign = sign;
                int videoPlayerWidth = view.getMeasuredWidth();
                int videoPlayerHeight = view.getMeasuredHeight();
                // Width is rounded to a multiple of 16 and height is derived from it at 16:9,
                // ignoring the measured height. For example, 1081 gives round(67.56) = 68, so 1088
                // by 612.
                videoPlayerWidth = (int) (Math.round((videoPlayerWidth * 1.0 / 16)) * 16);
                videoPlayerHeight = (int) (Math.round((videoPlayerWidth * 1.0 / 16)) * 9);
                listVideoPlayer.initVideoView(mContext, module_data, videoPlayerWidth, videoPlayerHeight);
                listVideoPlayer.setParams(parent, (LinearLayoutManager) mRecyclerView.getRecyclerview().getLayoutManager());
                listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);
                listVideoPlayer.setFragmentParent(tintManager, layout_4);
                listVideoPlayer.setRefreshIsDestory(true);
                listScrollListener = listVideoPlayer.getScrollListener();
                headerMoveListener = listVideoPlayer.getHeaderMoveListener();
                // The list's header drag is forwarded to the player so it can react while the user
                // pulls to refresh.
                mRecyclerView.getxRefreshRecycleView().setHeaderMoveListener(headerMoveListener);
                // The container's sign, when given, replaces this module's sign for the play info.
                if (Util.isEmpty(containerSign)) {
                    listVideoPlayer.setPlayInfo(listVideoBean, sign);
                } else {
                    listVideoPlayer.setPlayInfo(listVideoBean, containerSign);
                }
                listVideoPlayer.startMoveFloatContainer(view, true);
                Bundle bundle = new Bundle();
                bundle.putString("id", listVideoBean.getId());
                ThirdStatisticsUtil.onListVideoPlayAction(mContext, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        // The list is hidden in landscape, where the player takes the screen, and shown again in
        // portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(mRecyclerView, View.VISIBLE);
        } else {
            Util.setVisibility(mRecyclerView, View.GONE);
        }
    }

    /**
     * Adapter position to view holder for rows that receive scroll deltas; itemScrollAction adds
     * and evicts entries.
     */
    private HashMap<Integer, ModMixListStyle12BaseUI> scrollViews = new HashMap<>();

    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean vertical) {
            // The list is hidden while the video is in vertical full screen and shown again when
            // it returns.
            if (vertical) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                }
                Util.setVisibility(mRecyclerView, View.GONE);
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                }
                Util.setVisibility(mRecyclerView, View.VISIBLE);
            }
        }
    };

    /**
     * Events are matched in order and only the first matching branch runs.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, sign, "fresh_cityName")) {
            if (!isShowLocationWeather) {
                // Without location weather the event's city is used; with it, the located city
                // always wins.
                cityName = eventBean.object.toString();
            } else {
                cityName = Variable.LOCATION_CITY_NAME;
            }
        } else if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                // Recording the refresh time first stops refreshAllData from re-applying the
                // global map over this change.
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                Bundle bundle = (Bundle) eventBean.object;
                String site_id = bundle.getString("id", "");
                // Every item whose subscribe_id equals the site id gets the new state; other items
                // are untouched.
                boolean isSubsbried = bundle.getBoolean("isSubsbried");
                if (mAdapter != null && mAdapter.getItems() != null) {
                    int size = mAdapter.getItems().size();
                    for (int i = 0; i < size; i++) {
                        Mix12Bean bean = (Mix12Bean) mAdapter.getItems().get(i);
                        if (TextUtils.equals(site_id, bean.getSubscribe_id())) {
                            bean.setIsSubscribe(isSubsbried ? "1" : "0");
                        }
                    }
                    mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), "notifyChange");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) { // 权限检测刷新
            refreshAllData();
            changeItemSubscribeViewState();
        } else if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData)) { // 刷新
            // The shared refresh event is acted on only by a visible fragment, which scrolls to
            // the top and refreshes.
            if (getUserVisibleHint()) {
                mRecyclerView.getxRefreshRecycleView().getRecyclerview().smoothScrollToPosition(0);
                mRecyclerView.startRefreshWithAnim();
            }
        } else if (EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")) {//拦截systembar返回键
            // The back key leaves vertical full screen when the player is in it.
            if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer().isVerticalFull()) {
                listVideoPlayer.getVideoPlayer().updateOrientationPortraitFull();
            }
        } else if (columnCityMode && eventBean.action.equals("refresh_location_and_data")) {
            selectedColumnCity = (LocationCityBean) eventBean.object;
            if (selectedColumnCity == null) {
                SharedPreferenceService.getInstance(mContext).put("sp_key_current_selected_location", "");
                return;
            }
            // Only a real city (id not "-1") that differs from the located one is persisted;
            // otherwise the choice and the stored value are cleared.
            if (!TextUtils.equals(selectedColumnCity.getId(), "-1") && !TextUtils.equals(selectedColumnCity.getCity(), Variable.LOCATION_CITY_NAME)) {
                SharedPreferenceService.getInstance(mContext).put("sp_key_current_selected_location", JSON.toJSONString(selectedColumnCity));
            } else {
                selectedColumnCity = null;
                SharedPreferenceService.getInstance(mContext).put("sp_key_current_selected_location", "");
            }
            if (!isShowLocationWeather && selectedColumnCity != null) {
                cityName = selectedColumnCity.getCity();
            } else {
                cityName = Variable.LOCATION_CITY_NAME;
            }
            // Same reset as refreshLocalDataList: paging restarts, the next batch replaces the
            // list, and the list refreshes from the top.
            refreshOffset = "0";
            cityChanged = true;
            mRecyclerView.getxRefreshRecycleView().getRecyclerview().scrollToPosition(0);
            mRecyclerView.startRefreshWithAnim();
        } else if (EventUtil.isEvent(eventBean, "ReadNewsService", "state_start") || EventUtil.isEvent(eventBean, "ReadNewsService", "init_single_item")) {
            // The adapter is told which news id is being read aloud and redraws every row to show
            // it.
            String newsID = (String) eventBean.object;
            mAdapter.setNowReadNewsId(newsID);
            mAdapter.notifyDataSetChanged();
        } else if (EventUtil.isEvent(eventBean, "ReadNewsService", "state_pause") || EventUtil.isEvent(eventBean, "ReadNewsService", "finsh_state")) {
            mAdapter.finishNewsRead();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies the 500 ms exposure rule to all visible rows, whose positions are shifted by
     * getStart(). This covers rows that never detach before the fragment is hidden or paused; any
     * failure is ignored.
     */
    public void calExplosure(){
        if(mRecyclerView == null)
            return;
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getRecyclerview().getLayoutManager();
            int endItemPosition = layoutManager.findLastVisibleItemPosition() - mAdapter.getStart();
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition()-mAdapter.getStart();
            for(int i = firstItemPosition; i<=endItemPosition;i++){
                Mix12Bean info = mAdapter.getItemBean(i);
                if (info != null && !TextUtils.isEmpty(info.getChannelTag())){
                    long duration = System.currentTimeMillis()-info.getExplosureTime();
                    if(!info.isExplosured() && duration>=500) {
                        HogeNewsFeedUtil.trackNewsExposure(info.getId(),info.getChannelTag(), info.getInfoType());
                        info.setExplosured(true);
                    }
                }
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the read-aloud service bound in getContentView.
        if (mNewsListBDReadUtil != null) {
            mNewsListBDReadUtil.unbindReadNewsService();
        }
    }

    /**
     * Returns the value of the first "column_name" pair in an "&"-separated string, or "". For
     * example, "a=1&column_name=x" gives "x"; only the text up to the next "=" is kept, so
     * "column_name=a=b" gives "a".
     */
    private String getColumnName(String mxu_params) {
        String column_name = "";
        if (!TextUtils.isEmpty(mxu_params)) {
            String[] lists = mxu_params.split("&");
            if (lists != null) {
                for (String str : lists) {
                    String[] line = str.split("=");
                    if (line != null && line.length > 1) {
                        if (line[0].equals("column_name")) {
                            column_name = line[1];
                            break;
                        }
                    }
                }
            }
        }
        return column_name;
    }

    /**
     * Marks each site id from the user's subscription list as subscribed in the shared map, then
     * re-applies the subscription block. Request errors and parse failures leave the map
     * unchanged.
     */
    private void getMySubscribe() {
        Map<String, String> map = new HashMap<>();
        String mUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/har_mySubscribe", map);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(mUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                try {
                    jsonStr = ValidateHelper.getValidDataStyle3(mContext, jsonStr, null, false);
                    // An empty result from the validator ends processing without touching the map.
                    if (TextUtils.isEmpty(jsonStr)) return;
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject bean = jsonArray.optJSONObject(i);
                            String site_id = JsonUtil.parseJsonBykey(bean, "site_id");
                            SubscribeActionUtil.add(site_id, true);
                        }
                        changeItemSubscribeViewState();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "getMySubscribe json was parsed fail");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }

    /**
     * With a slider as the list header, back is allowed only on the first slide; otherwise it is
     * always allowed.
     */
    public boolean canGoBack() {
        View header = mRecyclerView.getHeaderView();
        if (header != null && header instanceof SliderImageViewBase) {
            SliderImageViewBase headerView = (SliderImageViewBase) header;
            return headerView.getCurrentPos() == 0;
        }
        return true;
    }
}
