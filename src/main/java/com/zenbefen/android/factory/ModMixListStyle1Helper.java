/*
 * Fills the header area of a SmartRecyclerViewLayout from a news JSON string with a slider, a
 * horizontal title scroller, a card module, a marquee and a Google ad banner. For each header it
 * reuses the view the layout already holds and creates one only when none is there. The
 * constructor reads module_data attributes once into fields, and adapterData then calls the
 * per-header steps in a fixed order. The slider step keeps the final slide list so that the
 * per-item image callback can index it. Apart from the headers, the class creates or refreshes a
 * subscribe component and requests AdHub ads by reflection, passing each loaded ad to a
 * caller-supplied listener as a NewsBean.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.bean.AdHubResponseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MarqueeFlipperView;
import com.zenbefen.android.factory.view.MixTitleHScrollView;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.factory.views.comp.CompGoogleAdBase;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each header view created here is attached to the one layout given to the constructor and looked
 * up from that layout on the next call, so repeated adapterData calls update the existing views in
 * place.
 */
public class ModMixListStyle1Helper {

    private SmartRecyclerViewLayout smartRecycleViewLayout;
    private SliderImageViewBase sliderImageView;//轮播图
    private View cdspAdView;//cdsp广告
    /**
     * Set by setSliderIsVisible; adapterSliderData reads it and only ever switches the slider to
     * VISIBLE, never to hidden.
     */
    private boolean isVisibleToUser;
    /**
     * Stays 0 when the aspect ratio is empty or "0"; it is used as the requested height when
     * building slide image URLs.
     */
    private int slideHeight;//轮播图的高度
    private String shouldShowSlideTitle;//是否需要显示轮播图标题

    private MixTitleHScrollView mMixTitleHScrollView;
    private CompSubscirbeBase compSubscirbeBase;
    /**
     * When non-empty, per-slide background colours are collected and setSliderIsVisible may hide
     * or show the slider.
     */
    private String changeColorForModuleSign;

    private Context mContext;
    private Map<String, String> module_data;
    /**
     * Selects which of the two step orders adapterData uses.
     */
    private boolean rollNewsAboveCards;

    /**
     * Built by splitting the configured value on ";"; only the entry under
     * Constants.indexTopUnitId is read.
     */
    private Map<String, String> GoogleAdUnidMap;
    /**
     * Must parse as an int for getComSubscribeView to return a component; the empty default does
     * not.
     */
    private final String subscribeLine;

    public ModMixListStyle1Helper(Context mContext, Map<String, String> module_data, SmartRecyclerViewLayout smartRecycleViewLayout){
        this.smartRecycleViewLayout = smartRecycleViewLayout;
        this.mContext = mContext;
        this.module_data = module_data;
        shouldShowSlideTitle = ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1");
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
        rollNewsAboveCards = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/rollNewsAboveCards", "0"));

        //设置轮播图高度
        String compSlideratio = ConfigureUtils.getMultiValue(module_data,"attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(compSlideratio) && !"0".equals(compSlideratio)) {
            // The density term is multiplied by 0, so the height is width times ratio: WIDTH 1080
            // with the default 0.563 gives (int) 608.04 = 608.
            slideHeight = (int) ((Variable.WIDTH - (0 * Variable.DESITY)) * Float.parseFloat(compSlideratio));
        }
        GoogleAdUnidMap = Util.getSplitMap(ConfigureUtils.getMultiValue(module_data, "attrs/gooleAdUnitId", ""), ";");
        changeColorForModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/changeColorForModuleSign", "");

    }

