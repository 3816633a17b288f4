/*
 * Binds a Harvest5ItemBean to one recycler row and attaches the row's click handlers. setData
 * fills whichever optional child views the inflated layout contains, checking each lookup for null
 * so that subclass layouts can hold any subset of them. It then calls setSubscribeData for the
 * publisher block and setListener for the handlers. The handlers read itemBaseBean, which setData
 * stores, at click time, along with the sign, className and module_data passed in through the
 * setters; goDetail and the comment handler call sign.contains, so sign is expected to be set
 * before a click. Subclasses tune behaviour through needChangeTextColorWhenClick, setImageSize and
 * the image size fields.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Harvest5Helper;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class Harvest5BaseHolder extends RVBaseViewHolder implements IHarvest5Holder {

    protected Context mContext;
    protected FinalDb fdb;
    /**
     * Module configuration map, read for the subscription button copy, module_go and imageCorner;
     * it stays null until setModuleData is called.
     */
    protected Map<String, String> module_data;

    /**
     * Pixel size passed to the image loader and applied to the index image in resetView; this
     * class never assigns it, so it stays 0 unless a subclass sets it.
     */
    protected int imgWidth;
    protected int imgHeight;
    /**
     * Corner radius in dp, converted to pixels with dip2px each time a row is bound; it defaults
     * to 0, which gives square corners.
     */
    protected int imageCorner;                              //圆角

    protected boolean isSave = true;                        //是否保存文章状态

    /**
     * Read once from the global config with default "0" and kept for subclasses.
     */
    protected String cloudHistory;
    /**
     * Theme color from the global config, used for the expand hint, the praised count and the
     * unsubscribed button outline.
     */
    protected int colorScheme;
    /**
     * The bean bound most recently; listeners read it when clicked, so a recycled holder always
     * acts on whichever item was bound last.
     */
    protected Harvest5ItemBean itemBaseBean;
    protected String className;
    protected String sign;                                  //模块id
    protected String cssid;
    /**
     * Besides the subscribe button's visibility in resetView, this flag decides whether the title
     * text includes the brief.
     */
    protected boolean showSubscribeTextView;                //是否展示订阅

    public Harvest5BaseHolder(Context mContext, int layoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        this(mContext, LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    public Harvest5BaseHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
        // Shared database handle used for browse history and read marks.
        this.fdb = Util.getFinalDb();
        this.cloudHistory = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudHistory", "0");
        this.colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FD5056");
    }


    /**
     * Left empty here; subclasses with video override it.
     */
    @Override
    public void setVideoListener(OnClickEffectiveListener videoListener, int position) {

    }


    @Override
    public void setData(Harvest5ItemBean data) {

        // Stored before setListener runs at the end, because every handler reads this field.
        itemBaseBean = data;
        if (retrieveView(R.id.harvest5_title_tv) != null) {
            if (showSubscribeTextView) {
                setTextView(R.id.harvest5_title_tv, data.getTitle());
            } else {
                // Title and brief are joined with no separator, so "Title" and "Brief" show as
                // "TitleBrief".
                setTextView(R.id.harvest5_title_tv, data.getTitle() + data.getBrief());

            }
            // Only the expandable subclass of the title view takes the theme color for its expand
            // hint.
            if (retrieveView(R.id.harvest5_title_tv) instanceof Harvest5ExpandableTextView) {
                ((Harvest5ExpandableTextView) retrieveView(R.id.harvest5_title_tv)).setmToExpandHintColor(colorScheme);
            }
            // Normal title color; the clicked color applies only when needChangeTextColorWhenClick
            // returns true and the item is marked read.
            setTextViewColor(data, (TextView) retrieveView(R.id.harvest5_title_tv), Color.parseColor("#FF333333"), Color.parseColor("#FF858585"));
        }
        if (retrieveView(R.id.harvest5_index_iv) != null) {
            setImageView(R.id.harvest5_index_iv, data.getImgUrl(), imgWidth, imgHeight);
            ((RoundedImageView) retrieveView(R.id.harvest5_index_iv)).setCornerRadius(Util.dip2px(imageCorner));
        }
        if (retrieveView(R.id.harvest5_video_play_iv) != null) {
            // Items with module id "vod" show the play icon, and also the duration badge when the
            // duration is not empty; all other items hide both.
            if (TextUtils.equals("vod", data.getModule_id())) {
                setVisibiity(R.id.harvest5_video_play_iv, true);
                if (Util.isEmpty(data.getDuration())) {
                    setVisibiity(R.id.harvest5_video_time_tv, false);
                } else {
                    setVisibiity(R.id.harvest5_video_time_tv, true);
                    setTextView(R.id.harvest5_video_time_tv, data.getDuration());
                }
            } else {
                setVisibiity(R.id.harvest5_video_play_iv, false);
                setVisibiity(R.id.harvest5_video_time_tv, false);
            }
        }
        if (retrieveView(R.id.harvest5_share_num_tv) != null) {
            setTextView(R.id.harvest5_share_num_tv, Harvest5Helper.getText(data.getShare_num()));
        }
        if (retrieveView(R.id.harvest5_comment_num_tv) != null) {
            setTextView(R.id.harvest5_comment_num_tv, Harvest5Helper.getText(data.getComment_num()));
        }
        if (retrieveView(R.id.harvest5_praise_num_tv) != null) {
            // The displayed count is the larger of the server count and the locally stored praise
            // record, so a praise made on this device still shows while the server count lags. For
            // example, server "5" and local "6" display "6", and a result of 0 displays as an
            // empty string.
            String num = data.getPraise_num();
            int inum = 0;
            if (!TextUtils.isEmpty(num)) {
                inum = ConvertUtils.toInt(num);
            }
            DBPraiseBean bean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), data.getId(), data.getModule_id());
            if (bean != null) {
                inum = Math.max(inum, ConvertUtils.toInt(bean.getPraiseNum()));
            }
            String showText = "";
            if (inum != 0) {
                showText = Integer.toString(inum);
            }
            setTextView(R.id.harvest5_praise_num_tv, showText);
        }
        if (retrieveView(R.id.harvest5_click_num_tv) != null) {
            setTextView(R.id.harvest5_click_num_tv, Harvest5Helper.getText(data.getClick_num()));
        }
        if (retrieveView(R.id.harvest5_source_tv) != null) {
            setTextViewVisible(R.id.harvest5_source_tv, data.getSource());
        }
        if (retrieveView(R.id.harvest5_time_tv) != null) {
            setTextViewVisible(R.id.harvest5_time_tv, MXUTimeFormatUtil.getChangeChengTime(data.getPublish_time()));
        }
        if (retrieveView(R.id.harvest5_praise_iv) != null) {
            // Icon and count color follow the bean's isPraise flag; unpraised items use a fixed
            // grey.
            if (data.isPraise()) {
                setImageResource(R.id.harvest5_praise_iv, R.drawable.harvest_praised_icon);
                setTexColor(R.id.harvest5_praise_num_tv, colorScheme);
            } else {
                setImageResource(R.id.harvest5_praise_iv, R.drawable.harvest_praise_icon);
                setTexColor(R.id.harvest5_praise_num_tv, 0xff999999);

            }
        }
        // The publisher block, including setSubscribeData, is filled only when the item carries a
        // subscribe bean.
        SubscribeBean sBean = data.getSubscribeBean();
        if (sBean != null) {
            if (retrieveView(R.id.harvest5_civ) != null) {
                // The avatar loads at 44dp square and falls back to the default avatar
                // placeholder.
                setImageView(R.id.harvest5_civ, sBean.getIndexpic(), SizeUtils.dp2px(44), SizeUtils.dp2px(44), ImageLoaderUtil.default_avatar);
            }
            if (retrieveView(R.id.harvest5_name_tv) != null) {
                setTextView(R.id.harvest5_name_tv, sBean.getName());
            }
            if (retrieveView(R.id.harvest5_brief_tv) != null) {
                // Shown as the formatted publish time, two spaces, then the publisher brief.
                setTextView(R.id.harvest5_brief_tv, MXUTimeFormatUtil.getChangeChengTime(sBean.getPublish_time()) + "  " + sBean.getBrief());
            }
            setSubscribeData(data);
        }

        // Listeners are reattached on every bind so that they match the newly stored bean.
        setListener();
    }

    @Override
    public void setSubscribeData(Harvest5ItemBean data) {
        // Custom button copy from module config; an empty value falls back to the bundled string
        // resources.
        String subscribeStr = ConfigureUtils.getMultiValue(module_data, "attrs/subscriptionCopy", "");
        String isSubscribeStr = ConfigureUtils.getMultiValue(module_data, "attrs/subscribedCopy", "");

        SubscribeBean sBean = data.getSubscribeBean();
        if (sBean != null) {
            if (retrieveView(R.id.harvest5_subscribe_tv) != null) {
                if (TextUtils.equals("0", sBean.getIs_subscribe()) || Util.isEmpty(sBean.getIs_subscribe())) {// 是否订阅："0"或空为未订阅
                    setTextView(R.id.harvest5_subscribe_tv, TextUtils.isEmpty(subscribeStr) ? ResourceUtils.getString(R.string.harvest_unsubscribe) : subscribeStr);
                    setTexColor(R.id.harvest5_subscribe_tv, colorScheme);
                    // Unsubscribed state: theme-colored text and a rounded outline with an 11.5dp
                    // radius and a 1dp stroke. The subscribed branch uses the same shape in grey.
                    retrieveView(R.id.harvest5_subscribe_tv).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), -1, SizeUtils.dp2px(1), colorScheme));
                } else {
                    setTextView(R.id.harvest5_subscribe_tv, TextUtils.isEmpty(isSubscribeStr) ? ResourceUtils.getString(R.string.harvest_subscribe) : isSubscribeStr);
                    setTexColor(R.id.harvest5_subscribe_tv, ColorUtil.getColor("#999999"));
                    retrieveView(R.id.harvest5_subscribe_tv).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), -1, SizeUtils.dp2px(1), ColorUtil.getColor("#999999")));
                }
            }
        }

        //用户公众号标题
        if (retrieveView(R.id.harvest5_subscribe_layout) != null) {
            // The whole subscribe layout is hidden when the publisher name is empty.
            if (Util.isEmpty(sBean.getName())) {
                this.setVisibiity(R.id.harvest5_subscribe_layout, false);
            } else {
                this.setVisibiity(R.id.harvest5_subscribe_layout, true);
            }
        }
    }


    @Override
    public void setClassName(String className) {
        // Stored only to be passed in the subscribe action bundle.
        this.className = className;
    }

    @Override
    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    @Override
    public void setSign(String sign) {
        // Module sign used for detail, share, comment and user center navigation and for deciding
        // the platform type.
        this.sign = sign;
    }

    @Override
    public void initView() {
    }

    @Override
    public void setShowSubscribeTextView(boolean showSubscribeTextView) {
        this.showSubscribeTextView = showSubscribeTextView;
    }

    @Override
    public void setListener() {
        // Without a bound bean, nothing is attached and any listeners set earlier stay in place.
        if (itemBaseBean == null) {
            return;
        }

        // Both the whole row and the title view open the detail page through goDetail.
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail();
            }
        });

        if (retrieveView(R.id.harvest5_subscribe_layout) != null) {
            retrieveView(R.id.harvest5_subscribe_layout).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    SubscribeBean sBean = itemBaseBean.getSubscribeBean();
                    if (sBean == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Opens the publisher's user center page, keyed by the publisher's site id and
                    // sort id.
                    bundle.putString("id", sBean.getSite_id());
                    bundle.putString("sort_id", sBean.getSort_id());
                    Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle5UserCenter", null, bundle);
                }
            });
        }

        if (retrieveView(R.id.harvest5_title_tv) != null) {
            retrieveView(R.id.harvest5_title_tv).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    goDetail();
                }
            });
        }

        if (retrieveView(R.id.harvest5_subscribe_tv) != null) {
            retrieveView(R.id.harvest5_subscribe_tv).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    SubscribeBean subscribeBean = itemBaseBean.getSubscribeBean();
                    if (subscribeBean == null) {
                        return;
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putString("sign", sign);
                    mBundle.putString("className", className);
                    mBundle.putString("id", subscribeBean.getSite_id());
                    // The current state is converted from the is_subscribe string. The callback
                    // bodies are empty, so the button text changes only when setData or
                    // setSubscribeData runs again.
                    mBundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
                    SubscribeActionUtil.goSubscribe(mContext, mBundle, new ISubscribeCallback() {
                        @Override
                        public void startSubscribe(boolean isSubscribe) {
                        }

                        @Override
                        public void subscribeSuccess(boolean isSubscribe, String id) {

                        }

                        @Override
                        public void subscribeError(boolean isSubscribe, String errorMsg) {
                        }
                    });
                }
            });
        }
        //分享
        if (retrieveView(R.id.harvest5_share_layout) != null) {
            retrieveView(R.id.harvest5_share_layout).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The share payload is built entirely by the helper from the bound bean.
                    Bundle bd = Harvest5Helper.getShareBundle(itemBaseBean);
                    Go2Util.goShareActivity(mContext, sign, bd, null);
                }
            });
        }
        //评论
        if (retrieveView(R.id.harvest5_comment_layout) != null) {
            retrieveView(R.id.harvest5_comment_layout).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Bundle mBundle = Harvest5Helper.getCommentBundle(itemBaseBean);
                    Map<String, String> tempmap = new HashMap<>();
                    // Same keys as in goDetail, used to build the fallback detail link whose first
                    // segment is inspected below.
                    tempmap.put("id", itemBaseBean.getId());
                    tempmap.put("title", itemBaseBean.getTitle());
                    tempmap.put("site_id", itemBaseBean.getSite_id());
                    tempmap.put("content_fromid", itemBaseBean.getContent_fromid());
                    tempmap.put("moduleSignForApi", sign);
                    String detailOutLink = Go2Util.join(itemBaseBean.getModule_id(), "", tempmap);
                    boolean isPlus = false;
                    // An item counts as plus when the sign contains "_plus". Otherwise the first
                    // "/" segment of the outlink is checked, or of the joined detail link when the
                    // outlink is empty. For example, outlink "news_plus/detail?id=1" splits to
                    // "news_plus", so it counts as plus.
                    if (!sign.contains("_plus")) {
                        if (!TextUtils.isEmpty(itemBaseBean.getOutlink())) {
                            String[] strList = itemBaseBean.getOutlink().split("/");
                            if (strList != null && strList.length > 0) {
                                if (strList[0].contains("_plus")) {
                                    isPlus = true;
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(detailOutLink)) {
                                String[] strList = detailOutLink.split("/");
                                if (strList != null && strList.length > 0) {
                                    if (strList[0].contains("_plus")) {
                                        isPlus = true;
                                    }
                                }
                            }
                        }
                    } else {
                        isPlus = true;
                    }

                    // Plus items also pass platformType "plus" and the item's site id to the
                    // comment page.
                    if (isPlus) {
                        mBundle.putString("platformType", "plus");
                        mBundle.putString("site_id", itemBaseBean.getSite_id());
                    }

                    Go2Util.goToComment(mContext, sign, false, mBundle);
                }
            });
        }
        //点赞
        if (retrieveView(R.id.harvest5_praise_layout) != null) {
            retrieveView(R.id.harvest5_praise_layout).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // A praise is applied only once per bean state; this handler has no path that
                    // removes a praise.
                    if (!itemBaseBean.isPraise()) {
                        itemBaseBean.setPraise(true);
                        try {
                            // When praise_num is not an integer, including null or empty, parseInt
                            // throws and the count text and color stay as they are. The icon
                            // change and the local record below still proceed.
                            int praiseNum = Integer.parseInt(itemBaseBean.getPraise_num());
                            itemBaseBean.setPraise_num(String.valueOf(praiseNum + 1));
                            setTextView(R.id.harvest5_praise_num_tv, itemBaseBean.getPraise_num());
                            setTexColor(R.id.harvest5_praise_num_tv, colorScheme);
                        } catch (Exception e) {
                        }

                        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
                        shareBean.setSite_id(itemBaseBean.getSite_id());
                        shareBean.setBundle_id(itemBaseBean.getBundle_id());
                        shareBean.setColumn_id(itemBaseBean.getColumn_id());
                        shareBean.setColumn_name(itemBaseBean.getColumn_name());
                        shareBean.setContent_fromid(itemBaseBean.getContent_fromid());
                        // Items from "youliao" report infoId as the content id; all others report
                        // id, and an empty value becomes "".
                        if (TextUtils.equals("youliao", itemBaseBean.getFrom())) {
                            shareBean.setContent_id(Util.isEmpty(itemBaseBean.getInfoId()) ? "" : itemBaseBean.getInfoId());
                        } else {
                            shareBean.setContent_id(Util.isEmpty(itemBaseBean.getId()) ? "" : itemBaseBean.getId());
                        }
                        shareBean.setPublish_time(itemBaseBean.getPublish_time());
                        shareBean.setTitle(itemBaseBean.getTitle());
                        shareBean.setModule_id(itemBaseBean.getModule_id());
                        shareBean.setId(itemBaseBean.getId());
                        shareBean.setPraise_num(itemBaseBean.getPraise_num());
                        setImageResource(R.id.harvest5_praise_iv, R.drawable.harvest_praised_icon);
                        // Persists the praise locally; setData later reads it back through
                        // checkPraise when computing the displayed count.
                        CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), shareBean);

                    }
                }
            });
        }
    }

    /**
     * Detail link parameters; the map is filled before any special-module id swap below, so it
     * carries the original id.
     */
    public void goDetail() {
        Map<String, String> tempmap = new HashMap<>();
        tempmap.put("id", itemBaseBean.getId());
        tempmap.put("title", itemBaseBean.getTitle());
        tempmap.put("site_id", itemBaseBean.getSite_id());
        tempmap.put("content_fromid", itemBaseBean.getContent_fromid());
        tempmap.put("moduleSignForApi", sign);

        String moduleID = itemBaseBean.getModule_id();
        // Items without an outlink look up a detail URL by module id in the module_go JSON config.
        // For example, {"news":"u"} with module "news" and id 12 yields outlink "u?id=12". The
        // default "0" is not a JSON object, so parsing throws, the exception is caught and the
        // outlink stays empty.
        if (TextUtils.isEmpty(itemBaseBean.getOutlink())) {
            String module_go = ConfigureUtils.getMultiValue(module_data, "attrs/module_go", "0");
            JSONObject moduleIdJsonObject;
            try {
                moduleIdJsonObject = new JSONObject(module_go);
                String moduledetailurl = moduleIdJsonObject.optString(moduleID);
                if (!TextUtils.isEmpty(moduledetailurl)) {
                    if ("special".equals(moduleID)) {
                        // Special items are rewritten in the bean to use origin_id before the
                        // outlink is built.
                        itemBaseBean.setId(itemBaseBean.getOrigin_id());
                    }
                    itemBaseBean.setOutlink(moduledetailurl + "?id=" + itemBaseBean.getId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String detailOutLink = Go2Util.join(moduleID, "", tempmap);
        // Captures the outlink after the module_go fill and before any platform suffix is added;
        // the statistics check below uses this value.
        String outLink = itemBaseBean.getOutlink();
        // Under a non-plus sign, "&platformType=plus" is appended, always with "&", only when the
        // first path segment contains "_plus" and the suffix is not already present. The outlink
        // is checked first, then the joined detail link.
        if (!sign.contains("_plus")) {
            if (!TextUtils.isEmpty(itemBaseBean.getOutlink()) && !itemBaseBean.getOutlink().contains("&platformType=plus")) {
                String[] strList = itemBaseBean.getOutlink().split("/");
                if (strList != null && strList.length > 0) {
                    if (strList[0].contains("_plus")) {
                        itemBaseBean.setOutlink(itemBaseBean.getOutlink() + "&platformType=plus");
                    }
                }
            } else if (!TextUtils.isEmpty(detailOutLink) && !detailOutLink.contains("&platformType=plus")) {
                String[] strList = detailOutLink.split("/");
                if (strList != null && strList.length > 0) {
                    if (strList[0].contains("_plus")) {
                        detailOutLink = detailOutLink + "&platformType=plus";
                    }
                }
            }
        } else {
            // Under a plus sign, the suffix is joined with "?" or "&" depending on whether a query
            // already exists. For example, "a/b" becomes "a/b?platformType=plus" and "a/b?id=1"
            // becomes "a/b?id=1&platformType=plus".
            if (!TextUtils.isEmpty(outLink) && !outLink.contains("platformType=plus")) {
                if (outLink.contains("?")) {
                    itemBaseBean.setOutlink(outLink + "&platformType=plus");
                } else {
                    itemBaseBean.setOutlink(outLink + "?platformType=plus");
                }
            } else if (!TextUtils.isEmpty(detailOutLink) && !detailOutLink.contains("platformType=plus")) {
                if (detailOutLink.contains("?")) {
                    detailOutLink = detailOutLink + "&platformType=plus";
                } else {
                    detailOutLink = detailOutLink + "?platformType=plus";
                }
            }
        }
        // Passes both the joined link and the bean's outlink, which the steps above may have
        // changed.
        Go2Util.goTo(mContext, detailOutLink, itemBaseBean.getOutlink(), "", null);

        // The history entry stores the outlink as changed above, after navigation has started.
        BrowseHistoryDBUtil.save(fdb, itemBaseBean.getContent_id(), itemBaseBean.getId(), itemBaseBean.getContent_fromid(), itemBaseBean.getImgUrl(),
                itemBaseBean.getOutlink(), itemBaseBean.getModule_id(), itemBaseBean.getTitle(), itemBaseBean.getPublish_time(), itemBaseBean.getContent_url());
        // The click statistic is sent only when the item had an outlink or got one from module_go.
        if (!TextUtils.isEmpty(outLink)) {
            CloudStatisticsUtil.sendContent(mContext, getCloudStatiticsBean(itemBaseBean), String.valueOf(CloudEvent.click));
        }
        TextView textView = (TextView) retrieveView(R.id.harvest5_title_tv);
        // Has an effect only when a subclass enables read coloring.
        changeTextColorAfterClicked(itemBaseBean, textView, Color.parseColor("#FF858585"));
    }

    /**
     * Returns null for null input; unlike the praise path, both content id and id come from getId.
     */
    public CloudStatisticsShareBean getCloudStatiticsBean(Harvest5ItemBean data) {
        CloudStatisticsShareBean bean = null;
        if (data != null) {
            bean = new CloudStatisticsShareBean();
            bean.setSite_id(data.getSite_id());
            bean.setBundle_id(data.getBundle_id());
            bean.setColumn_id(data.getColumn_id());
            bean.setColumn_name(data.getColumn_name());
            bean.setContent_fromid(data.getContent_fromid());
            bean.setContent_id(data.getId());
            bean.setPublish_time(data.getPublish_time());
            bean.setTitle(data.getTitle());
            bean.setModule_id(data.getModule_id());
            bean.setContent_type(String.valueOf(CloudContentType.content));
            bean.setId(data.getId());
        }
        return bean;
    }

    /**
     * Marks the item read and, when isSave is true, writes the bean's JSON to the extend database
     * keyed by its id; it always returns true.
     */
    protected boolean setReaded() {

        ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());

        if (isSave) {
            ExtendDBUtil.update(JsonUtil.getJsonString(itemBaseBean), itemBaseBean.getId());
        }

        return true;
    }

    /**
     * Reapplies per-row layout state on views that may be recycled: the index image size, the
     * duration badge background and the subscribe button visibility.
     */
    @Override
    public void resetView() {
        if (retrieveView(R.id.harvest5_index_iv) != null) {
            // With the image size fields left at 0, these layout params become 0 by 0.
            retrieveView(R.id.harvest5_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.harvest5_index_iv).getLayoutParams().height = imgHeight;
        }
        if (retrieveView(R.id.harvest5_video_time_tv) != null) {
            retrieveView(R.id.harvest5_video_time_tv).setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10f), ColorUtil.getColor("#66000000")));
        }

        if (retrieveView(R.id.harvest5_subscribe_tv) != null) {
            setVisibiity(R.id.harvest5_subscribe_tv, showSubscribeTextView);
        }
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // imageCorner is refreshed whenever new module data arrives and defaults to 0.
        imageCorner = ConfigureUtils.getMultiNum(this.module_data, "attrs/imageCorner", 0);
    }


    @Override
    public void setImageSize() {

    }

    /**
     * Default false disables read-state title coloring in both helper methods below.
     */
    public boolean needChangeTextColorWhenClick() {
        return false;
    }

    public void changeTextColorAfterClicked(Harvest5ItemBean itemBaseBean, TextView textView, int clickedColor) {
        // Nothing happens unless the hook is enabled and the view exists; the item is then saved
        // as read so that later binds use the clicked color.
        if (needChangeTextColorWhenClick() && textView != null) {
            if (itemBaseBean == null) {
                return;
            }
            ReadedUtil.saveReaded(Util.getFinalDb(), itemBaseBean.getModule_id(), itemBaseBean.getId());
            textView.setTextColor(clickedColor);
        }
    }

    public void setTextViewColor(Harvest5ItemBean itemBaseBean, TextView textView, int normalColor, int clickedColor) {
        if (textView == null || itemBaseBean == null) {
            return;
        }
        // The normal color is reset first, because a recycled view may still carry the clicked
        // color from an earlier item.
        textView.setTextColor(normalColor);
        if (needChangeTextColorWhenClick()) {
            if (ReadedUtil.isReaded(Util.getFinalDb(), itemBaseBean.getModule_id(), itemBaseBean.getId())) {
                textView.setTextColor(clickedColor);
            }
        }
    }
}
