/*
 * Row holder that shows one full-width banner image for the first module of the bound bean and
 * opens that module when tapped. setImageSize fixes the image size from the screen width. setData
 * loads the icon at that size, or hides the whole row when there are no modules. The click handler
 * reads lifeModuleBean at tap time, so it follows whichever bean was bound last.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modappsstyle11.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ResourceUtils;

public class ModAppsStyle11ViewUI2 extends ModAppsStyle11BaseUI{

    private ImageView app11_item2_img;

    public ModAppsStyle11ViewUI2(Context mContext,ViewGroup parent){
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.app11_item2_layout,parent,false));
    }

    @Override
    public void assignView() {
        super.assignView();
        app11_item2_img = retrieveView(R.id.app11_item2_img);
    }

    @Override
    public void setImageSize() {
        imgWidth = Variable.WIDTH;
        // The height is 18.7% of the width, cut down to an int: a width of 1080 gives 201.96,
        // which is stored as 201.
        imgHeight = (int) (imgWidth*0.187);
        ViewGroup.LayoutParams params = app11_item2_img.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        app11_item2_img.setLayoutParams(params);
    }

    @Override
    public void setData(LifeModuleBean info, int position) {
        super.setData(info, position);
        // Until setImageSize runs, imgWidth and imgHeight are 0, and the image is requested at
        // that size.
        if(info.getModules()!=null && info.getModules().size()>0){
            Util.setVisibility(itemView,View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, ((ModuleBean) info.getModules().get(0)).getIcon(), app11_item2_img, imgWidth, imgHeight);
        }else{
            Util.setVisibility(itemView,View.GONE);
        }
    }

    @Override
    public void setListener() {
        app11_item2_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                // The module_no_open text is handed to Go2Util under the no_module_tip key along
                // with the first module's id and outlink.
                bundle.putString("no_module_tip", ResourceUtils.getString(R.string.module_no_open));
                Go2Util.goTo(mContext, Go2Util.join(((ModuleBean) lifeModuleBean.getModules().get(0)).getModule_id(), "", null),
                        ((ModuleBean) lifeModuleBean.getModules().get(0)).getOutlink(), "", bundle);
            }
        });
    }
}
