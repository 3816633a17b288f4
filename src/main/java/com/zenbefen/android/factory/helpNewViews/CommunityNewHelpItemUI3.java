/*
 * Shows a live or replay card for a help feed item: a title, a cover picture half as tall as it is
 * wide, and a state badge, with a tap opening a detail target set in the module configuration.
 * setModuleData reads that target from module_data, setImageSize sizes the cover, setData fills
 * the views, and setListener reads the stored target when the tap happens. setModuleData therefore
 * has to be called before a tap, or the target is still null.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CommunityNewHelpItemUI3 extends CommunityNewHelpBaseUI {
    private RoundedImageView live_indexpic;
    private String communityHelpSpotDetail;

    public CommunityNewHelpItemUI3(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.community_new_help_view3, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        live_indexpic = retrieveView(R.id.live_indexpic);
    }

    @Override
    public void setModuleData(String sign, Map<String, String> module_data, FinalDb fdb) {
        super.setModuleData(sign, module_data, fdb);
        // The detail target comes from the attrs/communityHelpSpotDetail key, with "" passed as
        // the default. It is read once and stored, so a later change to the map is not seen.
        communityHelpSpotDetail = ConfigureUtils.getMultiValue(module_data, "attrs/communityHelpSpotDetail", "");
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        picWidth = (Variable.WIDTH - SizeUtils.dp2px(24));
        // The cover is half as tall as it is wide; a width of 1008 px gives a height of 504 px.
        picHeight = (int) (picWidth * 0.5);
    }

    @Override
    public void setData(CommunityDataBean bean, int section) {
        super.setData(bean, section);
        setTextView(R.id.live_title, bean.getTitle());
        CommunityStyle1Util.loadImage(mContext, bean.getIndex_pic(), live_indexpic, picWidth, picHeight, 0);
        // Only a time_status of exactly "1" shows the live badge; null or any other value shows
        // the community_help_review badge.
        if(TextUtils.equals("1",bean.getTime_status())){
            setImageResource(R.id.live_state,R.drawable.community_help_live);
        }else{
            setImageResource(R.id.live_state,R.drawable.community_help_review);
        }
    }

    @Override
    public void setListener(final CommunityDataBean bean) {
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Unlike the base row tap, this ignores outlink. The bean id goes under "id" to
                // the stored communityHelpSpotDetail target.
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext,"",communityHelpSpotDetail,"",bundle);
            }
        });
    }
}
