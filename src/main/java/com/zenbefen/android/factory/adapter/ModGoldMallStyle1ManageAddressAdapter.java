/*
 * Shows the user's delivery addresses in a list, marks the default one, and wires per-row buttons
 * for set-default, edit and delete. Set-default and delete build a URL from api_data plus the
 * row's id, send it through ModGoldMallDataUtil and read ErrorCode from the JSON reply; only "0"
 * counts as success. On success the in-memory list is changed to match and notifyDataSetChanged
 * redraws it. On any other code, showData(true) is called on the list view and a failure toast is
 * shown. Edit passes the row's fields in a Bundle to the new-address page joined with sign, and
 * rows arrive through appendData and leave through clearData.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoldMallAddressBean;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallDataUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址
 */

public class ModGoldMallStyle1ManageAddressAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Backing rows: getCount and getView read this list, and the click callbacks change it in
     * place.
     */
    private ArrayList<GoldMallAddressBean> lists = new ArrayList<>();
    /**
     * Used by ConfigureUtils.getUrl to look up the set-default and delete endpoints.
     */
    private Map<String, String> api_data;
    /**
     * Told to show its data again when the server reports a failure.
     */
    private ListViewLayout mGoldmall_manage_address_listview;
    protected  String sign;

    public ModGoldMallStyle1ManageAddressAdapter(Context mContext, ListViewLayout mGoldmall_manage_address_listview, String sign, Map<String, String> api_data) {
        this.mContext = mContext;
        this.mGoldmall_manage_address_listview = mGoldmall_manage_address_listview;
        this.sign = sign;
        this.api_data = api_data;
    }

    @Override
    public void appendData(ArrayList list) {
        lists.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        lists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder stored as the tag. A
        // recycled row reuses that holder instead of looking the views up again.
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.goldmall_manage_address_listview_item,null);
            holder = new ViewHolder();
            holder.mGoldmall_manage_address_item_username = (TextView) convertView.findViewById(R.id.goldmall_manage_address_item_username);
            holder.mGoldmall_manage_address_item_userphone = (TextView) convertView.findViewById(R.id.goldmall_manage_address_item_userphone);
            holder.mGoldmall_manage_address_item_address = (TextView) convertView.findViewById(R.id.goldmall_manage_address_item_address);
            holder.mGoldmall_manage_address_edit_default = (RelativeLayout) convertView.findViewById(R.id.goldmall_manage_address_edit_default);
            holder.mGoldmall_manage_address_default = (LinearLayout) convertView.findViewById(R.id.goldmall_manage_address_default);
            holder.mGoldmall_manage_address_set_default = (LinearLayout) convertView.findViewById(R.id.goldmall_manage_address_set_default);
            holder.mGoldmall_manage_address_delete = (RelativeLayout) convertView.findViewById(R.id.goldmall_manage_address_delete);
            holder.mGoldmall_manage_address_edit = (LinearLayout) convertView.findViewById(R.id.goldmall_manage_address_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoldMallAddressBean goldMallAddressBean = lists.get(position);
        holder.mGoldmall_manage_address_item_username.setText(goldMallAddressBean.getReceiver());
        holder.mGoldmall_manage_address_item_userphone.setText(goldMallAddressBean.getContact_number());
        // Area and street address are joined by a single space.
        holder.mGoldmall_manage_address_item_address.setText(goldMallAddressBean.getLocal_area()+" "+goldMallAddressBean.getAddress());
         // Only the string "1" counts as default. Any other value, null included, shows the
         // set-default button instead.
         if ("1".equals(goldMallAddressBean.getIs_default())) {
             holder.mGoldmall_manage_address_default.setVisibility(View.VISIBLE);
             holder.mGoldmall_manage_address_set_default.setVisibility(View.GONE);
        }else{
             holder.mGoldmall_manage_address_set_default.setVisibility(View.VISIBLE);
             holder.mGoldmall_manage_address_default.setVisibility(View.GONE);
        }
        // The row's id, used by both the set-default URL and the delete URL.
        final String address_delete_id = goldMallAddressBean.getId();
//        默认地址
        holder.mGoldmall_manage_address_edit_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // The id is added after '&' as one more query parameter on the configured
                // endpoint.
                String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_contact_setDefault") +"&id="+address_delete_id;
                ModGoldMallDataUtil.getDataFromNet(mContext, url, new ModGoldMallDataUtil.GoldMallListener() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONObject jsonData = new JSONObject(response);
                            String code = JsonUtil.parseJsonBykey(jsonData, "ErrorCode");
                            // Any ErrorCode other than "0" is treated as a failure, and the list
                            // is left as it was.
                            if (!code.equals("0")){
                                mGoldmall_manage_address_listview.showData(true);
                                CustomToast.showToast(mContext, "设置失败", 0);
                                return;
                            }else{
                                CustomToast.showToast(mContext, "设置成功", 0);
                                // Only the row at the position captured when it was bound becomes
                                // "1", and every other row is set to "0", so at most one row is
                                // marked default locally.
                                for(int i =0;i<lists.size();i++){
                                    if(i == position){
                                        lists.get(i).setIs_default("1");
                                    }else{
                                        lists.get(i).setIs_default("0");
                                    }
                                }
                                // Moves the new default to the top. Inserting it at 0 shifts the
                                // old copy to position + 1, which is then removed. For example,
                                // with A, B, C and C at position 2, the list becomes C, A, B, C
                                // and then C, A, B.
                                lists.add(0, lists.get(position));
                                lists.remove(position + 1);
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged; no toast is shown and
                            // the list is unchanged.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void error() {
                        // A network failure shows the toast and leaves the list unchanged.
                        CustomToast.showToast(mContext, "设置失败", 0);
                    }
                });
            }
        });

