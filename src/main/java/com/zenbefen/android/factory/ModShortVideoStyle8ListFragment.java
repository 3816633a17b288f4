/*
 * Shows short videos from the "video_publish_list" API as a paged list, plus a release button that
 * opens the camera screen, logging in first when no user token is set. onCreateView reads module
 * attributes, builds the list views and adapter, then requests the first page. Scrolling to the
 * end while idle requests further pages, and the isLoadingMore and noMoreData flags keep those
 * requests apart and stop them after an empty page. Tapping an item records a hit and opens the
 * detail screen with the tapped list. Praise events from the event bus then update the matching
 * entry in that stored list.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModShortVideo8Adapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo8CloudStatisticsUtils;
import com.zenbefen.android.factory.util.ShortVideo8JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.GridSpacingItemDecoration;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModShortVideoStyle8ListFragment extends BaseFragment implements RecyclerDataLoadListener, ModShortVideo8Adapter.OnItemClickListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModShortVideo8Adapter mAdapter;
    /**
     * The list last passed to onItemClickListener; it stays null until an item is tapped, so
     * praise events before any tap change nothing.
     */
    private ArrayList<ShortVideo8Bean> items;
    private ImageView shortVideo8Release;
    private boolean isShowEditList ;
    private String columnId;
    /**
     * 0 gives two columns with 10dp spacing, 1 gives one column, 2 gives two columns with 3dp
     * spacing; any other value gives two columns with no spacing decoration.
     */
    private int listStyle = 0;
    private String userId;
    private boolean isCloud;
    /**
     * True while a paging request is pending, so a second scroll to the end does not request the
     * same offset twice.
     */
    private boolean isLoadingMore;
    /**
     * Set when a page parses to null or empty; it is cleared only by a later valid response that
     * carries items.
     */
    private boolean noMoreData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.short_video8_list_layout, null);
        isShowEditList = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/isShowEditList",""));
        isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isCloud", ""));
        listStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/listIsOneColumnStyle", ""), 0);
        EventUtil.getInstance().register(this);
        initView();
        initListener();
        // Must run after initView, because onLoadMore reads mAdapter and recyclerViewLayout;
        // passing true requests offset 0 and replaces the adapter contents.
        onLoadMore(recyclerViewLayout,true);
        return mContentView;
    }

    private void initListener() {
        if(recyclerViewLayout != null && recyclerViewLayout.getRecyclerview() != null) {
            recyclerViewLayout.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The cast relies on the GridLayoutManager that initView sets.
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int state = recyclerView.getScrollState();

                    // A page is loaded only when the last item is visible and scrolling has
                    // stopped; for example, with 20 items loaded, position 19 shown at idle
                    // requests offset 20.
                    if (visibleItemCount > 0 && lastVisible == totalItemCount - 1) {
                        if (state == RecyclerView.SCROLL_STATE_IDLE) {
                            onLoadMore(recyclerViewLayout, false);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }

        shortVideo8Release.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With no token, login runs first and the camera screen opens from the success
                // callback, carrying the same column_id bundle.
                if(Util.isEmpty(Variable.SETTING_USER_TOKEN)){
                    LoginUtil.getInstance(mContext).goLogin(sign, ModShortVideoStyle8ListFragment.this.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Bundle b = new Bundle();
                            b.putString("column_id",columnId);
                            Go2Util.startDetailActivity(context, sign, "ModShortVideoStyle8Camera", null, b);
                        }
                    });
                }else{
                    Bundle b = new Bundle();
                    b.putString("column_id",columnId);
                    Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle8Camera", null, b);
                }
            }
        });
    }

    private void initView() {
        recyclerViewLayout = mContentView.findViewById(R.id.short_recycler_view_layout);
        shortVideo8Release = mContentView.findViewById(R.id.short_video8_release_iv);//投稿发布

        recyclerViewLayout.setBackgroundColor(Color.WHITE);

        // listStyle 1 gives a single column; every other value gives two.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, listStyle == 1 ? 1 : 2);
        recyclerViewLayout.setLayoutManager(layoutManager);
        //创建适配器
        mAdapter = new ModShortVideo8Adapter(module_data, mContext, sign, listStyle);
        mAdapter.setOnItemClickListener(this);
        recyclerViewLayout.setAdapter(mAdapter);

        // Side padding on the RecyclerView plus a decoration of the same width, with extra top
        // padding, spaces the cells evenly.
        if (listStyle == 0) {
            recyclerViewLayout.getRecyclerview().setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(Util.dip2px(10));
            itemDecoration.setPadding(0, Util.dip2px(10), 0, 0);
            recyclerViewLayout.getRecyclerview().addItemDecoration(itemDecoration);
        } else if (listStyle == 2) {
            recyclerViewLayout.getRecyclerview().setPadding(Util.dip2px(3), 0, Util.dip2px(3), 0);
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(Util.dip2px(3));
            itemDecoration.setPadding(0, Util.dip2px(3), 0, 0);
            recyclerViewLayout.getRecyclerview().addItemDecoration(itemDecoration);
        }

        // The layout's load callbacks come back to onLoadMore on this fragment.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.startRefresh();
        Util.setVisibility(shortVideo8Release,isShowEditList ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Either value may be missing; a null or empty one is left out of the request URL.
        if (getArguments() != null) {
            columnId = getArguments().getString("column_id");
            userId = getArguments().getString("userId");
        }
    }

    /**
     * With isLoadData true, requests offset 0 and clears the adapter on reply. With false,
     * requests the next page at the current adapter count, returning early while a page is pending
     * or after an empty page.
     */
    @Override
    public void onLoadMore(RecyclerListener recyclerListener, boolean isLoadData) {
        int offset = 0;
        if (!isLoadData) {
            if (isLoadingMore || noMoreData) {
                return;
            }
            isLoadingMore = true;
            offset = mAdapter.getAdapterItemCount();
        }

        // For example, column "5", no user and offset 20 give "&column_id=5&offset=20&count="
        // followed by DEFAULT_COUNT, appended to the list URL.
        String param = "";
        if (!TextUtils.isEmpty(columnId)) {
            param += ("&column_id=" + columnId);
        }
        if (!TextUtils.isEmpty(userId)) {
            param += ("&user_id=" + userId);
        }

        param += ("&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT);
        String url = ConfigureUtils.getUrl(api_data, "video_publish_list") + param;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // Only paging calls set the flag, so only they clear it.
                if (!isLoadData) {
                    isLoadingMore = false;
                }
                Util.setVisibility(mRequestLayout, View.GONE);
                recyclerViewLayout.showData(true);
                // An invalid reply empties the list on a reload but keeps the shown rows when
                // paging, leaving noMoreData as it was.
                if (!ValidateHelper.isHogeValidData(mContext, json)) {
                    if (isLoadData) {
                        mAdapter.clearData();
                    }
                    return;
                }

                ArrayList<ShortVideo8Bean> items = ShortVideo8JsonUtil.getShortVideoList(json);
                noMoreData = items == null || items.size() == 0;
                // Clearing comes after parsing, so a reload swaps the old rows for the new page in
                // one step.
                if (isLoadData) {
                    mAdapter.clearData();
                }
                if (items != null && items.size() > 0) {
                    mAdapter.appendData(items);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failure only ends the loading state; noMoreData is untouched, so the next idle
                // scroll to the end retries the same offset.
                if (!isLoadData) {
                    isLoadingMore = false;
                }
                Util.setVisibility(mRequestLayout, View.GONE);
                recyclerViewLayout.showData(true);
            }
        });


    }

    /**
     * Keeps the tapped list for later praise updates and passes it whole as VIDEO_LIST, together
     * with the tapped id and column_id.
     */
    @Override
    public void onItemClickListener(int position, ArrayList items) {
        this.items = items;
        ShortVideo8Bean bean = (ShortVideo8Bean) items.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("column_id", columnId);
        bundle.putSerializable("VIDEO_LIST", items);
        bundle.putString("id", bean.getId());
        String url = Go2Util.join(sign,"ModShortVideoStyle8Detail", null);
        // isCloud picks cloud click statistics; otherwise a contribute_detail request carries the
        // item id and its reply is ignored.
        if (isCloud) {
            ShortVideo8CloudStatisticsUtils.statisticsClick(mContext, bean, String.valueOf(CloudEvent.click));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("id", bean.getId());
            String addHitDataUrl = ConfigureUtils.getUrl(api_data, "contribute_detail", params);
            mDataRequestUtil.request(addHitDataUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                }
            });
        }

        // Navigation happens as soon as the hit request is sent, without waiting for its reply.
        Go2Util.goTo(mContext, url, null, "", bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Finds the first entry whose id matches the event's bean, copies its praise count and
        // state, and refreshes the row at that index.
        if (EventUtil.isEvent(eventBean, "ShortVideoStyle8praise", "praiseAction")){
            ShortVideo8Bean bean = (ShortVideo8Bean) eventBean.object;
            if (items != null){
                for (int i = 0; i < items.size(); i++) {
                    ShortVideo8Bean updateBean = items.get(i);
                    if (TextUtils.equals(updateBean.getId(), bean.getId())){
                        updateBean.setPraise_num(bean.getPraise_num());
                        updateBean.setPraise(ConvertUtils.toBoolean(bean.getIs_praise()));
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so events stop reaching the fragment after
        // it is destroyed.
        EventUtil.getInstance().unregister(this);
    }

}
