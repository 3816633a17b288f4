/*
 * Row holder that shows an optional colored title above a non-scrolling grid of the row's modules,
 * laid out with appLines columns. assignView reads appLines, so setModule_data must have run
 * first. setData then shows or hides the title and fills the grid through a new
 * ModAppStyle11GridAdapter built from sign and module_data.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModAppStyle11GridAdapter;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.modappsstyle11.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

public class ModAppsStyle11ViewUI1 extends ModAppsStyle11BaseUI {

    private NoScrollGridView wx_service_item_gv;
    private TextView app11_item1_title_tv;

    public ModAppsStyle11ViewUI1(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.app11_item1_layout, parent, false));
    }

    @Override
    public void assignView() {
        app11_item1_title_tv=retrieveView(R.id.app11_item1_title_tv);
        wx_service_item_gv = retrieveView(R.id.app11_item1_gv);
        wx_service_item_gv.setFocusableInTouchMode(false);
        wx_service_item_gv.requestFocus();

        // appLines is used as the column count here; if setModule_data has not run yet, it is
        // still 0.
        wx_service_item_gv.setNumColumns(appLines);
    }

    @Override
    public void setData(LifeModuleBean info, int position) {
        super.setData(info, position);
        // The super call still stores a null bean, but nothing on screen changes.
        if (info==null){
            return;
        }
        if (showModuleSort&&!Util.isEmpty(info.getName())){
            Util.setVisibility(app11_item1_title_tv,View.VISIBLE);
            app11_item1_title_tv.setTextColor(columnTitileColor);
        }else {
            Util.setVisibility(app11_item1_title_tv,View.GONE);
        }
        setTextView(R.id.app11_item1_title_tv,info.getName());
        List<ModuleBean> list = info.getModules();
        if(list==null || list.size()<=0){
            Util.setVisibility(wx_service_item_gv,View.GONE);
            return;
        }
        Util.setVisibility(wx_service_item_gv,View.VISIBLE);
        // A new adapter is built on every bind, so no rows from the previously bound bean carry
        // over.
        ModAppStyle11GridAdapter adapter = new ModAppStyle11GridAdapter(mContext,sign,module_data);
        adapter.appendData(list);
        wx_service_item_gv.setAdapter(adapter);
    }
}
