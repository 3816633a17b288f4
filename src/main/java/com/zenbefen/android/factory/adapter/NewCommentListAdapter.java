package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Map;

/**
 * The comments of a content: each row the commenter's avatar and name, the time and the text. The
 * first hotCommentSize rows are the hot comments (marked when hot comments are on). Night mode
 * draws light text on dark.
 */
public class NewCommentListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private static final int ID_AVATAR = 1;
    private static final int ID_NAME = 2;
    private static final int ID_TIME = 3;
    private static final int ID_CONTENT = 4;
    private static final int ID_HOT = 5;

    private final DataRequestUtil mDataRequestUtil;
    private final String sign;
    private final FinalDb fdb;
    private final Map<String, String> detailApiData;
    private boolean supportHot;
    private boolean isNight;
    private int hotCommentSize;
    private String site_id;
    private ItemBaseBean itemBaseBean;
    private ArrayList<ReasonBean> reportList;
    // what the comments are of: sign, comment id, content id, module, app, column, title, cid
    private String[] bundleData = new String[8];

    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb) {
        this(context, dataRequestUtil, sign, fdb, null);
    }

    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb, Map<String, String> detailApiData) {
        super(context);
        this.mDataRequestUtil = dataRequestUtil;
        this.sign = sign;
        this.fdb = fdb;
        this.detailApiData = detailApiData;
    }

    public void setSupportHot(boolean supportHot) {
        this.supportHot = supportHot;
    }

    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
    }

    public void setHotCommentSize(int hotCommentSize) {
        this.hotCommentSize = hotCommentSize;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setItemBaseBean(ItemBaseBean itemBaseBean) {
        this.itemBaseBean = itemBaseBean;
    }

    /**
     * The reasons a comment can be reported for.
     */
    public void setReportList(ArrayList<ReasonBean> reportList) {
        this.reportList = reportList;
    }

    public void setBundleData(String sign, String cmid, String contentId, String modId, String appId, String columnId, String title, String cid) {
        bundleData = new String[]{sign, cmid, contentId, modId, appId, columnId, title, cid};
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        int pad = SizeUtils.dp2px(12);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CircleImageView avatar = new CircleImageView(mContext);
        avatar.setId(ID_AVATAR);
        int size = SizeUtils.dp2px(30);
        row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(SizeUtils.dp2px(10), 0, 0, 0);
        TextView hot = new TextView(mContext);
        hot.setId(ID_HOT);
        hot.setTextSize(11);
        hot.setTextColor(Color.parseColor("#E53935"));
        texts.addView(hot);
        LinearLayout top = new LinearLayout(mContext);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(mContext);
        name.setId(ID_NAME);
        name.setTextSize(13);
        top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView time = new TextView(mContext);
        time.setId(ID_TIME);
        time.setTextSize(11);
        time.setTextColor(Color.parseColor("#999999"));
        top.addView(time);
        texts.addView(top);
        TextView content = new TextView(mContext);
        content.setId(ID_CONTENT);
        content.setTextSize(15);
        content.setPadding(0, SizeUtils.dp2px(6), 0, 0);
        texts.addView(content);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return new RVBaseViewHolder(row);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        CommentBean bean = (CommentBean) items.get(position);
        holder.itemView.setBackgroundColor(isNight ? Color.parseColor("#222222") : Color.WHITE);
        holder.setTexColor(ID_NAME, isNight ? Color.parseColor("#AAAAAA") : Color.parseColor("#576B95"));
        holder.setTexColor(ID_CONTENT, isNight ? Color.parseColor("#DDDDDD") : Color.parseColor("#333333"));
        holder.setTextView(ID_NAME, bean.getNickName());
        holder.setTextView(ID_TIME, bean.getPubTime());
        holder.setTextView(ID_CONTENT, bean.getContent());
        holder.setVisibiity(ID_HOT, supportHot && position < hotCommentSize);
        holder.setTextView(ID_HOT, supportHot && position < hotCommentSize ? mContext.getString(R.string.views_comment_hot) : "");
        holder.setImageView(ID_AVATAR, bean.getAvatar(), SizeUtils.dp2px(30), SizeUtils.dp2px(30), ImageLoaderUtil.default_avatar);
    }
}
