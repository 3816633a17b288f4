/*
 * Shows a special-topic detail screen: a list with a header area for the topic, and the topic's
 * content grouped into named columns. onCreate builds the views and asks the presenter for the
 * topic detail. A successful detail then starts the content request and fills the header with
 * either a slider or a single image with a brief. Content pages are grouped by column into
 * specialMap, flattened by getlist with a synthetic header row per column, and handed to
 * Special6DetailAdapter. When SpecialColumnShortCut is 1, a column grid is added as a list header,
 * and a floating copy swaps in on scroll; a tap event on a grid column either opens its link or
 * scrolls the list to that column.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Special6DetailAdapter;
import com.zenbefen.android.factory.adapter.SpecialDetailGridStyle6Type1Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.bean.Summary;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecialstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ISpecialView;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.SpecialPresenter;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.drag.OtherGridView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataLoadListener so the list's pull callbacks reach onLoadMore, and ISpecialView so
 * the presenter created with this activity can report detail and content results.
 */
public class ModSpecialStyle6Detail1Activity extends BaseSimpleActivity implements DataLoadListener, ISpecialView {

    /**
     * Root layout: the list is inserted at child index 0 and the floating column grid at index 1,
     * so the grid draws above the list.
     */
    private RelativeLayout mContentView;
    private Special6DetailAdapter adapter;

    /**
     * Column grid that scrolls with the list as a header; shown while the first visible row index
     * is below 3.
     */
    private View columView;
    private View floatView;//浮动栏目
    private OtherGridView gridView;//栏目
    private SpecialDetailGridStyle6Type1Adapter gridAdpater;

    /**
     * Passed to both the adapter and every content request; a value of 2 also keeps
     * pull-to-load-more off in resetContentData.
     */
    private int limitColumnNum = 0;

    private ListViewLayout xRefreshRecycleView;

    /**
     * Keyed by column name in first-seen order, so the flattened list keeps columns in the order
     * they first arrived. Each value list is created holding one item, so none is empty.
     */
    private Map<String, List<SpecialContent>> specialMap = Collections.synchronizedMap(new LinkedHashMap<String, List<SpecialContent>>());
    /**
     * Grid entries, one per column; keyList holds the raw keys already added, so a column enters
     * the grid once. Neither list is cleared on refresh.
     */
    private List<SpecialFloatColumnBean> gridList = new ArrayList<SpecialFloatColumnBean>();
    private List<String> keyList = new ArrayList<String>();
    private Map<String, String> list_data;

    /**
     * Height-to-width ratio of the slider; initParams overwrites it from config with a default of
     * 0.563.
     */
    private float cardScale = 0.506f;//大卡片宽高比
    private String id_2;
    private String title;
    private String column_name;
    private String column_id;
    private SpecialSlideBean slideBean;
    private SpecialPresenter presenter;

