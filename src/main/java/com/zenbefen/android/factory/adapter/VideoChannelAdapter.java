/*
 * Lists video channels as text items and highlights the one whose id equals selectedId. setSign or
 * setIdState set that id, and appendData adds channels and refreshes the list. A tap on any
 * channel other than the selected one is passed to the OnItemClickListener with its position and
 * bean. The adapter never changes the selection on a tap, so the highlight moves only when
 * setIdState is called.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.LiveBaseBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoChannelAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private Context mContext;
    /**
     * Grows only through appendData and is emptied only through clearData.
     */
    protected List<LiveBaseBean> items = new ArrayList<>();
    private String module_sign;
    private String selectedId;
    private OnItemClickListener onItemClickListener;

    public VideoChannelAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears without notifying, so the list keeps showing the old rows until a later refresh, such
     * as the one appendData triggers.
     */
    public void clearData(){
        items.clear();
    }

    public void setSign(String selectedId,String module_sign){
        this.module_sign = module_sign;
        this.selectedId = selectedId;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void appendData(List<LiveBaseBean> data) {
        // A null batch is ignored and triggers no refresh.
        if (data == null){
            return;
        }

        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setIdState(String id){
        selectedId = id;
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_channel_list_item, null);
        RVBaseViewHolder holder = new RVBaseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position) {
        final LiveBaseBean bean = items.get(position);



        // The selected channel is drawn in #108EE9 and all others in white; both branches set a
        // color because a recycled row may still carry the highlight.
        if (TextUtils.equals(selectedId, bean.getId())){
            holder.setTexColor(R.id.video_channel_tv, Color.parseColor("#108EE9"));
        }else{
            holder.setTexColor(R.id.video_channel_tv, Color.parseColor("#ffffff"));
        }

        holder.setTextView(R.id.video_channel_tv,bean.getName());
        holder.setOnClickListener(R.id.video_channel_tv, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (onItemClickListener!=null){
                    // A tap on the already selected channel is ignored, and nothing happens while
                    // no listener is set.
                    if (!TextUtils.equals(selectedId,bean.getId())){
                        onItemClickListener.setOnItemClickListener(position,bean);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
