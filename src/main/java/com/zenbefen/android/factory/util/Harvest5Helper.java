/*
 * Supports the harvest style 5 list screens in two ways. An instance owns the slider header of one
 * SmartRecyclerViewLayout, creating it on the first non-empty slide list, refilling it on later
 * calls and removing it when slides run out. Static methods turn a Harvest5ItemBean into the
 * bundles the share and comment screens read, format counts and search subscriptions. Slide clicks
 * open content through Go2Util.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the harvest style 5 screens: the slider header of the hot lists, the share and comment
 * bundles of an item, the shown counts, and finding a subscription in a list by its site id.
 */
public class Harvest5Helper {

    private Context mContext;
    private Map<String, String> module_data;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    /**
     * Null whenever no header is installed; it is both the slider and the sign that a header was
     * added.
     */
    private SliderImageViewBase sliderImage;

    /**
     * The layout must be set for the header methods to work; module_data picks and configures the
     * slider.
     */
    public Harvest5Helper(Context mContext, Map<String, String> module_data, SmartRecyclerViewLayout smartRecyclerViewLayout) {
        this.mContext = mContext;
        this.module_data = module_data;
        this.smartRecyclerViewLayout = smartRecyclerViewLayout;
    }

    /**
     * Shows the slides of the response ({"slide": [...]}) as the list's header; no slides remove the
     * header.
     */
    public void adapterSliderData(String response) {
        final List<SliderDataBean> slideList = ModHarvestJsonUtil.getSlideDataList(response);
        if (slideList == null || slideList.isEmpty()) {
            // The header is removed only if this helper added one, and clearing the field makes
            // the next non-empty list build a fresh slider.
            if (sliderImage != null) {
                smartRecyclerViewLayout.removeHeaderView();
                sliderImage = null;
            }
            return;
        }
        if (sliderImage == null) {
            sliderImage = getSlideImage();
            // When the module data yields no slider nothing is shown; the next call tries again.
            if (sliderImage == null) {
                return;
            }
            smartRecyclerViewLayout.setHeaderView(sliderImage);
        }
        // Titles follow slide order, one per slide, null titles included.
        List<String> titles = new ArrayList<>();
        for (SliderDataBean bean : slideList) {
            titles.add(bean.getTitle());
        }
        sliderImage.setVisibility(View.VISIBLE);
        sliderImage.setTitles(titles);
        sliderImage.setSliderData(slideList, null);
        sliderImage.setHeadItems(slideList);
        sliderImage.setImages(slideList.size(), new LoadImageCallback() {
            @Override
            public void loadImage(int pos, SliderImageViewItem view) {
                // Each position loads its own bean, final so the click listener keeps that slide.
                final SliderDataBean bean = slideList.get(pos);
                ImageView imageView = view.getImageView();
                // The height is 0.448 of the width, so a width of 1080 gives a height of 483 after
                // the int cast.
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, Variable.WIDTH, (int) (Variable.WIDTH * 0.448));
                imageView.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Map<String, String> extras = new HashMap<>();
                        extras.put("id", bean.getId());
                        extras.put("title", bean.getTitle());
                        // The go string is the module id with id and title as query, for example
                        // "news?id=5&title=..."; the slide's outlink, when set, wins. HashMap
                        // order leaves the parameter order unfixed.
                        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", extras), bean.getOutlink(), "", null);
                    }
                });
            }
        });
        sliderImage.show(mContext);
    }

    private SliderImageViewBase getSlideImage() {
        int width = Variable.WIDTH;
        // The same 0.448 ratio as the images, so slider and image sizes match.
        int height = (int) (Variable.WIDTH * 0.448);
        SliderImageViewBase slider = CompUtil.getSliderImage(mContext, module_data);
        if (slider != null) {
            slider.setAttr(mContext, module_data, width, height);
            slider.setPageIndicator(0);
        }
        return slider;
    }

    /**
     * A count as shown under an item: empty for no count or 0, otherwise the count.
     */
    public static String getText(String num) {
        // "0" and an empty count both show nothing; "12" is shown as "12", unchanged.
        if (TextUtils.isEmpty(num) || ConvertUtils.toInt(num) == 0) {
            return "";
        }
        return num;
    }

    /**
     * The bundle that the share screen takes for an item; null without a title.
     */
    public static Bundle getShareBundle(Harvest5ItemBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            return null;
        }
        String share_url = "";
        // A share link is built only when a share URL prefix is configured; otherwise, or when it
        // comes back empty, the item's content_url is used.
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            share_url = ShareUtils.getShareLink(bean.getModule_id(), bean.getId(), bean.getInfoId(), bean.getInfoType());
        }
        if (Util.isEmpty(share_url)) {
            share_url = bean.getContent_url();
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putString("content", ShareUtils.getShareContent(bean.getBrief()));
        bundle.putString("title", bean.getTitle());
        bundle.putString("content_url", share_url);
        bundle.putString("pic_url", bean.getImgUrl());
        // The copy-link flag is set for every item.
        bundle.putBoolean("showCopyLink", true);
        return bundle;
    }

    /**
     * The bundle that the comment screen takes for an item.
     */
    public static Bundle getCommentBundle(Harvest5ItemBean bean) {
        // bean must not be null; unlike getShareBundle there is no check.
        Bundle bundle = new Bundle();
        bundle.putString("cmid", bean.getId());
        bundle.putString("app_uniqueid", bean.getBundle_id());
        bundle.putString("mod_uniqueid", bean.getModule_id());
        // Two ids are in play: cmid carries the item's id while content_id carries its
        // content_fromid; the statistics bean below keeps both the same way.
        bundle.putString("content_id", bean.getContent_fromid());
        bundle.putString("column_id", bean.getColumn_id());
        bundle.putString("column_name", bean.getColumn_name());
        bundle.putString("content_title", bean.getTitle());
        bundle.putString("third_type", bean.getInfoType());
        CloudStatisticsShareBean cloudBean = new CloudStatisticsShareBean();
        cloudBean.setSite_id(bean.getSite_id());
        cloudBean.setBundle_id(bean.getBundle_id());
        cloudBean.setColumn_id(bean.getColumn_id());
        cloudBean.setColumn_name(bean.getColumn_name());
        cloudBean.setContent_fromid(bean.getContent_fromid());
        cloudBean.setContent_id(bean.getId());
        cloudBean.setPublish_time(bean.getPublish_time());
        cloudBean.setTitle(bean.getTitle());
        cloudBean.setModule_id(bean.getModule_id());
        // Content type is always the plain content type of CloudContentType, whatever the item is.
        cloudBean.setContent_type(String.valueOf(CloudContentType.content));
        cloudBean.setId(bean.getId());
        bundle.putSerializable("CloudStatisticsbean", cloudBean);
        return bundle;
    }

    /**
     * The position in the list of the subscription with the same site id, or -1 (also for a null
     * list or bean).
     */
    public static int isContainsSubscribeBean(List<SubscribeBean> list, SubscribeBean subscribeBean) {
        if (list == null || subscribeBean == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            SubscribeBean bean = list.get(i);
            // TextUtils.equals treats two null site ids as equal, and null entries of the list are
            // skipped; the first match wins.
            if (bean != null && TextUtils.equals(bean.getSite_id(), subscribeBean.getSite_id())) {
                return i;
            }
        }
        return -1;
    }
}
