/*
 * Lists system notifications: each row shows the app name as sender, the MessageBean title as
 * content and its formatted create time. A tap opens the UserCenterMessageStyle2Detail page for
 * the module sign, with the message id in a bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.AppUtils;

/*
 * 站内信，系统通知
 * */
public class UserMessageSystemAdapter extends BaseSimpleSmartRecyclerAdapter<MessageBean, RVBaseViewHolder> {

    /**
     * Module sign passed to Go2Util so the detail page opens under this module.
     */
    private String sign;

    public UserMessageSystemAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter_message_style2_item_system, parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final MessageBean bean = items.get(position);
        // The sender is the application's own name rather than a field of the bean, so every row
        // shows the same sender.
        holder.setTextView(R.id.system_name, AppUtils.getAppName());
        holder.setTextView(R.id.system_content, bean.getTitle());
        holder.setTextView(R.id.system_time, MXUTimeFormatUtil.format_StyleListDetail2(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
        // The bean is captured as final, so each row's listener opens the message that was bound
        // when the listener was set.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // The detail page receives the message id under the key id.
                bundle.putString("id", bean.getId());
                Go2Util.startDetailActivity(mContext, sign, "UserCenterMessageStyle2Detail", null, bundle);
            }
        });
    }

}
