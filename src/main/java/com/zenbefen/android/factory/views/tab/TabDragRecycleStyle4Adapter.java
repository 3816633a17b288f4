/*
 * Adapter for a grid of tag tabs, used in two modes. With isDrag true it lists the selected tabs:
 * the first columnLockNum are locked, drawn in the main colour without background or delete icon,
 * and cannot be moved. With isDrag false every item shows an add icon. Each bind routes the delete
 * icon, item click, long press and touch-down to the inherited listener, which decides what
 * happens. The view holder sizes each cell to a quarter of the screen width.
 */
package com.zenbefen.android.factory.views.tab;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.List;

public class TabDragRecycleStyle4Adapter extends DragBaseRecyclerAdapter {

    /**
     * True for the selected-tabs list, false for the list of tabs that can be added.
     */
    private boolean isDrag;

    public TabDragRecycleStyle4Adapter(List<TagBean> items) {
        // The default is drag mode.
        this(items, true);
    }

    public TabDragRecycleStyle4Adapter(List<TagBean> items, boolean isDrag) {
        super(items);
        // The inherited res field holds the layout that onCreateViewHolder inflates.
        res = R.layout.tab_drag_item4;
        this.isDrag = isDrag;
    }

    public TabDragRecycleStyle4Adapter(List<TagBean> items, int res, boolean isDrag) {
        super(items);
        this.res = res;
        this.isDrag = isDrag;
    }


    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inherited mContext is refreshed from the parent on each view holder creation.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(res, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void bindView(DragBaseViewHolder baseHolder, final int position) {
        final TabViewHolder holder = (TabViewHolder) baseHolder;
        final TagBean bean = items.get(position);
        // Only in drag mode are the first columnLockNum items styled as locked; in the add list
        // every item uses the unlocked styling.
        if (isDrag && position < columnLockNum) {
            holder.titleTv.setTextColor(Variable.MAIN_COLOR);
            holder.item_ll.setBackground(null);
            Util.setVisibility(holder.deleteImg, View.GONE);
        } else {
            holder.titleTv.setTextColor(0xFF999999);
            holder.item_ll.setBackground(ThemeUtil.getDrawable(R.drawable.tab4_sort_item_select_bg));
            // The delete icon follows the inherited showDelete flag, so it appears on unlocked
            // items only while delete mode is on.
            Util.setVisibility(holder.deleteImg, showDelete ? View.VISIBLE : View.GONE);
        }
        if (isDrag) {
            Util.setVisibility(holder.addImg, View.GONE);
        } else {
            Util.setVisibility(holder.addImg, View.VISIBLE);
        }
        // Longer names get smaller text: "AB" gets 15, "ABC" gets 12, and any name of four or more
        // characters gets 10.
        if (bean.getName().length() <= 2) {
            holder.titleTv.setTextSize(15);
        } else if (bean.getName().length() == 3) {
            holder.titleTv.setTextSize(12);
        } else {
            holder.titleTv.setTextSize(10);
        }
        holder.titleTv.setText(bean.getName());
        // Listeners are set again on every bind and capture this bind's position and bean.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (listener != null) {
                    listener.dragDelete(position, bean);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (listener != null) {
                    // In delete mode a tap anywhere on the item deletes it, the same as tapping
                    // the delete icon.
                    if (isShowDelete()) {
                        listener.dragDelete(position, bean);
                    } else {
                        listener.onClick(position);
                    }
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onTouch(holder);
                }
                // Returning false lets the click and long-click listeners still receive the touch.
                return false;
            }
        });
    }

    @Override
    public boolean moveLimit(int startPosition, int stopPosition) {
        // Returns true when either end of the move lies in the locked area; with columnLockNum 2,
        // a move from 4 to 1 gives true and a move from 4 to 2 gives false.
        return startPosition < columnLockNum || stopPosition < columnLockNum;
    }

    @Override
    public void finishDrag() {

    }

    /**
     * Holds the views of one tab cell and fixes its size at creation.
     */
    class TabViewHolder extends DragBaseViewHolder {

        public TextView titleTv;
        public ImageView deleteImg, addImg;
        public View itemView;
        public LinearLayout item_ll;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // The width is a quarter of Variable.WIDTH minus Util.toDip(20); if WIDTH were 1080
            // and toDip(20) gave 60, the cell would be 270 - 60 = 210 wide. getLayoutParams is
            // non-null here because the view was inflated against its parent.
            lp.width = Variable.WIDTH / 4 - Util.toDip(20);
            lp.height = Util.toDip(56);
            itemView.setLayoutParams(lp);
            titleTv = itemView.findViewById(R.id.item_text);
            deleteImg = itemView.findViewById(R.id.item_del);
            item_ll = itemView.findViewById(R.id.item_ll);
            addImg = itemView.findViewById(R.id.item_add);
        }
    }
}
