/*
 * Plain-text tab adapter with the same lock and click rules as the style-4 adapter, but without
 * delete, add or long-press handling and without resizing its cells. In drag mode the first
 * columnLockNum tabs get the main colour and the rest grey. Taps and touch-downs go to the
 * inherited listener, and moveLimit applies the same lock rule to drag moves.
 */
package com.zenbefen.android.factory.views.tab;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.List;

public class TabDragRecycleStyle5Adapter extends DragBaseRecyclerAdapter {

    /**
     * Enables the locked-item colouring; it does not change any click handling.
     */
    private boolean isDrag;

    public TabDragRecycleStyle5Adapter(List<TagBean> items) {
        // The default is drag mode.
        this(items, true);
    }

    public TabDragRecycleStyle5Adapter(List<TagBean> items, boolean isDrag) {
        super(items);
        // The inherited res field holds the layout that onCreateViewHolder inflates.
        res = R.layout.tab_drag_item5;
        this.isDrag = isDrag;
    }

    public TabDragRecycleStyle5Adapter(List<TagBean> items, int res, boolean isDrag) {
        super(items);
        this.res = res;
        this.isDrag = isDrag;
    }


    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inherited mContext is refreshed from the parent each time a holder is created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(res, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void bindView(DragBaseViewHolder baseHolder, final int position) {
        final TabViewHolder holder = (TabViewHolder) baseHolder;
        final TagBean bean = items.get(position);
        // Locked items are marked only by text colour; every other item is grey.
        if (isDrag && position < columnLockNum) {
            holder.titleTv.setTextColor(Variable.MAIN_COLOR);
        } else {
            holder.titleTv.setTextColor(0xFF999999);
        }
        holder.titleTv.setText(bean.getName());
        // In delete mode a tap deletes the tab; otherwise it reports a click at the position
        // captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (listener != null) {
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
                // Returning false keeps the click listener working after the touch-down is
                // reported.
                return false;
            }
        });
    }

    @Override
    public boolean moveLimit(int startPosition, int stopPosition) {
        // Returns true when the start or the target is among the first columnLockNum positions;
        // with columnLockNum 1, any move to or from position 0 gives true.
        return startPosition < columnLockNum || stopPosition < columnLockNum;
    }

    @Override
    public void finishDrag() {

    }

    /**
     * The holder only looks up the title view and leaves the inflated layout size as it is.
     */
    class TabViewHolder extends DragBaseViewHolder {

        public TextView titleTv;
        public View itemView;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleTv = itemView.findViewById(R.id.item_text);
        }
    }
}
