/*
 * Sets up an apps module screen: it inflates the layout, reads the menu height and the grid
 * attributes from the config, and fills the list with module categories. onStart triggers the
 * first load through listViewLayout. onLoadMore fetches the whole category list from the
 * "app_module" url and parses each category's modules. Subclasses are expected to set
 * listViewLayout and to call setAppLinesDefault.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modappsstyle4.R;
import com.zenbefen.android.factory.util.AppsModuleJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the apps modules: the content layout, the grid attributes of the module's config and
 * the loading of the module categories (api key "app_module") into the list.
 */
public abstract class AppsBaseFragment extends BaseSimpleFragment implements DataLoadListener {

    /**
     * This field hides the base class field of the same name, so both are assigned in
     * getContentView.
     */
    protected RelativeLayout mContentView;
    protected ListViewLayout listViewLayout;
    protected List<LifeModuleBean> items = new ArrayList<>();
    protected int menuHight = 0;
    /**
     * Set after a successful load, so onStart does not reload a list that is already shown.
     */
    protected boolean dataIsInView = false;

    /**
     * Defaults that stay in force when the module config lacks the matching attribute.
     */
    protected int appLines = 4;
    protected float moduleIconPercent = 0.55f;
    protected String showModuleSort = "0";
    protected boolean hasModuleCustomization = false;
    protected int imageMarginTop = 0;
    protected int itemVerticalSpace = 5;
    protected int titleMarginBottom = 5;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        // Assigned so that the base class code sees the same inflated layout as this class.
        super.mContentView = mContentView;
        initBaseViews(mContentView);
        // Any failure while reading the menu height is swallowed, and menuHight keeps the value it
        // had.
        try {
            if (getArguments() != null) {
                menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
            }
            // The fallback applies only when the arguments gave no height, on the tabbed main UI,
            // outside the more module. It uses menuActualHeight first, then menuHeight, then 0.
            if (menuHight <= 0 && ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
                menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                        ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
            }
        } catch (Exception e) {
        }
        moduleIconPercent = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIconPercent", "0.55"), 0.55f);
        showModuleSort = ConfigureUtils.getMultiValue(module_data, "attrs/showModuleSort", "0");
        // Only the exact string "1" turns customization on.
        hasModuleCustomization = TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/hasModuleCustomization", "0"));
        // Each attribute falls back to the field's current default when the config has none.
        imageMarginTop = ConfigureUtils.getMultiNum(module_data, "attrs/imageMarginTop", imageMarginTop);
        itemVerticalSpace = ConfigureUtils.getMultiNum(module_data, "attrs/itemVerticalSpace", itemVerticalSpace);
        titleMarginBottom = ConfigureUtils.getMultiNum(module_data, "attrs/titleMarginBottom", titleMarginBottom);
        return mContentView;
    }

    /**
     * The column count when the module's config gives none ("attrs/appModelListNumberOfLines");
     * a value below 1 keeps the default.
     */
    protected void setAppLinesDefault(String lines) {
        // Example: with lines "4", a config value of "3" gives 3 columns, and a config value of
        // "0" gives 4.
        int num = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/appModelListNumberOfLines", lines));
        if (num < 1) {
            num = ConvertUtils.toInt(lines);
        }
        appLines = num;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only loads while nothing is shown yet; a shown list is kept when returning.
        if (!dataIsInView && listViewLayout != null) {
            listViewLayout.firstLoad();
        }
    }

    /**
     * whichView is not used, and every call fetches the full list; after a response, pull-to-load
     * is switched off.
     */
    @Override
    public void onLoadMore(final DataListView whichView, final boolean isRefresh) {
        final String url = ConfigureUtils.getUrl(api_data, "app_module");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    List<LifeModuleBean> list = getLifeModuleList(response);
                    if (isRefresh) {
                        // A refresh empties the adapter first, so the new categories replace the
                        // old ones instead of being appended.
                        listViewLayout.getAdapter().clearData();
                    }
                    listViewLayout.getAdapter().appendData(new ArrayList<>(list));
                    dataIsInView = true;
                } catch (Exception e) {
                } finally {
                    listViewLayout.showData(isRefresh);
                    listViewLayout.setPullLoadEnable(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listViewLayout.showFailure();
            }
        });
    }

    /**
     * The categories of [{"name","module_style","module":[modules]}].
     */
    private List<LifeModuleBean> getLifeModuleList(String json) throws Exception {
        // Throws when the response is not a JSON array, which successResponse catches. Each
        // object's "module" value is handed to AppsModuleJsonUtil to parse.
        List<LifeModuleBean> list = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            LifeModuleBean bean = new LifeModuleBean();
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            bean.setModule_style(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "module_style")));
            List<ModuleBean> modules = AppsModuleJsonUtil.getModuleData(JsonUtil.parseJsonBykey(obj, "module"), mContext);
            bean.setModules(new ArrayList<>(modules));
            list.add(bean);
        }
        return list;
    }
}
