/*
 * A picture carousel built in code: a ViewPager fills the view and a row of dots sits at its
 * bottom right. Callers first set size, titles, and the page count with its LoadImageCallback,
 * then call show. show installs an adapter that builds each page on demand and asks the callback
 * to fill it, draws one dot per page and starts auto-turning. A Runnable reposted every four
 * seconds advances the page while the turning flag is set. Stop, destroy and window detach remove
 * it; reattaching reposts it only if turning is still on.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The picture slider (carousel) of list headers: a pager of width x height with one page a slide,
 * the slide's title over its bottom and a row of dots; it turns to the next page every few
 * seconds while shown. The pages are filled by the LoadImageCallback given to setImages.
 */
public class SliderImageViewBase extends RelativeLayout {
    /**
     * Milliseconds between automatic page turns; also the delay before the first turn.
     */
    private static final int TURN_INTERVAL = 4000;

    protected Context mContext;
    protected Map<String, String> module_data;
    protected int width;
    protected int height;
    protected ViewPager pager;
    protected LinearLayout indicatorLayout;
    protected int indicatorType;
    protected boolean showTitle = true;
    protected List<String> titles = new ArrayList<>();
    /**
     * Untyped list. setHeadItems replaces null with an empty list, so getHeadItems never returns
     * null.
     */
    protected List headItems = new ArrayList();
    protected List<SliderDataBean> sliderData;
    protected List<String> videoList;
    protected List<String> times;
    protected List<Integer> slideColors;
    protected String changeColorForModuleSign;
    /**
     * Number of pages, never negative. setImages sets it, and both the adapter and the turn
     * runnable read it live.
     */
    protected int count;
    protected LoadImageCallback loadImageCallback;
    /**
     * True between setPageStart and setPageStop. It survives a detach so that onAttachedToWindow
     * can resume turning.
     */
    private boolean turning;
    private final Runnable turnRunnable = new Runnable() {
        @Override
        public void run() {
            // Checking the flag here makes a post already queued do nothing after setPageStop.
            // With one page or none there is nothing to turn to, so the loop ends without
            // reposting.
            if (!turning || count <= 1) {
                return;
            }
            // Wraps to the first page after the last: with 5 pages, item 4 goes to (4+1)%5 = 0,
            // animated.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            postDelayed(this, TURN_INTERVAL);
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
        this.mContext = context;
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The dot row is 32dp tall, the same height as a page's title band, and pinned to the
        // bottom right so the dots sit on that band.
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(32));
        dotsParams.addRule(ALIGN_PARENT_BOTTOM);
        dotsParams.addRule(ALIGN_PARENT_RIGHT);
        dotsParams.rightMargin = SizeUtils.dp2px(10);
        addView(indicatorLayout, dotsParams);
        // Swipes and automatic turns both arrive here, so the dots follow either way.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        this.mContext = context;
        this.module_data = module_data;
        this.width = width;
        this.height = height;
        // Plain ViewGroup params with the given pixel size replace whatever the parent set.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /**
     * The kind of page marks: 0 dots, other values dots too (the styles that draw numbers are not
     * part of this slider).
     */
    public void setPageIndicator(int type) {
        this.indicatorType = type;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles == null ? new ArrayList<String>() : titles;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * The items behind the slides (the callers read them again in their LoadImageCallback).
     */
    public void setHeadItems(List items) {
        this.headItems = items == null ? new ArrayList() : items;
    }

    public List getHeadItems() {
        return headItems;
    }

    public void setSliderData(List<SliderDataBean> sliderData, Object extra) {
        this.sliderData = sliderData;
    }

    public void setVideoList(List<String> videoList) {
        this.videoList = videoList;
    }

    public void setTimes(List<String> times) {
        this.times = times;
    }

    public void setSlidesMainColor(List<Integer> slideColors, String changeColorForModuleSign) {
        this.slideColors = slideColors;
        this.changeColorForModuleSign = changeColorForModuleSign;
    }

    public void setImages(int count, LoadImageCallback callback) {
        // Negative counts are clamped to 0, which leaves the pager empty and draws no dots.
        this.count = Math.max(count, 0);
        this.loadImageCallback = callback;
    }

    public ViewPager getPager() {
        return pager;
    }

    public int getCurrentPos() {
        return pager.getCurrentItem();
    }

    /**
     * Builds the pages and starts turning them.
     */
    public void show(Context context) {
        // A new adapter on every call, so calling show again after changing count or the callback
        // rebuilds all pages.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built fresh each time the pager asks and dropped in destroyItem;
                // nothing is cached or reused.
                SliderImageViewItem item = new SliderImageViewItem(mContext);
                item.setTag(position);
                // The title band is hidden when titles are off or the list is shorter than the
                // page count; for example, 3 titles for 5 pages leaves pages 3 and 4 without a
                // title.
                if (position < titles.size() && showTitle) {
                    item.getTitleView().setText(titles.get(position));
                } else {
                    item.getTitleView().setVisibility(GONE);
                }
                // The callback runs before the page is added to the container, so it fills a page
                // that is not yet attached.
                if (loadImageCallback != null) {
                    loadImageCallback.loadImage(position, item);
                }
                container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The page view itself is the key object, which is why isViewFromObject compares
                // by identity and destroyItem removes it directly.
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicatorLayout.removeAllViews();
        // A single page gets no dots. Otherwise each page gets one 6dp dot with a 3dp gap to its
        // left.
        if (count > 1) {
            int size = SizeUtils.dp2px(6);
            for (int i = 0; i < count; i++) {
                View dot = new View(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = size / 2;
                indicatorLayout.addView(dot, lp);
            }
        }
        // Marks dot 0 as current before any page change is reported.
        updateIndicator(0);
        setPageStart(context);
    }

    private void updateIndicator(int position) {
        // The selected color is read from the settings on every call (default white), and a
        // per-slide color overrides it. For example, slideColors [red, null] gives red for page 0
        // and the setting's color for page 1.
        int mainColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/indicatorSelectedColor", "#ffffff");
        if (slideColors != null && position < slideColors.size() && slideColors.get(position) != null) {
            mainColor = slideColors.get(position);
        }
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // New oval drawables are made for every dot on every page change; unselected dots are
            // half-transparent white.
            dot.setColor(i == position ? mainColor : Color.parseColor("#80ffffff"));
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * Starts turning the pages (again).
     */
    public void setPageStart(Context context) {
        // Removing first keeps a second call from queuing a second runnable, which would turn
        // pages twice as often.
        removeCallbacks(turnRunnable);
        turning = true;
        postDelayed(turnRunnable, TURN_INTERVAL);
    }

    public void setPageStop() {
        turning = false;
        removeCallbacks(turnRunnable);
    }

    public void destoryView() {
        setPageStop();
        // Clearing the adapter makes the pager drop its pages.
        pager.setAdapter(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop while off screen but leaves turning set, so a later attach resumes it.
        removeCallbacks(turnRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            // Removed before posting so that a reattach never leaves two loops running.
            removeCallbacks(turnRunnable);
            postDelayed(turnRunnable, TURN_INTERVAL);
        }
    }
}
