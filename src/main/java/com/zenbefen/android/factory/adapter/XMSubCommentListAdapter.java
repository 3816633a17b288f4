/*
 * Lists the replies to one parent comment, showing each one as the nickname in grey followed by
 * the reply text. The list passed in is kept and grown in place, so the caller sees the appended
 * replies. A "more" link shows on the last row while the number of loaded replies differs from the
 * total given at construction. Tapping it requests the next page from comment/childMoreData, using
 * the parent id and the current count as the offset, then appends any results and refreshes the
 * list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class XMSubCommentListAdapter extends RecyclerView.Adapter<XMSubCommentListAdapter.SubCommentViewHolder> {
    private Context mContext;
    /**
     * Held as the caller's reference, so appends made here also change the caller's list.
     */
    private List<CommentBean> commentBeanList;
    private String fatherCommentId;
    /**
     * Set once and never updated, and compared against the current list size to decide whether the
     * "more" link shows.
     */
    private int commentTotal;

    public XMSubCommentListAdapter(Context mContext, List<CommentBean> commentBeanList, String fatherCommentId, int commentTotal) {
        this.mContext = mContext;
        this.commentBeanList = commentBeanList;
        this.fatherCommentId = fatherCommentId;
        this.commentTotal = commentTotal;
    }

    @NonNull
    @Override
    public SubCommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sub_comment_item, viewGroup, false);
        return new SubCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCommentViewHolder viewHolder, int i) {
        CommentBean commentBean = commentBeanList.get(i);
        String name = commentBean.getNickName();
        // Number of leading characters to colour grey. For example, the name "Ann" becomes "Ann:",
        // so characters 0 to 4 are grey. An empty name gives 0, so nothing is coloured.
        int lastLength = 0;
        if (!TextUtils.isEmpty(name)) {
            name += ":";
            lastLength = name.length();
        }
        String content = name + commentBean.getContent();
        SpannableString spanString = SpannableStringUtil.addColor(mContext,content,0,lastLength,ColorUtil.getColor("#999999"));
        viewHolder.tvContent.setText(spanString);

        // For example, with commentTotal 10 and 3 loaded replies, only the row at index 2 shows
        // the link. It stays hidden once the list size equals 10.
        if (i == commentBeanList.size() - 1 && commentBeanList.size() != commentTotal) {
            Util.setVisibility(viewHolder.tvMore,View.VISIBLE);
        }else{
            Util.setVisibility(viewHolder.tvMore,View.GONE);
        }

        // The listener is set on every row, but the link is visible only on the last one.
        viewHolder.tvMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getMoreSubComment(viewHolder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return commentBeanList.size();
    }

    private void getMoreSubComment(SubCommentViewHolder viewHolder) {
        String commentMoreUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/childMoreData");
        String params = commentMoreUrl + "&id=" + fatherCommentId;
        // The offset is the number of replies already held. For example, 3 loaded replies request
        // offset=3, and an empty list requests offset=0.
        String url = params + "&offset=" + (ListUtils.isEmpty(commentBeanList)?0:commentBeanList.size());
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String data) {
                // If the response is invalid the method returns early, leaving the link and the
                // list unchanged.
                if (!ValidateHelper.isValidData(mContext, data, false)) {
                    return;
                }

                ArrayList<CommentBean> moreSubCommentList = JsonUtil.getMoreSubCommentBeanList(data);
                // A non-empty page is appended and the list rebinds. Rebinding applies the
                // visibility rule above again, which overrides the VISIBLE set here.
                if (!ListUtils.isEmpty(moreSubCommentList)) {
                    viewHolder.tvMore.setVisibility(View.VISIBLE);
                    commentBeanList.addAll(moreSubCommentList);
                    notifyDataSetChanged();
                }else{
                    // An empty page hides the link on the holder that was tapped.
                    viewHolder.tvMore.setVisibility(View.GONE);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {

            }
        });
    }

    class SubCommentViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;
        TextView tvMore;

        public SubCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_sub_comment_content);
            tvMore = itemView.findViewById(R.id.tv_sub_comment_show_more);
        }
    }
}