    /**
     * Null or blank input returns at once, and only text starting with "{" is parsed; a JSON array
     * or any other text is ignored without an error.
     */
    public void adapterData(String json, NewsBean g2Bean) {
        if (!TextUtils.isEmpty(json)) {
            json = json.trim();
        } else {
            return;
        }
        if (json.startsWith("{")) {
            try {
                // In this branch the title scroller step runs second, right after the slider; in
                // the other branch it runs last.
                if (rollNewsAboveCards) {
                    JSONObject jsonObject = new JSONObject(json);
                    //轮播图
                    adapterSliderData(jsonObject, g2Bean);
                    //跑马灯
                    adapterMixTitleHScrollView(jsonObject);
                    //卡片
                    adapterModuleData(jsonObject);
                    //滚动新闻
                    adapterMarqueeView(jsonObject);
                    //gooleAd广告
                    insertGoogleAd();
                } else {
                    JSONObject jsonObject = new JSONObject(json);
                    //轮播图
                    adapterSliderData(jsonObject, g2Bean);
                    //卡片
                    adapterModuleData(jsonObject);
                    //滚动新闻
                    adapterMarqueeView(jsonObject);
                    //gooleAd广告
                    insertGoogleAd();
                    adapterMixTitleHScrollView(jsonObject);
                }
            } catch (Exception e) {
                // Any exception from parsing or from one step is printed and swallowed, so the
                // steps after it do not run for this call.
                e.printStackTrace();
            }
        }
    }

    private void insertGoogleAd() {
        // No banner is added unless the map holds a non-empty unit id under the index-top key.
        if (GoogleAdUnidMap != null && !TextUtils.isEmpty(GoogleAdUnidMap.get(Constants.indexTopUnitId))) {
            adapterGoogleAdView(GoogleAdUnidMap.get(Constants.indexTopUnitId));
        }
    }

    public void setCDSPAdView(View view) {
        this.cdspAdView = view;
    }

    /**
     * 从JSONObject解析数据
     *
     * @param jsonObject
     */
    private void adapterMarqueeView(JSONObject jsonObject) {
        ArrayList<NewsBean> newsList = NewsJsonUtil.getNewsListOfTurn(jsonObject);
        NewsBean ngBean = NewsJsonUtil.getNewsBeanOfRoll(jsonObject);
        // The marquee header is removed only when both the turn list and the roll bean are
        // missing; either one alone keeps it.
        if (listIsEmpty(newsList) && ngBean == null) {
            smartRecycleViewLayout.removeMarQHeaderView();
            return;
        }
        // An existing marquee is reused and re-filled; module_data is set only on a newly created
        // one.
        MarqueeFlipperView marqueeView = (MarqueeFlipperView) smartRecycleViewLayout.getMarqueeView();
        if (marqueeView == null) {
            marqueeView = MarqueeFlipperView.getInstance(mContext);
            marqueeView.setModule_data(module_data);
            smartRecycleViewLayout.setMarQHeaderView(marqueeView);
        }
        marqueeView.initData(newsList, ngBean);
    }

    private void adapterGoogleAdView(String unitId) {
        // A new banner is inserted through setMarQHeaderView and then registered with
        // setGoogleAdView. When a banner already exists it is only re-registered, and the unitId
        // argument is not used.
        CompGoogleAdBase googleAdView = (CompGoogleAdBase) smartRecycleViewLayout.getGoogleAdView();
        if (googleAdView == null) {
            googleAdView = CompUtil.getCompGoogleAd(mContext, unitId, Constants.CompGoogleAdBannerStyle);
            smartRecycleViewLayout.setMarQHeaderView(googleAdView);
        }
        smartRecycleViewLayout.setGoogleAdView(googleAdView);
    }

    private void adapterMixTitleHScrollView(JSONObject jsonObject) {
        ArrayList<NewsBean> mixTitleHNewsList = NewsJsonUtil.getNewsBeanOfCycle(jsonObject);
        if (listIsEmpty(mixTitleHNewsList)) {
            smartRecycleViewLayout.removeMixTitleHScrollView();
            return;
        }
        // Kept in a field so that getViewFlipper can reach the scroller's flipper later.
        mMixTitleHScrollView = (MixTitleHScrollView) smartRecycleViewLayout.getMixTitleHScrollView();
        if (mMixTitleHScrollView == null) {
            mMixTitleHScrollView = MixTitleHScrollView.getInstance(mContext);
            mMixTitleHScrollView.setModule_data(module_data);
            smartRecycleViewLayout.setMixTitleHScrollView(mMixTitleHScrollView);
        }
        mMixTitleHScrollView.showRollNews(mixTitleHNewsList);
    }

