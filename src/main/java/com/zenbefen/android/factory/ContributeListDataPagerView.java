/*
 * Builds a tabbed pager with one pull-to-refresh list per tag, each with a contribute adapter and,
 * when configured, an image slider header. Callers set the tags, load listener and start index
 * before show(), which creates the pages, shows or hides the tab bar and selects the start page.
 * Selecting a page refreshes its list unless loadMap marks that page as loaded. The field index is
 * shared by getView, getCurrbean and onPageSelected, so it always points at the visible page.
 * setSlideList applies slider data only to the current page's header.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.ModContributeStyle11Adapter;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.tab.SimplePagerViewOfTabLayout;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContributeListDataPagerView extends SimplePagerViewOfTabLayout {
    /**
     * Maps a page index to whether its data is loaded. Callers fill it through getLoadMap.
     */
    private Map<Integer, Boolean> loadMap;
    /**
     * A value of 1 shows the column tab bar, and any other value hides it.
     */
    private int openColumn;
    private int index;
    private String sign;
    private int slideHeight;
    private List<String> titleList = new ArrayList<>();
    private ArrayList<NewsBean> slideBeanList;
    private SliderImageViewBase sliderImageView;
    private RecyclerDataLoadListener dataLoadListener;

    public ContributeListDataPagerView(Context mContext, Map<String, String> data, HogeActionBar mActionBar, String sign) {
        super(mContext, data, mActionBar);
        this.sign = sign;
        this.loadMap = new HashMap<>();
        openColumn = ConfigureUtils.getMultiNum(data, "attrs/CompColumnBar/openColumn", 0);
        setModuleData(data);
        String compSlider = ConfigureUtils.getMultiValue(data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(compSlider) && !"0".equals(compSlider)) {
            // The slide height is the screen width times the aspect ratio. For example, 1080 ×
            // 0.563 = 608.04, which truncates to 608. An empty or "0" ratio leaves it at 0.
            slideHeight = (int) ((Variable.WIDTH - Variable.DESITY * 0) * Float.parseFloat(compSlider));
        }
    }

    public void show() {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }

        // With a single tag the tab bar is forced off, since there is nothing to switch between.
        if (tagBeanList.size() == 1) {
            openColumn = 0;
        }
        List<View> mLists = new ArrayList<>();
        // With no tags, no pages or adapter are set up at all.
        if (tagBeanList.size() == 0) {
            return;
        }
        for (int i = 0; i < tagBeanList.size(); i++) {
            RecyclerViewLayout recyclerViewLayout = new RecyclerViewLayout(mContext);
            // Load-more is turned off, and lists are filled through the shared dataLoadListener.
            recyclerViewLayout.setPullLoadEnable(false);
            recyclerViewLayout.setListLoadCall(dataLoadListener);
            recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

            // After the loop, sliderImageView refers to the header of the last page built.
            setSlideView(recyclerViewLayout);

            ModContributeStyle11Adapter modLibzsyx4Adapter = new ModContributeStyle11Adapter(mContext, sign);
            recyclerViewLayout.setAdapter(modLibzsyx4Adapter);
            recyclerViewLayout.getRecyclerview().addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Only the last item gets 75dp of bottom space, and every other item gets
                    // none.
                    if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                        outRect.bottom = SizeUtils.dp2px(75);
                    } else {
                        outRect.bottom = SizeUtils.dp2px(0);
                    }
                }
            });
            mLists.add(recyclerViewLayout);
        }
        setViewPagerAdapter(mLists, tagBeanList, true);
        if (openColumn == 1) {
            enableTabBar(true);
        } else {
            enableTabBar(false);
        }
        // For index 0 the selection handler is called directly, so the first page still starts its
        // refresh.
        setCurrentIndex(index);
        if (index == 0)
            onPageSelected(index);
    }

    private void setSlideView(RecyclerViewLayout view) {
        // An existing header is reused, and a new slider is only created and attached when the
        // page has none.
        sliderImageView = (SliderImageViewBase) view.getHeaderView();
        if (sliderImageView == null) {
            sliderImageView = getSlideImage();
            if (sliderImageView != null) {
                view.setHeaderView(sliderImageView);
            }
        }

    }

    private SliderImageViewBase getSlideImage() {
        int width = Variable.WIDTH;
        // The configured slideHeight (default 200) is scaled first, then replaced by the
        // width-times-ratio height whenever a nonzero ratio is set.
        int height = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String compSlider = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(compSlider) && !"0".equals(compSlider)) {
            height = (int) ((Variable.WIDTH - Variable.DESITY * 0) * Float.parseFloat(compSlider));
        }
        SliderImageViewBase sliderPic = CompUtil.getSliderImage(mContext, module_data);
        if (sliderPic != null) {
            sliderPic.setAttr(mContext, module_data, width, height);
            sliderPic.setPageIndicator(0);
            sliderPic.setVisibility(View.VISIBLE);
            return sliderPic;
        }
        // Returns null when no slider is configured, and the page then gets no header.
        return null;
    }

    private void setSlideData() {
        titleList = new ArrayList<>();
        // Titles are collected in list order so they line up with the head items and images.
        // slideBeanList must be non-null here.
        for (int i = 0; i < slideBeanList.size(); i++) {
            titleList.add(slideBeanList.get(i).getTitle());
        }
        sliderImageView.setTitles(titleList);
        sliderImageView.setHeadItems(slideBeanList);
        // The image count passed is the list size, so every entry in slideBeanList is shown as
        // one image.
        sliderImageView.setImages(slideBeanList.size(), new LoadImageCallback() {
            @Override
            public void loadImage(int index, SliderImageViewItem imageView) {
                initImageView(slideBeanList, index, imageView);
            }
        });
        sliderImageView.show(mContext);
    }

    private void initImageView(List<NewsBean> slideBeanList, int position, SliderImageViewItem imageView) {
        final NewsBean bean = slideBeanList.get(position);
        ImageView itemImageView = imageView.getImageView();
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // The image URL is requested at full width and slideHeight. If the constructor found
            // no ratio, that height is 0.
            String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, slideHeight);
            ImageLoaderUtil.loadingImg(mContext, url, itemImageView, ImageLoaderUtil.loading_400);
        } else {
            // With no image URL, the loading placeholder is shown instead.
            ThemeUtil.setImageResource(mContext, itemImageView, ImageLoaderUtil.loading_400);
        }

        itemImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                HashMap<String, String> mHasMap = new HashMap<>();
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // Opens the item by module id and outlink, passing its id in the bundle. The
                // parameter map joined into the link is empty.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", mHasMap), bean.getOutlink(), "", bundle);
            }
        });
    }

    public void setListLoadCall(RecyclerDataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public void setTabList(ArrayList<TagBean> tagBeanList) {
        this.tagBeanList = tagBeanList;
    }

    public void setSlideList(ArrayList<NewsBean> slideBeanList) {
        // The list is always stored, but it is applied only when the current page exists and
        // already has a slider header.
        this.slideBeanList = slideBeanList;
        if (getView() == null)
            return;
        sliderImageView = (SliderImageViewBase) getView().getHeaderView();
        if (sliderImageView == null)
            return;
        setSlideData();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        this.index = position;
        // The refresh is skipped only when the map size is greater than index and the entry is
        // true. For example, with {0:true} and index 1 the size check fails, so page 1 refreshes.
        if (loadMap != null && loadMap.size() > index && loadMap.get(index) != null && loadMap.get(index)) {
            return;
        }
        // Starts loading through dataLoadListener for the newly selected page.
        RecyclerViewLayout view = (RecyclerViewLayout) views.get(position);
        view.startRefresh();
    }

    public Map<Integer, Boolean> getLoadMap() {
        return loadMap;
    }

    public int getIndex() {
        return index;
    }

    public TagBean getCurrbean() {
        // Relies on index being valid for tagBeanList. A fresh index comes from setIndex or
        // onPageSelected.
        return tagBeanList.get(index);
    }

    public RecyclerViewLayout getView() {
        return (RecyclerViewLayout) views.get(index);
    }

    @Override
    public void enableTabBar(boolean enable) {
        if (enable) {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
            // The pager is padded by the bar height so the first rows are not covered by the
            // visible tab bar.
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }
}
