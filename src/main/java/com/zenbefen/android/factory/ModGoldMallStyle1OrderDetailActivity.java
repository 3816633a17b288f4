/*
 * Shows one points-mall order, fetched by the order number that arrives in the launch bundle.
 * onCreate binds the views, then getDataFromNet posts the request, parses the reply into a
 * GoldMallOrderDetailsBean and passes it to setOrderData and initListView, which fill the page.
 * The bean is shared by those methods and by the click listeners set in setOrderData. For express
 * orders in status 9, a confirm button posts a second request; on success it hides the button,
 * broadcasts an order_confirm event and shows a dialog. The whole content layout stays hidden
 * until a valid reply arrives.
 */
package com.zenbefen.android.factory;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1OrderDetailsListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoldMallOrderDetailsBean;
import com.zenbefen.android.factory.constants.ModGoldMallModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallDataUtil;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataLoadListener only so the exchange-code list can take this activity as its load
 * callback; paging is never used here.
 */
public class ModGoldMallStyle1OrderDetailActivity extends BaseSimpleActivity implements DataLoadListener {

    private LinearLayout mActivity_mod_gold_mall_style1_order_detail;
    private LinearLayout mGoldmallstyle1_order_detail_goods_detail;
    private RoundImageView mGoldmallstyle1_order_detail_goods_img;
    private TextView mGoldmallstyle1_order_detail_goods_name;
    private TextView mGoldmallstyle1_order_detail_goods_gold;
    private TextView mGoldmallstyle1_order_detail_goods_price;
    private TextView mGoldmallstyle1_order_detail_order_number;
    private TextView mGoldmallstyle1_order_detail_username;
    private TextView mGoldmallstyle1_order_detail_userphone;
    private TextView mGoldmallstyle1_order_detail_addr;
    private TextView goldmallstyle1_order_pick_time;
    private TextView goldmallstyle1_order_open_time;
    private TextView goldmallstyle1_order_send_type;
    private TextView goldmallstyle1_order_send_status;
    private TextView goldmallstyle1_order_send_company;
    private TextView goldmallstyle1_order_send_num;
    private TextView goldmallstyle1_order_check;
    private LinearLayout mGoldmallstyle1_order_contact;
    private LinearLayout goldmallstyle1_order_send;
    private TextView mGoldmallstyle1_order_detail_exchange_num;
    private TextView mGoldmallstyle1_order_detail_exchange_totalgold;
    private TextView mGoldmallstyle1_order_detail_exchange_totalprice;
    private ListViewLayout mGoldmallstyle1_order_detail_exchange_code;
    private ImageView mGoldmallstyle1_order_detail_qr;
    /**
     * Edge lengths of the QR image, set once in initView and reused when the QR picture is loaded,
     * so initView must run before any data arrives.
     */
    private int height1;
    private int width1;
    private LinearLayout mGoldmallstyle1_order_detail_exchange_code_ll;
    private TextView mGoldmallstyle1_order_type;
    private ModGoldMallStyle1OrderDetailsListAdapter mModGoldMallStyle1OrderDetailsListAdapter;
    private String goldMallCurrencyUnit;

