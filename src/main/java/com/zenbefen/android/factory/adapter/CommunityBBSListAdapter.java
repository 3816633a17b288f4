/*
 * Renders forum rows from CommunityBBSBean items held in the inherited items list. An item tagged
 * "1" becomes a section header showing only its title. Every other item becomes a forum card with
 * an avatar, name, follow count, post count and an optional brief. Tapping a card opens the item's
 * external link or the forum detail module.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.Map;

public class CommunityBBSListAdapter extends DataListAdapter {
    private Context mContext;
    private String sign;
    private Map<String, String> module_data;
    /**
     * Controls whether the brief line on cards is shown; CommunityBBSDataList passes true.
     */
    private boolean showTip = true;

    public CommunityBBSListAdapter(Context mContext, String sign, Map<String, String> module_data, boolean showTip) {
        this.mContext = mContext;
        this.sign = sign;
        this.module_data = module_data;
        this.showTip = showTip;
    }

    @Override
    public int getCount() {
        // Counts as empty while items is null.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Requires items to be non-null; the list refreshes right after the append.
     */
    @Override
    public void appendData(ArrayList list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // The bean is read before the holder is set up so that both branches below can use it.
        final CommunityBBSBean bean = (CommunityBBSBean) items.get(position);
        // Inflates only for a fresh row and keeps the view lookups in the tag. Recycled rows reuse
        // the holder and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.community_bbs_content_item, null);
            holder.mainRL = (RelativeLayout) view.findViewById(R.id.bbs_item_main);

            holder.topRIV = (CircleImageView) view.findViewById(R.id.bbs_item_top_img);
            holder.nameTV = (TextView) view.findViewById(R.id.bbs_item_name);
            holder.attentionTV = (TextView) view.findViewById(R.id.bbs_item_content_attentionNum);
            holder.commentTV = (TextView) view.findViewById(R.id.bbs_item_content_comment);
            holder.newTipTV = (TextView) view.findViewById(R.id.bbs_content_item_tip);
            holder.titleTV = (TextView) view.findViewById(R.id.bbs_title_tv);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the visibility of mainRL and titleTV, so a recycled row switching
        // between header and card shows the right part.
        if (TextUtils.equals("1", bean.getTag())) {
            holder.titleTV.setText(bean.getTitle());
            Util.setVisibility(holder.titleTV, View.VISIBLE);
            Util.setVisibility(holder.mainRL, View.GONE);
            view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
        } else {
            Util.setVisibility(holder.mainRL, View.VISIBLE);
            Util.setVisibility(holder.titleTV, View.GONE);
            holder.nameTV.setText(bean.getTitle());
            // The counts are shown as the strings from the bean, with no formatting.
            holder.attentionTV.setText(bean.getCares_num());
            holder.commentTV.setText(bean.getAll_post_num());


            if (showTip == false) {
                Util.setVisibility(holder.newTipTV, View.GONE);
            } else {
                Util.setVisibility(holder.newTipTV, View.VISIBLE);
                holder.newTipTV.setText(bean.getBrief());
            }


            // The avatar is a square 11% of Variable.WIDTH. For example, a width of 1080 gives
            // 118.8, cast to 118 px. The image is requested at the same size, with a default
            // drawable.
            RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) holder.topRIV.getLayoutParams();
            topLayoutParams.width = (int) (Variable.WIDTH * 0.11);
            topLayoutParams.height = (int) (Variable.WIDTH * 0.11);
            holder.topRIV.setLayoutParams(topLayoutParams);
            CommunityStyle1Util.loadImage(mContext, bean.getPicUrl(), holder.topRIV, (int) (Variable.WIDTH * 0.11), (int) (Variable.WIDTH * 0.11), R.drawable.community_module_list_default);


            // Cards take attrs/card_color (default white), while headers use attrs/listBackground
            // (default #eeeeee).
            view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            // Set on every bind so the listener captures the bean now at this position, not the
            // one from an earlier use of the row.
            holder.mainRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // With is_open_outlink equal to "1", an empty outLink makes the tap do
                    // nothing. Any other value opens the forum detail module with the bean id.
                    if (TextUtils.equals("1", bean.getIs_open_outlink())) {//1跳转到外链  否则跳转到原来模块
                        if (!TextUtils.isEmpty(bean.getOutLink())) {
                            Go2Util.goTo(mContext, "", bean.getOutLink(), "", null);
                        }
                    } else {

                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
                    }

                }
            });
        }
        return view;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated lookups.
     */
    class ViewHolder {
        RelativeLayout mainRL;
        CircleImageView topRIV;
        TextView nameTV;
        TextView attentionTV;
        TextView commentTV;
        TextView newTipTV;
        TextView titleTV;

    }
}
