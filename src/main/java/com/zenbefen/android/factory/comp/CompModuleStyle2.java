/*
 * Shows a configurable set of icon-and-title entries as paged grids inside a ViewPager, with a row
 * of dots marking the current page. setModule_data reads layout and colour settings from the
 * module map and builds the view tree. initData then supplies the entries, either the list passed
 * in or one fetched through NavigatorUtil. setListDataToView splits the entries into pages of
 * columnNum × pageRow cells, each a NoScrollGridView whose MyGridViewAdapter shows one window of
 * the shared list. When isNineGridRotation is set, a random page is shown first and a background
 * thread advances one page every ten seconds while the window is visible. setModule_data must run
 * before initData, because the pager, the dot row and module_data are created there.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.comp.compmodulestyle2.R;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.viewpager.WrapViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.util.ConvertUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 基础模板样式2组件
 *
 */


public class CompModuleStyle2 extends CompModuleBase implements ViewPager.OnPageChangeListener {

    /**
     * One grid per page, rebuilt on every data load; this same list instance is handed to
     * SimplePagerAdapter.
     */
    private List<NoScrollGridView> gridViews;
    private WrapViewPager viewPager;
    /**
     * Pixel size of every icon, computed in setListDataToView and applied in
     * MyGridViewAdapter.getView.
     */
    private int item_width, item_hight;
    /**
     * Overwritten on each data load with moduleCount, capped at 5.
     */
    private int columnNum = 3;// 列数
    /**
     * Rows per page; used only when there are more entries than fit in one row.
     */
    private int rowCount;// 行数
    private int LineSpacing;// 垂直间距

    /**
     * 页码下标标志
     */
    private ImageView[] ivPoints;

    /**
     * 页码指示标志控件
     */
    private LinearLayout points;

    /**
     * The padding and margin values below are dp and are converted with Util.dip2px where they are
     * applied.
     */
    private int bottomVerticalpadding;// 内部底部间距

    private int topVerticalpadding;// 内部顶部间距


    private int topVerticalMargin;// 外部顶部间距

    private int bottomVerticalMargin;// 外部底部间距

    private int horizontalMargin;// 外部水平间距

    /**
     * Parsed with Color.parseColor, and used only when backGroundCorner is false.
     */
    private String backGroundColor;// 背景色


    /**
     * 列表背景
     */
    private int backBg;

    private int moduleTopLineColor;//上横线颜色
    private int moduleTopLineHeight;//上横线高度
    private int moduleButtomLineColor;//下横线颜色
    private int moduleCount;// 每行个数
    private float moduleSingleRowHighAspectRatio;//单行图片高宽比例
    /**
     * Read through ConvertUtils.toBoolean in getView: true selects CENTER_CROP, false selects
     * FIT_CENTER.
     */
    private String moduleImageType;// 图片显示属性：0-默认显示/1-撑满显示
    /**
     * When true, the drawable background replaces backGroundColor on the container.
     */
    private String backGroundCorner;//是否圆角
    private View topline,bottomline;
    private Map<String, String> module_data;
    private Context context;
    private LinearLayout container;
    private int moduleTitleSize;
    private int moduleTitleColor;
    private boolean isShowTitle=true;

    /**
     * Turns on both the random start page and the timed page advance.
     */
    private boolean isNineGridRotation = false;//九宫格轮播
    /**
     * Written on the UI thread and read by the rotation thread, hence volatile; setting it false
     * ends the loop after the current sleep.
     */
    private volatile boolean isStart = false;// 轮播线程是否运行
    /**
     * The loop exits once this field points to another thread, so starting a new thread retires
     * the one before it.
     */
    private volatile Thread rotationThread;

    /**
     * The context is later cast to Activity for runOnUiThread, both in the remote data path and in
     * the rotation thread.
     */
    public CompModuleStyle2(Context context) {
        super(context);
        this.context = context;
        gridViews = new ArrayList<NoScrollGridView>();

    }

