/*
 * Binds a cell of two side-by-side images taken from the first two entries of the item's child
 * list, and each image opens its own detail page when tapped. The shown children are kept in
 * child1 and child2 so that the click listeners set in setListener can reach them. goDetail then
 * swaps itemBean to the tapped child before opening details.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class ModMixListStyle12UI26 extends ModMixListStyle12BaseUI {
    private ImageView ivUi26Left;
    private ImageView ivUi26Right;
    private Mix12Bean child1;
    private Mix12Bean child2;
    public ModMixListStyle12UI26(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui26, parent, false));
    }

    @Override
    public void assignView() {
        ivUi26Left = (ImageView) retrieveView(R.id.iv_ui26_left);
        ivUi26Right = (ImageView) retrieveView(R.id.iv_ui26_right);
    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        this.itemBean = bean;
        this.position = position;
        ArrayList<Mix12Bean> listDatas = (ArrayList<Mix12Bean>) itemBean.getChild_list_datas();
        // An empty child list hides both images and returns before child1 and child2 are read.
        if (ListUtils.isEmpty(listDatas)){
            Util.setVisibility(ivUi26Left,View.GONE);
            Util.setVisibility(ivUi26Right,View.GONE);
            return;
        }
        child1 = listDatas.get(0);
        Util.setVisibility(ivUi26Left,View.VISIBLE);
        // Each image gets half the screen width after 40 dp of margins; on a 1080 px screen at
        // density 3 that is (1080 - 120) / 2 = 480 px, loaded at a height of 95 dp. Only the left
        // image is loaded with this explicit size.
        final int itemWidth = (Variable.WIDTH-Util.dip2px(40))/2;
        ImageLoaderUtil.loadingImg(mContext, child1.getImgUrl(), ivUi26Left, itemWidth,Util.dip2px(95));
        if (ListUtils.getSize(listDatas)<2){
            // With a single child the right image becomes INVISIBLE rather than GONE, so the left
            // image keeps its half-width place.
            Util.setVisibility(ivUi26Right,View.INVISIBLE);
            return;
        }
        Util.setVisibility(ivUi26Right,View.VISIBLE);
        child2 = listDatas.get(1);
        ImageLoaderUtil.loadingImg(mContext, child2.getImgUrl(), ivUi26Right);
    }

    @Override
    public void setListener(OnItemRemoveListener listener) {
        retrieveView(R.id.iv_ui26_left).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(child1);
            }
        });
        retrieveView(R.id.iv_ui26_right).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(child2);
            }
        });
    }
    private void goDetail(Mix12Bean child){
        // Ignores taps made before any child has been bound.
        if (child == null){
            return;
        }
        // goDetail(true) takes no bean, so the tapped child is put into itemBean first, and it
        // stays there until the next setData.
        this.itemBean = child;
        goDetail(true);
    }
}
