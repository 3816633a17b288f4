/*
 * Fills a list view with User19CommentBean rows from the DataListAdapter's items list. It inflates
 * user19_comment_item once per new row and caches the six views in a ViewHolder tag. getView sets
 * the avatar, name, formatted time, comment, the optional answered comment and the content title,
 * then binds the row's tap to goDetail. goDetail builds an id and title map and hands it to
 * Go2Util to open the content.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.bean.User19CommentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The rows of the "my comments" tabs: type 0 lists the comments the member sent, type 1 the
 * comments the member received. A row shows the writer, the time, the comment, the comment it
 * answers (when there is one) and the title of the content; a tap opens that content.
 */
public class User19CommentAdapter extends DataListAdapter {

    private Context mContext;
    private String sign;
    private int type;

    public User19CommentAdapter(Context context, String sign, int type) {
        this.mContext = context;
        this.sign = sign;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent for its layout params but not attached, since the list view
            // attaches the returned row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user19_comment_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.comment_avatar);
            holder.username = (TextView) convertView.findViewById(R.id.comment_username);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.origContent = (TextView) convertView.findViewById(R.id.orig_content);
            holder.origTitle = (TextView) convertView.findViewById(R.id.orig_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final User19CommentBean bean = (User19CommentBean) items.get(position);
        // The avatar request is sized at Util.toDip(35) in both width and height.
        ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), holder.avatar, ImageLoaderUtil.default_avatar, Util.toDip(35), Util.toDip(35));
        holder.username.setText(bean.getUsername());
        holder.time.setText(MXUTimeFormatUtil.getChangeChengTime(bean.getPub_time()));
        holder.content.setText(bean.getContent());
        // Example: ori_username "user1" and ori_content "ok" give "user1：ok"; with no username the
        // text is just "ok". The else branch hides the label again on a recycled row.
        if (!TextUtils.isEmpty(bean.getOri_content())) {
            holder.origContent.setText((TextUtils.isEmpty(bean.getOri_username()) ? "" : bean.getOri_username() + "：") + bean.getOri_content());
            Util.setVisibility(holder.origContent, View.VISIBLE);
        } else {
            Util.setVisibility(holder.origContent, View.GONE);
        }
        // The linked entry's title wins when it is non-empty, else content_title is used; a null
        // title prints as nothing after the label.
        String title = bean.getBrowseBean() != null && !TextUtils.isEmpty(bean.getBrowseBean().getTitle())
                ? bean.getBrowseBean().getTitle() : bean.getContent_title();
        holder.origTitle.setText("原文:" + (title == null ? "" : title));
        // The listener is replaced on every bind so a recycled row opens the comment it now shows.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });
        return convertView;
    }

    /**
     * Opens the content the comment was made on: the linked entry's module and out link when the
     * comment carries one, else the content id in the comment's module.
     */
    private void goDetail(User19CommentBean bean) {
        User19BrowseBean browseBean = bean.getBrowseBean();
        Map<String, String> map = new HashMap<>();
        // Both paths put the same two keys, id and title, into the map joined by Go2Util.join, so
        // only the module, the ids and the link differ between them.
        if (browseBean != null) {
            map.put("id", browseBean.getId());
            map.put("title", browseBean.getTitle());
            Go2Util.goTo(mContext, Go2Util.join(browseBean.getModule_id(), "", map), browseBean.getOutlink(), "", null);
        } else {
            map.put("id", bean.getContentid());
            map.put("title", bean.getContent_title());
            Go2Util.goTo(mContext, Go2Util.join(bean.getMod_uniqueid(), "", map), "", "", null);
        }
    }

    /**
     * The six views of a row, found once per inflated row and reused on recycling.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView username;
        TextView time;
        TextView content;
        TextView origContent;
        TextView origTitle;
    }
}
