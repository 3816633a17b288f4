/*
 * Shows subscribed apps as a pull-to-refresh list of groups, each with a title and a grid of
 * module icons. getContentView builds the layout and list once; onStart triggers a refresh until a
 * server response has been shown, and each refresh runs onLoadMore. onLoadMore first fills an
 * empty list from the database copy cached under the request URL, then replaces it with the
 * network result and re-caches it. The dataIsInView flag links the two: it is set only when a
 * response arrives, so later onStart calls skip the reload. The inner adapter turns each group
 * into a row holding a GridLayoutManager grid.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5AppsGridAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest5ModuleBean;
import com.zenbefen.android.factory.bean.Harvest5ModuleItemBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Harvest5SpacingItemDecoration;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表
 */
public class ModHarvestStyle5AppsFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private RelativeLayout mContentView;
    private SmartRecyclerViewLayout listViewLayout;
    private AppsListAdapter adapter;
    /**
     * Bottom padding in dip that keeps the content clear of a tab menu; stays 0 when there is
     * none.
     */
    private int menuHight = 0;
    /**
     * Set once any server response has been handled; until then every onStart starts another
     * refresh.
     */
    private boolean dataIsInView = false;

    /**
     * Number of grid columns per group row; also divides the screen width when sizing icons.
     */
    private int appLines = 4;
    /**
     * Share of one column's width given to a module icon.
     */
    private float moduleIconPercent = 0.42f;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);

        mContentView.setBackgroundColor(Color.parseColor("#fff9f9f9"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);
        try {
            if (getArguments() != null) {
                // A height passed in by the host takes priority over the configured one.
                menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
            }
            // Falls back to configuration only in tabbed main UI and outside the "more" module:
            // menuActualHeight is used if present, else menuHeight, else 0. An exception here is
            // ignored and leaves whatever value menuHight already held, so padding is still
            // applied.
            if (menuHight <= 0 && ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
                menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
            }
        } catch (Exception e) {

        }
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHight));

        initListView();

        GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_1920_apps");

        return mContentView;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the loading view and hides any earlier failure view before refreshing.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            listViewLayout.startRefresh();
        }
        if (mContentView != null) {
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    private void initListView() {
        listViewLayout = new SmartRecyclerViewLayout(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        listViewLayout.setLayoutManager(layoutManager);
        listViewLayout.setPullRefreshEnable(true);
        // Load-more stays off because the apps list arrives as a single page.
        listViewLayout.setPullLoadEnable(false);
        listViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new AppsListAdapter(mContext);
        listViewLayout.setAdapter(adapter);
        // Index 0 puts the list beneath the layout's other children, such as the loading and
        // failure views.
        mContentView.addView(listViewLayout, 0);
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener listener, final boolean isRefresh) {
        mRequestLayout.setVisibility(View.GONE);
        final String url = ModHarvestApi.getSubscribeAppsList(api_data);

        // The cached copy is used only on a refresh into an empty list, so rows already on screen
        // are not replaced by older data.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean localBean = Util.find(fdb, DBListBean.class, url);
            if (localBean != null) {
                ArrayList<Harvest5ModuleBean> beans = null;
                try {
                    // A cache entry that fails to parse leaves beans null.
                    beans = Harvest5JsonUtil.getAppsModuleList(localBean.getData(), mContext);
                } catch (Exception e) {
                }
                adapter.clearData();
                adapter.appendData(beans);
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response empties the list; the return still runs the finally
                    // block, so dataIsInView becomes true and the empty list is shown.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        adapter.clearData();
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are cached, keyed by the same URL the cache
                        // lookup above uses.
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    ArrayList<Harvest5ModuleBean> beans = Harvest5JsonUtil.getAppsModuleList(response, mContext);

                    // An empty refresh result leaves the current rows, such as those from the
                    // cache, in place.
                    if (beans.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }

                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(beans);
                    }
                } catch (Exception e) {
                } finally {
                    // Runs after success, invalid data or a parse exception alike, so any response
                    // ends the loading state and disables load-more again.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                    listViewLayout.setPullLoadEnable(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The error path leaves dataIsInView false, so the next onStart retries.
                listViewLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    private class AppsListAdapter extends BaseSimpleSmartRecyclerAdapter<Harvest5ModuleBean, RVBaseViewHolder> {
        private int imgWidth;

        public AppsListAdapter(Context context) {
            super(context);
        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean isHeader) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.harvest5_app_list_item, null);
            RVBaseViewHolder viewHolder = new RVBaseViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position,boolean isHeader) {
            super.onBindViewHolder(holder, position,isHeader);
            RecyclerView imgListview = holder.retrieveView(R.id.item_list);
            TextView nameTV = holder.retrieveView(R.id.item_name);
            View topline = holder.retrieveView(R.id.item_list_line1);
            View botline = holder.retrieveView(R.id.item_list_line2);
            imgListview.setLayoutManager(new GridLayoutManager(mContext, appLines));
            // Example: with a width of 1080 and 4 columns, 1080 / 4 = 270, times 0.42 gives 113.4,
            // truncated to an icon width of 113. Recomputed on each bind.
            imgWidth = (int) (Variable.WIDTH / appLines * moduleIconPercent);
            Harvest5ModuleBean bean = items.get(position);
            nameTV.setText(bean.getName());

            List<Harvest5ModuleItemBean> moduleBeans = bean.getModules();
            if (moduleBeans != null && moduleBeans.size() > 0) {
                imgListview.setVisibility(View.VISIBLE);
                nameTV.setVisibility(View.VISIBLE);
                topline.setVisibility(View.VISIBLE);
                botline.setVisibility(View.VISIBLE);
                // A new grid adapter is built on every bind, so a recycled holder never shows the
                // previous group's modules.
                ModHarvestStyle5AppsGridAdapter imgAdapter = new ModHarvestStyle5AppsGridAdapter(mContext, sign, moduleBeans, imgWidth, module_data);
                // Recycled holders keep their decorations, so a row's grid gets its spacing once.
                if (imgListview.getItemDecorationCount() == 0) {
                    imgListview.addItemDecoration(new Harvest5SpacingItemDecoration(appLines, Util.toDip(1), Util.toDip(1), true));//添加rv分割线
                }
                imgListview.setAdapter(imgAdapter);
            } else {
                // A group with no modules hides its title and both divider lines; a group with
                // modules shows them again on a recycled holder.
                imgListview.setVisibility(View.GONE);
                nameTV.setVisibility(View.GONE);
                topline.setVisibility(View.GONE);
                botline.setVisibility(View.GONE);
            }
        }

    }

}
