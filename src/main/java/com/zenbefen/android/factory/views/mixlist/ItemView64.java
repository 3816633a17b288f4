/*
 * Shows a subscription-style card in the mix list: source avatar, name and publish time with a
 * follow toggle, then a title, an optional picture with a play icon, and share, comment and praise
 * counts. initView binds the item64 views into the holder, and setData fills them from the bean.
 * setListener wires each action row. Praise state is read from and written to the local FinalDb
 * through CommomLocalPraiseUtil, so the icon reflects earlier taps across binds. Follow state
 * lives on the bean and is updated only when the subscribe callback reports success.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

import org.jetbrains.annotations.NotNull;

public class ItemView64 extends BaseItemView {

    public static ItemView64 getInstance(Context context) {
        return new ItemView64(context);
    }

    public ItemView64(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_64, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    @Override
    public void initView(ListViewHolder holder, View v, FinalDb fdb) {
        super.initView(holder, v, fdb);
        holder.ivAvatar64 = (ImageView) v.findViewById(R.id.item64_civ);
        holder.tvNickName64 = (TextView) v.findViewById(R.id.item64_name_tv);
        holder.tvBrief64 = (TextView) v.findViewById(R.id.item64_brief_tv);
        holder.tvSubscribe64 = (TextView) v.findViewById(R.id.item64_subscribe_tv);

        holder.title_tv = (TextView) v.findViewById(R.id.item64_title_tv);
        holder.indexPicLayout64 = (RelativeLayout) v.findViewById(R.id.item64_index_layout);
        holder.index_img = (ImageView) v.findViewById(R.id.item64_index_iv);
        holder.shareLayout64 = (LinearLayout) v.findViewById(R.id.item64_share_layout);
        holder.shareNum64 = (TextView) v.findViewById(R.id.item64_share_num_tv);
        holder.commentLayout64 = (LinearLayout) v.findViewById(R.id.item64_comment_layout);
        holder.commentNum64 = (TextView) v.findViewById(R.id.item64_comment_num_tv);
        holder.praiseLayout64 = (LinearLayout) v.findViewById(R.id.item64_praise_layout);
        holder.praiseImg64 = (ImageView) v.findViewById(R.id.item64_praise_iv);
        holder.praiseNum64 = (TextView) v.findViewById(R.id.item64_praise_num_tv);
        holder.play_img = (ImageView) v.findViewById(R.id.item64_play_iv);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder,itemBaseBean);
        ImageLoaderUtil.loadingImg(context, itemBaseBean.getSubscribe_logo(), holder.ivAvatar64, ImageLoaderUtil.default_avatar);
        Util.setText(holder.tvNickName64, itemBaseBean.getSubscribe_name());
        // Publish time is passed with the yyyy-MM-dd HH:mm:ss pattern for DataConvertUtil to
        // reformat for the list.
        Util.setText(holder.tvBrief64, DataConvertUtil.standard_MixList(itemBaseBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
        // Button text shows the action the next tap performs: unfollow when already subscribed,
        // follow otherwise.
        if (itemBaseBean.isIs_subscribe()) {
            Util.setText(holder.tvSubscribe64, context.getResources().getString(R.string.mix_cancle_attention));
        } else {
            Util.setText(holder.tvSubscribe64, context.getResources().getString(R.string.mix_attention));
        }

        Util.setText(holder.title_tv, itemBaseBean.getTitle());
        // The picture layout and image are hidden together when there is no image URL, so the card
        // collapses to the title and counts.
        if (TextUtils.isEmpty(itemBaseBean.getImgUrl())) {
            Util.setVisibility(holder.indexPicLayout64, View.GONE);
            Util.setVisibility(holder.index_img, View.GONE);
        } else {
            Util.setVisibility(holder.indexPicLayout64, View.VISIBLE);
            Util.setVisibility(holder.index_img, View.VISIBLE);
            this.loadIndexPic(holder.index_img);
        }
        // The play icon marks items that have a video URL and appears only over this row's picture
        // area.
        if (TextUtils.isEmpty(itemBaseBean.getVideo())) {
            Util.setVisibility(holder.play_img, View.GONE);
        } else {
            Util.setVisibility(holder.play_img, View.VISIBLE);
        }
        Util.setText(holder.shareNum64, itemBaseBean.getShareNum());
        Util.setText(holder.commentNum64, itemBaseBean.getComment_num());
        // Praise state comes from the local database rather than the bean, so a praise made on
        // this device shows even if the server count has not caught up.
        if (checkPraiseStatus(itemBaseBean)) {
            ThemeUtil.setImageResource(holder.praiseImg64, R.drawable.mix_list_praised_icon);
        } else {
            ThemeUtil.setImageResource(holder.praiseImg64, R.drawable.mix_list_praise_icon);
        }
        Util.setText(holder.praiseNum64, itemBaseBean.getPraise_count());
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Example: WIDTH 1080 and dip2px(15) of 45 give width 990, with height fixed at 180 dp
        // whatever the width.
        index_pic_width = Variable.WIDTH - Util.dip2px(15) * 2;
        index_pic_height = Util.dip2px(180);
    }

    @Override
    public void setListener(final ListViewHolder holder) {
        super.setListener(holder);
        holder.praiseLayout64.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goPraise(itemBaseBean, holder.praiseImg64, holder.praiseNum64);
            }
        });

        holder.shareLayout64.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The share bundle is built from the current bean; the empty string and true are
                // passed as they are to getShareBundle.
                Go2Util.goShareActivity(context, mSign, getShareBundle(itemBaseBean, "", true), null);
            }
        });

        holder.commentLayout64.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An empty content_id reaches the comment page as moduleSignForApi, and false is
                // the flag given to Go2Util.goToComment.
                goCommentActivity(mSign, itemBaseBean, "", false);
            }
        });
        holder.tvSubscribe64.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goSubscribe(itemBaseBean, holder.tvSubscribe64);
            }
        });
    }

    /**
     * 赞
     *
     * @param itemData 数据bean
     */
    private void goPraise(ItemBaseBean itemData, ImageView praiseImg, TextView praiseNum) {
        // A second praise on an already praised item does nothing, so the count is raised at most
        // once per item in the local record.
        if (checkPraiseStatus(itemData)) {
            return;
        }
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setSite_id(itemData.getSite_id());
        bean.setBundle_id(itemData.getBundle_id());
        bean.setColumn_id(itemData.getColumn_id());
        bean.setColumn_name(itemData.getColumn_name());
        bean.setContent_fromid(itemData.getContent_fromid());
        // Items whose from is youliao are identified by infoId, others by id; either one becomes
        // an empty string when missing, so the content id is never left unset.
        if ("youliao".equals(itemData.getFrom())) {
            bean.setContent_id(Util.isEmpty(itemData.getInfoId()) ? "" : itemData.getInfoId());
        } else {
            bean.setContent_id(Util.isEmpty(itemData.getId()) ? "" : itemData.getId());
        }
        bean.setPublish_time(itemData.getPublish_time());
        bean.setTitle(itemData.getTitle());
        bean.setModule_id(itemData.getModule_id());
        bean.setId(itemData.getId());
        // The new count is one above the bean's count: 12 is recorded and shown as 13.
        int praiseCount = ConvertUtils.toInt(itemData.getPraise_count());
        bean.setPraise_num(praiseCount + 1 + "");
        // Records the praise locally before the icon and number change, so a later
        // checkPraiseStatus for this item returns true.
        CommomLocalPraiseUtil.onPraiseAction(context, fdb, bean);
        ThemeUtil.setImageResource(praiseImg, R.drawable.mix_list_praised_icon);
        Util.setText(praiseNum, praiseCount + 1 + "");
    }

    private boolean checkPraiseStatus(@NotNull ItemBaseBean itemBean) {
        // Returns false for null despite the annotation, so a missing bean reads as not praised.
        if (itemBean == null) return false;
        // Lookup key is the item id together with its module id, matching the fields written into
        // the praise bean.
        return CommomLocalPraiseUtil.isPraise(fdb, itemBean.getId(), itemBean.getModule_id());
    }

    /**
     * 评论配置
     *
     * @param sign       模块唯一标识
     * @param itemData   评论的数据实体
     * @param content_id 作为 moduleSignForApi 传给评论页
     */
    private void goCommentActivity(String sign, ItemBaseBean itemData, String content_id, boolean flag) {
        // A null bean opens nothing; otherwise the ids and names below become string extras for
        // the comment page.
        if (itemData == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("cmid", itemData.getId());
        bundle.putString("app_uniqueid", itemData.getBundle_id());
        bundle.putString("mod_uniqueid", itemData.getModule_id());
        bundle.putString("content_id", itemData.getContent_fromid());
        bundle.putString("column_id", itemData.getColumn_id() + "");
        bundle.putString("column_name", itemData.getColumn_name());
        bundle.putString("content_title", itemData.getTitle());
        bundle.putString("moduleSignForApi", content_id);
        bundle.putString("site_id", itemData.getSite_id() + "");
        // praise_comment is always sent as 0 from this row.
        bundle.putString("praise_comment", "0");
        Go2Util.goToComment(context, sign, flag, bundle);
    }

    private void goSubscribe(final ItemBaseBean data, final TextView tvSubscribe) {
        if (data == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("sign", mSign);
        bundle.putString("className", "");
        bundle.putString("id", data.getSubscribe_siteId());
        // Passes the current follow state so the subscribe utility knows whether to follow or
        // unfollow.
        bundle.putBoolean("isSubsbried", data.isIs_subscribe());

        SubscribeActionUtil.goSubscribe(context, bundle, new ISubscribeCallback() {
            @Override
            public void startSubscribe(boolean isStart) {

            }

            @Override
            public void subscribeSuccess(boolean isSub, String msg) {
                // On success the text switches to the next action, and the bean is updated so
                // later rebinds of this item show the same state.
                if (isSub) {
                    Util.setText(tvSubscribe, context.getResources().getString(R.string.mix_cancle_attention));
                } else {
                    Util.setText(tvSubscribe, context.getResources().getString(R.string.mix_attention));
                }
                data.setIs_subscribe(isSub);
            }

            @Override
            public void subscribeError(boolean isError, String errorMsg) {
            }
        });
    }
}