    public static CompModuleBase getInstance(Context context) {

        return new CompModuleStyle2(context);
    }

    /**
     * Reads the configuration first because initView needs the margins and colours it sets.
     * Returns this so calls can be chained.
     */
    @Override
    public CompModuleBase setModule_data(
            Map<String, String> module_data) {
        this.module_data = module_data;
        setModuleData();
        initView(context);
        return this;
    }

    /**
     * 初始化配置文件的数据
     */
    public void setModuleData() {
        // Every setting falls back to the default given here when its key is absent from
        // module_data.
        moduleImageType = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/moduleImageType", "1");
        moduleSingleRowHighAspectRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/moduleSingleRowHighAspectRatio", "0.75"));
        backGroundCorner=ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/backGroundCorner", "0");
        backGroundColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/backGroundColor", "#ffffffff");

        horizontalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/horizontalMargin", 0);
        LineSpacing = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/LineSpacing", 0);
        bottomVerticalpadding = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalpadding", 5);
        topVerticalpadding = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/topVerticalpadding", 5);
        bottomVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalMargin", 0);
        topVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/topVerticalMargin", 0);

        moduleButtomLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompModule/moduleButtomLineColor", "#ffffff");
        moduleTopLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompModule/moduleTopLineColor", "#ffffff");
        moduleTopLineHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/moduleTopLineHeight", 1);
        // Becomes the column count, capped at 5, in setListDataToView.
        moduleCount = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/moduleCount", 4);
        rowCount = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/rowCount", 3);

        isShowTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/showTitle", "1"));
        moduleTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompModule/title_color", "#888888");
        moduleTitleSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/textSize", 12);

        isNineGridRotation = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/isNineGridRotation", "0"));
    }

