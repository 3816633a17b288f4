/*
 * Shows a full-width banner picture for a help feed item and opens its outlink on tap.
 * setImageSize must run before setData, because setData loads the picture at the picWidth and
 * picHeight that setImageSize computes.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class CommunityNewHelpItemUI2 extends CommunityNewHelpBaseUI {
    private RoundedImageView ad_img;

    public CommunityNewHelpItemUI2(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.community_new_help_view2, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        ad_img = retrieveView(R.id.ad_img);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The width is the screen width minus 24 dp, and the height is 0.29 of it, truncated. With
        // WIDTH at 1080 and 24 dp at 72 px, the result is 1008 by 292.
        picWidth = (Variable.WIDTH - SizeUtils.dp2px(24));
        picHeight = (int) (picWidth * 0.29);
    }

    @Override
    public void setData(CommunityDataBean bean, int section) {
        super.setData(bean, section);
        CommunityStyle1Util.loadImage(mContext, bean.getIndex_pic(), ad_img, picWidth, picHeight, 0);
    }

    @Override
    public void setListener(final CommunityDataBean bean) {
        // This replaces the base listener without calling it, so an item with an empty outlink
        // does nothing on tap rather than opening a detail page.
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String outlink = bean.getOutlink();
                if (!Util.isEmpty(outlink)) {
                    Go2Util.goTo(mContext, outlink, outlink, "", null);
                }
            }
        });
    }
}
