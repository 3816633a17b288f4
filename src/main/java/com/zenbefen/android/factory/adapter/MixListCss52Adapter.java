/*
 * Shows each item as one rounded image sized from the screen width, and passes a tap on that image
 * to the registered OnItemClickListener with the tapped bean. appendData adds a batch and
 * refreshes the display, while clearData empties the list without refreshing.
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
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 样式52
 */
public class MixListCss52Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private Context mContext;
    protected List<ItemBaseBean> items = new ArrayList<>();
    protected int imgWidth;
    protected int imgHeight;
    protected OnItemClickListener onItemClickListener;

    public MixListCss52Adapter(Context context) {
        this.mContext = context;
        // The image takes 52% of the screen width, with height in a 195:115 ratio; a width of 1080
        // gives 561 by 330 after integer truncation.
        this.imgWidth = (int) (Variable.WIDTH * 0.52);
        this.imgHeight = imgWidth * 115 / 195;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void clearData() {
        // Does not notify the adapter, so the display changes only when a later appendData calls
        // notifyDataSetChanged.
        this.items.clear();
    }

    public void appendData(List<ItemBaseBean> items) {
        // A null batch leaves both the list and the display untouched.
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_52_list_item, null);
        RVBaseViewHolder holder = new RVBaseViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemBaseBean bean = items.get(position);
        RoundedImageView roundImg = (RoundedImageView) holder.retrieveView(R.id.item_iv);
        // Size is reassigned on every bind, so a recycled view always matches the computed image
        // size.
        roundImg.getLayoutParams().width = imgWidth;
        roundImg.getLayoutParams().height = imgHeight;
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), roundImg, imgWidth, imgHeight);
        roundImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Only the image takes the click; with no listener set, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

}
