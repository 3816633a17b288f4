/*
 * An ItemTouchHelper callback for a stack of cards in a RecyclerView. Swiping the top card moves
 * its item from the front of the data list to the end, rebinds the adapter and tells an optional
 * listener. While a card is being dragged, onChildDraw tilts the cards beneath it by how far the
 * top card has moved. Dragging to reorder is off, and setData must receive the adapter's own list
 * before the first swipe.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.zenbefen.android.factory.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 层叠卡片滑动效果，滑走的卡片移到末尾
 */
public class RenRenCallback extends ItemTouchHelper.SimpleCallback{

    //数据源
    protected List mDatas;

    //适配器
    protected Adapter mAdapter;

    protected RecyclerView mRv;

    public OnItemClickListener itemClickListener;

    /**
     * 设置item点击监听
     * @param itemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * @param recyclerView recyclerView对象
     * @param adapter      数据源适配器
     */
    public RenRenCallback(RecyclerView recyclerView, Adapter adapter) {
        // No drag directions, and swiping in all four directions.
        this(0, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, recyclerView, adapter);
    }

    /**
     * @param dragDirs  可拖动方向 0表示不可拖动 ,ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT即1，2，4，8的组合表示可向各个方向拖动
     * @param swipeDirs 可侧滑方向 ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT即1，2，4，8的组合
     */
    public RenRenCallback(int dragDirs, int swipeDirs, RecyclerView recyclerView, Adapter adapter) {
        super(dragDirs, swipeDirs);
        mRv = recyclerView;
        mAdapter = adapter;
    }


    public void setData(List datas) {
        mDatas = datas;
    }

    /**
     * Half the RecyclerView width; for example, 1080 px gives 540. This is used only to scale the
     * tilt in onChildDraw.
     */
    public float getThreshold(ViewHolder viewHolder) {
        //返回需要滑动的距离, 宽度的一半就会触发滑动
        return mRv.getWidth() * 0.5f;
    }

    /**
     * mDatas must be non-null and non-empty, or remove(0) throws. The whole adapter is refreshed,
     * and the direction value goes to the listener as it is given.
     */
    public void next(int derection) {
        //第一个图片数据取出来放到底部
        Object data = mDatas.remove(0);
        mDatas.add(mDatas.size(), data);
        mAdapter.notifyDataSetChanged();
        if (itemClickListener != null) {
            itemClickListener.setOnItemClickListener(derection);
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull ViewHolder viewHolder, int i) {
        // Passes 0 whatever direction the card was swiped in.
        next(0);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder, float dx, float dy, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dx, dy, actionState, isCurrentlyActive);
        //根据滑动距离处理下层卡片的旋转
        double swipValue = Math.sqrt(dx * dx + dy * dy);
        //滑动与总长度的比例
        double fraction = swipValue / getThreshold(viewHolder);
        //边界修正 最大为1
        if (fraction > 1) {
            fraction = 1;
        }

        int childCount = recyclerView.getChildCount();
        // Every child except the last one is rotated. Position 0 goes from -6° at rest to -3° at
        // full swipe, and position 1 goes from -3° to 0°.
        for (int position = 0; position < childCount; position++) {
            View chidview = recyclerView.getChildAt(position);
            if (position < childCount - 1) {
                //越靠下的卡片初始旋转越大，随滑动比例逐渐回正
                double adapterindex = 2 - position;
                double rotate = (1 - fraction / adapterindex) * -3 * adapterindex;
                chidview.setRotation((float) rotate);
            }
        }
    }
}
