/*
 * Shows a form for creating or editing a gold mall delivery address and posts it to the mall API.
 * onCreate binds the views, and when the launching bundle carries an addressID it fills the fields
 * from that same bundle and uses the edit title. Tapping the area row opens a region picker for a
 * result, and the comma-separated region it returns is written into the area text. On save, the
 * field texts and the default flag go into a parameter map that is sent to the add or update
 * endpoint, and on success the address list screen is opened. The selectingArea flag ties the
 * picker launch to onStop, so the form is kept while the picker covers it.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallDataUtil;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.SwitchView;
import com.zenbefen.android.util.CustomToast;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModGoldMallStyle1NewAddressActivity extends BaseSimpleActivity {
    /**
     * Request code for the region picker; onActivityResult only parses a result carrying this
     * code.
     */
    public static final int ADDRESSCALLBACK = 222;
    private EditText mGoldmall_bulit_address_username;
    private EditText mGoldmall_bulit_address_userphone;
    private RelativeLayout mGoldmall_bulit_address_area;
    private TextView mGoldmall_bulit_address_area_text,mGoldmall_bulit_address_area_tv;
    private EditText mGoldmall_bulit_address_detail;
    private SwitchView mGoldmall_bulit_address_set_default;
    private TextView mGoldmall_bulit_address_preserve;

    /**
     * Snapshot of the field texts, refreshed by getAddressData just before each save so the
     * request uses the current input.
     */
    private String goldmall_bulit_address_username,goldmall_bulit_address_userphone,goldmall_bulit_address_area_tv,goldmall_bulit_address_detail;
    /**
     * 1 marks the address as default and 0 does not; in edit mode it starts from the bundle, and
     * it flips on each tap of the switch.
     */
    private int flag = 0;

    /**
     * province, city and area hold the parts of the last picked region; an empty addressID means a
     * new address and a non-empty one means an edit.
     */
    private String province,city,area,addressID;

    /**
     * Set true just before the picker launches and cleared when its result returns, so onStop does
     * not finish the form while the picker is in front.
     */
    private boolean selectingArea = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goldmall_built_receive_address);
        initView();
        // The stored values are loaded into the fields before the listeners are attached.
        addressID = bundle.getString("addressID");
        if(!TextUtils.isEmpty(addressID)){
            actionBar.setTitle("编辑收货地址");
            setAddressData();
        }else{
            actionBar.setTitle("新建收货地址");
        }

        initListView();

        mGoldmall_bulit_address_preserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // Must run before the map is built; otherwise the previous snapshot, which is null
                // before the first save, would be sent.
                getAddressData();
                HashMap<String,Object> params = new HashMap<>();
                params.put("receiver",goldmall_bulit_address_username);
                params.put("contact_number",goldmall_bulit_address_userphone);
                params.put("local_area",goldmall_bulit_address_area_tv);
                params.put("address",goldmall_bulit_address_detail);
                params.put("is_default",flag);

                final String url;
                // Without an id the add endpoint is used; with one, the id is added to params and
                // the update endpoint is used, so both requests share the same map shape.
                if(ModGoldMallUtil.isEmpty(addressID)){
                    url = ConfigureUtils.getUrl(api_data,"jfmallsc_apijfmall_contact_add");
                }else{
                    params.put("id",addressID);
                    url = ConfigureUtils.getUrl(api_data,"jfmallsc_apijfmall_contact_update");
                }

                ModGoldMallDataUtil.postDataNet(ModGoldMallStyle1NewAddressActivity.this.mContext,url, params, new ModGoldMallDataUtil.GoldMallListener() {
                    @Override
                    public void success(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String ErrorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                            // A non-empty ErrorText in the reply counts as a failure: its text is
                            // shown and no navigation happens.
                            if(!TextUtils.isEmpty(ErrorText)){
                                CustomToast.showToast(mContext,ErrorText,0);
                                return;
                            }
                            CustomToast.showToast(mContext, Util.getString(R.string.preservesuccess),0);
                            // Opening the address list stops this screen, and since selectingArea
                            // is false at that point, onStop finishes the form.
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1AddressManage", null), "", "", null);

                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged, and no toast is
                            // shown.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void error() {
                        // On a request failure the form keeps its input, so the user can press
                        // save again.
                        CustomToast.showToast(mContext,Util.getString(R.string.preservefailure),0);
                    }
                });
            }
        });

    }

    private void setAddressData() {
        mGoldmall_bulit_address_username.setText(bundle.getString("receiver"));
        mGoldmall_bulit_address_userphone.setText(bundle.getString("contact_number"));
        mGoldmall_bulit_address_area_tv.setText(bundle.getString("local_area"));
       mGoldmall_bulit_address_detail.setText(bundle.getString("address"));
        // is_default arrives as a string; for example "1" gives flag 1 and an opened switch, while
        // any other number leaves the switch closed.
        flag  = Integer.valueOf(bundle.getString("is_default"));
        boolean isOpen = false;
        if(flag == 1){
            isOpen = true;
        }
       mGoldmall_bulit_address_set_default.setOpened(isOpen);
    }

    private void getAddressData() {
        goldmall_bulit_address_username = mGoldmall_bulit_address_username.getText().toString();
        goldmall_bulit_address_userphone = mGoldmall_bulit_address_userphone.getText().toString();
        // The area is read back from the displayed text, so the server receives the space-joined
        // form rather than the picker's comma-separated form.
        goldmall_bulit_address_area_tv = mGoldmall_bulit_address_area_tv.getText().toString();
        goldmall_bulit_address_detail = mGoldmall_bulit_address_detail.getText().toString();
    }

    private void initView() {
        mGoldmall_bulit_address_username = (EditText) findViewById(R.id.goldmall_bulit_address_username);
        mGoldmall_bulit_address_userphone = (EditText) findViewById(R.id.goldmall_bulit_address_userphone);
        mGoldmall_bulit_address_area = (RelativeLayout) findViewById(R.id.goldmall_bulit_address_area);
        mGoldmall_bulit_address_area_text = (TextView) findViewById(R.id.goldmall_bulit_address_area_text);
        mGoldmall_bulit_address_area_tv = (TextView) findViewById(R.id.goldmall_bulit_address_area_tv);
        mGoldmall_bulit_address_detail = (EditText) findViewById(R.id.goldmall_bulit_address_detail);
        mGoldmall_bulit_address_set_default = (SwitchView) findViewById(R.id.goldmall_bulit_address_set_default);
        mGoldmall_bulit_address_preserve = (TextView) findViewById(R.id.goldmall_bulit_address_preserve);
        // The save button takes the module's navbar background color.
        mGoldmall_bulit_address_preserve.setBackgroundColor(ConfigureUtils.getNavbarBackgroundColor(module_data));
    }

    private void initListView() {
        mGoldmall_bulit_address_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                ((Activity)mContext).overridePendingTransition(com.zenbefen.android.factory.compbase.R.anim.slide_in_bottom, com.zenbefen.android.factory.compbase.R.anim.slide_null);
                selectingArea = true;
                Go2Util.startDetailActivityForResult(mContext, null, sign, "UpdateInfoSelectAddress", null, null, ADDRESSCALLBACK);
            }
        });

        mGoldmall_bulit_address_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // Toggles the value, so 0 becomes 1 and 1 becomes 0; the switch's own visual state
                // is not read here.
                flag = (flag == 1) ? 0 : 1;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, including a cancel, so a later stop finishes the form again.
        selectingArea = false;
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case ADDRESSCALLBACK:
                        if (data == null)
                            break;
                        String address = data.getExtras().getString("address", "");
                        if (!TextUtils.isEmpty(address)){
                            // For example, "A,B,C" gives province A, city B and area C, with the
                            // text "A B C"; "A,B" gives area "" and the text "A B".
                            String[] add = address.split(",");
                            province = add[0];
                            city = add[1];
                            if (add != null && add.length > 2){
                                area = add[2];
                                mGoldmall_bulit_address_area_tv.setText(province + " " + city + " " + area);
                            }else {
                                area = "";
                                mGoldmall_bulit_address_area_tv.setText(province + " " + city);
                            };

                        };
                        break;
                }

                break;

        }
    }

    @Override
        protected void onStop() {
            super.onStop();
            // The screen finishes whenever it stops being visible, except while it is covered by
            // the region picker, so a back-stack copy is never kept.
            if (!selectingArea) {
                this.finish();
            }
    }
}