    /**
     * Returns null until adapterMixTitleHScrollView has built or found a title scroller.
     */
    public MarqueeView getViewFlipper() {
        if (mMixTitleHScrollView != null) {
            return mMixTitleHScrollView.getViewFlipper();
        }
        return null;
    }

    /**
     * 从JSONObject解析模块
     *
     * @param jsonObject
     */
    private void adapterModuleData(JSONObject jsonObject) {
        ArrayList<NewsBean> moduleNewsList = NewsJsonUtil.getNewsListOfModule(jsonObject);
        // CompUtil may return null when no card module applies to module_data; the step then does
        // nothing.
        CompModuleBase compModuleBase = (CompModuleBase) smartRecycleViewLayout.getCardView();
        if (compModuleBase == null) {
            compModuleBase = CompUtil.getCompModule(mContext, module_data);
            if (compModuleBase != null) {
                smartRecycleViewLayout.setCardHeaderView(compModuleBase, false);
            }
        }
        if (compModuleBase != null) {
            // The module reports through the callback whether it should be shown, and a false
            // answer removes the card header from the layout.
            compModuleBase.initData(moduleNewsList, new CompModuleBase.INavigatorListener() {
                @Override
                public void handleCompModuleView(boolean isShow) {
                    if (!isShow) {
                        smartRecycleViewLayout.removeCardHeaderView();
                    }
                }
            });
        }
    }

    /**
     * 从jsonObject初始化轮播图，如果没有，则删除轮播图
     *
     * @param jsonObject
     */
    private void adapterSliderData(JSONObject jsonObject, NewsBean g2Bean) {
        final ArrayList<NewsBean> slideList = NewsJsonUtil.getNewsListOfSlide(jsonObject);
        ArrayList<String> titles = new ArrayList<>();//轮播图标题
        ArrayList<String> times = new ArrayList<>();//轮播图时间
        ArrayList<Integer> slideColors = new ArrayList<>();
        // An empty slide list removes the slider and returns before the CDSP or g2Bean entries are
        // added, so g2Bean alone never brings up a slider.
        if (listIsEmpty(slideList)) {
            smartRecycleViewLayout.removeHeaderView();
            return;
        }
        //Cdsp广告
        if (cdspAdView != null) {
            NewsBean cdspBean = new NewsBean();
            cdspBean.setCDSPAd(true);
            cdspBean.setTitle("");
            slideList.add(cdspBean);
        }
        for (int i = 0; i < slideList.size(); i++) {
            titles.add(slideList.get(i).getTitle());
            times.add(slideList.get(i).getPublish_time());
            // Colours are collected only when the module sign is set, and a slide without its own
            // background colour falls back to Variable.MAIN_COLOR.
            if (!TextUtils.isEmpty(changeColorForModuleSign)) {
                if (!TextUtils.isEmpty(slideList.get(i).getSlide_bakcolor())) {
                    slideColors.add(ColorUtil.getColor(slideList.get(i).getSlide_bakcolor(), Variable.MAIN_COLOR));
                } else {
                    slideColors.add(Variable.MAIN_COLOR);
                }
            }
        }
        // g2Bean is appended after the loop, so it gets a title but no time or colour entry. For
        // example, 3 slides plus CDSP plus g2Bean give 5 items and 5 titles, but only 4 times and
        // 4 colours.
        if(g2Bean != null){
            slideList.add(g2Bean);
            titles.add(g2Bean.getTitle());
        }

        // The header view is reused when present; getSlideImage builds a new one, and a null
        // result ends the step.
        sliderImageView = (SliderImageViewBase) smartRecycleViewLayout.getHeaderView();
        if (sliderImageView == null) {
            sliderImageView = getSlideImage();
            if (sliderImageView != null) {
                smartRecycleViewLayout.setHeaderView(sliderImageView);
            }
        }
        if (sliderImageView == null) {
            return;
        }
        if (isVisibleToUser) {
            sliderImageView.setVisibility(View.VISIBLE);
        }
        sliderImageView.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
        sliderImageView.setTitles(titles);
        sliderImageView.setTimes(times);
        if(slideColors.size()>0){
            sliderImageView.setSlidesMainColor(slideColors, changeColorForModuleSign);
        }

        //AdHub广告
        if (Variable.IS_OPEN_ADHUB && g2Bean != null) {
            List<SliderDataBean> sliderDataBeans = new ArrayList<>();
            for (int i = 0; i < slideList.size(); i++) {
                NewsBean bean = slideList.get(i);
                SliderDataBean itemBean = new SliderDataBean();
                itemBean.setAd(bean.isAd());
                itemBean.setTitle(bean.getTitle());
                itemBean.setResponse(bean.getResponse());
                sliderDataBeans.add(itemBean);
            }
            if(sliderDataBeans.size()>0){
                sliderImageView.setSliderData(sliderDataBeans,null);
            }
        }
        sliderImageView.setHeadItems(slideList);
        // The image count passed is slideList.size(). The callback indexes slideList
        // directly by item.
        sliderImageView.setImages(slideList.size(), new LoadImageCallback() {
            @Override
            public void loadImage(int item, SliderImageViewItem itemView) {
                initImageView(slideList, item, itemView);
            }
        });
        // Runs after titles, items and the image callback are all set, so the slider is shown with
        // its full data.
        sliderImageView.show(mContext);
    }

