/*
 * Renders live chat messages as single lines, each made of a name prefix plus the content, and
 * colors the name part and the content part with separate spans. The adapter holds the caller's
 * list by reference, so clearData empties that same list. A user's own messages get a different
 * name color while the live is open.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ResourceUtils;

import java.util.List;

public class ModSpotStyle11ShowHostLiveChatAdapter extends RecyclerView.Adapter<ModSpotStyle11ShowHostLiveChatAdapter.ChatRVViewHolder> {

    private List<Spot4LiveMessageBean> messageBeans;
    private Context mContext;
    private boolean isOpenLive;

    public ModSpotStyle11ShowHostLiveChatAdapter(Context context, boolean isOpenLive,List<Spot4LiveMessageBean> live_messages) {
        this.messageBeans = live_messages;
        this.mContext = context;
        this.isOpenLive = isOpenLive;
    }

    @Override
    public int getItemViewType(int position) {


        // Only the default view type is returned, so every row uses the same layout.
        return super.getItemViewType(position);
    }

    public void clearData(){
        this.messageBeans.clear();
        notifyDataSetChanged();
    }

    @Override
    public ChatRVViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spot11_live_item_rv_comment_normal, null);
        ChatRVViewHolder chatRVViewHolder = new ChatRVViewHolder(view);
        return chatRVViewHolder;
    }

    @Override
    public void onBindViewHolder(ChatRVViewHolder chatRVViewHolder, int position) {
        // A blank user name falls back to the visitor label before the message is formatted.
        Spot4LiveMessageBean liveMessageBean = messageBeans.get(position);
        String userName = ResourceUtils.getString(R.string.chat_visitor);
        if (!TextUtils.isEmpty(liveMessageBean.getUser_name())) {
            userName = liveMessageBean.getUser_name();
        }
        String message = mContext.getString(R.string.xx_live_chat,userName) + liveMessageBean.getContent();
        chatRVViewHolder.tv_userName.setText(message);
        SpannableStringBuilder builder = new SpannableStringBuilder(chatRVViewHolder.tv_userName.getText().toString());
        ForegroundColorSpan nameForegroundColorSpan = null;
        // A message counts as the user's own when the live is open, the message has a user id, and
        // that id equals the logged-in user's id.
        if(!Util.isEmpty(liveMessageBean.getUser_id()) && isOpenLive && TextUtils.equals(Variable.SETTING_USER_ID,liveMessageBean.getUser_id())){
            nameForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_f6a623));
        }else{
            nameForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffda81));
        }
        ForegroundColorSpan contentForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white));
        // The name span covers the first userName.length()+1 characters, and the white span covers
        // the rest; for example, name "Ann" colors indices 0–3 and white starts at index 4. This
        // lines up only if the xx_live_chat prefix begins with the name followed by one character.
        builder.setSpan(nameForegroundColorSpan, 0, userName.length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(contentForegroundColorSpan, userName.length()+1, chatRVViewHolder.tv_userName.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        chatRVViewHolder.tv_userName.setText(builder);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return messageBeans == null ? 0 : messageBeans.size();
    }

    class ChatRVViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_userName;
        public LinearLayout ll_parent;

        public ChatRVViewHolder(View itemView) {
            super(itemView);
            ll_parent = itemView.findViewById(R.id.ll_item);
            tv_userName = itemView.findViewById(R.id.tv_userName);
        }
    }
}
