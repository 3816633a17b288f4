/*
 * Supplies a RecyclerView with an unbounded run of identical loading placeholder rows, each
 * inflated from the loading item layout and never bound to data.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modspotstyle11.R;

public class ModSpotStyle11ShowHostLiveLoadingAdapter extends RecyclerView.Adapter {

    private Context mContext;

    public ModSpotStyle11ShowHostLiveLoadingAdapter(Context context){
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spot11_tencent_live_item_loading_item,null));
    }

    /**
     * The rows are static, so binding has nothing to set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE makes the list effectively endless, so scrolling never reaches its
        // end.
        return Integer.MAX_VALUE;
    }

    private class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView live_iv_loadding_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            live_iv_loadding_item = itemView.findViewById(R.id.live_iv_loadding_item);
        }
    }
}
