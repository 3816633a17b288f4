/*
 * Builds a community help screen: a pull-to-refresh post list whose header holds an image slider,
 * a grid of entry points, and an audio player with a horizontal strip of program dates. Each load
 * starts with the slider request, and its success or error callback then fires the header module,
 * post list and radio requests, each of which first reads a local cache keyed by its URL. Playback
 * is driven by posting codes to PLAY_HANDLER, which sends state intents to AudioService. A
 * broadcast receiver feeds the service's reported state back into the shared playState field,
 * which the play button reads to choose its next action.
 */
package com.zenbefen.android.factory;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.CommunityGridAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityLifeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.helpmodule.CommunityHelpListAdapter;
import com.zenbefen.android.factory.helpmodule.HelpListRadioDateAdapter;
import com.zenbefen.android.factory.helpmodule.HelpRadioBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ReflectUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataLoadListener so the list layout can call onLoadMore for both pull-to-refresh and
 * paging.
 */
public class ModCommunityStyle1HelpListFragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    private static boolean DEBUG = true;
    /**
     * Set to true in the finally blocks of the module and post callbacks; while false, onStart
     * schedules a fresh load.
     */
    private boolean dataIsInView = false;

    private FrameLayout header_layout;
    /**
     * Slides parsed from the cached response, used only if the network request for slides fails.
     */
    private List<CommunityBBSBean> header_items = null;

    /**
     * Ratio of slider height to screen width; with a width of 1080 px the slider is (int)(1080 *
     * 0.53) = 572 px tall.
     */
    private float cardScale = 0.53f;

    private ListViewLayout listViewLayout;
    private LinearLayout gridView_layout;
    private CommunityLifeBean dataLifeBean;
    private ArrayList<ArrayList<CommunityDataBean>> al = new ArrayList<>();

    /**
     * Radio programs parsed from the cache, shown only when the network request fails.
     */
    private ArrayList<HelpRadioBean> dbhelpRadioBeans;

    private HelpListRadioDateAdapter mHelpListRadioDateAdapter;
    private ObjectAnimator mRotateAnim;
    private ImageView mAlbumView;
    private TextView mTvMonth;
    private TextView mRadioTitle;
    public static final int STATE = 0;
    /**
     * Message codes for PLAY_HANDLER. They are not the values held in playState, which are
     * strings.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    /**
     * One of "play", "playing", "pause" or "stop", or null before any playback. Both PLAY_HANDLER
     * and the broadcast receiver write it.
     */
    private String playState;
    private ImageView mPlayButton;

    /**
     * Receives messages from the grid adapter, which is given this handler in createGridViews.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 0 asks the parent fragment to perform its click. The cast requires this
                // fragment to be hosted inside ModCommunityStyle1Fragment, otherwise it throws
                // ClassCastException.
                case 0:
                    ((ModCommunityStyle1Fragment) getParentFragment()).setPerformClick();
                    break;
            }
        }
    };

    private String event_sign;
    private String event_vote_sign;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Drops the menu entry that the base class added under id 1.
        actionBar.removeMenu(1);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The inflated view is cached across view re-creations. The lines below still run each
        // time, including registering listeners again.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.community_help_list_layout, null);
        }
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);

        initBaseViews(mContentView);
        // Rebuilds the list only on the first call or when the cached list layout is no longer a
        // child of the content view.
        if (listViewLayout == null || listViewLayout.getParent() != mContentView) {
            initListView();
        }
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        // A cached content view may still be attached to the container of the previous view, and
        // it must be detached before the framework can add it again.
        ViewGroup vg = (ViewGroup) mContentView.getParent();
        if (vg != null) {
            vg.removeView(mContentView);
        }
        // Registers for login callbacks and bus events. Both are unregistered in onDestroy, not
        // when the view is destroyed.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        View iv_ask = mContentView.findViewById(R.id.iv_ask_help);
        mContentView.findViewById(R.id.iv_to_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // An empty user token means no login. A toast asks the user to log in, and on
                // login success the same screen opens with the context passed to the callback.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    // On login success the same detail screen opens with no extras.
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Bundle bundle = new Bundle();
                            Go2Util.startDetailActivity(context, sign, "ModCommunityStyle1Mine", null, null);
                        }
                    });
                } else {
                    Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1Mine", null, null);
                }
            }
        });
        iv_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Same login gate as above; the help editor opens with post_type "1" whether the
                // user was already logged in or has just logged in.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Bundle bundle = new Bundle();
                            bundle.putString("post_type", "1");
                            Go2Util.startDetailActivity(context, sign, "ModCommunityStyle1HelpEdit", null, bundle);
                        }
                    });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("post_type", "1");
                    Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1HelpEdit", null, bundle);
                }
            }
        });
        // The receiver is created and registered once. It is unregistered in onDestroy.
        if (stateReceiver == null) {
            stateReceiver = new MediaStateBroadcastReceiver();
            // From Android 13 a runtime receiver must declare whether it is exported. This one is
            // not, so only broadcasts from this app's package reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));
            }
        }
        return mContentView;
    }

    private void initListView() {
        // The list layout gets zero padding and the module config. Its adapter renders the posts
        // that getBBSData loads.
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        CommunityHelpListAdapter adapter = new CommunityHelpListAdapter(mContext, module_data);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.getListView().setPullLoadEnable(true);
        // The header must be set before the list is added at index 0, so that it sits under the
        // overlay views already in the content view.
        initHeader();
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    private void initHeader() {
        // Inflated with no parent, then handed to the list as its header view at the end of this
        // method.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.community_help_header_layout, null);
        header_layout = headView.findViewById(R.id.community_life_pager_layout);
        gridView_layout = headView.findViewById(R.id.community_life_gridView_layout);

        mAlbumView = headView.findViewById(R.id.iv_album);
        mTvMonth = headView.findViewById(R.id.tv_radio_month);
        mRadioTitle = headView.findViewById(R.id.tv_radio_title);

        headView.findViewById(R.id.iv_play_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Next and previous only move the selection in the adapter, which reports the new
                // item back through the CB callback.
                mHelpListRadioDateAdapter.markNext();
            }
        });
        headView.findViewById(R.id.iv_play_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                mHelpListRadioDateAdapter.markPrev();
            }
        });
        mPlayButton = headView.findViewById(R.id.iv_play_stop);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Toggles by the last known state: "play" or "playing" pauses, "pause" resumes.
                // Any other state, including null and "stop", asks the adapter to start its
                // current item, and a toast appears when nothing is selected.
                if ("play".equals(playState) || "playing".equals(playState)) {
                    PLAY_HANDLER.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(playState)) {
                    PLAY_HANDLER.sendEmptyMessage(STATE_PLAYING);
                } else {
                    if (!mHelpListRadioDateAdapter.markCurrent()) {
                        showToast("请选择要播放的节目", 0);
                    }
                }
            }
        });

        RecyclerView rvRadioDate = headView.findViewById(R.id.rv_radio_date);
        rvRadioDate.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mHelpListRadioDateAdapter = new HelpListRadioDateAdapter();
        rvRadioDate.setAdapter(mHelpListRadioDateAdapter);
        // onClick fires when the user picks a date or the adapter marks one. It updates the title
        // and month, highlights the item, scrolls to it and posts STATE_PLAY with the item's URL.
        mHelpListRadioDateAdapter.setCB(new HelpListRadioDateAdapter.CB() {
            @Override
            public void onClick(int position, HelpRadioBean item) {
                mRadioTitle.setText(item.getProgramTitle());
                mTvMonth.setText(item.getMonth() + "月");
                mHelpListRadioDateAdapter.markChosen(position);
                rvRadioDate.smoothScrollToPosition(position);

                // Message.obtain reuses a pooled message targeted at PLAY_HANDLER; msg.obj carries
                // the URL to the STATE_PLAY case.
                Message msg = Message.obtain(PLAY_HANDLER);
                msg.what = STATE_PLAY;
                msg.obj = item.getPlayUrl();
                msg.sendToTarget();
            }

            @Override
            public void scrollToPosition(final int position, final HelpRadioBean item) {
                // The 200 ms delay lets the RecyclerView lay out new data before it scrolls; the
                // labels change only after that delay.
                rvRadioDate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rvRadioDate.smoothScrollToPosition(position);
                        mRadioTitle.setText(item.getProgramTitle());
                        mTvMonth.setText(item.getMonth() + "月");
                    }
                }, 200);
            }
        });
        listViewLayout.setHeaderView(headView);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips reloading when returning to a fragment that already showed data. The 100 ms post
        // defers the first load until after the view is attached.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        // Every load, refresh or paging, goes through the slider request first. The other three
        // requests start only from its callbacks.
        getSlideData(xListLayout, isRefresh);
    }

    /**
     * Shared across calls; only the "offset" key is written, and it is overwritten on each
     * getBBSData call.
     */
    private Map<String, String> requestQueries = new HashMap<>(1);

    //轮播图
    private void getSlideData(final DataListView xListLayout, final boolean isRefresh) {
        // The URL doubles as the cache key in the local database.
        final String url = ConfigureUtils.getUrl(api_data, "bbs_index_slide");
        // The cached copy is parsed here but only used by the error callback. A parse failure
        // leaves header_items as it was.
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            try {
                header_items = CommunityJsonParse.getHelpSliderList(dbListBean.getData());
            } catch (Exception e) {
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Empty, "[]", an empty JSON string and "null" all count as no data. In that case
                // the cache and the slider stay unchanged.
                if (!TextUtils.isEmpty(result) && !result.equals("[]") && !result.equals("\"\"") && !result.equalsIgnoreCase("null") && !TextUtils.isEmpty(result)) {
                    Util.save(fdb, DBListBean.class, result, url);
                    ArrayList<CommunityBBSBean> dataHeader = CommunityJsonParse.getHelpSliderList(result);
                    createSlideImage(header_layout, dataHeader);
                }
                // The next requests are fired here regardless of whether the slide data was
                // usable.
                getBBSModuleData(xListLayout, isRefresh);
                getBBSData(xListLayout, isRefresh);
                getRadioData();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                //如果轮播图数据请求失败
                if (header_items != null && header_items.size() > 0) {
                    // Falls back to the cached slides; with no cache the header keeps whatever it
                    // showed before.
                    createSlideImage(header_layout, header_items);
                }
                // On failure the chain still continues, so the list and radio still load.
                getBBSModuleData(xListLayout, isRefresh);
                getBBSData(xListLayout, isRefresh);
                getRadioData();
                ValidateHelper.showFailureError(mActivity, errorMessage);
            }
        });
    }

    //拿回顶部模块接口数据
    private void getBBSModuleData(final DataListView xListLayout, final boolean isRefresh) {
        // Fetches the header module data. Its grid part fills gridView_layout through initData.
        final String url = ConfigureUtils.getUrl(api_data, "bbs_index");
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            try {
                // The cached module data is kept for the error callback; a parse failure leaves
                // dataLifeBean unchanged.
                dataLifeBean = CommunityJsonParse.getCommunityLifeList(dbListBean.getData());
            } catch (Exception e) {
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (!TextUtils.isEmpty(result) && !result.equals("[]") && !result.equals("\"\"") && !result.equalsIgnoreCase("null")) {
                        Util.save(fdb, DBListBean.class, result, url);
                        CommunityLifeBean data = CommunityJsonParse.getCommunityLifeList(result);
                        initData(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws or the body is empty, so the list leaves its
                    // loading state in every success case.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // Only cached data is applied on failure, and dataIsInView stays unchanged on this
                // path.
                if (dataLifeBean != null) {
                    initData(dataLifeBean);
                }
                ValidateHelper.showFailureError(mActivity, errorMessage);
            }
        });
    }

    //拿回主加载接口数据
    private void getBBSData(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh asks from offset 0; paging uses the count already in the adapter, so with 20
        // posts loaded the next request sends offset "20".
        if (isRefresh) {
            requestQueries.put("offset", "0");
        } else {
            requestQueries.put("offset", String.valueOf(adapter.getCount()));
        }
        final String url = ConfigureUtils.getUrl(api_data, "bbs_post_index", requestQueries);

        // The cache is shown only on a refresh into an empty list, which is when the screen opens,
        // so later refreshes keep current rows until the network answers.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                try {
                    ArrayList<CommunityDataBean> d = CommunityJsonParse.getModuleListData(dbListBean.getData());
                    // Clear then append replaces the list with the cached page, and the cache's
                    // save time is shown as the last refresh.
                    adapter.clearData();
                    adapter.appendData(d);
                    xListLayout.setRefreshTime(dbListBean.getSave_time());
                    xListLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (!TextUtils.isEmpty(result) && !result.equals("[]") && !result.equals("\"\"") && !result.equalsIgnoreCase("null")) {
                        ArrayList<CommunityDataBean> moduleListData = CommunityJsonParse.getModuleListData(result);
                        // Only the first page is cached, under the offset-0 URL, which matches the
                        // key read above.
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, result, url);
                            adapter.clearData();
                            adapter.appendData(moduleListData);
                            xListLayout.updateRefreshTime();
                            // Overrides the time set by updateRefreshTime with the current epoch
                            // millis as a string.
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                            if (moduleListData != null && !moduleListData.isEmpty()) {
                                listViewLayout.getListView().setPullLoadEnable(true);
                            }
                        } else {
                            adapter.appendData(moduleListData);
                            // An empty page ends paging: a "no more data" toast appears and
                            // pull-up loading is disabled until a refresh returns posts again.
                            if (moduleListData == null || moduleListData.isEmpty()) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                listViewLayout.getListView().setPullLoadEnable(false);
                                // The finally block still runs after this return, so dataIsInView
                                // is set and the list shows data.
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Set on every success path, so a later onStart does not reload.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // A failed post request shows the list's failure view even if cached rows are
                // present.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, errorMessage);
            }
        });
    }

    private void initData(CommunityLifeBean header) {
        // A null bean hides both the slider and the grid. A bean with an empty grid hides only the
        // grid.
        if (header != null) {
            try {
                List<CommunityBBSBean> gridView = header.getGridList();
                // createGridViews replaces the previous grid only when this list is non-empty,
                // which this check already ensures.
                if (gridView != null && gridView.size() > 0) {
                    Util.setVisibility(gridView_layout, View.VISIBLE);
                    createGridViews(gridView_layout, gridView);
                } else {
                    Util.setVisibility(gridView_layout, View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Util.setVisibility(header_layout, View.GONE);
            Util.setVisibility(gridView_layout, View.GONE);
        }
    }

    private void createGridViews(LinearLayout parent, List<CommunityBBSBean> gridView) {
        // A fresh grid layout is inflated on each call; the local name shadows the gridView_layout
        // field, which is the parent passed in.
        View gridView_layout = LayoutInflater.from(mContext).inflate(R.layout.community_life_gridview_layout, null);
        NoScrollGridView community_life_gridView = (NoScrollGridView) gridView_layout.findViewById(R.id.community_life_gridView);
        if (gridView != null && gridView.size() > 0) {
            parent.removeAllViews();
            // The adapter gets sign and the fragment's handler, so a grid item can post code 0 to
            // it.
            community_life_gridView.setAdapter(new CommunityGridAdapter(mContext, gridView, sign, handler));
            parent.addView(gridView_layout);
        }
    }

    private void createSlideImage(ViewGroup viewGroup, final List<CommunityBBSBean> slides) {
        // An empty or null list hides the slider area and leaves its old children in place.
        if (slides != null && slides.size() > 0) {
            Util.setVisibility(header_layout, View.VISIBLE);
            viewGroup.removeAllViews();

            // Titles are collected in slide order, so title i matches image i in the slider.
            int MAX_SIZE = slides.size();
            final List<String> titles = new ArrayList<>();
            for (int i = 0; i < MAX_SIZE; i++) {
                titles.add(slides.get(i).getTitle());
            }
            // The slider is created by reflection. When it returns null the area is still cleared
            // and made visible, but nothing is added to it.
            SliderImageViewBase sliderImage = getSliderImage(mContext, module_data);
            if (sliderImage != null) {

                // Writes into the shared module_data map before setAttr reads it, so any other
                // reader of the map sees "audioIV" as "0".
                module_data.put("audioIV", "0");
                // The slider uses the full screen width and cardScale times that width as its
                // height; initImageView loads images at the same size.
                int headHeight = (int) (Variable.WIDTH * cardScale);
                sliderImage.setAttr(mContext, module_data, Variable.WIDTH, headHeight);
                sliderImage.setPageIndicator(2);
                sliderImage.setTitles(titles);
                sliderImage.setHeadItems(slides);
                // The slider calls back once per position to fill each item, which initImageView
                // does from the same slides list.
                sliderImage.setImages(MAX_SIZE, new LoadImageCallback() {
                    @Override
                    public void loadImage(int position, SliderImageViewItem sliderItem) {
                        initImageView(slides, position, sliderItem);
                    }
                });
                sliderImage.show(mContext);
                header_layout.addView(sliderImage);

                TextView seeMore = Util.getNewTextView(mContext);
                // The link comes from module config and defaults to empty. The click passes it as
                // both the target and the fallback, with column_id "616" in the bundle.
                final String toSeeLink = ConfigureUtils.getMultiValue(module_data, "attrs/seeNewsLink", "");
                seeMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        Bundle bundle = new Bundle(1);
                        bundle.putString("column_id", "616");
                        Go2Util.goTo(mContext, toSeeLink, toSeeLink, "", bundle);
                    }
                });
                seeMore.setText("去看看");
                seeMore.setTextColor(Color.WHITE);
                seeMore.setTextSize(12);
                seeMore.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.help_to_see), null);
                seeMore.setCompoundDrawablePadding(Util.dip2px(3));
                FrameLayout.LayoutParams seeMoreLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Anchored to the bottom-right (end) corner of the FrameLayout, 12 dp in from each
                // edge, on top of the slider added just before.
                seeMoreLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                seeMoreLayoutParams.bottomMargin = Util.dip2px(12);
                seeMoreLayoutParams.rightMargin = Util.dip2px(12);
                header_layout.addView(seeMore, seeMoreLayoutParams);
            }
            Util.setVisibility(header_layout, View.VISIBLE);
        } else {
            Util.setVisibility(header_layout, View.GONE);
        }
    }

    private static SliderImageViewBase getSliderImage(Context context, Map<String, String> data) {
        // Builds the slider class by name from the component package with a Context constructor,
        // then calls its getInstance(Context).
        return ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + "CompSliderStyle16View", new Class[]{Context.class}, new Object[]{context}, "getInstance", new Class[]{Context.class}, new Object[]{context});
    }

    private void initImageView(final List<CommunityBBSBean> childs_data, final int pos, SliderImageViewItem sliderItem) {
        ImageView iv = sliderItem.getImageView();
        // pos indexes the same list that was used to build the titles, so it stays within the
        // slides' size.
        ImageData imageData = childs_data.get(pos).getPicUrl();
        final int headHeight = (int) (Variable.WIDTH * cardScale);
        CommunityStyle1Util.loadImage(mContext, imageData, iv, Variable.WIDTH, headHeight, ImageLoaderUtil.loading_400);
        iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                CommunityBBSBean bean = childs_data.get(pos);
                if (bean != null) {
                    Map<String, String> data = new HashMap<>();
                    data.put("id", bean.getId());
                    data.put("title", bean.getTitle());
                    // The detail link is built from the slide's module id with its id and title as
                    // parameters; the slide's outer link is passed alongside it.
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModuleId(), "", data), "", bean.getOutLink(), null);
                }
            }
        });
    }

    private void getRadioData() {
        final String url = ConfigureUtils.getUrl(api_data, "community_help_video2");
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            try {
                // Cached programs are used only by the error callback below.
                dbhelpRadioBeans = HelpRadioBean.parse(dbListBean.getData());
            } catch (Exception e) {
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {
                try {
                    if (!TextUtils.isEmpty(responseInfo) && !responseInfo.equals("[]") && !responseInfo.equals("\"\"") && !responseInfo.equalsIgnoreCase("null")) {
                        ArrayList<HelpRadioBean> radioBeans = HelpRadioBean.parse(responseInfo);
                        // The adapter data is replaced even when the parsed list is empty, so an
                        // empty response clears the date strip.
                        mHelpListRadioDateAdapter.replaceDate(radioBeans);
                        // The cache is saved only for a non-empty list, and the first program's
                        // month and title fill the player labels.
                        if (radioBeans.size() > 0) {
                            Util.save(fdb, DBListBean.class, responseInfo, url);
                            HelpRadioBean item = radioBeans.get(0);
                            mTvMonth.setText(item.getMonth() + "月");
                            mRadioTitle.setText(item.getProgramTitle());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // Falls back to the cached programs and labels the player with the first one.
                if (dbhelpRadioBeans != null && dbhelpRadioBeans.size() > 0) {
                    mHelpListRadioDateAdapter.replaceDate(dbhelpRadioBeans);
                    HelpRadioBean item = dbhelpRadioBeans.get(0);
                    mTvMonth.setText(item.getMonth() + "月");
                    mRadioTitle.setText(item.getProgramTitle());
                }
                ValidateHelper.showFailureError(mActivity, errorMessage);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        // The RefreshData event is handled only while this fragment is visible to the user. The
        // list scrolls to the top and starts a refresh, which calls onLoadMore with isRefresh
        // true.
        super.onEventMainThread(eventBean);
        //刷新主列表数据
        if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData) && getUserVisibleHint()) {
            listViewLayout.getListView().smoothScrollToPosition(0);
            listViewLayout.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the registrations made in getContentView, and drops pending play messages so no
        // intent reaches AudioService after the fragment is gone.
        LoginUtil.getInstance(mContext).unregister(this);
        PLAY_HANDLER.removeCallbacksAndMessages(null);
        EventUtil.getInstance().unregister(this);
        try {
            // The receiver is registered once and unregistered here. The exception is swallowed
            // because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            if (stateReceiver != null) mContext.unregisterReceiver(stateReceiver);
        } catch (Exception ignore) {
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler PLAY_HANDLER = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each case sends AudioService a "state" extra and records it in playState. Play
                // also sends the URL, and the button and album animation switch to match.
                case STATE_PLAY: {
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    // msg.obj is concatenated with "", so a null URL is sent as the text "null".
                    intent.putExtra("url", msg.obj + "");
                    mContext.startService(intent);
                    // playState is set here for an instant response; the service's broadcast may
                    // later overwrite it.
                    ModCommunityStyle1HelpListFragment.this.playState = "play";
                    stateToStop();
                }
                break;
                case STATE_PLAYING: {
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    mContext.startService(intent);
                    ModCommunityStyle1HelpListFragment.this.playState = "playing";
                    stateToStop();
                }
                break;
                case STATE_PAUSE: {
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    mContext.startService(intent);
                    ModCommunityStyle1HelpListFragment.this.playState = "pause";
                    stateToPlay();
                }
                break;
            }
            // Delegates to the base Handler after the switch.
            super.handleMessage(msg);
        }
    };
    /**
     * Both icons are loaded once, from the application context, when the fragment is constructed.
     */
    private final Drawable stopIcon = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.community_radio_stop);
    private final Drawable playIcon = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.community_radio_play);

    private void stateToPlay() {
        // mPlayButton is null until initHeader has run, so a state change arriving earlier only
        // touches the animation.
        if (mPlayButton != null) {
            mPlayButton.setImageDrawable(playIcon);
        }
        // Pausing keeps the current rotation angle, and startRotateAnim resumes from that angle.
        pauseRotateAnim();
    }

    private void stateToStop() {
        if (mPlayButton != null) {
            mPlayButton.setImageDrawable(stopIcon);
        }
        startRotateAnim();
    }

    /**
     * Null until getContentView first creates it. onDestroy reads it to decide whether to
     * unregister.
     */
    private MediaStateBroadcastReceiver stateReceiver;

    /**
     * Listens on the package-scoped ".media.state" action registered in getContentView. It keeps
     * playState and the player UI in step with the service.
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Overwrites whatever state the play button or PLAY_HANDLER last set.
            ModCommunityStyle1HelpListFragment.this.playState = intent.getStringExtra("state");
            int forward = -1;
            // playState comes straight from the broadcast extra. A missing "state" extra switches
            // on "null". Unknown values leave forward at -1, so neither icon branch runs.
            switch (String.valueOf(playState)) {
                case "pause":
                    forward = 0;
                    break;
                case "stop":
                    forward = 1;
                    break;
                case "playing":
                    forward = 2;
                    break;
                case "play":
                    forward = 3;
                    break;
            }
            // "pause" and "stop" show the play icon and pause the spin; "playing" and "play" show
            // the stop icon and spin the album.
            switch (forward) {
                case 0:
                case 1:
                    stateToPlay();
                    break;
                case 2:
                case 3:
                    stateToStop();
                    break;
            }
        }
    }

    private void startRotateAnim() {
        // The animator binds to mAlbumView, so nothing runs before the header exists.
        if (mAlbumView == null) return;
        // Created once: one full turn per 50 seconds at constant speed, repeating without end.
        if (mRotateAnim == null) {
            mRotateAnim = ObjectAnimator.ofFloat(mAlbumView, "rotation", 0F, 360F).setDuration((long) 50 * 1000);
            mRotateAnim.setInterpolator(new LinearInterpolator());
            mRotateAnim.setRepeatCount(Animation.INFINITE);
        }
        // A paused animator is resumed from its angle; a running one is left alone, so repeated
        // play states do not restart the turn.
        if (mRotateAnim.isPaused()) {
            mRotateAnim.resume();
        } else if (!mRotateAnim.isStarted()) {
            mRotateAnim.start();
        }
    }

    private void pauseRotateAnim() {
        if (mRotateAnim != null) {
            // pause has no effect unless the animator is running, so calling it before any play is
            // harmless.
            mRotateAnim.pause();
        }
    }

}
