/*
 * Lays out up to three RecyclerView items as a centered stack of cards, each turned a little
 * further than the one above it, with item 0 on top.
 */
package com.zenbefen.android.factory.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 层叠卡片式的LayoutManager
 */
public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {

    /**
     * setMaxCount caps this at 3 and keeps smaller values as given.
     */
    private int MAX_SHOW_COUNT = 3;//指定显示的最大的卡片数
    private int position2Height;
    public void setMaxCount(int max_count) {
        this.MAX_SHOW_COUNT = max_count >= 3 ?  3 : max_count;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);//先把所有的View先从RecyclerView中移除，放入到scrap缓存中，以方便后续的重用。
        if (getItemCount() < 1) {
            return;
        }
        // 从队尾开始，将View添加到Recycler中，并实现层叠效果
        for (int position = Math.min(MAX_SHOW_COUNT, getItemCount()) - 1; position >= 0; position--) {
            // Adding from the last shown item down to 0 makes item 0 the last child drawn, so it
            // sits on top.
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // The height of the card at index MAX_SHOW_COUNT - 1 is measured once and cached.
            // Every card is centered vertically against that height, so all cards share one top
            // offset.
            if(position==MAX_SHOW_COUNT - 1 && position2Height ==0){
                position2Height = getDecoratedMeasuredHeight(view);
            }
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - position2Height;
            layoutDecoratedWithMargins(view, (widthSpace) / 2, heightSpace / 2,
                    (widthSpace) / 2 + getDecoratedMeasuredWidth(view), heightSpace / 2 + getDecoratedMeasuredHeight(view));
            // Item 0 stays upright, item 1 is turned -3 degrees and item 2 is turned -6 degrees.
            view.setRotation(position * -3);
        }
    }

}
