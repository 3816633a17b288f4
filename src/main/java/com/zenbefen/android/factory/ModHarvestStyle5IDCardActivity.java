/*
 * Shows a membership card for one site. It reads the site id from the launch bundle, requests the
 * share-card detail for that id, and fills the QR code image, description and label from the
 * parsed IDCardShareBean. The same bean feeds sharing, which both the action-bar menu item and the
 * share button start through goShareAction. Until a request succeeds the bean is null, so sharing
 * does nothing and the views keep their layout contents.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.IDCardShareBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.modharvestbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import org.json.JSONObject;

/**
 * @Description: 商会会员证
 */
public class ModHarvestStyle5IDCardActivity extends BaseSimpleActivity {
    private TextView tv_label;
    private ImageView iv_qrcode;
    private TextView tv_desc;//商会简介
    private TextView btn_share;
    /**
     * Site id from the launch bundle, or an empty string when the key is absent; getDetail appends
     * it as the site_id query parameter.
     */
    private String id_2;//商会id
    /**
     * Null until getDetail parses a response; goShareAction and setDataToView both return early
     * while it is null.
     */
    private IDCardShareBean mIDCardShareBean;


    /**
     * Menu id registered in initActionBar and matched in onMenuClick to start sharing.
     */
    public static final int SHARE_MENU = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest5_id_card_layout, false);

        // getDataFromBundle must run before getDetail, which builds its URL from id_2, and
        // initView must run before setListener, which attaches to the btn_share that initView
        // looks up.
        getDataFromBundle();
        initView();
        initBaseViews();
        setListener();
        getDetail();
    }

    @Override
    protected void left2Right() {
    }

    @Override
    protected void initActionBar() {
        // Any exception while building the action bar is printed and swallowed, so onCreate goes
        // on with whatever part was already set up.
        try {
            super.initActionBar();
            actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
            actionBar.setDividerColor(ResourceUtils.getColor(R.color.transparent));
            actionBar.setClickable(true);
            ImageView image = new ImageView(mContext);
            image.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15));
            ThemeUtil.setImageResource(image, R.drawable.default_list_more);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(45), SizeUtils.dp2px(34));
            image.setLayoutParams(layoutParams);

            // Registers the icon under SHARE_MENU, so a tap on it reaches onMenuClick with that
            // id.
            actionBar.addMenu(SHARE_MENU, image, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //右上角点击事件
    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        switch (id) {
            case SHARE_MENU:
                goShareAction();
                break;
        }
    }

    //分享
    private void goShareAction() {
        if (mIDCardShareBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The shared text is Variable.briefPrefix followed by the brief, and the title is the name
        // followed by Variable.titlePostfix.
        bundle.putString("content", Variable.briefPrefix + mIDCardShareBean.getBrief());
        bundle.putString("content_url", mIDCardShareBean.getContent_url());
        bundle.putString("title", mIDCardShareBean.getName() + Variable.titlePostfix);
        // Asks for the share image at 640 by 480, each converted through Util.toDip.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(mIDCardShareBean.getIndexpic(), Util.toDip(640), Util.toDip(480)));
        bundle.putString("id", mIDCardShareBean.getSite_id());
        bundle.putBoolean("showCopyLink", true);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    //获取从上个页面传过来的数据
    private void getDataFromBundle() {
        id_2 = bundle.getString("id", "");
    }

    private void initView() {
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_label = (TextView) findViewById(R.id.tv_label);

        btn_share = (TextView) findViewById(R.id.btn_share);
    }

    private void setListener() {
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);

                goShareAction();
            }
        });
    }

    private void getDetail() {
        // For id_2 equal to 12, the base detail URL gets &site_id=12 appended; an empty id still
        // appends &site_id= with no value.
        String url = ModHarvestApi.getDetailShareCard(api_data) + "&site_id=" + id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String url) {
                try {
                    // The callback's string is the response body. Only its data object is mapped
                    // into the bean, and a parse failure is printed and leaves the previous bean
                    // in place.
                    JSONObject jsonObject = new JSONObject(url);
                    JSONObject object = jsonObject.optJSONObject("data");
                    mIDCardShareBean = ModHarvestJsonUtil.getIDCardShare(object);
                    setDataToView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }

    private void setDataToView() {
        if (mIDCardShareBean == null) {
            return;
        }
        ImageLoaderUtil.loadingImg(mContext, mIDCardShareBean.getQrcode(), iv_qrcode);
        Util.setTextView(tv_desc, mIDCardShareBean.getBrief());
        Util.setTextView(tv_label, mIDCardShareBean.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
