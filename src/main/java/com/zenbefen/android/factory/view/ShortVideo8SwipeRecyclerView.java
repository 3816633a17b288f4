/*
 * Wraps a vertical RecyclerView in a pull-to-refresh layout and forwards pull gestures to a
 * ShortVideo8SwipeRefreshListener. The owner sets that listener, fills the list through
 * getRecyclerView and calls showData when loading ends to stop the spinner.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbefen.android.factory.listener.ShortVideo8SwipeRefreshListener;

public class ShortVideo8SwipeRecyclerView extends SwipeRefreshLayout {
    RecyclerView recyclerView;
    ShortVideo8SwipeRefreshListener listener;
    public ShortVideo8SwipeRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public ShortVideo8SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        recyclerView = new RecyclerView(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The prefetch count of three takes effect when this list is nested inside another
        // RecyclerView.
        linearLayoutManager.setInitialPrefetchItemCount(3);
        addView(recyclerView);

        // The spinner travels from the top edge down to 24 dp, converted to pixels for the current
        // screen density.
        setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        setProgressBackgroundColorSchemeResource(android.R.color.white);
        setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull does nothing until a listener is set; after that it reports this view's
                // own list with true.
                if (listener != null){
                    listener.onRefresh(recyclerView, true);
                }
            }
        });
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * Overload that takes the module's own listener type; it only stores the listener used by the
     * built-in refresh callback above.
     */
    public void setOnRefreshListener(ShortVideo8SwipeRefreshListener listener){
        this.listener = listener;
    }

    /**
     * Stops the refresh spinner; the owner calls it once data has been loaded.
     */
    public void showData(){
        setRefreshing(false);
    }
    public void attachRecyclerView(RecyclerView recyclerView){
        addView(recyclerView);
    }
}
