package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;

import java.util.Map;

/**
 * Plays a list item's video in a floating player laid over the list: the player
 * (ListVideoPlayerOfRecyclerView) sits in the page's container over the tapped item and moves with
 * the list as it scrolls, and with the pulled refresh header. When the item leaves the visible
 * rows the player is torn down, and so it is on a pull to refresh when setRefreshIsDestory(true).
 */
public class VideoPlayerOfRecyclerView {

    /** The list's scroll events, passed on by the page's own scroll listener. */
    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    private Context mContext;
    private ListVideoPlayerOfRecyclerView floatPlayer;
    private ViewGroup container;
    private LinearLayoutManager layoutManager;
    private View fragmentParent;
    private View itemView;
    private int itemPosition = RecyclerView.NO_POSITION;
    private int playerWidth;
    private int playerHeight;
    private float itemTranslationY;
    private boolean moveWithList;
    private boolean refreshIsDestory;
    private OnDestoryListener destoryListener;

    private final OnDestoryListener floatDestoryListener = new OnDestoryListener() {
        @Override
        public void destory() {
            if (destoryListener != null) {
                destoryListener.destory();
            }
            // The player tore itself down (its video ended): its empty frame leaves the page too.
            final ListVideoPlayerOfRecyclerView player = floatPlayer;
            if (player != null) {
                floatPlayer = null;
                itemView = null;
                itemPosition = RecyclerView.NO_POSITION;
                player.post(new Runnable() {
                    @Override
                    public void run() {
                        if (player.getParent() instanceof ViewGroup) {
                            ((ViewGroup) player.getParent()).removeView(player);
                        }
                    }
                });
            }
        }
    };

