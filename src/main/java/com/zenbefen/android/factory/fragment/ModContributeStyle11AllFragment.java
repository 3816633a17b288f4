/*
 * Shows a tabbed list of contributions with a slide header. Tags load first, from
 * "contribute_column", once per fragment until list data has arrived. A cached copy is the
 * fallback, then a single default tag, and the result goes to ContributeListDataPagerView. When
 * that view calls onLoadMore, loadSlide fetches the current tag's slides and always continues into
 * getContributeShow. getContributeShow loads the list in pages of 20, prefilled from cache on an
 * empty refresh. tag_list, slide_list and dataIsInView are shared by these callbacks, and event
 * registration in getContentView is paired with unregistering in onDestroy.
 */
package com.zenbefen.android.factory.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.ContributeListDataPagerView;
import com.zenbefen.android.factory.ModContributeStyle11Fragment;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Contribute11PermissionUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.Contribute11JsonUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

public class ModContributeStyle11AllFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private FrameLayout page_layout;
    /**
     * Parsed from the "columnIndex" argument string and passed to setIndex in setTagsToView to
     * choose which tab opens first.
     */
    private int columnIndex;
    /**
     * Set to true in the finally block of every list success response, even one that threw. Once
     * true, onStart no longer reloads the tags.
     */
    public boolean dataIsInView = false;
    private ContributeListDataPagerView dataList;
    private ArrayList<TagBean> tag_list;
    private ArrayList<NewsBean> slide_list;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is built once and reused when the fragment's view is recreated. So the pager
        // view, listeners and event registration are set up only once per fragment instance,
        // matching the single unregister in onDestroy.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.contribute11_main_layout, null);
            initBaseViews(mContentView);
            page_layout = (FrameLayout) mContentView.findViewById(R.id.pager_layout);
            dataList = new ContributeListDataPagerView(mContext, module_data, actionBar, sign);
            dataList.setListLoadCall(this);
            page_layout.addView(dataList);
            setListener();
            EventUtil.getInstance().register(this);
        }
        if (getArguments() != null) {
            columnIndex = ConvertUtils.toInt(getArguments().getString("columnIndex"));
        }
        // A reused view may still be attached to its previous container. Android throws if a view
        // that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the loading layout, hides the failure layout and starts loadTab after a 300 ms
        // delay on the handler.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab();
                }
            }, 300);
        }
    }

    /**
     * Only runs when the parent fragment is a ModContributeStyle11Fragment. The first tag with a
     * non-empty fid is stored and the loop stops, so later fids are ignored; a null or empty list
     * stores nothing.
     */
    private void setTagFatherId(ArrayList<TagBean> beanlist) {
        if (getParentFragment() instanceof ModContributeStyle11Fragment && beanlist != null && beanlist.size() > 0) {
            for (int i = 0; i < beanlist.size(); i++) {
                TagBean bean = beanlist.get(i);
                String fid = bean.getFid();
                if (!TextUtils.isEmpty(fid)) {
                    Contribute11PermissionUtil.setFatherId(fid);
                    break;
                }
            }
        }
    }

    private void loadTab() {
        //从本地读取顶部标签的栏目:contribute_column
        final String url = ConfigureUtils.getUrl(api_data, "contribute_column");
        // Without a configured URL no request is made and only the default tag is shown.
        if (Util.isEmpty(url)) {
            setDefaultTag();
            return;
        }

        // The cached tags fill tag_list but are not shown here. They are shown only if the network
        // request fails or its response cannot be handled.
        DBListBean dbBean = Util.find(fdb, DBListBean.class, url);
        if (dbBean != null) {
            try {
                tag_list = JsonUtil.getTagBeanList(dbBean.getData());
                setTagFatherId(tag_list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //重新请求顶部标签的栏目:contribute_column
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    // An invalid response goes straight to the default tag, even when cached tags
                    // were read above.
                    if (!ValidateHelper.isValidData(mActivity, json, false)) {//如果是无效值,设置默认值
                        setDefaultTag();
                        return;
                    }
                    // The raw response is cached before parsing. If parsing throws, tag_list still
                    // holds the cached tags and the catch block shows those.
                    Util.save(fdb, DBListBean.class, json, url);
                    tag_list = JsonUtil.getTagBeanList(json);
                    setTagFatherId(tag_list);
                    // A successful parse replaces any cached tags, so an empty result shows the
                    // default tag rather than the cache.
                    if (tag_list == null || tag_list.size() == 0) {
                        setDefaultTag();
                        return;
                    }
                    setTagsToView();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (tag_list != null && tag_list.size() > 0) {
                        setTagsToView();
                    } else {
                        setDefaultTag();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String err) {
                if (tag_list != null && tag_list.size() > 0) {
                    setTagsToView();
                } else {
                    setDefaultTag();
                }
            }
        });
    }

    /**
     * The id "no" is what getContributeShow and loadSlide check to leave out the sort_id filter,
     * so this tag lists contributions of every category.
     */
    private void setDefaultTag() {
        tag_list = new ArrayList<>();
        TagBean defaultBean = new TagBean();
        defaultBean.setId("no");
        defaultBean.setName("全部");
        tag_list.add(defaultBean);
        setTagsToView();
    }

    /**
     * Hides both the loading and failure layouts before handing the tags and starting index to the
     * pager view and showing it.
     */
    private void setTagsToView() {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        dataList.setTabList(tag_list);
        dataList.setIndex(columnIndex);
        dataList.show();
    }

    private void setListener() {
        // Retry re-runs the whole tag load and shows the loading layout again.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                loadTab();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        loadSlide(recyclerLayout, isRefresh);//先加载轮播图 contribute_silde，再加载列表
    }

    private void getContributeShow(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        TagBean currBean = dataList.getCurrbean();

        // A refresh starts at 0, while load-more continues from the current item count. For
        // example, with 20 items loaded the next request uses offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }

        String sort_id = "";
        // Only a real tag id filters the list; a null tag, an empty id or the default "no" id adds
        // nothing.
        if (currBean != null && !TextUtils.isEmpty(currBean.getId()) && !TextUtils.equals("no", currBean.getId())) {
            sort_id = "&sort_id=" + currBean.getId();
        }

        // For tag id "5" on a refresh, the URL ends with "&count=20&offset=0&sort_id=5". The URL
        // is also the cache key, so each tag has its own cached first page.
        final String url = ConfigureUtils.getUrl(api_data, "contribute_show") + "&count=20&offset=" + offset + sort_id;

        // The cache is shown only on a refresh of an empty list, so the network response below
        // then replaces it.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                if (dbListBean != null) {
                    ArrayList<ContributeBean> dbList = ContributeJsonUtil.getSubmitList(dbListBean.getData());
                    if (dbList != null && dbList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(dbList);
                        recyclerLayout.showData(false);
                    }
                }
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (ValidateHelper.isHogeValidData(mContext, json, false)) {
                        // Only first pages (refreshes) are cached, since load-more URLs carry
                        // other offsets.
                        if (isRefresh)
                            Util.save(fdb, DBListBean.class, json, url);

                        // Marks the current tab index as loaded in the pager view's load map.
                        if (dataList.getLoadMap() != null) {
                            dataList.getLoadMap().put(dataList.getIndex(), true);
                        }

                        ArrayList<ContributeBean> beanList = ContributeJsonUtil.getSubmitList(json);

                        if (beanList.size() == 0) {
                            if (isRefresh)
                                adapter.clearData();
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh)
                                adapter.clearData();
                            adapter.appendData(beanList);
                        }
                        // More can be loaded only after a full page. For example, a response of 12
                        // items disables load-more, while 20 keeps it on.
                        recyclerLayout.setPullLoadEnable(beanList.size() >= 20);
                    } else {
                        // An invalid response clears the list on refresh and is still cached under
                        // the URL. On load-more it shows a no-more-data toast and disables paging.
                        if (isRefresh)
                            adapter.clearData();
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            recyclerLayout.setPullLoadEnable(false);
                        }
                        if (isRefresh)
                            Util.save(fdb, DBListBean.class, json, url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after valid, invalid and failed parsing alike, so the list view always
                    // leaves its loading state on a success callback.
                    dataIsInView = true;
                    recyclerLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // Stops the refresh indicator and reports the error. The failure view appears only
                // if the list is empty, so cached or earlier items stay visible.
                recyclerLayout.stopRefresh();//网络加载失败回调这里
                ValidateHelper.showFailureError(mActivity, msg);
                if (adapter.getAdapterItemCount() == 0)
                    recyclerLayout.showFailure();
            }
        });
    }

    /**
     * The list is always requested after the slides, whether they succeed, are empty, fail, or no
     * URL is configured. A parse exception inside the success handler also falls through to it.
     */
    private void loadSlide(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        String slide_url = ConfigureUtils.getUrl(api_data, "contribute_silde");
        if (Util.isEmpty(slide_url)) {
            // With no slide URL the header is removed and the list is requested directly.
            if (dataList != null && dataList.getView() != null) {
                dataList.getView().removeHeaderView();
            }
            getContributeShow(recyclerLayout, isRefresh);//开始请求列表数据
            return;
        }

        String sort_id = "";
        if (dataList != null) {
            TagBean currBean = dataList.getCurrbean();
            if (currBean != null && !TextUtils.isEmpty(currBean.getId()) && !TextUtils.equals("no", currBean.getId()))
                sort_id = "&sort_id=" + currBean.getId();
        }

        final String url = slide_url + sort_id;
        // Cached slides are parsed into slide_list but not shown here; only a network response
        // calls setSlideList.
        DBListBean slideBean = Util.find(fdb, DBListBean.class, url);
        if (slideBean != null) {
            try {
                slide_list = Contribute11JsonUtil.getNewsListOfSlide(slideBean.getData());//解析json为集合
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, json, false)) {
                        if (dataList != null && dataList.getView() != null) {
                            dataList.getView().removeHeaderView();
                        }
                        //没有轮播图数据时，也要把列表显示出来
                        getContributeShow(recyclerLayout, isRefresh);
                        return;
                    }


                    // The response is cached before parsing. A parse failure is handled by the
                    // catch below, which removes the header and still loads the list.
                    Util.save(fdb, DBListBean.class, json, url);
                    slide_list = Contribute11JsonUtil.getNewsListOfSlide(json);

                    // Non-empty slides fill the header; an empty list removes it.
                    if (dataList != null && slide_list.size() > 0) {
                        dataList.setSlideList(slide_list);//轮播图构建设值
                    } else {
                        if (dataList != null && dataList.getView() != null) {
                            dataList.getView().removeHeaderView();
                        }
                    }

                    getContributeShow(recyclerLayout, isRefresh);//获取列表数据
                } catch (Exception e) {
                    e.printStackTrace();
                    if (dataList != null && dataList.getView() != null) {
                        dataList.getView().removeHeaderView();
                    }
                    getContributeShow(recyclerLayout, isRefresh);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String err) {
                if (dataList != null && dataList.getView() != null) {
                    dataList.getView().removeHeaderView();
                }
                //没有轮播图数据时，也要把列表显示出来
                getContributeShow(recyclerLayout, isRefresh);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        try {
            // A "refrshList" event for this module's sign carrying "success" reloads slides and
            // list from the start.
            if (EventUtil.isEvent(eventBean, sign, "refrshList") && (eventBean.object instanceof String) && TextUtils.equals((String) eventBean.object, "success")) {//投稿成功，请求数据
                onLoadMore(dataList.getView(), true);
            } else if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData)) {
                if (getUserVisibleHint()) {
                    dataList.getView().getRecyclerview().smoothScrollToPosition(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call made when the view was first built.
        EventUtil.getInstance().unregister(this);

    }
}