    private void initView(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        topline=new View(context);
        bottomline=new View(context);
        topline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(moduleTopLineHeight)));
        // The bottom line is a fixed 1 px and is not converted from dp.
        bottomline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));// 设为1px
        topline.setBackgroundColor(moduleTopLineColor);
        bottomline.setBackgroundColor(moduleButtomLineColor);

        viewPager = new WrapViewPager(context);
        points = new LinearLayout(context);//指示点
        points.setOrientation(LinearLayout.HORIZONTAL);
        points.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        LinearLayout.LayoutParams points_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        points_params.setMargins(0, 0, 0, 15);
        points.setLayoutParams(points_params);


        container.addView(topline);
        container.addView(viewPager);

        container.addView(points);
        container.addView(bottomline);

        // The container must be added first so that it receives layout params from this parent;
        // the cast below expects those params to support margins.
        this.addView(container);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();

        layoutParams.leftMargin = Util.dip2px(horizontalMargin);
        layoutParams.rightMargin = Util.dip2px(horizontalMargin);
        layoutParams.topMargin = Util.dip2px(topVerticalMargin);
        layoutParams.bottomMargin = Util.dip2px(bottomVerticalMargin);
        container.setLayoutParams(layoutParams);
        if (ConvertUtils.toBoolean(backGroundCorner)) {
            container.setBackgroundResource(R.drawable.mxu_jichu_sytle2_bg);
        } else {
            container.setBackgroundColor(Color.parseColor(backGroundColor));
        }
        // Colours the module itself behind the container, so the margins show this colour.
        backBg = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
        setBackgroundColor(backBg);
    }


    /**
     * Uses a non-empty list directly. Otherwise it fetches navigation data, and both an empty
     * result and an error pass null, which hides the module.
     */
    @Override
    public void initData(List<NewsBean> mData, final INavigatorListener mINavigatorListener) {
        // 去请求数据和加载本地配置文件结合处理
        if (mData != null && mData.size() > 0) {
            setListDataToView(mData, mINavigatorListener);
        } else {
            NavigatorUtil.getNavigatorData(context, module_data, null, "/CompModule", new NavigatorListener() {
                @Override
                public void success(final NavBean mNavBean, String mJson) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mNavBean != null && mNavBean.getNav_urls() != null && mNavBean.getNav_urls().size() > 0) {
                                setListDataToView(mNavBean.getNav_urls(), mINavigatorListener);
                            } else {
                                setListDataToView(null, mINavigatorListener);
                            }
                        }
                    });
                }

                @Override
                public void error() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setListDataToView(null, mINavigatorListener);
                        }
                    });
                }
            });
        }
    }

    /**
     * 主要设置内容区域
     *
     * @param mData
     */
    @SuppressWarnings("rawtypes")
    private void setListDataToView(List mData, INavigatorListener mINavigatorListener) {
        // Reports whether there is content before the module hides or shows itself.
        mINavigatorListener.handleCompModuleView(mData != null && mData.size() != 0);
        if (mData == null || mData.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        if (mData != null && mData.size() > 0) {
            points.removeAllViews();
            gridViews.clear();
            // For example, moduleCount 6 gives 5 columns and moduleCount 3 gives 3.
            if (moduleCount<=5){
                columnNum=moduleCount;
            }else {
                columnNum=5;
            }
            // Entries that fit in one row get a single-row page; otherwise each page has rowCount
            // rows. With 4 columns and rowCount 3, 3 entries give pageRow 1, and 14 entries give
            // pageRow 3.
            int pageRow = mData.size() == 0 ? 0 : mData.size() > columnNum ? rowCount : 1;
            // Ceiling division of entries by cells per page. For example, 14 entries with 12 cells
            // per page give 2 pages, and 12 entries give 1 page.
            final int viewSize = mData.size() % (columnNum * pageRow) == 0 ? mData.size() / (columnNum * pageRow) : (mData.size() / (columnNum * pageRow)) + 1;
            ivPoints = new ImageView[viewSize];
            // Screen width minus both side margins, split by columns. For example, width 1080 px
            // with a 30 px margin and 4 columns gives (1080 − 60) / 4 = 255, so the height is
            // (int)(255 × 0.75) = 191.
            item_width = (Variable.WIDTH - Util.dip2px(horizontalMargin) * 2) / columnNum;
            item_hight = (int) (item_width * moduleSingleRowHighAspectRatio);
            //每页显示数量
            int mPagerSize = columnNum * pageRow;

            // With only one page, one dot is added, the dot row is hidden and the loop stops, so
            // ivPoints keeps no entry.
            for (int i = 0; i < ivPoints.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(Util.dip2px(6.0F), Util.dip2px(6.0F)));
                points.addView(imageView);

                if (viewSize > 1) {
                    points.setVisibility(View.VISIBLE);
                } else {
                    points.setVisibility(View.GONE);
                    break;
                }
                imageView.setBackgroundResource(R.drawable.pager_dot_selector);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Only the first dot is enabled, matching page 0, which the pager shows first.
                if (i == 0) {
                    imageView.setEnabled(true);
                } else {
                    imageView.setEnabled(false);
                }
                ivPoints[i] = imageView;

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.leftMargin = Util.dip2px(3.0F);
                params.rightMargin = Util.dip2px(3.0F);
                params.topMargin = Util.dip2px(5.0F);
                params.bottomMargin = Util.dip2px(5.0F);
                imageView.setLayoutParams(params);
            }

            // Each adapter gets the whole list plus its page index and page size, and shows only
            // its own slice.
            for (int i = 0; i < viewSize; i++) {
                NoScrollGridView item_gridview = new NoScrollGridView(context);
                item_gridview.setNumColumns(columnNum);
                item_gridview.setVerticalSpacing(Util.dip2px(LineSpacing));// Y轴之间的间距
                item_gridview.setPadding(0, Util.dip2px(topVerticalpadding),
                        0, Util.dip2px(bottomVerticalpadding));// 设置上下内边距

                item_gridview
                        .setAdapter(new MyGridViewAdapter(context, mData, i, mPagerSize));
                gridViews.add(item_gridview);
            }
            // When an adapter already exists, it is reused with the new grids instead of being
            // replaced.
            SimplePagerAdapter adapter = (SimplePagerAdapter) viewPager.getAdapter();
            if (adapter == null) {
                viewPager.setAdapter(new SimplePagerAdapter(gridViews));
            } else {
                adapter.resetData(gridViews);
            }
            // Registers this class so onPageSelected can move the enabled dot.
            viewPager.addOnPageChangeListener(this);
        }

        // The page count is at least 1 here because the list is non-empty, so nextInt has a
        // positive bound. The offscreen limit keeps every page alive.
        if (isNineGridRotation) {
            Random random = new Random();
            int count = viewPager.getAdapter().getCount();
            int x = random.nextInt(count);
            viewPager.setCurrentItem(x, false);
            viewPager.setOffscreenPageLimit(count);
        }
    }

    /**
     * Starts a rotation thread each time the window becomes visible, and clears isStart for any
     * other visibility.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (isNineGridRotation) {
            if (visibility == View.VISIBLE) {
                isStart = true;
                rotationThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (isStart && Thread.currentThread() == rotationThread) {
                            try {
                                // The advance happens every ten seconds, and the first advance
                                // comes only after the first sleep.
                                Thread.sleep(10000);
                                // 数据未加载时还没有适配器
                                PagerAdapter pagerAdapter = viewPager.getAdapter();
                                // The adapter is null until data has been loaded, so the count
                                // falls back to 0 and nothing moves.
                                final int count = pagerAdapter != null ? pagerAdapter.getCount() : 0;
                                if (count > 1) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Wraps to the first page; for example, with count 3
                                            // and current page 2, the next page is (2 + 1) % 3 =
                                            // 0.
                                            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, false);
                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                                // An interrupt is only printed; the loop then checks isStart and
                                // the thread identity again.
                                e.printStackTrace();
                            }
                        }
                    }
                });
                rotationThread.start();
            } else {
                isStart = false;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        setImageBackground(position);
    }

    /**
     * Enables only the dot at the selected page; the enabled flag marks the current page's dot.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == selectItems) {
                ivPoints[i].setEnabled(true);
            } else {
                ivPoints[i].setEnabled(false);
            }
        }
    }

    /**
     * 适配器
     */
    public class MyGridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Object> listData;
        private Context context;
        /**
         * mIndex is this grid's page number and mPagerSize its cell count, so the grid covers list
         * positions mIndex × mPagerSize onward.
         */
        private int mIndex;
        private int mPagerSize;

        public MyGridViewAdapter(Context context, List<Object> mData, int index, int mPagerSize) {
            this.context = context;
            this.listData = mData;
            this.mIndex = index;
            this.mPagerSize = mPagerSize;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A full page unless this is the last one. For example, with 14 entries and 12 cells,
            // page 0 gets 12 and page 1 gets 14 − 12 = 2; with exactly 12 entries, page 0 gets 12
            // − 0 = 12.
            return listData.size() > (mIndex + 1) * mPagerSize ? mPagerSize : listData.size() - mIndex * mPagerSize;
        }

        @Override
        public Object getItem(int position) {
            // Turns a position within the page into a position in the shared list.
            return listData.get(position + mIndex * mPagerSize);
        }

        @Override
        public long getItemId(int position) {
            return position + mIndex * mPagerSize;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the tag instead of looking the views up
            // again.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_gridview, parent, false);
                holder = new ViewHolder();

                holder.moduleName = (TextView) convertView.findViewById(R.id.moduleName);
                holder.moduleIcon = (ImageView) convertView.findViewById(R.id.moduleIcon);// 图片

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String imageUrl = null;
            // Absolute index into the shared list, also captured by the click listener.
            final int newPosition = position + mIndex * mPagerSize;
            final Object bean = listData.get(newPosition);
            // Two bean types are handled; for any other type no image URL is set and the title
            // text is left unchanged.
            if (bean instanceof NewsBean) {
                NewsBean newsBean = (NewsBean) bean;
                imageUrl = newsBean.getImgUrl();
                String title = newsBean.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    holder.moduleName.setVisibility(View.VISIBLE);
                    holder.moduleName.setText(title);
                } else {
                    holder.moduleName.setVisibility(View.GONE);
                }
            } else if (bean instanceof NavChildBean) {
                NavChildBean childBean = (NavChildBean) bean;
                if (childBean.getNormal_pic() != null) {
                    imageUrl = childBean.getNormal_pic().getUrl();
                }
                String title = childBean.getName();
                if (!TextUtils.isEmpty(title)) {
                    holder.moduleName.setVisibility(View.VISIBLE);
                    holder.moduleName.setText(title);
                } else {
                    holder.moduleName.setVisibility(View.GONE);
                }
            }
            //是否显示标题
            holder.moduleName.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
            holder.moduleName.setTextColor(moduleTitleColor);
            holder.moduleName.setTextSize(TypedValue.COMPLEX_UNIT_SP, moduleTitleSize);

            // The cast expects the icon's parent in item_gridview to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.moduleIcon.getLayoutParams();
            params.width = item_width;
            params.height = item_hight;
            holder.moduleIcon.setLayoutParams(params);

            /*
             * 设置图片显示属性
             */
            if (ConvertUtils.toBoolean(moduleImageType)) { // 撑满显示
                holder.moduleIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else { // 完整显示
                holder.moduleIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoaderUtil.loadingImg(context, imageUrl, holder.moduleIcon);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    if (bean instanceof NewsBean) {
                        // A purely numeric outlink is rewritten as a tel: link on the bean itself,
                        // so the change stays in the shared list.
                        if (Util.isNumeric(((NewsBean) bean).getOutlink())) {
                            ((NewsBean) bean).setOutlink("tel:" + ((NewsBean) bean).getOutlink());
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id", ((NewsBean) bean).getId());
                        params.put("title", ((NewsBean) bean).getTitle());
                        params.put("content_fromid", ((NewsBean) bean).getContent_fromid());

                        // Builds a route from the bean's module id with its id, title and
                        // content_fromid as parameters, and passes the outlink alongside.
                        Go2Util.goTo(context, Go2Util.join(((NewsBean) bean).getModule_id(), "", params), ((NewsBean) bean).getOutlink(), "", null);
                    } else if (bean instanceof NavChildBean) {
                        // Navigation entries open their url directly, with no module route.
                        Go2Util.goTo(context, "", ((NavChildBean) bean).getUrl(), "", null);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the title and icon views of one inflated cell.
         */
        class ViewHolder {
            private TextView moduleName;
            private ImageView moduleIcon;

        }
    }

    /**
     * Required by OnPageChangeListener; only onPageSelected does any work.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 适配器
     */
    public class SimplePagerAdapter extends PagerAdapter {
        /**
         * Pages in display order; getCount and instantiateItem read this list.
         */
        private List<NoScrollGridView> list;

        public SimplePagerAdapter(List<NoScrollGridView> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return list != null ? list.size() : 0;
        }

        public void clear(){
            list.clear();
            notifyDataSetChanged();
        }

        /**
         * Swaps in a new page list and tells the pager to refresh its pages.
         */
        public void resetData(List<NoScrollGridView> data){
            this.list = data;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key object, which isViewFromObject compares
            // by identity.
            View view = list.get(position);
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // When the list has shrunk after resetData, the page being destroyed may be past the
            // new end. The view object handed back by the pager is removed in either case.
            if (position < list.size()) {
                ((ViewPager) container).removeView((View) object);
            } else {
                ((ViewPager) container).removeView((View) object);
            }
        }

        /**
         * 删除指定位置的view
         *
         * @param position
         */
        public void remove(int position) {
            // Removes one page and tells the pager to refresh its pages.
            if (list.get(position) != null) {
                list.remove(position);
                notifyDataSetChanged();
            }
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched to their keys by reference, because instantiateItem returns the
            // view itself.
            return view == object;
        }
    }

}