    /**
     * Order number read from the launch bundle; sent as orderNumber to the detail request and as
     * order_number to the confirm request.
     */
    private String orderID;
    /**
     * Parsed reply, null until the first valid detail response; every reader runs only after that
     * point.
     */
    private GoldMallOrderDetailsBean jsonOrderDetailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initBaseViews and initView, since both look up views in
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_gold_mall_style1_order_detail);
        initBaseViews();
        orderID = bundle.getString("orderID");
        // Read before the request starts because setOrderData appends this unit to both points
        // amounts.
        goldMallCurrencyUnit = ModGoldMallModuleData.getGoldMallCurrencyUnit(module_data);
        initView();
        // Runs last, because its callbacks write to views that initView has just bound.
        getDataFromNet();
    }

    private void getDataFromNet() {
        // The request layout and the content layout are toggled as a pair, so only the spinner
        // shows while loading.
        mRequestLayout.setVisibility(View.VISIBLE);
        mActivity_mod_gold_mall_style1_order_detail.setVisibility(View.GONE);
        String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_order_detail");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderNumber", orderID);
        ModGoldMallDataUtil.postDataNet(ModGoldMallStyle1OrderDetailActivity.this, url, params, new ModGoldMallDataUtil.GoldMallListener() {
            @Override
            public void success(String json) {
                mRequestLayout.setVisibility(View.GONE);
                // A reply that fails validation gets the same failure layout as a network error,
                // but with no toast.
                if (!ValidateHelper.isValidData(mContext, json)) {// 响应数据错误的处理
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                    mActivity_mod_gold_mall_style1_order_detail.setVisibility(View.GONE);
                    return;
                }
                mLoadingFailureLayout.setVisibility(View.GONE);
                mActivity_mod_gold_mall_style1_order_detail.setVisibility(View.VISIBLE);

                // The bean is stored before setOrderData and initListView run, since both read it
                // and neither takes a parameter.
                jsonOrderDetailsBean = JsonUtil.getJsonBean(json, GoldMallOrderDetailsBean.class);

                setOrderData();

                // The list is built after setOrderData so the order status it receives comes from
                // the same bean.
                initListView();


            }

            @Override
            public void error() {// 网络异常
                // Network failure shows the failure layout, hides the spinner and content, and
                // adds a toast.
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
                mRequestLayout.setVisibility(View.GONE);
                mActivity_mod_gold_mall_style1_order_detail.setVisibility(View.GONE);
                CustomToast.showToast(mContext, Util.getString(R.string.netfailure), 0);
            }
        });


    }

    private void setOrderData() {

        // Assumes the reply always carries goods info; setOrderData reads it without a null check.
        mGoldmallstyle1_order_detail_goods_name.setText(jsonOrderDetailsBean.getGoodsInfo().getTitle());
        mGoldmallstyle1_order_detail_goods_gold.setText("￥" + jsonOrderDetailsBean.getGoodsInfo().getCost() + goldMallCurrencyUnit);


        // Hidden first and shown only when a cash price exists, e.g. price "5" gives "+5元" while
        // an empty price leaves the line hidden.
        mGoldmallstyle1_order_detail_goods_price.setVisibility(View.GONE);
        if (!ModGoldMallUtil.isEmpty(jsonOrderDetailsBean.getGoodsInfo().getPrice())) {
            mGoldmallstyle1_order_detail_goods_price.setVisibility(View.VISIBLE);
            mGoldmallstyle1_order_detail_goods_price.setText("+" + jsonOrderDetailsBean.getGoodsInfo().getPrice() + "元");
        }

        mGoldmallstyle1_order_detail_order_number.setText(jsonOrderDetailsBean.getOrderNumber());

        // A value of 1 fills the receiver, phone and delivery address from the contact block. Any
        // other value switches to pick-up mode: the label and name slot show pick-up text, the
        // address falls back to a placeholder when empty, and the phone field is left untouched.
        if (jsonOrderDetailsBean.getIsShowContact() == 1) {
            mGoldmallstyle1_order_type.setText("收货人：");
            mGoldmallstyle1_order_detail_username.setText(jsonOrderDetailsBean.getContact().getReceiver());
            mGoldmallstyle1_order_detail_userphone.setText(jsonOrderDetailsBean.getContact().getContactNumber());
            mGoldmallstyle1_order_detail_addr.setText("收货地址： " + jsonOrderDetailsBean.getContact().getAddress());
        } else {
            mGoldmallstyle1_order_type.setText("收货方式：");
            mGoldmallstyle1_order_detail_username.setText("自提");
            if (!ModGoldMallUtil.isEmpty(jsonOrderDetailsBean.getGoodsInfo().getPick_address())) {
                mGoldmallstyle1_order_detail_addr.setText("自提地址： " + jsonOrderDetailsBean.getGoodsInfo().getPick_address());
            } else {
                mGoldmallstyle1_order_detail_addr.setText("自提地址： 暂无");
            }
        }

        // Shown only when both ends are present, joined with a dash, e.g. "09:00" and "18:00" give
        // "自提时间：09:00-18:00"; one missing end hides the whole line.
        if (!Util.isEmpty(jsonOrderDetailsBean.getPick_up_start_time()) && !Util.isEmpty(jsonOrderDetailsBean.getPick_up_end_time())) {
            goldmallstyle1_order_pick_time.setVisibility(View.VISIBLE);
            goldmallstyle1_order_pick_time.setText("自提时间：" + jsonOrderDetailsBean.getPick_up_start_time() + "-" + jsonOrderDetailsBean.getPick_up_end_time());
        } else {
            goldmallstyle1_order_pick_time.setVisibility(View.GONE);
        }

        // Opening hours follow the same both-or-nothing rule as the pick-up time.
        if (!Util.isEmpty(jsonOrderDetailsBean.getStart_time()) && !Util.isEmpty(jsonOrderDetailsBean.getEnd_time())) {
            goldmallstyle1_order_open_time.setVisibility(View.VISIBLE);
            goldmallstyle1_order_open_time.setText("营业时间：" + jsonOrderDetailsBean.getStart_time() + "-" + jsonOrderDetailsBean.getEnd_time());
        } else {
            goldmallstyle1_order_open_time.setVisibility(View.GONE);
        }

        // 订单类型 2 为快递配送
        if (jsonOrderDetailsBean.getOrder_type() == 1) {
            Util.setVisibility(goldmallstyle1_order_check, View.GONE);
            Util.setVisibility(goldmallstyle1_order_send, View.GONE);
        } else if (jsonOrderDetailsBean.getOrder_type() == 2) {
            // The confirm button appears only in status 9; every other status of an express order
            // hides it.
            if (jsonOrderDetailsBean.getOrderStatus() == 9) {
                Util.setVisibility(goldmallstyle1_order_check, View.VISIBLE);
            } else {
                Util.setVisibility(goldmallstyle1_order_check, View.GONE);
            }
            goldmallstyle1_order_send_type.setText("配送方式： 快递");
            goldmallstyle1_order_send_status.setText("快递状态： " + jsonOrderDetailsBean.getOrderStatusText());

            // Company and tracking number each hide on their own when empty, so a shipment with a
            // company but no number shows only the company line.
            if (TextUtils.isEmpty(jsonOrderDetailsBean.getExpressTitle())) {
                Util.setVisibility(goldmallstyle1_order_send_company, View.GONE);
            } else {
                Util.setVisibility(goldmallstyle1_order_send_company, View.VISIBLE);
                goldmallstyle1_order_send_company.setText("快递公司： " + jsonOrderDetailsBean.getExpressTitle());
            }

            if (TextUtils.isEmpty(jsonOrderDetailsBean.getExpressNumber())) {
                Util.setVisibility(goldmallstyle1_order_send_num, View.GONE);
            } else {
                Util.setVisibility(goldmallstyle1_order_send_num, View.VISIBLE);
                goldmallstyle1_order_send_num.setText("快递单号： " + jsonOrderDetailsBean.getExpressNumber());
            }

        }


        mGoldmallstyle1_order_detail_exchange_num.setText(String.valueOf(jsonOrderDetailsBean.getGoodsNum()));
        mGoldmallstyle1_order_detail_exchange_totalgold.setText("￥" + String.valueOf(jsonOrderDetailsBean.getTotalCost()) + goldMallCurrencyUnit);

        // When the total cash price is empty this view is not written, so it keeps its layout
        // text.
        if (!ModGoldMallUtil.isEmpty(jsonOrderDetailsBean.getTotalPrice())) {
            mGoldmallstyle1_order_detail_exchange_totalprice.setText("+" + jsonOrderDetailsBean.getTotalPrice() + "元");
        }

        // The goods picture is a square 19% of the stored screen width, e.g. 1080 × 0.19 = 205.2,
        // truncated to 205 pixels on each side.
        int imgWidth = (int) (Variable.WIDTH * 0.19);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        mGoldmallstyle1_order_detail_goods_img.setLayoutParams(layoutParams);

        // The loader is skipped when the picture directory is empty, even though it is given the
        // picture data, so the image view keeps its default content.
        if (!TextUtils.isEmpty(jsonOrderDetailsBean.getGoodsInfo().getIndexpic().getPicDir())) {
            ModGoldMallUtil.loadImage(mContext, jsonOrderDetailsBean.getGoodsInfo().getIndexpic().getPicData(), mGoldmallstyle1_order_detail_goods_img,imgWidth,imgWidth,0);

        }
        // The QR image is sized from width1 and height1, set in initView, so both pictures get
        // fixed sizes before loading.
        if (!TextUtils.isEmpty(jsonOrderDetailsBean.getExchangeQRCode().getPicDir())) {
            ModGoldMallUtil.loadImage(mContext, jsonOrderDetailsBean.getExchangeQRCode().getPicData(), mGoldmallstyle1_order_detail_qr,width1,height1,0);
        }

        // Opens the goods detail page, passing the goods id in a new bundle under the key "id".
        mGoldmallstyle1_order_detail_goods_detail.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", jsonOrderDetailsBean.getGoodsInfo().getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1Detail", null), "", "", bundle);
            }
        });

        goldmallstyle1_order_check.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The confirm request is sent on each click with no local guard; only a success
                // hides the button.
                String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_confirm_order");
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("order_number", orderID);
                ModGoldMallDataUtil.postDataNet(mContext, url, params, new ModGoldMallDataUtil.GoldMallListener() {
                    @Override
                    public void success(String json) {
                        // Returns early if the button field is no longer bound when the reply
                        // comes back.
                        if (goldmallstyle1_order_check == null) {
                            return;
                        }
                        if (!ValidateHelper.isValidData(mContext, json)) {// 响应数据错误的处理
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(json);

                            // optString returns an empty string for a missing key, so a reply
                            // without ErrorCode counts as failure and only "0" counts as success.
                            String ErrorCode = jsonObject.optString("ErrorCode");
                            String ErrorText = jsonObject.optString("ErrorText");

                            if (TextUtils.equals(ErrorCode, "0")) {

                                // The button is hidden before the event is broadcast and the
                                // dialog is shown, so it cannot be tapped again from this page.
                                goldmallstyle1_order_check.setVisibility(View.GONE);

                                // Other listeners on the event bus receive the confirmed order
                                // number under the name "order_confirm".
                                EventUtil.getInstance().post("order_confirm", orderID);

                                showConfirmOrderView();
                            } else {
                                CustomToast.showToast(mContext, Util.getString(R.string.orderconfirmfailure), 0);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void error() {
                        CustomToast.showToast(mContext, Util.getString(R.string.orderconfirmfailure), 0);
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMore(DataListView p1, boolean p2) {
    }

    public void setListViewHeight() {
        int listCount = mModGoldMallStyle1OrderDetailsListAdapter.getCount();//当前listview一共有多少条数据
        ViewGroup.LayoutParams lp = mGoldmallstyle1_order_detail_exchange_code.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The list has no scrolling of its own here, so its height is set to fit all rows: one
        // 44-unit row per item, e.g. three codes give 3 × toDip(44), and zero codes give height 0.
        // It must run only after initListView has created the adapter, or getCount fails on null.
        lp.height = Util.toDip(44) * listCount;
        mGoldmallstyle1_order_detail_exchange_code.setLayoutParams(lp);
    }


    private void initListView() {
        mGoldmallstyle1_order_detail_exchange_code.setListLoadCall(this);
        // The code section starts hidden on every load and is shown only when voucher info is
        // present.
        mGoldmallstyle1_order_detail_exchange_code_ll.setVisibility(View.GONE);

        if (jsonOrderDetailsBean.getVoucherInfo() != null) {
            mGoldmallstyle1_order_detail_exchange_code_ll.setVisibility(View.VISIBLE);

            mModGoldMallStyle1OrderDetailsListAdapter = new ModGoldMallStyle1OrderDetailsListAdapter(mContext);
            mGoldmallstyle1_order_detail_exchange_code.setAdapter(mModGoldMallStyle1OrderDetailsListAdapter);
            mModGoldMallStyle1OrderDetailsListAdapter.appendData(jsonOrderDetailsBean.getVoucherInfo());
            // The adapter receives the order status along with the codes, so each row can reflect
            // it.
            mModGoldMallStyle1OrderDetailsListAdapter.setorderStatus(jsonOrderDetailsBean.getOrderStatus(), jsonOrderDetailsBean.getOrderStatusText());

            // Height is set after appendData, because setListViewHeight reads the adapter's count.
            setListViewHeight();
            mGoldmallstyle1_order_detail_exchange_code.showData(true);
            // Pull-to-refresh and load-more are both turned off, so the empty onLoadMore is never
            // needed.
            mGoldmallstyle1_order_detail_exchange_code.setPullRefreshEnable(false);
            mGoldmallstyle1_order_detail_exchange_code.setPullLoadEnable(false);

        }

    }


    private void initView() {

        mActivity_mod_gold_mall_style1_order_detail = (LinearLayout) findViewById(R.id.activity_mod_gold_mall_style1_order_detail);
        mGoldmallstyle1_order_detail_goods_detail = (LinearLayout) findViewById(R.id.goldmallstyle1_order_detail_goods_detail);
        mGoldmallstyle1_order_detail_goods_img = (RoundImageView) findViewById(R.id.goldmallstyle1_order_detail_goods_img);
        mGoldmallstyle1_order_detail_goods_name = (TextView) findViewById(R.id.goldmallstyle1_order_detail_goods_name);
        mGoldmallstyle1_order_detail_goods_gold = (TextView) findViewById(R.id.goldmallstyle1_order_detail_goods_gold);
        mGoldmallstyle1_order_detail_goods_price = (TextView) findViewById(R.id.goldmallstyle1_order_detail_goods_price);
        mGoldmallstyle1_order_detail_order_number = (TextView) findViewById(R.id.goldmallstyle1_order_detail_order_number);
        mGoldmallstyle1_order_type = (TextView) findViewById(R.id.goldmallstyle1_order_type);
        mGoldmallstyle1_order_detail_username = (TextView) findViewById(R.id.goldmallstyle1_order_detail_username);
        mGoldmallstyle1_order_detail_userphone = (TextView) findViewById(R.id.goldmallstyle1_order_detail_userphone);
        mGoldmallstyle1_order_contact = (LinearLayout) findViewById(R.id.goldmallstyle1_order_contact);
        goldmallstyle1_order_send = (LinearLayout) findViewById(R.id.goldmallstyle1_order_send);
        mGoldmallstyle1_order_detail_addr = (TextView) findViewById(R.id.goldmallstyle1_order_detail_addr);
        goldmallstyle1_order_send_type = (TextView) findViewById(R.id.goldmallstyle1_order_send_type);
        goldmallstyle1_order_send_status = (TextView) findViewById(R.id.goldmallstyle1_order_send_status);
        goldmallstyle1_order_send_company = (TextView) findViewById(R.id.goldmallstyle1_order_send_company);
        goldmallstyle1_order_send_num = (TextView) findViewById(R.id.goldmallstyle1_order_send_num);
        goldmallstyle1_order_check = (TextView) findViewById(R.id.goldmallstyle1_order_check);
        mGoldmallstyle1_order_detail_exchange_num = (TextView) findViewById(R.id.goldmallstyle1_order_detail_exchange_num);
        mGoldmallstyle1_order_detail_exchange_totalgold = (TextView) findViewById(R.id.goldmallstyle1_order_detail_exchange_totalgold);
        mGoldmallstyle1_order_detail_exchange_totalprice = (TextView) findViewById(R.id.goldmallstyle1_order_detail_exchange_totalprice);
        mGoldmallstyle1_order_detail_exchange_code_ll = (LinearLayout) findViewById(R.id.goldmallstyle1_order_detail_exchange_code_ll);
        mGoldmallstyle1_order_detail_exchange_code = (ListViewLayout) findViewById(R.id.goldmallstyle1_order_detail_exchange_code);
        mGoldmallstyle1_order_detail_qr = (ImageView) findViewById(R.id.goldmallstyle1_order_detail_qr);
        goldmallstyle1_order_open_time = (TextView) findViewById(R.id.goldmallstyle1_order_open_time);
        goldmallstyle1_order_pick_time = (TextView) findViewById(R.id.goldmallstyle1_order_pick_time);

        // The QR image is a centred square 32% of the stored screen width, e.g. 1080 × 0.32 =
        // 345.6, truncated to 345 pixels.
        width1 = (int) (Variable.WIDTH * 0.32);
        height1 = width1;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width1, height1);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mGoldmallstyle1_order_detail_qr.setLayoutParams(layoutParams);

        actionBar.setTitle("订单详情");


    }

    /**
     * 显示确认收货成功对话框
     */
    public void showConfirmOrderView() {
        // Wrapped in runOnUiThread so the dialog is built on the main thread whatever thread the
        // confirm callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View viewSortThree = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_order, null, false);
                final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(viewSortThree).create();
                // The window's attributes are read and changed after show, so the size below
                // replaces the default dialog size.
                dialog.show();
                final Window window = dialog.getWindow();
                // A colour of 0 is fully transparent, so only the inflated layout's own background
                // is drawn.
                window.setBackgroundDrawable(new ColorDrawable(0x0000));
                WindowManager.LayoutParams params = window.getAttributes();
                // Each size divides by 10 before multiplying, so remainders are lost. In portrait,
                // a 1080 × 1920 screen gives a width of 108 × 8 = 864 and a height of 192 × 7 =
                // 1344. In landscape, the width is taken from the screen height and the height
                // from the screen width.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params.width = ScreenUtil.getScreenHeight(getApplicationContext()) / 10 * 8;
                    params.height = ScreenUtil.getScreenWidth(getApplicationContext()) / 10 * 7;
                } else {
                    params.height = ScreenUtil.getScreenHeight(getApplicationContext()) / 10 * 7;
                    params.width = ScreenUtil.getScreenWidth(getApplicationContext()) / 10 * 8;
                }
                window.setAttributes(params);
                ImageView img_colse = (ImageView) window.findViewById(R.id.img_colse);
                img_colse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each close tap is reported to the click tracker before the dialog is
                        // dismissed.
                        AutoTrackerAgent.onViewClick(view);
                        dialog.dismiss();
                    }
                });


            }
        });
    }
}
