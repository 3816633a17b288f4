/*
 * Shows the detail page of one gold-mall item, fetched from the server by the "id" extra. onCreate
 * binds the views, optionally adds a share icon, starts a detail request and registers for bus
 * events. Each successful response fills the goods pictures, recommendations, price and stock,
 * time window, address row, exchange button and image slider, in that order. The address fields
 * are shared by three paths: the default-address request, the address-picked bus event and the
 * exchange click, which copies them into the order map. Details are fetched again on every resume,
 * on a retry tap and when a countdown ends.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1HomeGridAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoldMallAddressBean;
import com.zenbefen.android.factory.bean.GoldMallDetailsBean;
import com.zenbefen.android.factory.bean.GoldMallIndexpicBean;
import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SerializableMap;
import com.zenbefen.android.factory.constants.ModGoldMallModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.countdownview.CountdownView;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also registered as a countdown end listener, but the countdowns in setData use their own
 * anonymous listeners, so the class-level onEnd receives nothing from them.
 */
public class ModGoldMallStyle1DetailActivity extends BaseSimpleActivity implements CountdownView.OnCountdownEndListener{

    private LinearLayout mActivity_mod_gold_mall_style1_detail;
    private LinearLayout mActivity_mod_gold_mall_style1_detail_vp;
    private TextView mActivity_mod_gold_mall_style1_detail_gold;
    private LinearLayout mActivity_mod_gold_mall_style1_detail_hasprice;
    private TextView mActivity_mod_gold_mall_style1_detail_price;
    private TextView mActivity_mod_gold_mall_style1_detail_market_price;
    private TextView mActivity_mod_gold_mall_style1_detail_goods_name;
    private CountdownView mActivity_mod_gold_mall_style1_detail_countdownview;
    private LinearLayout mActivity_mod_gold_mall_style1_detail_times;
    private View detail_times_line;
    private TextView mActivity_mod_gold_mall_style1_detail_timestatus;
    private ImageView mActivity_mod_gold_mall_style1_detail_win_prize;
    private RelativeLayout mActivity_mod_gold_mall_style1_detail_add_address;
    private RelativeLayout mActivity_mod_gold_mall_style1_detail_noadd_address;
    private RelativeLayout mActivity_mod_gold_mall_style1_detail_added_address;
    private TextView mGold_mall_style1_detail_added_address_userinfo;
    private TextView mActivity_mod_gold_mall_style1_detail_added_address_detail;
    private LinearLayout mActivity_mod_gold_mall_style1_detail_productpic;
    private TextView mActivity_mod_gold_mall_style1_detail_intro_tv;
    private TextView mActivity_mod_gold_mall_style1_detail_intro_info;
    private TextView mActivity_mod_gold_mall_style1_detail_rule_tv;
    private NoScrollGridView mActivity_mod_gold_mall_style1_detail_recommend_gv;
    private LinearLayout gold_recommlayout;
    private TextView mActivity_mod_gold_mall_style1_detail_exchange;

    private LinearLayout llNumPrizeGlodmall;//剩余奖品
    private TextView tvNumPrizeGlodmall;
    private TextView textView2;

    /**
     * Goods block of the latest parsed detail; product_pic and the goods texts are read from it.
     */
    private GoodsInfoBean goods_info;
    private ArrayList<GoodsInfoBean> recommendations;

    /**
     * Null until the first response parses. Every successful refresh replaces it, and the share
     * menu, the exchange click and the recommendation count all read the current value.
     */
    private GoldMallDetailsBean jsonDetailsBean;
    private ArrayList<GoldMallDetailsBean.SlideBean> slide_vp;
    private List<GoldMallIndexpicBean> product_pic;

