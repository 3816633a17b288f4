/*
 * Builds an app-module home screen as a pull-to-refresh list with two headers, a large image
 * slider of top items and a paged strip of open modules, followed by category rows of module
 * grids. The slider and the strip each show the copy found in fdb under their request URL first,
 * then request that same URL and redraw from the reply. onLoadMore refetches the slider and, when
 * asked, the module strip. Grid cells in both the rows and the strip are drawn by MXUGridAdapter,
 * and taps on slides or cells open their target through Go2Util. The slider pages only while the
 * fragment is resumed.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.MXUDataBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modappsstyle4.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.AppsModuleJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUAppUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends AppsBaseFragment, which supplies module_data, api_data, fdb, mDataRequestUtil, items,
 * listViewLayout and the layout settings read here (appLines, moduleIconPercent, the margins);
 * getContentView must run first, since it creates every view the other methods touch.
 */
public class ModAppsStyle4Fragment extends AppsBaseFragment {

    /**
     * Adapter for the category rows under the headers; it wraps the inherited items list itself,
     * so appendData and clearData change items too.
     */
    private AppsStyle2AppAdapter adapter;//头部下面app列表
    private LayoutInflater mInflater;
    /**
     * Slider height-to-width ratio; the 0.306 start value is replaced in getContentView by the
     * configured slider_aspect_ratio, whose default is 0.563.
     */
    private float cardScale = 0.306f;//轮播图宽高比例
    /**
     * Container inside mHeaderView that holds the slider; it stays empty and keeps its layout
     * visibility until slider data arrives.
     */
    private LinearLayout mux_life_pager_layout;
    private View mHeaderView;//大轮播列表头部