    /**
     * The flag is always stored, but the view is hidden or shown here only when
     * changeColorForModuleSign is set.
     */
    public void setSliderIsVisible(boolean isVisible){
        this.isVisibleToUser = isVisible;
        if (sliderImageView != null && !TextUtils.isEmpty(changeColorForModuleSign)) {
            sliderImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 初始化轮播图各个view的数据
     *
     * @param position
     * @param sliderImageViewItem
     */
    private void initImageView(List list, int position, SliderImageViewItem sliderImageViewItem) {
        // list is the final slideList from adapterSliderData, so position matches the order of
        // slides, then CDSP, then g2Bean.
        final NewsBean bean = (NewsBean) list.get(position);
        // The CDSP view is detached from any earlier parent before it is added, because Android
        // does not allow a view with a parent to be added again. The early return means it gets no
        // image or click handling.
        if (bean.isCDSPAd() && cdspAdView != null) {
            sliderImageViewItem.removeAllViews();
            if (cdspAdView.getParent() != null) {
                ((ViewGroup) cdspAdView.getParent()).removeView(cdspAdView);
            }
            sliderImageViewItem.addView(cdspAdView);
            return;
        }
        //悬浮view，设置文字
        if (sliderImageViewItem.getSlider_suspend_view() != null) {
            // Formats the publish time as month then day, using localized unit suffixes taken from
            // string resources.
            sliderImageViewItem.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM" + Util.getString(R.string.mix_month) + "dd" + Util.getString(R.string.mix_day)));
            sliderImageViewItem.getSuspend_title().setText(bean.getTitle());
        }
        ImageView imageView = sliderImageViewItem.getImageView();
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // The URL asks for screen width by slideHeight, and that height is 0 when no aspect
            // ratio was configured.
            String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(),Variable.WIDTH,slideHeight);
            ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a click the view is tracked, and for an AdHub ad with a response the ad click
                // is reported. Statistics are sent only for outlinked items, the app then
                // navigates, and finally the item is saved to browse history.
                AutoTrackerAgent.onViewClick(v);
                Map<String, String> extraData = new HashMap<>();
                // AdHub
                if(bean.isAd() && Variable.IS_OPEN_ADHUB){
                    if(bean.getResponse() != null){
                        Util.AdHubClickEvent(bean.getResponse());
                    }
                }
                //大数据统计
                if (!TextUtils.isEmpty(bean.getOutlink())) {
                    NewsJsonUtil.onNewsStatiticsAction(mContext, bean);
                }
                extraData.put("title", bean.getTitle());
                extraData.put("content_fromid", bean.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putSerializable("CloudStatisticsbean", NewsJsonUtil.getCloudShareBean(bean));
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", extraData), bean.getOutlink(), "", bundle);
                BrowseHistoryDBUtil.save(Util.getFinalDb(), bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");
            }
        });
    }

