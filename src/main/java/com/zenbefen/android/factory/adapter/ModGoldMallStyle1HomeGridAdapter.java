/*
 * Fills a two-column grid of goods cards for one home section. getCount is driven by a
 * SetCountListener that the parent section installs, so the grid can show fewer rows than it
 * holds. Each card gets a square image, a sold-out tag based on remaining stock, a cost with the
 * configured currency unit, an optional price and a struck-through market price. Tapping a card
 * opens the goods detail for its id. Module data and the currency unit are looked up once, by
 * sign, in the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class ModGoldMallStyle1HomeGridAdapter extends DataListAdapter {

    private Context mContext;
    /**
     * Every good handed in through appendData, of which only the first getCount() are shown.
     */
    private ArrayList<GoodsInfoBean> lists = new ArrayList<>();
    private String sign;
    private int width;
    private int height;
    private Map<String, String> module_data;
    private String goldMallCurrencyUnit;

    /**
     * The last count returned. Without a listener it stays 0 and the grid shows nothing.
     */
    private int sizes = 0;

    SetCountListener mCount = null;

    public ModGoldMallStyle1HomeGridAdapter(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
        // Half of the screen width after 38dp of margins: with a WIDTH of 1080 and dip2px(38) of
        // 114, each card image is (1080 - 114) / 2 = 483 px square.
        width = (Variable.WIDTH - Util.dip2px(38)) / 2;
        height = width;
        module_data = ConfigureUtils.getModuleData(sign);
        goldMallCurrencyUnit = ModGoldMallModuleData.getGoldMallCurrencyUnit(module_data);
    }

    @Override
    public void appendData(ArrayList arrayList) {
        // Notifies on append, while clearData below does not.
        lists.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        lists.clear();
    }

    @Override
    public int getCount() {
        // getView indexes lists by position, so the listener's count must not exceed lists.size().
        // The parent returns 4 only when its list has more than 4 goods.
        if (mCount != null) {
            sizes = mCount.setCount();
        }
        return sizes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.goldmall_home_gridview_item, null);
            holder = new ViewHolder();

            holder.gridItemLayout = convertView.findViewById(R.id.goldmall_gridview_item);
            holder.goodsName = convertView.findViewById(R.id.goldmall_gridview_item_goodsname);
            holder.goodsPayScore = convertView.findViewById(R.id.goldmall_gridview_item_goodsgold_num);
            holder.goodsMarketPrice = convertView.findViewById(R.id.goldmall_gridview_item_market_price);
            holder.goodsPayMoneyLayout = convertView.findViewById(R.id.goldmall_gridview_item_goods_price_ll);
            holder.goodsPayMoney = convertView.findViewById(R.id.goldmall_gridview_item_goods_price);
            holder.goodsScoreUnit = convertView.findViewById(R.id.goldmall_gridview_item_goodsgold_unit);
            // The currency unit is the same on every card, so it is set once when the row is
            // inflated.
            holder.goodsScoreUnit.setText(goldMallCurrencyUnit);
            holder.goodsPic = convertView.findViewById(R.id.goldmall_gridview_item_iv);
            holder.soldOutTag = convertView.findViewById(R.id.sold_out_tag);

            holder.goodsPicRl = convertView.findViewById(R.id.index_rl);
            // The layout params are changed in place once per inflated row, and recycled rows keep
            // the size.
            holder.goodsPicRl.getLayoutParams().width = width;
            holder.goodsPicRl.getLayoutParams().height = height;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodsInfoBean gridBean = lists.get(position);
        //加载图片
        ModGoldMallUtil.loadImage(mContext, gridBean.getIndexpic().getPicData(), holder.goodsPic, width, height, 0);
        // An empty remaining count hides the tag. Otherwise, a value that converts to 0 or less,
        // such as "0", shows the tag, and "5" hides it.
        if (!TextUtils.isEmpty(gridBean.getRemain_num())) {

            int rest_num = ConvertUtils.toInt(gridBean.getRemain_num(), 0);
            holder.soldOutTag.setVisibility(rest_num > 0 ? View.GONE : View.VISIBLE);
        } else {
            holder.soldOutTag.setVisibility(View.GONE);
        }

        holder.goodsName.setText(gridBean.getTitle());
        //金币商品兑换需要积分：
        holder.goodsPayScore.setText(gridBean.getCost());
        //商品价格
        holder.goodsPayMoneyLayout.setVisibility(View.GONE);
        // Both price views are hidden first so a recycled card does not keep the previous good's
        // visibility, and each is shown again only when its value is present.
        holder.goodsMarketPrice.setVisibility(View.GONE);
        if (!ModGoldMallUtil.isEmpty(gridBean.getPrice())) {
            holder.goodsPayMoneyLayout.setVisibility(View.VISIBLE);
            holder.goodsPayMoney.setText(gridBean.getPrice());
        }
        // 商品市场价
        if (!ModGoldMallUtil.isEmpty(gridBean.getMarket_price())) {
            holder.goodsMarketPrice.setVisibility(View.VISIBLE);
            // Prefixed with the fullwidth yen/yuan sign.
            holder.goodsMarketPrice.setText("\uffe5" + gridBean.getMarket_price());
            // setFlags replaces all of the paint's flags with the strike-through flag.
            holder.goodsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }


        holder.gridItemLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ModGoldMallUtil.goToGoodsDetail(mContext, sign, gridBean.getId());

            }
        });

        return convertView;
    }

    class ViewHolder {
        LinearLayout gridItemLayout;
        TextView goodsName;
        TextView goodsPayScore;
        TextView goodsMarketPrice;
        LinearLayout goodsPayMoneyLayout;
        TextView goodsPayMoney;
        TextView goodsScoreUnit;
        RoundImageView goodsPic;
        ImageView soldOutTag;
        RelativeLayout goodsPicRl;
    }

    /**
     * Replaces the count source. The grid redraws with the new count only after
     * notifyDataSetChanged or a fresh setAdapter.
     */
    public void SetAdapterCountListener(SetCountListener mCount) {
        this.mCount = mCount;
    }

    public interface SetCountListener {
        int setCount();
    }

}
