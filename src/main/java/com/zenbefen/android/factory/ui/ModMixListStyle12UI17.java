/*
 * Binds a news item through the base class's views and binding. It only adds a formatted publish
 * time, when one exists, and marks the item as one whose text colour changes on click.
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

public class ModMixListStyle12UI17 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI17(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui17, parent, false));
    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        super.setData(bean, position);
        // A null or empty publish time leaves mTimeInfo unchanged.
        if (!TextUtils.isEmpty(bean.getPublish_time())) {
            Util.setText(mTimeInfo, MXUTimeFormatUtil.getChangeChengTime(bean.getPublish_time()));
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

}
