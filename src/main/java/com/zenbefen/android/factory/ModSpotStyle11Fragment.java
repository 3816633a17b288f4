/*
 * Builds a live-event list screen: a pull-to-refresh list whose optional header holds a slider, a
 * scrolling notice bar and a horizontal subscription row. Loading runs as a chain: getSlideData,
 * then getAnnounceActivityList, then getSubscribeList, then getListData(true). Each step calls the
 * next from a finally block or its error listener, so a refresh reaches the list request whether a
 * header request succeeds, returns invalid data, throws or fails. Each header request caches good
 * data in fdb under its full URL and falls back to that cache on a network error. Which header
 * sections end up visible decides whether the header is attached and whether empty or failure
 * states may show.
 */
package com.zenbefen.android.factory;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotStyle11Adapter;
import com.zenbefen.android.factory.adapter.ModSpotStyle11SubscriptionAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.bean.SpotAnnounceBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotSubscribeBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ModSpotStyle11Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    /**
     * Bottom padding for the content view, in dip, so the list is not hidden behind the menu; it
     * comes from the arguments or from config.
     */
    private int menuHeight;
    private CCRecyclerViewLayout recyclerViewLayout;
    private ModSpotStyle11Adapter adapter;
    private SliderImageViewBase slideImageView;
    private ImageView spot11_menu_list_icon;
    private MarqueeView mSpot11_header_notice_marqueeView;
    private ModSpotStyle11SubscriptionAdapter spotStyle11SubscriptionAdapter;
    private RecyclerView mSpot11_header_subscription_rv;
    private LinearLayout mSpot11_header_vp, mSpot11_header_subscription_view;
    private RelativeLayout mSpot11_header_notice_view;
    private TextView mSpot11_header_notice_num;
    /**
     * Column id. When it is empty, no "&sid=" parameter is added to any request URL.
     */
    private String sid = "";
    /**
     * Name of the detail page a slider item opens. It is set in creatSlideData before the slider
     * is shown and read in the slider click handler.
     */
    private String slideGoDetail;
    /**
     * Rebuilt on every getListData call. On a refresh it is also the cache key for the first page
     * of the list.
     */
    private String spotListUrl;
    private View mHeaderView;
    /**
     * When false, getSubscribeList skips its request and the subscription row keeps its layout
     * state.
     */
    private boolean showRecommendation;
    /**
     * A value of 1 makes initActionBar hide the action bar.
     */
    private int isFromListContainer;
    private String columnName;

    /**
     * When the screen is embedded in a list container, the bar is hidden completely. Otherwise the
     * column name is used as the title only when one was passed in.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (isFromListContainer == 1) {
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(columnName)) {
            actionBar.setTitle(columnName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for onEventMainThread callbacks; onDestroy unregisters the same instance.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        // An argument value is used only for "more" modules. For any other module it is replaced
        // by config: menuActualHeight first, then menuHeight, then 0.
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        }
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }

        isFromListContainer = getArguments() != null ? getArguments().getInt("isFromListContainer") : 0;//1代表是内容流
        mContentView = mLayoutInflater.inflate(R.layout.spot11_fragment_layout, null);
        // Pads the bottom by the menu height so the last rows stay above the menu.
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        // initViews must run before setListeners, because the listener is attached to the icon
        // that initViews looks up.
        initViews();
        setListeners();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks again on every resume, so the icon follows a login or logout made on another
        // screen.
        getPermission();
    }

    /**
     * 获取模块传递过来的参数信息
     */
    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (Util.isEmpty(mxu_param)) {
            if (getArguments() != null) {
                sid = getArguments().getString("column_id");
                columnName = getArguments().getString("column_name");
            }
            return;
        }
        String[] mxu_params = mxu_param.split("&");
        if (mxu_params == null || mxu_params.length <= 0) {
            return;
        }
        // Blank segments are skipped. When a key repeats, the later segment wins.
        for (int i = 0; i < mxu_params.length; i++) {
            if (Util.isEmpty(mxu_params[i])) {
                continue;
            }
            if (mxu_params[i].contains("column_id=")) {
                // Splitting on the marker leaves the value in the second element; "column_id=12"
                // becomes ["", "12"].
                String[] ids = mxu_params[i].split("column_id=", -1);
                sid = ids[1];
            } else if (mxu_params[i].contains("showRecommendation=")) {
                String[] ids = mxu_params[i].split("showRecommendation=");
                // Only the exact value "1" turns recommendations on; any other value turns them
                // off.
                showRecommendation = TextUtils.equals(ids[1], "1");
            }
        }
    }

    /**
     * Shows or hides the list icon based on the operate permission in the response. With no
     * context, no request helper or no user token it returns early, and it passes no error
     * listener, so on failure the icon keeps whatever visibility it had.
     */
    private void getPermission() {
        if (mContext == null || mDataRequestUtil == null) {
            return;
        }
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        String requestUrl = ConfigureUtils.getUrl(api_data, "plus_get_live_report_right");
        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String s) {
                if (SpotJsonUtil.isHasOperatePermission(s)) {
                    Util.setVisibility(spot11_menu_list_icon, View.VISIBLE);
                } else {
                    Util.setVisibility(spot11_menu_list_icon, View.GONE);
                }
            }
        }, null);
    }

    private void initViews() {
        spot11_menu_list_icon = (ImageView) mContentView.findViewById(R.id.spot11_menu_list_icon);
        recyclerViewLayout = (CCRecyclerViewLayout) mContentView.findViewById(R.id.spot11_home_rv);
        // The list background uses the module's listBackground, then the global background, and
        // falls back to a light grey.
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));
        // The header is inflated separately and attached to the list only in getListData, once the
        // visibility of its sections is known.
        mHeaderView = mLayoutInflater.inflate(R.layout.spot11_sort_header_layout, null);
        mSpot11_header_vp = (LinearLayout) mHeaderView.findViewById(R.id.spot11_header_vp);

        mSpot11_header_notice_view = (RelativeLayout) mHeaderView.findViewById(R.id.spot11_header_notice_view);
        mSpot11_header_notice_marqueeView = (MarqueeView) mHeaderView.findViewById(R.id.spot11_header_notice_marqueeView);
        mSpot11_header_notice_num = (TextView) mHeaderView.findViewById(R.id.spot11_header_notice_num);

        mSpot11_header_subscription_view = (LinearLayout) mHeaderView.findViewById(R.id.spot11_header_subscription_view);
        mSpot11_header_subscription_rv = (RecyclerView) mHeaderView.findViewById(R.id.spot11_header_subscription_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // A horizontal layout makes the subscription cards scroll sideways inside the header.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mSpot11_header_subscription_rv.setLayoutManager(linearLayoutManager);
        spotStyle11SubscriptionAdapter = new ModSpotStyle11SubscriptionAdapter(mContext, sign);
        mSpot11_header_subscription_rv.setAdapter(spotStyle11SubscriptionAdapter);

        adapter = new ModSpotStyle11Adapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        // Registers this fragment so that pull-to-refresh and load-more reach onLoadMore.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // Starts the loading chain as soon as the views exist.
        getSlideData();
    }

    private void setListeners() {
        spot11_menu_list_icon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the spot list page for this module.
                Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle11SpotList", null, null);
            }
        });
    }

    /**
     * Entry point of the loading chain. With no slider UI style configured, the slider request is
     * skipped and the chain moves on to the notices.
     */
    private void getSlideData() {
        String sildeStyle = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "");
        if (TextUtils.isEmpty(sildeStyle)) {
            getAnnounceActivityList();
            return;
        }
        // Uses the same list endpoint as the main list, with is_recommend=1 added.
        String slideUrl = ConfigureUtils.getUrl(api_data, "get_spotlist_plus") + "&is_recommend=1";
        if (!TextUtils.isEmpty(sid)) {
            slideUrl += "&sid=" + sid;
        }
        // A final copy is needed for the anonymous listeners, which use it as the cache key.
        final String finalSlideUrl = slideUrl;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(slideUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject);
                    String ErrorCode = JsonUtil.parseJsonBykey(json, "error_code");
                    String data = JsonUtil.parseJsonBykey(json, "data");
                    // Invalid data returns here without touching the cache or the slider, but the
                    // finally block still moves the chain on.
                    if (!ValidateHelper.isHogeValidData(mActivity, data, ErrorCode, false))
                        return;
                    // The cache key is the full URL, so each sid value keeps its own cached slider
                    // data.
                    Util.save(fdb, DBListBean.class, data, finalSlideUrl);
                    setSlideData(data);
                } catch (Exception e) {
                } finally {
                    getAnnounceActivityList();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // On a network error, the slider data last cached for this URL is shown if there
                // is any.
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, finalSlideUrl);
                if (dbListBean != null) {
                    String db_data = dbListBean.getData();
                    if (!Util.isEmpty(db_data)) {
                        setSlideData(db_data);
                    }
                }
                getAnnounceActivityList();
            }
        });
    }

    /**
     * Clears the slider container first, so a refresh never stacks a second slider. An empty or
     * unparsable list hides the container.
     */
    private void setSlideData(String jsonString) {
        final ArrayList<SpotBean> mJsonSlideBeanList = SpotJsonUtil.getSpotList(jsonString);
        mSpot11_header_vp.removeAllViews();
        if (mJsonSlideBeanList == null || mJsonSlideBeanList.size() <= 0) {
            Util.setVisibility(mSpot11_header_vp, View.GONE);
            return;
        }
        // The container is made visible only after the slider has been built.
        creatSlideData(mJsonSlideBeanList);
        Util.setVisibility(mSpot11_header_vp, View.VISIBLE);
    }

    /**
     * Converts spots into slider title/status beans and fills the slider. Null spots are left out
     * of the beans, but size still counts them; initImageView returns early for those positions.
     */
    private void creatSlideData(final ArrayList<SpotBean> jsonSlideBeanList) {
        int size = jsonSlideBeanList.size();
        List<SliderDataBean> sliderDataBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SpotBean spotBean = jsonSlideBeanList.get(i);
            if (spotBean == null) {
                continue;
            }
            SliderDataBean sliderDataBean = new SliderDataBean();
            sliderDataBean.setTitle(spotBean.getTitle());
            sliderDataBean.setVideo_status(spotBean.getTime_status());
            // time_status 直播状态 0：未开始 1：直播中 2：已结束
            if (spotBean.getTime_status() == 0) {
                sliderDataBean.setVideo_status_text(ResourceUtils.getString(R.string.spot11_item_notice_tv));
            } else if (spotBean.getTime_status() == 1) {
                sliderDataBean.setVideo_status_text(ResourceUtils.getString(R.string.spot11_item_live_tv));
            } else if (spotBean.getTime_status() == 2) {
                sliderDataBean.setVideo_status_text(ResourceUtils.getString(R.string.spot11_item_record_tv));
            }
            sliderDataBeans.add(sliderDataBean);
        }
        // The slider is built only once and then reused. setSlideData removed it from the
        // container, and addView below puts it back.
        if (slideImageView == null)
            slideImageView = getSlideImage();
        if (slideImageView == null) {
            return;
        }
        // The configured detail page name, or ModSpotStyle11LiveDetail by default.
        slideGoDetail = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle11LiveDetail");
        slideImageView.setSliderData(sliderDataBeans, null);
        slideImageView.setHeadItems(jsonSlideBeanList);
        // Images load through the callback for each position as the slider asks for them.
        slideImageView.setImages(size, new LoadImageCallback() {
            @Override
            public void loadImage(int position, SliderImageViewItem sliderImageViewItem) {
                initImageView(jsonSlideBeanList, position, sliderImageViewItem);
            }
        });
        slideImageView.show(mContext);
        mSpot11_header_vp.addView(slideImageView);
    }

    /**
     * Width is the full screen width. Height is the configured slideHeight (200 by default),
     * unless an aspect ratio other than "0" is set, in which case height = width * ratio; with the
     * default "0.448" and a width of 1080 that gives (int) 483.84 = 483.
     */
    private SliderImageViewBase getSlideImage() {
        int width = Variable.WIDTH;
        int height = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String slideAspectRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.448");
        if (!TextUtils.isEmpty(slideAspectRatio) && !"0".equals(slideAspectRatio)) {
            float ratio = Float.parseFloat(slideAspectRatio);
            height = (int) (Variable.WIDTH * ratio);
        }
        // Returns null when no slider component is available; creatSlideData then stops without
        // showing a slider.
        SliderImageViewBase slider = CompUtil.getSliderImage(mContext, module_data);
        if (slider != null) {
            slider.setAttr(mContext, module_data, width, height);
            // Starts the page indicator at the first page.
            slider.setPageIndicator(0);
            slider.setVisibility(View.VISIBLE);
            return slider;
        }
        return null;
    }

    /**
     * Loads a spot's picture into one slider page and sets what a tap on it does. The picture is
     * always loaded at 0.448 of the screen width, whatever slider ratio is configured.
     */
    private void initImageView(final ArrayList<SpotBean> jsonSlideBeanList, int position, SliderImageViewItem sliderImageViewItem) {
        if (jsonSlideBeanList == null)
            return;
        final SpotBean spotBean = jsonSlideBeanList.get(position);
        if (spotBean == null) {
            return;
        }
        ImageView imageView = sliderImageViewItem.getImageView();
        int imageHeight = (int) (Variable.WIDTH * 0.448);
        SpotUtil.loadImage(mContext, spotBean.getIndexPic(), imageView, Variable.WIDTH, imageHeight, 0);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An external link takes priority: the spot's id and title are joined into a route
                // for its own module and opened with the link.
                if (!Util.isEmpty(spotBean.getOutlink())) {
                    Map<String, String> extras = new HashMap<>();
                    extras.put("id", spotBean.getId());
                    extras.put("title", spotBean.getTitle());
                    String go2Url = Go2Util.join(spotBean.getModule_id(), "", extras);
                    Go2Util.goTo(mContext, go2Url, spotBean.getOutlink(), "", null);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", spotBean.getId());
                // Style "2" is a live spot. It opens the live player, unless time_status is 0 (not
                // started), in which case only a toast is shown.
                if (TextUtils.equals(spotBean.getStyle(), "2")) {
                    if (spotBean.getTime_status() == 0) {
                        ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                        return;
                    }
                    String live_go2url = Go2Util.join(sign, "ModSpotStyle11LivePlay", null);
                    Go2Util.goTo(mContext, live_go2url, null, null, bundle);
                } else {
                    // Any other style opens the detail page chosen in creatSlideData.
                    String go2url = Go2Util.join(sign, slideGoDetail, null);
                    Go2Util.goTo(mContext, go2url, null, null, bundle);
                }
            }
        });
    }

    /**
     * Fills the notice bar: it sets the count badge, the items and how each item is drawn, then
     * makes both the whole bar and each item open the notice page for this column, and finally
     * starts scrolling.
     */
    public void setMarqueeData(final ArrayList<SpotAnnounceBean> list) {
        setNoticeNum(list);
        mSpot11_header_notice_marqueeView.setNewsList(list);
        mSpot11_header_notice_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {

            @Override
            public View getItemView(int index, Object object) {
                SpotAnnounceBean itemModel = (SpotAnnounceBean) object;
                String title = itemModel.getTitle();
                TextView textView = Util.getNewTextView(mContext);
                textView.setHeight(Util.dip2px(25));
                textView.setTextColor(0xff666666);
                textView.setTextSize(15);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // When showLiveDetailNotice is on, the start time is shortened from full date-time
                // to month-day hour:minute and put in front of the title. If the conversion
                // returns empty, the title is shown alone.
                if(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showLiveDetailNotice", "0")) && !TextUtils.isEmpty(itemModel.getFormatStartTime())){
                    String startTime = DataConvertUtil.formatTime(itemModel.getFormatStartTime(),"yyyy-MM-dd HH:mm:ss","MM-dd HH:mm");
                    if(!TextUtils.isEmpty(startTime))
                        title=startTime  + " " + title;
                }
                if (itemModel != null) {
                    textView.setText(title);
                }
                return textView;
            }
        });

        mSpot11_header_notice_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", sid);
                Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle11Notice", null, bundle);
            }
        });
        // A tap on an item goes to the same notice page as a tap on the bar and does not use the
        // item's position.
        mSpot11_header_notice_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", sid);
                Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle11Notice", null, bundle);
            }
        });
        // Scrolling starts only after the data, drawer and listeners are all set.
        mSpot11_header_notice_marqueeView.start();
    }

    /**
     * Colors the count badge by changing its existing background drawable, so the badge's layout
     * background must be a GradientDrawable or the cast fails. The badge text is the format string
     * filled with the number of notices.
     */
    private void setNoticeNum(ArrayList<SpotAnnounceBean> list) {
        int bgColor = ConfigureUtils.getMultiColor(module_data, "attrs/noticePlaceNumBGColor", "#FFEDF0");
        GradientDrawable noticeNumBg = (GradientDrawable) mSpot11_header_notice_num.getBackground();
        noticeNumBg.setColor(bgColor);
        mSpot11_header_notice_num.setBackground(noticeNumBg);

        int titleColor = ConfigureUtils.getMultiColor(module_data, "attrs/noticePlaceNumTitleColor", "#FF2949");
        mSpot11_header_notice_num.setTextColor(titleColor);
        mSpot11_header_notice_num.setText(String.format(ResourceUtils.getString(R.string.spot11_header_notice_num_tv), list.size()));
    }

    /**
     * A refresh runs the whole chain again, so the header sections reload before the list's first
     * page. Load-more fetches only the next page of the list.
     */
    @Override
    public void onLoadMore(RecyclerListener listContainer, boolean isRefresh) {
        if (isRefresh) {
            getSlideData();
        } else {
            getListData(isRefresh);
        }
    }

    /**
     * Second step of the chain. It caches and falls back in the same way as the slider step, then
     * always moves on to getSubscribeList.
     */
    private void getAnnounceActivityList() {
        String announceUrl = ConfigureUtils.getUrl(api_data, "get_notice_list_plus");
        if (!TextUtils.isEmpty(sid)) {
            announceUrl += "&sid=" + sid;
        }
        final String finalAnnounceUrl = announceUrl;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(announceUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject);
                    String ErrorCode = JsonUtil.parseJsonBykey(json, "ErrorCode");
                    String data = JsonUtil.parseJsonBykey(json, "data");
                    // Invalid data returns here and leaves the notice bar as it was, but the
                    // finally block still continues the chain.
                    if (!ValidateHelper.isHogeValidData(mActivity, data, ErrorCode, false)) {
                        return;
                    }
                    Util.save(fdb, DBListBean.class, data, finalAnnounceUrl);
                    setAnnounceList(data);
                } catch (Exception e) {
                } finally {
                    getSubscribeList();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, finalAnnounceUrl);
                if (dbListBean != null) {
                    String db_data = dbListBean.getData();
                    if (!Util.isEmpty(db_data)) {
                        setAnnounceList(db_data);
                    }
                }
                getSubscribeList();
            }
        });
    }

    /**
     * An empty or unparsable notice list hides the notice bar; otherwise the bar is filled and
     * shown.
     */
    private void setAnnounceList(String jsonString) {
        ArrayList<SpotAnnounceBean> mJsonAnnounceBeanList = SpotJsonUtil.getAnnounceList(jsonString);
        if (mJsonAnnounceBeanList == null || mJsonAnnounceBeanList.size() <= 0) {
            Util.setVisibility(mSpot11_header_notice_view, View.GONE);
            return;
        }
        setMarqueeData(mJsonAnnounceBeanList);
        Util.setVisibility(mSpot11_header_notice_view, View.VISIBLE);
    }

    /**
     * Third step of the chain. With recommendations off, it goes straight to the first list page.
     */
    private void getSubscribeList() {
        if (!showRecommendation) {
            getListData(true);
            return;
        }
        // Builds the subscription recommendation URL, filtered by column when sid is set.
        String announceUrl = ConfigureUtils.getUrl(api_data, "get_subscribe_recommend_plus");
        if (!TextUtils.isEmpty(sid)) {
            announceUrl += "&sid=" + sid;
        }
        final String finalSubscribeUrl = announceUrl;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(announceUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject);
                    String ErrorCode = JsonUtil.parseJsonBykey(json, "ErrorCode");
                    String data = JsonUtil.parseJsonBykey(json, "data");
                    if (!ValidateHelper.isHogeValidData(mActivity, data, ErrorCode, false))
                        return;
                    Util.save(fdb, DBListBean.class, data, finalSubscribeUrl);
                    // The row is refilled only from valid data; the finally block then loads the
                    // first list page either way.
                    setSubscribeList(data);
                } catch (Exception e) {
                } finally {
                    getListData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // On a network error, cached recommendations for this URL are used if present, and
                // the list load still follows.
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, finalSubscribeUrl);
                if (dbListBean != null) {
                    String db_data = dbListBean.getData();
                    if (!Util.isEmpty(db_data)) {
                        setSubscribeList(db_data);
                    }
                }
                getListData(true);
            }


        });
    }

    /**
     * Clears the old cards before checking the new list, so an empty result leaves no stale cards
     * behind the hidden row.
     */
    private void setSubscribeList(String jsonString) {
        ArrayList<SpotSubscribeBean> mJsonAnnounceBeanList = SpotJsonUtil.getSubscribeList(jsonString);
        spotStyle11SubscriptionAdapter.clearData();
        if (mJsonAnnounceBeanList == null || mJsonAnnounceBeanList.size() <= 0) {
            Util.setVisibility(mSpot11_header_subscription_view, View.GONE);
            return;
        }
        spotStyle11SubscriptionAdapter.appendData(mJsonAnnounceBeanList);
        Util.setVisibility(mSpot11_header_subscription_view, View.VISIBLE);
    }


    /**
     * Last step of the chain, and also the load-more path. The header is attached only if at least
     * one of its three sections is visible. The offset is 0 on a refresh and otherwise the current
     * item count, so with 20 items loaded the next request asks from offset 20.
     */
    private void getListData(boolean isRefresh) {
        if (recyclerViewLayout == null)
            return;
        if (mSpot11_header_vp.getVisibility() == View.VISIBLE || mSpot11_header_notice_view.getVisibility() == View.VISIBLE || mSpot11_header_subscription_view.getVisibility() == View.VISIBLE) {
            recyclerViewLayout.setHeaderView(mHeaderView);
        } else {
            recyclerViewLayout.removeHeaderView();
        }
        spotListUrl = ConfigureUtils.getUrl(api_data, "get_spotlist_plus");
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        spotListUrl += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        if (!TextUtils.isEmpty(sid)) {
            spotListUrl += "&sid=" + sid;
        }

        // On a refresh with an empty list, the cached first page is shown right away while the
        // network request runs.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, spotListUrl);
            if (dbListBean != null) {
                String db_data = dbListBean.getData();
                if (!Util.isEmpty(db_data)) {
                    ArrayList<SpotBean> itemBeanList = SpotJsonUtil.getSpotList(db_data);
                    adapter.clearData();
                    adapter.appendData(itemBeanList);
                    if (adapter.getAdapterItemCount() > 0)
                        recyclerViewLayout.showData(true);
                }
            }

        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(spotListUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject);
                    String ErrorCode = JsonUtil.parseJsonBykey(json, "error_code");
                    String data = JsonUtil.parseJsonBykey(json, "data");
                    if (!ValidateHelper.isHogeValidData(mActivity, data, ErrorCode, false)) {
                        // Invalid data on a refresh empties the list. On load-more it shows "no
                        // more data" and turns off further loading.
                        if (isRefresh)
                            adapter.clearData();
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        return;
                    }
                    // Only first pages are cached, and they use the offset-0 URL that the check
                    // above looks up.
                    if (isRefresh)
                        Util.save(fdb, DBListBean.class, data, spotListUrl);
                    ArrayList<SpotBean> mList = SpotJsonUtil.getSpotList(data);
                    if (mList != null && mList.size() > 0) {
                        if (isRefresh)
                            adapter.clearData();
                        adapter.appendData(mList);
                        // Load-more stays on only when a full page came back; if DEFAULT_COUNT is
                        // 20 and 12 items arrive, it is turned off.
                        recyclerViewLayout.setPullLoadEnable(mList.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        recyclerViewLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always stops the loading indicator. When any header section is visible, the
                    // empty state is skipped so the header stays on screen.
                    if (recyclerViewLayout != null) {
                        recyclerViewLayout.showData(false);
                    }
                    if (mSpot11_header_vp.getVisibility() == View.VISIBLE || mSpot11_header_notice_view.getVisibility() == View.VISIBLE || mSpot11_header_subscription_view.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (recyclerViewLayout != null && adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // The connection toast appears only when the device is offline. Load-more is
                // turned off either way.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                recyclerViewLayout.showData(false);
                recyclerViewLayout.setPullLoadEnable(false);
                // The failure view is shown only when there is no visible header and no items,
                // cached ones included.
                if (mSpot11_header_vp.getVisibility() == View.VISIBLE || mSpot11_header_notice_view.getVisibility() == View.VISIBLE || mSpot11_header_subscription_view.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                }
            }
        });

    }

    @Override
    public void left2Right() {

    }

    /**
     * Handles a refresh event only while this fragment is visible to the user: it scrolls to the
     * top and starts an animated refresh.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData)
                && getUserVisibleHint()) {
            recyclerViewLayout.getxRefreshRecycleView().getRecyclerview().smoothScrollToPosition(0);
            recyclerViewLayout.startRefreshWithAnim();
        }
    }

    /**
     * Unregisters from events before releasing views. It empties the adapter and clears the
     * inherited layout_4 container, then drops the references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        if (adapter != null) {
            adapter.clearData();
            adapter = null;
        }
        if (recyclerViewLayout != null) {
            recyclerViewLayout = null;
        }
        if (layout_4 != null) {
            layout_4.removeAllViews();
            layout_4 = null;
        }
        if (mContentView != null) {
            mContentView = null;
        }
    }
}
