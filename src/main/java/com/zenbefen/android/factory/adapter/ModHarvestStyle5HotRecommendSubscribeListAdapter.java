/*
 * Binds a recommended-subscriptions row: each adapter item is a Harvest5SubscribeBean whose list
 * of SubscribeBean entries fills up to three fixed, equal-width slots in one layout. A full bind
 * sizes and shows or hides the slots, fills avatar, name and brief, wires the clicks, then styles
 * the subscribe buttons. A bind that carries payloads skips all of that and only restyles the
 * subscribe buttons through showSubscribeView. The button colour and the two button labels are
 * read once in the constructor and shared by every bind.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5SubscribeBean;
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
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are cast to Harvest5SubscribeBean on every bind, so the list must hold only that type.
 */
public class ModHarvestStyle5HotRecommendSubscribeListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Packed colour int used for the text and border of a not-yet-subscribed button.
     */
    private int colorScheme;
    private String sign;
    private String className;
    /**
     * Configured labels for the two button states; when empty, initSubscribeView falls back to the
     * string resources.
     */
    private String subscriptionCopy;
    private String subscribedCopy;

    public ModHarvestStyle5HotRecommendSubscribeListAdapter(Context context, String sign, String className) {
        super(context);
        this.sign = sign;
        this.className = className;
        // The colour comes from the global config map, while the two labels below come from this
        // module's data for sign.
        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FD5056");
        subscriptionCopy = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/subscriptionCopy", "");
        subscribedCopy = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/subscribedCopy", "");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest5_hot_recommend_subscribe_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    /**
     * Partial bind: header and footer positions are skipped, an empty payload list falls through
     * to the full bind, and any payload only restyles the subscribe buttons.
     */
    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, List<Object> payloads) {
        // The header count is subtracted so the adapter position maps to an index in items, e.g.
        // with one header, position 3 reads items.get(2).
        int headerCount = getStart();
        if (!isHeader(position) && !isFooter(position)) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                showSubscribeView(holder, (Harvest5SubscribeBean) items.get(position- headerCount));
            }
        }
    }

    /**
     * Full bind; nothing is drawn when the item or its SubscribeBean list is null.
     */
    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        Harvest5SubscribeBean harvest5SubscribeBean = (Harvest5SubscribeBean) items.get(position);
        if (harvest5SubscribeBean != null) {
            ArrayList<SubscribeBean> subscribeBeans = harvest5SubscribeBean.getSubscribeBeans();
            if (subscribeBeans != null) {
                initData(holder, subscribeBeans);
                showSubscribeView(holder, harvest5SubscribeBean);
            }
        }
    }

    /**
     * Sizes the three slots, shows as many as there are entries, and fills the first three
     * entries; any entries past the third are not shown.
     */
    private void initData(RVBaseViewHolder holder, ArrayList<SubscribeBean> subscribeBeans) {
        //设置每一个Item的宽度
        int itemWidth = (Variable.WIDTH - Util.toDip(12) * 4) / 3;
        // Three slots share the screen width with four 12-unit gaps, two outer and two between; if
        // Variable.WIDTH is 1080 and the gap is 36 px, each slot is (1080 - 144) / 3 = 312 px.
        holder.retrieveView(R.id.harvest5_recommend_subscribe_list1).getLayoutParams().width = itemWidth;
        holder.retrieveView(R.id.harvest5_recommend_subscribe_list2).getLayoutParams().width = itemWidth;
        holder.retrieveView(R.id.harvest5_recommend_subscribe_list3).getLayoutParams().width = itemWidth;

        // Visibility is set for every slot on each bind because the holder is recycled: two
        // entries show slots 1 and 2 and hide slot 3, and an empty list hides all three.
        if (subscribeBeans.size() > 2) {
            Util.setVisibility(holder.retrieveView(R.id.harvest5_recommend_subscribe_list1), View.VISIBLE);
            Util.setVisibility(holder.retrieveView(R.id.harvest5_recommend_subscribe_list2), View.VISIBLE);
            Util.setVisibility(holder.retrieveView(R.id.harvest5_recommend_subscribe_list3), View.VISIBLE);
        } else if (subscribeBeans.size() > 1) {
            Util.setVisibility(holder.retrieveView(R.id.harvest5_recommend_subscribe_list1), View.VISIBLE);
            Util.setVisibility(holder.retrieveView(R.id.harvest5_recommend_subscribe_list2), View.VISIBLE);
            Util.setVisibility(holder.retrieveView(R.id.harvest5_recommend_subscribe_list3), View.GONE);
        } else if (subscribeBeans.size() > 0) {
            Util.setVisibility(holder.retrieveView(R.id.harvest5_recommend_subscribe_list1), View.VISIBLE);
            Util.setVisibility(holder.retrieveView(R.id.harvest5_recommend_subscribe_list2), View.GONE);
            Util.setVisibility(holder.retrieveView(R.id.harvest5_recommend_subscribe_list3), View.GONE);
        } else {
            Util.setVisibility(holder.retrieveView(R.id.harvest5_recommend_subscribe_list1), View.GONE);
            Util.setVisibility(holder.retrieveView(R.id.harvest5_recommend_subscribe_list2), View.GONE);
            Util.setVisibility(holder.retrieveView(R.id.harvest5_recommend_subscribe_list3), View.GONE);
        }
        // The loop only tests i against 0, 1 and 2, so extra entries pass through without effect.
        for (int i = 0; i < subscribeBeans.size(); i++) {
            if (i == 0) {
                //设置第1项的数据
                setInitViewAndData(holder, R.id.harvest5_recommend_subscribe_list1, R.id.harvest5_recommend_subscribe_list_civ1, R.id.harvest5_recommend_subscribe_list_name_tv1, R.id.harvest5_recommend_subscribe_list_brief_tv1, R.id.harvest5_recommend_subscribe_list_subscribe_tv1, subscribeBeans.get(0));
            } else if (i == 1) {
                //设置第2项的数据
                setInitViewAndData(holder, R.id.harvest5_recommend_subscribe_list2, R.id.harvest5_recommend_subscribe_list_civ2, R.id.harvest5_recommend_subscribe_list_name_tv2, R.id.harvest5_recommend_subscribe_list_brief_tv2, R.id.harvest5_recommend_subscribe_list_subscribe_tv2, subscribeBeans.get(1));
            } else if (i == 2) {
                //设置第3项的数据
                setInitViewAndData(holder, R.id.harvest5_recommend_subscribe_list3, R.id.harvest5_recommend_subscribe_list_civ3, R.id.harvest5_recommend_subscribe_list_name_tv3, R.id.harvest5_recommend_subscribe_list_brief_tv3, R.id.harvest5_recommend_subscribe_list_subscribe_tv3, subscribeBeans.get(2));
            }
        }
    }

    /**
     * Fills one slot from the given view ids; the avatar is requested at 44dp square with the
     * default avatar as fallback.
     */
    private void setInitViewAndData(RVBaseViewHolder holder, int llRes, int civRes, int nameRes, int descriptionRes, int subscribeRes, SubscribeBean subscribeBean) {
        //设置头像
        holder.setImageView(civRes, subscribeBean.getIndexpic(), SizeUtils.dp2px(44), SizeUtils.dp2px(44), ImageLoaderUtil.default_avatar);
        holder.setTextView(nameRes, subscribeBean.getName());
        holder.setTextView(descriptionRes, subscribeBean.getBrief());
        // Tapping anywhere in the slot opens the detail page for the entry's site_id and sort_id.
        holder.retrieveView(llRes).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //订阅详情
                Bundle bundle = new Bundle();
                bundle.putString("id", subscribeBean.getSite_id());
                bundle.putString("sort_id", subscribeBean.getSort_id());
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle5UserCenter", null, bundle);
            }
        });
        // The subscribe tap sends the state read from the bean now, through the isSubsbried key,
        // so SubscribeActionUtil decides whether to subscribe or unsubscribe.
        holder.retrieveView(subscribeRes).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("className", className);
                bundle.putString("id", subscribeBean.getSite_id());
                // ConvertUtils turns the bean's string flag into the boolean carried in the
                // bundle.
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
                // All three callbacks are empty, so this adapter does not change the button or the
                // bean after the action; the button's look changes only when the row is bound
                // again.
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String msg) {
                    }

                    @Override
                    public void subscribeError(boolean isSubscribe, String msg) {
                    }

                    @Override
                    public void startSubscribe(boolean isSubscribe) {
                    }

                });
            }
        });
    }

    /**
     * Restyles only the subscribe button of each filled slot, up to three; it is the whole work of
     * a payload bind.
     */
    private void showSubscribeView(RVBaseViewHolder holder, Harvest5SubscribeBean harvest5SubscribeBean) {
        if (harvest5SubscribeBean != null) {
            ArrayList<SubscribeBean> subscribeBeans = harvest5SubscribeBean.getSubscribeBeans();
            if (subscribeBeans != null) {
                for (int i = 0; i < subscribeBeans.size(); i++) {
                    if (i == 0) {
                        //设置第1项的数据
                        initSubscribeView(holder, R.id.harvest5_recommend_subscribe_list_subscribe_tv1, subscribeBeans.get(0));
                    } else if (i == 1) {
                        //设置第2项的数据
                        initSubscribeView(holder, R.id.harvest5_recommend_subscribe_list_subscribe_tv2, subscribeBeans.get(1));
                    } else if (i == 2) {
                        //设置第3项的数据
                        initSubscribeView(holder, R.id.harvest5_recommend_subscribe_list_subscribe_tv3, subscribeBeans.get(2));
                    }
                }
            }
        }
    }

    /**
     * Picks one of two button states from the bean's is_subscribe string.
     */
    private void initSubscribeView(RVBaseViewHolder holder, int tvId, SubscribeBean subscribeBean) {
        // "0" or an empty value means not subscribed; any other value, such as "1", counts as
        // subscribed.
        if (TextUtils.equals("0", subscribeBean.getIs_subscribe()) || Util.isEmpty(subscribeBean.getIs_subscribe())) {
            holder.setTextView(tvId, TextUtils.isEmpty(subscriptionCopy) ? ResourceUtils.getString(R.string.harvest_unsubscribe) : subscriptionCopy);
            holder.setTexColor(tvId, colorScheme);
            // Not-subscribed style: white fill, 1dp border in the scheme colour, corner radius
            // 11.5dp.
            holder.retrieveView(tvId).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), Color.WHITE, SizeUtils.dp2px(1), colorScheme));
        } else {
            // Subscribed style: configured or resource label, with grey text and a matching grey
            // border on the same white rounded shape.
            holder.setTextView(tvId, TextUtils.isEmpty(subscribedCopy) ? ResourceUtils.getString(R.string.harvest_subscribe) : subscribedCopy);
            holder.setTexColor(tvId, ColorUtil.getColor("#999999"));
            holder.retrieveView(tvId).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), Color.WHITE, SizeUtils.dp2px(1), ColorUtil.getColor("#999999")));
        }
    }
}
