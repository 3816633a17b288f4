/*
 * Binds short-video rows into a RecyclerView using one of three layouts, and handles the like
 * button, the share button and item taps. The configuration map supplies the API settings ("api"),
 * whether likes are tracked locally ("attrs/isCloud") and whether click counts are hidden.
 * onCreateViewHolder picks the layout from listStyle. onBindViewHolder fills the image, texts,
 * source or subscription, and praise count, then attaches listeners. In cloud mode a like is
 * recorded only in the local praise store through dealPraiseAction. Otherwise praiseAction asks
 * the server and dealPraiseAction applies the state it returns.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo8CloudStatisticsUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.like.OnShortVideo8LikeListener;
import com.zenbefen.android.factory.view.like.ShortVideo8LikeButton;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ModShortVideo8Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Style values double as view types and select the inflated row layout.
     */
    public static final int LIST_STYLE_DEFAULT = 0;
    public static final int LIST_STYLE_ONE_COLUMN = 1;
    public static final int LIST_STYLE_TITLE_BELOW = 2;
    private final String sign;
    /**
     * Parsed from the "api" entry of the configuration map and null when no map is given;
     * praiseAction reads the "video_support" URL from it.
     */
    private final Map<String, String> api_data;
    private int listStyle;
    /**
     * When true, liked state and likes come from the local praise store keyed by item id and
     * "ModShortVideo8Detail" instead of the server.
     */
    private boolean isCloud;
    protected DataRequestUtil mDataRequestUtil;
    /**
     * One field shared by all rows: each bind and each like or unlike callback overwrites it, so
     * it holds the most recently bound or tapped button, not a per-row one.
     */
    private ShortVideo8LikeButton likeButton;
    private boolean hideClickNum;
    private OnItemClickListener listener;

    /**
     * The map may be null; api_data is then null and both flags are read through getMultiValue
     * with an empty default.
     */
    public ModShortVideo8Adapter(Map<String, String> map, Context context, String sign, int listStyle) {
        super(context);
        this.api_data = map != null ? ConfigureUtils.toMap(map.get("api")) : null;

        this.sign = sign;
        this.listStyle = listStyle;
        isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(map, "attrs/isCloud", ""));
        mDataRequestUtil = DataRequestUtil.getInstance(ContextUtils.getApplicationContext());
        hideClickNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(map, "attrs/hideClickNum", ""));
    }


    @Override
    public int getAdapterItemViewType(int position) {
        // The position is ignored, so every row gets the same view type and layout.
        return listStyle;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view;
        // Any view type other than ONE_COLUMN or TITLE_BELOW falls back to the default two-column
        // layout.
        if (viewType == LIST_STYLE_ONE_COLUMN) {
            view = LayoutInflater.from(mContext).inflate(R.layout.short_video8_list_item2_layout, parent, false);
        } else if (viewType == LIST_STYLE_TITLE_BELOW) {
            view = LayoutInflater.from(mContext).inflate(R.layout.short_video8_list_item3_layout, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.short_video8_list_item_layout, parent, false);
        }

        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final ShortVideo8Bean bean = (ShortVideo8Bean) items.get(position);

        ImageView pic = (ImageView) holder.retrieveView(R.id.short_video8_pic);

        likeButton = (ShortVideo8LikeButton) holder.retrieveView(R.id.short_video8_like_btn);
        // One column uses the full screen width at 16:9, e.g. WIDTH 1080 gives 1080 * 9 / 16 =
        // 607.5, truncated to 607.
        if (getItemViewType(position) == LIST_STYLE_ONE_COLUMN) {
            int width = Variable.WIDTH;
            int height = (int) (width * 9.0f / 16);
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), pic, ImageLoaderUtil.loading_400, width, height);
        } else {
            // Two columns split the width left after a 9dp gap, with height 1.04 times width; e.g.
            // WIDTH 1080 and a 9dp gap of 27px give (1080 - 27) / 2 = 526 and 526 * 1.04 = 547.
            int width = (Variable.WIDTH - Util.dip2px(9)) / 2;
            int height = (int) (width * 1.04);

            // The corner radius is 8dp for the default style and 3dp for the title-below style.
            if (getItemViewType(position) == LIST_STYLE_DEFAULT) {
                ImageLoaderUtil.loadingCircleImage(mContext, bean.getImgUrl(), pic, width, height, Util.dip2px(8), 0);
            } else {
                ImageLoaderUtil.loadingCircleImage(mContext, bean.getImgUrl(), pic, width, height, Util.dip2px(3), 0);
            }
        }
        holder.setTextView(R.id.short_video8_title, bean.getTitle());

        holder.setTextView(R.id.short_video8_click, bean.getClick_num());
        // The publish timestamp is in seconds and is multiplied by 1000 to get milliseconds before
        // formatting.
        holder.setTextView(R.id.short_video8_time, DataConvertUtil.standard_MixDetail(ConvertUtils.toLong(bean.getPublish_time_stamp()) * 1000L));

        // A subscription with a non-empty name shows its avatar and name; a missing subscription
        // or an empty name falls back to the source text.
        SubscribeBean subscribeBean = bean.getSubscribeBean();
        if (subscribeBean != null) {
            if (Util.isEmpty(subscribeBean.getName())) {
                showSource(holder, bean);
            } else {
                showSubscribe(holder, subscribeBean);
            }
        } else {
            showSource(holder, bean);
        }

        // An empty duration hides the badge; otherwise the text is set and given a 10dp rounded,
        // semi-transparent black background.
        if (Util.isEmpty(bean.getDuration())) {
            holder.setVisibiity(R.id.short_video8_duration, false);
        } else {
            holder.setVisibiity(R.id.short_video8_duration, true);
            holder.setTextView(R.id.short_video8_duration, bean.getDuration());
            if (holder.retrieveView(R.id.short_video8_duration) != null) {
                holder.retrieveView(R.id.short_video8_duration).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(10), ColorUtil.getColor("#66000000")));
            }
        }

        // The count text, its icon and their container are toggled together so no part of the
        // click count shows when hidden.
        holder.setVisibility(R.id.short_video8_click, hideClickNum ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.short_video8_click_iv, hideClickNum ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.short_video8_click_layout, hideClickNum ? View.GONE : View.VISIBLE);

        // localPraiseNum stays "0" when no local record exists or its count is empty, so the
        // comparison below then favours the server count.
        DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), "ModShortVideo8Detail");
        String itemPraiseNum = bean.getPraise_num();
        String localPraiseNum = "0";
        if (dbPraiseBean != null && !TextUtils.isEmpty(dbPraiseBean.getPraiseNum())) {
            localPraiseNum = dbPraiseBean.getPraiseNum();
        }

        // Shows the larger of the server and local counts. Both are read with ConvertUtils.toInt,
        // and on a tie the server text is kept. When the bean's count is empty the
        // text view keeps whatever a recycled row left there.
        if (!TextUtils.isEmpty(bean.getPraise_num())) {
            if (ConvertUtils.toInt(itemPraiseNum) >= ConvertUtils.toInt(localPraiseNum)) {
                holder.setTextView(R.id.short_video8_praise_num_tv, itemPraiseNum);
            } else {
                holder.setTextView(R.id.short_video8_praise_num_tv, localPraiseNum);
            }
        }

        // The initial liked state comes from the local store in cloud mode and from the bean
        // otherwise.
        if (isCloud) {
            if (likeButton != null)
                likeButton.setLiked(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), "ModShortVideo8Detail"));
        } else {
            if (likeButton != null) likeButton.setLiked(bean.isPraise());
        }

        if (likeButton != null) {
            likeButton.setOnLikeListener(new OnShortVideo8LikeListener() {

                @Override
                public void liked(ShortVideo8LikeButton likeButton) {
                    // Without a user token the login flow starts and the like is not recorded; the
                    // success callback is empty, so the like is not retried after login.
                    if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        LoginUtil.getInstance(mContext).goLogin(sign, "", new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context context) {
                            }
                        });
                        return;
                    }
                    // The tapped button is stored before the action so the shared field matches
                    // the row being changed.
                    ModShortVideo8Adapter.this.likeButton = likeButton;
                    if (isCloud) {
                        // In cloud mode a like counts only once per item; dealPraiseAction bumps
                        // the count and updates the row, then onPraiseAction records the like
                        // locally.
                        if (!CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), "ModShortVideo8Detail")) {
                            int result = dealPraiseAction(true, holder, bean, ModShortVideo8Adapter.this.likeButton);
                            bean.setPraise_num("" + result);
                            CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), ShortVideo8CloudStatisticsUtils.getCloudStatisticsShareBean(bean));
                        }
                    } else {
                        praiseAction(holder, bean, ModShortVideo8Adapter.this.likeButton);
                    }
                }

                @Override
                public void unLiked(ShortVideo8LikeButton likeButton) {
                    ModShortVideo8Adapter.this.likeButton = likeButton;
                    if (!isCloud) {
                        praiseAction(holder, bean, ModShortVideo8Adapter.this.likeButton);
                    }
                }
            });
        }

        holder.setOnClickListener(R.id.short_video8_share_more_iv, new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.getTitle());
                bundle.putString("content", bean.getBrief());
                bundle.putString("pic_url", bean.getImgUrl());

                String url = bean.getContent_url();
                String bundleUrl = "";
                // With no default share link, the content URL gets the contribute-detail
                // parameters appended with "&" if it already has a query, "?" otherwise; an empty
                // content URL falls back to SHARE_URL_DEFAULT. With a default share link, the
                // content URL is ignored.
                if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                    if (!TextUtils.isEmpty(url)) {
                        bundleUrl = url.contains("?") ? url + "&_hgOutLink=contribute/contributeDetail&id=" + bean.getId() : url + "?_hgOutLink=contribute/contributeDetail&id=" + bean.getId();
                    } else {
                        bundleUrl = Variable.SHARE_URL_DEFAULT;
                    }
                } else {
                    bundleUrl = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + bean.getId();
                }
                bundle.putString("content_url", bundleUrl);
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // position is the value captured at bind time, and the listener is called without
                // a null check, so setOnItemClickListener must be called before rows can be
                // tapped.
                listener.onItemClickListener(position, items);
            }
        });
    }

    /**
     * Hides the subscription avatar and name; the source text shows only when the bean's source is
     * non-empty.
     */
    private void showSource(RVBaseViewHolder holder, ShortVideo8Bean bean) {
        holder.setVisibility(R.id.short_video8_harvest_avatar_civ, false);
        holder.setVisibility(R.id.short_video8_harvest_name_tv, false);
        if (Util.isEmpty(bean.getSource())) {
            holder.setVisibility(R.id.short_video8_harvest_source_tv, false);
        } else {
            holder.setVisibility(R.id.short_video8_harvest_source_tv, true);
            holder.setTextView(R.id.short_video8_harvest_source_tv, bean.getSource());
        }

    }

    /**
     * Shows a 34dp avatar and name and hides the source text; tapping the avatar or the name opens
     * the subscription.
     */
    private void showSubscribe(RVBaseViewHolder holder, final SubscribeBean subscribeBean) {
        holder.setVisibility(R.id.short_video8_harvest_avatar_civ, true);
        holder.setVisibility(R.id.short_video8_harvest_name_tv, true);
        holder.setVisibility(R.id.short_video8_harvest_source_tv, false);

        holder.setImageView(R.id.short_video8_harvest_avatar_civ, subscribeBean.getIndexpic(), SizeUtils.dp2px(34), SizeUtils.dp2px(34), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.short_video8_harvest_name_tv, subscribeBean.getName());

        holder.setOnClickListener(R.id.short_video8_harvest_avatar_civ, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goSubscribe(subscribeBean);
            }
        });

        holder.setOnClickListener(R.id.short_video8_harvest_name_tv, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goSubscribe(subscribeBean);
            }
        });
    }

    /**
     * Opens the "harvest" route with the subscription's site id as the "id" parameter; a null
     * subscription is ignored.
     */
    private void goSubscribe(SubscribeBean subscribeBean) {
        if (subscribeBean == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("id", subscribeBean.getSite_id());
        Go2Util.goTo(mContext, Go2Util.join("harvest", "", map), null, null, null);
    }

    /**
     * 点赞
     */
    private void praiseAction(final RVBaseViewHolder holder, ShortVideo8Bean bean, ShortVideo8LikeButton shortVideo8LikeButton) {
        // Asks the server to toggle the like by appending content_id to the configured
        // "video_support" URL.
        String url = ConfigureUtils.getUrl(api_data, "video_support") + "&content_id=" + bean.getId();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A valid reply is parsed as a JSON array whose first element is "liked" or
                // "canceled"; any other value leaves the row unchanged, parse errors are only
                // printed, and a network error shows a connection toast.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        String type = jsonArray.optString(0);
                        if (!TextUtils.isEmpty(type) && TextUtils.equals("liked", type)) {
                            dealPraiseAction(true, holder, bean, shortVideo8LikeButton);
                        } else if (!TextUtils.isEmpty(type) && TextUtils.equals("canceled", type)) {
                            dealPraiseAction(false, holder, bean, shortVideo8LikeButton);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 101);
            }
        });
    }

    /**
     * Returns the new count after applying a like or unlike to the bean, count text and button,
     * e.g. "5" becomes 6 on like and 4 on unlike, while "0" stays 0 on unlike.
     */
    private int dealPraiseAction(boolean isPraise, RVBaseViewHolder holder, ShortVideo8Bean bean, ShortVideo8LikeButton shortVideo8LikeButton) {
        String praiseNum = bean.getPraise_num();
        int praise = ConvertUtils.toInt(praiseNum);
        if (isPraise) {
            praise++;
            bean.setPraise_num(praise + "");
            bean.setPraise(ConvertUtils.toBoolean("1"));

            holder.setTextView(R.id.short_video8_praise_num_tv, praise + "");
            shortVideo8LikeButton.updateState(true);
        } else {
            if (praise > 0) {
                praise--;
            }
            bean.setPraise_num(praise + "");
            bean.setPraise(ConvertUtils.toBoolean("0"));
            holder.setTextView(R.id.short_video8_praise_num_tv, praise + "");
            shortVideo8LikeButton.updateState(false);
        }

        // Posts the updated bean so other screens listening on "ShortVideoStyle8praise" can sync
        // their praise state.
        EventUtil.getInstance().post("ShortVideoStyle8praise", "praiseAction", bean);
        return praise;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the bound position and the adapter's whole item list.
         */
        void onItemClickListener(int position, ArrayList items);
    }
}
