/*
 * Shows items as rounded image cards with an optional title under each and an optional publish
 * date; both options are switched by flags fixed at construction. Card width depends on the total
 * number of held items and is recomputed on every bind, with the title width kept equal to the
 * image width. Taps on the image go to the OnItemClickListener with the bean.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 样式57
 */
public class MixListCss57Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private Context mContext;
    protected List<ItemBaseBean> items = new ArrayList<>();
    protected int imgWidth;
    protected int imgHeight;
    protected OnItemClickListener onItemClickListener;
    private boolean showTime;
    private boolean showTitle;


    public MixListCss57Adapter(Context context, boolean showTime, boolean showTitle) {
        this.mContext = context;
        this.showTime = showTime;
        this.showTitle = showTitle;
        // Initial size only; onBindViewHolder recomputes both fields from the current item count
        // before using them.
        this.imgWidth = (int) (Variable.WIDTH * 0.45);
        this.imgHeight = imgWidth * 115 / 195;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void clearData() {
        // Clears without notifying; the display changes on the next appendData.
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
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_57_list_item, null);
        RVBaseViewHolder holder = new RVBaseViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemBaseBean bean = items.get(position);
        RoundedImageView roundImg = (RoundedImageView) holder.retrieveView(R.id.item_iv);
        TextView titleTv = (TextView) holder.retrieveView(R.id.item_title);
        TextView timeTv = (TextView) holder.retrieveView(R.id.item_time);
        // More than two items give 40% of the screen width, otherwise 45%, both at a 195:115
        // ratio. With a width of 1080 that is 432 by 254, or 486 by 286. The fields are shared, so
        // every card bound after a change uses the size for the list's current count.
        if (items.size() > 2) {
            imgWidth = (int) (Variable.WIDTH * 0.4);
            imgHeight = imgWidth * 115 / 195;
        } else {
            imgWidth = (int) (Variable.WIDTH * 0.45);
            imgHeight = imgWidth * 115 / 195;
        }
        titleTv.getLayoutParams().width = imgWidth;
        roundImg.getLayoutParams().width = imgWidth;
        roundImg.getLayoutParams().height = imgHeight;
        Util.setText(titleTv, bean.getTitle());
        if (showTime) {
            Util.setVisibility(timeTv, View.VISIBLE);
            // Parses the publish time in full date-and-time form and reformats it to the date part
            // only.
            String time = DataConvertUtil.timestampToString(DataConvertUtil.stringToTimestamp(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
            Util.setText(timeTv, time);
        } else {
            Util.setVisibility(timeTv, View.GONE);
        }
        // The title text is still filled above, even when it is hidden here.
        if (showTitle) {
            Util.setVisibility(titleTv, View.VISIBLE);
        } else {
            Util.setVisibility(titleTv, View.GONE);
        }
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), roundImg, imgWidth, imgHeight);
        // Only the image takes the click; without a listener, nothing happens.
        roundImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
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
