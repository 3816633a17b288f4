/*
 * Binds CommentBean items into rows built entirely in code, and finds their parts again by small
 * integer ids. Each bind applies night or day colours, the hot mark for the first hotCommentSize
 * rows, a nested list of replies, and three actions. Praise and report post to URLs looked up from
 * detailApiData, while reply opens the comment screen with a bundle built from bundleData. The
 * setters are meant to be called before binding; only setReportList refreshes the list itself.
 */
package com.zenbefen.android.factory.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The comments of a content: each row the commenter's avatar and name, the time and the text, the
 * comment's replies (XMSubCommentListAdapter), and its praise, reply and report. The first
 * hotCommentSize rows are the hot comments (marked when hot comments are on). Night mode draws
 * light text on dark.
 */
public class NewCommentListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Ids for views made in code, unique only within one row; binding looks the views up through
     * the holder by these ids.
     */
    private static final int ID_AVATAR = 1;
    private static final int ID_NAME = 2;
    private static final int ID_TIME = 3;
    private static final int ID_CONTENT = 4;
    private static final int ID_HOT = 5;
    private static final int ID_REPLIES = 6;
    private static final int ID_PRAISE = 7;
    private static final int ID_REPLY = 8;
    private static final int ID_REPORT = 9;

    private final DataRequestUtil mDataRequestUtil;
    private final String sign;
    private final FinalDb fdb;
    private final Map<String, String> detailApiData;
    /**
     * These three are read on every bind, but their setters do not notify, so set them before the
     * data is shown or refresh afterwards.
     */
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
        // Refreshing makes the report action appear or hide on rows already on screen.
        notifyDataSetChanged();
    }

    public void setBundleData(String sign, String cmid, String contentId, String modId, String appId, String columnId, String title, String cid) {
        // Replaces the whole array. getReplyBundle reads slots 1 to 6, and post reads slot 2 as
        // content_id.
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
        // Width 0 with weight 1 lets the name take the free width, which pushes the time to the
        // right end.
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
        RecyclerView replies = new RecyclerView(mContext);
        replies.setId(ID_REPLIES);
        replies.setLayoutManager(new LinearLayoutManager(mContext));
        replies.setBackgroundColor(Color.parseColor("#F5F5F5"));
        texts.addView(replies);
        LinearLayout actions = new LinearLayout(mContext);
        actions.setGravity(Gravity.END);
        actions.addView(newAction(ID_PRAISE));
        actions.addView(newAction(ID_REPLY));
        actions.addView(newAction(ID_REPORT));
        texts.addView(actions);
        // With the same weight trick, the text column takes all the width beside the 30 dp avatar.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return new RVBaseViewHolder(row);
    }

    private TextView newAction(int id) {
        TextView action = new TextView(mContext);
        action.setId(id);
        action.setTextSize(12);
        action.setTextColor(Color.parseColor("#999999"));
        action.setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(6), 0, 0);
        return action;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // items must hold CommentBean objects, or this cast fails.
        CommentBean bean = (CommentBean) items.get(position);
        holder.itemView.setBackgroundColor(isNight ? Color.parseColor("#222222") : Color.WHITE);
        holder.setTexColor(ID_NAME, isNight ? Color.parseColor("#AAAAAA") : Color.parseColor("#576B95"));
        holder.setTexColor(ID_CONTENT, isNight ? Color.parseColor("#DDDDDD") : Color.parseColor("#333333"));
        holder.setTextView(ID_NAME, bean.getNickName());
        // pubTime is in seconds, shown as the other comment lists show it
        holder.setTextView(ID_TIME, Util.isEmpty(bean.getPubTime()) ? "" : DataConvertUtil.getRefrshTime(ConvertUtils.toLong(bean.getPubTime() + "000"), "MM-dd HH:mm"));
        holder.setTextView(ID_CONTENT, bean.getContent());
        // With hot comments on and hotCommentSize 3, rows 0 to 2 show the mark. Later rows hide it
        // and also clear its text, so recycled rows drop it.
        holder.setVisibiity(ID_HOT, supportHot && position < hotCommentSize);
        holder.setTextView(ID_HOT, supportHot && position < hotCommentSize ? mContext.getString(R.string.views_comment_hot) : "");
        holder.setImageView(ID_AVATAR, bean.getAvatar(), SizeUtils.dp2px(30), SizeUtils.dp2px(30), ImageLoaderUtil.default_avatar);
        boolean hasReplies = bean.getChild_data() != null && !bean.getChild_data().isEmpty();
        holder.setVisibiity(ID_REPLIES, hasReplies);
        ((RecyclerView) holder.retrieveView(ID_REPLIES)).setAdapter(hasReplies ? new XMSubCommentListAdapter(mContext, bean.getChild_data(), bean.getId(), bean.getChild_num()) : null);
        holder.setTextView(ID_PRAISE, "赞 " + ConvertUtils.toInt(bean.getPraise_num()));
        holder.setTextView(ID_REPLY, "回复");
        holder.setTextView(ID_REPORT, "举报");
        // The report action stays hidden until setReportList gives at least one reason.
        holder.setVisibiity(ID_REPORT, reportList != null && !reportList.isEmpty());
        holder.setOnClickListener(ID_PRAISE, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                post("comment_praise", bean, null, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        // On success, the shown count is raised by one locally ("4" becomes "5")
                        // without reloading, and the whole list is redrawn.
                        bean.setPraise_num(String.valueOf(ConvertUtils.toInt(bean.getPraise_num()) + 1));
                        notifyDataSetChanged();
                    }
                });
            }
        });
        holder.setOnClickListener(ID_REPLY, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The reply is written on the comment screen, with this comment's id as fid and
                // its author as uid_reply, so the new text is linked to it.
                Go2Util.goToComment(mContext, sign, true, getReplyBundle(bean));
            }
        });
        holder.setOnClickListener(ID_REPORT, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                report(bean);
            }
        });
    }

    /** What the comment screen gets to write a reply to the comment. */
    private Bundle getReplyBundle(CommentBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("cmid", bundleData[1]);
        bundle.putString("content_id", bundleData[2]);
        bundle.putString("mod_uniqueid", bundleData[3]);
        bundle.putString("app_uniqueid", bundleData[4]);
        bundle.putString("column_id", bundleData[5]);
        bundle.putString("content_title", bundleData[6]);
        bundle.putString("site_id", site_id);
        bundle.putString("moduleSignForApi", sign);
        bundle.putInt("is_reply", 1);
        bundle.putString("fid", bean.getId());
        bundle.putString("uid_reply", bean.getUser_id());
        return bundle;
    }

    /** Asks for one of the report reasons, then reports the comment with it. */
    private void report(final CommentBean bean) {
        // No reasons means no dialog; the action is hidden in that case too.
        if (reportList == null || reportList.isEmpty()) {
            return;
        }
        String[] reasons = new String[reportList.size()];
        for (int i = 0; i < reasons.length; i++) {
            reasons[i] = reportList.get(i).getReason();
        }
        new AlertDialog.Builder(mContext).setItems(reasons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped entry, and reasons was filled in reportList
                // order, so it picks the matching reason id.
                post("comment_report", bean, reportList.get(which).getReason_id(), new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        ToastUtil.showToast(mContext, "举报成功");
                    }
                });
            }
        }).show();
    }

    /** Sends the comment (and the report reason) to the detail API's key. */
    private void post(String apiKey, CommentBean bean, String reasonId, HGLNet.SuccessResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", bean.getId());
        // An unset content id is sent as an empty string rather than left out.
        params.put("content_id", bundleData[2] == null ? "" : bundleData[2]);
        if (reasonId != null) {
            params.put("reason_id", reasonId);
        }
        // The token is sent only when one is set, and reason_id only for reports.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            params.put("access_token", Variable.SETTING_USER_TOKEN);
        }
        // The URL is what ConfigureUtils.getUrl returns for the key from detailApiData;
        // detailApiData is null when the four-argument constructor was used.
        mDataRequestUtil.post(ConfigureUtils.getUrl(detailApiData, apiKey), listener, null, params);
    }
}
