/*
 * Lists comment messages. Each row shows the commenter's avatar, name, text, formatted time and an
 * optional picture grid. When a reply is attached, it also shows a nested block with the replier's
 * avatar, name, text and a picture grid of its own. Both grids go through setPicView, which
 * installs a new UserMessageSystemCommentPicAdapter sized from the screen width less a margin and
 * sets 1, 2 or 3 columns by picture count. Grids without pictures and a missing reply block are
 * set to GONE so recycled rows do not show stale content.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.MessageCommentBean;
import com.zenbefen.android.factory.bean.MessageReplyBean;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

/*
 * 站内信，评论消息
 * */
public class UserMessageSystemCommentAdapter extends BaseSimpleSmartRecyclerAdapter<MessageCommentBean, RVBaseViewHolder> {

    /**
     * Module sign, handed to each picture adapter so the image viewer opens under this module.
     */
    private String sign;

    public UserMessageSystemCommentAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter_msg_system_comment_item, parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final MessageCommentBean bean = items.get(position);
        holder.setImageView(R.id.comment_avatar, bean.getAvatar(), SizeUtils.dp2px(30), SizeUtils.dp2px(30), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.comment_username, bean.getUser_name());
        holder.setTextView(R.id.comment_content, bean.getContent());
        holder.setTextView(R.id.comment_time, MXUTimeFormatUtil.format_StyleListDetail2(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));

        NoScrollGridView pic_gridview = (NoScrollGridView) holder.retrieveView(R.id.pic_gridview);
        if (bean.getPics() != null && bean.getPics().size() > 0) {
            pic_gridview.setVisibility(View.VISIBLE);
            // The grid gets Variable.WIDTH less 64dp; the picture adapter divides that width among
            // its columns.
            setPicView(pic_gridview, bean.getPics(), Variable.WIDTH - SizeUtils.dp2px(64));
        } else {
            pic_gridview.setVisibility(View.GONE);
        }

        LinearLayout reply_layout = (LinearLayout) holder.retrieveView(R.id.reply_layout);
        if (bean.getReplyBean() != null) {
            MessageReplyBean replyBean = bean.getReplyBean();
            reply_layout.setVisibility(View.VISIBLE);
            // Reply avatars fall back to user_msg_system_avatar rather than the default avatar
            // used for the comment author.
            holder.setImageView(R.id.reply_comment_avatar, replyBean.getAvatar(), SizeUtils.dp2px(30), SizeUtils.dp2px(30), R.drawable.user_msg_system_avatar);
            holder.setTextView(R.id.reply_username, replyBean.getUser_name());
            holder.setTextView(R.id.reply_comment_content, replyBean.getContent());

            NoScrollGridView reply_pic_gridview = (NoScrollGridView) holder.retrieveView(R.id.reply_pic_gridview);
            if (replyBean.getPics() != null && replyBean.getPics().size() > 0) {
                reply_pic_gridview.setVisibility(View.VISIBLE);
                // The reply grid gets the screen width less 100dp instead of 64dp, so reply
                // pictures come out narrower than the comment's pictures.
                setPicView(reply_pic_gridview, replyBean.getPics(), Variable.WIDTH - SizeUtils.dp2px(100));
            } else {
                reply_pic_gridview.setVisibility(View.GONE);
            }
        } else {
            reply_layout.setVisibility(View.GONE);
        }
    }

    private void setPicView(NoScrollGridView gridView, ArrayList<IndexPicBean> pics, int picWidth) {
        // A new adapter is built on every bind, so no picture data or cell size carries over
        // between recycled rows.
        UserMessageSystemCommentPicAdapter adapter = new UserMessageSystemCommentPicAdapter(mContext, sign, picWidth);
        gridView.setAdapter(adapter);
        gridView.setFocusableInTouchMode(false);
        gridView.requestFocus();
        // The column count follows the picture count: one picture gets one column, two get two,
        // and three or more get three. The picture adapter uses the same split to size each cell.
        switch (pics.size()) {
            case 1:
                gridView.setNumColumns(1);
                break;
            case 2:
                gridView.setNumColumns(2);
                break;
            default:
                gridView.setNumColumns(3);
                break;
        }
        // Data is appended last because appendData is where the picture adapter computes cell
        // sizes from the count, and those sizes must be set before the grid inflates any cell.
        adapter.appendData(pics);
    }

}
