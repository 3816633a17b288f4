/*
 * Binds goods items into a recycler list of cards. Each card shows a square image, a title, a cost
 * with the module's currency unit, an optional price and a struck-through market price. The
 * constructor reads the module data for sign once and fixes the image size, so every bind reuses
 * the same width, height and unit. Tapping a card opens the goods detail page for that item under
 * the same sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.constants.ModGoldMallModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

public class ModGoldMallStyle1ListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Image size in pixels, computed once in the constructor; height equals width, so every image
     * is square.
     */
    private int width, height;
    private String sign;
    private Map<String, String> module_data;
    private String goldMallCurrencyUnit;

    public ModGoldMallStyle1ListAdapter(Context mContext, String sign) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        // Half of Variable.WIDTH after 30dp is taken off. For example, if Variable.WIDTH is 1080
        // and 30dp converts to 90px, each image is (1080 - 90) / 2 = 495px on a side.
        width = (Variable.WIDTH - Util.dip2px(30.0f)) / 2;
        height = width;
        module_data = ConfigureUtils.getModuleData(sign);
        // Resolved once here, so each bind only sets this text instead of reading the module data
        // again.
        goldMallCurrencyUnit = ModGoldMallModuleData.getGoldMallCurrencyUnit(module_data);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.goldmall_home_gridview_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);

        // A null item ends the bind early, before any view of the row is touched.
        final GoodsInfoBean itemBean = (GoodsInfoBean) items.get(position);
        if (itemBean == null) {
            return;
        }
        TextView goodsName = (TextView) holder.retrieveView(R.id.goldmall_gridview_item_goodsname);
        TextView goodsGoldNum = (TextView) holder.retrieveView(R.id.goldmall_gridview_item_goodsgold_num);
        TextView marketPrice = (TextView) holder.retrieveView(R.id.goldmall_gridview_item_market_price);

        LinearLayout goldmall_gridview_item_goods_price_ll = (LinearLayout) holder.retrieveView(R.id.goldmall_gridview_item_goods_price_ll);
        TextView goldmall_gridview_item_goods_price = (TextView) holder.retrieveView(R.id.goldmall_gridview_item_goods_price);
        TextView textView = (TextView) holder.retrieveView(R.id.goldmall_gridview_item_goodsgold_unit);
        textView.setText(goldMallCurrencyUnit);
        RoundImageView goodsImage = (RoundImageView) holder.retrieveView(R.id.goldmall_gridview_item_iv);

        // Layout params are set on every bind, so a recycled view always gets the fixed square
        // size.
        goodsImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        GoodsInfoBean bean = (GoodsInfoBean) items.get(position);
        ModGoldMallUtil.loadImage(mContext, bean.getIndexpic().getPicData(), goodsImage, width, height, 0);

        goodsName.setText(bean.getTitle());
        goodsGoldNum.setText(bean.getCost());

        //价格
        goldmall_gridview_item_goods_price_ll.setVisibility(View.GONE);
        // Both price views are hidden first, so a recycled row never keeps the state of the item
        // bound before it. They are shown again only when this item has a price.
        marketPrice.setVisibility(View.GONE);
        if (!ModGoldMallUtil.isEmpty(bean.getPrice())) {
            goldmall_gridview_item_goods_price_ll.setVisibility(View.VISIBLE);
            // The market price is shown only next to a non-empty price. With no price it stays
            // hidden, even though its text may still be set below.
            marketPrice.setVisibility(ModGoldMallUtil.isEmpty(bean.getMarket_price()) ? View.GONE : View.VISIBLE);
            goldmall_gridview_item_goods_price.setText(bean.getPrice());
        }

        //划线价格
        if (!ModGoldMallUtil.isEmpty(bean.getMarket_price())) {
            // Prefixed with the yuan sign and drawn with a strike-through line.
            marketPrice.setText("￥" + bean.getMarket_price());
            marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        }

        // The listener is replaced on every bind and captures itemBean, so a tap always uses the
        // item bound to the row last.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                ModGoldMallUtil.goToGoodsDetail(mContext, sign, itemBean.getId());
            }
        });
    }
}