    private static final int SHARE_MENU = 1;
    /**
     * When 1, enables the column grid, the floating grid on scroll, and a grid entry for items
     * whose column key is "null".
     */
    private int ColumnShortCut = 0;
    /**
     * Guards addColumn so the grid views are built and added only once per activity.
     */
    private boolean isSetGrid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        setContentView(mContentView, true);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);
        // Runs before initParams, so title is still unset here and the bar shows the fallback
        // title; the real title is applied when the detail arrives.
        initActionBar();
        // Must run before initView, because the adapter is built from limitColumnNum and
        // list_data.
        initParams();
        initView();
        // Needs the list view from initView, since the header is set on it.
        initHeaderView();
        initListener();

        // Only the detail is requested here; specialDetailSuccess starts the content request once
        // the detail arrives.
        presenter = new SpecialPresenter(this, fdb, mDataRequestUtil, mContext, api_data);
        presenter.getSpecialDetail(id_2);

        // Registers for onEventMainThread; the matching unregister is in onDestroy.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle("专题详情");
        }
        // The share icon is added only when attrs/isOpenShare converts to true; the default "0"
        // leaves it out.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"))) {
            ImageView imageView = new ImageView(mContext);
            imageView.setPadding(Util.toDip(0), 0, Util.toDip(0), 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ThemeUtil.setImageResource(imageView, R.drawable.special_share_selected);
            actionBar.addMenu(SHARE_MENU, imageView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page-start and page-end reports use the same page name, pairing them in onResume and
        // onPause.
        HGLNewsReport.onPageStart("专题详情页");
    }

    @Override
    protected void onPause() {
        super.onPause();

        HGLNewsReport.onPageEnd("专题详情页", null);
    }

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        switch (id) {
            case SHARE_MENU: {// 分享
                // Sharing does nothing until a detail with at least one list item has been loaded;
                // that first item supplies URL, brief, image and id.
                if (slideBean != null && slideBean.getList() != null && slideBean.getList().size() > 0) {
                    String defaultUrl = ((SpecialBean) slideBean.getList().get(0)).getContent_url();
                    String shareUrl = "";
                    // With no global share link, the tracking parameters are appended to the
                    // item's content URL, using "&" if it already has a query and "?" otherwise.
                    // For example "…/a?b=1" becomes
                    // "…/a?b=1&_hgOutLink=special/specialDetail&id=…". An empty content URL falls
                    // back to SHARE_URL_DEFAULT. With a global link, the special page path and
                    // id_2 are used instead.
                    if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                        if (!TextUtils.isEmpty(defaultUrl)) {
                            if (defaultUrl.contains("?")) {
                                shareUrl = defaultUrl + "&_hgOutLink=special/specialDetail&id=" + ((SpecialBean) slideBean.getList().get(0)).getId();
                            } else {
                                shareUrl = defaultUrl + "?_hgOutLink=special/specialDetail&id=" + ((SpecialBean) slideBean.getList().get(0)).getId();
                            }
                        } else {
                            shareUrl = Variable.SHARE_URL_DEFAULT;
                        }
                    } else {
                        shareUrl = Variable.SHARE_Default_Link + "pages/special/index.html?id=" + id_2;
                    }


					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					if(slideBean.getList().get(0) != null){
						bundle.putString("content", ((SpecialBean) slideBean.getList().get(0)).getBrief());
					}
					bundle.putString("module", sign);
					bundle.putString("content_url", shareUrl);
					bundle.putString("pic_url", ((SpecialBean) slideBean.getList().get(0)).getImgUrl());

					CloudStatisticsShareBean cloudShareBean = SpecialDataUtil.getCloudShareBean((SpecialBean) slideBean.getList().get(0), shareUrl);
					bundle.putSerializable("CloudStatisticsbean", cloudShareBean);
					// The same extras map goes into the share bundle and into HGLNewsReport just
					// before the share report is sent.
					HashMap<String, Object> extras = NewsReportExtraUtil.getTRSExtraParams("专题详情页","点击分享标识","","C01");
					bundle.putSerializable("Statitics_data_extras", extras);
                    Go2Util.goShareActivity(this, sign, bundle, null);

					HGLNewsReport.setExtraDatas(extras);
                    // Builds the report data from the cloud share bean with the share event type
                    // and sends it through the "TRS_statistics" platform.
                    HashMap<String, Object> datas = NewsReportDataUtil.getContentDataByCode(mContext, "300001", cloudShareBean, String.valueOf(StatsEventType.share));
                    HGLNewsReport.sendNewsReportByPlat("TRS_statistics", datas);
                }
            }
            break;
        }
    }

    private void initParams() {
        // Layout settings come from module config; id, title and column fields come from the
        // launch bundle. The numeric attrs default to 0.
        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        id_2 = bundle.getString("id");
        title = bundle.getString("title");
        column_id = bundle.getString("column_id");
        column_name = bundle.getString("column_name");
        limitColumnNum = ConfigureUtils.getMultiNum(module_data, "attrs/specialColumnLimit", 0);
        ColumnShortCut = ConfigureUtils.getMultiNum(module_data, "attrs/SpecialColumnShortCut", 0);
        isShowAbstract = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowAbstract", "0"));
        speicialTopImageScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/speicialTopImageScale", "0.25"));
        // Float.valueOf throws NumberFormatException if this config value is not a number.
        cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563"));
    }

    private void initView() {
        // The base loading and failure layouts are hidden; the list view shows its own loading,
        // failure and data states.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        // Created in code; setListLoadCall routes its refresh and load-more callbacks to
        // onLoadMore.
        xRefreshRecycleView = new ListViewLayout(mContext, null);
        xRefreshRecycleView.setListLoadCall(this);

        adapter = new Special6DetailAdapter(mContext, limitColumnNum, sign, list_data, fdb);
        xRefreshRecycleView.setAdapter(adapter);
        // Load-more stays off until resetContentData decides from the first page.
        xRefreshRecycleView.setPullLoadEnable(false);
        mContentView.addView(xRefreshRecycleView, 0);
    }

    private View themeView;
    private ImageView themeImageView;
    private TextView themeBriefView;
    private TextView themeAbstractView;
    private LinearLayout themeSlideLayout;
    private SliderImageViewBase slideImageView;
    private RelativeLayout special_theme_brief_layout;
    private float speicialTopImageScale;
    private boolean isShowAbstract;

    private void initHeaderView() {
        // themeSlideLayout holds the slider and themeImageView the single image;
        // specialDetailSuccess makes exactly one of them visible.
        themeView = LayoutInflater.from(mContext).inflate(R.layout.special6_detail_header, null);
        themeImageView = themeView.findViewById(R.id.special_theme_img);
        themeBriefView = themeView.findViewById(R.id.special_theme_brief);
        themeAbstractView = themeView.findViewById(R.id.special_theme_abstract);
        themeSlideLayout = themeView.findViewById(R.id.special_slide_layout);
        special_theme_brief_layout = themeView.findViewById(R.id.special_theme_brief_layout);

        xRefreshRecycleView.setHeaderView(themeView);
    }

    private void initListener() {
        if (actionBar.getTitleView() != null) {
            // Tapping the title scrolls the list back to the first row.
            actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    if (xRefreshRecycleView != null) {
                        xRefreshRecycleView.getListView().setSelection(0);
                    }
                }
            });
        }

        // Retry re-requests the detail and the content. A successful detail requests the content
        // again through onLoadMore.
        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                presenter.getSpecialDetail(id_2);
                onLoadMore(xRefreshRecycleView, true);
            }
        });

        // The scroll listener is added only when ColumnShortCut is 1, the same mode in which
        // addColumn builds columView and floatView.
        if (xRefreshRecycleView != null && ColumnShortCut == 1) {
            xRefreshRecycleView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // firstVisibleItem counts list rows including header views. Once the fourth
                    // row (index 3) reaches the top, the floating grid replaces the inline one;
                    // scrolling back shows the inline one again.
                    if (firstVisibleItem >= 3) {
                        Util.setVisibility(floatView, View.VISIBLE);
                        Util.setVisibility(columView, View.GONE);
                    } else {
                        Util.setVisibility(floatView, View.GONE);
                        Util.setVisibility(columView, View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMore(DataListView v, boolean isRefresh) {
        // A refresh passes 0 as the count. Load-more passes the number of items held across all
        // columns; for example, columns with 10 and 5 items give 15.
        if (isRefresh) {
            presenter.getSpecialContent(id_2, 0, 1, limitColumnNum);
        } else {
            int listCount = 0;
            for (String key : specialMap.keySet()) {
                listCount += specialMap.get(key).size();
            }
            presenter.getSpecialContent(id_2, listCount, 2, limitColumnNum);
        }
    }

    @Override
    public void specialDetailSuccess(SpecialSlideBean bean) {
        // A null detail is ignored. Otherwise the content refresh starts before the header is
        // filled.
        if (bean == null) return;
        onLoadMore(xRefreshRecycleView, true);
        this.slideBean = bean;

        List<Summary> listImage = null;
        SpecialBean detailBean = null;
        // Catches a missing or empty item list, leaving detailBean null; listImage keeps whatever
        // was read before the failure.
        try {
            listImage = slideBean.getSlideImgs();
            detailBean = (SpecialBean) slideBean.getList().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slide images take precedence; the single image and brief are used only when there are
        // none.
        if (listImage != null && listImage.size() > 0) {
            createHeaderViews(listImage);
        } else if (detailBean != null) {
            Util.setVisibility(themeSlideLayout, View.GONE);
            Util.setVisibility(themeImageView, View.VISIBLE);

            title = detailBean.getTitle();
            if (!TextUtils.isEmpty(title)) actionBar.setTitle(title);

            //设置专题头图
            if (!Util.isEmpty(detailBean.getImgUrl())) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) themeImageView.getLayoutParams();
                linearParams.width = Variable.WIDTH;
                // The height follows the configured scale; for example, a width of 1080 with the
                // default 0.25 gives 270.
                linearParams.height = (int) (Variable.WIDTH * speicialTopImageScale);
                themeImageView.setLayoutParams(linearParams);
                ImageLoaderUtil.loadingImg(mContext, detailBean.getImgUrl(), themeImageView, Variable.WIDTH, (int) (Variable.WIDTH * speicialTopImageScale));
            }

            //设置专题简介
            String brief = detailBean.getBrief();
            // Line breaks are removed so the brief shows as one paragraph.
            if (!Util.isEmpty(brief) && brief.contains("\n")) {
                brief = brief.replace("\n", "");
            }
            if (!Util.isEmpty(brief)) {
                Util.setVisibility(special_theme_brief_layout, View.VISIBLE);
                // While the abstract view is shown, the brief is prefixed with a run of spaces;
                // otherwise it is set as it is.
                if (isShowAbstract) {
                    Util.setVisibility(themeAbstractView, View.VISIBLE);
                    themeBriefView.setText("           " + brief);
                } else {
                    Util.setVisibility(themeAbstractView, View.GONE);
                    themeBriefView.setText(brief);
                }
            } else {
                Util.setVisibility(special_theme_brief_layout, View.GONE);
            }
        }
    }

    @Override
    public void specialDetailError() {
        // A detail failure shows the list's failure state; tapping the failure layout retries.
        xRefreshRecycleView.showFailure();
    }

    @Override
    public void specialContentSuccess(List<SpecialContent> beans) {
        // A refresh rebuilds from scratch: columns and adapter rows are dropped before the new
        // page is grouped.
        specialMap.clear();
        adapter.clearData();
        resetContentData(beans);
    }

    @Override
    public void specialMoreContentSuceess(List<SpecialContent> beans) {
        // The map is kept, so new items merge into the existing columns. The adapter is emptied
        // because the whole flattened list is appended again.
        adapter.clearData();
        resetContentData(beans);
    }

    @Override
    public void specialContentError() {
        // On a content error the list leaves its loading state and keeps the rows it already has.
        xRefreshRecycleView.showData(true);
    }

    /**
     * appendData and notify
     */
    private void resetContentData(List<SpecialContent> list) {
        boolean isCanRefresh = false;
        int listCount = list.size();
        // A full page, at least DEFAULT_COUNT items, suggests more may follow, so load-more may be
        // enabled.
        isCanRefresh = listCount >= Variable.DEFAULT_COUNT;

        for (int i = 0; i < listCount; i++) {
            SpecialContent content = list.get(i);
            String key = content.getSpecialContentColumn();
            String _special_column_url = content.getSpecial_column_url();
            // Items join their column's list whatever their position. For example, keys A, B, A
            // give A:[1st, 3rd] and B:[2nd].
            if (specialMap.containsKey(key)) {
                specialMap.get(key).add(content);
            } else {
                List<SpecialContent> childList = new ArrayList<SpecialContent>();
                childList.add(content);
                specialMap.put(key, childList);
                // In shortcut mode the "null" key gets a grid entry with a default-column label.
                // Otherwise "null" gets no grid entry, though its items still show in the list.
                if (ColumnShortCut == 1) {
                    if (!keyList.contains(key)) {
                        SpecialFloatColumnBean specialFloatColumnBean = new SpecialFloatColumnBean();
                        if (TextUtils.equals(key, "null")) {
                            specialFloatColumnBean.setKey("默认栏目");
                        } else {
                            specialFloatColumnBean.setKey(key);
                        }
                        specialFloatColumnBean.setSpecial_column_url(_special_column_url);
                        gridList.add(specialFloatColumnBean);
                        keyList.add(key);
                    }
                } else {
                    if (!TextUtils.equals(key, "null")) {
                        if (!keyList.contains(key)) {
                            SpecialFloatColumnBean specialFloatColumnBean = new SpecialFloatColumnBean();
                            specialFloatColumnBean.setKey(key);
                            specialFloatColumnBean.setSpecial_column_url(_special_column_url);
                            gridList.add(specialFloatColumnBean);
                            keyList.add(key);
                        }
                    }
                }
            }
        }

        // The adapter was just emptied by the caller, so this append replaces its contents with
        // the full flattened list.
        adapter.appendData((ArrayList) getlist());
        if (ColumnShortCut == 1) {
            addColumn(gridList);
        }

        // Load-more is enabled only when limitColumnNum is not 2, the grid list is empty, and the
        // last page was full.
        if (limitColumnNum != 2) {
            if (gridList != null && gridList.size() > 0) {
                xRefreshRecycleView.setPullLoadEnable(false);
            } else {
                xRefreshRecycleView.setPullLoadEnable(isCanRefresh);
            }
        } else {
            xRefreshRecycleView.setPullLoadEnable(false);
        }
        adapter.notifyDataSetChanged();
        xRefreshRecycleView.showData(true);
    }

    /**
     * 添加栏目
     */
    @SuppressLint("NewApi")
    public void addColumn(List<SpecialFloatColumnBean> columnList) {
        // Later calls do nothing, even if new columns have been added to columnList since.
        if (isSetGrid == false && columnList != null && columnList.size() > 0) {
            isSetGrid = true;
            columView = LayoutInflater.from(mContext).inflate(R.layout.specail6_detail_column_title, null);
            gridView = columView.findViewById(R.id.special_column_grid);

            gridAdpater = new SpecialDetailGridStyle6Type1Adapter(mContext, sign);
            gridAdpater.setData(columnList);
            gridView.setAdapter(gridAdpater);
            gridView.setBackgroundColor(Color.parseColor("#ffffff"));

            // The grid becomes a further list header below the theme header, so it scrolls with
            // the list.
            xRefreshRecycleView.setHeaderView(columView);

            // The floating copy shares gridAdpater, so both grids show the same columns. It starts
            // hidden, and the scroll listener toggles it.
            floatView = LayoutInflater.from(mContext).inflate(R.layout.specail6_detail_column_title, null);
            ((OtherGridView) floatView.findViewById(R.id.special_column_grid)).setAdapter(gridAdpater);
            RelativeLayout.LayoutParams relaparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            floatView.setLayoutParams(relaparams);
            Util.setVisibility(floatView, View.GONE);
            mContentView.addView(floatView, 1);
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);

        // Handles a column-grid tap: a column with a URL opens it; otherwise the list scrolls to
        // that column's header.
        if (EventUtil.isEvent(eventBean, sign, "special_refsh")) {
            gridAdpater.notifyDataSetChanged();
            SpecialFloatColumnBean bean = (SpecialFloatColumnBean) eventBean.object;
            if (!TextUtils.isEmpty(bean.getSpecial_column_url())) {
                Go2Util.goTo(mContext, "", bean.getSpecial_column_url(), "", null);
            } else {
                if (columView != null) {
                    // The target row is the number of rows before the column's header plus the
                    // list header count. The offset of columView's height keeps the header from
                    // sitting under the floating grid.
                    xRefreshRecycleView.getListView().setSelectionFromTop(getComparisonKeyCount(bean.getKey()) + xRefreshRecycleView.getListView().getHeaderViewsCount(), columView.getHeight());
                }
            }
        }
    }

    /**
     * The slider view is created once and reused. Each call clears themeSlideLayout and re-adds it
     * with new titles and items.
     */
    private void createHeaderViews(final List<Summary> slideLists) {
        Util.setVisibility(themeSlideLayout, View.VISIBLE);
        Util.setVisibility(themeImageView, View.GONE);
        themeSlideLayout.removeAllViews();
        final int count = slideLists.size();
        List<String> titles = new ArrayList<String>();

        for (int i = 0; i < count; i++) {
            Summary con = slideLists.get(i);
            titles.add(con.getTitle());
        }
        if (slideImageView == null) {
            slideImageView = CompUtil.getSliderImage(mContext, module_data);
        }
        if (slideImageView != null) {
            // Width is the screen width and height is width times cardScale; for example, 1080
            // with 0.563 gives 608.
            slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - 0 * Variable.DESITY), (int) ((Variable.WIDTH - 0 * Variable.DESITY) * cardScale));
            slideImageView.setPageIndicator(0);
            slideImageView.setTitles(titles);
            slideImageView.setHeadItems(slideLists);
            // Images are not loaded here; the slider calls back with each position, and
            // initImageView loads that slide and binds its click.
            slideImageView.setImages(count, new LoadImageCallback() {
                @Override
                public void loadImage(int pos, SliderImageViewItem imageView) {
                    initImageView(slideLists, pos, imageView);
                }
            });
            slideImageView.show(mContext);
            themeSlideLayout.addView(slideImageView);
        }
    }

    private void initImageView(List<Summary> slideLists, int pos, SliderImageViewItem imageView) {
        final Summary summary = slideLists.get(pos);
        ImageView imageView_show = imageView.getImageView();

        // Requests the slide image sized to the slider's width and height so the server can return
        // a matching size.
        String slideImageUrl = Util.getImageUrlByWidthHeight(summary.getContent(), Variable.WIDTH, (int) ((Variable.WIDTH - 0 * Variable.DESITY) * cardScale));
        ImageLoaderUtil.loadingImg(mContext, slideImageUrl, imageView_show, ImageLoaderUtil.loading_400);
        imageView_show.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A click opens the summary's module with its id and title as parameters, or its
                // out link.
                if (summary != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", summary.getId());
                    map.put("title", summary.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(summary.getModuleId(), "", map), "", summary.getOutLink(), null);
                }
            }
        });
    }

    /**
     * Flattens specialMap in key order. Each named column gets a synthetic "special_header" row
     * carrying its column id, column number and item count, followed by its items, and its last
     * item is flagged. Items under a null or "null" key are added with no header row. For example,
     * {A:[a1,a2], "null":[n1]} gives [header A, a1, a2, n1].
     */
    private List<SpecialContent> getlist() {
        List<SpecialContent> list = new ArrayList<SpecialContent>();
        // Rebuilt on every flatten so getComparisonKeyCount sees the same header order as the
        // adapter.
        keyCountlist.clear();
        String key2 = null;
        for (Map.Entry<String, List<SpecialContent>> entry : specialMap.entrySet()) {
            key2 = entry.getKey();
            if (key2 != null) {
                SpecialContent content = new SpecialContent();
                content.setColumn_name(key2);
                content.setCssid("special_header");
                List<SpecialContent> dataList = entry.getValue();
                if (dataList != null && dataList.size() > 0) {
                    SpecialContent dataContent = dataList.get(0);
                    if (!"null".equals(key2)) {
                        content.setColumnId(dataContent.getColumnId());
                        content.setColumn_num(dataContent.getColumn_num());
                        content.setList_num(entry.getValue().size());
                        dataList.get(dataList.size() - 1).setLastItem(true);
                        list.add(content);
                        keyCountlist.add(content);
                    }
                }
                list.addAll(entry.getValue());
            } else {
                list.addAll(entry.getValue());
            }
        }
        return list;
    }

    /**
     * Header rows in display order, one per named column, filled by getlist.
     */
    private List<SpecialContent> keyCountlist = new ArrayList<>();

    /**
     * Returns the number of list rows before the header of the given column. Each earlier named
     * column counts its items plus 1 for its header, and earlier uncolumned items count with no
     * header. For example, if the earlier columns hold 3 and 5
     * items, the result is (3+1)+(5+1)=10. An unknown key, or the first column in the list, gives 0.
     */
    private int getComparisonKeyCount(String key) {
        int totalCount = 0;
        if (keyCountlist != null && keyCountlist.size() > 0) {
            int clickitem = 0;
            boolean found = false;
            // If several headers share the name, the last match is used.
            for (int i = 0; i < keyCountlist.size(); i++) {
                SpecialContent content = keyCountlist.get(i);
                if (!TextUtils.isEmpty(key) && TextUtils.equals(key, content.getColumn_name())) {
                    clickitem = i;
                    found = true;
                }
            }
            if (found) {
                // Adds items from uncolumned entries that come before the target key in map order,
                // since they occupy rows but have no header.
                for (Map.Entry<String, List<SpecialContent>> entry : specialMap.entrySet()) {
                    if (TextUtils.equals(entry.getKey(), key)) break;
                    if (entry.getKey() == null || "null".equals(entry.getKey())) {
                        totalCount = totalCount + entry.getValue().size();
                    }
                }
            }
            // Each earlier header contributes its item count plus one row for the header itself.
            if (clickitem != 0) {
                for (int i = clickitem; i > 0; i--) {
                    totalCount = totalCount + keyCountlist.get(i - 1).getList_num() + 1;
                }
            }
        }
        return totalCount;
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so no events are delivered after destroy.
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

}
