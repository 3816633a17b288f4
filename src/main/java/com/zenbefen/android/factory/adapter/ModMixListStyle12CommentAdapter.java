/*
 * Shows Mix12Bean items as fixed-width tiles with an image, a title and a publish time, and sends
 * taps either to a linked video-on-demand module or to the item's own module. Every constructor
 * sizes the images from the screen width. module_data and css_id, when given, drive display
 * options that are read again on each bind. setData swaps the list and refreshes, and ignores
 * null. A click stores the item through ExtendDBUtil before navigating, then greys the title
 * through the base adapter's changeTextColorAfterClicked.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixListStyle12CommentAdapter extends ModMixListStyle12BaseAdapter<RVBaseViewHolder> {
    /**
     * Starts empty so getItemCount and binding work before setData is first called.
     */
    private List<Mix12Bean> items = new ArrayList<>();
    private Context mContext;
    /**
     * Shared by every tile and set once, in the constructor.
     */
    private int imgWidth, imgHeight;//图片

    /**
     * When non-empty, items whose module id is vod open this module instead of their own route.
     */
    private String relation_vod_module_sign;//关联点播数据的模块sign
    private Map<String, String> module_data;
    private String css_id;

    /**
     * module_data and css_id stay null here, so the css_id check of 40 never hides the title or
     * the info line.
     */
    public ModMixListStyle12CommentAdapter(Context mContext, String relation_vod_module_sign) {
        this.mContext = mContext;
        this.relation_vod_module_sign = relation_vod_module_sign;
        // The width is the screen width minus Util.toDip(15.0F), divided by 2.2, and the height
        // keeps a 163:88 ratio. For a 1080 width with an offset of 45, this gives (int)(1035/2.2)
        // = 470, and 470*88/163 = 253.
        imgWidth = (int) ((Variable.WIDTH - Util.toDip(15.0F)) / 2.2);
        imgHeight = imgWidth * 88 / 163;
    }

    public ModMixListStyle12CommentAdapter(Context mContext, String relation_vod_module_sign, Map<String, String> module_data) {
        this.mContext = mContext;
        this.relation_vod_module_sign = relation_vod_module_sign;
        imgWidth = (int) ((Variable.WIDTH - Util.toDip(15.0F)) / 2.2);
        imgHeight = imgWidth * 88 / 163;
        this.module_data = module_data;
    }

    public ModMixListStyle12CommentAdapter(Context mContext, String relation_vod_module_sign, Map<String, String> module_data, String css_id) {
        this.mContext = mContext;
        this.relation_vod_module_sign = relation_vod_module_sign;
        imgWidth = (int) ((Variable.WIDTH - Util.toDip(15.0F)) / 2.2);
        imgHeight = imgWidth * 88 / 163;
        this.module_data = module_data;
        this.css_id = css_id;
    }

    /**
     * Null is ignored and the current list is kept. Otherwise the given list reference is held,
     * not copied, and the view refreshes.
     */
    public void setData(List<Mix12Bean> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix12_comment_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Both settings are read again from module_data on every bind; the title line count
        // defaults to 2.
        boolean hideListTopicInfo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hideListTopicInfo", ""));
        int listTopicTitleLine = ConfigureUtils.getMultiNum(module_data, "attrs/listTopicTitleLine", 2);
        final Mix12Bean bean = items.get(position);
        // The tile and image sizes are set on every bind so recycled views match the computed
        // size.
        holder.itemView.getLayoutParams().width = imgWidth;

        holder.retrieveView(R.id.comment_index).getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.comment_index).getLayoutParams().height = imgHeight;
        ImageView ImageView = (ImageView) holder.retrieveView(R.id.comment_index);
        // The last loaded URL is stored as a tag on the image view, so rebinding a view to the
        // same URL skips reloading it.
        if (!bean.getImgUrl().equals(ImageView.getTag(R.id.comment_index))) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), ImageView, ImageLoaderUtil.loading_50,
                    imgWidth, imgHeight);
            ImageView.setTag(R.id.comment_index, bean.getImgUrl());
        }

        holder.setTextView(R.id.comment_title, bean.getTitle());
        if (holder.retrieveView(R.id.comment_title) != null) {
            ((TextView) holder.retrieveView(R.id.comment_title)).setLines(listTopicTitleLine);
        }
        final TextView tv = (TextView) holder.retrieveView(R.id.comment_title);
        // Passes a dark colour and a grey colour to the base adapter's setTextViewColor, which
        // picks the title colour for this item.
        setTextViewColor(bean, tv, Color.parseColor("#FF333333"), Color.parseColor("#FF858585"));

        // The info line holds only the formatted publish time, or is empty when the item has none.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getPublish_time())) {//发布时间
            builder.append(MXUTimeFormatUtil.getChangeChengTime(bean.getPublish_time()));
        }

        holder.setTextView(R.id.comment_info, builder.toString());
        // A css_id of 40 hides both the title and the info line. The info line is also hidden by
        // hideListTopicInfo or by a missing publish time.
        holder.setVisibiity(R.id.comment_title, !TextUtils.isEmpty(bean.getTitle()) && !TextUtils.equals("40", css_id));
        holder.setVisibiity(R.id.comment_info, !hideListTopicInfo && !TextUtils.isEmpty(bean.getPublish_time()) && !TextUtils.equals("40", css_id));

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Items whose module id is vod build a bundle of identifiers. When
                // relation_vod_module_sign is set, they open that module and return early;
                // otherwise they fall through to the general path below.
                if (TextUtils.equals("vod", bean.getModule_id())) {//点播另做去详情处理
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("title", bean.getTitle());
                    bundle.putString("content_fromid", bean.getContent_fromid());
                    bundle.putString("from", bean.getFrom());
                    bundle.putString("channelTag", bean.getChannelTag());
                    bundle.putString("third_id", bean.getThird_id());
                    bundle.putString("third_sec_id", bean.getThird_sec_id());

                    // Stamps the current user and the watch time in milliseconds, then writes the
                    // item as JSON keyed by its id, before navigating.
                    bean.setUser_id(Variable.SETTING_USER_ID);
                    bean.setWatch_time(System.currentTimeMillis() + "");
                    ExtendDBUtil.update(JsonUtil.getJsonString(bean), bean.getId());


                    if (!TextUtils.isEmpty(relation_vod_module_sign)) {
                        Go2Util.goTo(mContext, "", relation_vod_module_sign, "", bundle);
                        changeTextColorAfterClicked(bean, tv, Color.parseColor("#FF858585"));
                        return;
                    }

                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());

                // This path updates only the user id before writing; it sets no new watch time.
                bean.setUser_id(Variable.SETTING_USER_ID);
                ExtendDBUtil.update(JsonUtil.getJsonString(bean), bean.getId());

                Bundle bundle = new Bundle();
                // Source-related keys, including recId and infoId, are added to the route map only
                // when the item has a from value.
                if (!TextUtils.isEmpty(bean.getFrom())) {
                    map.put("from", bean.getFrom());
                    map.put("channelTag", bean.getChannelTag());
                    map.put("third_id", bean.getThird_id());
                    map.put("third_sec_id", bean.getThird_sec_id());
                    map.put("recId", bean.getRecId());
                    map.put("infoId", bean.getInfoId());
                }
                // The whole bean goes into the bundle under itemBaseBean, next to the joined route
                // and outlink.
                bundle.putSerializable("itemBaseBean", bean);
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", bundle);
                changeTextColorAfterClicked(bean, tv, Color.parseColor("#FF858585"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are adapter positions, so they change whenever items move.
        return position;
    }
}
