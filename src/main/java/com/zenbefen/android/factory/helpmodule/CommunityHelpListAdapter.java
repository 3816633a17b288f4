/*
 * Shows each community post inside a card, with one card per row. Rows reuse convertView through a
 * ViewHolder kept in the row's tag, and each bind empties the card's LinearLayout and refills it
 * with a new HelpItemView0. The card's LinearLayout carries its own CommunityItemViewHolder tag,
 * which is handed to each new item view. sign is read once from module_data's uniqueid, and the
 * footer uses it to build its navigation target. The header and footer helpers add a titled strip
 * and a "view more" strip that opens CommunityHelpList.
 */
package com.zenbefen.android.factory.helpmodule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.helpmodule.items.HelpItemView0;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.CommunityBaseItemView;
import com.zenbefen.android.factory.views.CommunityItemViewHolder;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.Map;

public class CommunityHelpListAdapter extends DataListAdapter {

    private Context mContext;
    private ArrayList<CommunityDataBean> list = new ArrayList<>();
    private Map<String, String> module_data;
    private String sign; //模块标识

    public CommunityHelpListAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        // Passes an empty string as the fallback value for uniqueid.
        this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void appendData(ArrayList datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a brand-new row is inflated and tagged with its ViewHolder; a recycled row must
        // already carry one, since its tag is cast back directly below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.community_help_item_content_layout, null);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.card_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CommunityItemViewHolder holder = null;
        // The item holder lives on the card's own tag, so it survives recycling and is reused for
        // every post this card shows.
        if (viewHolder.linearLayout.getTag() == null) {
            holder = new CommunityItemViewHolder();
            viewHolder.linearLayout.setTag(holder);
        } else {
            holder = (CommunityItemViewHolder) viewHolder.linearLayout.getTag();
        }
        final CommunityDataBean bean = list.get(position);
        // A null bean leaves the card as it is; otherwise the old children are removed first, so
        // the card holds only the single item view added for this bean.
        if (bean != null) {
            viewHolder.linearLayout.removeAllViews();
            bindView(viewHolder, holder, bean);
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout linearLayout;
    }

    private void bindView(ViewHolder viewHolder, CommunityItemViewHolder holder, CommunityDataBean dataItem) {
        addContentView(viewHolder.linearLayout, holder, dataItem);
    }

    //添加头
    private void addHeaderView(LinearLayout layout, int type) {
        View header = LayoutInflater.from(mContext).inflate(R.layout.community_card_title_layout, null);
        TextView cardTitle = (TextView) header.findViewById(R.id.card_title_text);
        // Types other than 0 and 1 keep whatever title the inflated layout already has.
        if (type == 0) {
            cardTitle.setText("热帖");
        } else if (type == 1) {
            cardTitle.setText("精华帖");
        }
        layout.addView(header);
    }

    //添加内容，展示帖子列表
    private void addContentView(LinearLayout layout, CommunityItemViewHolder holder, CommunityDataBean dataItem) {
        // Always the help layout, with the circle label shown (true where the other adapter passes
        // showForum), whatever the bean's css_id is.
        CommunityBaseItemView item = new HelpItemView0(mContext);
        item.setModuleData(this.module_data);
        item.setImageSize();
        item.initView(holder, item, true);
        item.setData(holder, dataItem);
        //true则圈子名称标签可以点击，false不可以
        item.setListener(holder, dataItem, true);
        layout.addView(item);
    }

    //添加尾布局，查看更多跳转到帖子列表页
    private void addFooterView(LinearLayout layout, int type) {
        View footer = LayoutInflater.from(mContext).inflate(R.layout.community_card_footer_layout, null);
        layout.addView(footer);
        // Both targets are built from sign and CommunityHelpList; type 1 adds isGoodPost=true to
        // the bundle, and any other type leaves the footer without a click listener.
        if (type == 0) {
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    Bundle bundle = new Bundle();
                    Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityHelpList", null), "", "", bundle);
                }
            });
        } else if (type == 1) {
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isGoodPost", true);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityHelpList", null), "", "", bundle);
                }
            });
        }
    }

}
