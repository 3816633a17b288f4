/*
 * Renders a help post card with the author, time, text, forum, click and comment counts, a
 * favourite icon, a top-right button, a user tag and a picture grid, and handles taps on them.
 * setData fills the views from the bean. setListener keeps the row tap from the base class and
 * adds four child taps. onStoreAction keeps the favourite state in the FinalDb store set by
 * setModuleData, so it needs that call first. assignView must run before setData, because setData
 * writes to the grid that assignView looks up.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

public class CommunityNewHelpItemUI1 extends CommunityNewHelpBaseUI {
    private NineNewGridlayout mNineGridlayout;

    public CommunityNewHelpItemUI1(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.community_new_help_view1, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        mNineGridlayout = retrieveView(R.id.nine_pics);
        // The grid's image parameter, 10 dp converted to pixels, is set once here, before any
        // images are given to it.
        mNineGridlayout.setImageParams(Util.dip2px(10));
    }

    @Override
    public void setData(CommunityDataBean bean, int section) {
        super.setData(bean, section);
        // The URL of the nested avatar object is used when that object exists. Otherwise the flat
        // avatar_url field is used, which onStoreAction fills before it saves a favourite.
        if(bean.getAvatar()==null){
            setImageView(R.id.user_avatar, bean.getAvatar_url(), SizeUtils.dp2px(33), SizeUtils.dp2px(33), R.drawable.community_default_user_2x);
        }else{
            setImageView(R.id.user_avatar, bean.getAvatar().getUrl(), SizeUtils.dp2px(33), SizeUtils.dp2px(33), R.drawable.community_default_user_2x);
        }
        setTextView(R.id.user_name, bean.getUsername());
        // The blue badge shows only when user_verify is exactly "1"; null or any other value hides
        // it.
        setVisibiity(R.id.v_blue, TextUtils.equals(bean.getUser_verify(), "1"));
        // The create time goes through getFormatTime, so a value that is not numeric is shown as
        // it is.
        setTextView(R.id.item_time, getFormatTime(bean.getCreate_time()));
        setTextView(R.id.item_content, bean.getTitle());
        //相关版块
        setTextView(R.id.item_forum, bean.getForum_title());
        //浏览量
        setTextView(R.id.item_click_tv, TextUtils.isEmpty(bean.getClick_num()) ? "0" : bean.getClick_num());
        //评论量
        setTextView(R.id.item_comment_tv, !TextUtils.isEmpty(bean.getComment_num()) ? bean.getComment_num() : "0");
        //收藏
        setImageResource(R.id.item_collect_img, bean.isCollect() ? R.drawable.community_help_collected : R.drawable.community_help_collect);
        //右上角的按钮
        if (!Util.isEmpty(bean.getRight_top_bt_text())) {
            // The button shows only when it has text. The else branch hides it explicitly, so a
            // recycled holder does not keep the button from an earlier item.
            setVisibiity(R.id.iv_want_help, true);
            setTextView(R.id.iv_want_help, bean.getRight_top_bt_text());
        } else {
            setVisibiity(R.id.iv_want_help, false);
        }
        //用户标签
        if (!Util.isEmpty(bean.getUser_tag())) {
            setVisibiity(R.id.item_status, true);
            setTextView(R.id.item_status, bean.getUser_tag());
        } else {
            // Like the button, the tag view is hidden explicitly for reused holders when the tag
            // is empty.
            setVisibiity(R.id.item_status, false);
        }
        //九宫格图片
        if (bean.getImages() == null || bean.getImages().size() == 0) {
            // When the live images list is null or empty, the grid falls back to collect_images,
            // the JSON copy that onStoreAction writes when an item is added to favourites. The
            // grid shows only if the parse returns at least one image; a null result hides it.
            ArrayList<ImageData> collect_data = JsonUtil.getJsonList(bean.getCollect_images(), ImageData.class);
            mNineGridlayout.setImagesData(collect_data);
            setVisibiity(R.id.nine_pics, (collect_data != null && collect_data.size() > 0));
        } else {
            mNineGridlayout.setImagesData(bean.getImages());
            setVisibiity(R.id.nine_pics, (bean.getImages() != null && bean.getImages().size() > 0));
        }
    }

    @Override
    public void setListener(final CommunityDataBean bean) {
        super.setListener(bean);
        // Each child listener captures the bean passed in here, so setListener has to be called
        // again whenever the holder is bound to another item.
        setOnClickListener(R.id.item_forum, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getForum_id());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
            }
        });
        setOnClickListener(R.id.user_avatar, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // The home page gets user_info_user_id, a different field from the user_info_id
                // that the leaderboard adapter sends.
                bundle.putString("user_id", bean.getUser_info_user_id());
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        });
        setOnClickListener(R.id.item_collect_img, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The tapped view is the favourite icon itself, so it is cast to ImageView and
                // updated in place without rebinding the row.
                onStoreAction(bean, (ImageView) v);
            }
        });
        setOnClickListener(R.id.iv_want_help, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // This uses the same routing as the base row tap, so the button and the row lead
                // to the same place.
                String outlink = bean.getOutlink();
                if (!Util.isEmpty(outlink)) {
                    Go2Util.goTo(mContext, outlink, outlink, "", null);
                } else {
                    CommunityUtil.go2Detail1(mContext, bean.getId(), sign, module_data, bean.getIs_activity(), bean.getSource(), "1");
                }
            }
        });
    }

    /**
     * Toggles the bean's favourite state in the FinalDb store and on the icon. Both branches first
     * delete the rows with a matching id, so adding never leaves two rows for one id and removing
     * clears all of them. A null id becomes the text "null" in the where clause.
     */
    private void onStoreAction(CommunityDataBean bean, ImageView item_store_iv) {
        // quotes in the id are doubled so it cannot break out of the SQL literal
        String safeId = String.valueOf(bean.getId()).replace("'", "''");
        if (!bean.isCollect()) {
            fdb.deleteByWhere(CommunityDataBean.class, "id='" + safeId + "'");
            // The flag is set before the save, so the stored row is marked as collected. The
            // avatar URL and the images are copied into plain string fields that are saved with
            // the row, and setData reads collect_images back when images is empty.
            bean.setCollect(true);
            if (bean.getAvatar() != null && !Util.isEmpty(bean.getAvatar().getUrl())) {
                bean.setAvatar_url(bean.getAvatar().getUrl());
            }
            bean.setCollect_images(JsonUtil.getJsonString(bean.getImages()));
            fdb.save(bean);
            item_store_iv.setImageResource(R.drawable.community_help_collected);
            CustomToast.showToast(mContext, R.string.add_favor_success, 0);
        } else {
            fdb.deleteByWhere(CommunityDataBean.class, "id='" + safeId + "'");
            bean.setCollect(false);
            item_store_iv.setImageResource(R.drawable.community_help_collect);
            CustomToast.showToast(mContext, R.string.remove_favor_success, 0);
            // The "community_collect_cancle" event is posted on "community" only when an item is
            // removed; adding an item posts nothing.
            EventUtil.getInstance().post("community", "community_collect_cancle", null);
        }
    }
}
