/*
 * Shows a refreshable list of hot subscription content, with a header of subscription categories
 * and a paged carousel of recommended subscriptions, and plays a tapped item's video in a player
 * floated over the list. A refresh runs four requests in a fixed chain: slide pictures, then the
 * category list, then the recommend list, then the content list. Each step starts the next whether
 * it succeeds or fails, so one failed request never stops the content from loading. Load-more
 * skips the chain and asks only for content. The video player is created on the first tap and
 * shared with the list's scroll listener and the lifecycle methods. Event-bus messages patch
 * subscription flags in both adapters.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5Adapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5HotRecommendSubscribeListAdapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeSort2Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.Harvest5SubscribeBean;
import com.zenbefen.android.factory.bean.Harvest5SubscribeSortBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5Helper;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Harvest5Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Acts as the data-load listener of its SmartRecyclerViewLayout, which routes both pull-to-refresh
 * and load-more through onLoadMore.
 */
public class ModHarvestStyle5Hot2Fragment extends BaseFragment implements SmartRecyclerDataLoadListener {

    /**
     * Parent that the floating video player is placed into; handed to the player on every tap.
     */
    private ViewGroup video_container;
    /**
     * Null until the first video tap; later taps reuse the same instance after destroying its
     * previous playback.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * Bean taken from the tag of the most recently tapped view; the destroy listener reads its
     * position to pick the item for duration statistics.
     */
    private ListVideoBean listVideoBean;
    /**
     * Both listeners come from the current player and are replaced whenever a new video starts.
     */
    private SmartRecycleMoveListener smartRecycleMoveListener;
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private ModHarvestStyle5Adapter adapter;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private Harvest5Helper harvest5Helper;

    private ModHarvestStyle5SubscribeSort2Adapter subscribeSortAdapter;
    private ModHarvestStyle5HotRecommendSubscribeListAdapter mRecommendSubscribeListAdapter;
    private RecyclerView mSubscribeSortRecyclerView;
    private RecyclerView mSubscribeRecommendRecyclerView;
    private LinearLayout mSubscribeRecommendIndicatorLayout;
    private RelativeLayout harvest5_subscribe_sort_layout;
    private RelativeLayout harvest5_subscribe_recommend_layout;
    /**
     * Header view inflated on its own; it holds both the category row and the recommend carousel
     * and is attached to the list only once the category list arrives.
     */
    private View harvest5_subscribe_sort_list_style2_layout;
    /**
     * Two drawables: index 0 is the grey unselected dot and index 1 is the selected dot in the
     * main color. It stays null until initPageIndicator runs; changeIndicator loops over
     * mPointViews, which is empty before then.
     */
    private Object[] page_indicatorId;
    private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
    private LinearLayoutManager mRecommendListLayoutManager;
    /**
     * Number of recommend carousel pages. It is set only when the recommend list parses non-empty
     * and keeps its old value otherwise.
     */
    private int mIndicatorSize;

    /**
     * Pixel sizes filled in by initPageIndicator: a dot is 5dp by 3dp, the selected dot is 5 + 5 =
     * 10dp wide, and each dot has a 5dp margin on both sides.
     */
    int indicatorDiameterWidth;
    int indicatorDiameterHeight;
    int indicatorSpace;
    int indicator_select_Diameter;

