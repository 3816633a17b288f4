/*
 * Lists the exchange codes of one order, with each row showing the code and whether it can still
 * be redeemed. A row's look depends on both the voucher's own status and the order status set
 * through setorderStatus. setorderStatus does not refresh the list, so it should be called before
 * rows are drawn; otherwise getView sees order status 0 and a null status text. Codes arrive
 * through appendData and are removed with clearData.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VoucherInfoBean;
import com.zenbefen.android.factory.modgoldmallstyle1.R;

import java.util.ArrayList;

public class ModGoldMallStyle1OrderDetailsListAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Backing rows for getCount and getView.
     */
    ArrayList<VoucherInfoBean> voucherLists = new ArrayList<>();
    /**
     * Order-level status; in getView, the values 8 and 10 override each voucher's own status.
     */
    private int orderStatus;
    /**
     * Label shown on every row when the order status is 8.
     */
    private String  orderStatusText;


    public ModGoldMallStyle1OrderDetailsListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void appendData(ArrayList list) {
        voucherLists.addAll(list);
        notifyDataSetChanged();
    }

    public void setorderStatus(int status, String orderStatusText) {
        this.orderStatus = status;
        // A null or empty text falls back to "已退款".
        this.orderStatusText = TextUtils.isEmpty(orderStatusText) ? "已退款" : orderStatusText;
    }

    @Override
    public void clearData() {
        // Clears voucherLists as well as the parent's data, so getCount drops to zero.
        voucherLists.clear();
        super.clearData();
    }

    @Override
    public int getCount() {
        return voucherLists.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.goldmallstyle1_order_detail_exchange_code_item,null);
            holder = new ViewHolder();
            holder.mGoldmallstyle1_order_detail_exchange_code_item_code = (TextView) convertView.findViewById(R.id.goldmallstyle1_order_detail_exchange_code_item_code);
            holder.mGoldmallstyle1_order_detail_exchange_code_item_get = (TextView) convertView.findViewById(R.id.goldmallstyle1_order_detail_exchange_code_item_get);
            holder.mGoldmallstyle1_order_detail_exchange_code_item_line = (TextView) convertView.findViewById(R.id.goldmallstyle1_order_detail_exchange_code_item_line);
            holder.mGoldmallstyle1_order_detail_exchange_code_item_tv = (TextView) convertView.findViewById(R.id.goldmallstyle1_order_detail_exchange_code_item_tv);
            holder.divide = convertView.findViewById(R.id.divide);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VoucherInfoBean code = voucherLists.get(position);
        holder.mGoldmallstyle1_order_detail_exchange_code_item_code.setText("兑换码  "+code .getVoucher());

        // A row is greyed and crossed when its voucher status is 1 or the order status is 8 or 10.
        // For example, a voucher with status 0 in an order with status 10 still shows "超时，无法兑换".
        if (code .getStatus() == 1 || orderStatus == 8 || orderStatus==10) {
            holder.mGoldmallstyle1_order_detail_exchange_code_item_line.setVisibility(View.VISIBLE);
            // For the label, order status comes before voucher status. Status 8 uses
            // orderStatusText, 10 uses a fixed timeout text, and only other cases use the received
            // string.
            if (orderStatus == 8) {
                holder.mGoldmallstyle1_order_detail_exchange_code_item_get.setText(orderStatusText);
            } else if(orderStatus == 10){
                holder.mGoldmallstyle1_order_detail_exchange_code_item_get.setText("超时，无法兑换");
            }else{
                holder.mGoldmallstyle1_order_detail_exchange_code_item_get.setText(mContext.getResources().getString(R.string.mymall_isreceive));
            }
            holder.mGoldmallstyle1_order_detail_exchange_code_item_tv.setTextColor(mContext.getResources().getColor(R.color.voucherstatue));
            holder.mGoldmallstyle1_order_detail_exchange_code_item_code.setTextColor(mContext.getResources().getColor(R.color.voucherstatue));
            holder.mGoldmallstyle1_order_detail_exchange_code_item_get.setTextColor(mContext.getResources().getColor(R.color.voucherstatue));
        } else {
            // The line and all three text colours are set in both branches, so a recycled row
            // never keeps the other state's look.
            holder.mGoldmallstyle1_order_detail_exchange_code_item_line.setVisibility(View.GONE);
            holder.mGoldmallstyle1_order_detail_exchange_code_item_get.setText(mContext.getResources().getString(R.string.mymall_isnoreceive));
            holder.mGoldmallstyle1_order_detail_exchange_code_item_tv.setTextColor(mContext.getResources().getColor(R.color.order_detail_tv));
            holder.mGoldmallstyle1_order_detail_exchange_code_item_code.setTextColor(mContext.getResources().getColor(R.color.order_detail_tv));
            holder.mGoldmallstyle1_order_detail_exchange_code_item_get.setTextColor(mContext.getResources().getColor(R.color.goldmall_main_color));
        }
        // The divider is hidden only under the last row. For example, with 3 codes, position 2
        // gives 2 + 1 == 3.
        if (position +1==voucherLists.size()) {
            holder.divide.setVisibility(View.GONE);
        } else {
            holder.divide.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Views cached per inflated row and stored as its tag.
     */
    class ViewHolder {
        TextView mGoldmallstyle1_order_detail_exchange_code_item_code;
        TextView mGoldmallstyle1_order_detail_exchange_code_item_get;
        TextView mGoldmallstyle1_order_detail_exchange_code_item_line;
        TextView mGoldmallstyle1_order_detail_exchange_code_item_tv;
        View divide;
    }
}
