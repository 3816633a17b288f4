/*
 * Binds a news item with a thumbnail one third of the screen wide and shows a formatted publish
 * time. It hides the header area on every bind. All other views and binding come from the base
 * class through super calls.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

public class ModMixListStyle12UI15 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI15(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui15, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        index_pic = retrieveView(R.id.index_pic);
    }

    @Override
    public void setImageSize() {
        // Example: with Variable.WIDTH at 1080 and dp2px(40) giving 120, the width is (1080 - 120)
        // / 3 = 320 and the height is 320 * 75 / 112 = 214, because integer division drops the
        // remainder.
        imgWidth = (Variable.WIDTH - SizeUtils.dp2px(40)) / 3;
        imgHeight = imgWidth * 75 / 112;
        index_layout.getLayoutParams().width = imgWidth;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        super.setData(bean, position);
        headerLayout.setVisibility(View.GONE);//多个ui结构都需要使用，防止复用错乱
        // The time is only rewritten when a publish time exists. Otherwise mTimeInfo keeps its
        // current text.
        if (!TextUtils.isEmpty(bean.getPublish_time())) {
            Util.setText(mTimeInfo, MXUTimeFormatUtil.getChangeChengTime(bean.getPublish_time()));
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

}