    /**
     * Copy of Variable.Mix12SubscribeRefreshTime taken on the last refreshAllData pass, so the
     * same stamp is not processed twice.
     */
    private long lastLoadTimestamp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content view must exist before init, because every view lookup below goes through
        // mContentView.
        mContentView = inflater.inflate(R.layout.harvest5_hot_layout, null);
        // Must run before setListener, which adds its scroll listener to the
        // smartRecyclerViewLayout created here.
        initSmartRecyclerViewLayout();
        setListener();
        // Registration is needed for onEventMainThread to receive events and is undone in
        // onDestroy.
        EventUtil.getInstance().register(this);
        return mContentView;
    }


    private void initSmartRecyclerViewLayout() {
        video_container = mContentView.findViewById(R.id.video_container);

        smartRecyclerViewLayout = mContentView.findViewById(R.id.smartRecyclerViewLayout);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ModHarvestStyle5Adapter(mContext, module_data, sign, getClass().getName());
        adapter.setVideoPlayListener(imgListener);
        smartRecyclerViewLayout.setAdapter(adapter);
        // Load-more stays off until the first successful content response turns it on in
        // getContentData.
        smartRecyclerViewLayout.setPullLoadEnable(false);//默认不需要加载更多
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        // Leaves the first three adapter positions (0, 1, 2) flush and gives every later item a
        // 7dp top gap; a view with no adapter position (-1) also gets no gap.
        smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position > 2) {
                    outRect.top = SizeUtils.dp2px(7);
                }
            }
        });

        harvest5_subscribe_sort_list_style2_layout = LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_sort_list_style2_layout, null);
        mSubscribeSortRecyclerView = harvest5_subscribe_sort_list_style2_layout.findViewById(R.id.harvest5_subscribe_sort_recycler);
        // The category row and the carousel both scroll horizontally, each with its own layout
        // manager.
        mSubscribeSortRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        subscribeSortAdapter = new ModHarvestStyle5SubscribeSort2Adapter(mContext);
        mSubscribeSortRecyclerView.setAdapter(subscribeSortAdapter);

        mSubscribeRecommendRecyclerView = harvest5_subscribe_sort_list_style2_layout.findViewById(R.id.harvest5_subscribe_recommend_recycler);
        mSubscribeRecommendIndicatorLayout = harvest5_subscribe_sort_list_style2_layout.findViewById(R.id.harvest5_subscribe_recommend_indicator_layout);

        harvest5_subscribe_recommend_layout = harvest5_subscribe_sort_list_style2_layout.findViewById(R.id.harvest5_subscribe_recommend_layout);
        harvest5_subscribe_sort_layout = harvest5_subscribe_sort_list_style2_layout.findViewById(R.id.harvest5_subscribe_sort_layout);
        mRecommendListLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mSubscribeRecommendRecyclerView.setLayoutManager(mRecommendListLayoutManager);
        mRecommendSubscribeListAdapter = new ModHarvestStyle5HotRecommendSubscribeListAdapter(mContext, sign, getClass().getName());
        mSubscribeRecommendRecyclerView.setAdapter(mRecommendSubscribeListAdapter);

        // 设置滚动辅助，保证一页一页滚动
        new PagerSnapHelper().attachToRecyclerView(mSubscribeRecommendRecyclerView);
        mSubscribeRecommendRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 滚动停止时根据第一个可见页更新指示器
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mIndicatorSize >= 0) {
                    // With PagerSnapHelper one item fills a page, so the first visible position is
                    // the page index. The modulo keeps it inside the dot range: with 4 pages,
                    // position 5 maps to dot 1.
                    int activePosition = mRecommendListLayoutManager.findFirstVisibleItemPosition() % mIndicatorSize;
                    changeIndicator(activePosition);
                }
            }
        });

        // Slide-picture responses are passed to this helper from getSlideData.
        harvest5Helper = new Harvest5Helper(mContext, module_data, smartRecyclerViewLayout);

        // Started last, so every adapter, the header view and the helper already exist when load
        // callbacks use them.
        smartRecyclerViewLayout.startRefresh();
    }

    /**
     * Video tap handler. The tapped view's tag must be a ListVideoBean; a null tag does nothing
     * and an empty URL shows a no-video toast. Any exception is printed and the tap is dropped.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            try {
                listVideoBean = (ListVideoBean) v.getTag();
                if (listVideoBean == null) {
                    return;
                }

                if (TextUtils.isEmpty(listVideoBean.getUrl())) {
                    showToast(ResourceUtils.getString(R.string.no_video));
                    return;
                }

                if (listVideoPlayer == null) {
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                } else {
                    listVideoPlayer.onDestroy();
                }

                // Recording this fragment's sign lets a later system_exit_action event with the
                // same sign reach the full-screen branch of onEventMainThread.
                Variable.InterceptSystemBackSign = sign;

                int width = v.getMeasuredWidth();
                v.getMeasuredHeight();

                // 宽度取16的整数倍，高度按16:9计算
                int recyclerWidth = (int) ((Math.round((width * 1.0) / 16)) * 16);
                int recyclerHeight = (int) ((Math.round((recyclerWidth * 1.0) / 16)) * 9);

                // The player must be initialised and given its container and the list's layout
                // manager before its listeners are fetched and playback info is set.
                listVideoPlayer.initVideoView(mContext, module_data, recyclerWidth, recyclerHeight);
                listVideoPlayer.setParams(video_container, (LinearLayoutManager) smartRecyclerViewLayout.getRecyclerView().getLayoutManager());
                // setListener forwards main-list scroll events to this listener, which is why
                // those callbacks do nothing until a video has been tapped.
                listScrollListener = listVideoPlayer.getScrollListener();
                smartRecycleMoveListener = listVideoPlayer.getSmartRecycleMoveListener();

                smartRecyclerViewLayout.setSmartRecycleMoveListener(smartRecycleMoveListener);
                listVideoPlayer.setPlayInfo(listVideoBean, sign);
                listVideoPlayer.startMoveFloatContainer(v, true);
                listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);

                // When playback is destroyed, duration statistics are sent for the tapped item.
                // This happens only when its position is below the adapter item count minus one.
                listVideoPlayer.setOnDestoryListener(new OnDestoryListener() {
                    @Override
                    public void destory() {
                        if (adapter != null && listVideoBean.getPosition() < adapter.getAdapterItemCount() - 1) {
                            Harvest5ItemBean columnItemBean = (Harvest5ItemBean) adapter.getItems().get(listVideoBean.getPosition());
                            CloudStatisticsUtil.sendDuraContent(mContext, getCloudStatisticsShareBean(columnItemBean), String.valueOf(CloudEvent.duration));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Switches between vertical full screen, where the list is hidden, and the normal portrait
     * player, where the list is shown again.
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean verticalFull) {
            if (verticalFull) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                }
                Util.setVisibility(smartRecyclerViewLayout, View.GONE);
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                }
                Util.setVisibility(smartRecyclerViewLayout, View.VISIBLE);
            }
        }
    };

    /**
     * Picks a guide by screen aspect ratio. For example, 2160 / 1080 = 2.0 is above 16/9 and
     * selects the 2160 guide, while 1920 / 1080 equals 16/9 as a float and selects the 1920 guide.
     */
    private void checkDensity() {
        float heightWidthPercent = (Variable.HEIGHT * 1.0f) / Variable.WIDTH;
        if (heightWidthPercent > 16.0f / 9) {
            GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_2160_harvest5hot2");
        } else {
            GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_1920_harvest5hot2");
        }
    }

    /**
     * Copies the item's identifying fields into a statistics bean. data_num is the playback
     * position in whole seconds; for example, 65432 ms becomes 65. It relies on listVideoPlayer
     * being non-null, which holds because its only caller is that player's destroy listener.
     */
    private CloudStatisticsShareBean getCloudStatisticsShareBean(Harvest5ItemBean item) {
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setId(item.getId());
        shareBean.setSite_id(item.getSite_id());
        shareBean.setContent_id(item.getContent_id());
        shareBean.setContent_fromid(item.getContent_fromid());
        shareBean.setTitle(item.getTitle());
        shareBean.setColumn_id(item.getColumn_id());
        shareBean.setColumn_name(item.getColumn_name());
        shareBean.setBundle_id(item.getBundle_id());
        shareBean.setData_num(String.valueOf(listVideoPlayer.getVideoPlayer().getCurrentPosition() / 1000L));
        shareBean.setContent_type(String.valueOf(CloudContentType.content));
        return shareBean;
    }

    /**
     * Adds a scroll listener that forwards main-list scroll events to the current player so it can
     * follow its item; it returns early while no player or listener exists.
     */
    private void setListener() {
        smartRecyclerViewLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (listVideoPlayer == null || listScrollListener == null) {
                    return;
                }
                listScrollListener.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer == null || listScrollListener == null) {
                    return;
                }
                listScrollListener.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    @Override
    public void onLoadMore(SmartRecyclerListener listener, boolean isRefresh) {
        if (isRefresh) {
            // 刷新 获取滚动列表数据
            getSlideData(isRefresh);
        } else {
            // 加载更多 ，直接获取内容信息
            getContentData(isRefresh);
        }
    }

    /**
     * 获取内容订阅内容数据
     * @param isRefresh
     */
    private void getContentData(final boolean isRefresh) {
        // A refresh starts from offset 0, and load-more continues from the number of items already
        // in the adapter.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        Map<String, String> params = new HashMap<>();
        params.put("offset", "" + offset);
        final String url = ModHarvestApi.getSubscribeHotContentList(api_data);

        // On refresh, the cached response for the same URL is shown at once while the network
        // request is in flight; a cache parse error is only printed.
        if (isRefresh) {
            try {
                DBListBean db = Util.find(fdb, DBListBean.class, url);
                if (db != null) {
                    ArrayList<Harvest5ItemBean> itemList = Harvest5JsonUtil.getItemBeanList(new JSONArray(db.getData()));
                    if (itemList != null && itemList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(itemList);
                    }
                    smartRecyclerViewLayout.showData(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        DataRequestUtil.getInstance(BaseApplication.getInstance())
                .request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            ArrayList<Harvest5ItemBean> itemList = Harvest5JsonUtil.getItemBeanList(new JSONArray(response));

                            // A refresh puts an empty column-head placeholder at index 0, ahead of
                            // the fetched items.
                            if (isRefresh) {
                                Harvest5ItemBean ihead = new Harvest5ItemBean();
                                ihead.setIsColumnHead(true);
                                itemList.add(0, ihead);
                            }

                            if (isRefresh) {
                                // Only refresh responses are cached, keyed by URL, and only a
                                // refresh clears the old items; load-more appends to them.
                                Util.save(fdb, DBListBean.class, response, url);
                                adapter.clearData();
                            }

                            if (itemList != null && itemList.size() > 0) {
                                adapter.appendData(itemList);
                            } else {
                                if (isRefresh) {
                                    adapter.clearData();
                                    smartRecyclerViewLayout.showData(false);
                                    return;
                                } else {
                                    // An empty load-more page shows a no-more-data toast but still
                                    // falls through to re-enable loading below.
                                    showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                                }

                            }

                            // Load-more is enabled only after a successful content response, which
                            // keeps the disabled state set in init until then.
                            smartRecyclerViewLayout.setPullLoadEnable(true);
                            smartRecyclerViewLayout.showData(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        // The failure view appears only when nothing is shown yet, so cached or
                        // earlier items stay visible when a request fails.
                        if (adapter.getAdapterItemCount() == 0) {
                            smartRecyclerViewLayout.showFailure();
                        }
                        smartRecyclerViewLayout.stopRefresh();
                        if (!Util.isConnected()) {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                        }
                    }
                });
    }

    /**
     * First link of the refresh chain. Both the success and the error callback continue to the
     * category list.
     */
    private void getSlideData(final boolean isRefresh) {
        String url = ModHarvestApi.getSubscribeHotSlidePics(api_data);

        DataRequestUtil.getInstance(BaseApplication.getInstance())
                .request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        harvest5Helper.adapterSliderData(response);
                        getSubscribeSortList(isRefresh);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        getSubscribeSortList(isRefresh);
                    }
                });

    }

    /**
     * Second link. A non-empty list replaces the category data; any other result, including an
     * error, hides the category section. Both outcomes continue to the recommend list.
     */
    private void getSubscribeSortList(final boolean isRefresh) {
        String url = ModHarvestApi.getSubscribeSortList(api_data);

        DataRequestUtil.getInstance(BaseApplication.getInstance())
                .request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        ArrayList<Harvest5SubscribeSortBean> sortList = Harvest5JsonUtil.getSubscribeSortList(response);
                        if (sortList != null && sortList.size() > 0) {
                            subscribeSortAdapter.clearData();
                            subscribeSortAdapter.appendData(sortList);
                            // The null check stops the header from being attached again on every
                            // refresh.
                            if (smartRecyclerViewLayout.getCardView() == null) {
                                smartRecyclerViewLayout.setCardHeaderView(harvest5_subscribe_sort_list_style2_layout, false);
                            }
                        } else {
                            Util.setVisibility(harvest5_subscribe_sort_layout, View.GONE);
                        }

                        getRecommendList(isRefresh);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        Util.setVisibility(harvest5_subscribe_sort_layout, View.GONE);
                        getRecommendList(isRefresh);
                    }
                });
    }

    /**
     * Third link. The flat recommend list is split into groups of three; each group becomes one
     * carousel page, and the number of groups becomes mIndicatorSize.
     */
    private void getRecommendList(final boolean isRefresh) {
        String url = ModHarvestApi.getRecommend(api_data);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            ArrayList<SubscribeBean> tempList = Harvest5JsonUtil.getSubscribeList(response, "");

                            // Old pages are cleared before parsing, so an empty response leaves
                            // the carousel empty and its section hidden.
                            mRecommendSubscribeListAdapter.clearData();

                            if (tempList != null && tempList.size() > 0) {
                                ArrayList<Harvest5SubscribeBean> subscribeBeans = new ArrayList<>();
                                List<ArrayList> sortList = Harvest5Util.splitList(tempList, 3);

                                Harvest5SubscribeBean bean;
                                for (int i = 0; i < sortList.size(); i++) {
                                    bean = new Harvest5SubscribeBean();
                                    bean.setSubscribeBeans(sortList.get(i));
                                    subscribeBeans.add(bean);
                                }
                                mIndicatorSize = sortList.size();
                                mRecommendSubscribeListAdapter.appendData(subscribeBeans);

                            } else {
                                Util.setVisibility(harvest5_subscribe_recommend_layout, View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse exception, so content always loads. Dots are
                        // built only for two or more pages, and a single page hides the indicator
                        // row.
                        getContentData(isRefresh);
                        if (mIndicatorSize > 1) {
                            initPageIndicator();
                        } else {
                            Util.setVisibility(mSubscribeRecommendIndicatorLayout, View.GONE);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        // On error the recommend section is hidden and the chain still goes on to
                        // content.
                        Util.setVisibility(harvest5_subscribe_recommend_layout, View.GONE);
                        getContentData(isRefresh);
                    }
                });
    }

    /**
     * Rebuilds the dot row with one ImageView per page. The first dot is drawn highlighted at 10dp
     * wide and the rest grey at 5dp, which matches the carousel's start on page 0.
     */
    public void initPageIndicator() {
        Util.setVisibility(mSubscribeRecommendIndicatorLayout, View.VISIBLE);
        indicatorDiameterWidth = Util.dip2px(5);
        indicatorDiameterHeight = Util.dip2px(3);
        indicatorSpace = Util.dip2px(5);
        indicator_select_Diameter = Util.dip2px(5);

        // The drawables are created before the layout null check, so changeIndicator can use them
        // even if the row is missing.
        page_indicatorId = new Object[]{
                ShapeUtil.getDrawable(SizeUtils.dp2px(2), Color.parseColor("#CCCCCC")),
                ShapeUtil.getDrawable(SizeUtils.dp2px(2), Variable.MAIN_COLOR)
        };

        if (mSubscribeRecommendIndicatorLayout == null) {
            return;
        }

        mSubscribeRecommendIndicatorLayout.removeAllViews();
        mPointViews.clear();
        for (int i = 0; i < mIndicatorSize; i++) {
            ImageView point = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorDiameterWidth,
                    indicatorDiameterHeight);
            layoutParams.leftMargin = layoutParams.rightMargin = indicatorSpace;

            Object obj;
            if (mPointViews.isEmpty()) {
                obj = page_indicatorId[1];
                //为默认第一个高亮的点设置大小
                layoutParams.height = indicatorDiameterHeight;
                layoutParams.width = indicatorDiameterWidth + indicator_select_Diameter;
            } else {
                obj = page_indicatorId[0];
            }
            if (obj instanceof Drawable) {
                point.setBackgroundDrawable((Drawable) obj);
            }

            mPointViews.add(point);
            mSubscribeRecommendIndicatorLayout.addView(point, layoutParams);
        }
    }

    /**
     * 改变指示器
     */
    private void changeIndicator(int position) {
        // Highlights the dot at position and resets all others. For example, with 3 dots and
        // position 2, dot 2 becomes 10dp wide in the main color and dots 0 and 1 return to 5dp
        // grey. position must be below mPointViews.size().
        for (int i = 0; i < mPointViews.size(); i++) {
            if (page_indicatorId[1] instanceof Drawable) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPointViews.get(position).getLayoutParams();
                layoutParams.width = indicatorDiameterWidth + indicator_select_Diameter;
                layoutParams.height = indicatorDiameterHeight;
                mPointViews.get(position).setBackgroundDrawable((Drawable) page_indicatorId[1]);
                mPointViews.get(position).setLayoutParams(layoutParams);
            }
            if (position != i && page_indicatorId[0] instanceof Drawable) {
                mPointViews.get(i).setBackgroundDrawable((Drawable) page_indicatorId[0]);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                layoutParams.width = indicatorDiameterWidth;
                layoutParams.height = indicatorDiameterHeight;
                mPointViews.get(i).setLayoutParams(layoutParams);
            }
        }
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);

        // A subscription change carries a Bundle with the site id under "id" and the new state
        // under "isSubsbried"; every matching bean in both adapters gets "1" or "0".
        if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle bundle = (Bundle) eventBean.object;
                String site_id = bundle.getString("id", "");
                boolean has_subscribe = bundle.getBoolean("isSubsbried");
                if (adapter != null && adapter.getItems() != null) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        Harvest5ItemBean bean = (Harvest5ItemBean) adapter.getItems().get(i);
                        SubscribeBean item = bean.getSubscribeBean();
                        // The null check skips entries without a subscribe bean, such as the
                        // column-head placeholder.
                        if (item != null && TextUtils.equals(site_id, item.getSite_id())) {
                            item.setIs_subscribe(has_subscribe ? "1" : "0");
                        }
                    }
                    // The "notifyChange" payload asks for a partial rebind of every item instead
                    // of a full reload.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
                }

                if (mRecommendSubscribeListAdapter != null && mRecommendSubscribeListAdapter.getItems() != null) {
                    int size = mRecommendSubscribeListAdapter.getItems().size();
                    for (int i = 0; i < size; i++) {
                        Harvest5SubscribeBean subscribeBean = (Harvest5SubscribeBean) mRecommendSubscribeListAdapter.getItems().get(i);
                        ArrayList<SubscribeBean> itemBeans = subscribeBean.getSubscribeBeans();
                        for (SubscribeBean item : itemBeans) {
                            if (TextUtils.equals(site_id, item.getSite_id())) {
                                item.setIs_subscribe(has_subscribe ? "1" : "0");
                            }
                        }
                    }
                    mRecommendSubscribeListAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If patching fails, the content list is reloaded from offset 0 instead.
                getContentData(true);
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action) ||
                TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) {
            refreshAllData();
        }
        // This check is separate from the one above, so the same event can trigger both. A
        // data-refresh event scrolls to the top and refreshes only while the fragment is visible
        // to the user.
        if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData) && getUserVisibleHint()) {
            smartRecyclerViewLayout.getRecyclerView().smoothScrollToPosition(0);
            smartRecyclerViewLayout.autoRefresh();
        } else if (EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")) {
            // A system exit aimed at the sign recorded on the last video tap leaves vertical full
            // screen first.
            if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer().isVerticalFull()) {
                listVideoPlayer.getVideoPlayer().updateOrientationPortraitFull();
            }
        }
    }

    // 刷新所有已经生成的订阅状态
    private void refreshAllData() {
        // Re-reads every item's subscription state from SubscribeActionUtil.subscribeMap, once per
        // value of the shared refresh stamp.
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            if (adapter != null && adapter.getItems() != null) {
                // The stamp is stored before the loop, so a pass that throws is not retried for
                // the same stamp.
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int size = adapter.getItems().size();
                for (int i = 0; i < size; i++) {
                    Harvest5ItemBean bean = (Harvest5ItemBean) adapter.getItems().get(i);
                    SubscribeBean item = bean.getSubscribeBean();
                    if (!TextUtils.isEmpty(item.getSite_id())) {
                        Boolean sub = SubscribeActionUtil.subscribeMap.get(item.getSite_id());
                        // A site missing from the map counts as not subscribed, "0".
                        item.setIs_subscribe(sub == null ? "0" : (sub ? "1" : "0"));
                    }
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
            }

        } catch (Exception e) {
            // Any failure falls back to reloading content from offset 0.
            getContentData(true);
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Playback is destroyed when the page is hidden, and the screen-ratio guide is checked
        // when it becomes visible.
        if (!isVisibleToUser) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        } else {
            checkDensity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // In portrait the player is destroyed; in any other orientation it is only paused, so
            // its state is kept.
            if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onPause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Same orientation rule as onPause: portrait destroys the player, and any other
            // orientation only stops it.
            if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onStop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }

            // Matches the register call in onCreateView.
            EventUtil.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player is told about the change first; then the list is shown in portrait and hidden
        // in any other orientation.
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(smartRecyclerViewLayout, View.VISIBLE);
        } else {
            Util.setVisibility(smartRecyclerViewLayout, View.GONE);
        }
    }
}
