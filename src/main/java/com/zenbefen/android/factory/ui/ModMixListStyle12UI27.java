/*
 * Binds a full-width advertisement image with an optional label in its corner, and a tap on the
 * image opens the item's outlink through Go2Util. Whether the label shows is read from module
 * settings in setParams, so setParams must run before setData for the setting to take effect. The
 * label takes its text and colour from the item's card-mark fields. It also gets a freshly built
 * translucent background.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

public class ModMixListStyle12UI27 extends ModMixListStyle12BaseUI {
    private ImageView ivUi27Ad;
    private TextView ui27AdTag;
    private boolean hideAdTag = false;

    public ModMixListStyle12UI27(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui27, parent, false));
    }

    @Override
    public void assignView() {
        ivUi27Ad = (ImageView) retrieveView(R.id.iv_ui27_ad);
        ui27AdTag = (TextView) retrieveView(R.id.tv_ui27_ad_tag);
    }

    @Override
    public void setParams(String modParams) {
        super.setParams(modParams);
        String is_hide = ConfigureUtils.getMultiValue(module_data,"attrs/is_hide_cell27_tag","0");
        // The setting defaults to "0" and the parse falls back to false, so the label shows unless
        // the module sets the attribute.
        hideAdTag = ConvertUtils.toBoolean(is_hide,false);
    }

    private GradientDrawable getTagDrawable(){
        // A new drawable is built on every bind, so cells never share one background instance.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The fill is black with partial alpha. The radii array holds x/y pairs for the top-left,
        // top-right, bottom-right and bottom-left corners, and only the third and fourth values
        // are set, so only the top-right corner is rounded by indexPicRadian.
        drawable.setColor(ConfigureUtils.parseColor("#66000000") );
        //圆角
        drawable.setCornerRadii(new float[]{
                0, 0, indexPicRadian, indexPicRadian, 0, 0, 0, 0
        });
        return drawable;
    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        this.itemBean = bean;
        this.position = position;
        // The picture is loaded at the screen width, with 0 passed as its height.
        loadIndexPic(ivUi27Ad, itemBean.getImgUrl(), Variable.WIDTH, 0);

        if(hideAdTag){
            // INVISIBLE keeps the label's space, and the return skips setting its text, colour and
            // background.
            ui27AdTag.setVisibility(View.INVISIBLE);
            return;
        }
        ui27AdTag.setVisibility(View.VISIBLE);
        Util.setText(ui27AdTag,bean.getCard_mark());
        ui27AdTag.setTextColor(ColorUtil.getColor(bean.getCard_mark_color()));
        ui27AdTag.setBackground(getTagDrawable());
    }

    @Override
    public void setListener(OnItemRemoveListener listener) {
        retrieveView(R.id.iv_ui27_ad).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext,"",itemBean.getOutlink(),"",null);
            }
        });
    }
}
