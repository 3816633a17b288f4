/*
 * Binds a list of subscription accounts. Each row shows a 40dp icon, a name, the latest content
 * title, a last-update date in the main colour, a subscriber count and an image button for
 * subscribing. When appendData turns needChangeLine on, rows are grouped by their title field: a
 * top line marks the first row of each group and the bottom line's colour marks where a group
 * ends. Tapping the button calls SubscribeActionUtil, and its callbacks update the item's
 * subscribing flag, subscription flag and count, so showSubscribeView redraws from the item alone
 * in both full and payload binds. Tapping the row opens the account's detail page.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModHarvestStyle5SubscribeAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;
    private int main_color, imgWidth, imgHeight;
    private boolean needChangeLine;
    private Map<String, String> api_data;
    private String className;

    public ModHarvestStyle5SubscribeAdapter(Context context, String sign, int main_color, Map<String, String> api_data, String className) {
        super(context);
        this.sign = sign;
        this.main_color = main_color;
        this.api_data = api_data;
        this.className = className;
        // Icon size is converted to pixels once here and reused on every bind.
        imgWidth = SizeUtils.dp2px(40);
        imgHeight = SizeUtils.dp2px(40);
    }

    /**
     * Returns null for positions outside items. The position is an index into items, with no
     * header offset.
     */
    public ModHarvestDetailBean getItemData(int position) {
        if (position >= 0 && getAdapterItemCount() > position) {
            return (ModHarvestDetailBean) items.get(position);
        }

        return null;
    }

    /**
     * The grouping flag is replaced on each append and applies to every row bound afterwards, not
     * only to the new ones.
     */
    public void appendData(ArrayList items, boolean needChangeLine) {
        super.appendData(items);
        this.needChangeLine = needChangeLine;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return super.getAdapterItemViewType(position);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every view type uses this one layout.
        View view = inflater.inflate(R.layout.harvest5_subscribe_view_layout, parent, false);
        return new RVBaseViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, List<Object> payloads) {
        int startPos = getStart();
        // Header and footer rows are skipped. A non-empty payload only refreshes the subscribe
        // area, indexed after subtracting getStart().
        if (isHeader(position) || isFooter(position)) return;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            showSubscribeView(holder, (ModHarvestDetailBean) items.get(position - startPos));
        }
    }


    private void showSubscribeView(RVBaseViewHolder holder, final ModHarvestDetailBean data) {
        // An empty flag hides both the button and the progress bar. While a request runs, the
        // progress bar replaces the button. Otherwise "1" shows the subscribed image and any other
        // value, e.g. "0", shows the subscribe image.
        if(!TextUtils.isEmpty(data.getIs_subscribe())){
            if (data.isSubscribing()) {
                holder.setVisibility(R.id.harvest_item_progressbar, View.VISIBLE);
                holder.setVisibility(R.id.harvest_item_subscribe, View.GONE);
            } else {
                holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                holder.setVisibility(R.id.harvest_item_subscribe, View.VISIBLE);
                if ("1".equals(data.getIs_subscribe())) {
                    holder.setImageResource(R.id.harvest_item_subscribe, R.drawable.harvest5_subscribed);
                } else {
                    holder.setImageResource(R.id.harvest_item_subscribe, R.drawable.harvest5_subscribe);
                }
            }
        }else{
            holder.setVisibility(R.id.harvest_item_subscribe, View.GONE);
            holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
        }


    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Returns early on an empty list, before the casts below.
        if (items == null || items.size() == 0)
            return;
        final ModHarvestDetailBean data = (ModHarvestDetailBean) items.get(position);
        ModHarvestDetailBean lastData = null;
        ModHarvestDetailBean nextData = null;
        // The neighbouring items are needed to compare titles for the group lines. They stay null
        // at the two ends of the list.
        if (position > 0) {
            lastData = (ModHarvestDetailBean) items.get(position - 1);
        }
        if (position + 1 < getAdapterItemCount()) {
            nextData = (ModHarvestDetailBean) items.get(position + 1);
        }

        holder.setImageView(R.id.index_img, data.getIndexpic(), imgWidth, imgHeight);
        holder.setTextView(R.id.title_tv, data.getName());
        holder.setTextView(R.id.harvest_item_title, data.getLastest_content());
        holder.setTextView(R.id.harvest_item_time, getRefreshTime(data.getLastest_time_text()));
        holder.setTexColor(R.id.harvest_item_time, main_color);
        // The count text is the number followed by a string-resource suffix. An empty count clears
        // the text so that a recycled row shows nothing stale.
        if (!TextUtils.isEmpty(data.getCurrent_num())) {
            holder.setTextView(R.id.harvest_item_subscribe_num, data.getCurrent_num() + ResourceUtils.getString(mContext, R.string.harvest_subscribe_num));
        }else{
            holder.setTextView(R.id.harvest_item_subscribe_num,"");
        }
        showSubscribeView(holder, data);
        View top_line = holder.retrieveView(R.id.harvest_item_top_line);
        final View line = holder.retrieveView(R.id.harvest_item_line);
        // The first row, or any row whose title differs from the previous row's, shows the top
        // line. The bottom line uses the separator colour when the next row continues the group or
        // there is no next row, and the stroke colour when the next row starts a new group.
        // Example: titles A, A, B give row 1 a stroke-coloured bottom line and row 2 a top line.
        if (needChangeLine) {
            if (top_line != null) {
                if (position == 0) {
                    Util.setVisibility(top_line, View.VISIBLE);
                } else {
                    if (lastData != null && !TextUtils.equals(data.getTitle(), lastData.getTitle())) {
                        Util.setVisibility(top_line, View.VISIBLE);
                    } else {
                        Util.setVisibility(top_line, View.GONE);
                    }
                    if (nextData == null || TextUtils.equals(data.getTitle(), nextData.getTitle())) {
                        line.setBackgroundColor(mContext.getResources().getColor(R.color.jilin_separator));
                    } else {
                        line.setBackgroundColor(mContext.getResources().getColor(R.color.jilin_stroke));
                    }
                }
            }
        } else {
            // Without grouping, every row hides its top line and gets a separator-coloured bottom
            // line.
            Util.setVisibility(top_line, View.GONE);
            line.setBackgroundColor(mContext.getResources().getColor(R.color.jilin_separator));
        }

        final ImageView subscribe = (ImageView) holder.retrieveView(R.id.harvest_item_subscribe);
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                final Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("className", className);
                bundle.putString("id", data.getId());
                // The current subscription flag is sent as a boolean under the key isSubsbried,
                // together with sign, className and the item id.
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(data.getIs_subscribe()));
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    // Swaps the button for the progress bar and marks the item, so later rebinds
                    // keep showing progress until a result arrives.
                    @Override
                    public void startSubscribe(boolean isSubsbried) {
                        //开始订阅,显示ProgressBar
                        holder.setVisibility(R.id.harvest_item_progressbar, View.VISIBLE);
                        subscribe.setVisibility(View.GONE);
                        data.setSubscribing(true);
                    }

                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String message) {
                        //订阅成功
                        if (isSubscribe) {
                            try {
                                // The count changes by one: "12" becomes "13" on subscribe and
                                // "11" on unsubscribe. A null or non-numeric count fails to parse
                                // and is kept as it was.
                                data.setCurrent_num(String.valueOf(Integer.parseInt(data.getCurrent_num()) + 1));
                            }catch (Exception e){
                                data.setCurrent_num(data.getCurrent_num());
                            }
                            data.setIs_subscribe("1");
                        } else {
                            try {
                                data.setCurrent_num(String.valueOf(Integer.parseInt(data.getCurrent_num()) - 1));
                            }catch (Exception e){
                                data.setCurrent_num(data.getCurrent_num());
                            }
                            data.setIs_subscribe("0");
                        }

                        // Redraws all rows from the updated item, then restores this holder's
                        // button and clears the subscribing flag.
                        notifyDataSetChanged();
                        holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                        subscribe.setVisibility(View.VISIBLE);
                        data.setSubscribing(false);
                    }

                    @Override
                    public void subscribeError(boolean isSubscribe, String message) {
                        //订阅失败
                        holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                        subscribe.setVisibility(View.VISIBLE);
                        data.setSubscribing(false);
                    }
                });
            }

        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                // The detail page is keyed by the item id plus its sort id.
                bundle.putString("id", data.getId());
                bundle.putString("sort_id", data.getSort_id());
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle5UserCenter", null, bundle);
            }
        });


    }

    private String getRefreshTime(String rel_time) {
        // An empty value or "0" means there is no update time, so the no-update string is shown.
        if(TextUtils.isEmpty(rel_time)||"0".equals(rel_time)){
            return ResourceUtils.getString(mContext,R.string.harvest_no_update);
        }else{
            // The value is read as seconds and multiplied by 1000 to get milliseconds, then
            // formatted as month and day. Text that is not a whole number makes Long.parseLong
            // throw a NumberFormatException during the bind.
            return DataConvertUtil.getRefrshTime(Long.parseLong(rel_time)*1000, "MM月dd日" );
        }
    }
}
