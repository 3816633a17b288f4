/*
 * Builds a carousel of news items inside the row's content layout. setImageSize computes the slide
 * width from the screen width minus margins, and the height from configuration in module_data.
 * setData uses both sizes when it creates a fresh SliderImageViewBase from module_data on each
 * bind that has children and swaps it into holder.content_layout. The slider calls back once per
 * slide index, and initImageView binds that NewsBean's picture, date and title, plus a click
 * handler that records statistics and navigates through Go2Util.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.DataConvertUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮播模块
 */
public class ItemView90 extends BaseItemView {

    public static ItemView90 getInstance(Context context) {
        return new ItemView90(context);
    }

    public ItemView90(Context context) {
        super(context);
        init();
    }

    private void init() {
        View contentLayout = LayoutInflater.from(context).inflate(R.layout.view_90, null);
        View view_line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(contentLayout);
        addView(view_line);
        // Inner side and top spacing default to zero for the carousel.
        default_sideDistance = 0;
        default_topDistance = 0;
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The width subtracts outer and inner margins on both sides; for example, 1080 - 2*10 -
        // 2*20 = 1020.
        width = Variable.WIDTH - 2 * outSideDistance - sideDistance * 2;

        // The height first comes from attrs/slideHeight (200 if unset) scaled by parseSize320. It
        // is then replaced whenever the configured aspect ratio is neither empty nor "0", which
        // the "0.563" default makes the usual case.
        height = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String imgRadio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(imgRadio) && !"0".equals(imgRadio)) {
            // The ratio multiplies the full screen width rather than width: with WIDTH 1080 and
            // 0.563 the height is 608 after truncation. A non-numeric ratio makes parseFloat
            // throw.
            height = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(imgRadio));
        }
    }


    /**
     * Kept across binds so the previous slider's children can be cleared before a new slider
     * replaces it.
     */
    protected SliderImageViewBase slideImageView;
    /**
     * The slide size set by setImageSize; it is also passed to getImageUrlByWidthHeight for each
     * picture.
     */
    private int width;
    private int height;

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean item) {
        super.setData(holder, item);
        // Children are copied into cacheList, which the image callback and click handlers keep
        // using, and every element is cast to NewsBean. With a null or empty list, only the base
        // binding runs and content_layout keeps its current views.
        final List childList = item.getChild_list_datas();
        final List cacheList = new ArrayList<>();
        final ArrayList<String> titles = new ArrayList<>();
        if (childList != null && childList.size() > 0) {
            cacheList.addAll(childList);
            final int count = childList.size();
            if (count == 0) {
                return;
            }
            for (int i = 0; i < cacheList.size(); i++) {
                titles.add(((NewsBean) cacheList.get(i)).getTitle());
            }
            if (slideImageView != null) {
                slideImageView.removeAllViews();
            }

            // A new slider is created on each bind and configured with size and module_data before
            // titles, items and images are set; show is called last.
            slideImageView = CompUtil.getSliderImage(context, module_data);
            if (slideImageView != null) {
                slideImageView.setAttr(context, module_data, width, height);
                slideImageView.setPageIndicator(0);
                slideImageView.setTitles(titles);
                slideImageView.setHeadItems(cacheList);
                // The slider asks for each slide by index, and initImageView binds it from
                // cacheList at that index.
                slideImageView.setImages(count, new LoadImageCallback() {
                    @Override
                    public void loadImage(int index, SliderImageViewItem item) {
                        initImageView(cacheList, index, item);
                    }});
                slideImageView.show(context);
                slideImageView.setVisibility(View.VISIBLE);
            }

            // The content layout is emptied so that only the new slider is shown.
            holder.content_layout.removeAllViews();
            holder.content_layout.addView(slideImageView);
        }
    }

    private void initImageView(final List cacheList, int position, final SliderImageViewItem item) {
        final NewsBean bean = (NewsBean) cacheList.get(position);
        // The date and title overlay are filled only when the slide has a suspend view; the date
        // pattern joins month and day with localized strings.
        if (item.getSlider_suspend_view() != null) {
            item.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM" + Util.getString(R.string.mix_month) + "dd" + Util.getString(R.string.mix_day)));
            item.getSuspend_title().setText(bean.getTitle());
        }
        ImageView imageView = item.getImageView();
        // With an image URL, a URL sized to width by height is loaded with the loading_400
        // placeholder; without one, only the placeholder is shown.
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(), width, height);
            ImageLoaderUtil.loadingImg(context, url, imageView, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(context, imageView, ImageLoaderUtil.loading_400);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);

                // An outlink triggers an extra statistics action before navigation.
                if (!TextUtils.isEmpty(bean.getOutlink())) {
                    NewsJsonUtil.onNewsStatiticsAction(context, bean);
                }
                // Navigation passes the title and content_fromid in the joined route, the id in a
                // Bundle and the outlink separately; the news report is sent after goTo returns.
                Map<String, String> valueMap = new HashMap<>();
                valueMap.put("title", bean.getTitle());
                valueMap.put("content_fromid", bean.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", valueMap), bean.getOutlink(), "", bundle);

                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getSliderDataParams(context, bean));
            }
        });
    }
}
