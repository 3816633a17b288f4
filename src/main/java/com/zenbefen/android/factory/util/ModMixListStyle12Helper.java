/*
 * Builds the header of a mixed news list as one vertical LinearLayout, attaches it to the
 * CCRecyclerViewLayout and reuses its views between refreshes. adapterHeaderData is the entry
 * point. It adds location and search views when the request URL asks for them, then walks a
 * comma-separated section order and fills or removes one tagged view per section. Each section
 * view is found again by its string tag, so a second call with new JSON updates the same views
 * instead of stacking copies. Items from some sections that come after the last slide, module or
 * toutiao entry are also returned for the caller's main list, and slider taps go through goDetail
 * for navigation, history and statistics.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12AdapterForHeader;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.constant.IOnTouchListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.ui.Mix12LocationView;
import com.zenbefen.android.factory.ui.Mix12SearchView;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.HorizontallySliderViewBase;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerViewLayout;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns a single header container, created in the constructor. Every method here
 * works on Android views, so calls belong on the main thread.
 */
public class ModMixListStyle12Helper {
    /**
     * Tags set with View.setTag on header children. getSelectView and removeHeader find views by
     * comparing these strings, so every tag must stay distinct.
     */
    private static final String HEADER_TAG_SEARCH = "mix_search_tag";
    private static final String HEADER_TAG_LOCATION = "mix_location_tag";
    private static final String HEADER_TAG_SLIDER = "mix_slider_tag";
    private static final String HEADER_TAG_MODULE = "mix_module_tag";
    private static final String HEADER_TAG_MARQUEE = "mix_marquee_tag";
    private static final String HEADER_TAG_TOP = "mix_top_tag";
    private static final String HEADER_TAG_FRONT = "mix_front_tag";
    private static final String HEADER_TAG_HORIZONTAL = "mix_horizontal_tag";
    //列表模块位置
    private String headerModulePosition;
    /**
     * Used when attrs/list_module_position is absent. The trailing list entry has no HeadType
     * case, so headerPosition passes over it.
     */
    private static final String DEFAULT_HEADER_ORDER = "slide,module,tops,toutiao,horizon,front,list";// 默认头部模块位置顺序

    /**
     * Module configuration read through ConfigureUtils paths and also the source of uniqueid. It
     * must be non-null because adapterLocation calls get on it directly.
     */
    private Map<String, String> module_data;
    /**
     * Handed only to a newly created search view through setData.
     */
    private Map<String, String> api_data;

    private Context mContext;
    private CCRecyclerViewLayout mRecyclerView;
    private LinearLayout mHeaderContainer; //存储header的容器
    /**
     * Height in pixels used when requesting slider image URLs, set once in the constructor. It
     * stays 0 when the aspect ratio setting is empty or "0".
     */
    private int slideHeight;
    /**
     * When non-empty, vod taps in goDetail route through this sign instead of the vod entry in
     * module_go_map.
     */
    private String relation_vod_module_sign;
    /**
     * 创建mod_mix_list_style_12的帮助类(首页和更多共用)
     */
    public ModMixListStyle12Helper(Context mContext,
                                   String uniqueId,
                                   Map<String, String> module_data,
                                   Map<String, String> api_data,
                                   CCRecyclerViewLayout recyclerViewLayout) {
        this.mContext = mContext;
        this.module_data = module_data;
        this.api_data = api_data;
        this.headerModulePosition = DEFAULT_HEADER_ORDER;
        // Defaults to an empty string, which selects the module_go_map route in goDetail.
        this.relation_vod_module_sign = ConfigureUtils.getMultiValue(module_data, "attrs/relation_vod_module_sign", "");
        this.mRecyclerView = recyclerViewLayout;
        // The container spans the screen width, grows with its children and keeps a 5 dp bottom
        // gap before the list rows.
        this.mHeaderContainer = new LinearLayout(mContext);
        this.mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        this.mHeaderContainer.setLayoutParams(new LinearLayout.LayoutParams(Variable.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.mHeaderContainer.setPadding(0, 0, 0, Util.toDip(5));
        // Kept as text with "1" as its default and converted each time it is read.
        this.shouldShowSlideTitle = ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1");

        // Height is width times ratio. With a width of 1080 px and the default 0.563, slideHeight
        // = (int)(1080 × 0.563) = 608, and the 0 × DESITY term adds nothing. A ratio that is not a
        // number makes parseFloat throw NumberFormatException out of the constructor.
        String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(ratio) && !"0".equals(ratio)) {
            slideHeight = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(ratio));
        }
        // Replaces the default set above when the module config gives its own order.
        this.headerModulePosition = ConfigureUtils.getMultiValue(module_data, "attrs/list_module_position", DEFAULT_HEADER_ORDER);
    }