    /**
     * One slider, created when data first arrives and reused by later refreshes; null until then,
     * which is why the lifecycle methods check it.
     */
    private SliderImageViewBase slideImageView;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);

        // Kept in a field because the adapters and header builders inflate their views later,
        // outside this method.
        mInflater = inflater;
        //大轮播宽高比例
        String aspect_ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        // With the default "0.563" and a Variable.WIDTH of 1080, the slider is later drawn 1080
        // wide and (int)(1080 × 0.563) = 608 tall.
        cardScale = Float.valueOf(aspect_ratio);

        // Passes "3" to the base class as the default line setting; appLines, used below as the
        // column count of every grid and the page size of the module strip, comes from the base
        // class.
        setAppLinesDefault("3");

        // Views are built before this fragment registers for events, so onEventMainThread finds
        // listViewLayout in place; onDestroy unregisters it.
        initViews();
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    private void initViews() {
        // The list is built from code rather than inflated, with Util.toDip(menuHight) as its last
        // constructor argument, and this fragment becomes its load callback.
        listViewLayout = new ListViewLayout(mContext, null,0, Util.toDip(menuHight));
        listViewLayout.setListLoadCall(this);
        // The adapter is handed the inherited items list, not a copy.
        adapter = new AppsStyle2AppAdapter(items);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Loading more by scrolling is turned off and only pull-to-refresh is on.
        listViewLayout.getListView().setPullLoadEnable(false);
        listViewLayout.getListView().setPullRefreshEnable(true);
        //顶部大轮播
        initHeader();
        //小轮播
        initPagerHead();
        // Inserted at index 0, ahead of any views the base class already placed in mContentView.
        mContentView.addView(listViewLayout, 0);

        // Runs after the headers exist, because setSlideData writes into mux_life_pager_layout.
        getSlideDataFromDB();
    }

    private void initHeader() {
        // Inflated without a parent; the list's header view takes it over.
        mHeaderView = mInflater.inflate(R.layout.mxu_style4_slide_header, null);
        mux_life_pager_layout = mHeaderView.findViewById(R.id.mux_life_pager_layout);
        listViewLayout.setHeaderView(mHeaderView);
    }

    /**
     * Latest parsed slider items, set from the cache and then from the network; setSlideData reads
     * it.
     */
    private List<MXUDataBean> header_items = null;
    //获取焦点轮播数据,从数据库读取
    private void getSlideDataFromDB() {
        // The request URL also serves as the cache key, both for this lookup and for the save in
        // getSlideData.
        String url = ConfigureUtils.getUrl(api_data, "news_top_pic_find");
        DBDetailBean dbDetailBean = Util.find(fdb, DBDetailBean.class, url);
        if (dbDetailBean != null && !TextUtils.isEmpty(dbDetailBean.getData())) {
            header_items = AppsModuleJsonUtil.getIndexList(dbDetailBean.getData());
            setSlideData();
        }

        // Requests fresh data even after a cache hit, so a cached slider shows at once and is then
        // replaced.
        getSlideData();
    }

    //设置焦点轮播数据
    private void setSlideData() {
        // A null or empty list does nothing, leaving any slider already shown in place.
        if (header_items != null && header_items.size() > 0) {
            // Clears the container so that re-adding the reused slider below does not stack a
            // second copy.
            mux_life_pager_layout.removeAllViews();
            int size = header_items.size();
            List<String> titles = null;
            // Titles line up index by index with header_items.
            titles = new ArrayList<>();
            for(int i = 0; i < size; i++){
                titles.add(header_items.get(i).getTitle());
            }

            if (slideImageView == null) {
                slideImageView = CompUtil.getSliderImage(mContext, module_data);
            }

            if (slideImageView != null) {
                // Both sizes come to Variable.WIDTH × cardScale and Variable.WIDTH, since the
                // DESITY term is multiplied by zero.
                int imageViewHeight = (int) (((Variable.WIDTH-Variable.DESITY*0)*cardScale));
                int imageViewWidth = (int) (Variable.WIDTH-Variable.DESITY*0);
                slideImageView.setAttr(mContext, module_data, imageViewWidth, imageViewHeight);
                slideImageView.setPageIndicator(0);
                slideImageView.setTitles(titles);
                slideImageView.setHeadItems(header_items);
                final List<MXUDataBean> slideItems = header_items;
                // Only the count is passed here; each slide's image is filled in on demand through
                // this callback.
                slideImageView.setImages(size, new LoadImageCallback() {
                    @Override
                    public void loadImage(int position, SliderImageViewItem sliderViewItem) {
                        // Images are loaded lazily per position through this callback, using
                        // the list this slider was built from.
                        initImageView(slideItems, position, sliderViewItem);
                    }
                });

                // Shown first, then attached to the container cleared above.
                slideImageView.show(mContext);
                mux_life_pager_layout.addView(slideImageView);
            }

            // Makes the slider container visible once it holds data.
            Util.setVisibility(mux_life_pager_layout, View.VISIBLE);
        }
    }

    /**
     * Loads the picture for one slide at the slider's size and makes a tap open that item; pos
     * must be a valid index into childs_data.
     */
    private void initImageView(final List<MXUDataBean> childs_data, final int pos,
                               final SliderImageViewItem sliderViewItem) {
        ImageView imageView = sliderViewItem.getImageView();
        ImageData imageData = childs_data.get(pos).getIndexpic();
        int imageViewHeight = (int) (((Variable.WIDTH-Variable.DESITY*0)*cardScale));
        // Loaded at Variable.WIDTH by the same width × cardScale height that setSlideData gives
        // the slider.
        MXUAppUtils.loadImage(mContext, imageData ,imageView, Variable.WIDTH, imageViewHeight, 0);

        //打开跳转
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The item is read again at tap time from the captured list.
                MXUDataBean dataBean = childs_data.get(pos);
                if (dataBean != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", dataBean.getId());
                    params.put("title", dataBean.getTitle());
                    // The item's id and title go in as parameters joined onto its module id; the
                    // outlink is passed to goTo as its fourth argument, while the grid taps below
                    // pass it as the third.
                    String url = Go2Util.join(dataBean.getModule_id(), "", params);
                    Go2Util.goTo(mContext, url, "", dataBean.getOutlink(), null);
                }
            }
        });
    }

    /**
     * Requests the slider list; on success and on error alike the pull-to-refresh indicator is
     * stopped 500 ms later on the handler.
     */
    private void getSlideData() {
        String url = ConfigureUtils.getUrl(api_data, "news_top_pic_find");
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listViewLayout.getListView().stopRefresh();
                                // The refresh time is the current time in milliseconds, as a
                                // string.
                                listViewLayout.setRefreshTime(System.currentTimeMillis() + "");
                            }
                        }, 500);
                        // Replies that are empty, "[]", a quoted empty string, or null in any
                        // letter case are ignored, so such a reply keeps whatever slider is
                        // already shown.
                        if (!TextUtils.isEmpty(response) && !response.equals("[]") && !response.equals("\"\"")
                                && !response.equalsIgnoreCase("null") && !TextUtils.isEmpty(response)) {
                            // Saved under the URL key that getSlideDataFromDB reads on the next
                            // start.
                            Util.save(fdb, DBDetailBean.class, response, url);

                            header_items = AppsModuleJsonUtil.getIndexList(response);
                            setSlideData();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                // On error only the indicator stops; the slider and the cache stay as they were.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listViewLayout.getListView().stopRefresh();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onLoadMore(DataListView whichView, boolean isLoadMore) {
        // When dataIsInView is set only the slider is refetched and the base class's loading is
        // skipped; otherwise the base class handles the call.
        if (dataIsInView) {
            getSlideData();
        } else {
            super.onLoadMore(whichView, isLoadMore);
        }

        // Independently of that choice, isLoadMore true also reloads the module strip.
        if(isLoadMore) {
            getModulePagerData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (slideImageView != null) {
            // Paging starts when the fragment resumes and is stopped in onPause.
            slideImageView.setPageStart(mContext);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (slideImageView != null) {
            slideImageView.setPageStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);

        if (slideImageView != null) {
            // The slider is torn down only if it was ever created.
            slideImageView.destoryView();
        }
    }

    /**
     * Adapter for the category rows: each row shows an optional category name over a grid of that
     * category's modules, appLines columns wide.
     */
    private class AppsStyle2AppAdapter extends DataListAdapter {

        private List<LifeModuleBean> list;
        /**
         * Grid adapters keyed by row position as a string.
         */
        private Map<String, MXUGridAdapter> adapter_Map = new HashMap<>();
        /**
         * Cell width, fixed when the adapter is built: (Variable.WIDTH − toDip(20)) / appLines;
         * with WIDTH 1080, toDip(20) returning 60 and appLines 3 this is 340.
         */
        private float width;
        /**
         * Icon edge length, recomputed on each getView call.
         */
        private int imgWidth;

        public AppsStyle2AppAdapter(List<LifeModuleBean> list) {
            super();
            this.list = list;
            width = (Variable.WIDTH - Util.toDip(20)) / appLines;
        }

        @Override
        public void appendData(ArrayList mData) {
            // The unchecked cast requires mData to hold LifeModuleBean items.
            list.addAll((List<LifeModuleBean>) mData);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // A new row is inflated, and its grid spacing and padding set, only when there is no
            // view to recycle; later calls reuse it through the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.mxu_style4_list_item, null);
                viewHolder.mList = view.findViewById(R.id.item_list);
                viewHolder.mName = view.findViewById(R.id.item_name);
                viewHolder.mLine1 = view.findViewById(R.id.item_list_line1);
                viewHolder.mLine2 = view.findViewById(R.id.item_list_line2);

                viewHolder.mList.setHorizontalSpacing(Util.toDip(6));
                viewHolder.mList.setVerticalSpacing(Util.toDip(6));
                viewHolder.mList.setPadding(Util.toDip(10), Util.toDip(5), Util.toDip(10), 0);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Column count and icon size are reapplied on every bind so a recycled row picks up
            // current values; with WIDTH 1080, appLines 3 and moduleIconPercent 0.5 the icon is
            // (int)(360 × 0.5) − 2 = 178.
            viewHolder.mList.setNumColumns(appLines);
            imgWidth = (int) (Variable.WIDTH / appLines*moduleIconPercent) - 2;

            viewHolder.mLine1.setVisibility(View.GONE);

            final LifeModuleBean app = list.get(position);

            // The category header appears only when showModuleSort is "1" and the row has a name;
            // mLine2 is then INVISIBLE rather than GONE, so it still takes up space.
            if (!(showModuleSort.equals("1"))) {//不显示模块分类
                viewHolder.mLine2.setVisibility(View.GONE);
                viewHolder.mName.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(app.getName())) {
                viewHolder.mLine2.setVisibility(View.GONE);
                viewHolder.mName.setVisibility(View.GONE);
            } else {
                viewHolder.mName.setVisibility(View.VISIBLE);
                viewHolder.mLine2.setVisibility(View.INVISIBLE);
                viewHolder.mName.setBackgroundColor(ModuleData.getListBgColor(module_data));// 设置分类背景色
                viewHolder.mName.setText(app.getName());
            }

            // The last row always ends with an INVISIBLE mLine2, even when its header is hidden.
            if (position == list.size() - 1) {
                viewHolder.mLine2.setVisibility(View.INVISIBLE);
            }

            final List<ModuleBean> subs = app.getModules();
            // A row with no modules hides its grid entirely.
            if (subs != null && subs.size() > 0) {
                viewHolder.mList.setVisibility(View.VISIBLE);

                ArrayList<Map<String, String>> childs = new ArrayList<>();
                // Each module becomes a map with "name" and "img", the image from getIcon2 when
                // hasModuleCustomization is set and from getIcon otherwise; MXUGridAdapter reads
                // only these two keys.
                for (ModuleBean subApp : subs) {
                    Map<String, String> item = new HashMap<>();
                    item.put("name", subApp.getName());
                    if (hasModuleCustomization) {
                        item.put("img", subApp.getIcon2());
                    } else {
                        item.put("img", subApp.getIcon());
                    }
                    childs.add(item);
                }

                // The grid is given an MXUGridAdapter built from these maps, with the adapter's
                // cell width and this call's icon size.
                if (childs.size() > 0) {
                    if (adapter_Map != null && adapter_Map.size() > 0) {
                        if (adapter_Map.get(position + "") != null) {
                            adapter_Map.get(position).update(childs);
                        } else {
                            MXUGridAdapter adapter = new MXUGridAdapter(childs, width, imgWidth);
                            viewHolder.mList.setAdapter(adapter);
                            adapter_Map.put(position + "", adapter);
                        }
                    } else {
                        MXUGridAdapter adapter = new MXUGridAdapter(childs, width, imgWidth);
                        viewHolder.mList.setAdapter(adapter);
                    }
                }

                // The listener captures this row's subs, so grid positions map straight onto
                // modules, and the bound check skips any position past the list.
                viewHolder.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int itemPos, long arg3) {
                        if (itemPos < subs.size()) {
                            ModuleBean subApp = subs.get(itemPos);
                            String url = Go2Util.join(subApp.getModule_id(), "", null);
                            Go2Util.goTo(mContext, url, subApp.getOutlink(), "", null);
                        }
                    }
                });

            } else {
                viewHolder.mList.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Grid adapter over name/img maps that sizes each cell to the width and icon size it was built
     * with; both the category rows and the module strip pages use it.
     */
    private class MXUGridAdapter extends BaseAdapter {

        private ArrayList<Map<String, String>> data;
        private float width;
        private int imgWidth;

        public MXUGridAdapter(ArrayList<Map<String, String>> data, float width, int imgWidth) {
            this.data = data;
            this.width = width;
            this.imgWidth = imgWidth;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Appends the new maps to the existing ones rather than replacing them.
         */
        public void update(ArrayList<Map<String, String>> data) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder vh;
            // Sizes and margins are applied only when a cell is inflated; recycled cells keep what
            // they were given.
            if (convertView == null) {
                vh = new GridViewHolder();
                convertView = mInflater.inflate(R.layout.mxu_style4_sub_list_item, null);

                convertView.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg));

                vh.item_ll = convertView.findViewById(R.id.item_ll);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.item_ll.getLayoutParams();
                params.width = (int) width;
                vh.item_ll.setLayoutParams(params);

                vh.item_img = convertView.findViewById(R.id.item_img);
                LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) vh.item_img.getLayoutParams();
                // The icon is square, imgWidth on each side.
                imgParams.width = imgWidth;
                imgParams.height = imgWidth;
                imgParams.setMargins(0, Util.dip2px(imageMarginTop), 0, 0);//图标距上边距
                vh.item_img.setLayoutParams(imgParams);

                vh.item_name = convertView.findViewById(R.id.item_name);
                LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) vh.item_name.getLayoutParams();
                tvParams.setMargins(0, Util.dip2px(itemVerticalSpace),0, Util.dip2px(titleMarginBottom));

                convertView.setTag(vh);
            } else {
                vh = (GridViewHolder) convertView.getTag();
            }

            Map<String, String> tmp = data.get(position);
            // A cell is drawn when its map has an img or a name; otherwise its contents turn
            // INVISIBLE, so the cell keeps its place in the grid.
            if(tmp != null && (tmp.get("img") != null || tmp.get("name") != null)) {
                vh.item_img.setVisibility(View.VISIBLE);
                vh.item_name.setVisibility(View.VISIBLE);
                // An empty or missing img falls back to the default logo; otherwise the image
                // loads at imgWidth square.
                if(TextUtils.isEmpty(tmp.get("img"))){
                    ThemeUtil.setImageResource(vh.item_img ,R.drawable.default_logo_50);
                }else{
                    ImageLoaderUtil.loadingImg(mContext, tmp.get("img"), vh.item_img,
                            ImageLoaderUtil.loading_50, null, true,true, imgWidth,imgWidth);
                }
                vh.item_name.setText(tmp.get("name"));
            } else {
                vh.item_img.setVisibility(View.INVISIBLE);
                vh.item_name.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Holds one category row's views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        View mLine1;
        View mLine2;
        NoScrollGridView mList;
        TextView mName;
    }

    /**
     * Holds one grid cell's views for the same reuse.
     */
    class GridViewHolder {
        LinearLayout item_ll;
        ImageView item_img;
        TextView item_name;
    }

    /**
     * Frame that hosts the ViewPager which getPagerViews creates on each rebuild.
     */
    private FrameLayout mxu4_ph_viewpager;
    /**
     * Outer layout of the module strip, hidden whenever there are no pages.
     */
    private LinearLayout mxu4_ph_head_layout;
    private TextView mxu4_pf_tv_point;
    /**
     * Pages of the current strip; rebuilt on every getPagerViews call, and chagePoint draws one
     * dot for each.
     */
    private ArrayList<View> pagerViews;

    private void initPagerHead() {
        // Inflated without a parent and handed to the list as its second header.
        View mxu4_ph_viewpager_header_layout = mInflater.inflate(R.layout.mxu_style4_pager_header, null);
        mxu4_ph_viewpager = mxu4_ph_viewpager_header_layout.findViewById(R.id.mxu4_ph_viewpager);
        mxu4_ph_head_layout = mxu4_ph_viewpager_header_layout.findViewById(R.id.mxu4_ph_head_layout);
        mxu4_pf_tv_point = mxu4_ph_viewpager_header_layout.findViewById(R.id.mxu4_pf_tv_point);
        listViewLayout.setHeaderView(mxu4_ph_viewpager_header_layout);
    }

    /**
     * Loads the module strip from the cache and then from the network, parsing the "module" key of
     * the JSON object into ModuleBean items.
     */
    private void getModulePagerData(){
        String url = ConfigureUtils.getUrl(api_data, "app_module_slide");
        DBDetailBean dbBean = Util.find(fdb, DBDetailBean.class, url);
        // Only a cached entry with data builds the strip before the request is sent.
        if (dbBean != null && !TextUtils.isEmpty(dbBean.getData())) {
            List<ModuleBean> list = null;
            try {
                JSONObject json = new JSONObject(dbBean.getData());
                if (json.has("module")) {
                    list = AppsModuleJsonUtil.getModuleData(JsonUtil.parseJsonBykey(json, "module"), mContext);
                }
            } catch (Exception e) {
            } finally {
                // A parse failure is swallowed, and finally still builds the strip from whatever
                // list was made, possibly null, which hides it.
                getPagerViews(list);
            }
        }
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        List<ModuleBean> list = null;
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("module")) {
                                list = AppsModuleJsonUtil.getModuleData(JsonUtil.parseJsonBykey(json, "module"),
                                        mContext);
                            }

                        } catch (Exception e) {
                        } finally {
                            // Each reply rebuilds the strip; a reply without "module", or one that
                            // fails to parse, hides it.
                            getPagerViews(list);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                // On error the strip is cleared and hidden only if no pages exist yet, so a strip
                // built from the cache outlives a failed request.
                if (pagerViews == null || pagerViews.isEmpty()) {
                    getPagerViews(null);
                }
            }
        });
    }

    /**
     * Rebuilds the module strip: keeps modules whose is_open is "1", splits them into pages of
     * appLines each, one grid row per page, and hosts them in a new ViewPager sized to one row's
     * height.
     */
    private void getPagerViews(List<ModuleBean> list) {
        // Old pages and the old ViewPager are dropped before anything is checked, so the early
        // returns below leave the strip empty.
        pagerViews = new ArrayList<>();
        mxu4_ph_viewpager.removeAllViews();
        Map<String, MXUGridAdapter> adapter_Map = new HashMap<>();

        // A null or empty list hides the strip, and so does a list with no open modules.
        if (list == null || list.size() == 0) {
            mxu4_ph_head_layout.setVisibility(View.GONE);
            return;
        }

        //查找当前列表中isopen 为1(开通状态的)
        List<ModuleBean> subs = new ArrayList<>();
        for (ModuleBean subApp : list) {
            if (TextUtils.equals("1", subApp.getIs_open())) {
                subs.add(subApp);
            }
        }
        if (subs.size() == 0) {
            mxu4_ph_head_layout.setVisibility(View.GONE);
            return;
        }

        //处理数据分类截取
        int pagerCount;
        // Ceiling division: 7 open modules at 3 per page give 7 % 3 = 1, so 7 / 3 + 1 = 3 pages.
        if (subs.size() % appLines == 0) {
            pagerCount = subs.size() / appLines;
        } else {
            pagerCount = subs.size() / appLines + 1;
        }

        // Cell width uses the same formula as the category rows, so strip cells match grid cells.
        float width = (Variable.WIDTH - Util.toDip(20)) / appLines;

        //遍历
        for (int i = 0; i < pagerCount; i++) {
            View view = mInflater.inflate(R.layout.mxu_style4_list_item, null, false);
            NoScrollGridView gridView = view.findViewById(R.id.item_list);
            TextView itemName = view.findViewById(R.id.item_name);
            View line1 = view.findViewById(R.id.item_list_line1);
            View line2 = view.findViewById(R.id.item_list_line2);

            gridView.setHorizontalSpacing(Util.toDip(6));
            gridView.setVerticalSpacing(Util.toDip(6));
            gridView.setPadding(Util.toDip(10), Util.toDip(5), Util.toDip(10), 0);

            gridView.setNumColumns(appLines);

            int widthI = (int) (Variable.WIDTH / appLines*moduleIconPercent) - 2;

            // Pages reuse the category row layout with its name and divider lines hidden.
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            itemName.setVisibility(View.GONE);

            if (subs.size() > 0) {
                gridView.setVisibility(View.VISIBLE);

                ArrayList<Map<String, String>> childs = new ArrayList<>();
                // Page i takes subs indices from appLines × i up to appLines × (i + 1), capped at
                // subs.size(); with 7 modules and 3 per page, page 2 gets only index 6.
                for (int j = appLines * i; j < appLines * (i + 1) && j < subs.size(); j++) {
                    ModuleBean subApp = subs.get(j);
                    Map<String, String> item = new HashMap<>();
                    item.put("name", subApp.getName());
                    if (hasModuleCustomization) {
                        item.put("img", subApp.getIcon2());
                    } else {
                        item.put("img", subApp.getIcon());
                    }
                    childs.add(item);
                }

                if (childs.size() > 0) {
                    if (adapter_Map != null && adapter_Map.size() > 0) {
                        if (adapter_Map.get(i + "") != null) {
                            adapter_Map.get(i).update(childs);
                        } else {
                            MXUGridAdapter adapter = new MXUGridAdapter(childs, width, widthI);
                            gridView.setAdapter(adapter);
                            adapter_Map.put(i + "", adapter);
                        }
                    } else {
                        MXUGridAdapter adapter = new MXUGridAdapter(childs, width, widthI);
                        gridView.setAdapter(adapter);
                    }
                }

                //本页第一个模块在 subs 中的位置
                final int pageStart = appLines * i;
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int itemPos, long arg3) {
                        // Grid position is relative to the page, so adding the page's start maps
                        // it back into subs; with 3 per page, the second cell of page 1 is index
                        // 4.
                        int index = pageStart + itemPos;
                        if (index < subs.size()) {
                            ModuleBean subApp = subs.get(index);
                            String url = Go2Util.join(subApp.getModule_id(), "", null);
                            Go2Util.goTo(mContext, url, subApp.getOutlink(), "", null);
                        }

                    }
                });

                pagerViews.add(view);

            } else {
                gridView.setVisibility(View.GONE);
            }
        }

        //滑动页控件
        ViewPager pager = new ViewPager(mContext);
        // Every page change redraws the dot indicator.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                chagePoint(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        if (pagerViews.size() > 0) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the frame's own height is
            // set explicitly below.
            mxu4_ph_viewpager.addView(pager, new ViewGroup.LayoutParams(-1, -2));
            mxu4_ph_head_layout.setVisibility(View.VISIBLE);

            //动态计算模块高度
            float iconHeight = Variable.WIDTH / appLines * moduleIconPercent - 2;
            iconHeight += Util.toDip(5);//网格的 paddingTop

            TextPaint p = new TextPaint();
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, mContext.getResources().getDisplayMetrics()));
            Paint.FontMetrics fm = p.getFontMetrics();
            float height = iconHeight +
                    Util.dip2px(imageMarginTop)+ //图标距上边距
                    Util.toDip(itemVerticalSpace) + //标题距图标边距
                    Util.toDip(titleMarginBottom) + //标题距下边距
                    fm.bottom - fm.top;//算出标题规定字体高

            Log.e("SZH", "height:" + height);
            mxu4_ph_viewpager.getLayoutParams().height = (int) height;
            // Marks the first page, where the new pager starts.
            chagePoint(0);
        } else {
            mxu4_ph_head_layout.setVisibility(View.GONE);
        }

        // The adapter is attached only after pagerViews is complete.
        PagerAdapter pAdapter = new IndexPagerAdapter(pagerViews);
        pager.setAdapter(pAdapter);
    }

    /**
     * 根据当前page显示底部点状图
     */
    private void chagePoint(int position) {
        //自定义颜色
        String color = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#22ade6");
        // A color longer than 7 characters keeps only its last six hex digits, so "#80112233"
        // becomes "#112233".
        if (color.length() > 7) {
            color = "#" + color.substring(color.length() - 6, color.length());
        }

        StringBuilder str = new StringBuilder();
        // One dot per page: a filled dot in the configured color for the current page and a hollow
        // one in #C8C8C8 for the others, each followed by three &nbsp entities for spacing.
        for (int i = 0; i < pagerViews.size(); i++) {
            String colorStr = i == position ? color : "#C8C8C8";
            String tip = i == position ? "●" : "○";
            str.append("<font color='" + colorStr + "'>" + tip + "&nbsp&nbsp&nbsp</font>");
        }
        mxu4_pf_tv_point.setText(Html.fromHtml(str.toString()));
    }

    /**
     * viewpager的适配器
     */
    private class IndexPagerAdapter extends PagerAdapter {

        /**
         * The page list given at construction; each rebuild creates a new list and a new adapter,
         * so this list keeps its size for this pager.
         */
        private List<View> views;

        public IndexPagerAdapter(ArrayList<View> pagerViews) {
            views = pagerViews;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // A position still in range removes its page view; otherwise the object that
            // instantiateItem returned is removed.
            if(position < views.size()) {
                ((ViewPager) view).removeView(views.get(position));
            } else {
                ((ViewPager) view).removeView((View)object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View v = views.get(position);
            // A page view that already has a parent is only logged, not added again, since adding
            // a view that has a parent throws IllegalStateException.
            if(v.getParent() != null){
                Log.e("debug","v.getParent():"+v.getParent().getClass().getSimpleName());
            }else{
                ((ViewPager) view).addView(v,0);
            }
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, as instantiateItem returns it.
            return view == object;
        }
    }

    @Override
    public void onEventMainThread(EventBean info) {
        super.onEventMainThread(info);
        // On the sign refresh event the list scrolls back to its top, but only while the fragment
        // is visible to the user.
        if (EventUtil.isEvent(info, "sign", Constants.RefreshData)) {
            //签到刷新数据
            if (getUserVisibleHint()) {
                listViewLayout.getListView().smoothScrollToPosition(0);
            }
        }
    }
}
