/*
 * Shows a row of program cards, each with a title and a cover image, built from a list of
 * NewsDetailBean items that starts empty. Callers fill it with appendData and empty it with
 * clearData, and both refresh the whole list. Every card uses one image size, worked out once from
 * Variable.WIDTH. Tapping a card posts an "updateProgram" event carrying that item's id under the
 * sign tag given at construction.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

public class VideoDetailStyle11TVProgramAdapter extends RecyclerView.Adapter<VideoDetailStyle11TVProgramAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Tag passed to EventUtil with each click, so only listeners for this sign receive the program
     * change.
     */
    private String sign;
    private ArrayList<NewsDetailBean> subscribeList;
    private final int imgWidth;
    private final int imgHeight;

    public VideoDetailStyle11TVProgramAdapter(Context context,String sign) {
        this.mContext = context;
        this.sign = sign;
        subscribeList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // The width is 33.1% of Variable.WIDTH and the height is 58.1% of that width, both
        // truncated to ints. For example, a WIDTH of 1080 gives 357 by 207 (357.48 and 207.42
        // before the cast).
        imgWidth = (int) (Variable.WIDTH * 0.331);
        imgHeight = (int) (imgWidth * 0.581);
    }

    public void clearData() {
        subscribeList.clear();
        notifyDataSetChanged();
    }


    /**
     * A null or empty list is ignored, so no needless refresh happens. New items go after the
     * existing ones.
     */
    public void appendData(ArrayList<NewsDetailBean> list) {
        if (list != null && list.size() != 0) {
            subscribeList.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With no parent given, the inflater does not apply the layout attributes of the item's
        // root element.
        View view = mInflater.inflate(R.layout.video_detail11_program_item_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // For a null entry the whole bind is skipped.
        final NewsDetailBean itemBean = subscribeList.get(i);
        if (itemBean == null) {
            return;
        }
        // Only the first card gets a 16dp left inset. The other rows reset it to zero because a
        // recycled holder may still carry the first row's padding.
        if (i == 0){
            viewHolder.spot11_tv_detail_program_item_view.setPadding(Util.dip2px(16), 0, 0, 0);
        }else{
            viewHolder.spot11_tv_detail_program_item_view.setPadding(0, 0, 0, 0);
        }
        // This cast requires the image's parent in the item layout to be a RelativeLayout. The
        // fixed size is applied on every bind, so all cards match.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.spot11_tv_detail_program_item_img.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        viewHolder.spot11_tv_detail_program_item_img.setLayoutParams(layoutParams);

        viewHolder.spot11_tv_detail_program_item_title.setText(itemBean.getTitle());
        // The loader gets the same size as the view it fills.
        ImageLoaderUtil.loadingImg(mContext, itemBean.getIndexpic(), viewHolder.spot11_tv_detail_program_item_img, imgWidth, imgHeight);

        viewHolder.spot11_tv_detail_program_item_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The id comes from the item captured when this row was bound.
                EventUtil.getInstance().post(sign, "updateProgram", itemBean.getId());
            }
        });

    }

    public int getItemCount() {
        return subscribeList == null ? 0 : subscribeList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout spot11_tv_detail_program_item_view;
        public ImageView spot11_tv_detail_program_item_img;
        public TextView spot11_tv_detail_program_item_title;

        public ViewHolder(View view) {
            super(view);
            spot11_tv_detail_program_item_view = (RelativeLayout) view.findViewById(R.id.spot11_tv_detail_program_item_view);
            spot11_tv_detail_program_item_img = (ImageView) view.findViewById(R.id.spot11_tv_detail_program_item_img);
            spot11_tv_detail_program_item_title = (TextView) view.findViewById(R.id.spot11_tv_detail_program_item_title);
        }
    }
}