//        编辑地址
        holder.mGoldmall_manage_address_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Carries every field of the row, including its id and default flag, to the edit
                // page; the list itself is not changed here.
                Bundle bundle = new Bundle();
//                把编辑的item的信息传到下个页面
                bundle.putString("addressID", goldMallAddressBean.getId());
                bundle.putString("receiver", goldMallAddressBean.getReceiver());
                bundle.putString("contact_number", goldMallAddressBean.getContact_number());
                bundle.putString("local_area", goldMallAddressBean.getLocal_area());
                bundle.putString("address", goldMallAddressBean.getAddress());
                bundle.putString("is_default", goldMallAddressBean.getIs_default());
                // Opens the page that Go2Util.join builds from sign and the new-address page name,
                // passing the bundle.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1NewAddress", null), "", "", bundle);
            }
        });
//        删除地址
        holder.mGoldmall_manage_address_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Same URL shape as set-default, but against the delete endpoint.
                String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_contact_delete") + "&id="+address_delete_id;
                ModGoldMallDataUtil.getDataFromNet(mContext, url, new ModGoldMallDataUtil.GoldMallListener() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONObject jsonData = new JSONObject(response);
                            String code = JsonUtil.parseJsonBykey(jsonData, "ErrorCode");
                            if (!code.equals("0")){
                                // A failed delete keeps the row in the list.
                                mGoldmall_manage_address_listview.showData(true);
                                CustomToast.showToast(mContext, "删除失败", 0);
                                return;
                            }else{
                                CustomToast.showToast(mContext, "删除成功", 0);
                                // Removal uses the bean bound to this row, so the list may
                                // change between the click and the response.
                                lists.remove(goldMallAddressBean);
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void error() {
                        CustomToast.showToast(mContext, "删除失败", 0);
                    }
                });
            }
        });

        return convertView;
    }
    /**
     * Views cached per inflated row, so getView looks each one up only once for that row.
     */
    class ViewHolder {
        TextView mGoldmall_manage_address_item_username,
                mGoldmall_manage_address_item_userphone,
                mGoldmall_manage_address_item_address;
        RelativeLayout mGoldmall_manage_address_edit_default,
                mGoldmall_manage_address_delete;
        LinearLayout mGoldmall_manage_address_default,
                mGoldmall_manage_address_set_default,
                mGoldmall_manage_address_edit;
    }
}
