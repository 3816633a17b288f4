/*
 * Binds a contribution item that adds an audio duration label to the base item's views and fills
 * it from the bean on each bind.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.modcontributestyle11.R;

public class Contribute11UI5 extends Contribute11BaseUI {

    private TextView audio_time;

    public Contribute11UI5(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.contribute11_item5, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        audio_time = (TextView) retrieveView(R.id.audio_time);
    }

    @Override
    public void setData(ContributeBean bean, int position) {
        super.setData(bean, position);
        // The duration is shown exactly as the bean gives it, with no formatting here.
        audio_time.setText(bean.getDuration());
    }
}
