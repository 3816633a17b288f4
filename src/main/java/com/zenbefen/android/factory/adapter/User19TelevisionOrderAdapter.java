/*
 * Shows calendar events as swipeable order rows with the date, start time, title and a status
 * label. The label comes from comparing the current time with the event's start and end.
 * onCreateViewHolder inflates a row and onBindViewHolder fills it. Each row's delete button closes
 * its swipe menu and passes the event to the listener registered through setOnDeleteListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.Usercenter19SwipeMenuLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class User19TelevisionOrderAdapter extends BaseSimpleSmartRecyclerAdapter<CalendarEvent, RVBaseViewHolder> {

    private Context mContext;
    /**
     * Stays null until setOnDeleteListener is called; a null listener makes the delete button only
     * close the swipe menu.
     */
    private OnDeleteClickListener deleteListener;

    public User19TelevisionOrderAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user19_order_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // A null item leaves the recycled row showing whatever it was last bound with.
        final CalendarEvent bean = items.get(position);
        if (bean == null) {
            return;
        }
        final Usercenter19SwipeMenuLayout swipe_item = (Usercenter19SwipeMenuLayout) holder.retrieveView(R.id.usercenter17_record_swipe_item);
        TextView status = (TextView) holder.retrieveView(R.id.wx_usercenter_order_status);
        String date = DataConvertUtil.timestampToString(bean.getStart(), "MM/dd");
        String startTime = DataConvertUtil.timestampToString(bean.getStart(), "HH:mm");

        // The start value is turned into text before the emptiness test, so whether the status is
        // hidden depends on how Util.isEmpty treats that text.
        if (Util.isEmpty(bean.getStart() + "")) {
            Util.setVisibility(status, View.GONE);
        } else {
            holder.setTextView(R.id.wx_usercenter_order_date, date);
            holder.setTextView(R.id.wx_usercenter_order_time, startTime);
            Util.setVisibility(status, View.VISIBLE);
            try {
                // Formatting both times with a minute pattern and parsing them back drops seconds
                // and milliseconds, so the comparison below works at minute precision, e.g. a
                // start of 10:30:45 becomes 10:30:00.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long startStamp = format.parse(DataConvertUtil.timestampToString(bean.getStart(), "yyyy-MM-dd HH:mm")).getTime();
                long endStamp = format.parse(DataConvertUtil.timestampToString(bean.getEnd(), "yyyy-MM-dd HH:mm")).getTime();
                long currentTime = System.currentTimeMillis();

                // The bounds are inclusive for the live state: a current time exactly equal to
                // startStamp or endStamp falls through to the final branch and shows as in
                // progress.
                if (currentTime < startStamp) {//未开始，预约中
                    Util.setText(status, ResourceUtils.getString(R.string.wx_usercenter_television_order_notice));
                    status.setTextColor(Color.GRAY);
                } else if (currentTime > endStamp) {//已结束，回顾
                    Util.setText(status, ResourceUtils.getString(R.string.wx_usercenter_television_order_record));
                    status.setTextColor(Color.GRAY);
                } else {//进行中
                    Util.setText(status, ResourceUtils.getString(R.string.wx_usercenter_television_order_living));
                    status.setTextColor(0xff0390ff);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Util.setVisibility(status, View.GONE);
            }
        }

        holder.setTextView(R.id.wx_usercenter_order_title, bean.getTitle());

        // The listener captures this row's bean and swipe layout, and binding again replaces it,
        // so a recycled row deletes only its current event.
        holder.setOnClickListener(R.id.wx_usercenter_order_delete, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The menu is closed before the callback so the row isn't left swiped open if the
                // listener removes or refreshes items.
                swipe_item.quickClose();
                if (deleteListener != null) {
                    deleteListener.onDelete(bean);
                }
            }
        });
        if (bean.getStatus() == 1) {
        }
    }

    public void setOnDeleteListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    /**
     * The event is handed over as Object, so receivers must cast it back to CalendarEvent.
     */
    public interface OnDeleteClickListener {

        void onDelete(Object object);
    }
}
