/*
 * Lists the user's gold-mall addresses and offers a button that opens the new-address screen. When
 * started with "detail_add_address" set to true, it also acts as a picker: tapping a row posts
 * that address on the event bus under this module's sign and closes the screen. onCreate registers
 * with EventUtil and binds the views once. onResume rebuilds the adapter, reloads the list and
 * sets the listeners each time the screen returns to the front, so an address saved elsewhere
 * shows up on return. onDestroy undoes the event registration.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1ManageAddressAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoldMallAddressBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;

public class ModGoldMallStyle1AddressManageActivity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout mGoldmall_manage_address_listview;
    private ModGoldMallStyle1ManageAddressAdapter modGoldMallStyle1ManageAddressAdapter;
    private TextView mGoldmall_bulit_address_add;

    private ArrayList<GoldMallAddressBean> jsonAddressList;

    /**
     * Picker mode flag; only when true does tapping a row select an address.
     */
    private boolean addAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goldmall_manage_address);
        addAddress = bundle.getBoolean("detail_add_address", false);
        EventUtil.getInstance().register(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        actionBar.setTitle(mContext.getResources().getString(R.string.address_manage_title));
        // A fresh adapter on every resume drops the rows from the previous visit before the reload
        // fills it again.
        modGoldMallStyle1ManageAddressAdapter = new ModGoldMallStyle1ManageAddressAdapter(mContext, mGoldmall_manage_address_listview, sign,api_data);
        mGoldmall_manage_address_listview.setAdapter(modGoldMallStyle1ManageAddressAdapter);

        mGoldmall_manage_address_listview.setListLoadCall(this);
        // The load is started directly with refresh true rather than waiting for a pull gesture.
        onLoadMore(mGoldmall_manage_address_listview, true);
        // Runs on every resume; each call replaces the earlier click listeners rather than adding
        // to them.
        setListener();
    }

    private void initView() {
        mGoldmall_manage_address_listview = (ListViewLayout) findViewById(R.id.goldmall_manage_address_listview);
        mGoldmall_bulit_address_add = (TextView) findViewById(R.id.goldmall_bulit_address_add);
        mGoldmall_manage_address_listview.setPullLoadEnable(false);
        // The add button takes the module's navbar colour as a solid background with 4dp corners.
        ThemeUtil.setSolideBg(mGoldmall_bulit_address_add, ConfigureUtils.getNavbarBackgroundColor(module_data), Util.toDip(4));

    }

    private void setListener() {
        if (addAddress) {
            mGoldmall_manage_address_listview.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Guards taps made before any data has arrived or after a load that gave no
                    // addresses.
                    if (jsonAddressList == null || jsonAddressList.size() == 0) {
                        return;
                    }
                    // The list position is shifted by two before indexing the loaded addresses, so
                    // position 2 selects index 0 and position 5 selects index 3.
                    GoldMallAddressBean goldMallSureOrderJsonBean = jsonAddressList.get(position - 2);
                    // Listeners that subscribe to this sign with the "detail_add_address" key
                    // receive the chosen bean, and this screen then closes.
                    EventUtil.getInstance().post(sign, "detail_add_address", goldMallSureOrderJsonBean);
                    finish();
                }

            });
        }

        mGoldmall_bulit_address_add.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the new-address module of the same sign; the list refreshes when this
                // screen resumes.
                Go2Util.goTo(mContext, Go2Util.join(sign,"ModGoldMallStyle1NewAddress",null),"","",null);
            }
        });
    }

    @Override
    public void onLoadMore(DataListView xListLayout, boolean refresh) {
        String yCode = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_contact_show");//获取联系人地址数据
        mDataRequestUtil.request(yCode, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                // The button is shown on any successful response, even when the data later turns
                // out to be invalid.
                mGoldmall_bulit_address_add.setVisibility(View.VISIBLE);
                try{
                    if (ValidateHelper.isValidData(mActivity, jsonStr)) {
                        // This field is also what the picker's click handler reads, so taps always
                        // map onto the latest parsed list.
                        jsonAddressList = JsonUtil.getJsonList(jsonStr, GoldMallAddressBean.class);
                        if (jsonAddressList != null) {
                            // A refresh clears the old rows and stamps the refresh time; without
                            // it, the new rows are appended to what is already shown.
                            if (refresh) {
                                modGoldMallStyle1ManageAddressAdapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            modGoldMallStyle1ManageAddressAdapter.appendData(jsonAddressList);
                        }
                        // Paging stays off after every valid load, since the whole list arrives in
                        // one response.
                        xListLayout.setPullLoadEnable(false);
                    }
                }catch (Exception e){
                    LogUtil.e(e.getMessage());
                }finally {
                    // Placed in finally so the list leaves its loading state even when the data is
                    // invalid or parsing throws.
                    xListLayout.showData(true);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // On a network error the add button is hidden and only comes back when a later
                // load succeeds.
                mGoldmall_bulit_address_add.setVisibility(View.GONE);
                xListLayout.showFailure();
                // The connection-error toast appears only while the device reports a connection,
                // so a load that fails while offline shows the failure view alone.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