    private final IListScrollListener scrollListener = new IListScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkItemVisible();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (floatPlayer == null || !moveWithList) {
                return;
            }
            itemTranslationY -= dy;
            floatPlayer.setTranslationY(itemTranslationY);
            checkItemVisible();
        }
    };

    private final SmartRecycleMoveListener smartRecycleMoveListener = new SmartRecycleMoveListener() {
        @Override
        public void onMove(int offset) {
            headerMoved(offset);
        }
    };

    private final RecyclerHeaderMoveListener headerMoveListener = new RecyclerHeaderMoveListener() {
        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
            headerMoved(offsetY);
        }
    };

    /**
     * Makes the floating player at the given size; setParams puts it into the page.
     */
    public void initVideoView(Context context, Map<String, String> moduleData, int width, int height) {
        this.mContext = context;
        this.playerWidth = width;
        this.playerHeight = height;
        floatPlayer = new ListVideoPlayerOfRecyclerView(context);
        floatPlayer.initVideoView(context, moduleData, width, height);
        floatPlayer.setOnDestoryListener(floatDestoryListener);
    }

    /**
     * The container over the list that holds the player, and the list's layout manager.
     */
    public void setParams(ViewGroup container, LinearLayoutManager layoutManager) {
        this.container = container;
        this.layoutManager = layoutManager;
        if (floatPlayer != null && container != null) {
            if (floatPlayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) floatPlayer.getParent()).removeView(floatPlayer);
            }
            container.addView(floatPlayer, new FrameLayout.LayoutParams(playerWidth, playerHeight));
        }
    }

    public void setFragmentParent(SystemBarTintManager tintManager, View fragmentParent) {
        this.fragmentParent = fragmentParent;
        if (floatPlayer != null) {
            floatPlayer.setFragmentParent(tintManager);
        }
    }

    public void setRefreshIsDestory(boolean refreshIsDestory) {
        this.refreshIsDestory = refreshIsDestory;
    }

    public void setOnDestoryListener(OnDestoryListener listener) {
        this.destoryListener = listener;
    }

    public void setPlayInfo(ListVideoBean bean, String sign) {
        if (floatPlayer != null) {
            floatPlayer.setPlayInfo(bean, sign);
        }
    }

    /**
     * Lays the player over the item view; with move, it then follows the list's scrolling.
     */
    public void startMoveFloatContainer(View itemView, boolean move) {
        this.itemView = itemView;
        this.moveWithList = move;
        if (floatPlayer == null || container == null || itemView == null) {
            return;
        }
        if (layoutManager != null) {
            View row = itemView;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            if (row.getParent() instanceof RecyclerView) {
                itemPosition = layoutManager.getPosition(row);
            }
        }
        int[] itemLocation = new int[2];
        int[] containerLocation = new int[2];
        itemView.getLocationInWindow(itemLocation);
        container.getLocationInWindow(containerLocation);
        itemTranslationY = itemLocation[1] - containerLocation[1];
        floatPlayer.setTranslationX(itemLocation[0] - containerLocation[0]);
        floatPlayer.setTranslationY(itemTranslationY);
    }

    private void checkItemVisible() {
        if (floatPlayer == null || layoutManager == null || itemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        if (floatPlayer.getVideoPlayer() != null && (floatPlayer.getVideoPlayer().isFull() || floatPlayer.getVideoPlayer().isVerticalFull())) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first != RecyclerView.NO_POSITION && (itemPosition < first || itemPosition > last)) {
            onDestroy();
        }
    }

    private void headerMoved(int offset) {
        if (floatPlayer == null) {
            return;
        }
        if (refreshIsDestory) {
            if (offset != 0) {
                onDestroy();
            }
            return;
        }
        floatPlayer.setTranslationY(itemTranslationY + offset);
    }

    public IListScrollListener getScrollListener() {
        return scrollListener;
    }

    public SmartRecycleMoveListener getSmartRecycleMoveListener() {
        return smartRecycleMoveListener;
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return headerMoveListener;
    }

    public VideoPlayerBase getVideoPlayer() {
        return floatPlayer != null ? floatPlayer.getVideoPlayer() : null;
    }

    public boolean isPlaying() {
        return getVideoPlayer() != null && getVideoPlayer().isPlaying();
    }

    /** Vertical video filling the page: the player leaves the item and fills the container. */
    public void updateVericalFull() {
        if (floatPlayer == null || getVideoPlayer() == null) {
            return;
        }
        floatPlayer.setTranslationX(0);
        floatPlayer.setTranslationY(0);
        ViewGroup.LayoutParams params = floatPlayer.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            floatPlayer.setLayoutParams(params);
        }
        getVideoPlayer().onOrientationPortraitFull();
        getVideoPlayer().showVideoBackBtn();
    }

    /** Back from vertical full: the player returns over its item at its list size. */
    public void updatePortraitVideo() {
        if (floatPlayer == null || getVideoPlayer() == null) {
            return;
        }
        ViewGroup.LayoutParams params = floatPlayer.getLayoutParams();
        if (params != null) {
            params.width = playerWidth;
            params.height = playerHeight;
            floatPlayer.setLayoutParams(params);
        }
        if (itemView != null && itemView.isAttachedToWindow()) {
            startMoveFloatContainer(itemView, moveWithList);
        } else {
            floatPlayer.setTranslationY(itemTranslationY);
        }
        getVideoPlayer().onOrientationPortrait();
        getVideoPlayer().showVideoCloseBtn();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (floatPlayer != null) {
            floatPlayer.onConfigurationChanged(newConfig);
        }
    }

    public void onResume() {
        if (floatPlayer != null) {
            floatPlayer.onResume();
        }
    }

    public void onPause() {
        if (floatPlayer != null) {
            floatPlayer.onPause();
        }
    }

    public void onStop() {
        if (floatPlayer != null) {
            floatPlayer.onStop();
        }
    }

    /** Tears the player down and takes it out of the page; safe to call again. */
    public void onDestroy() {
        if (floatPlayer == null) {
            return;
        }
        ListVideoPlayerOfRecyclerView player = floatPlayer;
        player.onDestroy();
        floatPlayer = null;
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        itemView = null;
        itemPosition = RecyclerView.NO_POSITION;
    }
}
