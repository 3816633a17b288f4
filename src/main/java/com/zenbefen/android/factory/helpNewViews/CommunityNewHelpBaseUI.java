/*
 * Base view holder for help feed rows. Subclasses inflate their own layout, and the holder is then
 * filled in steps. assignView looks up child views, setModuleData stores the module sign, the
 * configuration map and the FinalDb store, setImageSize computes picWidth and picHeight, setData
 * keeps the bean, and setListener wires taps. Subclasses read these fields in later steps, so any
 * step that uses sign, module_data, fdb or the picture size needs the step that sets it to have
 * run first.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CommunityNewHelpBaseUI extends RVBaseViewHolder {
    protected Context mContext;
    protected String sign;
    protected CommunityDataBean bean;
    protected Map<String, String> module_data;
    protected FinalDb fdb;
    protected int picWidth;
    protected int picHeight;

    public CommunityNewHelpBaseUI(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
    }

    public void assignView() {
    }

    public void setModuleData(String sign, Map<String, String> module_data, FinalDb fdb) {
        this.sign = sign;
        this.module_data = module_data;
        this.fdb = fdb;
    }

    public void setImageSize() {
    }

    public void setData(CommunityDataBean bean, int section) {
        this.bean = bean;
    }

    public void setListener(final CommunityDataBean bean) {
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A non-empty outlink wins and is passed both as the target and as the link.
                // Otherwise the detail page opens from the bean's id, activity flag and source.
                String outlink = bean.getOutlink();
                if (!Util.isEmpty(outlink)) {
                    Go2Util.goTo(mContext, outlink, outlink, "", null);
                } else {
                    CommunityUtil.go2Detail1(mContext, bean.getId(), sign, module_data, bean.getIs_activity(), bean.getSource(), "1");
                }
            }
        });
    }

    /**
     * Appending "000" multiplies the digits by 1000; for example "1500000000" parses to
     * 1500000000000 before it is formatted as yyyy-MM-dd. An empty string becomes "000", which is
     * zero. Null becomes "null000" and throws NumberFormatException, as does any non-numeric or
     * overflowing text. The exception is swallowed, so the input comes back unchanged.
     */
    protected String getFormatTime(String pTime) {
        try {
            pTime = DataConvertUtil.getRefrshTime(Long.parseLong(pTime + "000"), "yyyy-MM-dd");
        } catch (NumberFormatException e) {
        }
        return pTime;
    }
}
