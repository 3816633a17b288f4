/*
 * Shows Mix12Bean items as cards whose image size is fixed once, in the constructor, from the
 * screen width and a configured aspect ratio. onCreateViewHolder inflates each card at that width
 * and at a height tied to the screen height. onBindViewHolder loads the image, forces the image
 * view to the computed size, fills the title and brief, and attaches a click handler. A click
 * builds a map of id, title and content_fromid and passes it, with the item's module id and
 * outlink, to Go2Util.goTo. Items arrive through setData, which does not refresh the adapter.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModMixListStyle12CardAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Computed once in the constructor and shared by every card; later changes to the screen size
     * are not picked up.
     */
    private int imgWidth, imgHeight;// 图片
    public ModMixListStyle12CardAdapter(Context context,Map<String,String>module_data){
        super(context);

        // The aspect ratio comes from the module's attrs/cardImageScale setting, with 0.519 used
        // when it is absent.
        String scale = ConfigureUtils.getMultiValue(module_data, "attrs/cardImageScale", "0.519");
        // The card width is 289/375 of the screen width. On a 375-wide screen this gives 289, and
        // with the default scale the height is (int)(289*0.519) = 149.
        imgWidth = Variable.WIDTH * 289 / 375;
        imgHeight = (int) (imgWidth * ConvertUtils.toFloat(scale));
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must refresh
     * the adapter after this.
     */
    public void setData(ArrayList items){
        this.items = items;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix12_card_item,parent,false);
        // The card height is 62.5% of the screen height and does not depend on imgHeight; a screen
        // height of 640 gives 400.
        int temp=(int)(Variable.HEIGHT*0.625);
        view.setLayoutParams(new LinearLayout.LayoutParams(imgWidth,temp));
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        final Mix12Bean bean=(Mix12Bean)items.get(position);
        holder.setImageView(R.id.index_pic,bean.getImgUrl(),imgWidth,imgHeight, ImageLoaderUtil.loading_50);
        // The size is applied again on each bind so a recycled view keeps the computed dimensions;
        // this is skipped when the image view has no layout params.
        if(holder.retrieveView(R.id.index_pic).getLayoutParams()!=null) {
            holder.retrieveView(R.id.index_pic).getLayoutParams().width = imgWidth;
            holder.retrieveView(R.id.index_pic).getLayoutParams().height = imgHeight;
        }
        holder.setTextView(R.id.title_tv,bean.getTitle());//标题
        holder.setTextView(R.id.brief_tv,bean.getBrief());//简介
        setListener(holder,bean);
    }

    private void setListener(RVBaseViewHolder holder, final Mix12Bean bean) {
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A fresh map on each click carries the current item's identifiers into the route
                // built by Go2Util.join.
                Map<String,String> map=new HashMap<>();
                map.put("id", bean.getId());
                map.put("title",bean.getTitle());
                map.put("content_fromid",bean.getContent_fromid());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), null, null);
            }
        });
    }
}
