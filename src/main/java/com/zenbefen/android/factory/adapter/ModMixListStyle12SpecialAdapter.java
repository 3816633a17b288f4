/*
 * Shows Mix12Bean items as image-only cards, two per screen width, through the shared base
 * adapter. A click first stores the bean as JSON through ExtendDBUtil under its id, stamped with
 * the current user id, and then navigates. Items with module id "vod" also get a watch time and
 * are routed through the sign given at construction. Other items are routed by module id and
 * outlink, with the whole bean attached.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixListStyle12SpecialAdapter extends ModMixListStyle12BaseAdapter<RVBaseViewHolder> {
    private Context mContext;
    private List<Mix12Bean> items = new ArrayList<>();

    private int imgWidth;
    private int imgHeight;
    /**
     * The route target for "vod" items, passed in by the owner of the adapter.
     */
    private String relation_vod_module_sign;

    public ModMixListStyle12SpecialAdapter(Context context, String mRelation_vod_module_sign) {

        this.mContext = context;
        this.relation_vod_module_sign = mRelation_vod_module_sign;
        // Half of the screen width after 22dp is taken off, with the height at 0.74 times the
        // width. For WIDTH 1080, if toDip(22f) returns 66, width = 507 and height = 375 (from
        // 375.18).
        imgWidth = (Variable.WIDTH - Util.toDip(22f)) / 2;
        imgHeight = (int) (imgWidth * 0.74);
    }


    /**
     * A null list is ignored and the previous items stay. Otherwise the list is kept by reference.
     */
    public void setData(List<Mix12Bean> liveItems) {
        if (liveItems == null) return;
        this.items = liveItems;
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix12_special_item, parent, false);

        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final Mix12Bean bean = items.get(position);

        // The card and its image view are sized on every bind so each holder matches the computed
        // size. No title is bound.
        holder.itemView.getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.special_index).getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.special_index).getLayoutParams().height = imgHeight;
        // The image is requested at the card's size, with loading_50 passed as the loading image.
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), (ImageView) holder.retrieveView(R.id.special_index), ImageLoaderUtil.loading_50, imgWidth, imgHeight);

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
                    // The bean is stamped in place and then saved under its id before navigation,
                    // so the list item keeps the same values.
                    bean.setUser_id(Variable.SETTING_USER_ID);
                    bean.setWatch_time(System.currentTimeMillis()+"");
                    ExtendDBUtil.update(JsonUtil.getJsonString(bean), bean.getId());
                    // The target comes only from the configured sign, with the item's fields in
                    // the bundle.
                    Go2Util.goTo(mContext, "", relation_vod_module_sign, "", bundle);
                } else {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("id", bean.getId());
                    maps.put("title", bean.getTitle());
                    maps.put("content_fromid", bean.getContent_fromid());
                    // This path stamps only the user id, with no watch time.
                    bean.setUser_id(Variable.SETTING_USER_ID);
                    ExtendDBUtil.update(JsonUtil.getJsonString(bean), bean.getId());

                    Bundle bundle = new Bundle();
                    // The source keys are added only when from is non-empty.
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
                    // and the bundle holding the whole bean are passed with it.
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
