/*
 * Binds a text block item on top of the base binding, adjusting the vertical padding per item and
 * showing an outlined tag in the theme colour for items marked as top.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

/**
 * 一块文字板式
 */
public class ModMixListStyle12UI43 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI43(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui43, viewGroup, false));
    }

    private LinearLayout itemLayout;
    private TextView tvTagTop;
    /**
     * Corner radius of the tag's outlined background.
     */
    private int tagCorner = SizeUtils.dp2px(4);

    @Override
    public void assignView() {
        super.assignView();
        itemLayout = (LinearLayout) retrieveView(R.id.item43_layout);
        tvTagTop = (TextView) retrieveView(R.id.item43_tag_top);
    }

    @Override
    public void setData(Mix12Bean data, int position) {
        super.setData(data, position);
        //动态设置margin
        int margin = SizeUtils.dp2px(6);
        int padding = SizeUtils.dp2px(15);
        // Items flagged for extra spacing get 12dp above or below instead of 6dp, with 15dp on
        // both sides. Padding is set on every bind so a recycled view does not keep the previous
        // item's spacing.
        int marginTop = data.isNeedMarginTop() ? SizeUtils.dp2px(12) : margin;
        int marginBottom = data.isNeedMarginBottom() ? SizeUtils.dp2px(12) : margin;
        itemLayout.setPadding(padding, marginTop, padding, marginBottom);
        // is_top is converted to a boolean. The tag gets a white fill with a width-1 outline in
        // Variable.MAIN_COLOR, and any other value hides the tag.
        if (tvTagTop != null && ConvertUtils.toBoolean(data.getIs_top())) {
            tvTagTop.setText("置顶");
            tvTagTop.setTextColor(Variable.MAIN_COLOR);
            tvTagTop.setBackground(ShapeUtil.getDrawable(tagCorner, Color.WHITE, 1, Variable.MAIN_COLOR));
            Util.setVisibility(tvTagTop, View.VISIBLE);
        } else {
            Util.setVisibility(tvTagTop, View.GONE);
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }
}
