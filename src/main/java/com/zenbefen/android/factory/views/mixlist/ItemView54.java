/*
 * Displays a looping, auto-advancing image carousel whose pages are narrower than the screen.
 * resetView computes the image size, page gap and leftover right margin from config. setData
 * builds one page view per child, with copies of the last and first child added at the ends.
 * resetLayoutParams sizes the ViewPager and installs a listener that jumps from those copies to
 * the real pages. A scheduled task advances one page every 3 seconds on the UI thread; it starts
 * from setListDataToView and stops when the view is detached.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import net.tsz.afinal.db.FinalDb;

public class ItemView54 extends BaseItemView {

    private ViewPager viewPager;
    private LinearLayout itemLayout;
    private View54PagerAdapter adapter;
    /**
     * Screen width left over beside one page, computed in resetView and applied as the pager's
     * right margin.
     */
    private int pageRightMargin;
    private int pageMargin;
    private int itemLeftMargin;

    private List<View> views;
    /**
     * Non-null only while the auto-advance timer runs; setPageStop releases it and resets it to
     * null.
     */
    private ScheduledExecutorService scheduledExecutorService;

    public static ItemView54 getInstance(Context context) {
        return new ItemView54(context);
    }

    public ItemView54(Context context) {
        super(context);
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_out_bottomDiatance = 0;
        default_sideDistance = 0;
        default_topDistance = 0;
        init();
    }

    private void init() {
        itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_54, null);
        addView(itemLayout);
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb db) {
        super.initView(holder, convertView, db);

        viewPager = (ViewPager) convertView.findViewById(R.id.content_viewpager);
        // Keeps up to 3 pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);
        // pageMargin holds whatever resetView last computed, or 0 if it has not run;
        // resetLayoutParams applies it again once data arrives.
        viewPager.setPageMargin(pageMargin);
        adapter = new View54PagerAdapter();
        viewPager.setAdapter(adapter);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView convertView) {
        super.resetView(holder, convertView);
        String imgWidthRatio = getConfigData("imageWidthAsScreenRatio", "");
        String imgHeightRatio = getConfigData("imageHeightAsWidthRatio", "");
        if (!TextUtils.isEmpty(imgWidthRatio)) {
            index_pic_width = (int) (ConvertUtils.toFloat(imgWidthRatio) * Variable.WIDTH);
        } else {
            // Without config, the image is 244/375 of the screen width, e.g. 488 px on a 750 px
            // screen.
            index_pic_width = 244 * Variable.WIDTH / 375;
        }

        if (!TextUtils.isEmpty(imgHeightRatio)) {
            // The height ratio divides the width, so a ratio of 2 on a 488 px width gives 244 px.
            // Without it the height is 30% of the width, 146 px.
            index_pic_height = (int) (index_pic_width / ConvertUtils.toFloat(imgHeightRatio));
        } else {
            index_pic_height = (int) (index_pic_width * 0.3);
        }

        // The gap falls back to 8 when the pageMargin config is absent, then is converted by
        // Util.toDip.
        pageMargin = Util.toDip(ConvertUtils.toInt(getConfigData("pageMargin", "8"), 8));
        itemLeftMargin = outSideDistance;
        // The width left after the left inset, the gap and one page becomes the right margin. E.g.
        // 750 - 0 - 16 - 488 = 246 px.
        pageRightMargin = Variable.WIDTH - itemLeftMargin - pageMargin - index_pic_width;
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);
        List<ItemBaseBean> beans = itemBaseBean.getChild_list_datas();
        setListDataToView(beans);
    }

    /**
     * A null list leaves the current pages in place. An empty list installs no pages and takes the
     * single-view layout path.
     */
    private void setListDataToView(List<ItemBaseBean> beans) {
        if (beans == null) {
            return;
        }
        views = new ArrayList<>();
        List<ItemBaseBean> itemBeanList = new ArrayList<>();
        itemBeanList.addAll(beans);
        if (itemBeanList.size() > 0) {
            int list_size = itemBeanList.size();
            // 首尾各补一页，用于循环滑动
            if (list_size > 1) {
                itemBeanList.add(0, itemBeanList.get(itemBeanList.size() - 1));
                itemBeanList.add(itemBeanList.get(1));
            } else {
                // A single page takes the full screen width and gets no copies and no looping.
                index_pic_width = Variable.WIDTH;
            }
            for (int i = 0; i < (list_size == 1 ? list_size : list_size + 2); i++) {
                ItemBaseBean item = itemBeanList.get(i);
                View pager_item = LayoutInflater.from(context).inflate(R.layout.view_54_list_item, null);
                ImageView image_item = (ImageView) pager_item.findViewById(R.id.view_54_indexpic);
                loadIndexPic(image_item, item.getImgUrl());
                image_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AutoTrackerAgent.onViewClick(view);
                        ItemView54.this.itemGoto(item);
                    }
                });
                views.add(pager_item);
            }
        }
        adapter.appendData(views);
        // Page 1 is the first real child. With one page, ViewPager clamps the index to 0.
        viewPager.setCurrentItem(1, false);
        // setPageStart stops any running timer first, so rebinding does not leave two timers
        // advancing the pager.
        setPageStart(context);
        resetLayoutParams();
    }

    private void resetLayoutParams() {
        if (views.size() > 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(index_pic_width, index_pic_height);
            layoutParams.rightMargin = pageRightMargin;
            layoutParams.leftMargin = 0;
            viewPager.setLayoutParams(layoutParams);
            viewPager.setPageMargin(pageMargin);
            // This cast holds only when itemLayout sits in a FrameLayout; the params are null
            // until it is attached.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemLayout.getLayoutParams();
            if (params != null) {
                params.leftMargin = itemLeftMargin;
                params.rightMargin = 0;
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    int count = adapter.getCount();
                    int current = viewPager.getCurrentItem();
                    // Landing on a copy jumps without animation to the real page it mirrors. With
                    // count 5, page 0 (copy of C) goes to 3 and page 4 (copy of A) goes to 1.
                    // Checking both when dragging starts and when scrolling goes idle covers a
                    // drag that begins before the jump has happened.
                    switch (state) {
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            if (current == 0) {
                                viewPager.setCurrentItem((count - 2), false);
                            } else if (current == (count - 1)) {
                                viewPager.setCurrentItem(1, false);
                            }
                            break;
                        //空闲的时候判断
                        case ViewPager.SCROLL_STATE_IDLE:
                            if (current == 0) {
                                viewPager.setCurrentItem((count - 2), false);
                            } else if (current == (count - 1)) {
                                viewPager.setCurrentItem(1, false);
                            }
                            break;
                    }
                }
            });
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(index_pic_width, index_pic_height);
            viewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * Serves the prebuilt page views by position: instantiateItem adds the stored view to the
     * container and destroyItem removes it. Each position therefore maps to one fixed view.
     */
    public class View54PagerAdapter extends PagerAdapter {
        private List<View> mImageViews = new ArrayList<>();

        public void appendData(List list) {
            // Keeps the given list itself rather than a copy.
            this.mImageViews = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so
            // newly built views replace the old ones.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mImageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    public void setPageStart(Context context) {
        if (views.size() > 1) {
            setPageStop();
            // MyTimeTask posts through Activity.runOnUiThread, so other contexts get no
            // auto-advance. The first tick comes after 3000 ms, then one every 3000 ms.
            if (scheduledExecutorService == null && context instanceof Activity) {
                scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new MyTimeTask(context), 3000L, 3000L);
            }
        }
    }


    public void setPageStop() {
        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            scheduledExecutorService = null;
        }
    }

    private class MyTimeTask implements Runnable {
        private Context context;

        private MyTimeTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // From the last real page, the next step lands on the copy of the first child,
                    // and the idle handling above then jumps back to page 1.
                    if (views != null && views.size() > 0) {
                        int item = viewPager.getCurrentItem() + 1;
                        viewPager.setCurrentItem(item, true);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach ends the scheduled task so it stops driving a pager that is off
        // screen.
        setPageStop();
    }
}
