/*
 * Hosts a ModMixListSubscribeView inside subscribe_layout. assignView creates that view once from
 * module_data and sign, so both must already be set. setData passes it a copy of the bean's
 * subscribe list together with the row position.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.Mix12SubscribeListBean;
import com.zenbefen.android.factory.modmixliststyle12.R;

import java.util.ArrayList;

public class ModMixListStyle12Subscribe extends ModMixListStyle12BaseUI {

    private ModMixListSubscribeView fuseView;

    public ModMixListStyle12Subscribe(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_subscribe, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        index_pic = (ImageView) retrieveView(R.id.index_pic);
        FrameLayout subscribeLayout = (FrameLayout) retrieveView(R.id.subscribe_layout);
        fuseView = new ModMixListSubscribeView(mContext, module_data, sign);
        fuseView.showTopPosImage(false);
        // Clearing the container first keeps exactly one subscribe view in it if assignView runs
        // again.
        subscribeLayout.removeAllViews();
        subscribeLayout.addView(fuseView);
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        // A null bean leaves the subscribe view showing its previous data.
        if (itemBean == null)return;
        // The list is copied into a new ArrayList, so the subscribe view is not handed the bean's
        // own list object.
        ArrayList<Mix12SubscribeListBean> subscribeBeans = new ArrayList<>();
        subscribeBeans.addAll(itemBean.getSubscribeBeans());
        fuseView.updateData(subscribeBeans);
        fuseView.setNecessaryData(position, true);
    }
}
