/*
 * Renders a list of sort titles as selectable tabs: the row at selectPos draws its title and
 * underline in the main colour, and the other rows use fixed grey colours. Clicking an unselected
 * row makes it the selection, redraws all rows and then reports its bean and position to the
 * optional listener. Clicking the selected row does nothing beyond tracking. Callers use setData
 * to swap the list and setCheckedPosition to move the selection.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ModHarvestSortBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

public class ModHarvestStyle5SortAdapter extends RecyclerView.Adapter<ModHarvestStyle5SortAdapter.Holder> {

    /**
     * Caches the title and underline views, looked up once per inflated row.
     */
    class Holder extends RecyclerView.ViewHolder {


        private TextView itemSortName;
        private View itemSortLine;

        private void assignViews(View contentView) {
            itemSortName = (TextView) contentView.findViewById(R.id.item_sort_name);
            itemSortLine = contentView.findViewById(R.id.item_sort_line);
        }

        public Holder(View contentView) {
            super(contentView);
            assignViews(contentView);
        }
    }

    private Context mContext;
    private ArrayList<ModHarvestSortBean> mList;
    private int main_color;
    private int default_line_color;
    private int default_text_color;
    /**
     * Starts at 0, so the first row is highlighted until the selection changes. A value outside
     * the list highlights no row.
     */
    private int selectPos;//选中的位置
    private onItemClickListener listener;

    public ModHarvestStyle5SortAdapter(Context mContext, int main_color, ArrayList<ModHarvestSortBean> list) {
        this.mContext = mContext;
        this.mList = list;
        this.main_color = main_color;
        // Fixed ARGB colours for unselected rows: a light grey line and mid grey text.
        default_line_color = 0xffE7EAEF;
        default_text_color= 0xff666666;
    }

    /**
     * Redraws every row because the previously selected row must also be reset. No listener is
     * called from here.
     */
    public void setCheckedPosition(int pos) {
        selectPos = pos;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<ModHarvestSortBean> list) {
        // A null list is ignored and the old data stays.
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.harvest5_sort_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final ModHarvestSortBean detailsBean = mList.get(position);
        holder.itemSortName.setText(detailsBean.getTitle());
        if (selectPos == position) {
            holder.itemSortName.setTextColor(main_color);
            holder.itemSortLine.setBackgroundColor(main_color);
        } else {
            holder.itemSortName.setTextColor(default_text_color);
            holder.itemSortLine.setBackgroundColor(default_line_color);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the selection check, so clicks on the already
                // selected row are tracked too.
                AutoTrackerAgent.onViewClick(v);
                if(selectPos == position){//选中的不让点击
                    return;
                }
                //点击时切换
                setCheckedPosition(position);
                if (listener != null) {
                    listener.onItemClickListener(detailsBean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onItemClickListener(ModHarvestSortBean beans, int position);
    }
}
