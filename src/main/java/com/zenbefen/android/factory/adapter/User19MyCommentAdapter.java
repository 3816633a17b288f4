/*
 * Binds a list of comment records (User19Bean) into recycler rows and routes taps on them. Each
 * row shows an avatar, a name, the date, the comment text and, when the record carries
 * opration_content, a quoted-original block with an optional cover, a video marker or a picture
 * count. The constructor fixes the cover size from the screen width and reads the community module
 * sign from the config map, and both are used on every bind. Tapping the avatar opens a dynamics
 * page; tapping the row opens a news, vod or tuji item, or a community post detail chosen by
 * reply_id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.User19Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModUser19Api;
import com.zenbefen.android.factory.util.ModUser19DateFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class User19MyCommentAdapter extends BaseSimpleSmartRecyclerAdapter<User19Bean, RVBaseViewHolder> {
    private Context mContext;
    private String sign;
    /**
     * Community module sign read from the config map at construction. It is the module part of
     * both post-detail routes, and it is empty when the config lacks the key.
     */
    private final String mCommunityModuleSign;
    private final int imgWidth;
    private final int imgHeight;


    public User19MyCommentAdapter(Context mContext, String sign, Map<String, String> map) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        // The cover size comes from the screen width. With Variable.WIDTH 1080, imgWidth is (int)
        // 820.8 = 820 and imgHeight is (int) 410.0 = 410, a 2:1 box.
        imgWidth = (int) (Variable.WIDTH * 0.76);
        imgHeight = (int) (imgWidth * 0.5);
        mCommunityModuleSign = ConfigureUtils.getMultiValue(map, "attrs/communityModuleSign", "");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean b) {
        // Inflates the row with the parent for layout params but does not attach it, since the
        // list attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.user19_my_comment_item_layout, viewGroup, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int i, boolean isInScreen) {
        // The base binding runs first. A null entry at this position then returns before any of
        // the binding below.
        super.onBindViewHolder(holder, i, isInScreen);
        User19Bean user19Bean = items.get(i);
        if (user19Bean == null) {
            return;
        }
        CircleImageView commentAvatar = (CircleImageView) holder.retrieveView(R.id.wx_usercenter_my_comment_item_avatar);
        TextView content = (TextView) holder.retrieveView(R.id.wx_usercenter_my_comment_item_content);
        // An empty avatar URL falls back to the logged-in user's avatar. The circle image loads at
        // 40dp square with a 20dp corner radius, and the default avatar drawable is the
        // placeholder.
        ImageLoaderUtil.loadingCircleImage(mContext, TextUtils.isEmpty(user19Bean.getUser_avatar()) ? Variable.SETTING_USER_AVATAR : user19Bean.getUser_avatar(), commentAvatar, Util.dip2px(40),
                Util.dip2px(40), Util.dip2px(20), R.drawable.user19_default_avatar);
        // Only v_certified equal to 3 shows the identity badge. Both branches set visibility
        // explicitly because rows are reused.
        if (user19Bean.getV_certified() == 3) {
            holder.setVisibiity(R.id.wx_usercenter_my_comment_item_user_identity, true);
        } else {
            holder.setVisibiity(R.id.wx_usercenter_my_comment_item_user_identity, false);
        }
        // An empty user name falls back to Variable.user_name. On the next line, create_time is
        // formatted as year-month-day.
        holder.setTextView(R.id.wx_usercenter_my_comment_item_name, TextUtils.isEmpty(user19Bean.getUser_name()) ? Variable.user_name : user19Bean.getUser_name());
        holder.setTextView(R.id.wx_usercenter_my_comment_item_time, ModUser19DateFormatUtil.formatStampTime(user19Bean.getCreate_time(), "yyyy-MM-dd"));
        holder.setTextView(R.id.wx_usercenter_my_comment_item_comment, user19Bean.getContent());
        // The quoted-original block appears only when opration_content is non-empty, yet its text
        // is built from ed_user_name and post_title.
        if (!Util.isEmpty(user19Bean.getOpration_content())) {
            holder.setVisibiity(R.id.wx_usercenter_my_comment_item_original, true);
            content.setText(ModUser19Api.getContentSpanned(user19Bean.getEd_user_name(), user19Bean.getPost_title()));
            // Inside the block, the cover row needs a non-empty indexpic; without it only the text
            // part stays visible.
            if (!Util.isEmpty(user19Bean.getIndexpic())) {
                holder.setVisibiity(R.id.wx_usercenter_my_comment_item_original1, true);
                RoundedImageView originalPic = (RoundedImageView) holder.retrieveView(R.id.wx_usercenter_my_comment_item_original_pic);
                TextView originalPicNum = (TextView) holder.retrieveView(R.id.wx_usercenter_my_comment_item_original_pic_num);
                // The cover loads into the width and height computed in the constructor, with
                // ImageLoaderUtil.loading_400 as the placeholder.
                ImageLoaderUtil.loadingImg(mContext, originalPic, ImageLoaderUtil.setImageLoadMap(
                        user19Bean.getIndexpic(), ImageLoaderUtil.loading_400, imgWidth, imgHeight, imgWidth, imgHeight), null);
                // When is_video is "1", the video marker is shown and the picture count is hidden.
                if (TextUtils.equals(user19Bean.getIs_video(), "1")) {
                    holder.setVisibiity(R.id.wx_usercenter_my_comment_item_original_video_sign, true);
                    Util.setVisibility(originalPicNum, View.GONE);
                } else {
                    holder.setVisibiity(R.id.wx_usercenter_my_comment_item_original_video_sign, false);
                    // The count badge shows only for more than one picture. For example, pics_num
                    // "3" passes 3 > 1 and is formatted into the wx_usercenter_pic_tv string,
                    // while "1" hides the badge.
                    if (ConvertUtils.toInt(user19Bean.getPics_num()) > 1) {
                        Util.setText(originalPicNum, String.format(ResourceUtils.getString(R.string.wx_usercenter_pic_tv), user19Bean.getPics_num()));
                        Util.setCompoundDrawables(originalPicNum, Util.toDip(14), Util.toDip(12), 0);
                        Util.setVisibility(originalPicNum, View.VISIBLE);
                    } else {
                        Util.setVisibility(originalPicNum, View.GONE);
                    }
                }
            } else {//只有文字
                holder.setVisibiity(R.id.wx_usercenter_my_comment_item_original1, false);
            }
        } else {//不进行显示,仅显示评论内容
            holder.setVisibiity(R.id.wx_usercenter_my_comment_item_original, false);
        }
        // Each bind replaces the avatar listener. It opens the dynamics page under this adapter's
        // sign for Variable.SETTING_USER_ID, not for an id taken from the row.
        commentAvatar.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", Variable.SETTING_USER_ID);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle19MyDynamics", null), "", "", bundle);
            }
        });
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // Comments on news, vod or tuji open that content directly: the module id is the
                // route and cmid is passed as the id parameter.
                if (!Util.isEmpty(user19Bean.getModule_id()) && (TextUtils.equals("news", user19Bean.getModule_id())
                        || TextUtils.equals("vod", user19Bean.getModule_id()) || TextUtils.equals("tuji", user19Bean.getModule_id()))) {
                    Map<String, String> touchMap = new HashMap<>();
                    touchMap.put("id", user19Bean.getCmid());
                    Go2Util.goTo(mContext, Go2Util.join(user19Bean.getModule_id(), "", touchMap), "", "", null);
                } else {
                    bundle.putString("id", user19Bean.getPost_id());
                    // A reply_id that is non-empty and not "0" opens PostDetail2 with the reply
                    // id; otherwise PostDetail1 opens with post_id. For example, reply_id "0" with
                    // post_id "88" opens PostDetail1 for "88".
                    if (!TextUtils.isEmpty(user19Bean.getReply_id()) && !"0".equals(user19Bean.getReply_id())) {
                        bundle.putString("id", user19Bean.getReply_id());
                        Go2Util.goTo(mContext, Go2Util.join(mCommunityModuleSign, "ModCommunityStyle3PostDetail2", null), "", "", bundle);
                    } else {
                        bundle.putString("id", user19Bean.getPost_id());
                        Go2Util.goTo(mContext, Go2Util.join(mCommunityModuleSign, "ModCommunityStyle3PostDetail1", null), "", "", bundle);
                    }
                }
            }
        });
    }

}
