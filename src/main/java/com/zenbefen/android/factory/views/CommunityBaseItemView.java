/*
 * Each row keeps module_data, its sign and the manager list as shared state. setImageSize must run
 * before initView, because initView sizes the avatar view from avatar_w and leaves it unsized
 * while avatar_w is 0. initView fills a CommunityItemViewHolder and applies showForum once;
 * setData and setListener then read only from the holder and the post. Taps lead to the post
 * detail, an outlink, the forum page or the author's home page through Go2Util and the community
 * helpers.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 * Base of the community list rows. A row is set up once (setModuleData, setImageSize, initView)
 * and then bound for each post (setData, setListener). The base looks up and binds the parts
 * that every row layout may have: author, time, forum tag, title and counters; each one is
 * skipped when the layout lacks it.
 */
public class CommunityBaseItemView extends LinearLayout {

    protected Context mContext;
    protected Map<String, String> module_data;
    protected String sign;
    protected ArrayList<CommunityPeopleBean> managerInfo;
    protected boolean showForum = true;

    protected int avatar_w;
    protected int indexpic_w;
    protected int indexpic_h;

    public CommunityBaseItemView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // sign is read here once. A null map leaves it null, and that null then goes into the
        // detail, forum and home-page links.
        this.sign = module_data == null ? null : module_data.get("sign");
    }

    public void setManagerInfo(ArrayList<CommunityPeopleBean> managerInfo) {
        this.managerInfo = managerInfo;
    }

    /**
     * Sizes of the avatar and the pictures; each row sets its own before initView.
     */
    public void setImageSize() {
        // One tenth of the screen width: 1080 px gives a 108 px square avatar.
        avatar_w = (int) (Variable.WIDTH * 0.1);
    }

    /**
     * Finds the shared parts of the row; showForum false hides the forum tag.
     */
    public void initView(CommunityItemViewHolder holder, View view, boolean showForum) {
        this.showForum = showForum;
        holder.view_item_layout = (LinearLayout) view.findViewById(R.id.view_item_layout);
        holder.view_item_head_img = (CircleImageView) view.findViewById(R.id.view_item_head_img);
        holder.view_item_admini = (ImageView) view.findViewById(R.id.view_item_admini);
        holder.view_verify_img = (ImageView) view.findViewById(R.id.view_verify_img);
        holder.view_item_username = (TextView) view.findViewById(R.id.view_item_username);
        holder.view_item_time = (TextView) view.findViewById(R.id.view_item_time);
        holder.view_item_status = (TextView) view.findViewById(R.id.view_item_status);
        holder.view_item_audit_status = (TextView) view.findViewById(R.id.view_item_audit_status);
        holder.view_item_content = (TextView) view.findViewById(R.id.view_item_content);
        holder.view_item_iv_num = (TextView) view.findViewById(R.id.view_item_iv_num);
        holder.view_item_counts_rl = (RelativeLayout) view.findViewById(R.id.view_item_counts_rl);
        holder.view_item_sign_ll = (LinearLayout) view.findViewById(R.id.view_item_sign_ll);
        holder.view_item_comment_tv = (TextView) view.findViewById(R.id.view_item_comment_tv);
        holder.view_item_comment_img = (ImageView) view.findViewById(R.id.view_item_comment_img);
        holder.view_item_praise_tv = (TextView) view.findViewById(R.id.view_item_praise_tv);
        holder.view_item_praise_img = (ImageView) view.findViewById(R.id.view_item_praise_img);
        holder.view_item_bottom_line = view.findViewById(R.id.view_item_bottom_line);
        // The layout params are changed in place; while avatar_w is 0 the avatar keeps the size
        // its layout defines.
        if (holder.view_item_head_img != null && avatar_w > 0) {
            holder.view_item_head_img.getLayoutParams().width = avatar_w;
            holder.view_item_head_img.getLayoutParams().height = avatar_w;
        }
        // showForum is kept, so setData does not show the tag again for a post that has a forum
        // title.
        if (holder.view_item_status != null && !showForum) {
            holder.view_item_status.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the author, time, forum, title and counters of one post.
     */
    public void setData(CommunityItemViewHolder holder, CommunityDataBean data) {
        if (data == null) {
            return;
        }
        if (holder.view_item_head_img != null) {
            // The avatar is loaded as an avatar_w square, with the default user picture as
            // placeholder.
            CommunityStyle1Util.loadImage(mContext, data.getAvatar(), holder.view_item_head_img, avatar_w, avatar_w,
                    R.drawable.community_default_user_2x);
        }
        if (holder.view_item_username != null) {
            holder.view_item_username.setText(data.getUsername());
        }
        if (holder.view_item_time != null) {
            holder.view_item_time.setText(getFormatTime(data.getCreate_time()));
        }
        if (holder.view_item_status != null && showForum) {
            // The tag is hidden when the post has no forum title, so an empty tag never takes
            // space.
            Util.setVisibility(holder.view_item_status, TextUtils.isEmpty(data.getForum_title()) ? View.GONE : View.VISIBLE);
            holder.view_item_status.setText(data.getForum_title());
        }
        if (holder.view_item_content != null) {
            holder.view_item_content.setText(data.getTitle());
        }
        if (holder.view_verify_img != null) {
            // The verified mark shows only for the exact value 1.
            Util.setVisibility(holder.view_verify_img, TextUtils.equals("1", data.getUser_verify()) ? View.VISIBLE : View.GONE);
        }
        if (holder.view_item_admini != null) {
            // The admin mark shows when the author's user id is in managerInfo.
            Util.setVisibility(holder.view_item_admini, isManager(data.getUser_info_user_id()) ? View.VISIBLE : View.GONE);
        }
        if (holder.view_item_comment_tv != null) {
            // Missing counts show as 0 rather than as empty text.
            holder.view_item_comment_tv.setText(TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num());
        }
        if (holder.view_item_praise_tv != null) {
            holder.view_item_praise_tv.setText(TextUtils.isEmpty(data.getClick_num()) ? "0" : data.getClick_num());
        }
    }

    /**
     * A tap on the row opens the post (or its outlink), on the forum tag the forum when
     * forumClick, on the avatar the author's home page.
     */
    public void setListener(CommunityItemViewHolder holder, final CommunityDataBean bean, final boolean forumClick) {
        if (bean == null) {
            return;
        }
        // One listener opens the post from both the row and its inner item layout, so a tap
        // anywhere outside a clickable child opens it.
        View.OnClickListener openPost = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                String outlink = bean.getOutlink();
                if (!TextUtils.isEmpty(outlink)) {
                    // An outlink is used as both the target and the address. Otherwise the detail
                    // page opens with the post id, sign, module data and the post's activity and
                    // source values.
                    Go2Util.goTo(mContext, outlink, outlink, "", null);
                } else {
                    CommunityUtil.go2Detail1(mContext, bean.getId(), sign, module_data, bean.getIs_activity(), bean.getSource(), "1");
                }
            }
        };
        setOnClickListener(openPost);
        if (holder.view_item_layout != null) {
            holder.view_item_layout.setOnClickListener(openPost);
        }
        if (holder.view_item_status != null) {
            // This listener is set even when forumClick is false, so a tap on the tag is consumed
            // and does not open the post.
            holder.view_item_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    if (forumClick) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getForum_id());
                        // The forum page is reached by joining the module sign with its page name,
                        // with the forum id in the bundle.
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
                    }
                }
            });
        }
        if (holder.view_item_head_img != null) {
            holder.view_item_head_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    Bundle bundle = new Bundle();
                    // The author's user id is the only data passed to the home page.
                    bundle.putString("user_id", bean.getUser_info_user_id());
                    CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                }
            });
        }
    }

    /**
     * A post time in seconds as relative text ("just now", minutes or hours ago, else the date);
     * other text is shown as it is.
     */
    protected String getFormatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // The text is taken as seconds and multiplied by 1000 before the converter gets it
            // with the date pattern. Text that is not a whole number, such as an already formatted
            // date, is returned unchanged.
            return DataConvertUtil.getRefrshTime(Long.parseLong(time.trim()) * 1000, "yyyy-MM-dd");
        } catch (NumberFormatException e) {
            return time;
        }
    }

    private boolean isManager(String userId) {
        // No manager list or an empty user id means not a manager. Null entries in the list are
        // skipped, and ids are compared as exact text.
        if (managerInfo == null || TextUtils.isEmpty(userId)) {
            return false;
        }
        for (CommunityPeopleBean people : managerInfo) {
            if (people != null && TextUtils.equals(userId, people.getUser_id())) {
                return true;
            }
        }
        return false;
    }
}
