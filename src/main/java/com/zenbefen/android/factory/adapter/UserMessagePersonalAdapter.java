/*
 * Shows the personal messages of the in-app inbox. Each row binds a MessagePersonBean's sender,
 * title with formatted time, reply text and avatar, plus an optional quoted original content and
 * title and an unread marker. Route prefixes for event, vote and post details are read once from
 * the module configuration of sign in the constructor. A row tap first navigates, to goPostDetail
 * when is_activity is non-empty and otherwise to goNewsDetail with the bean's outlink. It then
 * calls noticesDetailAction, which requests the notice detail and, on a valid response for an
 * unread message, marks it read, redraws the row and posts update_message_count on the sign
 * channel.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.MessagePersonBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.Map;

/*
 * 站内信 个人消息
 * */
public class UserMessagePersonalAdapter extends BaseSimpleSmartRecyclerAdapter<MessagePersonBean, RVBaseViewHolder> {

    /**
     * Module sign; it selects the configuration read in the constructor and is the channel key for
     * the update_message_count event.
     */
    private String sign;

    /**
     * Route prefixes for event, vote and post detail pages; when the module configures none they
     * stay empty, and goPostDetail then does nothing for that kind of message.
     */
    private String eventDetail = "";
    private String voteDetail = "";
    private String postDetail = "";

    public UserMessagePersonalAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;

        // The configuration is read only here, so later changes to the module attributes are not
        // seen by this adapter instance.
        Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
        eventDetail = ConfigureUtils.getMultiValue(moduleData, "attrs/relatedEventDetail", "");

        voteDetail = ConfigureUtils.getMultiValue(moduleData, "attrs/relatedVoteDetail", "");

        postDetail = ConfigureUtils.getMultiValue(moduleData, "attrs/relatedPostDetail", "");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter_message_style2_item_personal, parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final MessagePersonBean bean = items.get(position);
        holder.setTextView(R.id.person_name, bean.getUser_name());
        // Title and create time are joined with two spaces; the time comes from MXUTimeFormatUtil,
        // which is passed the pattern yyyy-MM-dd HH:mm:ss.
        holder.setTextView(R.id.person_title, bean.getTitle() + "  " + MXUTimeFormatUtil.format_StyleListDetail2(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
        holder.setTextViewVisible(R.id.person_content, bean.getReply_content());
        holder.setImageView(R.id.avatar, bean.getAvatar(), SizeUtils.dp2px(30), SizeUtils.dp2px(30), ImageLoaderUtil.default_avatar);

        // The quoted-original block is explicitly hidden when there is no original content, so a
        // recycled row does not keep the previous item's quote; the original title below follows
        // the same rule.
        if (!Util.isEmpty(bean.getOrig_content())) {
            holder.setVisibiity(R.id.orig_content_layout, true);
            holder.setTextView(R.id.orig_content, bean.getOrig_content());
        } else {
            holder.setVisibiity(R.id.orig_content_layout, false);
        }

        if (!Util.isEmpty(bean.getOrig_title())) {
            holder.setVisibiity(R.id.orig_title, true);
            holder.setTextView(R.id.orig_title, "原文:" + bean.getOrig_title());
        } else {
            holder.setVisibiity(R.id.orig_title, false);
        }
        // The unread marker is visible only while is_read is false; noticesDetailAction flips the
        // flag after a tap and redraws the row.
        holder.setVisibiity(R.id.read_tag, !bean.isIs_read());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                if (!Util.isEmpty(bean.getIs_activity())) {
                    // 帖子、活动、投票
                    goPostDetail(bean);
                } else {
                    // 普通回复
                    goNewsDetail(bean);
                }
                // Runs after navigation on every tap, whichever branch was taken.
                noticesDetailAction(bean, position);
            }
        });
    }

    public void goPostDetail(MessagePersonBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        String path = "";
        // is_activity "1" opens the event route, "2" the vote route, and any other non-empty value
        // the post route; for example id 42 with an event prefix P yields the path P?id=42.
        if (TextUtils.equals("1", bean.getIs_activity())) {
            if (!TextUtils.isEmpty(eventDetail)) {
                path = eventDetail + "?id=" + bean.getId();
                Go2Util.goTo(mContext, "", path, "", null);
            }
        } else if (TextUtils.equals("2", bean.getIs_activity())) {
            if (!TextUtils.isEmpty(voteDetail)) {
                path = voteDetail + "?id=" + bean.getId();
                Go2Util.goTo(mContext, "", path, "", null);
            }
        } else {
            if (!TextUtils.isEmpty(postDetail)) {
                path = postDetail + "?id=" + bean.getId();
                Go2Util.goTo(mContext, "", path, "", null);
            }
        }
    }

    public void goNewsDetail(MessagePersonBean bean) {
        Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
    }

    public void noticesDetailAction(final MessagePersonBean bean, final int pos) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/notices_detail");
        // The id is appended with &, so the configured URL must already carry a query string; this
        // request uses message_id, not the id used for navigation.
        url = url + "&id=" + bean.getMessage_id();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only a response that ValidateHelper.isHogeValidData accepts changes state; any
                // other response leaves the row unread.
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    // The read check keeps a repeat tap on an already read message from redrawing
                    // the row and re-posting the count event.
                    if (bean.isIs_read() == false) {
                        bean.setIs_read(true);
                        // Redraws the row by the position captured at bind time, which assumes the
                        // list has not shifted since then.
                        notifyItemChanged(pos);
                        EventUtil.getInstance().post(sign, "update_message_count", null);
                    }
                }
            }
        }, null);
    }
}
