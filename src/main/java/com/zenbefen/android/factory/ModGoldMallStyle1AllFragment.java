/*
 * Renders a gold-mall home screen. It is a list whose header holds an image slider, two account
 * entry rows and up to three highlighted goods, and whose footer holds a horizontal row of recent
 * exchanges. getContentView builds the list, header and footer views, then starts two independent
 * requests. The slide request fills the slider, and onLoadMore fetches the home payload that feeds
 * the adapter, the header goods and the footer. The parsed payload is kept in jsonHomeBean and
 * recommendations, which the header click handlers read at tap time. The fragment registers with
 * LoginUtil while its view is built and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModGoldMallStyle1HomeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ExchangingBean;
import com.zenbefen.android.factory.bean.GoldMallHomeBean;
import com.zenbefen.android.factory.bean.GoldMallSlideBean;
import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModGoldMallModuleData;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallDataUtil;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.countdownview.CountdownView;
import com.zenbefen.android.factory.view.countdownview.MyCountdownView;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own list's DataLoadListener, so onLoadMore is the single entry point that fetches
 * home data and rebuilds the header goods and exchange footer; the countdown on the left goods
 * card also calls it directly with refresh true.
 */
public class ModGoldMallStyle1AllFragment extends BaseSimpleFragment implements DataLoadListener {
    private ListViewLayout listViewLayout;
    private ModGoldMallStyle1HomeAdapter modGoldMallStyle1HomeAdapter;
    /**
     * Latest parsed home response. It is replaced on every valid onLoadMore response and read by
     * both setDataHomeHeader and setDataHomeHFooter, which assume it is non-null when they run.
     */
    private GoldMallHomeBean jsonHomeBean = null;
    /**
     * Parsed slide list, replaced on each slide response; setSlideData renders it and
     * initImageView reads entries from it by page position.
     */
    private ArrayList<GoldMallSlideBean> jsonSlideBeanList = null;

    private ArrayList<ExchangingBean> exchangingList = null;// 兑换话题
    /**
     * Header goods taken from jsonHomeBean in setDataHomeHeader: index 0 fills the left card,
     * indexes 1 and 2 fill the two right rows, and the goods click handlers index into this field
     * when tapped.
     */
    private ArrayList<GoodsInfoBean> recommendations = null;// 限时优惠：活动和积分

    private LinearLayout mGoldmall_header, mGoldmall_header_goods_gold01_price_ll,
            mGoldmall_header_goods_gold02_price_ll, mGoldmall_header_goods_gold03_price_ll;
    private RelativeLayout mGoldmall_header_mymall;

    private LinearLayout mGoldmall_footer_view, mGoldmall_footer_view_ll;

    private View footerview;

    private LinearLayout mGoldmall_header_vp;

    private ImageView mGoldmall_header_iv01;
    private TextView mGoldmall_header_mymalltv01;
    private RelativeLayout mGoldmall_header_mygold;

    private ImageView mGoldmall_header_iv02;
    private TextView mGoldmall_header_mymalltv02;

    private LinearLayout mGoldmall_header_goods01;
    private RoundImageView mTimelimited_goods01_img;
    private TextView mGoldmall_header_goods01_type;
    private TextView mGoldmall_header_goods01tv;
    private TextView mGoldmall_header_goods_gold01_num;
    private TextView mGoldmall_header_goods_gold01_word;
    private TextView mGoldmall_header_goods_former_money01;
    private TextView mGoldmall_header_goods_gold01_price;
    private TextView mGoldmall_header_goods_gold02_price;
    private TextView mGoldmall_header_goods_gold03_price;

    //倒计时
    private LinearLayout goldmall_header_goods01_limit_layout;
    private MyCountdownView mGoldmall_header_goods01_countdownview;
    private TextView mGoldmall_header_goods01_limit_time;

    private RelativeLayout mGoldmall_header_goods03;//第三行

    private TextView mGoldmall_header_goods02_type, mGoldmall_header_goods02tv, mGoldmall_header_goods_gold02_num,
            mGoldmall_header_goods_gold02_word, mGoldmall_header_goods_former_money02;
    private RoundImageView mGoldmall_header_goods_gold02_img;

    private RelativeLayout mGoldmall_header_goods02;//第二行

    private TextView mGoldmall_header_goods03_type, mGoldmall_header_goods03tv, mGoldmall_header_goods_gold03_num,
            mGoldmall_header_goods_gold03_word, mGoldmall_header_goods_former_money03;
    //金币的单位
    private String goldMallCurrencyUnit;
    private RoundImageView mGoldmall_header_goods_gold03_img;
    /**
     * Height-to-width ratio for the slider, read from "attrs/CompSlider/slider_aspect_ratio" with
     * "0.46" as default; it sizes both the slider view and each slide image request.
     */
    private float cardScale;
    /**
     * Created on the first non-empty slide response and reused on later ones; destroyed in
     * onDestroy if it was ever created.
     */
    private SliderImageViewBase slideImageView;
    private View headerview;
    /**
     * Bottom padding for the list, taken from arguments or the module default, and passed through
     * Util.toDip before use.
     */
    private int menuHeight;

