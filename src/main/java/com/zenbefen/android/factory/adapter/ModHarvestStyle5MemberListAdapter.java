/*
 * Shows a list of members, each with a circular avatar and a "title-name" label. When a chat link
 * is configured and the list is flagged as having members, a chat button appears and tapping the
 * row opens that chat link, asking for login first if there is no user token. A delete button asks
 * for confirmation, then sends a remove request and drops the row when the server accepts it. The
 * configured chat link, the has-member flag and api_data are set once in the constructor and read
 * by every bind.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.Harvest5SubscribeMemberListBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Harvest5SwipeMenuLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Items are typed Harvest5SubscribeMemberListBean, so no casts are needed in the bind.
 */
public class ModHarvestStyle5MemberListAdapter extends BaseSimpleSmartRecyclerAdapter<Harvest5SubscribeMemberListBean, RVBaseViewHolder> {

    private String sign;
    /**
     * Parsed from the string argument by ConvertUtils.toBoolean; the chat button needs it to be
     * true.
     */
    private boolean has_member;
    /**
     * Passed unchanged to ModHarvestApi when the delete URL is built.
     */
    private Map<String, String> api_data;

    /**
     * When empty, the chat button is hidden on every row.
     */
    private String chat_outlink;//聊天路径
    /**
     * Fill colour string for the chat button, taken from the global config with a white default
     * and parsed by ColorUtil at bind time.
     */
    private String subscribed_button_bg_color;