    private SliderImageViewBase slideImageView;
    private ModGoldMallStyle1HomeGridAdapter mModGoldMallStyle1HomeGridAdapter;
    private String goldMallCurrencyUnit;
    /**
     * Chosen delivery address, filled only by setAddress. Until an address exists these stay null
     * and go into the order map as null values.
     */
    private String receiver, contact_number, address, local_area, contact_id;
    /**
     * Set to true once any address is applied. After that setData stops fetching the default
     * address, so a refresh cannot overwrite an address the user picked.
     */
    private boolean addAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_gold_mall_style1_detail);

        actionBar.setTitle(getResources().getString(R.string.modgoldmall_detail));
        // Read before initView, because initView writes this unit into textView2.
        goldMallCurrencyUnit = ModGoldMallModuleData.getGoldMallCurrencyUnit(module_data);
        initBaseViews();
        initView();
        showShare();
        getDataFromNet();
        // Lets onEventMainThread receive the picked address; onDestroy unregisters it.
        EventUtil.getInstance().register(this);
    }

    private void showShare() {
        // The config value defaults to "0", and conversion falls back to false, so the share icon
        // appears only when attrs/isOpenShare is set to a true value. The menu id 3 must match the
        // share case in onMenuClick.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false)) {
            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(Util.dip2px(20), Util.dip2px(20));
            vlp.setMargins(0, Util.dip2px(10), Util.dip2px(10), Util.dip2px(10));
            ImageView iv_right = new ImageView(mContext);
            iv_right.setLayoutParams(vlp);
            ThemeUtil.setImageResource(iv_right, R.drawable.modgoldmall_icon_nav_share);
            actionBar.addMenu(3, iv_right);
        }
    }

    @Override
    protected void left2Right() {

    }

    private float cardScale = 0.5f;

    @Override
    public void onMenuClick(int menuId, View view) {
        switch (menuId) {
            case 3://分享
                // Sharing does nothing until jsonDetailsBean has loaded, and the picture is added
                // only when the index picture exists.
                if (jsonDetailsBean == null) {
                    break;
                }
                // This local Bundle shadows the activity's bundle field, which getDataFromNet
                // reads for the id.
                Bundle bundle = new Bundle();
                bundle.putString("title", jsonDetailsBean.getTitle());
                bundle.putString("content", jsonDetailsBean.getBrief());
                bundle.putString("content_url", jsonDetailsBean.getContent_url());
                if (jsonDetailsBean.getIndexpic() != null) {
                    bundle.putString("pic_url", jsonDetailsBean.getIndexpic().getPicDir());
                }

                Go2Util.goShareActivity(mContext, sign, bundle, null);
                break;
            default:
                // Any menu id other than the share icon keeps the base activity's handling.
                super.onMenuClick(menuId, view);
                break;
        }
    }

    @Override
    protected void onResume() {

        // The request starts before super.onResume, and it runs on every resume. On first launch
        // onCreate has already started one, so two detail requests go out.
        getDataFromNet();
        super.onResume();
    }

    private void initView() {
        mActivity_mod_gold_mall_style1_detail = (LinearLayout) findViewById(R.id.activity_mod_gold_mall_style1_detail);
        mActivity_mod_gold_mall_style1_detail_vp = (LinearLayout) findViewById(R.id.activity_mod_gold_mall_style1_detail_vp);
        mActivity_mod_gold_mall_style1_detail_gold = (TextView) findViewById(R.id.activity_mod_gold_mall_style1_detail_gold);
        mActivity_mod_gold_mall_style1_detail_hasprice = (LinearLayout) findViewById(R.id.activity_mod_gold_mall_style1_detail_hasprice);
        mActivity_mod_gold_mall_style1_detail_price = (TextView) findViewById(R.id.activity_mod_gold_mall_style1_detail_price);
        mActivity_mod_gold_mall_style1_detail_market_price = (TextView) findViewById(R.id.mod_gold_mall_style1_detail_market_price);
        gold_recommlayout = (LinearLayout) findViewById(R.id.gold_recommlayout);
        mActivity_mod_gold_mall_style1_detail_goods_name = (TextView) findViewById(R.id.activity_mod_gold_mall_style1_detail_goods_name);
        mActivity_mod_gold_mall_style1_detail_countdownview = (CountdownView) findViewById(R.id.activity_mod_gold_mall_style1_detail_countdownview);
        detail_times_line = (View) findViewById(R.id.detail_times_line);
        mActivity_mod_gold_mall_style1_detail_times = (LinearLayout) findViewById(R.id.activity_mod_gold_mall_style1_detail_times);
        mActivity_mod_gold_mall_style1_detail_timestatus = (TextView) findViewById(R.id.activity_mod_gold_mall_style1_detail_timestatus);
        mActivity_mod_gold_mall_style1_detail_win_prize = (ImageView) findViewById(R.id.activity_mod_gold_mall_style1_detail_win_prize);
        mActivity_mod_gold_mall_style1_detail_add_address = (RelativeLayout) findViewById(R.id.activity_mod_gold_mall_style1_detail_add_address);
        mActivity_mod_gold_mall_style1_detail_noadd_address = (RelativeLayout) findViewById(R.id.activity_mod_gold_mall_style1_detail_noadd_address);
        mActivity_mod_gold_mall_style1_detail_added_address = (RelativeLayout) findViewById(R.id.activity_mod_gold_mall_style1_detail_added_address);
        mGold_mall_style1_detail_added_address_userinfo = (TextView) findViewById(R.id.gold_mall_style1_detail_added_address_userinfo);
        mActivity_mod_gold_mall_style1_detail_added_address_detail = (TextView) findViewById(R.id.activity_mod_gold_mall_style1_detail_added_address_detail);
        mActivity_mod_gold_mall_style1_detail_productpic = (LinearLayout) findViewById(R.id.activity_mod_gold_mall_style1_detail_productpic);
        mActivity_mod_gold_mall_style1_detail_intro_info = (TextView) findViewById(R.id.activity_mod_gold_mall_style1_detail_intro_info);
        mActivity_mod_gold_mall_style1_detail_intro_tv = (TextView) findViewById(R.id.activity_mod_gold_mall_style1_detail_intro_tv);
        mActivity_mod_gold_mall_style1_detail_rule_tv = (TextView) findViewById(R.id.activity_mod_gold_mall_style1_detail_rule_tv);
        mActivity_mod_gold_mall_style1_detail_recommend_gv = (NoScrollGridView) findViewById(R.id.activity_mod_gold_mall_style1_detail_recommend_gv);
        mActivity_mod_gold_mall_style1_detail_exchange = (TextView) findViewById(R.id.activity_mod_gold_mall_style1_detail_exchange);

        tvNumPrizeGlodmall = (TextView) findViewById(R.id.tv_num_prize_glodmall);
        llNumPrizeGlodmall = (LinearLayout) findViewById(R.id.ll_num_prize_glodmall);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView2.setText(goldMallCurrencyUnit);

        // Starting state: the no-address row shows until setAddress swaps it, and the time row
        // stays hidden until setData finds a type "2" item with a start time.
        mActivity_mod_gold_mall_style1_detail_added_address.setVisibility(View.GONE);
        mActivity_mod_gold_mall_style1_detail_noadd_address.setVisibility(View.VISIBLE);
        detail_times_line.setVisibility(View.GONE);
        mActivity_mod_gold_mall_style1_detail_times.setVisibility(View.GONE);

        // The retry view is only wired when it exists; a tap repeats the same detail request.
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    getDataFromNet();
                }
            });
        }
    }

    private void getDataFromNet() {
        // The "id" extra is appended as is. A missing extra concatenates as the text "null".
        String is_refresh = bundle.getString("id");
        String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_activity_detail") + "&id=" + is_refresh;
        // The loading layout shows for the whole request, and each response path hides it again.
        mRequestLayout.setVisibility(View.VISIBLE);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                mRequestLayout.setVisibility(View.GONE);
                // An invalid payload hides the whole content block and shows the failure layout
                // instead of stale data.
                if (!ValidateHelper.isValidData(mContext, json)) {
                    mActivity_mod_gold_mall_style1_detail.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                    return;
                }

                mActivity_mod_gold_mall_style1_detail.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                // If parsing yields null, the else branch below shows the failure layout. The
                // previous bean has already been overwritten with null at that point.
                jsonDetailsBean = JsonUtil.getJsonBean(json, GoldMallDetailsBean.class);
                if (jsonDetailsBean != null) {

                    goods_info = jsonDetailsBean.getGoods_info();
                    // A missing goods block skips only the price line, the description and the
                    // product pictures; every later section still fills.
                    if (goods_info != null) {
                        product_pic = goods_info.getProduct_pic();
                        setGoodsData();
                        // The picture list is made visible only when it is non-null. With a null
                        // list it keeps its previous visibility.
                        if (product_pic != null) {
                            mActivity_mod_gold_mall_style1_detail_productpic.setVisibility(View.VISIBLE);
                            setGoodsDataPic();
                        }
                    }

                    recommendations = jsonDetailsBean.getRecommendations();
                    if (recommendations != null) {
                        setRecommendationsData();
                    }

                    // These three run after every successful response, so click listeners are
                    // reassigned and the slider is rebuilt on each refresh.
                    setData();
                    setListener();
                    initViewPager();

                } else {
                    mRequestLayout.setVisibility(View.GONE);
                    mActivity_mod_gold_mall_style1_detail.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mRequestLayout.setVisibility(View.GONE);
                ValidateHelper.showFailureError(mActivity, error);
                mActivity_mod_gold_mall_style1_detail.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setRecommendationsData() {
        // A new adapter is built on each refresh, so appendData starts from an empty list and
        // recommendations are not duplicated.
        mModGoldMallStyle1HomeGridAdapter = new ModGoldMallStyle1HomeGridAdapter(mContext, sign);
        mActivity_mod_gold_mall_style1_detail_recommend_gv.setAdapter(mModGoldMallStyle1HomeGridAdapter);
        mModGoldMallStyle1HomeGridAdapter.appendData(jsonDetailsBean.getRecommendations());
        mModGoldMallStyle1HomeGridAdapter.SetAdapterCountListener(new ModGoldMallStyle1HomeGridAdapter.SetCountListener() {
            @Override
            public int setCount() {
                // Reads the bean at call time, so the grid size follows whichever response was
                // parsed most recently.
                return jsonDetailsBean.getRecommendations().size();
            }
        });
        // The caller already rules out null, so in practice only an empty list hides the
        // recommendation block here.
        if (jsonDetailsBean.getRecommendations() == null || jsonDetailsBean.getRecommendations().size() == 0) {
            gold_recommlayout.setVisibility(View.GONE);
        }
    }

    private void setGoodsDataPic() {
        // Clears the pictures from the previous refresh before adding the new rows.
        mActivity_mod_gold_mall_style1_detail_productpic.removeAllViews();
        // Height limit for rendering. Pictures taller than this are shrunk through
        // getOpenGLRenderSize.
        int random = ImageLoaderUtil.getOpenGLRenderLimitValue();
        for (int i = 0, length = product_pic.size(); i < length; i++) {
            GoldMallIndexpicBean goldmall_indexpic = product_pic.get(i);
            View itemView = mLayoutInflater.inflate(R.layout.goldmall_productpic_item, null);
            RoundImageView mActivity_mod_gold_mall_style1_detail_intro_iv = (RoundImageView) itemView.findViewById(R.id.activity_mod_gold_mall_style1_detail_intro_iv);

            if (!TextUtils.isEmpty(goldmall_indexpic.getPicDir())){
                // The picture width is the screen width minus 24dp, and its height keeps the
                // source ratio. Example: a width of 1080 at density 3 gives 1080-72=1008; a
                // 800x600 source gives 600*1008/800=756. Multiplying before dividing keeps integer
                // precision.
                int width = Variable.WIDTH - SizeUtils.dp2px(24);
                int imgWidth = goldmall_indexpic.getImgwidth();
                int imgHeight = goldmall_indexpic.getImgheight();

                int height;
                if (imgWidth > 0 && imgHeight > 0){
                    height = imgHeight * width/imgWidth;
                }else{
                    // Without source dimensions, the height falls back to 0.328 of the width:
                    // 1008*0.328=330.6, which truncates to 330.
                    height = (int) ((float)width * 0.328);
                }

                // Width and height are replaced together, so the load request and the layout use
                // the reduced size.
                if (height > random){
                    Size size = ImageLoaderUtil.getOpenGLRenderSize(width, height);
                    width = size.getWidth();
                    height = size.getHeight();
                }

                // Sizes are applied only when the view already has layout params; otherwise it
                // keeps its layout-defined size.
                if (mActivity_mod_gold_mall_style1_detail_intro_iv.getLayoutParams() != null){
                    mActivity_mod_gold_mall_style1_detail_intro_iv.getLayoutParams().width = width;
                    mActivity_mod_gold_mall_style1_detail_intro_iv.getLayoutParams().height = height;
                }

                mActivity_mod_gold_mall_style1_detail_intro_iv.setVisibility(View.VISIBLE);
                ModGoldMallUtil.loadImage(mContext, goldmall_indexpic.getPicData(), mActivity_mod_gold_mall_style1_detail_intro_iv, width, height, 0);
            }else{
                // An empty picture path hides the image but still adds the row, so the list keeps
                // one row per entry.
                mActivity_mod_gold_mall_style1_detail_intro_iv.setVisibility(View.GONE);
            }
            mActivity_mod_gold_mall_style1_detail_productpic.addView(itemView);
        }

    }

    private void setGoodsData() {
        // Hidden by default. It shows, with a strike-through, only when both the sale price and
        // the market price are non-empty.
        mActivity_mod_gold_mall_style1_detail_market_price.setVisibility(View.GONE);
        if (!ModGoldMallUtil.isEmpty(jsonDetailsBean.getPrice()) && !ModGoldMallUtil.isEmpty(goods_info.getMarket_price())) {
            mActivity_mod_gold_mall_style1_detail_market_price.setVisibility(View.VISIBLE);
            mActivity_mod_gold_mall_style1_detail_market_price.setText("￥" + goods_info.getMarket_price());
            mActivity_mod_gold_mall_style1_detail_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 给价格加中划线
        }
        mActivity_mod_gold_mall_style1_detail_intro_tv.setText(goods_info.getDescri());

    }

    private void setListener() {
        // "0".equals tolerates a null value. Any pick-up way other than "0", null included, shows
        // the address row.
        if ("0".equals(jsonDetailsBean.getPick_up_way())) {
            mActivity_mod_gold_mall_style1_detail_add_address.setVisibility(View.GONE);
        } else {
            mActivity_mod_gold_mall_style1_detail_add_address.setVisibility(View.VISIBLE);
            mActivity_mod_gold_mall_style1_detail_add_address.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // A non-empty user token counts as logged in. Otherwise login runs first, and
                    // the address screen opens from the success callback using that callback's
                    // context.
                    if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        Bundle bundle = new Bundle();
                        // Uses the same key that onEventMainThread checks when a picked address
                        // comes back.
                        bundle.putBoolean("detail_add_address", true);
                        Go2Util.startDetailActivity(mContext, sign, "ModGoldMallStyle1AddressManage", null, bundle);
                    } else {
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context context) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("detail_add_address", true);
                                Go2Util.startDetailActivity(context, sign, "ModGoldMallStyle1AddressManage", null, bundle);

                            }
                        });
                    }
                }
            });
        }

        mActivity_mod_gold_mall_style1_detail_exchange.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {

                // Built fresh on every tap, so it carries whatever address and detail data are
                // current at that moment.
                HashMap<String, String> orderMap = new HashMap<String, String>();
                orderMap.put("contact_id", contact_id);
                orderMap.put("receiver", receiver);
                orderMap.put("contact_number", contact_number);
                orderMap.put("address", address);
                orderMap.put("local_area", local_area);
                orderMap.put("id", jsonDetailsBean.getId());

                if (jsonDetailsBean.getIndexpic() != null) {
                    orderMap.put("goodspic", jsonDetailsBean.getIndexpic().getPicDir());
                }

                orderMap.put("goodsname", jsonDetailsBean.getTitle());
                // Both goodsmarketprice and goodsprice take getPrice(); getNeedCash() is turned
                // into text by appending "".
                orderMap.put("goodsmarketprice", jsonDetailsBean.getPrice());
                orderMap.put("goodscost", jsonDetailsBean.getCost());
                orderMap.put("goodsprice", jsonDetailsBean.getPrice());
                orderMap.put("needCash", jsonDetailsBean.getNeedCash() + "");
                orderMap.put("pickupway", jsonDetailsBean.getPick_up_way());
                orderMap.put("postpage", jsonDetailsBean.getPostage());
                orderMap.put("total_limit", jsonDetailsBean.getTotal_limit());
                orderMap.put("selled_num", jsonDetailsBean.getSelled_num());
                orderMap.put("amount_limit", jsonDetailsBean.getAmount_limit());

                // The map is wrapped in SerializableMap so it can travel in a Bundle.
                SerializableMap ordermap = new SerializableMap();
                ordermap.setMap(orderMap);

                Bundle bundle = new Bundle();
                bundle.putSerializable("orderMap", ordermap);


                // Store info is attached only when the list is non-empty.
                if(jsonDetailsBean.getStores_info()!=null && jsonDetailsBean.getStores_info().size()>0){
                    bundle.putSerializable("storesInfoBean", jsonDetailsBean.getStores_info());
                }

                // The order screen is named by the "ModGoldMallStyle1Order" string and receives
                // the prepared bundle.
                ModGoldMallUtil.onSubmitAction(mContext, sign, "ModGoldMallStyle1Order", bundle);

            }
        });
    }

    @Override
    public void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);
        // Handles only events matching this screen's sign and the "detail_add_address" action. The
        // cast expects bean.object to be a GoldMallAddressBean, and setAddress ignores null.
        if (EventUtil.isEvent(bean, sign, "detail_add_address")) {
            GoldMallAddressBean jsonbean = (GoldMallAddressBean) bean.object;
            setAddress(jsonbean);
        }
    }

    private void setData() {
        // An empty cost leaves the previous text in place instead of clearing it.
        if (!TextUtils.isEmpty(jsonDetailsBean.getCost())) {
            mActivity_mod_gold_mall_style1_detail_gold.setText(jsonDetailsBean.getCost());
        }

        // The price row is hidden first and shown again only for a non-empty price, so a refresh
        // that drops the price also hides the row.
        mActivity_mod_gold_mall_style1_detail_hasprice.setVisibility(View.GONE);
        if (!ModGoldMallUtil.isEmpty(jsonDetailsBean.getPrice())) {
            mActivity_mod_gold_mall_style1_detail_hasprice.setVisibility(View.VISIBLE);
            mActivity_mod_gold_mall_style1_detail_price.setText(jsonDetailsBean.getPrice());
        }

        if (!ModGoldMallUtil.isEmpty(jsonDetailsBean.getTitle())) {
            mActivity_mod_gold_mall_style1_detail_goods_name.setText(jsonDetailsBean.getTitle());
        }

        // Remaining stock is total_limit minus selled_num; unparseable text counts as 0. Example:
        // 100 and 37 display "63". When sold exceeds the total, the text is not updated.
        if (!ModGoldMallUtil.isEmpty(jsonDetailsBean.getIs_show_stock())) {
            llNumPrizeGlodmall.setVisibility(View.VISIBLE);
            int total_limit = ConvertUtils.toInt(jsonDetailsBean.getTotal_limit(), 0);
            int selled_num = ConvertUtils.toInt(jsonDetailsBean.getSelled_num(), 0);

            if (total_limit >= selled_num) {
                tvNumPrizeGlodmall.setText(total_limit - selled_num + "");
            }
        } else {
            llNumPrizeGlodmall.setVisibility(View.GONE);
        }


        // Only type "2" items get the time window. The server times are in seconds, and appending
        // "000" turns them into milliseconds: "1700000000" becomes 1700000000000. Both values must
        // be digit strings, or Long.parseLong throws.
        String type = jsonDetailsBean.getType();
        if (!Util.isEmpty(type) && TextUtils.equals(type, "2")) {
            long current_time = System.currentTimeMillis();
            long start_time = Long.parseLong(jsonDetailsBean.getStart_time() + "000");
            long end_time = Long.parseLong(jsonDetailsBean.getEnd_time() + "000");

            // A start time of "0" becomes "0000", which parses to 0, and hides the time row
            // entirely.
            if (start_time == 0) {
                detail_times_line.setVisibility(View.GONE);
                mActivity_mod_gold_mall_style1_detail_times.setVisibility(View.GONE);
            } else {
                detail_times_line.setVisibility(View.VISIBLE);
                mActivity_mod_gold_mall_style1_detail_times.setVisibility(View.VISIBLE);
                // Before the start, the countdown runs to the start; between start and end, it
                // runs to the end; after the end, the row hides. Example: a start 10 seconds away
                // starts a 10000 ms countdown, and when it ends the details are fetched again to
                // pick up the new state.
                if (current_time <= start_time) {
                    mActivity_mod_gold_mall_style1_detail_timestatus.setText(Util.getString(R.string.starttimedistance));
                    mActivity_mod_gold_mall_style1_detail_countdownview.setVisibility(View.VISIBLE);
                    mActivity_mod_gold_mall_style1_detail_countdownview.start(start_time - current_time); // 毫秒
                    mActivity_mod_gold_mall_style1_detail_countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            getDataFromNet();
                        }
                    });
                } else if (current_time <= end_time) {
                    mActivity_mod_gold_mall_style1_detail_timestatus.setText(Util.getString(R.string.endtimedistance));
                    mActivity_mod_gold_mall_style1_detail_countdownview.setVisibility(View.VISIBLE);
                    mActivity_mod_gold_mall_style1_detail_countdownview.start(end_time - current_time); // 毫秒
                    mActivity_mod_gold_mall_style1_detail_countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            getDataFromNet();
                        }
                    });
                } else {
                    mActivity_mod_gold_mall_style1_detail_timestatus.setText(Util.getString(R.string.timeend));
                    mActivity_mod_gold_mall_style1_detail_countdownview.setVisibility(View.GONE);
                    mActivity_mod_gold_mall_style1_detail_times.setVisibility(View.GONE);
                }
            }
        }

        // The default address is fetched only for a logged-in user who has not yet had an address
        // applied.
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN) && !addAddress) {
            setDefaultAddress();
        }

        mActivity_mod_gold_mall_style1_detail_rule_tv.setText(jsonDetailsBean.getRule());

        int button_status = jsonDetailsBean.getButton_status();
        // Made visible first so that a refresh with a known status shows the button again, even
        // after the default case hid it.
        mActivity_mod_gold_mall_style1_detail_exchange.setVisibility(View.VISIBLE);

        // Status 6 is the only enabled state and uses the main color. Statuses 1 to 5 and 7 are
        // disabled and drawn in the line color, and any other value hides the button.
        switch (button_status) {
            case 1:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton01));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.mymold_line));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(false);
                break;
            case 2:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton02));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.mymold_line));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(false);
                break;
            case 3:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton03));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.mymold_line));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(false);
                break;
            case 4:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton04));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.mymold_line));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(false);
                break;
            case 5:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton05));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.mymold_line));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(false);
                break;
            case 6:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton06));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.goldmall_main_color));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(true);
                mActivity_mod_gold_mall_style1_detail_exchange.setClickable(true);
                break;
            case 7:
                mActivity_mod_gold_mall_style1_detail_exchange.setText(Util.getString(R.string.exchangebutton07));
                mActivity_mod_gold_mall_style1_detail_exchange.setBackgroundColor(getResources().getColor(R.color.mymold_line));
                mActivity_mod_gold_mall_style1_detail_exchange.setEnabled(false);
                break;
            default:
                mActivity_mod_gold_mall_style1_detail_exchange.setVisibility(View.GONE);
                break;
        }
    }

    private void setDefaultAddress() {
        // Asks for the user's saved contacts and applies only the first entry.
        String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_contact_show");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    // Validation runs with the third argument set to false. Failed validation, an
                    // empty list, a parse exception or a network error all leave the address
                    // untouched.
                    if (!ValidateHelper.isValidData(mActivity, json, false)) {
                        return;
                    }

                    ArrayList<GoldMallAddressBean> jsonBeanList = JsonUtil.getJsonList(json, GoldMallAddressBean.class);
                    if (null != jsonBeanList && !jsonBeanList.isEmpty() && jsonBeanList.size() > 0) {// 有收货地址
                        GoldMallAddressBean jsonBean = jsonBeanList.get(0);
                        setAddress(jsonBean);
                    }
                } catch (Exception e) {
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }

    private void setAddress(GoldMallAddressBean jsonBean){
        if (jsonBean != null) {
            // The fields set here feed the exchange order map. The flag stops later refreshes from
            // replacing this address with the server default.
            addAddress = true;
            contact_id = jsonBean.getId();
            receiver = jsonBean.getReceiver();
            contact_number = jsonBean.getContact_number();
            address = jsonBean.getAddress();
            local_area = jsonBean.getLocal_area();

            mActivity_mod_gold_mall_style1_detail_added_address.setVisibility(View.VISIBLE);
            mActivity_mod_gold_mall_style1_detail_noadd_address.setVisibility(View.GONE);
            // Receiver and phone are joined by four spaces; area and street are joined with no
            // separator.
            mGold_mall_style1_detail_added_address_userinfo.setText(receiver + "    " + contact_number);
            mActivity_mod_gold_mall_style1_detail_added_address_detail.setText(local_area + address);
        }
    }

    @Override
    public void onEnd(CountdownView cv) {

    }

    /***************************   轮播部分   ********************************/

    private void initViewPager() {
        getSlideData();
    }

    private void getSlideData() {
        // Reads the slides from the latest bean, so each refresh shows the current set.
        slide_vp = jsonDetailsBean.getSlide();
        setSlideData();
    }

    private void setSlideData() {
        // A null or empty slide list hides the slider container.
        if (slide_vp != null && slide_vp.size() > 0) {
            mActivity_mod_gold_mall_style1_detail_vp.removeAllViews();

            final int size = slide_vp.size();
            // The slider is created once and reused across refreshes. removeAllViews above
            // detaches it first, so it can be added to the container again.
            if (slideImageView == null) {
                slideImageView = CompUtil.getSliderImage(mContext, module_data);
            }

            if (slideImageView != null) {
                // Full screen width (DESITY times 0 adds nothing), with a height of 70% of the
                // width: a width of 1080 gives 756.
                slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - Variable.DESITY * 0), (int) (Variable.WIDTH * 0.7));
                slideImageView.setPageIndicator(0);
                slideImageView.setHeadItems(slide_vp);
                // Slide images load by position through this callback, using the same slide list.
                slideImageView.setImages(size, new LoadImageCallback() {
                    @Override
                    public void loadImage(int position, SliderImageViewItem view) {
                        initImageView(slide_vp, position, view);
                    }
                });

                slideImageView.show(mContext);
                mActivity_mod_gold_mall_style1_detail_vp.addView(slideImageView);
            }

            Util.setVisibility(mActivity_mod_gold_mall_style1_detail_vp, View.VISIBLE);

        } else {
            Util.setVisibility(mActivity_mod_gold_mall_style1_detail_vp, View.GONE);
        }
    }

    private void initImageView(ArrayList<GoldMallDetailsBean.SlideBean> adList, int position, SliderImageViewItem view) {
        // Positions outside the list return and leave the item's image unchanged.
        if (position < 0 || position > adList.size() - 1) {
            return;
        }

        ImageView imageView = view.getImageView();
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageData imageData = new ImageData();

        // An image is requested only for a non-empty picture path, sized to the screen width and
        // height.
        if (adList != null && adList.size() > 0 && adList.get(position) != null && !ModGoldMallUtil.isEmpty(adList.get(position).getPicDir())) {
            imageData.setUrl(adList.get(position).getPicDir());
            ModGoldMallUtil.loadImage(mContext, imageData, imageView, Variable.WIDTH , Variable.HEIGHT , 0);
        }

    }

/***************************   轮播部分   ********************************/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so bus events stop reaching this screen after
        // it is destroyed.
        EventUtil.getInstance().unregister(this);
    }
}
