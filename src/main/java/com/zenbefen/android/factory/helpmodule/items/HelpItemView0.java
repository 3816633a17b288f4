/*
 * Shows one help post in a community list: it inflates a fixed layout, sizes the avatar and the
 * image-grid cells from the screen width, copies a CommunityDataBean into the holder's views and
 * an ask-help button bar, and wires taps to navigation. initView must run before setData and
 * setListener, because both use mItemRoot and mCustomButtonAskHelp, which initView looks up. A
 * post with an outlink hides the button bar and the counts row, and a tap on the root opens that
 * link instead of the detail page.
 */
package com.zenbefen.android.factory.helpmodule.items;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.helpmodule.CustomButtonAskHelp;
import com.zenbefen.android.factory.helpmodule.NineGridlayout;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityBaseItemView;
import com.zenbefen.android.factory.views.CommunityItemViewHolder;
import com.zenbefen.android.util.CustomToast;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class HelpItemView0 extends CommunityBaseItemView {

    /**
     * 每个item的父view
     */
    private View mItemRoot;
    private NineGridlayout mNineGridlayout;
    private View mVBlue;
    private CustomButtonAskHelp mCustomButtonAskHelp;

    public HelpItemView0(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated with no parent, so the layout root's own layout params are not applied, and
        // addView attaches it with this group's default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.help_view_item_0, null);
        addView(view);
    }

    @Override
    public void setImageSize() {
        // The avatar is a tenth of the screen width, for example 108 px on a 1080 px wide screen.
        avatar_w = (int) (Variable.WIDTH * (0.1));


        // Three equal square cells per row after 32dp of total margin: at 3x density (1080 - 96) /
        // 3 = 328 px, and integer division drops any remainder.
        indexpic_h = (Variable.WIDTH - Util.dip2px(32)) / 3;
        indexpic_w = (Variable.WIDTH - Util.dip2px(32)) / 3;
    }

    @Override
    public void initView(CommunityItemViewHolder holder, View convertView, boolean isSettingModule) {
        super.initView(holder, convertView, isSettingModule);

        mNineGridlayout = convertView.findViewById(R.id.nine_pics);
        mNineGridlayout.setImageParams(Util.dip2px(10));

        mItemRoot = convertView.findViewById(R.id.view_item_root);
        mCustomButtonAskHelp = convertView.findViewById(R.id.view_ask);
        mVBlue = convertView.findViewById(R.id.v_blue);
    }

    @Override
    public void setData(CommunityItemViewHolder holder, CommunityDataBean bean) {
        if (bean == null) {
            return;
        }
        // The blue badge shows only when user_verify is exactly "1"; TextUtils.equals treats null
        // as not equal, so a missing value hides it.
        Util.setVisibility(mVBlue, TextUtils.equals(bean.getUser_verify(), "1") ? VISIBLE : GONE);
        if (holder.view_item_username != null) {
            holder.view_item_username.setText(bean.getUsername());
        }
        if (holder.view_item_time != null) {
            holder.view_item_time.setText(getFormatTime(bean.getCreate_time()));
        }
        if (holder.view_item_status != null) {
            holder.view_item_status.setText(bean.getForum_title());
        }

        if (holder.view_item_content != null) {
            holder.view_item_content.setText(bean.getTitle());
        }

        if (holder.view_item_head_img != null) {
            ImageData avatar = bean.getAvatar();
            ImageLoaderUtil.loadingImg(mContext, avatar == null ? "" : avatar.getUrl(), holder.view_item_head_img,
                    R.drawable.community_default_user_2x);
        }

        if (holder.view_item_praise_tv != null) {
            // A null or empty count shows as "0" rather than a blank.
            holder.view_item_praise_tv.setText(TextUtils.isEmpty(bean.getClick_num()) ? "0" : bean.getClick_num());
        }
        if (holder.view_item_comment_tv != null) {
            holder.view_item_comment_tv.setText(TextUtils.isEmpty(bean.getComment_num()) ? "0" : bean.getComment_num());
        }
        // With no outlink, the button bar and the counts row both show; with an outlink, the bar
        // goes INVISIBLE and keeps its space, while the counts row goes GONE and frees its space.
        if (Util.isEmpty(bean.getOutlink())) {
            mCustomButtonAskHelp.setVisibility(VISIBLE);
            holder.view_item_counts_rl.setVisibility(VISIBLE);
        } else {
            mCustomButtonAskHelp.setVisibility(INVISIBLE);
            holder.view_item_counts_rl.setVisibility(GONE);
        }
        if (!Util.isEmpty(bean.getAddress())) {
            mCustomButtonAskHelp.showLocate(true);
        } else {
            mCustomButtonAskHelp.showLocate(false);
        }
        String mobile_hide = bean.getMobile_hide();
        String mobile = bean.getMobile();
        // The call action shows only when mobile_hide is exactly "0" and a number exists, so a
        // null or other mobile_hide hides it.
        mCustomButtonAskHelp.showCall("0".equals(mobile_hide) && !Util.isEmpty(mobile));

        // The callback is replaced on every bind and captures this bean, so a recycled view always
        // acts on the post it currently shows.
        mCustomButtonAskHelp.setCB(new CustomButtonAskHelp.CB() {
            @Override
            public void locate() {
                String latitude = bean.getBaidu_latitude();
                String longitude = bean.getBaidu_longitude();
                // Navigation starts only when both coordinates are present; otherwise the locate
                // tap does nothing. The address goes along as the place name.
                if (!Util.isEmpty(longitude) && !Util.isEmpty(latitude)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("lng", longitude);
                    bundle.putString("lat", latitude);
                    bundle.putString("name", bean.getAddress());
                    Go2Util.startDetailActivity(mContext, sign, "HelpLBSNav", null, bundle);
                }
            }

            @Override
            public void call() {
                // The number is read again at tap time; an empty one shows a toast instead of
                // opening the dialer.
                String mobile = bean.getMobile();
                if (Util.isEmpty(mobile)) {
                    CustomToast.showToast(mContext, "暂无电话信息");
                    return;
                }
                Go2Util.goTo(mContext, "", "tel:" + mobile, "", null);
            }

            @Override
            public void reply() {
                // Reuses the root click handler set in setListener, so reply opens the outlink or
                // the detail page the same way a tap on the item does.
                mItemRoot.callOnClick();
            }
        });
        // Replaces the plain title set earlier with a spannable version carrying badges. Each flag
        // is true only for exactly "1", and hasVideo only when a video image object exists.
        if (holder.view_item_content != null) {
            String content = bean.getTitle();
            boolean hasVideo = bean.getVideoImg() != null;
            boolean isEssence = !TextUtils.isEmpty(bean.getIs_essence()) && TextUtils.equals("1", bean.getIs_essence());
            boolean isHot = !TextUtils.isEmpty(bean.getIs_hot()) && TextUtils.equals("1", bean.getIs_hot());
            boolean isTop = !TextUtils.isEmpty(bean.getIs_top()) && TextUtils.equals("1", bean.getIs_top());
            SpannableStringUtil.setIdentification(mContext, holder.view_item_content, content, false, hasVideo, isEssence, isHot, isTop);
        }

        // Outlines the forum tag in the main color with a small radius, then pads it and sets its
        // text and color to match.
        holder.view_item_status.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, -1, 1, Variable.MAIN_COLOR));

        holder.view_item_status.setPadding(Util.toDip(2), Util.toDip(1), Util.toDip(2), Util.toDip(1));
        holder.view_item_status.setText(bean.getForum_title());
        holder.view_item_status.setTextColor(Variable.MAIN_COLOR);


        if (mNineGridlayout != null) {
            mNineGridlayout.setImagesData(bean.getImages());
        }

    }

    /**
     * forumClick decides whether the forum tag navigates. Each listener reports the tap to
     * AutoTrackerAgent before it acts.
     */
    @Override
    public void setListener(CommunityItemViewHolder holder, final CommunityDataBean bean, final boolean forumClick) {
        if (holder.view_item_layout != null) {
            holder.view_item_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    // The inner layout always opens the detail page, even when the post has an
                    // outlink, unlike the root handler below.
                    CommunityUtil.go2Detail1(mContext, bean.getId(), sign, module_data, bean.getIs_activity(), bean.getSource(), "1");
                }
            });
        }
        if (holder.view_item_status != null) {
            holder.view_item_status.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    // When forumClick is false the tap is still tracked but leads nowhere.
                    if (forumClick) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getForum_id());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null),
                                "", "", bundle);

                    }
                }
            });
        }

        if (holder.view_item_head_img != null) {
            holder.view_item_head_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);

                    Bundle bundle = new Bundle();
                    // The home page is keyed by the poster's user_info user id.
                    bundle.putString("user_id", bean.getUser_info_user_id());
                    CommunityStyle1Util.goToHomePage(mContext, sign, bundle);

                }
            });
        }
        mItemRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);

                String outlink = bean.getOutlink();
                // The outlink is passed as both the target and the title argument of goTo.
                if (!Util.isEmpty(outlink)) {
                    Go2Util.goTo(mContext, outlink, outlink, "", null);
                } else {
                    CommunityUtil.go2Detail1(mContext, bean.getId(), sign, module_data, bean.getIs_activity(), bean.getSource(), "1");
                }
            }
        });
    }
}