    public ModHarvestStyle5MemberListAdapter(Context context, String sign, String has_member, Map<String, String> api_data) {
        super(context);
        this.sign = sign;
        this.has_member = ConvertUtils.toBoolean(has_member);
        this.api_data = api_data;
        this.chat_outlink = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/chat_outlink", "");
        subscribed_button_bg_color = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribed_button_bg_color", "#ffffff");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest5_member_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    /**
     * Draws avatar and label, then sets up the chat or plain state, then wires the delete button;
     * each bind rewires the listeners for the bean at this position.
     */
    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final Harvest5SubscribeMemberListBean memberListBean = items.get(position);
        TextView tv_chat = (TextView) holder.retrieveView(R.id.harvest5_member_list_chat_tv);

        LinearLayout ll_item = (LinearLayout) holder.retrieveView(R.id.ll_item);
        Harvest5SwipeMenuLayout swipe_item = (Harvest5SwipeMenuLayout) holder.retrieveView(R.id.swipe_item);

        // A member with no memberInfo is treated like one with an empty avatar and gets the
        // default image.
        String indexpic = memberListBean.getMemberInfo() != null ? memberListBean.getMemberInfo().getAvatar() : "";
        if (TextUtils.isEmpty(indexpic)) {
            ThemeUtil.setImageResource((ImageView) holder.retrieveView(R.id.harvest5_member_list_civ), ImageLoaderUtil.default_avatar);
        } else {
            // A 22dp corner radius on a 44dp square makes the avatar a full circle.
            ImageLoaderUtil.loadingCircleImage(mContext, indexpic, (ImageView) holder.retrieveView(R.id.harvest5_member_list_civ), SizeUtils.dp2px(44),
                    SizeUtils.dp2px(44), SizeUtils.dp2px(22), ImageLoaderUtil.default_avatar);
        }
        holder.setTextView(R.id.harvest5_member_list_name_tv, getTitle(memberListBean));

        // Both conditions are needed: a configured chat link and has_member true.
        if (!TextUtils.isEmpty(chat_outlink) && has_member) {
            // Swiping is disabled in both branches; only the left-swipe direction flag differs.
            swipe_item.setLeftSwipe(true);
            swipe_item.setSwipeEnable(false);
            Util.setVisibility(tv_chat, View.VISIBLE);
            holder.setTextView(R.id.harvest5_member_list_chat_tv, ResourceUtils.getString(R.string.harvest_chat_ta));
            holder.setTexColor(R.id.harvest5_member_list_chat_tv, Variable.MAIN_COLOR);
            holder.retrieveView(R.id.harvest5_member_list_chat_tv).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), ColorUtil.getColor(subscribed_button_bg_color), SizeUtils.dp2px(1), Variable.MAIN_COLOR));

            // In chat mode the whole row, not only the chat button, opens the chat.
            ll_item.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // An empty token means no logged-in user; the login success callback is empty,
                    // so after logging in the user has to tap again to open the chat.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        LoginUtil.getInstance(mContext).goLogin(sign, "ModHarvestStyle5UserCenter", new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context context) {
                            }
                        });
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", memberListBean.getMember_id());
                        bundle.putString("nickname", getTitle(memberListBean));
                        // The chat page gets the member id and the same "title-name" text shown in
                        // the row.
                        Go2Util.goTo(mContext, chat_outlink, "", "", bundle);
                    }
                }
            });
        } else {
            // Plain mode hides the chat button; the row's click listener is not changed here.
            swipe_item.setLeftSwipe(false);
            swipe_item.setSwipeEnable(false);
            Util.setVisibility(tv_chat, View.GONE);
        }

        // The delete button always asks for confirmation through a cancellable dialog before any
        // request is sent.
        holder.setOnClickListener(R.id.txt_delete_friend, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                CustomDialog dialog = new CustomDialog(mContext);
                dialog.setDialogCancleable(true);
                dialog.setMessage("是否确定删除", 17).setMessageGravity(Gravity.CENTER)
                        .setMessagePadding(0, Util.dip2px(15), 0, Util.dip2px(15))
                        .addButton("取消", new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                // Cancel only closes the swipe menu and leaves the row in place.
                                swipe_item.quickClose();
                            }
                        }).addButton("确认", new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        deleteFriend();
                        // The menu closes right after the request is sent, before any reply
                        // arrives.
                        swipe_item.quickClose();
                    }
                }).show();
            }

            // Builds the remove URL from api_data plus this member's user_id and sends it; the row
            // changes only after a reply that passes validation.
            private void deleteFriend() {
                Map<String, String> application_params = new HashMap<>();
                application_params.put("user_id", memberListBean.getMember_id());
                String url = ModHarvestApi.getRemoveMyFriends(api_data, application_params);
                DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url,
                        new HGLNet.SuccessResponseListener() {
                            @Override
                            public void successResponse(String response) {
                                // Replies that fail validation return early and keep the row; the
                                // delete-failed string is passed to the validator.
                                if (!ValidateHelper.isHogeValidData(mContext, response, Util.getString(R.string.harvest5_delete_fail), true)) {
                                    return;
                                }
                                // Removes the bound bean itself, so a list change before the
                                // response arrived does not affect which row is removed.
                                items.remove(memberListBean);
                                // A full refresh is used instead of an item-level change, because
                                // the removed bean's current index is not tracked.
                                notifyDataSetChanged();
                            }
                        }, new HGLNet.ErrorResponseListener() {
                            @Override
                            public void errorResponse(String error) {
                                // Network errors leave the list unchanged and show the same
                                // failure text.
                                ToastUtil.showToast(mContext, Util.getString(R.string.harvest5_delete_fail));
                            }
                        });
            }
        });


    }

    /**
     * Joins title and name with a dash: title "Editor" and name "Li" give "Editor-Li", a name
     * alone gives "Li", a title alone gives "Editor-", and a null bean gives "".
     */
    public String getTitle(Harvest5SubscribeMemberListBean memberListBean) {
        String title = "";
        if (memberListBean != null) {
            if (!TextUtils.isEmpty(memberListBean.getTitle())) {
                title = title + memberListBean.getTitle() + "-";
            }
        }

        if (memberListBean != null) {
            if (!TextUtils.isEmpty(memberListBean.getName())) {
                title = title + memberListBean.getName();
            }
        }
        return title;
    }
}
