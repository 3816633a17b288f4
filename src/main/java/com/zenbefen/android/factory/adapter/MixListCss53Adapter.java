/*
 * Shows items as tall image cards and turns the last position into a "more" tile. Each bind sizes
 * the card, then either fills the image and title or, for the final position, shows the more
 * layout and a fixed background. Taps on ordinary cards go to the OnItemClickListener, while a tap
 * on the more tile opens the last bean's outlink through Go2Util.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * z中间图片，两边标题
 */
public class MixListCss53Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private Context mContext;
    private List<ItemBaseBean> items = new ArrayList<>();
    private int imgWidth;
    private int imgHeight;
    private OnItemClickListener onItemClickListener;

    public MixListCss53Adapter(Context context) {
        this.mContext = context;
        this.imgWidth = (int) (Variable.WIDTH * 0.65);
        // Cards are 65% of the screen width and taller than wide at 244:331; a width of 1080 gives
        // 702 by 952.
        this.imgHeight = imgWidth * 331 / 244;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void clearData() {
        // Empties the list without notifying; the display updates on the next appendData.
        this.items.clear();
    }

    public void appendData(List<ItemBaseBean> items) {
        // A null batch is ignored, leaving items and display unchanged.
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_53_list_item, parent, false);
        RVBaseViewHolder holder = new RVBaseViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemBaseBean bean = items.get(position);
        // Sizes the content view itself, replacing its layout params on every bind.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(imgWidth, imgHeight);
        View contentView = holder.retrieveView(R.id.item_content_layout);
        contentView.setLayoutParams(layoutParams);
        // The last item's image and title are never shown; its bean only supplies the outlink used
        // on tap. Both branches set all four visibilities because holders are recycled between
        // positions.
        if (position == getItemCount() - 1) {
            holder.setVisibility(R.id.item_more_layout, true);
            holder.setVisibility(R.id.item_big_shape_iv, true);
            holder.setVisibility(R.id.item_title_tv, false);
            holder.setVisibility(R.id.item_shape_iv, false);
            holder.setImageResource(R.id.item_iv, R.drawable.mix_item_more_bg);
        } else {
            holder.setImageView(R.id.item_iv, bean.getImgUrl(), imgWidth, imgHeight, ImageLoaderUtil.loading_400);
            holder.setTextView(R.id.item_title_tv, bean.getTitle());
            holder.setVisibility(R.id.item_more_layout, false);
            holder.setVisibility(R.id.item_big_shape_iv, false);
            holder.setVisibility(R.id.item_title_tv, true);
            holder.setVisibility(R.id.item_shape_iv, true);
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Compared against the item count at tap time, so the test follows the list as it
                // stands when clicked.
                if (position == getItemCount() - 1) {
                    Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.setOnItemClickListener(bean);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }



}
