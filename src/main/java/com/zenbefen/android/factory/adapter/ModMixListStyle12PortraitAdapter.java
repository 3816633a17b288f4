/*
 * Shows Mix12Bean items as portrait cards sized from the screen width, each with an image and a
 * title. A click first stores the bean as JSON through ExtendDBUtil under its id, stamped with the
 * current user id, and then navigates. For items whose module id is "vod", it also stores the
 * watch time and routes through the sign given at construction. Every other item is routed by its
 * module id and outlink, with the whole bean attached.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixListStyle12PortraitAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private Context mContext;
    private List<Mix12Bean> items = new ArrayList<>();


    private int imgWidth;
    private int imgHeight;
    /**
     * The route target for "vod" items, passed in by the owner of the adapter.
     */
    private String relation_vod_module_sign;

    public ModMixListStyle12PortraitAdapter(Context context,String relation_vod_module_sign) {

        this.mContext = context;
        this.relation_vod_module_sign = relation_vod_module_sign;
        // 66% of the screen width, with the height at 1.36 times that. For WIDTH 1080, width = 712
        // (from 712.8) and height = 968 (from 968.32).
        imgWidth = (int) (Variable.WIDTH * 0.66);
        imgHeight = (int) (imgWidth * 1.36);

    }


    /**
     * A null list is ignored and the previous items stay. Otherwise the list is kept by reference,
     * not copied.
     */
    public void setData(List<Mix12Bean> liveItems) {
        if (liveItems == null) return;
        this.items = liveItems;
        notifyDataSetChanged();
    }


    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.mix12_portrait_item, parent, false);

        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {

        final Mix12Bean bean = items.get(position);


        // Sizes are set on every bind, so each holder gets the computed size whatever it held
        // before.
        holder.itemView.getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.portrait_index).getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.portrait_index).getLayoutParams().height = imgHeight;
        // The image is requested at the card's computed size, with loading_50 passed as the
        // loading image.
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), (ImageView) holder.retrieveView(R.id.portrait_index), ImageLoaderUtil.loading_50, imgWidth, imgHeight);
        holder.setTextView(R.id.portrait_title, bean.getTitle());


        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Case-sensitive: only the exact module id "vod" takes this branch.
                if (TextUtils.equals("vod", bean.getModule_id())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("title", bean.getTitle());
                    bundle.putString("content_fromid", bean.getContent_fromid());
                    bundle.putString("from", bean.getFrom());
                    bundle.putString("channelTag", bean.getChannelTag());
                    bundle.putString("third_id",bean.getThird_id());
                    bundle.putString("third_sec_id",bean.getThird_sec_id());
                    // The bean is changed in place before it is saved, so the item in the list
                    // carries the same user id and watch time.
                    bean.setUser_id(Variable.SETTING_USER_ID);
                    bean.setWatch_time(System.currentTimeMillis()+"");
                    ExtendDBUtil.update(JsonUtil.getJsonString(bean), bean.getId());
                    // The target comes only from relation_vod_module_sign, with the item's fields
                    // in the bundle.
                    Go2Util.goTo(mContext, "", relation_vod_module_sign, "", bundle);
                } else {
                    // No watch time is stamped on this path, only the user id.
                    Map<String, String> maps = new HashMap<>();
                    maps.put("id", bean.getId());
                    maps.put("title", bean.getTitle());
                    maps.put("content_fromid", bean.getContent_fromid());
                    bean.setUser_id(Variable.SETTING_USER_ID);
                    ExtendDBUtil.update(JsonUtil.getJsonString(bean),bean.getId());
                    Bundle bundle = new Bundle();
                    // The source keys are added only when from is non-empty, so an item without a
                    // source is routed with just id, title and content_fromid.
                    if (!TextUtils.isEmpty(bean.getFrom())) {
                        maps.put("from", bean.getFrom());
                        maps.put("channelTag", bean.getChannelTag());
                        maps.put("third_id",bean.getThird_id());
                        maps.put("third_sec_id",bean.getThird_sec_id());
                        maps.put("recId",bean.getRecId());
                        maps.put("infoId",bean.getInfoId());

                    }
                    bundle.putSerializable("itemBaseBean", bean);
                    // The route is joined from the module id and the params map, and the outlink
                    // is passed as well.
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", maps), bean.getOutlink(), "", bundle);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // Guards against a null list, although setData never stores one.
        return items != null ? items.size() : 0;
    }


}
