/*
 * Shows a loading strip by making a root view visible and scrolling a horizontal RecyclerView. It
 * scrolls 25 pixels every 40 ms, driven by a java.util.Timer. The constructor runs init, which
 * binds the list to its layout manager and adapter. show then starts the ticking and dismiss hides
 * the view and stops it.
 */
package com.zenbefen.android.factory.tencentlive11;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotStyle11ShowHostLiveLoadingAdapter;
import com.zenbefen.android.factory.modspotstyle11.R;

import java.util.Timer;
import java.util.TimerTask;

public class LiveLoading {
    /**
     * A cancelled Timer cannot be scheduled again, so show builds a new one on every call.
     */
    protected Timer mTimer;
    protected RecyclerView rv_loading;
    protected View view_root;
    protected LinearLayoutManager mLoadingLinearLayoutManager;
    protected LoadingTimerTask mLoadingTimerTask;
    protected Context mContext;

    public LiveLoading(Context context, View view_root) {
        mContext = context;
        this.view_root = view_root;
        init();
    }

    protected void init() {
        // init runs from the constructor, so view_root must already contain rv_loading_context
        // before this object is built.
        rv_loading = view_root.findViewById(R.id.rv_loading_context);
        mLoadingLinearLayoutManager = new LinearLayoutManager(mContext);
        mLoadingLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ModSpotStyle11ShowHostLiveLoadingAdapter loadingAdapter = new ModSpotStyle11ShowHostLiveLoadingAdapter(mContext);
        rv_loading.setLayoutManager(mLoadingLinearLayoutManager);
        rv_loading.setAdapter(loadingAdapter);
    }

    public void show(){
        view_root.setVisibility(View.VISIBLE);
        // Cancels any earlier timer first, so that repeated show() calls do not stack two tickers
        // scrolling at double speed.
        release();
        mTimer = new Timer();
        if (mLoadingTimerTask!=null){
            mLoadingTimerTask.cancel();
        }
        mLoadingTimerTask = new LoadingTimerTask();
        // An initial delay and a period of 40 ms give about 25 ticks a second, or about 625 pixels
        // a second at 25 pixels per tick.
        mTimer.schedule(mLoadingTimerTask,40,40);
    }

    /**
     * The field still points to the cancelled Timer afterwards, which is harmless because show
     * always replaces it.
     */
    protected void release() {
        if (mTimer != null)
            mTimer.cancel();
    }

    public void dismiss() {
        view_root.setVisibility(View.GONE);
        release();
    }

    private class LoadingTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread, so the scroll is posted to the main thread.
            rv_loading.post(new Runnable() {
                @Override
                public void run() {
                    rv_loading.smoothScrollBy( 25,0);
                }
            });
        }
    }
}
