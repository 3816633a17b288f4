/*
 * Drives a RecyclerView of dates in which one index, chosen, is drawn highlighted. replaceDate
 * loads a new list and, when nothing is chosen yet, picks today's entry or else the last one, then
 * asks the CB to scroll there. Apart from replaceDate, only markChosen changes chosen. markPrev,
 * markCurrent, markNext and item taps just report a position and bean through CB.onClick without
 * changing chosen.
 */
package com.zenbefen.android.factory.helpmodule;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

public class HelpListRadioDateAdapter extends RecyclerView.Adapter<HelpListRadioDateAdapter.VH> {
    private List<HelpRadioBean> datas = new ArrayList<>();
    private CB mCB;
    /**
     * -1 means nothing is chosen; replaceDate does not reset it, so a pick from an earlier list
     * carries over.
     */
    private int chosen = -1;
    private int chosenColor = Color.parseColor("#999999");
    private int defaultColor = Color.parseColor("#D6D6D6");

    public void setCB(CB cb) {
        mCB = cb;
    }

    public void replaceDate(List<HelpRadioBean> d) {
        datas.clear();
        datas.addAll(d);
        //选择今天
        int dateNow = InternalDateUtil.getCurrentDate();
        int currentMonth = InternalDateUtil.getCurrentMonth();
        for (int i = 0; i < d.size(); i++) {
            HelpRadioBean bean = d.get(i);
            String month = bean.getMonth();
            String date = bean.getDate();
            // Matches by string form, so if today is day 5 it matches "5" but not "05"; the first
            // match wins, and only while chosen is still -1.
            if (String.valueOf(dateNow).equals(date) && String.valueOf(currentMonth).equals(month)) {
                if (chosen == -1) {
                    chosen = i;
                }
                break;
            }
        }
        //没有今天就选最后一个
        if (chosen == -1) {
            // With no match the last item is taken; for an empty list this gives -1 again, and the
            // range check below then skips scrollToPosition.
            chosen = d.size() - 1;
        }
        // Also skips the scroll when a carried-over chosen lies beyond the new list's end.
        if (mCB != null && chosen > -1 && chosen < d.size()) {
            mCB.scrollToPosition(chosen, d.get(chosen));
        }
        notifyDataSetChanged();
    }

    public void markChosen(int r) {
        chosen = r;
        notifyDataSetChanged();
    }

    /**
     * Clamped to the list (0 to its last index), so on the first date this re-sends the same date;
     * chosen itself changes only through markChosen.
     */
    public void markPrev() {
        if (datas.size() == 0) {
            return;
        }
        int next = chosen - 1;
        if (next > datas.size() - 1) {
            next = datas.size() - 1;
        }
        if (next < 0) {
            next = 0;
        }
        if (mCB != null) {
            mCB.onClick(next, datas.get(next));
        }
    }

    //true 执行了动作 false无动作
    public boolean markCurrent() {
        if (datas.size() == 0) {
            return false;
        }
        // False covers three cases: empty data, chosen outside the list (e.g. -1), or no listener.
        if (chosen > -1 && chosen < datas.size() && mCB != null ) {
            mCB.onClick(chosen, datas.get(chosen));
        } else {
            return false;
        }
        return true;
    }

    public void markNext() {
        if (datas.size() == 0) {
            return;
        }
        // From chosen -1 this yields 0; at the last index it stays there and re-sends that item.
        int next = chosen + 1;
        if (next > datas.size() - 1) {
            next = datas.size() - 1;
        }
        if (mCB != null) {
            mCB.onClick(next, datas.get(next));
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(View.inflate(parent.getContext(), R.layout.community_item_radio_date, null));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        HelpRadioBean bean = datas.get(position);
        holder.tvDate.setText(bean.getDate());
        // Only the chosen row gets chosenColor and a visible tri marker; the others get
        // defaultColor, and INVISIBLE keeps the marker's space so the rows line up.
        if (position == chosen) {
            holder.tvDate.setTextColor(chosenColor);
            holder.tri.setVisibility(View.VISIBLE);
        } else {
            holder.tvDate.setTextColor(defaultColor);
            holder.tri.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (mCB != null) {
                    // Reports the position captured at bind time; the highlight moves only if
                    // markChosen is called afterwards.
                    mCB.onClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class VH extends RecyclerView.ViewHolder {
        TextView tvDate;
        View tri;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tri = itemView.findViewById(R.id.tri);
        }
    }

    public interface CB {
        void onClick(int pos, HelpRadioBean bean);
        void scrollToPosition(int pos, HelpRadioBean bean);
    }
}
