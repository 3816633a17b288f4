/*
 * Feeds a strip of recommended SubscribeBean entries, each a round avatar, a name and a subscribe
 * button. setData replaces the whole list and redraws it, and a null list is ignored.
 * changeSubscribeState sets the button caption and drawable and also writes "1" or "0" back into
 * the bean, so the stored flag matches what is shown. A button tap passes a Bundle to
 * SubscribeActionUtil.goSubscribe and redraws the button with the state the callback reports on
 * both success and error.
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

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModHarvestStyle5SubscribeRecommendAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private Context mContext;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setData is called.
     */
    private List<SubscribeBean> items = new ArrayList<>();
    /**
     * Text colour for the button in both states, taken from the shared config_map with a default
     * of #FFF9C302.
     */
    private int colorScheme;
    /**
     * Item width in pixels, a fifth of Variable.WIDTH; for example 1080 gives 216.
     */
    private int width;
    private DoNextListener doNextListener;

    private String sign;
    private String subscriptionCopy;
    private String subscribedCopy;

    private String className;


    public ModHarvestStyle5SubscribeRecommendAdapter(Context mContext,String sign,String className) {
        this.mContext = mContext;
        this.sign=sign;
        this.className = className;
        width = Variable.WIDTH / 5;
        Map<String, String> data = ConfigureUtils.getModuleData(sign);
        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FFF9C302");
        subscriptionCopy = ConfigureUtils.getMultiValue(data, "attrs/subscriptionCopy", "");
        subscribedCopy = ConfigureUtils.getMultiValue(data, "attrs/subscribedCopy", "");
    }

    public void setData(List<SubscribeBean> recommendLists) {
        if (null == recommendLists) {
            return;
        }
        // Keeps the caller's list object itself, not a copy, so later changes to that list appear
        // after the next notify.
        items = recommendLists;
        notifyDataSetChanged();
    }

    public void setSubscribeCallBack(DoNextListener doNextListener) {
        this.doNextListener = doNextListener;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_recommend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        SubscribeBean bean = items.get(position);
        // The width is written into the existing layout params on each bind, overriding the width
        // from the item layout.
        holder.itemView.getLayoutParams().width = width;
        holder.setTextView(R.id.harvest5_subscribe_list_name_tv, bean.getName());
        // Loaded as a 44dp image with a 22dp corner radius, half its size, which gives the circle;
        // loading_400 is the placeholder.
        ImageLoaderUtil.loadingCircleImage(mContext, bean.getIndexpic(), (ImageView) holder.retrieveView(R.id.harvest5_subscribe_list_civ), SizeUtils.dp2px(44), SizeUtils.dp2px(44), SizeUtils.dp2px(22),
                ImageLoaderUtil.loading_400);
        holder.retrieveView(R.id.harvest5_subscribe_list_subscribe_tv).setVisibility(View.VISIBLE);
        // Only the exact string "1" counts as subscribed here; null, empty or any other value
        // shows the unsubscribed state.
        changeSubscribeState(TextUtils.equals("1", bean.getIs_subscribe()), holder, bean);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getSite_id());
                bundle.putString("sort_id", bean.getSort_id());
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle5UserCenter", null, bundle);
            }
        });
        holder.retrieveView(R.id.harvest5_subscribe_list_subscribe_tv).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("className", className);
                bundle.putString("id", bean.getSite_id());
                // ConvertUtils.toBoolean turns the stored flag into the current state, sent under
                // the key "isSubsbried".
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(bean.getIs_subscribe()));
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void subscribeError(boolean isSubscribe, String msg) {
                        // On error as on success, the button is redrawn with the state the
                        // callback reports, which also updates the bean's flag.
                        changeSubscribeState(isSubscribe, holder, bean);
                    }

                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String msg) {
                        changeSubscribeState(isSubscribe, holder, bean);
                    }

                    @Override
                    public void startSubscribe(boolean isSubscribe) {

                    }
                });
            }
        });
    }


    /**
     * 更改订阅的状态
     *
     * @param isSubscribe
     * @param holder
     * @param bean
     */
    private void changeSubscribeState(boolean isSubscribe, RVBaseViewHolder holder, SubscribeBean bean) {
        // The text colour is colorScheme in both states; only the caption and the drawable differ.
        // Writing is_subscribe back means a later bind or a second tap starts from the new state.
        if (isSubscribe) {
            holder.setTextView(R.id.harvest5_subscribe_list_subscribe_tv,
                    TextUtils.isEmpty(subscribedCopy) ?
                            ResourceUtils.getString(R.string.harvest_subscribe) :
                            subscribedCopy, colorScheme);
            holder.retrieveView(R.id.harvest5_subscribe_list_subscribe_tv).setBackgroundResource(R.drawable.harvest5_recommend_subscribe_bg);
            bean.setIs_subscribe("1");
        } else {
            holder.setTextView(R.id.harvest5_subscribe_list_subscribe_tv,
                    TextUtils.isEmpty(subscriptionCopy) ?
                            ResourceUtils.getString(R.string.harvest_unsubscribe) :
                            subscriptionCopy, colorScheme);
            holder.retrieveView(R.id.harvest5_subscribe_list_subscribe_tv).setBackgroundResource(R.drawable.harvest5_recommend_cancel_subscribe_bg);
            bean.setIs_subscribe("0");
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }
}
