/*
 * Binds comment rows from CommentBean items: a 30dp avatar with a default placeholder, nickname,
 * content and a formatted time. The time is blank when pubTime is empty.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

public class ModShortVideo8CommentListAdapter extends BaseSimpleSmartRecyclerAdapter<CommentBean, RVBaseViewHolder> {


    public ModShortVideo8CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.short_video8_comment_list_item_layout, parent, false);
        final RVBaseViewHolder holder = new RVBaseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int i, boolean isItem) {
        // The base class binds first, then this method fills the row from items at the same index.
        super.onBindViewHolder(holder, i, isItem);

        CommentBean bean = items.get(i);
        holder.setImageView(R.id.comment_avatar, bean.getAvatar(), SizeUtils.dp2px(30), SizeUtils.dp2px(30), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.comment_name, bean.getNickName());
        holder.setTextView(R.id.comment_content, bean.getContent());

        // pubTime is in seconds, so appending "000" turns it into milliseconds, e.g. "1700000000"
        // becomes 1700000000000, which is formatted as "MM-dd HH:mm".
        String timeStr = Util.isEmpty(bean.getPubTime()) ? "" : DataConvertUtil.getRefrshTime(ConvertUtils.toLong(bean.getPubTime()+"000"), "MM-dd HH:mm");
        holder.setTextView(R.id.comment_time, timeStr);
    }

}
