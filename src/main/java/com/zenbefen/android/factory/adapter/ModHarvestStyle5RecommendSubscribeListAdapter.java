/*
 * Binds a list of recommended subscription accounts. Each row shows a 44dp avatar, a name, a brief
 * and a subscribe button whose text, text colour and outlined background follow the item's
 * subscription flag. The constructor reads the button copy, the icon corner factor and the theme
 * colour from configuration once, and every bind reuses them. A full bind fills the whole row and
 * attaches click handlers, while a bind that carries payloads only redraws the button through
 * showSubscribeView. Tapping the row opens the account's detail page, and tapping the button hands
 * the request to SubscribeActionUtil.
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
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class ModHarvestStyle5RecommendSubscribeListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Theme colour taken from the app-wide config map rather than from this module's data,
     * defaulting to #FD5056. It colours the unsubscribed button's text and border.
     */
    private int colorScheme;
    /**
     * Configured labels for the unsubscribed and subscribed button states. When a label is empty,
     * showSubscribeView falls back to a string resource instead.
     */
    private String subscriptionCopy;
    private String subscribedCopy;
    /**
     * Corner factor relative to the avatar size, so the default 0.5 draws a circle (see the bind).
     */
    private float harvestDetailIconCorner;
    /**
     * Module sign and class name, forwarded to the detail page and to the subscribe request.
     */
    private String sign, className;

    public ModHarvestStyle5RecommendSubscribeListAdapter(Context context, String sign, String className) {
        super(context);
        this.sign = sign;
        this.className = className;
        // Module-specific settings keyed by sign; both button labels are read from here.
        Map<String, String> data = ConfigureUtils.getModuleData(sign);
        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FD5056");
        subscriptionCopy = ConfigureUtils.getMultiValue(data, "attrs/subscriptionCopy", "");
        subscribedCopy = ConfigureUtils.getMultiValue(data, "attrs/subscribedCopy", "");
        // The corner factor is stored as text in the module data and parsed to a float, with "0.5"
        // as the default text.
        harvestDetailIconCorner = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/harvestDetailIconCorner", "0.5"));

    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.harvest5_recommend_subscribe_list_item_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, List<Object> payloads) {
        // Header and footer positions are skipped. For item rows the payload path subtracts the
        // getStart() offset to index items.
        int startPos = getStart();
        if (isHeader(position) || isFooter(position)) return;
        // With no payload the row gets a full rebind. Any payload only refreshes the subscribe
        // button and leaves the avatar, texts and listeners in place.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            showSubscribeView(holder, (SubscribeBean) items.get(position - startPos));
        }
    }
    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Here position is used directly as an index into items, unlike the payload overload,
        // which subtracts getStart().
        SubscribeBean subscribeBean = (SubscribeBean) items.get(position);
        RoundedImageView ivAvatar = (RoundedImageView) holder.retrieveView(R.id.harvest5_recommend_subscribe_list_civ);
        // The radius is the factor times the 44dp avatar side. The default 0.5 gives 0.5 * 44 =
        // 22dp, half the side, so the image is round; 0 gives square corners.
        ivAvatar.setCornerRadius(Util.dip2px(harvestDetailIconCorner * 44));
        // Loads the picture at 44x44dp and falls back to the default avatar image.
        holder.setImageView(R.id.harvest5_recommend_subscribe_list_civ, subscribeBean.getIndexpic(),
                SizeUtils.dp2px(44), SizeUtils.dp2px(44), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.harvest5_recommend_subscribe_list_name_tv,subscribeBean.getName());
        holder.setTextView(R.id.harvest5_recommend_subscribe_list_brief_tv,subscribeBean.getBrief());
        showSubscribeView(holder,subscribeBean);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 主体详情界面
                Bundle bundle = new Bundle();
                // The detail page is keyed by the item's site id plus its sort id.
                bundle.putString("id", subscribeBean.getSite_id());
                bundle.putString("sort_id", subscribeBean.getSort_id());
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle5UserCenter", null, bundle);
            }
        });
        View tvSubscribe = holder.retrieveView(R.id.harvest5_recommend_subscribe_list_subscribe_tv);
        tvSubscribe.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("className", className);
                bundle.putString("id",subscribeBean.getSite_id());
                // Sends the current subscription flag as a boolean under the key isSubsbried,
                // together with sign, className and the site id.
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
                // All three callbacks are empty, so this adapter changes neither the item nor the
                // button after the request. The row only changes when it is rebound.
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void startSubscribe(boolean isSubscribe) {

                    }

                    @Override
                    public void subscribeSuccess(boolean is_subsbried, String msg) {

                    }

                    @Override
                    public void subscribeError(boolean isSubscribe, String msg) {

                    }
                });
            }
        });
    }
    private void showSubscribeView(RVBaseViewHolder holder, SubscribeBean subscribeBean) {
        // Any non-empty value other than "0" counts as subscribed, e.g. "1". Null, empty or "0"
        // takes the else branch.
        if (!TextUtils.equals("0", subscribeBean.getIs_subscribe()) && !Util.isEmpty(subscribeBean.getIs_subscribe())) {
            // Subscribed look: grey #999999 text and a 1dp grey outline on white, with 11.5dp
            // corners.
            holder.setTextView(R.id.harvest5_recommend_subscribe_list_subscribe_tv, TextUtils.isEmpty(subscribedCopy) ? ResourceUtils.getString(R.string.harvest_subscribe ) : subscribedCopy);
            holder.setTexColor(R.id.harvest5_recommend_subscribe_list_subscribe_tv, ColorUtil.getColor("#999999"));
            View tvSubscribe = holder.retrieveView(R.id.harvest5_recommend_subscribe_list_subscribe_tv);
            tvSubscribe.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), Color.WHITE, SizeUtils.dp2px(1), ColorUtil.getColor("#999999")));
        } else {
            // The unsubscribed look uses colorScheme for both the text and the outline, on the
            // same white shape.
            holder.setTextView(R.id.harvest5_recommend_subscribe_list_subscribe_tv, TextUtils.isEmpty(subscriptionCopy) ? ResourceUtils.getString(R.string.harvest_unsubscribe) : subscriptionCopy);
            holder.setTexColor(R.id.harvest5_recommend_subscribe_list_subscribe_tv,colorScheme);
            View tvSubscribe = holder.retrieveView(R.id.harvest5_recommend_subscribe_list_subscribe_tv);
            tvSubscribe.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), Color.WHITE, SizeUtils.dp2px(1), colorScheme));
        }
    }
}
