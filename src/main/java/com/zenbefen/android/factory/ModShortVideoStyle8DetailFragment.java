/*
 * Shows a full-screen feed of short videos that pages one item at a time, moving a single shared
 * player into whichever page the snap helper settles on. The fragment's arguments give a target id
 * and, optionally, a preloaded list as parcelables or JSON. On the first resume, initData either
 * jumps to the matching item in that list or fetches that one item by id. Each page change goes
 * through next(), which updates currentPos, moves the player and restarts it via startPlay, and
 * requests the next page of items when the user nears the end. mVideoList mirrors the adapter's
 * data, currentPos indexes both, and the lifecycle callbacks pause and resume the player.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.adapter.ModShortVideo8DetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.constant.ShortVideoStyle8Constant;
import com.zenbefen.android.factory.listener.ShortVideo8ActionListener;
import com.zenbefen.android.factory.listener.ShortVideo8SwipeRefreshListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.player.impl.VideoPlayerProgressListener;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ShortVideo8CloudStatisticsUtils;
import com.zenbefen.android.factory.util.ShortVideo8JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ShortVideo8CommentPop;
import com.zenbefen.android.factory.view.ShortVideo8Player;
import com.zenbefen.android.factory.view.ShortVideo8SwipeRecyclerView;
import com.zenbefen.android.factory.view.ShortVideo8ZanView;
import com.zenbefen.android.factory.view.help.ShortVideo8SnapHelper;
import com.zenbefen.android.factory.view.like.ShortVideo8LikeButton;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModShortVideoStyle8DetailFragment extends BaseSimpleFragment implements ShortVideo8SwipeRefreshListener {

    /**
     * Pull-to-refresh wrapper whose inner RecyclerView holds the pages; it calls back into
     * onRefresh.
     */
    private ShortVideo8SwipeRecyclerView mRefreshView;

    /**
     * Page view found for currentPos in setVideoData and handed to startPlay.
     */
    private View mFirstView;

    private ImageView img_user;
    private RelativeLayout short_video8_title_layout;
    private ImageView short_video8_back_iv, request_loading_iv;
    private TextView short_video8_title_tv, short_video8_info_brief_tv, short_video8_info_user_name_tv;
    private ShortVideo8ZanView shortVideoZanView;

    private ModShortVideo8DetailAdapter mAdapter;

    private ArrayList<ShortVideo8Bean> mVideoList;

    /**
     * Index of the playing page, used for both mVideoList and the adapter; next() updates it
     * before anything else reads it.
     */
    private int currentPos;

    private ProgressBar progress;

    /**
     * Makes onResume run initData only once, on the first resume.
     */
    boolean isFirst = true;
    /**
     * Id of the item last given to startPlay; setVideoData returns early when the current item has
     * this id, so the same video is not restarted.
     */
    private String currentPosId;
    /**
     * Like button of the page being shown; startPlay reassigns it for each page, so the zan
     * handler only acts on the visible page.
     */
    private ShortVideo8LikeButton likeButton;

    /**
     * One player shared by every page; startPlay removes it from its old FrameLayout parent and
     * adds it to the new page's container.
     */
    private ShortVideo8Player mVideoView;
    private ShortVideo8SnapHelper snapHelper;
    private RecyclerView mRecyclerView;

    private ShortVideo8CommentPop commentPop;

    /**
     * Item currently shown, set in startPlay and next(); onComment reads this field, not its own
     * argument.
     */
    private ShortVideo8Bean ShortVideo8Bean;
    private boolean isShowTengGeLi;
    /**
     * Set to true by the zan layout and reset to false by a player tap; the tap's delayed runnable
     * checks it so that a like gesture does not also toggle playback.
     */
    private boolean changeLike;
    /**
     * Set by onShare; the next onPause then skips pausing, and the next onResume clears it and
     * skips resuming.
     */
    private boolean isGoShare;
    private boolean isShowSubscribeBtn;
    private boolean isCloud;
    /**
     * List passed in the arguments; when it is non-empty, initData uses it instead of a network
     * request.
     */
    private ArrayList<ShortVideo8Bean> mVlist;

    private String dataId;
    private String columnId;
    /**
     * True when the "isForbidScroll" argument is any non-empty string, so even "0" turns it on;
     * this disables the refresh layout.
     */
    private boolean isForbidScroll = false;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Keeps the screen on while this fragment's activity window is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        mContentView = mLayoutInflater.inflate(R.layout.short_video8_detail_layout, null);
        // initView must run before setListener, which attaches listeners to the snap helper,
        // adapter and views that initView creates.
        initView();
        initVideo();
        setListener();
        // Registers for login events; onDestroy unregisters.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        dataId = bundle.getString("id");
        // The parcelable list wins; the JSON string is parsed only when that list is null or
        // empty.
        mVlist = bundle.getParcelableArrayList("VIDEO_LIST");
        if (ListUtils.isEmpty(mVlist)) {
            String json = bundle.getString("VIDEO_LIST_JSON");
            if (!TextUtils.isEmpty(json)) {
                mVlist = ShortVideo8JsonUtil.parseItemBeanByPassData(json);
            }
        }
        columnId = bundle.getString("column_id");
        isForbidScroll = !TextUtils.isEmpty(bundle.getString("isForbidScroll"));

        // isHiddenCollection is a static field on ShortVideoStyle8Constant, so every reader of
        // that constant sees the value set here; the default is "0".
        ShortVideoStyle8Constant.isHiddenCollection = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isHiddenCollection", "0"));
        isShowTengGeLi = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowTengGeLi", ""));
        isShowSubscribeBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowSubscribeBtn", "0"));
        isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isCloud", ""));
    }

    private void initData() {
        if (mVlist != null && mVlist.size() > 0) {
            // Finds the index of dataId in the passed list. If no item matches, currentPos keeps
            // its prior value, which is 0 on first use. Example: ids [a, b, c] with dataId "b"
            // give currentPos 1.
            for (int i = 0; i < mVlist.size(); i++) {
                ShortVideo8Bean itembean = mVlist.get(i);
                if (TextUtils.equals(dataId, itembean.getId())) {
                    currentPos = i;
                    break;
                }
            }
            mVideoList.addAll(mVlist);
            mAdapter.appendData(mVideoList);
            mAdapter.setCurrentIndex(currentPos);
            // Scrolls to the item, then setVideoData starts it after the next layout pass.
            mRecyclerView.scrollToPosition(currentPos);
            showLoadingView(false);
            mRefreshView.showData();
            setVideoData();
            return;
        }
        // Without a passed list, only the single item with this id is fetched through the
        // "contribute_detail" url.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", dataId);
        String url = ConfigureUtils.getUrl(api_data, "contribute_detail", paramsMap);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An empty response only switches the refresh view to its data state; no item is
                // added.
                if (TextUtils.isEmpty(result)) {
                    mRefreshView.showData();
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ShortVideo8Bean itemBean = ShortVideo8JsonUtil.getItemBean(jsonObject);
                    if (itemBean != null) {
                        mVideoList.clear();
                        mVideoList.add(itemBean);
                        mAdapter.clearData();
                        mAdapter.appendData(mVideoList);
                        // With a one-item list, currentPos must be 0 here, because setVideoData
                        // returns early when currentPos is not below the list size.
                        mAdapter.setCurrentIndex(currentPos);
                        mRecyclerView.scrollToPosition(currentPos);
                        setVideoData();
                        showLoadingView(false);
                        mRefreshView.showData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // On a request error the list and adapter are emptied, so no page is shown.
                mVideoList.clear();
                mAdapter.clearData();
                mRefreshView.showData();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar is made transparent, emptied and hidden, so the title layout below stands
        // in for it.
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setTitle("");
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initView() {
        mRefreshView = mContentView.findViewById(R.id.refresh_layout);
        img_user = mContentView.findViewById(R.id.img_user);
        short_video8_title_layout = mContentView.findViewById(R.id.short_video8_title_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)short_video8_title_layout.getLayoutParams();
        // Pushes the title row down by Variable.BARHEIGHT plus 10 dp, because the hidden action
        // bar no longer offsets it.
        params.topMargin = Variable.BARHEIGHT + SizeUtils.dp2px(10f);
        short_video8_back_iv = mContentView.findViewById(R.id.short_video8_back_iv);
        request_loading_iv = mContentView.findViewById(R.id.request_loading_iv);

        // Sets the animated loading drawable once; showLoadingView only toggles its visibility
        // afterwards.
        initRequestLoadingAnimation(request_loading_iv);

        short_video8_title_tv = mContentView.findViewById(R.id.short_video8_title_tv);
        Util.setVisibility(short_video8_title_tv, View.GONE);
        short_video8_info_brief_tv = mContentView.findViewById(R.id.short_video8_info_brief_tv);
        short_video8_info_user_name_tv = mContentView.findViewById(R.id.short_video8_info_user_name_tv);

        shortVideoZanView = mContentView.findViewById(R.id.shortVideoZanView);
        shortVideoZanView.setModule_data(module_data);
        // Visibility follows the static isHiddenCollection flag set in getModuleData.
        Util.setVisibility(shortVideoZanView, !ShortVideoStyle8Constant.isHiddenCollection ? View.VISIBLE : View.GONE);

        mRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRefreshView.getRecyclerView();

        // The snap helper pages the list one item at a time and reports each settled page through
        // next().
        snapHelper = new ShortVideo8SnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        mAdapter = new ModShortVideo8DetailAdapter(module_data, mContext, sign, getClass().getName());
        mAdapter.setColumnId(columnId);

        mRecyclerView.setAdapter(mAdapter);
        // Starts empty; initData and loadDataFromNet add items to this list, while loadDataFromDB
        // replaces it with the cached list.
        mVideoList = new ArrayList<>();

        if (!isShowSubscribeBtn) {
            // INVISIBLE rather than GONE, so the avatar's space stays in the layout.
            Util.setVisibility(img_user, View.INVISIBLE);
        } else {
            Util.setVisibility(img_user, View.VISIBLE);
        }

        if (isForbidScroll) {
            mRefreshView.setEnabled(false);
        }
    }

    private void setListener() {
        shortVideoZanView.setZanLayoutClickListener(new ShortVideo8ZanView.IZanLayoutClickListener() {
            @Override
            public void zanActionNext() {
                // Without a user token the login flow starts. Its success callback is empty, so
                // the like is not applied after login.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, ModShortVideoStyle8DetailFragment.this.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                } else {
                    // Tells a pending player-tap runnable to skip its play/pause toggle.
                    changeLike = true;
                    // Only likes an item that is not yet liked, so a repeated gesture never
                    // unlikes it.
                    if (likeButton != null && !likeButton.isLiked()) {
                        likeButton.updateState(true);
                        likeButton.animOfLike();
                    }
                }
            }
        });

        snapHelper.setOnPageChangedListener(new ShortVideo8SnapHelper.onPageChangedListener() {
            @Override
            public void next(View view, final int position) {
                // The same page settling again is ignored, so playback is not restarted.
                if (currentPos == position) return;
                showLoadingView(true);
                // dx is the old index minus the new one. Moving from page 3 to page 4 gives -1,
                // and moving back gives 1. It is passed on to setVideoUrl.
                int dx = currentPos - position;
                currentPos = position;
                startPlay(view, dx);

                // Fetches more items only when the settled page is exactly the fifth from the end.
                // With 20 items, reaching index 15 runs onRefresh with isRefresh false on a pool
                // thread, which requests offset 20.
                if (position == mAdapter.getAdapterItemCount() - 5) {
                    ThreadPoolUtil.executeCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh(mRecyclerView, false);
                        }
                    });
                }

                // If the position is past mVideoList, startPlay has already returned without
                // playing, so the loading indicator shown above is hidden in the else branch.
                if (currentPos < mVideoList.size()) {
                    ShortVideo8Bean = mVideoList.get(currentPos);
                    // isCloud chooses between cloud click statistics and a "contribute_detail"
                    // request for this item; that request's response is discarded.
                    if (isCloud) {
                        //列表点击量
                        ShortVideo8CloudStatisticsUtils.statisticsClick(mContext, ShortVideo8Bean, String.valueOf(CloudEvent.click));
                    } else {
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("id", ShortVideo8Bean.getId());
                        String url = ConfigureUtils.getUrl(api_data, "contribute_detail", paramsMap);
                        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                            @Override
                            public void successResponse(String result) {

                            }
                        }, new HGLNet.ErrorResponseListener() {
                            @Override
                            public void errorResponse(String errorInfo) {

                            }
                        });
                    }
                } else {
                    showLoadingView(false);
                }

            }

            @Override
            public void getPosition(int position) {

            }
        });

        mAdapter.setShortVideoActionListener(new ShortVideo8ActionListener() {
            @Override
            public void onComment(ShortVideo8Bean itembean) {
                // Checks the current-item field rather than itembean, so the comment popup is
                // always for the item being played.
                if (ShortVideo8Bean == null) {
                    return;
                }
                commentPop = new ShortVideo8CommentPop(mActivity);
                commentPop.initParams(ShortVideo8Bean, sign, mDataRequestUtil);
                // Anchored to the bottom of short_main_layout.
                commentPop.showAtLocation(findViewById(R.id.short_main_layout), Gravity.BOTTOM, 0, 0);
            }


            @Override
            public void onShare() {
                // Only sets the flag; onPause and onResume act on it.
                isGoShare = true;
            }
        });

        short_video8_back_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goBack();
            }
        });

    }

    private void initVideo() {
        mVideoView = new ShortVideo8Player(mContext);
        // The player is sized to Variable.WIDTH by Variable.HEIGHT.
        mVideoView.setVideoLayoutData(Variable.WIDTH, Variable.HEIGHT);
        mVideoView.setVideoPreparedListener(new ShortVideo8Player.VideoPreparedListener() {
            @Override
            public void onPrepared() {
                // Hides the loading indicator that next() showed once the new video is prepared.
                showLoadingView(false);
            }
        });

        mVideoView.setVideoProgressListener(new VideoPlayerProgressListener() {
            @Override
            public void onProgress(int position) {
                // progress points at the current page's bar and stays null until the first
                // startPlay.
                if (progress != null) {
                    progress.setProgress(position);
                }
            }
        });

        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                changeLike = false;
                // The toggle waits 300 ms and is skipped if the zan layout set changeLike in the
                // meantime. Example: a tap followed by a like within 300 ms leaves playback
                // unchanged.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!changeLike) {
                            if (mVideoView.isPlay()) {
                                mVideoView.onPause();
                            } else {
                                mVideoView.onResume();
                            }
                        }
                    }
                }, 300);
            }
        });
    }

    private void setVideoData() {
        // Returns when there is nothing to play at currentPos, for example when the list is empty.
        if (currentPos >= mVideoList.size()) return;
        if (TextUtils.equals(currentPosId, mVideoList.get(currentPos).getId())) return;
        // Posted so the page exists after scrollToPosition. findViewByPosition returns null before
        // layout, and startPlay returns early on a null view.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mFirstView = mRecyclerView.getLayoutManager().findViewByPosition(currentPos);
                // Destroys the player's previous state before startPlay sets the new url; dx 0
                // means no paging direction.
                mVideoView.onDestroy();
                startPlay(mFirstView, 0);
            }
        });
    }

    private void startPlay(View view, int dx) {
        if (view == null) return;
        if (currentPos >= mVideoList.size()) return;
        ShortVideo8Bean = mVideoList.get(currentPos);
        // Both the title and brief views show getTitle().
        Util.setTextView(short_video8_title_tv, ShortVideo8Bean.getTitle());
        Util.setTextView(short_video8_info_brief_tv, ShortVideo8Bean.getTitle());
        if (isShowTengGeLi) {
            Util.setTextView(short_video8_info_user_name_tv, ShortVideo8Bean.getCreate_user());
        }

        // Recorded so that setVideoData will not restart this same item.
        currentPosId = ShortVideo8Bean.getId();

        // A view can have only one parent, so the player must leave its old page before addView;
        // otherwise addView throws IllegalStateException.
        ViewParent parent = mVideoView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mVideoView);
        }
        FrameLayout container = view.findViewById(R.id.short_video8_container_layout);
        container.addView(mVideoView);

        final ImageView short_video8_index_pic_iv1 = view.findViewById(R.id.short_video8_index_pic_iv1);
        // Hides this page's cover image 1 s after playback starts, on the UI thread.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.setVisibility(short_video8_index_pic_iv1, View.GONE);
                    }
                });
            }
        }, 1000);
        // Rebinds the like button and progress bar to the new page, so the listeners update the
        // visible page.
        likeButton = view.findViewById(R.id.short_video8_like_btn);
        progress = view.findViewById(R.id.progress);
        if (isShowTengGeLi) {
            Util.setVisibility(progress, View.VISIBLE);
        } else {
            Util.setVisibility(progress, View.GONE);
        }
        // Resets the player, sets the url, then plays, in that order for each page change.
        mVideoView.resetState();
        mVideoView.setVideoUrl(ShortVideo8Bean.getVideo(), dx);
        mVideoView.play();

        // Neighbour urls are null at the list edges. For example, at currentPos 0 preUrl is null,
        // and on the last item nextUrl is null.
        String nextUrl = null;
        int index = currentPos + 1;
        if (index < mVideoList.size()) {
            nextUrl = mVideoList.get(currentPos + 1).getVideo();
        }
        String preUrl = null;
        if (currentPos - 1 >= 0) {
            preUrl = mVideoList.get(currentPos - 1).getVideo();
        }

        // Passes the neighbours' urls to the player's setPrepared.
        mVideoView.setPrepared(preUrl, nextUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data loading waits for the first resume, after the views and listeners exist.
        if (isFirst) {
            initData();
            isFirst = false;
        }
        // When returning from sharing, the flag is consumed and the player is not resumed,
        // matching the onPause that skipped pausing.
        if (isGoShare) {
            isGoShare = false;
        } else {
            mVideoView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses even when isGoShare is set, so a share screen that stops this fragment still
        // halts playback.
        mVideoView.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isGoShare) mVideoView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Releases the player; after that the login registration made in getContentView is
            // dropped.
            mVideoView.onDestroy();
        }
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    public void onRefresh(RecyclerView view, final boolean isRefresh) {
        int offset = 0;
        // A full refresh requests offset 0; loading more uses the current adapter count as the
        // offset.
        if (!isRefresh) {
            offset = mAdapter.getAdapterItemCount();
        }
        showLoadingView(true);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("offset", "" + offset);
        if (!TextUtils.isEmpty(columnId)) {
            paramsMap.put("column_id", columnId);
        }
        final String url = ConfigureUtils.getUrl(api_data, "video_publish_list", paramsMap);
        int delay = 100;
        // Only for a refresh with an empty adapter, the cached list for this same url is shown
        // first. The delay is 100 ms on both paths.
        if (isRefresh && mAdapter.getAdapterItemCount() == 0) {
            delay = loadDataFromDB(url);
        }
        // The network request runs on a scheduled pool thread after the delay.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadDataFromNet(url, isRefresh);
            }
        }, delay);
    }

    private int loadDataFromDB(String url) {
        // The cache is keyed by the request url, so each column and offset has its own entry.
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            ArrayList<ShortVideo8Bean> list = ShortVideo8JsonUtil.getShortVideoList(dbListBean.getData());
            if (list != null && list.size() > 0) {
                mAdapter.appendData(list);
                // Replaces the mVideoList reference with the cached list instead of appending to
                // it.
                mVideoList = list;
            }
            // Runs even when the cache is empty; setVideoData then returns because currentPos is
            // not below the size.
            mRefreshView.showData();
            setVideoData();
        }
        //加载缓存数据后，延时再网络请求
        return 100;
    }

    private void loadDataFromNet(final String url, final boolean isRefresh) {
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An empty response is ignored, and the loading indicator keeps its current state.
                if (Util.isEmpty(result)) {
                    return;
                }
                ArrayList<ShortVideo8Bean> list = ShortVideo8JsonUtil.getShortVideoList(result);
                if (isRefresh) {
                    // Only refresh responses are cached, under the offset-0 url that
                    // loadDataFromDB later reads.
                    Util.save(fdb, DBListBean.class, result, url);
                    // A refresh replaces all items, while loading more appends.
                    mAdapter.clearData();
                    mVideoList.clear();
                }
                if (list != null && list.size() > 0) {
                    mVideoList.addAll(list);
                    mAdapter.appendData(list);
                    if (isRefresh) {
                        // currentPos keeps its old value. If it was 7 and the refreshed list has
                        // 10 items, page 7 of the new list is selected, and setVideoData restarts
                        // only if the id there differs.
                        mAdapter.setSelected(currentPos);
                        mAdapter.setCurrentIndex(currentPos);
                        mRecyclerView.scrollToPosition(currentPos);
                        setVideoData();
                    }
                } else {
                    if (isRefresh) {
                        // A refresh that returns no items ends here, after showing the data view.
                        mRefreshView.showData();
                        return;
                    }
                }
                showLoadingView(false);
                mRefreshView.showData();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // The error toast appears only when there is no connection.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
                showLoadingView(false);
            }
        });
    }

    public void showLoadingView(boolean isShow) {
        // Null-checked so it can be called before initView has found the view.
        if (request_loading_iv != null) {
            request_loading_iv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void initRequestLoadingAnimation(ImageView request_loading_iv) {
        if (request_loading_iv == null) {
            return;
        }
        // Loads an animated PNG from resources via APNGDrawable.
        request_loading_iv.setImageDrawable(APNGDrawable.fromResource(mContext, R.drawable.short_video8_loading_icon));
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }
}
