/*
 * Shows a paged list of news items under a collapsing header image, with a share button in the
 * action bar. onCreate builds the views, registers the scroll listener, loads the column data and
 * then starts the first list load. The column data comes first from the local cache and then from
 * the network. It fills `bean`, which the header image and the share menu both depend on. Each
 * list page is also shown from the cache when the list is empty, then replaced or extended by the
 * network response. Scrolling the app bar fades the action bar in and out.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbefen.android.factory.adapter.ModMixListStyle12HourlyAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.ModMixListStyle12JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

/**
 * 24小时新闻列表页面
 */
public class ModMixListStyle12HourlyActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout mRecyclerView;
    private AppBarLayout mAppBarLayout;
    private ImageView mHeaderImg;
    private ModMixListStyle12HourlyAdapter mAdapter;
    private Mix12Bean bean;

    /**
     * Menu id used both to register the share icon and to recognise its clicks in onMenuClick.
     */
    protected static final int MENU_RIGHT = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mix12_12hourly_layout, false);

        initView();

        setListener();

        loadColumnData();

        // Starts the first load, which reaches onLoadMore through the list callback registered in
        // initView.
        mRecyclerView.startRefresh();
    }

    private void initView() {
        mAppBarLayout = findViewById(R.id.appbar_layout);
        mHeaderImg = findViewById(R.id.iv_header);
        mRecyclerView = findViewById(R.id.rvl_list);

        ViewGroup.LayoutParams paras = mHeaderImg.getLayoutParams();
        // Keeps the header at a 375:148 width-to-height ratio. For example, a width of 1080 gives
        // 1080 * 148 / 375 = 426 after integer truncation.
        paras.height = Variable.WIDTH * 148 / 375;
        mHeaderImg.setLayoutParams(paras);

        mRecyclerView.setListLoadCall(this);
        mAdapter = new ModMixListStyle12HourlyAdapter(mContext, sign);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setTitle(ResourceUtils.getString(R.string.mix12_24_hour));
        actionBar.setBackView(R.drawable.mix12_hourly_back);
        // The action bar starts fully transparent with a hidden title. The offset listener fades
        // both in as the header collapses. mutate() gives this drawable its own state, so the
        // alpha change does not reach other drawables loaded from the same resource.
        actionBar.getBackground().mutate().setAlpha(0);
        actionBar.setDividerVisible(false);
        actionBar.getTitleView().setAlpha(0);

        addShareMenu();
    }

    private void addShareMenu() {
        ImageView shareIcon = new ImageView(mContext);
        shareIcon.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, shareIcon, R.drawable.share_icon);
        shareIcon.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25)));
        actionBar.addMenu(MENU_RIGHT, shareIcon, false);
    }

    @Override
    public void onMenuClick(int menuId, View event) {
        if (menuId == MENU_RIGHT) {
            // Sharing does nothing until the column bean has been parsed from the cache or the
            // network.
            if (bean == null) {
                return;
            }
            ModMix12Util.goColumnShareBundle(mContext, sign, bean, R.drawable.mix12_hourly_share);
        } else {
            super.onMenuClick(menuId, event);
        }
    }

    private void loadColumnData() {
        final String url = ConfigureUtils.getUrl(api_data, "twenty_four_column");
        // Cached column data, keyed by the request url, fills the header before the network
        // answers.
        DBDetailBean dbBean = Util.find(fdb, DBDetailBean.class, url);
        if (dbBean != null) {
            String jsonStr = dbBean.getData();
            bean = ModMixListStyle12JsonUtil.getShareColumnBean(jsonStr);
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), mHeaderImg, Variable.WIDTH, Variable.WIDTH * 148 / 375);
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    return;
                }
                bean = ModMixListStyle12JsonUtil.getShareColumnBean(result);
                // The response is cached only when it parses to a bean, so the cache keeps the
                // last usable response.
                if (bean != null) {
                    Util.save(fdb, DBDetailBean.class, result, url);
                    ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), mHeaderImg, Variable.WIDTH, Variable.WIDTH * 148 / 375);
                }
            }
        }, null);
    }

    private void setListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0).
                mRecyclerView.getxRefreshRecycleView().setEnabled(verticalOffset == 0);

                if (verticalOffset >= -Util.toDip(60)) {
                    // Alpha grows linearly over the first 50dp of collapse. For example, an offset
                    // of -25dp gives 25/50 * 255 = 127. From 50dp to 60dp the value exceeds 255
                    // and is clamped. Past 60dp the else branch pins everything fully opaque and
                    // shows the divider.
                    int alpha = (int) (-verticalOffset * 1f / Util.toDip(50) * 255);
                    actionBar.getBackground().mutate().setAlpha(alpha > 255 ? 255 : alpha);
                    actionBar.getTitleView().setAlpha(alpha > 255 ? 1f : alpha / 255f);
                    actionBar.setDividerVisible(false);
                } else {
                    actionBar.getTitleView().setAlpha(1f);
                    actionBar.getBackground().mutate().setAlpha(255);
                    actionBar.setDividerVisible(true);
                }
            }
        });
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerListener, final boolean isRefresh) {
        // Pages by item count. A refresh asks for offset 0, and a load after 20 shown items sends
        // "&offset=20".
        final int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        String params = "&offset=" + offset;
        final String url = ConfigureUtils.getUrl(api_data, "get_twenty_four_content_list") + params;
        DBDetailBean dbBean = Util.find(fdb, DBDetailBean.class, url);
        // The cached page is used only to fill an empty list, so it never duplicates rows already
        // shown.
        if (dbBean != null && mAdapter.getAdapterItemCount() == 0) {
            String jsonStr = dbBean.getData();
            ArrayList<Mix12Bean> mList = ModMixListStyle12JsonUtil.getMix12List(jsonStr, "");
            mAdapter.appendData(mList);
            mRecyclerView.showData(false);
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Clearing happens before validation. An invalid refresh response therefore leaves
                // an empty list, and the empty state is shown.
                if (isRefresh) {
                    mAdapter.clearData();
                }
                if (!ValidateHelper.isValidData(mContext, result)) {
                    if (mAdapter.getAdapterItemCount() == 0) {
                        mRecyclerView.showEmpty();
                    } else {
                        mRecyclerView.showData(false);
                    }
                    return;
                }
                ArrayList<Mix12Bean> mList = ModMixListStyle12JsonUtil.getMix12List(result, "");
                // An empty page stops further pull-to-load. The cache, keyed by the url including
                // its offset, is written only for non-empty pages.
                if (mList == null || mList.size() <= 0) {
                    mRecyclerView.setPullLoadEnable(false);
                } else {
                    Util.save(fdb, DBDetailBean.class, result, url);
                    if (isRefresh) {
                        // On refresh, the first item's content id is stored in a global field.
                        Variable.HOURLY_LAST_CONTENT_ID = mList.get(0).getContent_id();
                    }
                    mAdapter.appendData(mList);
                    mRecyclerView.setPullLoadEnable(true);
                }
                mRecyclerView.showData(false);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // A failure view replaces the list only when there is nothing to show. Otherwise
                // the rows already loaded stay visible.
                if (mAdapter.getAdapterItemCount() == 0) {
                    mRecyclerView.showFailure();
                }
            }
        });
    }

}
