/*
 * Shows a list of special-topic entries under an auto-rotating image banner, filled page by page
 * from the "special" API, with a local cache for the first page. getContentView builds the list
 * layout, attaches the banner header and the adapter, and onStart starts the first load while no
 * network response has arrived. onLoadMore shows cached rows for an empty refresh, then requests
 * the page, caches refresh responses, rebuilds the banner through createHeaderViews and appends
 * list rows. The banner shares state across calls: the current page index, the prebuilt page views
 * and one Timer whose ticks pass through timerHandler to advance the ViewPager. Tapping a row or a
 * banner image opens the detail target with that item's id and title.
 */
package com.zenbefen.android.factory;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.bean.Summary;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modspecialstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.mixlist.ItemView31;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ModSpecialStyle6Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

    /**
     * Page size sent as count, and also the test for whether another page may exist: a page of 10
     * items turns pull-to-load on, while a page of 7 turns it off.
     */
    public static final int DETAULT_COUNT = 10;
    /**
     * Detail jump identifier used when building navigation targets; getContentView overwrites it
     * from attrs/jumpIdentification, keeping the same default.
     */
    private String SPECIALDETAIL = "ModSpecialStyle6Detail1";
    private ListViewLayout listViewLayout;
    /**
     * Style settings parsed from attrs/_listStyleSet; each newly created item view receives them
     * along with module_data.
     */
    private Map<String, String> list_data;
    private MyAdapter adapter;
    private RelativeLayout mContentView;

    private ViewPager mPicViewPager;
    private TextView mCursorTextView;
    private View mHeaderView;
    /**
     * 专题描述文字
     **/
    private TextView mHeaderTitle;
    private RelativeLayout header_layout;
    private Timer timer;
    /**
     * Set in the finally block of every network success callback, even when the data is invalid or
     * empty, so later onStart calls skip the automatic reload.
     */
    private boolean dataIsInView = false;//数据是否显示在界面了

    /**
     * Slides from the latest non-empty banner list; scrollPoint reads the title at the current
     * index from it.
     */
    private List<Summary> header_items;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);

        // Bottom spacing comes from the "BottomHeight" argument. When that is 0 and the module is
        // not a "more" module, it falls back to attrs/menuActualHeight, then attrs/menuHeight,
        // then 0, and Util.toDip converts it before it reaches ListViewLayout.
        int moduleNeedHeight = getArguments() != null ? getArguments().getInt("BottomHeight") : 0;

        if (moduleNeedHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            int actHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));

            moduleNeedHeight = actHeight;
        }

        // The base class's request and failure layouts stay hidden, because ListViewLayout shows
        // its own data and empty states.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(moduleNeedHeight));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);

        // initHeader adds the banner to listViewLayout's list view, so it needs listViewLayout to
        // exist already and runs before the adapter is set.
        initHeader();

        adapter = new MyAdapter();
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Pull-to-load starts off; only a network page holding at least DETAULT_COUNT items turns
        // it on.
        listViewLayout.getListView().setPullLoadEnable(false);
        // Inserted at index 0, so the list is the first child of the inflated layout and the other
        // children are drawn over it.
        mContentView.addView(listViewLayout, 0);

        // Each instance of this fragment keeps its own jump target read from module data.
        SPECIALDETAIL = ConfigureUtils.getMultiValue(module_data, "attrs/jumpIdentification", "ModSpecialStyle6Detail1");

        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on each start until a network response has been handled; after an error response
        // dataIsInView stays false, so the next start tries again.
        if (!dataIsInView) {
            onLoadMore(listViewLayout, true);
        }
        if (mContentView != null) {
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final MyAdapter adapter = (MyAdapter) xListLayout.getAdapter();
        // A refresh asks from 0; load-more continues from the rows already shown, so with 20 rows
        // the request carries offset=20.
        int offset = isRefresh ? 0 : adapter.getCount();


        // The full url is also the cache key for Util.find and Util.save, so each offset is keyed
        // on its own, and only refresh responses are ever saved.
        final String url = ConfigureUtils.getUrl(api_data, "special") + "&count=" + DETAULT_COUNT + "&offset=" + offset;

        // The cache is read only when a refresh finds the list empty, so stored rows appear while
        // the request is in flight and a later successful refresh replaces them.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean sdData = Util.find(fdb, DBListBean.class, url);
            if (sdData != null) {
                List<SpecialBean> data = null;
                try {
                    SpecialSlideBean mSpecialSlideBean = SpecialListJsonUtil.getSpecialList(sdData.getData());
                    if (mSpecialSlideBean != null) {
                        data = (ArrayList<SpecialBean>)mSpecialSlideBean.getList();
                        createHeaderViews(mSpecialSlideBean.getSlideImgs());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                // If parsing the cache fails, data stays null and an empty list is appended instead.
                adapter.appendData(data != null ? (ArrayList<SpecialBean>)data : new ArrayList<SpecialBean>());
                // Shows the time the cached data was saved, not the current time.
                xListLayout.setRefreshTime(sdData.getSave_time());
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String netData) {
                try {
                    // The early return still runs the finally block, so the list leaves its
                    // loading state and dataIsInView becomes true.
                    if (!ValidateHelper.isValidData(mActivity, netData)) {
                        return;
                    }
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, netData, url);
                    }
                    SpecialSlideBean mSpecialSlideBean = SpecialListJsonUtil.getSpecialList(netData);
                    if (mSpecialSlideBean == null) {
                        return;
                    }
                    ArrayList<SpecialBean> items = (ArrayList<SpecialBean>)mSpecialSlideBean.getList();
                    createHeaderViews(mSpecialSlideBean.getSlideImgs());
                    // An empty page keeps the rows already shown, even on refresh; the "no more
                    // data" toast appears only for load-more, and pull-to-load is turned off
                    // either way.
                    if (items.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        listViewLayout.getListView().setPullLoadEnable(false);
                    } else {
                        if (isRefresh) {
                            // Clearing only here, just before appending, keeps the old or cached
                            // rows visible until replacement rows have arrived.
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(items);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        // For example, 10 items keep pull-to-load on, while 9 items treat this as
                        // the last page.
                        listViewLayout.getListView().setPullLoadEnable(items.size() >= DETAULT_COUNT);
                    }
                } catch (Exception e) {
                } finally {
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // Only reports the error; the rows and dataIsInView stay unchanged.
                ValidateHelper.showFailureError(mActivity, errorInfo);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling the timer stops banner ticks from reaching timerHandler after the
            // fragment is destroyed.
            timer.cancel();
            timer = null;
        }
        if (mContentView != null) {
            ConfigureUtils.removeIngoreView(mContentView);
        }
    }

    /**
     * Uses the items list inherited from DataListAdapter; appendData refreshes the list and
     * clearData does not, so callers always follow a clear with an append.
     */
    private class MyAdapter extends DataListAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void appendData(ArrayList data) {
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            items.clear();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListViewHolder holder = null;
            // A recycled convertView is reused as a BaseItemView, and its holder is recovered from
            // the view's tag.
            BaseItemView mFxItemView = (BaseItemView) convertView;
            if (mFxItemView == null) {
                // New views are built in the ItemView31 style with cssid "31"; the setup steps
                // from initView to resetView run once per created view, not on every bind.
                mFxItemView = ItemView31.getInstance(mContext);
                holder = new ListViewHolder(mFxItemView);
                mFxItemView.setCssid("31");
                mFxItemView.initView(holder, mFxItemView, fdb);
                mFxItemView.setModuleData(module_data, list_data);
                mFxItemView.setImageSize();
                mFxItemView.resetView(holder, mFxItemView);
                mFxItemView.setTag(holder);
            } else {
                holder = (ListViewHolder) mFxItemView.getTag();
            }
            // Binds the row's bean on every call, because a recycled view still shows data from
            // its earlier position.
            mFxItemView.setData(holder, (ItemBaseBean) items.get(position));

            // The listener is replaced on every bind so that position refers to the row now shown.
            mFxItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    SpecialBean item = (SpecialBean) adapter.getItem(position);
                    Map<String, String> maps = new HashMap<>();
                    maps.put("id", item.getId());
                    maps.put("title", item.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(sign, SPECIALDETAIL, maps), "", "", null);
                }
            });
            return mFxItemView;
        }
    }

    private void initHeader() {
        // The banner fills Variable.WIDTH and its height is 0.487 of the width, so a width of 1080
        // gives 1080 * 0.487 = 525.96, truncated to 525.
        RelativeLayout.LayoutParams pager_params = new RelativeLayout.LayoutParams((int) (Variable.WIDTH - Variable.DESITY * 0), (int) ((Variable.WIDTH - Variable.DESITY * 0) * 0.487f));
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.special6_vote_header_layout, null);
        mPicViewPager = (ViewPager) mHeaderView.findViewById(R.id.imgViewPager);
        mPicViewPager.setLayoutParams(pager_params);
        mCursorTextView = mHeaderView.findViewById(R.id.cursor_point);
        mHeaderTitle = mHeaderView.findViewById(R.id.title);
        header_layout = (RelativeLayout) mHeaderView.findViewById(R.id.pager_layout);

        listViewLayout.getListView().addHeaderView(mHeaderView);
    }


    /**
     * One inflated page per slide, rebuilt by each createHeaderViews call; IndexPagerAdapter
     * serves its pages from this list.
     */
    private List<View> mPicViews = new ArrayList<>();
    /**
     * Current banner page, kept across reloads so a refreshed banner resumes at the same slide
     * when it still exists.
     */
    private int index = 0;

    private void createHeaderViews(final List<Summary> items) {
        // With no slides the banner area is hidden and the earlier pages, index and timer are left
        // as they were.
        if (items == null || items.size() == 0) {
            if (header_layout.getVisibility() == View.VISIBLE) {
                header_layout.setVisibility(View.GONE);
            }
            return;
        } else {
            if (header_layout.getVisibility() == View.GONE) {
                header_layout.setVisibility(View.VISIBLE);
            }
        }

        header_items = items;
        mPicViews.clear();
        for (int i = 0, len = items.size(); i < len; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.special6_news_header_item_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.header_img);
            // Each slide image is requested at full width and 0.486 of the width in height.
            ImageLoaderUtil.loadingImg(mContext, items.get(i).getContent(), imageView, Variable.WIDTH, (int) (Variable.WIDTH * 0.486));

            mPicViews.add(view);
            // The slide is stored as the image's tag so the click handler reads the item that
            // belongs to the tapped view.
            imageView.setTag(items.get(i));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    Summary item = (Summary) v.getTag();
                    if (item == null) {
                        return;
                    }
                    Map<String, String> maps = new HashMap<>();
                    maps.put("id", item.getId());
                    maps.put("title", item.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(sign, SPECIALDETAIL, maps), "", "", null);
                }
            });
        }
        // 滑动页数设置
        mPicViewPager.setAdapter(new IndexPagerAdapter());

        // 新数据页数变少时从头开始
        if (index >= items.size()) {
            // For example, if slide 4 was showing and the new list holds 3 slides, 4 >= 3 sends
            // the banner back to slide 0.
            index = 0;
        }
        // 自动从第几个开始显示
        mPicViewPager.setCurrentItem(index);
        // 滑动时点的显示
        scrollPoint(index);
        // 计时器
        change(items.size());

        // Every selection, manual or automatic, records the index, redraws the dots and title, and
        // restarts the timer through change.
        mPicViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                index = position;
                scrollPoint(index);
                change(items.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The message's what field carries the slide count. The next page is (current + 1) % count, so
     * with 3 slides page 2 wraps to 0. The Timer thread only sends the message, and this handler
     * moves the pager.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            int count = msg.what;
            int index = mPicViewPager.getCurrentItem();
            try {
                int x = (index + 1) % count;
                mPicViewPager.setCurrentItem(x, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Cancels any earlier timer so only one schedule runs, then ticks after 3000 ms and every 5000
     * ms. Because each resulting page change calls change again, slides normally advance 3 s after
     * the last selection; with one slide the index never changes and ticks repeat every 5 s.
     */
    private void change(final int listSize) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerHandler.sendEmptyMessage(listSize);
            }
        }, 3000, 5000);
    }


    /**
     * Serves the prebuilt views from mPicViews as pages, so a page object is its own view and
     * isViewFromObject compares them by identity.
     */
    private class IndexPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPicViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the stored view while position is still in range; once mPicViews has been
            // rebuilt smaller, it removes the object the pager passed in.
            if (position < mPicViews.size()) {
                ((ViewPager) container).removeView(mPicViews.get(position));
            } else {
                ((ViewPager) container).removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = mPicViews.get(position);

            // A view that already has a parent is returned without being added again, and its
            // parent's class is logged.
            if (v.getParent() != null) {
                Log.e("debug", "v.getParent():" + v.getParent().getClass().getSimpleName());
            } else {
                ((ViewPager) container).addView(v, 0);
            }

            return v;
        }

    }

    /**
     * Builds one "● " per page, coloring the selected one with attrs/button_backgroundcolor
     * (default #2f8dd4) and the others white, and renders them with Html.fromHtml.
     */
    private void scrollPoint(int index) {
        String color = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#2f8dd4");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mPicViews.size(); i++) {
            builder.append("<font color='").append(index == i ? color : "#ffffff").append("'>● ").append("</font>");
        }
        mCursorTextView.setText(Html.fromHtml(builder.toString()));
        // The title is set only when slides exist; index must stay below header_items' size, which
        // createHeaderViews ensures by resetting it.
        if (header_items != null && header_items.size() > 0) {
            mHeaderTitle.setText(header_items.get(index).getTitle());
        }
    }

}