    /**
     * 解析header 数据源
     */
    public ArrayList<Mix12Bean> adapterHeaderData(String json, String url, String city, boolean isColumnCityModel, IOnTouchListener touchListener) {
        ArrayList<Mix12Bean> mContents = new ArrayList<>();
        // json must be non-null. Only text that starts like JSON changes the header. Text starting
        // with "[" passes this check but fails new JSONObject, so the catch leaves mContents empty
        // while the location and search views are still set and the header is attached.
        if (json.startsWith("{") || (json.startsWith("["))) {
            //位置
            adapterLocation(url, city);
            //搜索框
            adapterSearch(url, isColumnCityModel, touchListener);

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                mContents = headerPosition(json, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty container is detached rather than shown as a blank header holding only
            // padding.
            if (mHeaderContainer.getChildCount() > 0) {
                mRecyclerView.setHeaderView(mHeaderContainer);
            } else {
                mRecyclerView.removeHeaderView();
            }
            // Nudged only while the list is at its top, so a header set again (the cached list's,
            // then the network's) leaves the list 1 px down at most.
            if (!mRecyclerView.getRecyclerview().canScrollVertically(-1)) {
                mRecyclerView.getRecyclerview().smoothScrollBy(0, 1);
            }
        }
        // A global switch from config_map, read regardless of the JSON check above. When it is on,
        // the location view is refreshed or created again and the header is re-attached. With
        // non-JSON input this is the only header work that runs.
        boolean columnCityModel = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/columnCityModel", "0"), false);
        if (columnCityModel) {
            //位置
            adapterLocation(url, city);
            if (mHeaderContainer.getChildCount() > 0) {
                mRecyclerView.setHeaderView(mHeaderContainer);
            } else {
                mRecyclerView.removeHeaderView();
            }
        }
        return mContents;
    }

    /**
     * 获取输入的标识数组中包含的头部标识
     *
     * @param headers 标识数组
     * @return 输入的标识数组中包含的头部标识
     */
    private String getHeaderKeyTag(String[] headers) {
        // Scans from the last entry backwards and returns the last slide, module or toutiao entry
        // in the order. With the default order the scan passes list, front and horizon, then stops
        // at toutiao. It returns "" when none of the three appears.
        String result = "";
        int length = headers.length;
        for (int i = 1; i <= length; i++) {
            String header = headers[length - i];
            if (TextUtils.equals(header, HeadType.slide)
                    || TextUtils.equals(header, HeadType.module)
                    || TextUtils.equals(header, HeadType.toutiao)) {
                result = header;
                break;
            }
        }
        return result;
    }

    /**
     * An annotation type used here only as a holder of string constants that name entries of the
     * order string.
     */
    private @interface HeadType {
        String slide = "slide";//轮播图
        String module = "module";//模块
        String tops = "tops";//置顶
        String toutiao = "toutiao";//头条
        String horizon = "horizon";//横向
        String front = "front";//首发
    }

    private ArrayList<Mix12Bean> headerPosition(String json, JSONObject jsonObject) {
        // Entries are compared exactly, so spaces around the commas make an entry match no case.
        String[] position = headerModulePosition.split(",");
        String headerTag = getHeaderKeyTag(position);
        // modulesTmp is the order text after the first occurrence of the key tag. With the default
        // order, indexOf("toutiao") + 7 leaves ",horizon,front,list", so front items are returned
        // and tops and toutiao items are not. With an empty key tag, indexOf returns 0 and the
        // whole order is kept, so all three lists can be returned.
        String modulesTmp = headerModulePosition.substring(headerModulePosition.indexOf(headerTag) + headerTag.length());
        ArrayList<Mix12Bean> listData = new ArrayList<>();

        // Sections are processed in configured order. A view first created on a later call is
        // appended after the views that already exist.
        for (String pos : position) {
            switch (pos) {
                case HeadType.slide:
                    adapterSliderData(jsonObject, null);
                    break;
                case HeadType.module:
                    adapterModuleData(jsonObject);
                    break;
                case HeadType.tops:
                    ArrayList<Mix12Bean> topLists = ModMixListStyle12JsonUtil.getTopList(json);
                    // The tops header view is built from the whole list whether or not its items
                    // are also returned. contains() is a substring test on the tail text.
                    adapterHeaderList(HEADER_TAG_TOP, topLists);
                    if (!listIsEmpty(topLists)) {
                        if (modulesTmp.contains(HeadType.tops)) {
                            listData.addAll(topLists);
                        }
                    }
                    break;
                case HeadType.toutiao:
                    ArrayList<Mix12Bean> mixBeans = ModMixListStyle12JsonUtil.getTouTList(json);
                    // Rendered under the marquee tag, which is the list
                    // setOnWindowVisibilityChangedListener reaches.
                    adapterHeaderList(HEADER_TAG_MARQUEE, mixBeans);
                    if (!listIsEmpty(mixBeans)) {
                        if (modulesTmp.contains(HeadType.toutiao)) {
                            listData.addAll(mixBeans);
                        }
                    }
                    break;
                case HeadType.front:
                    ArrayList<Mix12Bean> mixBeans1 = ModMixListStyle12JsonUtil.getFrontList(json);
                    adapterHeaderList(HEADER_TAG_FRONT, mixBeans1);
                    if (!listIsEmpty(mixBeans1)) {
                        if (modulesTmp.contains(HeadType.front)) {
                            listData.addAll(mixBeans1);
                        }
                    }
                    break;
                case HeadType.horizon:
                    adapterHorizontalData(jsonObject);
                    break;
            }
        }
        return listData;
    }

    /**
     * Linear search over the container's direct children by the text of their tag. It returns the
     * first match or null, and callers cast the result to the type they created under that tag.
     */
    private View getSelectView(@NonNull String tag) {
        int childAt = mHeaderContainer.getChildCount();
        View view;
        for (int i = 0; i < childAt; i++) {
            view = mHeaderContainer.getChildAt(i);
            if (view.getTag() != null && TextUtils.equals(tag, view.getTag().toString())) {
                return view;
            }
        }
        return null;
    }

    /**
     * childAt is read once before the loop. After a removal, later indices shift, and getChildAt
     * past the new end returns null, which the null check skips. Each adapter method reuses a
     * tagged view before creating one, so at most one child carries a given tag.
     */
    private void removeHeader(String tag) {
        int childAt = mHeaderContainer.getChildCount();

        for (int i = 0; i < childAt; i++) {
            View view = mHeaderContainer.getChildAt(i);
            if ((view != null) && view.getTag() != null && TextUtils.equals(tag, view.getTag().toString())) {
                mHeaderContainer.removeView(view);
            }
        }
    }

    /**
     * 头部位置模块
     */
    private void adapterLocation(String url, String mCity) {
        // Shown only when the URL carries localColumn=1, and a null or empty url skips it. An
        // existing view only receives the new city.
        if (TextUtils.isEmpty(url) || !url.contains("localColumn=1")) {
            return;
        }
        Mix12LocationView locationView = (Mix12LocationView) getSelectView(HEADER_TAG_LOCATION);
        if (locationView != null) {
            locationView.updateCity(mCity);
            return;
        }
        // The UI name falls back to ModMixListStyle12Location when the config gives none.
        locationView = new Mix12LocationView(mContext, module_data.get("uniqueid"),
                ConfigureUtils.getMultiValue(module_data, "attrs/LocationUIName", "ModMixListStyle12Location"), mCity, url);
        locationView.setTag(HEADER_TAG_LOCATION);
        mHeaderContainer.addView(locationView);
    }

    /**
     * 搜索框
     */
    private void adapterSearch(String url, boolean isColumnCityModel, IOnTouchListener touchListener) {
        // Shown only when the URL carries showSearch=1. hideHotKeys is applied only to a view
        // found from an earlier call.
        if (TextUtils.isEmpty(url) || !url.contains("showSearch=1")) {
            return;
        }
        Mix12SearchView searchView = (Mix12SearchView) getSelectView(HEADER_TAG_SEARCH);
        if (searchView != null) {
            if (isColumnCityModel) {
                searchView.hideHotKeys();
            }
            return;
        }
        searchView = new Mix12SearchView(mContext, url, module_data);
        // api_data and the touch listener are set once at creation, and later calls keep the first
        // values.
        searchView.setData(api_data);
        searchView.setTouchListener(touchListener);
        searchView.setTag(HEADER_TAG_SEARCH);
        mHeaderContainer.addView(searchView);
    }

    /**
     * When true, the slider draws titles itself through setShowTitle. initImageView fills each
     * item's own title view only when it is false.
     */
    private String shouldShowSlideTitle;

    /**
     * 轮播图
     */
    private void adapterSliderData(JSONObject jsonObject, final Mix12Bean mAds) {
        // mAds is an optional extra item appended after the parsed slides. headerPosition passes
        // null, so there the slide list is used as parsed.
        final ArrayList<Mix12Bean> slideList = ModMixListStyle12JsonUtil.getSlideList(jsonObject);
        List<String> titles = new ArrayList<>();
        // No slides removes any existing slider view.
        if (listIsEmpty(slideList)) {
            removeHeader(HEADER_TAG_SLIDER);
            return;
        }
        for (int i = 0; i < slideList.size(); i++) {
            titles.add(slideList.get(i).getTitle());
        }
        if (mAds != null) {
            slideList.add(mAds);
            titles.add(mAds.getTitle());
        }
        SliderImageViewBase sliderImage = (SliderImageViewBase) getSelectView(HEADER_TAG_SLIDER);
        if (sliderImage == null) {
            sliderImage = getSlideImage();
            // CompUtil may supply no slider for this config, and then the section is simply not
            // shown.
            if (sliderImage == null) {
                return;
            }
            sliderImage.setTag(HEADER_TAG_SLIDER);
            mHeaderContainer.addView(sliderImage);
        }

        // Set on every call, so a reused slider shows the latest titles, items and images.
        sliderImage.setVisibility(View.VISIBLE);
        sliderImage.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
        sliderImage.setTitles(titles);
        // Ad data reaches the slider only when the AdHub switch is on and an ad item was appended.
        // Each entry copies the ad flag, title and response of one slide.
        if (Variable.IS_OPEN_ADHUB) {
            if (mAds != null) {
                final List<SliderDataBean> sliderDatas = new ArrayList<>();
                for (int i = 0; i < slideList.size(); i++) {
                    Mix12Bean bean = slideList.get(i);
                    SliderDataBean dataBean = new SliderDataBean();
                    dataBean.setAd(bean.isAd());
                    dataBean.setTitle(bean.getTitle());
                    dataBean.setResponse(bean.getResponse());
                    sliderDatas.add(dataBean);
                }
                if (sliderDatas.size() > 0) {
                    sliderImage.setSliderData(sliderDatas, null);
                }
            }
        }
        List<String> eventList = new ArrayList<>();
        // One video entry per slide, kept index-aligned with slideList and titles.
        for (int i = 0; i < slideList.size(); i++) {
            eventList.add(slideList.get(i).getVideo());
        }
        sliderImage.setVideoList(eventList);
        sliderImage.setHeadItems(slideList);
        // Images bind lazily. The slider calls back with a position and its item view, and
        // initImageView reads slideList at that index.
        sliderImage.setImages(slideList.size(), new LoadImageCallback() {
            @Override
            public void loadImage(final int pos, SliderImageViewItem view) {
                initImageView(slideList, pos, view);
            }
        });
        sliderImage.show(mContext);
    }

    private void initImageView(final List slideList, int i, SliderImageViewItem view) {
        // i must be a valid index into slideList.
        Mix12Bean bean = (Mix12Bean) slideList.get(i);
        if (view.getSlider_suspend_view() != null) {
            // Publish time is shown as month then day, with localized unit strings after each
            // number.
            view.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM" + Util.getString(R.string.mix_month) + "dd" + Util.getString(R.string.mix_day)));
            view.getSuspend_title().setText(bean.getTitle());
        }
        // For title A and column B this writes "A    #B", and either part is left out when it is
        // empty.
        if (view.getTitleView() != null && !ConvertUtils.toBoolean(shouldShowSlideTitle)) {
            StringBuffer buffer = new StringBuffer();
            if (!Util.isEmpty(bean.getTitle())) {
                buffer.append(bean.getTitle());
            }
            if (!Util.isEmpty(bean.getColumn_name())) {
                buffer.append("    #" + bean.getColumn_name());
            }
            view.getTitleView().setText(buffer.toString());
            view.getTitleView().getPaint().setFakeBoldText(true);
        }
        // Image loading and click binding share one guard. An exception is printed, and the
        // remaining steps for this item are skipped.
        try {
            final ImageView image = view.getImageView();

            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                // Requests an image sized to screen width by slideHeight. A missing URL shows the
                // loading placeholder instead.
                String mImagePath = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, slideHeight);
                ImageLoaderUtil.loadingImg(mContext, mImagePath, image, ImageLoaderUtil.loading_400);
            } else {
                ThemeUtil.setImageResource(mContext, image, ImageLoaderUtil.loading_400);
            }

            // On tap, the click is tracked and an ad bean with a response reports an AdHub click.
            // An outlinked item reports statistics, then goDetail navigates.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);//点击统计
                    HashMap<String, String> params = new HashMap<>();
                    if (bean.isAd()) {
                        if (Variable.IS_OPEN_ADHUB && bean.getResponse() != null) {
                            Util.AdHubClickEvent(bean.getResponse());
                        }
                    }
                    if (!TextUtils.isEmpty(bean.getOutlink())) {
                        NewsJsonUtil.onNewsStatiticsAction(mContext, bean);
                    }
                    goDetail(bean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 综合模块
     */
    private void adapterModuleData(JSONObject jsonObject) {
        // Same pattern as the other sections: empty data removes the view, otherwise one view is
        // created once and refilled.
        ArrayList<NewsBean> newsList = NewsJsonUtil.getNewsListOfModule(jsonObject);
        if (listIsEmpty(newsList)) {
            removeHeader(HEADER_TAG_MODULE);
            return;
        }
        CompModuleBase moduleView = (CompModuleBase) getSelectView(HEADER_TAG_MODULE);
        if (moduleView == null) {
            moduleView = CompUtil.getCompModule(mContext, module_data);
            if (moduleView == null) {
                return;
            }
            moduleView.setTag(HEADER_TAG_MODULE);
            mHeaderContainer.addView(moduleView);
        }
        if (moduleView != null) {
            // The callback lets the module view drop its own header entry when it decides not to
            // show.
            moduleView.initData(newsList, new CompModuleBase.INavigatorListener() {
                @Override
                public void handleCompModuleView(boolean isShow) {
                    if (!isShow) {
                        removeHeader(HEADER_TAG_MODULE);
                    }
                }
            });
        }
    }

    /**
     * Shared by tops, toutiao and front. A vertical RecyclerView is created once per tag, and each
     * call replaces its contents because clearData runs before appendData, so items do not repeat
     * across refreshes.
     */
    private void adapterHeaderList(String headerListTag, ArrayList<Mix12Bean> mixBeans) {
        //数据为空时移除视图
        if (mixBeans == null || mixBeans.size() == 0) {
            removeHeader(headerListTag);
            return;
        }
        RecyclerView rv = (RecyclerView)getSelectView(headerListTag);
        if (rv == null) {
            rv = new RecyclerView(mContext);
            rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            rv.setAdapter(new ModMixListStyle12AdapterForHeader(mContext));
            rv.setTag(headerListTag);
            mHeaderContainer.addView(rv, new LinearLayout.LayoutParams(Variable.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ModMixListStyle12AdapterForHeader adapter = (ModMixListStyle12AdapterForHeader) rv.getAdapter();
        if (adapter != null) {
            adapter.setParams(ConfigureUtils.getMultiValue(module_data, "uniqueid", ""));
            adapter.clearData();
            adapter.appendData(mixBeans);
        }
    }

    private void adapterHorizontalData(JSONObject jsonObject) {
        // If CompUtil supplies no horizontal slider, the section is skipped. Otherwise load
        // replaces its items.
        ArrayList<NewsBean> newsList = NewsJsonUtil.getNewsHorizontalSliderData(jsonObject);
        if (listIsEmpty(newsList)) {
            removeHeader(HEADER_TAG_HORIZONTAL);
            return;
        }
        HorizontallySliderViewBase horizontalView = (HorizontallySliderViewBase) getSelectView(HEADER_TAG_HORIZONTAL);
        if (horizontalView == null) {
            horizontalView = CompUtil.getHorizontallySliderView(mContext, module_data);
            if (horizontalView == null) {
                return;
            }
            horizontalView.setTag(HEADER_TAG_HORIZONTAL);
            mHeaderContainer.addView(horizontalView);
        }
        horizontalView.load(newsList);
    }

    /**
     * 将窗口可见性变化传递给滚动列表
     */
    public void setOnWindowVisibilityChangedListener(int visibility) {
        // Forwards visibility only to the toutiao list's adapter. It does nothing until that list
        // exists and its adapter exposes a listener.
        RecyclerView marqueeRV = (RecyclerView) getSelectView(HEADER_TAG_MARQUEE);
        if (marqueeRV != null) {
            ModMixListStyle12AdapterForHeader adapter = (ModMixListStyle12AdapterForHeader)marqueeRV.getAdapter();
            if (adapter != null && adapter.getOnWindowVisibilityChangedListener() != null) {
                adapter.getOnWindowVisibilityChangedListener().setOnWindowVisibilityChangedListener(visibility);
            }
        }
    }

    /**
     * 滚动
     */
    private void adapterMarquee(String json) {
        // Same steps as adapterHeaderList under the marquee tag, except it parses the toutiao list
        // from the raw JSON text itself.
        ArrayList<Mix12Bean> mixBeans = ModMixListStyle12JsonUtil.getTouTList(json);
        if (listIsEmpty(mixBeans)) {
            removeHeader(HEADER_TAG_MARQUEE);
            return;
        }
        RecyclerView marqueeRV = (RecyclerView) getSelectView(HEADER_TAG_MARQUEE);
        if (marqueeRV == null) {
            marqueeRV = new RecyclerView(mContext);
            marqueeRV.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            marqueeRV.setAdapter(new ModMixListStyle12AdapterForHeader(mContext));
            marqueeRV.setTag(HEADER_TAG_MARQUEE);
            mHeaderContainer.addView(marqueeRV, new LinearLayout.LayoutParams(Variable.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ModMixListStyle12AdapterForHeader adapter = (ModMixListStyle12AdapterForHeader) marqueeRV.getAdapter();
        adapter.setParams(ConfigureUtils.getMultiValue(module_data, "uniqueid", ""));
        adapter.clearData();
        adapter.appendData(mixBeans);
    }

    /**
     * 跳转
     */
    public void goDetail(Mix12Bean bean) {
        // A vod item opens with a bundle of plain strings. The bean is first stamped with the
        // current user id and the tap time in milliseconds, then written back through ExtendDBUtil
        // under its id.
        if (TextUtils.equals("vod", bean.getModule_id())) {
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putString("title", bean.getTitle());
            bundle.putString("content_fromid", bean.getContent_fromid());
            bundle.putString("from", bean.getFrom());
            bundle.putString("channelTag", bean.getChannelTag());
            bundle.putString("third_id", bean.getThird_id());
            bundle.putString("third_sec_id", bean.getThird_sec_id());
            bean.setUser_id(Variable.SETTING_USER_ID);
            bean.setWatch_time("" + System.currentTimeMillis());
            ExtendDBUtil.update(JsonUtil.getJsonString(bean), bean.getId());
            // relation_vod_module_sign goes in the third argument. The fallback passes the vod
            // sign from module_go_map in the second argument instead.
            if (!TextUtils.isEmpty(relation_vod_module_sign)) {
                Go2Util.goTo(mContext, "", relation_vod_module_sign, "", bundle);
            } else {
                String sign = ConfigureUtils.getMultiValue(ConfigureUtils.module_go_map, "vod", "");
                Go2Util.goTo(mContext, sign, "", "", bundle);
            }
        } else {
            // Params always carry title and content_fromid, and add the source-related keys only
            // when from is set. Go2Util.join builds the target from module_id and these params,
            // and the whole bean travels in the bundle as itemBaseBean.
            HashMap<String, String> params = new HashMap<String, String>();
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            params.put("title", bean.getTitle());
            params.put("content_fromid", bean.getContent_fromid());
            if (!TextUtils.isEmpty(bean.getFrom())) {
                params.put("from", bean.getFrom());
                params.put("channelTag", bean.getChannelTag());
                params.put("third_id", bean.getThird_id());
                params.put("third_sec_id", bean.getThird_sec_id());
                params.put("recId", bean.getRecId());
                params.put("infoId", bean.getInfoId());
            }
            bundle.putSerializable("itemBaseBean", bean);
            Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", bundle);
            // Every non-vod tap is saved to browse history with an empty last field.
            BrowseHistoryDBUtil.save(Util.getFinalDb(), bean.getContent_id(), bean.getId(),
                    bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(),
                    bean.getTitle(), bean.getPublish_time(), "");
            // special items also send a traffic_statistics page-action report. Outlinked items
            // send a click content report built from getCloudStatiticsBean.
            if (TextUtils.equals(bean.getModule_id(), "special")) {
                HGLNewsReport.sendNewsReportByPlat("traffic_statistics", NewsReportDataUtil.getPageActionParams(
                        mContext, bean.getColumn_name(), bean.getTitle(), bean.getContent_url()));
            }
            if (!TextUtils.isEmpty(bean.getOutlink())) {
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, getCloudStatiticsBean(bean),
                        String.valueOf(StatsEventType.click)));
            }
        }

    }

    /**
     * 云平台数据
     */
    public CloudStatisticsShareBean getCloudStatiticsBean(Mix12Bean bean) {
        // Returns null for a null bean. Both content_id and id take bean.getId(), and the content
        // type is always content.
        CloudStatisticsShareBean share = null;
        if (bean != null) {
            share = new CloudStatisticsShareBean();
            share.setSite_id(bean.getSite_id());
            share.setBundle_id(bean.getBundle_id());
            share.setColumn_id(bean.getColumn_id());
            share.setColumn_name(bean.getColumn_name());
            share.setContent_fromid(bean.getContent_fromid());
            share.setContent_id(bean.getId());
            share.setPublish_time(bean.getPublish_time());
            share.setTitle(bean.getTitle());
            share.setModule_id(bean.getModule_id());
            share.setContent_type(String.valueOf(CloudContentType.content));
            share.setId(bean.getId());
        }
        return share;
    }

    private SliderImageViewBase getSlideImage() {
        int width = Variable.WIDTH;
        // This local slideHeight shadows the field. It starts from attrs/slideHeight, 200 by
        // default and scaled by parseSize320, and becomes width × ratio when a ratio is set. So
        // the view may use the 200-based fallback while the field keeps the constructor's value.
        int slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(ratio) && !"0".equals(ratio)) {
            slideHeight = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(ratio));
        }
        SliderImageViewBase sliderImage = CompUtil.getSliderImage(mContext, module_data);
        if (sliderImage != null) {
            sliderImage.setAttr(mContext, module_data, width, slideHeight);
            // The indicator starts at page 0. The pager background uses listBackground, then
            // globalBackground, then black.
            sliderImage.setPageIndicator(0);
            sliderImage.setVisibility(View.VISIBLE);
            if (sliderImage.getPager() != null) {
                sliderImage.getPager().setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#000000"));
            }
        } else {
            return null;
        }
        return sliderImage;
    }

    /**
     * 判断列表是否为空
     */
    private boolean listIsEmpty(List list) {
        return (list == null || list.size() == 0);
    }

    /**
     * Height from the container's last measure pass, so it reads 0 until the header has been
     * measured.
     */
    public int getHeaderHeight() {
        if (mHeaderContainer == null) {
            return 0;
        }
        return mHeaderContainer.getMeasuredHeight();
    }

    /**
     * Value computed in the constructor, 0 when the ratio setting is empty or "0".
     */
    public int getSlideHeight() {
        return slideHeight;
    }

}
