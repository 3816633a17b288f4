/*
 * Binds a news item with a thumbnail one third of the screen wide and a formatted publish time.
 * Views and the rest of the binding come from the base class through super calls. The header area
 * is left as the base class sets it.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

public class ModMixListStyle12UI16 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI16(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui16, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        index_pic = retrieveView(R.id.index_pic);
    }

    @Override
    public void setImageSize() {
        // The three thumbnails share the screen width minus 40 dp, in a 112:75 ratio. For example,
        // a width of 320 gives a height of 214 after integer division.
        imgWidth = (Variable.WIDTH - SizeUtils.dp2px(40)) / 3;
        imgHeight = imgWidth * 75 / 112;
        index_layout.getLayoutParams().width = imgWidth;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        super.setData(bean, position);
        // A null or empty publish time is skipped, so the time view keeps its current text.
        if (!TextUtils.isEmpty(bean.getPublish_time())) {
            Util.setText(mTimeInfo, MXUTimeFormatUtil.getChangeChengTime(bean.getPublish_time()));
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

}
