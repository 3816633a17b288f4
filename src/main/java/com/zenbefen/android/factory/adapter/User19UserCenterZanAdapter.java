/*
 * Binds User19Bean rows for a user-center list in one of two modes fixed at construction: likes
 * when isZan is true, otherwise comments. Each row shows the avatar, name, date, content, a
 * summary line and an optional cover picture. Tapping the avatar opens that user's dynamics page
 * and tapping the row opens a post detail in the community module. In comment mode a reply button
 * calls goCreateComment, which sends a logged-out user to login first and then opens the comment
 * composer.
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
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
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
import com.zenbefen.android.util.CustomToast;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class User19UserCenterZanAdapter extends BaseSimpleSmartRecyclerAdapter<User19Bean, RVBaseViewHolder> {

    private Context mContext;
    /**
     * Chooses the like or comment layout and which bean field feeds the summary line.
     */
    private boolean isZan;
    /**
     * Module sign used to build the routes to the dynamics page, login and the comment composer.
     */
    private String sign;
    private final int imgWidth;
    private final int imgHeight;
    private final String mCommunityModuleSign;

    public User19UserCenterZanAdapter(Context context, boolean isZan, String sign, Map<String, String> module_data) {
        super(context);
        mContext = context;
        this.isZan = isZan;
        this.sign = sign;
        // Cover size is the screen width minus 20 dp at a 2:1 ratio, e.g. 1080 px minus 60 px
        // gives 1020 by 510.
        imgWidth = Variable.WIDTH - Util.dip2px(20f);
        imgHeight = (int) (imgWidth * 0.5);
        // Post detail routes are joined with this sign rather than sign; it is an empty string
        // when the attribute is absent.
        mCommunityModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/communityModuleSign", "");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user19_zan_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final User19Bean bean = items.get(position);
        if (bean == null) {
            return;
        }

        final CircleImageView avatar = (CircleImageView) holder.retrieveView(R.id.wx_usercenter_zan_item_avatar);
        TextView original = (TextView) holder.retrieveView(R.id.wx_usercenter_zan_item_content);

        ImageLoaderUtil.loadingCircleImage(mContext, bean.getUser_avatar(), avatar,
                Util.dip2px(40f), Util.dip2px(40f), Util.dip2px(20f),
                R.drawable.user19_default_avatar);

        // Only a v_certified value of 3 shows the identity badge; both branches run so a recycled
        // row doesn't keep a stale badge.
        if (bean.getV_certified() == 3) {
            holder.setVisibiity(R.id.wx_usercenter_zan_item_user_identity, true);
        } else {
            holder.setVisibiity(R.id.wx_usercenter_zan_item_user_identity, false);
        }

        holder.setTextView(R.id.wx_usercenter_zan_item_name, bean.getUser_name());
        // create_time is parsed with the minute pattern into a timestamp, turned into text and
        // formatted again with a day-only pattern, so the row shows only the date.
        holder.setTextView(R.id.wx_usercenter_zan_item_time,
                ModUser19DateFormatUtil.formatStampTime(ModUser19DateFormatUtil.getStringToDate(bean.getCreate_time(), "yyyy-MM-dd HH:mm") + "", "yyyy-MM-dd"));

        TextView ux_zan = (TextView) holder.retrieveView(R.id.wx_usercenter_zan_item_comment);
        // In like mode the content text gets a 16 by 14 dp like icon with 7 dp padding, and the
        // reply button is left untouched.
        if (isZan) {
            ux_zan.setCompoundDrawablePadding(Util.dip2px(7f));
            Util.updateCompoundDrawables(R.drawable.user19_zan_item_zan_icon, ux_zan,
                    Util.dip2px(16f), Util.dip2px(14f), 0);
        } else {
            TextView to_detail = (TextView) holder.retrieveView(R.id.wx_usercenter_zan_item_reply);
            // A post id that is empty or "0" means there is nothing to reply to, so the reply
            // button is hidden.
            if (Util.isEmpty(bean.getPost_id()) || TextUtils.equals(bean.getPost_id(), "0")) {
                Util.setVisibility(to_detail, View.GONE);
            } else {
                Util.setVisibility(to_detail, View.VISIBLE);
                to_detail.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // The reply targets reply_id when it is set and not "0"; otherwise it
                        // targets the item's own id under the same post.
                        if (!TextUtils.isEmpty(bean.getReply_id()) && !"0".equals(bean.getReply_id())) {
                            goCreateComment(mContext, sign, bean.getPost_id(), bean.getReply_id(), bean.getUser_name());
                        } else {
                            goCreateComment(mContext, sign, bean.getPost_id(), bean.getId(), bean.getUser_name());
                        }
                    }
                });
            }
        }
        Util.setText(ux_zan, bean.getContent());

        // The summary line uses the operation text in like mode and the post title in comment
        // mode, passed through getContentSpanned along with the current user's name.
        original.setText(ModUser19Api.getContentSpanned(Variable.SETTING_USER_NAME, isZan ? bean.getOpration_content() : bean.getPost_title()));

        // The cover block is shown only when indexpic is set, and the video badge only when
        // is_video is "1". Each branch sets visibility both ways because rows are recycled.
        if (!Util.isEmpty(bean.getIndexpic())) {
            holder.setVisibiity(R.id.wx_usercenter_zan_item_original1, true);
            RoundedImageView ux_pic = (RoundedImageView) holder.retrieveView(R.id.wx_usercenter_zan_item_original_pic);
            ImageLoaderUtil.loadingImg(mContext, ux_pic, ImageLoaderUtil.setImageLoadMap(bean.getIndexpic(),
                    ImageLoaderUtil.loading_400, imgWidth, imgHeight, imgWidth, imgHeight), null);
            if (TextUtils.equals(bean.getIs_video(), "1")) {
                holder.setVisibiity(R.id.wx_usercenter_zan_item_original_video_sign, true);
            } else {
                holder.setVisibiity(R.id.wx_usercenter_zan_item_original_video_sign, false);
            }
        } else {
            holder.setVisibiity(R.id.wx_usercenter_zan_item_original1, false);
        }

        avatar.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // The dynamics page receives the tapped user's id under "user_id".
                bundle.putString("user_id", bean.getUser_id());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle19MyDynamics", null), "", "", bundle);
            }
        });

        //进入帖子详情
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // A reply item opens the reply detail route with its reply_id; anything else opens
                // the post detail route with post_id.
                if (!TextUtils.isEmpty(bean.getReply_id()) && !"0".equals(bean.getReply_id())) {
                    bundle.putString("id", bean.getReply_id());
                    Go2Util.goTo(mContext, Go2Util.join(mCommunityModuleSign, "ModCommunityStyle3PostDetail2", null), "", "", bundle);
                } else {
                    bundle.putString("id", bean.getPost_id());
                    Go2Util.goTo(mContext, Go2Util.join(mCommunityModuleSign, "ModCommunityStyle3PostDetail1", null), "", "", bundle);
                }
            }
        });
    }

    /**
     * Static, so other screens can open the composer as well. With an empty user token it shows a
     * login prompt, starts login and returns. The success callback calls this method again with
     * the same arguments, so the composer opens once login succeeds.
     */
    public static void goCreateComment(final Context context, final String sign, final String post_id, final String reply_id, final String username) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(context, "请先登录", 0);
            LoginUtil.getInstance(context).goLogin(sign, "login", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    // Uses the context supplied by the login callback rather than the one captured
                    // when login started.
                    goCreateComment(context, sign, post_id, reply_id, username);
                }
            });
            return;
        }
        // The composer receives the post id, the reply target and the user name under "id",
        // "reply_id" and "username".
        Bundle bundle = new Bundle();
        bundle.putString("id", post_id);
        bundle.putString("reply_id", reply_id);
        bundle.putString("username", username);
        Go2Util.goTo(context, Go2Util.join(sign, "ModUserCenterStyle19CreateComment", null), "", "", bundle);
    }
}
