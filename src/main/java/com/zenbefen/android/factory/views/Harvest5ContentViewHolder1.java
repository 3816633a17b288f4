/*
 * A content item holder whose image spans Variable.WIDTH less 30 dp, at a height of 0.52 times
 * that width; binding is left to Harvest5BaseHolder.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

public class Harvest5ContentViewHolder1 extends Harvest5BaseHolder {

    public Harvest5ContentViewHolder1(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.harvest5_content_item_view1, parent);
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(30);
        // For example, with Variable.WIDTH at 1080 and 30 dp at 90 pixels, the width is 990 and
        // the height 514, because the cast truncates 514.8.
        imgHeight = (int) ((imgWidth * 0.52)) ;
    }

    @Override
    public void setData(Harvest5ItemBean bean) {
        super.setData(bean);
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }
}
