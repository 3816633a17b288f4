/*
 * Shows up to six related videos, each with a fixed-size cover image, title and brief. Tapping one
 * posts an updateProgram event with the item's id on the sign channel instead of navigating. The
 * image size is computed once in the constructor from the screen width. It is applied to each
 * bound row's layout params and used again when loading the image.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;

public class VideoDetailStyle11TVLikeAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private int imgWidth = 0;
    private int imgHeight = 0;

    private String sign;

    public VideoDetailStyle11TVLikeAdapter(Context mContext, String sign) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;

        // The width is 44.8% of the screen and the height 58.3% of that width, both truncated; for
        // example a WIDTH of 1080 gives 483 by 281.
        imgWidth = (int) (Variable.WIDTH * 0.448);
        imgHeight = (int) (imgWidth * 0.583);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_detail11_like_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // Caps the count at six, so any items beyond the sixth are never bound; a null list counts
        // as zero.
        if (items == null) {
            return 0;
        } else {
            return items.size() < 6 ? items.size() : 6;
        }
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Items are cast to NewsDetailBean, and a null entry leaves the row unbound.
        final NewsDetailBean itemBean = (NewsDetailBean) items.get(position);
        if (itemBean == null) {
            return;
        }

        ImageView imgView = (ImageView) holder.retrieveView(R.id.spot11_tv_detail_like_item_img);
        TextView tvTitle = (TextView) holder.retrieveView(R.id.spot11_tv_detail_like_item_title);
        TextView tvBrief = (TextView) holder.retrieveView(R.id.spot11_tv_detail_like_item_brief);

        // The cast requires the image's parent in video_detail11_like_item_layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        imgView.setLayoutParams(layoutParams);

        Util.setText(tvTitle, itemBean.getTitle());
        Util.setText(tvBrief, itemBean.getBrief());

        ImageLoaderUtil.loadingImg(mContext, itemBean.getIndexpic(), imgView, imgWidth, imgHeight);

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The item id is the event payload; a listener registered under sign performs the
                // program switch.
                EventUtil.getInstance().post(sign, "updateProgram", itemBean.getId());
            }
        });
    }

}
