/*
 * Binds goods search results into a recycler list. Each row shows an image, a title, a cost with
 * the module's currency unit, an optional price and a sold-out tag. The unit is read once from the
 * module data for sign in the constructor. Tapping a row opens the goods detail page for that item
 * under the same sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.constants.ModGoldMallModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

public class ModGoldMallStyle1SearchAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    private String goldMallCurrencyUnit;

    public ModGoldMallStyle1SearchAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
        // Looked up once here, so each bind only sets the text.
        goldMallCurrencyUnit = ModGoldMallModuleData.getGoldMallCurrencyUnit(ConfigureUtils.getModuleData(sign));
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.goldmall_style1_search_list_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);

        // A null item ends the bind before any view of the row is updated.
        final GoodsInfoBean itemBean = (GoodsInfoBean) items.get(position);
        if (itemBean == null) {
            return;
        }

        ImageView pic = (ImageView) holder.retrieveView(R.id.goldmall_style1_search_pic);
        TextView title = (TextView) holder.retrieveView(R.id.goldmall_style1_search_title);
        TextView score = (TextView) holder.retrieveView(R.id.goldmall_style1_search_score);
        TextView jifen_txt = (TextView) holder.retrieveView(R.id.goldmall_style1_jifen_txt);
        LinearLayout price_ll = (LinearLayout) holder.retrieveView(R.id.goldmall_style1_search_price_ll);
        TextView price = (TextView) holder.retrieveView(R.id.goldmall_style1_search_price);
        jifen_txt.setText(goldMallCurrencyUnit);
        // An item without indexpic passes an empty path to the loader instead of calling getPicDir
        // on null.
        ImageLoaderUtil.loadingImg(mContext, null != itemBean.getIndexpic() ? itemBean.getIndexpic().getPicDir() : "", pic);

        Util.setText(title, itemBean.getTitle());

        // An empty cost shows "0", so the score is never blank.
        if (Util.isEmpty(itemBean.getCost())) {
            score.setText(String.valueOf(0));
        } else {
            score.setText(itemBean.getCost());
        }

        String remain_num = itemBean.getRemain_num();
        // The sold-out tag appears only when remain_num is present and converts to less than 1.
        // For example, "0" shows the tag, while a null or empty value hides it.
        holder.setVisibiity(R.id.sold_out_tag, !TextUtils.isEmpty(remain_num) && ConvertUtils.toInt(remain_num, 0) < 1);
        //价格
        if (!ModGoldMallUtil.isEmpty(itemBean.getPrice())) {
            // The price row is shown only when the price is non-empty, and it is hidden otherwise,
            // so a recycled row drops an earlier item's price.
            price_ll.setVisibility(View.VISIBLE);
            price.setText(itemBean.getPrice());
        } else {
            price_ll.setVisibility(View.GONE);
        }

        // Replaced on every bind and captures itemBean, so a tap opens the item bound to the row
        // last.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                ModGoldMallUtil.goToGoodsDetail(mContext, sign, itemBean.getId());
            }
        });
    }
}
