/*
 * Shows a list of SubscribeBean rows, each with a 44dp avatar, name, brief and a subscribe button,
 * on top of the smart-refresh base adapter. The string subscribeListStyle picks the look: "2" and
 * "3" inflate the recommend item layout, and any other value, including the empty string the
 * four-argument constructor passes, uses the plain list layout. Style "2" also uses drawable
 * resources for the button and reports view type 11. Button captions and colours are read from
 * config once in the constructor and applied by showSubscribeView, which also serves partial
 * rebinds that carry a payload. Tapping a row opens the user-center detail screen, and tapping the
 * button passes a Bundle to SubscribeActionUtil.goSubscribe.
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
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;
import java.util.Map;

public class ModHarvestStyle5SubscribeListAdapter extends BaseSimpleSmartRecyclerAdapter<SubscribeBean, RVBaseViewHolder> {
    private String sign;
    /**
     * When true, a successful subscribe action removes the tapped row from items; when false, rows
     * stay where they are.
     */
    private boolean isMy;
    /**
     * Compared only against "2" and "3" with TextUtils.equals, so null, empty or any other value
     * gives the default layout and button styling.
     */
    private String subscribeListStyle;
    private String className;
    /**
     * Button captions from the module's attrs; an empty value falls back to the
     * harvest_unsubscribe or harvest_subscribe string resource in showSubscribeView.
     */
    private String subscriptionCopy;
    private String subscribedCopy;
    /**
     * Read from the app-wide config_map rather than the module data; when true, both button states
     * get a 1dp stroke, in the main colour when not subscribed and #999999 when subscribed. Style
     * "2" ignores it.
     */
    private boolean subscribed_button_has_border;
    /**
     * Fill colour for the not-subscribed button outside style "2", defaulting to white; the
     * subscribed state always uses #F6F6F6.
     */
    private String subscribed_button_bg_color;


    /**
     * Passes an empty list style, so rows use the plain list layout and the default button
     * styling.
     */
    public ModHarvestStyle5SubscribeListAdapter(Context context, String sign, boolean isMy, String className) {
        this(context, sign, isMy, "", className);
        this.sign = sign;
        this.isMy = isMy;
        this.className = className;
    }

    public ModHarvestStyle5SubscribeListAdapter(Context context, String sign, boolean isMy, String subscribeListStyle, String className) {
        super(context);
        this.sign = sign;
        this.isMy = isMy;
        this.className = className;
        this.subscribeListStyle = subscribeListStyle;
        // Captions come from this module's own data, looked up by sign, while the border and fill
        // settings below come from the shared config_map.
        Map<String, String> data = ConfigureUtils.getModuleData(sign);
        subscriptionCopy = ConfigureUtils.getMultiValue(data, "attrs/subscriptionCopy", "");
        subscribedCopy = ConfigureUtils.getMultiValue(data, "attrs/subscribedCopy", "");
        subscribed_button_has_border = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribed_button_has_border", "1"));
        subscribed_button_bg_color = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribed_button_bg_color", "#ffffff");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = null;
        // The viewType argument is not consulted; the layout depends only on the list style, so
        // all rows of one adapter share one layout.
        if (TextUtils.equals("2", subscribeListStyle) || TextUtils.equals("3", subscribeListStyle)) {//推荐
            view = LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_recommend_item, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_list_item_layout, parent, false);
        }
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, List<Object> payloads) {
        // Removes the getStart() offset so the raw position indexes items; only the payload branch
        // uses it, and the full bind gets position unchanged.
        int adapterPosition = position - getStart();
        // Header and footer rows have no SubscribeBean behind them, so nothing is bound for them.
        if (isHeader(position) || isFooter(position)) {
            return;
        } else if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A non-empty payload restyles only the subscribe button from the item's current
            // is_subscribe value; avatar, texts and listeners keep what the last full bind set.
            showSubscribeView(holder, items.get(adapterPosition));
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Style "2" rows report type 11, which the full bind checks to add top padding; every
        // other style reports 0.
        if (TextUtils.equals("2", subscribeListStyle)) {
            return 11;
        }
        return 0;
    }


    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        SubscribeBean subscribeBean = items.get(position);
        // Avatar is loaded at 44dp by 44dp with default_avatar as the fallback image.
        holder.setImageView(R.id.harvest5_subscribe_list_civ, subscribeBean.getIndexpic(), SizeUtils.dp2px(44), SizeUtils.dp2px(44), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.harvest5_subscribe_list_name_tv, subscribeBean.getName());
        holder.setTextView(R.id.harvest5_subscribe_list_brief_tv, subscribeBean.getBrief());
        // Set visible on every bind, so a recycled view shows the button even if it had been
        // hidden.
        holder.retrieveView(R.id.harvest5_subscribe_list_subscribe_tv).setVisibility(View.VISIBLE);

        // True only for style "2", giving 15dp top padding. Style "3" below instead sets 15dp top
        // and bottom padding and a white background.
        if (getAdapterItemViewType(position) == 11) {
            holder.itemView.setPadding(0, Util.dip2px(15), 0, 0);
        }
        if (TextUtils.equals("3", subscribeListStyle)) {
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.itemView.setPadding(0, Util.dip2px(15), 0, Util.dip2px(15));
        }


        // Caption, text colour and background follow the bean's is_subscribe value.
        showSubscribeView(holder, subscribeBean);
       // A row tap opens the ModHarvestStyle5UserCenter detail screen, passing the entry's site id
       // as "id" together with its sort id.
       holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", subscribeBean.getSite_id());
                bundle.putString("sort_id", subscribeBean.getSort_id());
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle5UserCenter", null, bundle);
            }
        });

        holder.retrieveView(R.id.harvest5_subscribe_list_subscribe_tv).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("className", className);
                bundle.putString("id", subscribeBean.getSite_id());
                // The row's current state goes in as a boolean under the key "isSubsbried",
                // alongside sign, className and the site id.
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
                // startSubscribe and subscribeError are left empty, so the button keeps its look
                // when a request begins or fails.
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void startSubscribe(boolean isSubscribe) {

                    }

                    @Override
                    public void subscribeError(boolean isSubscribe, String msg) {

                    }

                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String msg) {
                        // In the "my" list a success means the entry was unsubscribed, so the row
                        // is removed; elsewhere the row is not updated here. The entry's current
                        // index is looked up, and the whole range is re-notified to keep later
                        // rows' positions current.
                        if (isMy) {
                            int index = items.indexOf(subscribeBean);
                            if (index >= 0) {
                                items.remove(index);
                                notifyItemRemoved(index);
                                notifyItemRangeChanged(0, getAdapterItemCount());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置订阅按钮的样式
     *
     * @param holder
     * @param item
     */
    private void showSubscribeView(RVBaseViewHolder holder, SubscribeBean item) {
        // An is_subscribe that Util.isEmpty rejects, or "0", counts as not subscribed; any other
        // value takes the subscribed branch. Example: "0" with the border flag on and the default
        // colour gives a white shape with 11.5dp corners and a 1dp main-colour stroke.
        if (Util.isEmpty(item.getIs_subscribe()) || TextUtils.equals("0", item.getIs_subscribe())) {
            holder.setTextView(R.id.harvest5_subscribe_list_subscribe_tv, TextUtils.isEmpty(subscriptionCopy) ? ResourceUtils.getString(R.string.harvest_unsubscribe) : subscriptionCopy);
            holder.setTexColor(R.id.harvest5_subscribe_list_subscribe_tv, Variable.MAIN_COLOR);
            // Style "2" uses a prepared drawable; other styles build the rounded shape at runtime
            // from the config values.
            if (TextUtils.equals("2", subscribeListStyle)) {
                holder.retrieveView(R.id.harvest5_subscribe_list_subscribe_tv).setBackgroundResource(R.drawable.harvest5_recommend_cancel_subscribe_bg);
            } else {
                if (subscribed_button_has_border) {
                    holder.retrieveView(R.id.harvest5_subscribe_list_subscribe_tv).
                            setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f),
                                    ColorUtil.getColor((subscribed_button_bg_color)),
                                    SizeUtils.dp2px(1), Variable.MAIN_COLOR));
                } else {
                    holder.retrieveView(R.id.harvest5_subscribe_list_subscribe_tv).
                            setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f),
                                    ColorUtil.getColor((subscribed_button_bg_color))));
                }
            }
        } else {
            holder.setTextView(R.id.harvest5_subscribe_list_subscribe_tv, TextUtils.isEmpty(subscribedCopy) ? ResourceUtils.getString(R.string.harvest_subscribe) : subscribedCopy);
            if (TextUtils.equals("2", subscribeListStyle)) {
                holder.setTexColor(R.id.harvest5_subscribe_list_subscribe_tv, Variable.MAIN_COLOR);
                holder.retrieveView(R.id.harvest5_subscribe_list_subscribe_tv).setBackgroundResource(R.drawable.harvest5_recommend_subscribe_bg);
            } else {
                // Outside style "2" the subscribed button is greyed, with #999999 text on an
                // #F6F6F6 fill, and subscribed_button_bg_color is not used.
                holder.setTexColor(R.id.harvest5_subscribe_list_subscribe_tv, ColorUtil.getColor("#999999"));
                if (subscribed_button_has_border) {
                    holder.retrieveView(R.id.harvest5_subscribe_list_subscribe_tv).
                            setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), ColorUtil.getColor("#F6F6F6")
                                    , SizeUtils.dp2px(1), ColorUtil.getColor("#999999")));
                } else {
                    holder.retrieveView(R.id.harvest5_subscribe_list_subscribe_tv).
                            setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), ColorUtil.getColor("#F6F6F6")));
                }
            }
        }
    }

}
