/*
 * Lists subscribable items in a recycler, each with an avatar, name, brief and subscribe button.
 * Tapping a row opens the user-center detail screen, and the button toggles subscription through
 * SubscribeActionUtil. showSubscribeView derives the button's label, text colour and outlined
 * background from the bean's is_subscribe string. After a successful call the bean is updated and
 * the same helper redraws the button. The unsubscribed style uses a colour scheme read once in the
 * constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

public class ModHarvestStyle5ChoiceAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    private String className;

    /**
     * Read from the global config under "attrs/colorScheme" with "#FD5056" as the default; it is
     * read only at construction, so a config change does not reach an existing adapter.
     */
    private int colorScheme;

    public ModHarvestStyle5ChoiceAdapter(Context proContext, String sign, String className) {
        super(proContext);
        this.sign = sign;
        this.className = className;

        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/colorScheme", "#FD5056");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isWaterFall) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.harvest5_choice_item_layout, parent, false);
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isWaterFall) {
        super.onBindViewHolder(holder, position, isWaterFall);

        // Every item must be a SubscribeBean; any other type makes this cast throw.
        final SubscribeBean subscribeBean = (SubscribeBean) items.get(position);

        // The avatar is loaded at 44dp square, with the default avatar image as the fallback.
        holder.setImageView(R.id.harvest5_choice_item_civ, subscribeBean.getIndexpic(), SizeUtils.dp2px(44), SizeUtils.dp2px(44), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.harvest5_choice_item_name_tv, subscribeBean.getName());
        holder.setTextView(R.id.harvest5_choice_item_brief_tv, subscribeBean.getBrief());

        // The button is styled on every bind, so a recycled row never keeps the previous bean's
        // subscribe state.
        showSubscribeView(holder, subscribeBean);

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", subscribeBean.getSite_id());
                bundle.putString("sort_id", subscribeBean.getSort_id());
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle5UserCenter", null, bundle);
            }
        });

        holder.retrieveView(R.id.harvest5_choice_item_subscribe_tv).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("sign",sign);
                bundle.putString("className",className);
                bundle.putString("id", subscribeBean.getSite_id());
                // The current state is sent as a boolean converted from the is_subscribe string,
                // under the key spelled exactly as here.
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
                // On success the bean state is updated and this row's label is refreshed.
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String message) {
                        // Stores "1" or "0", the values showSubscribeView distinguishes, and then
                        // redraws the button.
                        subscribeBean.setIs_subscribe(isSubscribe ? "1" : "0");
                        showSubscribeView(holder, subscribeBean);
                    }

                    // Errors and the start event are ignored, so the button keeps its previous
                    // look.
                    @Override
                    public void subscribeError(boolean isSubscribe, String message) {
                    }

                    @Override
                    public void startSubscribe(boolean isSubscribe) {
                    }
                });
            }
        });
    }

    //	未订阅和已订阅布局
    private void showSubscribeView(RVBaseViewHolder holder, SubscribeBean subscribeBean) {
        // Subscribed means is_subscribe is non-empty and not "0". For example, "1" gets the grey
        // #999999 text and 1dp grey outline, while "0" or empty gets colorScheme for both. Both
        // use a white background with a radius of 11.5dp.
        if (!TextUtils.equals("0", subscribeBean.getIs_subscribe()) && !Util.isEmpty(subscribeBean.getIs_subscribe())) {
            //已订阅
            holder.setTextView(R.id.harvest5_choice_item_subscribe_tv, ResourceUtils.getString(R.string.harvest_subscribe));
            holder.setTexColor(R.id.harvest5_choice_item_subscribe_tv, ColorUtil.getColor("#999999"));
            holder.retrieveView(R.id.harvest5_choice_item_subscribe_tv).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), Color.WHITE, SizeUtils.dp2px(1), ColorUtil.getColor("#999999")));
        } else {
            //未订阅
            holder.setTextView(R.id.harvest5_choice_item_subscribe_tv, ResourceUtils.getString(R.string.harvest_unsubscribe));
            holder.setTexColor(R.id.harvest5_choice_item_subscribe_tv, colorScheme);
            holder.retrieveView(R.id.harvest5_choice_item_subscribe_tv).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), Color.WHITE, SizeUtils.dp2px(1), colorScheme));
        }
    }

}
