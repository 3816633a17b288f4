/*
 * Picks one of five row layouts for each ContributeBean in a recycler list and binds the bean to
 * it. getAdapterItemViewType maps a bean to a type number from 1 to 5. onCreateViewHolder turns
 * that number into the matching Contribute11UI subclass and hands it the adapter's sign.
 * onBindViewHolder then sizes the images and fills in data and listeners. Every entry in items is
 * cast to ContributeBean, so the list must hold only those.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.views.Contribute11BaseUI;
import com.zenbefen.android.factory.views.Contribute11UI1;
import com.zenbefen.android.factory.views.Contribute11UI2;
import com.zenbefen.android.factory.views.Contribute11UI3;
import com.zenbefen.android.factory.views.Contribute11UI4;
import com.zenbefen.android.factory.views.Contribute11UI5;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

public class ModContributeStyle11Adapter extends BaseSimpleRecycleAdapter<Contribute11BaseUI> {
    /**
     * Passed to every view holder this adapter creates.
     */
    private String sign;

    public ModContributeStyle11Adapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The cast throws ClassCastException if an entry is not a ContributeBean.
        ContributeBean contributeBean = (ContributeBean) items.get(position);
        // The video flag is tested first, so a bean flagged as both video and audio gets type 4.
        if (TextUtils.equals("1", contributeBean.getVideolog())) {//视频
            return 4;
        } else if (TextUtils.equals("1", contributeBean.getIs_audio())) {//音频
            return 5;
        } else {
            // A null picture list falls through to type 1. Otherwise 0 to 3 pictures give type 2
            // and more give type 3: for example, 4 pictures give 3 and an empty list gives 2.
            if (null != contributeBean.getPicsList()) {
                if (contributeBean.getPicsList().size() > 3) { //大于3张图
                    return 3;
                }else {
                    return 2;
                }
            }
        }
        return 1;
    }

    @Override
    public Contribute11BaseUI getViewHolder(View view) {
        return new Contribute11BaseUI(mContext, view);
    }

    @Override
    public Contribute11BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        Contribute11BaseUI baseUI;
        switch (viewType) {
            case 1:
                baseUI = new Contribute11UI1(mContext, parent);
                break;
            case 2:
                baseUI = new Contribute11UI2(mContext, parent);
                break;
            case 3:
                baseUI = new Contribute11UI3(mContext, parent);
                break;
            case 4:
                baseUI = new Contribute11UI4(mContext, parent);
                break;
            case 5:
                baseUI = new Contribute11UI5(mContext, parent);
                break;
            // An unknown type number gets the same layout as type 1.
            default:
                baseUI = new Contribute11UI1(mContext, parent);
                break;
        }
        // Views are looked up and the sign is set once per holder, at creation, rather than on
        // every bind.
        baseUI.assignView();
        baseUI.setSign(sign);
        return baseUI;
    }

    @Override
    public void onBindViewHolder(Contribute11BaseUI holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        ContributeBean contributeBean = (ContributeBean) items.get(position);
        //设置图片宽高
        holder.setImageSize();
        holder.setData(contributeBean, position);
        holder.setListener(contributeBean);
    }
}
