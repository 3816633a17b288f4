/*
 * Shows a daily set of content cards as a swipeable stack and can read the current card aloud
 * through a speech service that is reached only by reflection. onCreate reads the config flags,
 * builds the views and touch handling, then fetches the share column and the card list. When the
 * list arrives, it is reordered so the requested id comes first, and it is handed to both the
 * adapter and the swipe callback. Playback state lives in isPlaying and playingId, which listen,
 * pause, resume, stop, the lifecycle methods and the end-of-reading event all update.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12CardAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.beans.NewsAsyncTask;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.ModMixListStyle12JsonUtil;
import com.zenbefen.android.factory.util.OverLayCardLayoutManager;
import com.zenbefen.android.factory.util.RenRenCallback;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModMixListStyle12CardActivity extends BaseSimpleActivity {

    protected static final int MENU_RIGHT = 11;


    private ImageView mPlayIcon;
    private ImageView mPlayLayout;
    private RelativeLayout rlPlay;
    private RecyclerView mRecyclerView;
    private ModMixListStyle12CardAdapter mAdapter;

    private LinearLayout mRequestLayout;
    private RelativeLayout mEmptyLayout;
    private LinearLayout mLoadingFailureLayout;
    private TextView tvFailureRetry;

    private RenRenCallback callback;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Told the item count after each load, so the stacked layout knows how many cards exist.
     */
    OverLayCardLayoutManager layoutManager;

    /**
     * Id passed in the bundle under "id"; sortItemsById moves the matching card to the front. It
     * is empty when absent.
     */
    private String mSelectId;
    private ArrayList<Mix12Bean> items;
    /**
     * Card the play button and the speech service act on; it is set to the first card after
     * loading and to the swiped-to card afterwards.
     */
    private Mix12Bean currentBean;
    /**
     * Share column data from loadColumnData; the share menu does nothing while it is null.
     */
    private Mix12Bean bean;
    /**
     * Counts swipes since loading, so the title can show a position that wraps around the list.
     */
    private int currentPosition;
    private boolean shouldPlayAudio;
    private boolean showPlayIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because only the bundle is needed.
        getDataFromBundle();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mix12_card_layout);
        // Both flags default to "1", so they are true unless the module config turns them off;
        // they must be read before initView, which uses them.
        shouldPlayAudio = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shouldPlayAudio", "1"), true);
        showPlayIcon = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAudioPlay", "1"), true);

        //EventBus注册
        EventUtil.getInstance().register(this);

        // initView must run before either load, since both response handlers use the adapter,
        // callback and layout manager it creates.
        initView();
        loadColumnData();
        loadData();
        setListener();
    }

    @Override
    protected void left2Right() {

    }

    private void getDataFromBundle() {
        mSelectId = bundle.getString("id", "");
    }

    private void initView() {

        rlPlay = (RelativeLayout) findViewById(R.id.rl_play);
        mPlayLayout = (ImageView) findViewById(R.id.play_bg);
        mPlayIcon = (ImageView) findViewById(R.id.play_icon);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_layout);
        mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
        mEmptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
        tvFailureRetry = (TextView) findViewById(R.id.failure_retry_text);

        layoutManager = new OverLayCardLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ModMixListStyle12CardAdapter(mContext, module_data);
        mRecyclerView.setAdapter(mAdapter);
        // The same adapter is shared with the swipe callback, and both later receive the same
        // items list.
        callback = new RenRenCallback(mRecyclerView,mAdapter);

        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        if (!showPlayIcon) {
            rlPlay.setVisibility(View.INVISIBLE);
        }

        // If any reflective call in this block throws, the rest of the block is skipped silently,
        // including the card click listener and the initial icon.
        try {
            ReflectUtil.invoke(mReflectServices_Path,"BindSercice", new Class[]{Context.class, int.class, String.class, boolean.class, boolean.class}, mContext, 1, sign,false,false);

            Object bean = ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[]{});
            // Speech features in listen and initReadNews are enabled only when this reflective
            // lookup returns a non-null object.
            if (bean != null) isExistSpeechService = true;

            //设置item点击事件
            callback.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void setOnItemClickListener(int layoutPosition) {
                    // currentPosition is incremented before the modulo so the title wraps. With 5
                    // cards and currentPosition 4, it becomes 5, 5 % 5 = 0, and the title shows
                    // 1/5. Throws if items is still null.
                    setActionBarTitle(++currentPosition%items.size() + 1);
                    currentBean = items.get(layoutPosition);
                    if (shouldPlayAudio) {
                        listen();
                    }
                }
            });

            if (shouldPlayAudio) {
                ImageLoaderUtil.loadingApngImage(mContext, mPlayIcon, R.drawable.mix12_card_playing);
            } else {
                ImageLoaderUtil.loadingApngImage(mContext, mPlayIcon, R.drawable.mix12_card_pause);
            }

        } catch (Exception e) {
        }
    }


    /**
     * Runs only after loadData has filled items and set currentBean to the first card. The task's
     * doNext hook calls listen to start reading the current card.
     */
    private void initReadNews() {
        if (isExistSpeechService) {
            mNewsAsyncTask = new NewsAsyncTask(items.get(0), mAdapter.getItems(), currentBean.getColumn_id());
            mNewsAsyncTask.setDoNextListener(new DoNextListener() {
                @Override
                public void doNext() {
                    listen();
                }
            });
            mNewsAsyncTask.execute();
        }
    }

    /**
     * The "(index/size)" suffix is added only once cards exist; for example, index 3 of 10 gives
     * the base title followed by "(3/10)".
     */
    private void setActionBarTitle(int index) {
        StringBuilder sb = new StringBuilder(ResourceUtils.getString(R.string.mix12_daliy_pages));
        if (items != null && items.size() > 0) {
            sb.append("(").append(index).append("/").append(items.size()).append(")");
        }
        actionBar.setTitle(sb.toString());
    }

    private boolean isExistSpeechService;
    private boolean isPlaying;
    /**
     * Id of the card the speech service was last initialised with; the play button compares it
     * with currentBean to choose between starting fresh and toggling.
     */
    private String playingId;
    private final String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
    public  NewsAsyncTask mNewsAsyncTask;



    /**
     * Marks playback as running before the reflective call. The icon update goes through
     * runOnUiThread so this can be called from the task callback as well as from the UI.
     */
    private void listen() {
        if (isExistSpeechService) {
            isPlaying = true;
            playingId = currentBean.getId();
            ReflectUtil.invoke(mReflectServices_Path,"InitDataByIdView",new Class[]{String.class, String.class},playingId,currentBean.getColumn_id());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.loadingApngImage(mContext, mPlayIcon, R.drawable.mix12_card_playing);
                }
            });
        }
    }

    /**
     * pause and stop act only while playing, so repeated calls are harmless; resume does nothing
     * if already playing.
     */
    private void pause() {
        if (isPlaying) {
            isPlaying = false;
            ReflectUtil.invoke(mReflectServices_Path,"pause", new Class[]{});
            ThemeUtil.setImageResource(mPlayIcon, R.drawable.mix12_card_pause);
        }
    }

    private void resume() {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        ReflectUtil.invoke(mReflectServices_Path,"resume",new Class[]{});
        ImageLoaderUtil.loadingApngImage(mContext, mPlayIcon, R.drawable.mix12_card_playing);
    }

    private void stop() {
        if (isPlaying) {
            isPlaying = false;
            ReflectUtil.invoke(mReflectServices_Path,"stop",new Class[]{});
            ThemeUtil.setImageResource(mPlayIcon, R.drawable.mix12_card_pause);
        }
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitleColor(Color.WHITE);
        // Called before any cards load, so only the base title shows at first.
        setActionBarTitle(0);
        addShareMenu();
    }

    private void addShareMenu() {
        ImageView share = new ImageView(mContext);
        share.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, share, R.drawable.share_icon);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
        share.setLayoutParams(lp);
        actionBar.addMenu(MENU_RIGHT, share, false);
    }

    @Override
    public void onMenuClick(int itemId, View view) {
        switch (itemId) {
            case MENU_RIGHT:
                if (bean == null) {
                    return;
                }
                // Flags the share trip so onPause leaves playback running while the share screen
                // is open.
                isGoShare = true;
                ModMix12Util.goColumnShareBundle(mContext, sign, bean);
                break;
            default:
                super.onMenuClick(itemId, view);
                break;
        }
    }

    private void setListener() {
        mPlayLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (currentBean == null) {
                    return;
                }
                // After a swipe, currentBean's id differs from playingId, so a tap starts reading
                // the new card instead of resuming the old one.
                if (!TextUtils.equals(playingId,currentBean.getId())) {
                    listen();
                } else {
                    if (isPlaying) {
                        pause();
                    } else {
                        resume();
                    }
                }
            }
        });

        tvFailureRetry.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadData();
            }
        });
    }

    private void loadColumnData() {

        // No error listener is passed; a failed or invalid response simply leaves bean null.
        String url = ConfigureUtils.getUrl(api_data, "get_day_column");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    return;
                }
                // 设置数据
                bean = ModMixListStyle12JsonUtil.getShareColumnBean(result);
            }
        },null);

    }

    /**
     * 加载内容列表
     *
     */
    public void loadData() {
        // The offset sent to the server is the adapter's current item count, 0 on the first load.
        int count = mAdapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "get_day_content_list") + "&offset=" + count;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {

                Util.setVisibility(mRequestLayout, View.GONE);
                // 是否有效
                if (!ValidateHelper.isValidData(mContext, result)) {
                    // Responses that fail validation and look empty ("", "[]", "\"\"", "null",
                    // "{}") show the empty view; any other invalid response shows the retry view.
                    if (TextUtils.isEmpty(result) || result.equals("[]") || result.equals("\"\"") ||
                            result.equalsIgnoreCase("null") || result.equals("{}")) {
                        Util.setVisibility(mRequestLayout, View.GONE);
                        Util.setVisibility(mLoadingFailureLayout, View.GONE);
                        Util.setVisibility(mEmptyLayout, View.VISIBLE);
                    } else {
                        Util.setVisibility(mRequestLayout, View.GONE);
                        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
                        Util.setVisibility(mEmptyLayout, View.GONE);
                    }
                    return;
                }

                Util.setVisibility(mLoadingFailureLayout, View.GONE);
                Util.setVisibility(mEmptyLayout, View.GONE);
                items = ModMixListStyle12JsonUtil.getMix12CardList(result);
                if (items != null && items.size() > 0) {
                    layoutManager.setMaxCount(items.size());
                    // The title is reset to position 1, but currentPosition is not reset.
                    setActionBarTitle(1);
                    // 设置选中项第一个
                    sortItemsById();
                    mAdapter.setData(items);
                    callback.setData(items);
                    currentBean = items.get(0);
                    if (shouldPlayAudio) {
                        initReadNews();
                    }
                } else {
                    Util.setVisibility(mEmptyLayout, View.VISIBLE);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errString) {
                Util.setVisibility(mRequestLayout, View.GONE);
                Util.setVisibility(mEmptyLayout, View.GONE);
                Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
            }
        });
    }

    /**
     * 根据id排序
     */
    private void sortItemsById() {
        // The loop has no break, so if several cards share the id, the last one is moved. For
        // example, [A,B,C] with id C becomes [C,A,B].
        if (TextUtils.isEmpty(mSelectId) || ListUtils.isEmpty(items)) {
            return;
        }
        Mix12Bean moveBean = null;
        for (Mix12Bean bean : items) {
            if (mSelectId.equals(bean.getId())) {
                moveBean = bean;
            }
        }
        if (moveBean != null) {
            items.remove(moveBean);
            items.add(0, moveBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops reading when the screen is destroyed, but only if playback is still marked as
        // running.
        stop();
        EventUtil.getInstance().unregister(this);
    }
    private boolean isGoShare;
    private boolean resumeOnReturn;
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here so that a later pause does not skip saving the playing state.
        isGoShare = false;
        // Playback resumes only if it was playing when onPause paused it.
        if (resumeOnReturn) {
            resumeOnReturn = false;
            resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, playback is stopped for good. Otherwise it is paused, and whether it was
        // playing is remembered so onResume can restart it. The share trip keeps audio running and
        // leaves resumeOnReturn unchanged.
        if (isFinishing()) {
            stop();
        } else {
            if (!isGoShare) {
                resumeOnReturn = isPlaying;
                pause();
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        //播放结束后切换到下一张卡片
        String key = "finsh_state";
        if (EventUtil.isEvent(event, "ReadNewsService", key)) {
            // Playback is marked stopped without calling stop, because the reading has already
            // ended. A later tap on the same card then resumes instead of pausing.
            isPlaying = false;
            ThemeUtil.setImageResource(mPlayIcon,R.drawable.mix12_card_pause);
            callback.next(0);
        }
    }

}
