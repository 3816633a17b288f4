/*
 * Binds a topic-style item as a horizontal scroll row of picture cards built from the item's
 * comment list, followed by a narrow "more" tile. setData serializes the bound item to JSON and
 * rebuilds the row only when that text differs from the previous bind, so rebinding identical data
 * keeps the existing child views. onListScrolled turns a vertical list scroll amount into a
 * horizontal scroll of the row. Card clicks open the card's own detail, while the "more" tile acts
 * on the whole bound item.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.List;

/**
 * 同专题板式
 */
public class ModMixListStyle12UI41 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI41(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui41, viewGroup, false));
    }


    private HorizontalScrollView itemHorizon;

    @Override
    public void assignView() {
        itemHorizon = (HorizontalScrollView) retrieveView(R.id.list_item_horizon);
        itemHorizon.setFocusableInTouchMode(false);
        //图片宽高比例固定
        imgWidth = (228 * Variable.WIDTH) / 375;
        imgHeight = imgWidth * 100 / 228;
    }

    /**
     * JSON text of the item last used to build the row; null until the first bind.
     */
    private String itemCacheKey;

    @Override
    public void setData(Mix12Bean data, int position) {
        this.itemBean = data;
        String itemKey = "";
        try {
            // If serialization fails the key stays "". That still differs from the initial null,
            // so the first bind builds the row, but later failing binds compare "" with "" and
            // skip the rebuild.
            itemKey = JsonUtil.getJsonString(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.equals(itemCacheKey, itemKey)) {
            itemCacheKey = itemKey;
            List<Mix12Bean> list = data.getCommentList();
            setListDataToView(list);
        }
    }

    /**
     * 调节横向滑动
     */
    @Override
    public void onListScrolled(int position, int ratio) {
        if (itemHorizon != null) {
            int hor = ratio;
            // Scales the amount by the screen's width-to-height ratio; for example, a ratio of 100
            // on a 1080 by 1920 screen scrolls 56 px. When HEIGHT is not positive the raw amount
            // is used.
            if (Variable.HEIGHT > 0) {
                hor = hor * Variable.WIDTH / Variable.HEIGHT;
            }
            itemHorizon.smoothScrollBy(hor, position);
        }
    }


    /**
     * 同系列专题列表
     */
    private void setListDataToView(List<Mix12Bean> list) {
        // An empty or null list clears cards left from a previous item.
        if (list == null || list.size() == 0) {
            ((LinearLayout) retrieveView(R.id.list_item_layout)).removeAllViews();
            return;
        }
        if (retrieveView(R.id.list_item_layout) != null) {
            ((LinearLayout) retrieveView(R.id.list_item_layout)).removeAllViews();
            View view;
            for (int i = 0; i < list.size(); i++) {
                final Mix12Bean bean = list.get(i);
                // Inflated without a parent, so the card's size comes from the explicit layout
                // params set below.
                view = LayoutInflater.from(mContext).inflate(R.layout.mix12_ui41_sub, null);

                LinearLayout subItemLayout = view.findViewById(R.id.sub_item_layout);

                RoundImageView picView = (RoundImageView) view.findViewById(R.id.sub_item_pic);
                picView.getLayoutParams().width = imgWidth;
                picView.getLayoutParams().height = imgHeight;
                picView.setBorderRadius(indexPicRadian);
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), picView, ImageLoaderUtil.loading_50, imgWidth, imgHeight);

                final TextView tvTitle = (TextView) view.findViewById(R.id.sub_item_title);
                tvTitle.setText(bean.getTitle());

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(imgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each card is imgWidth wide, with 12dp between cards.
                textParams.rightMargin = SizeUtils.dp2px(12);
                subItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        goSubDetail(mContext, bean);
                        // After opening the card's detail, passes its title and a fixed grey to
                        // the base class helper.
                        changeTextColorAfterClicked(bean, tvTitle, Color.parseColor("#FF858585"));
                    }
                });

                ((LinearLayout) retrieveView(R.id.list_item_layout)).addView(view, textParams);
            }
            //更多
            View moreView = LayoutInflater.from(mContext).inflate(R.layout.mix12_ui41_more, null);
            ImageView ivMore = moreView.findViewById(R.id.sub_item_more);
            ivMore.getLayoutParams().height = imgHeight;
            LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(30), imgHeight);
            // The click reads itemBean when it happens, so it acts on the item bound at that
            // moment. Module "special" opens that item as a sub detail; otherwise its outlink is
            // followed only when non-empty.
            moreView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (itemBean != null) {
                        if (TextUtils.equals(itemBean.getModule_id(), "special")) {
                            goSubDetail(mContext, itemBean);
                        } else {
                            if (!TextUtils.isEmpty(itemBean.getOutlink())) {
                                Go2Util.goTo(mContext, null, itemBean.getOutlink(), null, null);
                            }
                        }
                    }
                }
            });
            ((LinearLayout) retrieveView(R.id.list_item_layout)).addView(moreView, moreParams);
        }
    }

    /**
     * Item removal is not supported in this layout, so the listener is dropped.
     */
    @Override
    public void setListener(OnItemRemoveListener listener) {
        //去掉
    }

}