    @Override
    public void left2Right() {

    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The base call runs first so module_data, sign and the inflater fields used below are
        // available to the init steps.
        super.getContentView(inflater);
        //拿到接口的金币单位
        goldMallCurrencyUnit = ModGoldMallModuleData.getGoldMallCurrencyUnit(module_data);
        cardScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data,
                "attrs/CompSlider/slider_aspect_ratio", "0.46"));
        // Order matters: initListView creates listViewLayout, and initHomeHeader and
        // initHomeHFooter both attach their views to it.
        initListView();
        initHomeHeader();
        initHomeHFooter();
        // "attrs/showAllContent" defaults to "0" with false as the fallback, and the result is
        // handed to the adapter.
        boolean showAll = ConvertUtils
                .toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAllContent", "0"),
                        false);
        modGoldMallStyle1HomeAdapter = new ModGoldMallStyle1HomeAdapter(mContext, sign, showAll);
        listViewLayout.setAdapter(modGoldMallStyle1HomeAdapter);
        listViewLayout.setListLoadCall(this);
        // Paging is disabled and the list's own footer view is removed, leaving the exchange
        // footer added by initHomeHFooter as the only footer.
        listViewLayout.setPullLoadEnable(false);
        listViewLayout.getListView().removeFooterView(listViewLayout.getListView().mFooterView.getView());
        // The slide request is independent of onLoadMore; each response fills its own part of the
        // header, so the order in which they finish does not matter.
        getSlideData();
        listViewLayout.firstLoad();
        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return listViewLayout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The base action bar is hidden both by flag and by visibility, so the list starts at the
        // top of the fragment.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新计时
        mGoldmall_header_goods01_countdownview.restart();
    }

    /**
     * 首页 下面的兑换列表
     */
    private void setDataHomeHFooter() {
        // Clears items from an earlier load so repeated loads do not stack cards, then appends one
        // inflated card per exchange entry in list order. The caller only invokes this when
        // getExchanging() is non-null and non-empty.
        mGoldmall_footer_view.removeAllViews();
        int size = jsonHomeBean.getExchanging().size();
        for (int i = 0; i < size; i++) {
            ExchangingBean exchangingBean = jsonHomeBean.getExchanging().get(i);
            View i_header = LayoutInflater.from(mContext).inflate(
                    R.layout.goldmall_exchange_item, null);
            RoundImageView mExchange_goods_iv = (RoundImageView) i_header.findViewById(R.id.goldmall_exchange_goods_iv);
            //设置图片的填充模式为填充模式
            mExchange_goods_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            TextView mExchange_goods_name = (TextView) i_header.findViewById(R.id.goldmall_exchange_goods_name);
            TextView mExchange_goods_username = (TextView) i_header.findViewById(R.id.goldmall_exchange_goods_username);
            TextView mExchange_goods_time = (TextView) i_header.findViewById(R.id.goldmall_exchange_goods_time);
            // Square image side of 32% of the screen width; with WIDTH 1080, 1080 * 0.32 = 345.6,
            // truncated to 345.
            int iv_len = (int) (Variable.WIDTH * 0.32);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(iv_len, iv_len);
            mExchange_goods_iv.setLayoutParams(rlp);
            ModGoldMallUtil.loadImage(mContext, exchangingBean.getIndexpic().getPicData(), mExchange_goods_iv, iv_len, iv_len, 0);
            mExchange_goods_name.setText(exchangingBean.getTitle());
            mExchange_goods_username.setText(exchangingBean.getUserName());
            mExchange_goods_time.setText(exchangingBean.getExchangeTimeText());
            // The bean is stored as the card's tag, so the click handler reads the id of the card
            // actually tapped rather than a loop variable.
            i_header.setTag(exchangingBean);
            i_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    Bundle bundle = new Bundle();
                    String param = ((ExchangingBean) v.getTag()).getId();
                    bundle.putString("id", param);
                    // The detail screen receives the exchange id in the bundle under "id".
                    String detail_url = Go2Util.join(sign, "ModGoldMallStyle1Detail", null);
                    Go2Util.goTo(mContext, detail_url, "", "", bundle);
                }
            });

            // Card box is the image width plus Util.toDip(22) wide and 1.41 times that tall; if
            // toDip(22) returns 66 on a 1080-wide screen, width is (int)(345.6 + 66) = 411 and
            // height (int)(411 * 1.41) = 579.
            int footerview_width = (int) (Variable.WIDTH * 0.32 + Util.toDip(22));
            int footerview_height = (int) (footerview_width * 1.41);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(footerview_width, footerview_height);
            mGoldmall_footer_view.addView(i_header, ll);
        }
    }

    /**
     * 首页头部数据
     */
    private void setDataHomeHeader() {
        recommendations = jsonHomeBean.getRecommendations();
        // A null or empty list hides the whole goods block. Otherwise each of the three slots is
        // shown only when its index exists and is non-null, and hidden in the else branches, so
        // goods from an earlier load do not linger.
        if (recommendations != null && recommendations.size() > 0) {
            mGoldmall_header.setVisibility(View.VISIBLE);
            //左侧
            if (recommendations.size() > 0 && recommendations.get(0) != null) {
                mGoldmall_header_goods01.setVisibility(View.VISIBLE);
                // The label is chosen for types 1, 2 and 3; any other value leaves the label text
                // from the previous load. Integer.valueOf throws NumberFormatException on
                // non-numeric text, which ends this method and lands in onLoadMore's catch block.
                switch (Integer.valueOf(recommendations.get(0).getType())) {//分类 1兑换2拍卖3抽奖
                    case 1:
                        mGoldmall_header_goods01_type.setText(Util.getString(R.string.mymallhome_left_exchange));
                        break;
                    case 2:
                        //倒计时展示
                        Util.setVisibility(goldmall_header_goods01_limit_layout, View.VISIBLE);
                        long nowTime = System.currentTimeMillis();
                        // For example a start time of "120" becomes "120000", that is 120000 ms.
                        long start_time = Long.parseLong(recommendations.get(0).getStart_time() + "000");
                        long end_time = Long.parseLong(recommendations.get(0).getEnd_time() + "000");

                        // Three phases come from comparing now with start and end: before start it
                        // counts down to start, during the activity it counts down to end, and
                        // after end it shows the ended text with no countdown. With start 120000,
                        // end 180000 and now 100000, the first branch runs with a 20000 ms
                        // countdown.
                        if (nowTime <= start_time) { //开始前
                            mGoldmall_header_goods01_limit_time.setText(Util.getString(R.string.starttimedis));

                            mGoldmall_header_goods01_countdownview.setVisibility(View.VISIBLE);
                            mGoldmall_header_goods01_countdownview.start(start_time - nowTime);
                            mGoldmall_header_goods01_countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    //倒计时到0时进行接口的重新请求
                                    onLoadMore(listViewLayout, true);
                                }
                            });
                        } else if (nowTime <= end_time) {  //活动中
                            mGoldmall_header_goods01_limit_time.setText(Util.getString(R.string.endtimedis));
                            mGoldmall_header_goods01_countdownview.setVisibility(View.VISIBLE);
                            mGoldmall_header_goods01_countdownview.start(end_time - nowTime);
                            mGoldmall_header_goods01_countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    // When the activity countdown reaches zero, only the label and
                                    // countdown view change; no reload is made.
                                    mGoldmall_header_goods01_limit_time.setText(Util.getString(R.string.timeended));
                                    mGoldmall_header_goods01_countdownview.setVisibility(View.GONE);

                                }
                            });
                        } else { //已结束
                            mGoldmall_header_goods01_limit_time.setText(Util.getString(R.string.timeended));
                            mGoldmall_header_goods01_countdownview.setVisibility(View.GONE);
                        }
                        mGoldmall_header_goods01_type.setText(Util.getString(R.string.mymallhome_left_purchase));
                        break;
                    case 3:
                        mGoldmall_header_goods01_type.setText(Util.getString(R.string.mymallhome_left_lottery));
                        break;
                }
                GoodsInfoBean goodsInfoBean = recommendations.get(0);
                mGoldmall_header_goods01tv.setText(goodsInfoBean.getTitle());
                //兑换所需积分和剩余数量
                String jf = goodsInfoBean.getCost();
                String num = goodsInfoBean.getRemain_num();
                // Goods count as sold out only when the remain text is non-empty and converts to a
                // number below 1. Empty remain text counts as in stock, while "0" or "-1" marks
                // the goods sold out.
                boolean is_empty = false;
                if (!TextUtils.isEmpty(num)) {
                    int remain_num = ConvertUtils.toInt(num, 0);
                    if (remain_num < 1) {
                        is_empty = true;
                    }
                }
                // Sold out replaces the cost with the sold-out text and hides the unit, price and
                // former price. Otherwise the cost and unit are shown, the price row only when
                // ModGoldMallUtil.isEmpty rejects it, and the former price as described below.
                if (is_empty) {
                    mGoldmall_header_goods_gold01_num.setText(Util.getString(R.string.goldmall_sold_out));
                    mGoldmall_header_goods_gold01_word.setVisibility(View.GONE);
                    mGoldmall_header_goods_gold01_price_ll.setVisibility(View.GONE);
                    mGoldmall_header_goods_former_money01.setVisibility(View.GONE);
                } else {
                    mGoldmall_header_goods_gold01_num.setText(jf);
                    mGoldmall_header_goods_gold01_word.setVisibility(View.VISIBLE);
                    if (!ModGoldMallUtil.isEmpty(goodsInfoBean.getPrice())) {
                        mGoldmall_header_goods_gold01_price_ll.setVisibility(View.VISIBLE);
                        mGoldmall_header_goods_gold01_price.setText(goodsInfoBean.getPrice());
                    } else {
                        mGoldmall_header_goods_gold01_price_ll.setVisibility(View.GONE);
                    }
                    String market_price = goodsInfoBean.getMarket_price();
                    if (!TextUtils.isEmpty(market_price)) {
                        mGoldmall_header_goods_former_money01.setVisibility(View.VISIBLE);
                        // The market price is shown as "￥" plus its text with a strike-through,
                        // then hidden again when it converts to zero, so "0" or "0.00" is not
                        // displayed.
                        mGoldmall_header_goods_former_money01.setText(String.format("￥%s", Util.isEmpty(market_price) ? "0" : market_price));
                        mGoldmall_header_goods_former_money01.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
                        if (ConvertUtils.toDouble(market_price) == 0) {
                            mGoldmall_header_goods_former_money01.setVisibility(View.GONE);
                        }
                    } else {
                        mGoldmall_header_goods_former_money01.setVisibility(View.GONE);
                    }
                }
                //图片
                float goldMallRatio = ConvertUtils.toFloat(
                        ConfigureUtils.getMultiValue(module_data,
                                "attrs/goodsExchangeLeftPicRatio", "0"));
                int iv_len = Variable.WIDTH / 2 - Util.toDip(18);
                int height = goldMallRatio == 0 ? (int) (iv_len * 0.363)
                        : (int) (iv_len * goldMallRatio);
                LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(iv_len, height);
                // The top margin of 7 is in raw pixels, not converted through Util.toDip.
                rllp.setMargins(0, 7, 0, 0);
                mTimelimited_goods01_img.setScaleType(ImageView.ScaleType.FIT_XY);
                mTimelimited_goods01_img.setBorderRadius(2);
                mTimelimited_goods01_img.setType(1);
                mTimelimited_goods01_img.setLayoutParams(rllp);
                // The image request uses the same width and height as the layout params set just
                // above.
                ModGoldMallUtil.loadImage(mContext, recommendations.get(0).getIndexpic().getPicData(), mTimelimited_goods01_img
                        , iv_len, height, 0);
            } else {
                mGoldmall_header_goods01.setVisibility(View.GONE);
            }
            //右侧第一行
            if (recommendations.size() > 1 && recommendations.get(1) != null) {
                mGoldmall_header_goods02.setVisibility(View.VISIBLE);
                GoodsInfoBean goodsInfoBean = recommendations.get(1);
                switch (ConvertUtils.toInt(goodsInfoBean.getType())) {//分类 1兑换2拍卖3抽奖
                    case 1:
                        mGoldmall_header_goods02_type.setText(Util.getString(R.string.mymallhome_right_exchange));
                        break;
                    case 2:
                        mGoldmall_header_goods02_type.setText(Util.getString(R.string.mymallhome_right_purchase));
                        break;
                    case 3:
                        mGoldmall_header_goods02_type.setText(Util.getString(R.string.mymallhome_right_lottery));
                        break;
                }
                mGoldmall_header_goods02tv.setText(goodsInfoBean.getTitle());
                //兑换所需积分和剩余数量
                String jf = goodsInfoBean.getCost();
                String num = goodsInfoBean.getRemain_num();
                boolean is_empty = false;
                if (!TextUtils.isEmpty(num)) {
                    int remain_num = ConvertUtils.toInt(num, 0);
                    if (remain_num < 1) {
                        is_empty = true;
                    }
                }
                if (is_empty) {
                    mGoldmall_header_goods_gold02_num.setText(Util.getString(R.string.goldmall_sold_out));
                    mGoldmall_header_goods_gold02_word.setVisibility(View.GONE);
                    mGoldmall_header_goods_gold02_price_ll.setVisibility(View.GONE);
                    mGoldmall_header_goods_former_money02.setVisibility(View.GONE);
                } else {
                    mGoldmall_header_goods_gold02_num.setText(jf);
                    mGoldmall_header_goods_gold02_word.setVisibility(View.VISIBLE);
                    if (!ModGoldMallUtil.isEmpty(goodsInfoBean.getPrice())) {
                        mGoldmall_header_goods_gold02_price_ll.setVisibility(View.VISIBLE);
                        mGoldmall_header_goods_gold02_price.setText(goodsInfoBean.getPrice());
                    } else {
                        mGoldmall_header_goods_gold02_price_ll.setVisibility(View.GONE);
                    }
                    String market_price = goodsInfoBean.getMarket_price();
                    if (!TextUtils.isEmpty(market_price)) {
                        mGoldmall_header_goods_former_money02.setVisibility(View.VISIBLE);
                        mGoldmall_header_goods_former_money02.setText(String.format("￥%s", Util.isEmpty(market_price) ? "0" : market_price));
                        mGoldmall_header_goods_former_money02.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
                        if (ConvertUtils.toDouble(market_price) == 0) {
                            mGoldmall_header_goods_former_money02.setVisibility(View.GONE);
                        }
                    } else {
                        mGoldmall_header_goods_former_money02.setVisibility(View.GONE);
                    }
                }
                //图片
                int iv_len = (int) (Variable.WIDTH * 0.11);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(iv_len, iv_len);
                rlp.setMargins(0, 4, 0, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.BELOW, mGoldmall_header_goods02_type.getId());
                mGoldmall_header_goods_gold02_img.setScaleType(ImageView.ScaleType.FIT_XY);
                mGoldmall_header_goods_gold02_img.setBorderRadius(2);
                mGoldmall_header_goods_gold02_img.setType(1);
                mGoldmall_header_goods_gold02_img.setLayoutParams(rlp);
                ModGoldMallUtil.loadImage(mContext, recommendations.get(1).getIndexpic().getPicData(), mGoldmall_header_goods_gold02_img,
                        iv_len, iv_len, 0);
            } else {
                mGoldmall_header_goods02.setVisibility(View.GONE);
            }
            //右侧第二行
            if (recommendations.size() > 2 && recommendations.get(2) != null) {
                mGoldmall_header_goods03.setVisibility(View.VISIBLE);
                GoodsInfoBean goodsInfoBean = recommendations.get(2);
                switch (ConvertUtils.toInt(goodsInfoBean.getType())) {//分类 1兑换2拍卖3抽奖
                    case 1:
                        mGoldmall_header_goods03_type.setText(Util.getString(R.string.mymallhome_right_exchange));
                        break;
                    case 2:
                        mGoldmall_header_goods03_type.setText(Util.getString(R.string.mymallhome_right_purchase));
                        break;
                    case 3:
                        mGoldmall_header_goods03_type.setText(Util.getString(R.string.mymallhome_right_lottery));
                        break;
                }
                mGoldmall_header_goods03tv.setText(goodsInfoBean.getTitle());
                //兑换所需积分和剩余数量
                String jf = goodsInfoBean.getCost();
                String num = goodsInfoBean.getRemain_num();
                boolean is_empty = false;
                if (!TextUtils.isEmpty(num)) {
                    int remain_num = ConvertUtils.toInt(num, 0);
                    if (remain_num < 1) {
                        is_empty = true;
                    }
                }
                if (is_empty) {
                    mGoldmall_header_goods_gold03_num.setText(Util.getString(R.string.goldmall_sold_out));
                    mGoldmall_header_goods_gold03_word.setVisibility(View.GONE);
                    mGoldmall_header_goods_gold03_price_ll.setVisibility(View.GONE);
                    mGoldmall_header_goods_former_money03.setVisibility(View.GONE);
                } else {
                    mGoldmall_header_goods_gold03_num.setText(jf);
                    mGoldmall_header_goods_gold03_word.setVisibility(View.VISIBLE);
                    if (!ModGoldMallUtil.isEmpty(goodsInfoBean.getPrice())) {
                        mGoldmall_header_goods_gold03_price_ll.setVisibility(View.VISIBLE);
                        mGoldmall_header_goods_gold03_price.setText(goodsInfoBean.getPrice());
                    } else {
                        mGoldmall_header_goods_gold03_price_ll.setVisibility(View.GONE);
                    }
                    String market_price = goodsInfoBean.getMarket_price();
                    if (!TextUtils.isEmpty(market_price)) {
                        mGoldmall_header_goods_former_money03.setVisibility(View.VISIBLE);
                        mGoldmall_header_goods_former_money03.setText(String.format("￥%s", Util.isEmpty(market_price) ? "0" : market_price));
                        mGoldmall_header_goods_former_money03.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
                        if (ConvertUtils.toDouble(market_price) == 0) {
                            mGoldmall_header_goods_former_money03.setVisibility(View.GONE);
                        }
                    } else {
                        mGoldmall_header_goods_former_money03.setVisibility(View.GONE);
                    }
                }
                //图片
                int iv_len = (int) (Variable.WIDTH * 0.11);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(iv_len, iv_len);
                rlp.setMargins(0, 4, 0, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.BELOW, mGoldmall_header_goods03_type.getId());
                mGoldmall_header_goods_gold03_img.setScaleType(ImageView.ScaleType.FIT_XY);
                mGoldmall_header_goods_gold03_img.setBorderRadius(2);
                mGoldmall_header_goods_gold03_img.setType(1);
                mGoldmall_header_goods_gold03_img.setLayoutParams(rlp);
                ModGoldMallUtil.loadImage(mContext, recommendations.get(2).getIndexpic().getPicData(), mGoldmall_header_goods_gold03_img,
                        iv_len, iv_len, 0);
            } else {
                mGoldmall_header_goods03.setVisibility(View.GONE);
            }
        } else {
            // No recommendations hide the whole goods block, but the individual slot visibilities
            // keep their last values.
            mGoldmall_header.setVisibility(View.GONE);
        }
    }

    private void initHomeHFooter() {
        //底部兑换话题
        footerview = mLayoutInflater.inflate(R.layout.goldmall_list_home_footer, null);
        mGoldmall_footer_view_ll = (LinearLayout) footerview.findViewById(R.id.goldmall_footer_view_ll);
        mGoldmall_footer_view = (LinearLayout) footerview.findViewById(R.id.goldmall_footer_view);
        listViewLayout.getListView().addFooterView(footerview);
        mGoldmall_footer_view_ll.setVisibility(View.GONE);

    }

    private void initListView() {
        listViewLayout = new ListViewLayout(mContext, null, 0, 0);
        listViewLayout.setBackgroundColor(0xf5f5f5f5);
        // getArguments() must be non-null here. A menu height of 0 means none was passed; it then
        // falls back to ModuleData.getMenuHeight() unless ConfigureUtils.isMoreModule(sign) is
        // true, in which case the padding stays 0.
        Bundle args = getArguments();
        menuHeight = args.getInt(Constants.MENU_HEIGHT);
        if (menuHeight == 0){
            if(!ConfigureUtils.isMoreModule(sign)){
                menuHeight = ModuleData.getMenuHeight();
            }
        }
        // Bottom padding equals Util.toDip(menuHeight), so the last rows of the list end above
        // that space.
        if (listViewLayout != null)
            listViewLayout.setPadding(0, 0, 0, Util.toDip(menuHeight));
    }

    private void initHomeHeader() {
        // Inflates the header once and caches each widget in fields, so every later load only
        // rewrites texts, images and visibility.
        headerview = mLayoutInflater.inflate(R.layout.goldmall_list_home_header, null);
        mGoldmall_header = (LinearLayout) headerview.findViewById(R.id.goldmall_header);
        mGoldmall_header_vp = (LinearLayout) headerview.findViewById(R.id.goldmall_header_vp);

        mGoldmall_header_goods_gold01_price_ll = (LinearLayout) headerview.findViewById(R.id.goldmall_header_goods_gold01_price_ll);
        mGoldmall_header_goods_gold02_price_ll = (LinearLayout) headerview.findViewById(R.id.goldmall_header_goods_gold02_price_ll);
        mGoldmall_header_goods_gold03_price_ll = (LinearLayout) headerview.findViewById(R.id.goldmall_header_goods_gold03_price_ll);

        mGoldmall_header_mymall = (RelativeLayout) headerview.findViewById(R.id.goldmall_header_mymall);
        mGoldmall_header_goods01_type = (TextView) headerview.findViewById(R.id.goldmall_header_goods01_type);
        mGoldmall_header_goods02_type = (TextView) headerview.findViewById(R.id.goldmall_header_goods02_type);
        mGoldmall_header_goods03_type = (TextView) headerview.findViewById(R.id.goldmall_header_goods03_type);

        //倒计时
        mGoldmall_header_goods01_limit_time = (TextView) headerview.findViewById(R.id.goldmall_header_goods01_limit_time);
        goldmall_header_goods01_limit_layout = (LinearLayout) headerview.findViewById(R.id.goldmall_header_goods01_limit_layout);

        //右侧我的积分
        mGoldmall_header_iv01 = (ImageView) headerview.findViewById(R.id.goldmall_header_iv01);
        mGoldmall_header_mymalltv01 = (TextView) headerview.findViewById(R.id.goldmall_header_mymalltv01);
        //右侧我的金币
        mGoldmall_header_mygold = (RelativeLayout) headerview.findViewById(R.id.goldmall_header_mygold);
        mGoldmall_header_iv02 = (ImageView) headerview.findViewById(R.id.goldmall_header_iv02);
        mGoldmall_header_mymalltv02 = (TextView) headerview.findViewById(R.id.goldmall_header_mymalltv02);
        // The gold row text is the resource string followed directly by the unit, with no
        // separator.
        mGoldmall_header_mymalltv02.setText(ResourceUtils.getString(R.string.goldmall_header_mymalltv02) + goldMallCurrencyUnit);

        //左侧下面商品
        mGoldmall_header_goods01 = (LinearLayout) headerview.findViewById(R.id.goldmall_header_goods01);
        mTimelimited_goods01_img = (RoundImageView) headerview.findViewById(R.id.timelimited_goods01_img);
        mGoldmall_header_goods01tv = (TextView) headerview.findViewById(R.id.goldmall_header_goods01tv);
        mGoldmall_header_goods_gold01_num = (TextView) headerview.findViewById(R.id.goldmall_header_goods_gold01_num);
        mGoldmall_header_goods_gold01_word = (TextView) headerview.findViewById(R.id.goldmall_header_goods_gold01_word);
        mGoldmall_header_goods_gold01_word.setText(goldMallCurrencyUnit);//单位给固定了
        mGoldmall_header_goods_former_money01 = (TextView) headerview.findViewById(R.id.goldmall_header_goods_former_money01);

        mGoldmall_header_goods_gold01_price = (TextView) headerview.findViewById(R.id.goldmall_header_goods_gold01_price);
        mGoldmall_header_goods_gold02_price = (TextView) headerview.findViewById(R.id.goldmall_header_goods_gold02_price);
        mGoldmall_header_goods_gold03_price = (TextView) headerview.findViewById(R.id.goldmall_header_goods_gold03_price);

        //右侧第二行
        mGoldmall_header_goods03 = (RelativeLayout) headerview.findViewById(R.id.goldmall_header_goods03);
        mGoldmall_header_goods02tv = (TextView) headerview.findViewById(R.id.goldmall_header_goods02tv);
        mGoldmall_header_goods_gold02_num = (TextView) headerview.findViewById(R.id.goldmall_header_goods_gold02_num);
        mGoldmall_header_goods_gold02_word = (TextView) headerview.findViewById(R.id.goldmall_header_goods_gold02_word);
        mGoldmall_header_goods_gold02_word.setText(goldMallCurrencyUnit);
        mGoldmall_header_goods_former_money02 = (TextView) headerview.findViewById(R.id.goldmall_header_goods_former_money02);
        mGoldmall_header_goods_gold02_img = (RoundImageView) headerview.findViewById(R.id.goldmall_header_goods_gold02_img);

        mGoldmall_header_goods02 = (RelativeLayout) headerview.findViewById(R.id.goldmall_header_goods02);
        mGoldmall_header_goods03tv = (TextView) headerview.findViewById(R.id.goldmall_header_goods03tv);
        mGoldmall_header_goods_gold03_num = (TextView) headerview.findViewById(R.id.goldmall_header_goods_gold03_num);
        mGoldmall_header_goods_gold03_word = (TextView) headerview.findViewById(R.id.goldmall_header_goods_gold03_word);
        mGoldmall_header_goods_gold03_word.setText(goldMallCurrencyUnit);
        mGoldmall_header_goods_former_money03 = (TextView) headerview.findViewById(R.id.goldmall_header_goods_former_money03);

        mGoldmall_header_goods_gold03_img = (RoundImageView) headerview.findViewById(R.id.goldmall_header_goods_gold03_img);


        //倒计时的展示
        mGoldmall_header_goods01_countdownview = (MyCountdownView) headerview.findViewById(R.id.goldmall_header_goods01_countdownview);

        // The header is attached before the click setup below, which finds the account and goods
        // rows through listViewLayout.getChildAt(0).
        listViewLayout.setHeaderView(headerview);

        // All three goods slots start hidden and become visible only when setDataHomeHeader finds
        // data for their index.
        mGoldmall_header_goods01.setVisibility(View.GONE);
        mGoldmall_header_goods02.setVisibility(View.GONE);
        mGoldmall_header_goods03.setVisibility(View.GONE);

        //点击事件
        listViewLayout.getChildAt(0).findViewById(R.id.goldmall_header_mymall).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        ModGoldMallUtil.onSubmitAction(mContext, sign, "ModGoldMallStyle1MyMall", null);
                    }
                });
        listViewLayout.getChildAt(0).findViewById(R.id.goldmall_header_mygold).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        ModGoldMallUtil.onSubmitAction(mContext, sign, "ModGoldMallStyle1GoldDetail", null);
                    }
                });
        // Goods clicks read recommendations at tap time, so they follow the latest load; each slot
        // is shown only when its index existed in that load.
        mGoldmall_header_goods01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                String param = recommendations.get(0).getId();
                bundle.putString("id", param);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1Detail", null), "", "", bundle);
            }
        });
        listViewLayout.getChildAt(0).findViewById(R.id.goldmall_header_goods02).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        Bundle bundle = new Bundle();
                        String param = recommendations.get(1).getId();
                        bundle.putString("id", param);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1Detail", null), "", "", bundle);
                    }
                });
        listViewLayout.getChildAt(0).findViewById(R.id.goldmall_header_goods03).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        Bundle bundle = new Bundle();
                        String param = recommendations.get(2).getId();
                        bundle.putString("id", param);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1Detail", null), "", "", bundle);
                    }
                });
    }

    //获取轮播图数据
    private void getSlideData() {
        // The slide URL comes from api_data under "jfmall_index_slide"; the error callback is
        // empty, so a failed request leaves the slider area as it was.
        String GoodsUrl = ConfigureUtils.getUrl(api_data, "jfmall_index_slide");
        ModGoldMallDataUtil.getDataFromNet(mContext, GoodsUrl,
                new ModGoldMallDataUtil.GoldMallListener() {
                    @Override
                    public void success(String result) {
                        // The parsed list replaces the field before rendering, so initImageView
                        // reads the new list for every page.
                        jsonSlideBeanList = JsonUtil.getJsonList(result, GoldMallSlideBean.class);
                        setSlideData();
                    }

                    @Override
                    public void error() {

                    }
                });
    }

    private void setSlideData() {
        // A null or empty list leaves the slider area unchanged, including its visibility.
        if (jsonSlideBeanList != null && jsonSlideBeanList.size() > 0) {
            // Emptying the container first detaches the reused slider, so it can be added again on
            // a later response without already having a parent.
            mGoldmall_header_vp.removeAllViews();
            int size = jsonSlideBeanList.size();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                titles.add(jsonSlideBeanList.get(i).getTitle());
            }
            if (slideImageView == null) {
                slideImageView = CompUtil.getSliderImage(mContext, module_data);
            }
            if (slideImageView != null) {
                // The slider is full screen width and width times cardScale tall; with WIDTH 1080
                // and the default 0.46 that is 1080 by 496.
                slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - Variable.DESITY * 0), (int) ((Variable.WIDTH - Variable.DESITY * 0) * cardScale));
                slideImageView.setPageIndicator(0);
                slideImageView.setTitles(titles);
                slideImageView.setHeadItems(jsonSlideBeanList);
                // Page images are filled through the callback, which passes each page's position
                // on to initImageView.
                slideImageView.setImages(size, new LoadImageCallback() {
                    @Override
                    public void loadImage(int pos, SliderImageViewItem view) {
                        initImageView(jsonSlideBeanList, pos, view);
                    }
                });
                slideImageView.show(mContext);
                mGoldmall_header_vp.addView(slideImageView);
            }

            Util.setVisibility(mGoldmall_header_vp, View.VISIBLE);
        }
    }

    private void initImageView(final ArrayList<GoldMallSlideBean> jsonSlideBeanList,
                               final int pos, SliderImageViewItem view) {
        // A null list returns before any image load or click setup.
        if (jsonSlideBeanList == null) {
            return;
        }
        ImageView imageView = view.getImageView();
        ImageData imageData = new ImageData();
        // A slide without an index picture gets an empty URL, which is still passed to loadImage.
        if (jsonSlideBeanList.get(pos).getIndexpic() != null) {
            imageData.setUrl(jsonSlideBeanList.get(pos).getIndexpic().getPicDir());
        } else {
            imageData.setUrl("");
        }
        // The image is requested at screen width and the same height the slider uses.
        ModGoldMallUtil.loadImage(mContext, imageData, imageView,
                Variable.WIDTH, (int) ((Variable.WIDTH - Variable.DESITY * 0) * cardScale), 0);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                //bundle中传递Id,title,content_fromid
                GoldMallSlideBean goldMallSlideBean = jsonSlideBeanList
                        .get(pos);
                if (goldMallSlideBean != null) {
                    Map<String, String> bundleMap = new HashMap<String, String>();
                    // The id is passed only when the slide has no outlink; title and
                    // content_fromid are always put into the map, and the outlink goes to
                    // Go2Util.goTo as its fourth argument.
                    if(TextUtils.isEmpty(goldMallSlideBean.getOutlink())){
                        bundleMap.put("id", goldMallSlideBean.getId());
                    }
                    bundleMap.put("title", goldMallSlideBean.getTitle());
                    bundleMap.put("content_fromid", goldMallSlideBean.getContent_fromid());
                    Go2Util.goTo(mContext, Go2Util.join(goldMallSlideBean.getModule_id(), "", bundleMap), "", goldMallSlideBean.getOutlink(), null);
                }
            }
        });
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean refresh) {
        // The adapter is taken from the list that asked for the load, so the response clears or
        // appends to that list's data.
        final DataListAdapter dataListAdapter = xListLayout.getAdapter();
        String url;
        url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_activity_show");
        // The request URL comes from api_data under "jfmallsc_apijfmall_activity_show".
        mDataRequestUtil.request(url,
          new HGLNet.SuccessResponseListener() {
              @Override
              public void successResponse(String result) {
                  try {
                      // A response that fails ValidateHelper changes nothing on a plain load; only
                      // the refresh case below reacts to it.
                      if (ValidateHelper.isValidData(mActivity, result)) {
                          listViewLayout.setVisibility(View.VISIBLE);
                          jsonHomeBean = JsonUtil.getJsonBean(result,
                                  GoldMallHomeBean.class);
                          if (null != jsonHomeBean) {
                              // A missing list shows the no-data toast only on a plain load, and
                              // on refresh keeps the old rows. When the list is present, a refresh
                              // clears the adapter and updates the refresh time before appending,
                              // while a plain load appends after existing rows.
                              if (jsonHomeBean.getList() == null) {
                                  if (!refresh) {
                                      CustomToast.showToast(mContext, Util.getString(R.string.no_data), 0);
                                  }
                              } else {
                                  if (refresh) {
                                      dataListAdapter.clearData();
                                      xListLayout.updateRefreshTime();
                                  }
                                  dataListAdapter.appendData(jsonHomeBean.getList());
                              }

                              // The header and footer are rebuilt on every parsed response,
                              // whether or not the list part was present.
                              setDataHomeHeader();

                              //兑换列表
                              if (null != jsonHomeBean
                                      .getExchanging()
                                      && jsonHomeBean
                                      .getExchanging()
                                      .size() > 0) {
                                  // The footer is removed before being added, so it is attached
                                  // exactly once and ends up after any other footers. It is then
                                  // revealed and filled; with no exchanges it is detached
                                  // entirely.
                                  if (footerview != null) {
                                      listViewLayout.getListView().removeFooterView(footerview);
                                  }
                                  listViewLayout.getListView().addFooterView(footerview);
                                  mGoldmall_footer_view_ll.setVisibility(View.VISIBLE);

                                  setDataHomeHFooter();
                              } else {
                                  if (footerview != null) {
                                      listViewLayout.getListView().removeFooterView(footerview);
                                  }
                              }

                          }

                      } else {
                          // An invalid response on refresh hides the whole list view. The next
                          // valid response makes it visible again.
                          if (refresh) {
                              listViewLayout.setVisibility(View.GONE);
                              CustomToast.showToast(mContext, Util.getString(R.string.no_data), 0);
                          }
                      }
                  } catch (Exception e) {
                      // Any exception while parsing or filling views ends here: the failure state
                      // is shown, and the connection error toast appears only while the device
                      // reports a connection.
                      xListLayout.showFailure();
                      if (Util.isConnected()) {
                          showToast(R.string.error_connection, 100);
                      }
                  } finally {
                      // showData(true) is called after both the normal path and the catch path.
                      xListLayout.showData(true);
                  }
              }
          },
          new HGLNet.ErrorResponseListener() {
              @Override
              public void errorResponse(String result) {
                  // A network error shows the failure state and, while connected, the connection
                  // toast, without calling showData.
                  xListLayout.showFailure();
                  if (Util.isConnected()) {
                      showToast(R.string.error_connection, 100);
                  }
              }
          });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the slider only if setSlideData ever created it, then unregisters from
        // LoginUtil to match the registration in getContentView.
        if (slideImageView != null) {
            slideImageView.destoryView();
        }
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
