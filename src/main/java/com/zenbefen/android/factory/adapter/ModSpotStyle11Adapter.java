/*
 * Binds a list of SpotBean items into cards, sizes each cover from a configured scale, and sends
 * taps to different detail screens. The constructor reads the module configuration for the given
 * sign once. From it, the constructor derives the cover height and the screen name that every
 * later bind uses. onBindViewHolder lays out each row in one of two shapes: a subject card for
 * type 2 items, or a regular card with a status tag, click count, start time and optional
 * subscription. It also installs a click listener that picks the destination, and statisticsClick
 * is called from that listener after an outlink is opened.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class ModSpotStyle11Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Cover size in pixels, fixed at construction and applied to every row; the height is the
     * width times the configured spotListPicScale.
     */
    private int imgWidth = 0, imgHeight = 0;
    private Context mContext;
    private String sign;
    /**
     * Configuration map for this module, looked up once by sign and reused for the image scale,
     * the detail screen name and the statistics URL.
     */
    private Map<String, String> module_data;
    /**
     * Screen opened for ordinary items that are neither type 2 nor style 2; defaults to
     * ModSpotStyle11LiveDetail when the attribute is absent.
     */
    private final String className;

    public ModSpotStyle11Adapter(Context context,String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        imgWidth = Variable.WIDTH;
        // Example: a Variable.WIDTH of 1080 with the default scale 0.45 gives 486, after the int
        // cast drops any fraction.
        imgHeight = (int)(imgWidth * ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data,"attrs/spotListPicScale","0.45")));
        className = ConfigureUtils.getMultiValue(module_data,"attrs/spotLiveDetailStyle","ModSpotStyle11LiveDetail");
    }


    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    /**
     * Every row inflates the same layout, whatever viewType or isItem is.
     */
    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v11 = LayoutInflater.from(mContext).inflate(R.layout.spot11_item_layout
                ,parent,false);
        return new RVBaseViewHolder(v11);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        // Null entries in items are skipped, so the recycled view keeps whatever it showed last.
        final SpotBean itemBean = (SpotBean) items.get(position);
        if (itemBean == null) {
            return;
        }

        ImageView imgCover = (ImageView) holder.retrieveView(R.id.spot11_subject_item_img);
        LinearLayout subscription = (LinearLayout) holder.retrieveView(R.id.spot11_subject_item_subscription);
        CircleImageView subscriptionAvatar = (CircleImageView) holder.retrieveView(R.id.spot11_subject_item_subscription_avatar);
        TextView subscriptionName = (TextView) holder.retrieveView(R.id.spot11_subject_item_subscription_name);
        View shakeView = holder.retrieveView(R.id.spot11_subject_item_shake);
        TextView title = (TextView) holder.retrieveView(R.id.spot11_subject_item_title);
        LinearLayout brief = (LinearLayout) holder.retrieveView(R.id.spot11_subject_item_brief);
        ImageView status = (ImageView) holder.retrieveView(R.id.spot11_subject_item_status);
        TextView clickCount = (TextView) holder.retrieveView(R.id.spot11_starshow_item_num);
        TextView startTime = (TextView) holder.retrieveView(R.id.spot11_subject_item_time);
        View space = holder.retrieveView(R.id.spot11_subject_item_space);
        RelativeLayout subjectViewLayout = (RelativeLayout) holder.retrieveView(R.id.spot11_subject_item_view);
        TextView subjectViewTitle = (TextView) holder.retrieveView(R.id.spot11_subject_item_view_title);
        TextView subjectViewBrief = (TextView) holder.retrieveView(R.id.spot11_subject_item_view_brief);

        Util.setCompoundDrawables(clickCount,Util.toDip(12), Util.toDip(11), 0);

        // The cast depends on the cover's layout params being RelativeLayout params; the size is
        // set on every bind so each row matches the constructor's dimensions.
        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) imgCover.getLayoutParams();
        imgLayoutParams.width = imgWidth;
        imgLayoutParams.height = imgHeight;
        imgCover.setLayoutParams(imgLayoutParams);

        // Only the last row shows the spacer. Setting it back to GONE on the other rows matters
        // because a recycled last-row view would otherwise keep it.
        if (position != (items.size() - 1)) {
            Util.setVisibility(space, View.GONE);
        } else {
            Util.setVisibility(space, View.VISIBLE);
        }
        SpotUtil.loadImage(mContext
                ,itemBean.getIndexPic()
                ,imgCover
                ,imgWidth
                ,imgHeight
                ,ImageLoaderUtil.loading_400);

        // The listener captures itemBean, so a new one is set on each bind to follow the row's
        // current item.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getId());
                // An outlink takes priority over every other route: it is opened directly and the
                // click is reported, and no detail screen starts.
                if (!TextUtils.isEmpty(itemBean.getOutlink())) {
                    String outlink = itemBean.getOutlink();
                    Go2Util.goTo(mContext,null,outlink,null,null);
                    statisticsClick(itemBean);
                    return;
                }
                // Type 2 items open the ModSpotStyle11Subject screen, passing the title as title
                // and the brief as extra alongside the id.
                if (itemBean.getType() == 2) {
                    bundle.putString("title",itemBean.getTitle());
                    bundle.putString("extra",itemBean.getBrief());
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle11Subject", null, bundle);
                }else {
                    // Style 2 items go to the live play screen with openLiveType 2; a time_status
                    // of 0 only shows the not-started toast and opens nothing.
                    if (TextUtils.equals(itemBean.getStyle(),"2")) {
                        if (itemBean.getTime_status() == 0) {
                            ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                        }else{
                            bundle.putString("openLiveType","2");
                            Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle11LivePlay", null, bundle);
                        }
                    }else {
                        Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                    }
                }
            }
        });

        // Type 2 rows hide the title, brief and subscription and show the subject block, with the
        // title wrapped as "# title #". Other rows do the reverse, and both branches set each
        // shared view so recycled rows show correctly.
        if (itemBean.getType() == 2) {
            shakeView.setBackgroundResource(R.drawable.spot11_item_subject_shake_bg);
            Util.setVisibility(title, View.GONE);
            Util.setVisibility(brief, View.GONE);
            Util.setVisibility(subscription, View.GONE);
            Util.setVisibility(subjectViewLayout, View.VISIBLE);
            Util.setText(subjectViewTitle, "# " + itemBean.getTitle() + " #");
            Util.setText(subjectViewBrief, itemBean.getBrief());
        } else {
            shakeView.setBackgroundResource(R.drawable.spot11_item_normal_shake_bg);
            Util.setVisibility(title, View.VISIBLE);
            Util.setVisibility(brief, View.VISIBLE);
            Util.setVisibility(subjectViewLayout, View.GONE);

            // A time_status of 0, 1 or 2 picks the tag_preview, tag_live or tag_review drawable;
            // any other value hides the tag.
            if (itemBean.getTime_status() == 0) {
                Util.setVisibility(status,View.VISIBLE);
                ThemeUtil.setImageResource(status, R.drawable.tag_preview);
            } else if (itemBean.getTime_status() == 1) {
                Util.setVisibility(status,View.VISIBLE);
                ThemeUtil.setImageResource(status, R.drawable.tag_live);
            } else if (itemBean.getTime_status() == 2) {
                Util.setVisibility(status,View.VISIBLE);
                ThemeUtil.setImageResource(status, R.drawable.tag_review);
            } else {
                Util.setVisibility(status,View.GONE);
            }
            Util.setText(title, itemBean.getTitle());
            // Counts above 10000 are shown in units of ten thousand with one decimal and a suffix;
            // for example, 12345 gives 1.2345, rounded to 1.2. Exactly 10000 still prints as
            // 10000, and negative values print as 0.
            int clickNum = ConvertUtils.toInt(itemBean.getClickCount());
            Util.setText(clickCount
                    ,clickNum > 10000 ? ConvertUtils.round((float) (clickNum * 1.0 / 10000),1) + "万" : clickNum >= 0 ?  clickNum + "" : "0");
            Util.setText(startTime
                    ,MXUTimeFormatUtil.getChangeChengSpotTime(itemBean.getStart_time()));
            // The subscription block appears only when the item carries a subscribe object; its
            // avatar loads at 17dp square.
            if (itemBean.getSubscribe() == null ) {
                Util.setVisibility(subscription,View.GONE);
            }else {
                Util.setVisibility(subscription,View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext,itemBean.getSubscribe().getIndexpic()
                        ,subscriptionAvatar
                        ,Util.dip2px(17)
                        ,Util.dip2px(17));
                Util.setText(subscriptionName,itemBean.getSubscribe().getName());
            }
        }
    }


    /**
     * Sends a request to the configured api/tuwenol_detail URL with the item id appended as &id=,
     * only for items with an outlink; no callbacks are passed, so the response is not handled.
     */
    protected void statisticsClick(SpotBean spotBean) {
        if (!TextUtils.isEmpty(spotBean.getOutlink())) {
            String url =  ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(module_data,"api/tuwenol_detail","")) + "&id=" + spotBean.getId();
            DataRequestUtil.getInstance(mContext).request(url,null,null);
        }
    }
}