    /**
     * 轮播图初始化
     *
     * @return
     */
    private SliderImageViewBase getSlideImage() {
        int slideWidth = Variable.WIDTH;
        // This local height shadows the field. It starts from attrs/slideHeight, default 200,
        // scaled by parseSize320, and is replaced by width times ratio whenever a ratio is set, as
        // in the constructor.
        int slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String compSlideratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(compSlideratio) && !"0".equals(compSlideratio)) {
            slideHeight = (int) ((Variable.WIDTH - (0 * Variable.DESITY)) * Float.parseFloat(compSlideratio));
        }
        // Returns null when CompUtil yields no slider for this module; otherwise the slider is
        // sized, its indicator set to index 0 and made visible.
        SliderImageViewBase sliderImage = CompUtil.getSliderImage(mContext, module_data);
        if (sliderImage != null) {
            sliderImage.setAttr(mContext, module_data, slideWidth, slideHeight);
            sliderImage.setPageIndicator(0);
            sliderImage.setVisibility(View.VISIBLE);
            return sliderImage;
        }
        return null;
    }

    /**
     * 判断集合是否为空
     *
     * @param list
     * @return
     */
    private boolean listIsEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public CompSubscirbeBase getComSubscribeView(String newsId){
        //subscribeLine 不是数字时不显示订阅组件
        try {
            // The parse only validates; its value is not used. Any failure clears the cached
            // component so no subscribe view is returned.
            Integer.parseInt(subscribeLine);
        }catch (Exception e){
            compSubscirbeBase = null;
            return null;
        }
        // newsId is applied only when the component is first created; later calls just refresh its
        // data.
        if(compSubscirbeBase == null){
            compSubscirbeBase = CompUtil.getCompSubscribe(mContext, module_data);
            if (compSubscirbeBase != null) {
                compSubscirbeBase.setParams(newsId);
                compSubscirbeBase.setModule_data(module_data);
            }
        }else{
            compSubscirbeBase.refreshData();
        }
        return compSubscirbeBase;
    }

    public void setSubscribePosition(ArrayList datas){
        if(compSubscirbeBase != null){
            // Has no effect until getComSubscribeView has created a component.
            compSubscirbeBase.setDataList(datas, new NewsBean());
        }
    }

    /**
     * Shared with the proxy handler below and reset at the start of every adHubDataAccept call.
     */
    private int position;
    private int count;
    public void adHubDataAccept(String type,String column_name,String tags,final AdResponseListener listener){
        if(!Variable.IS_OPEN_ADHUB || !Variable.ADHUB_SHOW_CONTENT){
            return;
        }
        position = 0;
        count = 0;
        int start = 0;
        int mCount = 0;
        // With "推荐", position starts at -1 and ids 0 to 4 are requested as positions -1, 0, 1, 2,
        // 3. With "民生", ids 5 to 8 are requested as positions 0 to 3. With neither, mCount stays 0
        // and nothing is requested.
        if("推荐".equals(column_name) || (tags != null && tags.contains("推荐")) || "tuijian".equals(type)){
            position = -1;
            count = -1;
            mCount = 5;
        }
        if("民生".equals(column_name) || (tags != null && tags.contains("民生"))){
            start = 5;
            mCount = 9;
        }

        if(TextUtils.isEmpty(Variable.ADHUB_AD_ID_SETS)){
            return;
        }
        // The id list is comma-separated, and mCount is clipped to its length; with 7 ids and "民生"
        // only indices 5 and 6 are requested.
        String[] adIds = Variable.ADHUB_AD_ID_SETS.split(",");
        final ArrayList<NewsBean> adHubBeans = new ArrayList<>();
        try {
            // The AdHub classes are looked up by name. If they are absent, the generic catch logs
            // the message and no request is made.
            Class<?> adHubUtilsCls = Class.forName("com.zenbefen.android.factory.AdHubUtils");
            Class<?> adHubLsnerCls = Class.forName("com.zenbefen.android.factory.AdHubResponseListener");
            Method loadAdHubDataMethod = adHubUtilsCls.getMethod("loadAdHubData",Context.class,String.class,int.class,adHubLsnerCls);
            // The proxy implements the AdHub listener interface, and every method called on it
            // increments count; only onAdLoaded turns the response into a NewsBean.
            Object obj = Proxy.newProxyInstance(ModMixListStyle1SubFragment.class.getClassLoader(), new Class[]{adHubLsnerCls}, new InvocationHandler() {
                @Override
                public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                    count++;
                    if(TextUtils.equals(method.getName(),"onAdLoaded")){
                        AdHubResponseBean bean = (AdHubResponseBean)args[0];
                        Log.e("AdHub","onAdLoaded:"+bean.toString());
                        NewsBean newsBean = new NewsBean();
                        // Position -1 marks a slider ad, and positions 0 to 3 map to list slots 4,
                        // 10, 16 and 25; any other position leaves the slot unset.
                        switch (bean.getPosition()){
                            case -1:
                                //轮播图广告
                                newsBean.setSlide(true);
                                break;
                            case 0:
                                newsBean.setAdPos(4);
                                break;
                            case 1:
                                newsBean.setAdPos(10);
                                break;
                            case 2:
                                newsBean.setAdPos(16);
                                break;
                            case 3:
                                newsBean.setAdPos(25);
                                break;
                        }
                        newsBean.setResponse(bean.getResponse());
                        newsBean.setCssid("9");
                        newsBean.setModule_id("ad");
                        newsBean.setCard_mark("");
                        newsBean.setCard_mark_color("");
                        newsBean.setTitle(bean.getHeadline());
                        newsBean.setOutlink(bean.getClickUrl());
                        newsBean.setImgUrl(bean.getImageUrls() != null && bean.getImageUrls().size() > 0 ? bean.getImageUrls().get(0) : "");
                        newsBean.setAd(true);
                        // List ads accumulate in adHubBeans, and the whole list is sent after each
                        // load. A slider ad is delivered on its own as a single NewsBean.
                        if(bean.getPosition() != -1){
                            adHubBeans.add(newsBean);
                        }else {
                            if (listener != null) {
                                listener.adResponse(newsBean,false);
                            }
                        }

                        listener.adResponse(adHubBeans,false);
                    }
                    // After four callbacks of any kind, the listener receives null with isFinish
                    // true.
                    if(count >= 4){
                        listener.adResponse(null, true);
                    }
                    return null;
                }
            });
            mCount = adIds.length<mCount?adIds.length:mCount;
            for(int i = start ; i < mCount ; i++){
                //通过反射调用AdHubUtils.loadAdHubData方法
                loadAdHubDataMethod.invoke(null,mContext,adIds[i],position,obj);
                position ++;
            }
        } catch (InvocationTargetException e) {
            System.out.println("此处接收被调用方法内部未被捕获的异常");
            e.getTargetException().printStackTrace();
        } catch (Exception e){
            Log.e("AdHub","loadAdHubData:"+e.getMessage());
        }
    }

    /**
     * obj is a single slider NewsBean, the accumulated list of list-position ads, or null when
     * isFinish is true.
     */
    public interface AdResponseListener{
        void adResponse(Object obj, Boolean isFinish);
    }

}
