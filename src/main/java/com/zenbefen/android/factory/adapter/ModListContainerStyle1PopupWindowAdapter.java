/*
 * Lists ListOtherLanguageBean entries in a popup and reports the tapped row's index to an
 * OnItemClickListener. Rows of type "Mongolian" or "Tibetan" get a fixed native-script label, with
 * the bean's name shown underneath. Any other type shows only its name. The Mongolian label is
 * also drawn smaller and rotated 90 degrees. The list passed to the constructor is used as is, and
 * a null list yields zero rows.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ListOtherLanguageBean;
import com.zenbefen.android.factory.modlistcontainer1.R;
import com.zenbefen.android.factory.util.Util;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

public class ModListContainerStyle1PopupWindowAdapter extends RecyclerView.Adapter<ModListContainerStyle1PopupWindowAdapter.ViewHolder> {
    private Context context;
    /**
     * The empty ArrayList is replaced by the constructor argument, which may be null; getItemCount
     * guards against that.
     */
    private List<ListOtherLanguageBean> mData = new ArrayList<>();
    /**
     * No listener exists until setOnItemClickListener is called, and the click handler calls it
     * without a null check, so set it before any row can be tapped.
     */
    private OnItemClickListener listener;
    public ModListContainerStyle1PopupWindowAdapter(Context context,  List<ListOtherLanguageBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    public interface OnItemClickListener{
        void OnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_container1_pop_window_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ModListContainerStyle1PopupWindowAdapter.ViewHolder holder, final int position) {
        // Recycled rows may come from the hidden-subtitle branch below, so the subtitle is first
        // made visible again on every bind.
        holder.language_name_cn.setVisibility(View.VISIBLE);
        // TextUtils.equals treats a null type as unequal, so such a row falls through to the
        // plain-name branch.
        if (TextUtils.equals("Mongolian",mData.get(position).getType())) {
            holder.language_name.setText("\u182c\u1821\u182f\u1821     \n\u182e\u1823\u1829\u182d\u1823\u182f");
            // Mongolian: a fixed two-line label at 10 sp, rotated 90 degrees, with a -3 dp right
            // padding on the subtitle.
            holder.language_name.setTextSize(10);
            holder.language_name.setRotation(90);
            holder.language_name_cn.setPadding(0,0,Util.dip2px(-3),0);
            holder.language_name_cn.setText(mData.get(position).getName());
        } else if (TextUtils.equals("Tibetan",mData.get(position).getType())){
            holder.language_name.setText("\u0f56\u0f7c\u0f51\u0f0b\u0f66\u0f90\u0f51\u0f0d");
            holder.language_name.setTextSize(13);
            // Rotation is reset to 0 because a recycled view may still carry the 90 degree
            // rotation from a Mongolian row.
            holder.language_name.setRotation(0);
            holder.language_name_cn.setText(mData.get(position).getName());
        } else {
            holder.language_name.setText(mData.get(position).getName());
            holder.language_name.setTextSize(13);
            holder.language_name.setRotation(0);
            // This branch hides language_name_cn; it is made visible again before the type
            // check, so a recycled row shows it for the other types.
            holder.language_name_cn.setVisibility(View.GONE);
        }
            // position is the final bind-time index, so the callback reports the index this row
            // had when it was last bound.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is reported to AutoTrackerAgent before the listener runs.
                    AutoTrackerAgent.onViewClick(view);
                    listener.OnItemClick(position);
                }
            });
    }

    @Override
    public int getItemCount() {
        return mData != null ?  mData.size() : 0;
    }

    /**
     * The three views are looked up once per holder so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout item;
        TextView language_name;
        TextView language_name_cn;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.item_layout);
            language_name =  (TextView)itemView.findViewById(R.id.language_name);
            language_name_cn =  (TextView)itemView.findViewById(R.id.language_name_cn);
        }
    }
}
