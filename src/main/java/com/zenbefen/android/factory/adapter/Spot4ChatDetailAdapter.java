/*
 * Shows a live chat feed where each Spot4LiveMessageBean is drawn as a text message with an
 * optional quoted reply, or as a gift notice. Rows from the signed-in user
 * (Variable.SETTING_USER_ID) get a red bubble, white text and the avatar on the right; other rows
 * get a white bubble, themed colors and the avatar on the left. Messages sit in chatLists,
 * extended at the end by appendData and at the front by appendNewData. Like and reply taps go to
 * host-set listeners, the report tap opens the report page directly, and the like icon reflects
 * local praise records in fdb.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.db.FinalDb;

public class Spot4ChatDetailAdapter extends DataListAdapter {
    private Context mContext;
    private FinalDb fdb;
    private String sign;
    /**
     * The adapter's own message list; getCount and getView read only this list, not the inherited
     * items.
     */
    private ArrayList<Spot4LiveMessageBean> chatLists;
    /**
     * Receives like taps. It must be set before a like control is tapped, since the click handlers
     * call it without a null check.
     */
    protected SetOnDianZanClickListener msetOnDianZanClickListener;
    /**
     * Receives reply taps; the same precondition applies as for the like listener.
     */
    protected SetOnReplyClickListener msetOnReplyClickListener;
    /**
     * Avatar size in pixels, 7.4% of the screen width. For a Variable.WIDTH of 1080, 1080 * 0.074
     * = 79.92, which the int cast truncates to 79.
     */
    private int imageWidth;

    public void setOnDianZanClickListener(SetOnDianZanClickListener mSetOnDianZanClickListener) {
        this.msetOnDianZanClickListener = mSetOnDianZanClickListener;
    }

    public void setOnReplyClickListener(SetOnReplyClickListener mSetOnReplyClickListener) {
        this.msetOnReplyClickListener = mSetOnReplyClickListener;
    }

    public Spot4ChatDetailAdapter(Context mContext, String sign, FinalDb fdb2) {
        this.mContext = mContext;
        this.sign = sign;
        this.fdb = fdb2;
        chatLists = new ArrayList<>();
        imageWidth = (int) (Variable.WIDTH * 0.074);
    }

    @Override
    public void appendData(ArrayList list) {
        // Adds the given messages after the current ones, in the order given.
        chatLists.addAll(list);
        notifyDataSetChanged();
    }

    public void appendNewData(ArrayList list) {
        // Inserts the given messages at the top and keeps their order. Walking backwards and
        // inserting each at index 0 turns current [x] plus new [a, b] into [a, b, x]. Elements
        // must be Spot4LiveMessageBean, or the cast fails.
        for (int i = list.size() - 1; i >= 0; i--) {
            chatLists.add(0, (Spot4LiveMessageBean) list.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        chatLists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chatLists.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spot4_chat_message_item, null);
            holder.item_left_layout = convertView.findViewById(R.id.item_left_layout);
            holder.item_left_header = convertView.findViewById(R.id.item_left_header);
            holder.item_right_header = convertView.findViewById(R.id.item_right_header);
            holder.item_left_content_layout = convertView.findViewById(R.id.item_left_content_layout);
            holder.item_left_name = convertView.findViewById(R.id.item_left_name);
            holder.item_left_time = convertView.findViewById(R.id.item_left_time);
            holder.item_left_message = convertView.findViewById(R.id.item_left_message);
            holder.item_left_zan_view = convertView.findViewById(R.id.item_left_zan_view);
            holder.item_left_zan_icon = convertView.findViewById(R.id.item_left_zan_icon);
            holder.item_left_zan = convertView.findViewById(R.id.item_left_zan);
            holder.item_left_zan_tip = convertView.findViewById(R.id.item_left_zan_tip);
            holder.item_left_reply = convertView.findViewById(R.id.item_left_reply);
            holder.itemLeftReport = convertView.findViewById(R.id.item_left_report);
            holder.reply_item_left_rl = convertView.findViewById(R.id.reply_item_left_rl);
            holder.reply_item_left_name = convertView.findViewById(R.id.reply_item_left_name);
            holder.reply_item_left_time = convertView.findViewById(R.id.reply_item_left_time);
            holder.reply_item_left_message = convertView.findViewById(R.id.reply_item_left_message);
            holder.item_content_rl = convertView.findViewById(R.id.item_content_rl);
            holder.item_gift_rl = convertView.findViewById(R.id.item_gift_rl);
            holder.item_gift_name = convertView.findViewById(R.id.item_gift_name);
            holder.item_gift_img = convertView.findViewById(R.id.item_gift_img);
            holder.item_gift_num = convertView.findViewById(R.id.item_gift_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Spot4LiveMessageBean bean = chatLists.get(position);
        // Own-message styling. The same user-id test also chooses the avatar side, the reply
        // background and the like icon set further down.
        if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
            ThemeUtil.setBackground(mContext, holder.item_left_content_layout, R.drawable.spot4_live_chat_red);
            holder.item_left_name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_time.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_message.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_zan.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_reply.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_zan_tip.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            ThemeUtil.setBackground(mContext, holder.item_left_content_layout, R.drawable.spot4_live_chat_white);
            // Other users' names use the app color scheme, default #4c8fcc.
            holder.item_left_name.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc"));
            holder.item_left_time.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            holder.item_left_message.setTextColor(ContextCompat.getColor(mContext, R.color.uvv_black));
            holder.item_left_zan.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            holder.item_left_reply.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            holder.item_left_zan_tip.setTextColor(ContextCompat.getColor(mContext, R.color.zan));
        }
        if (TextUtils.equals(bean.getUser_id(), Variable.SETTING_USER_ID)) {
            // INVISIBLE keeps the hidden avatar's space in the layout, unlike GONE.
            Util.setVisibility(holder.item_left_header, View.INVISIBLE);
            Util.setVisibility(holder.item_right_header, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, holder.item_right_header,
                    R.drawable.live_chat_avatar, imageWidth, imageWidth);
        } else {
            Util.setVisibility(holder.item_left_header, View.VISIBLE);
            Util.setVisibility(holder.item_right_header, View.INVISIBLE);
            // When there is no avatar object, loading the left image is skipped.
            if (bean.getAvatar() != null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getAvatar().getUrl(), holder.item_left_header,
                        R.drawable.live_chat_avatar, imageWidth, imageWidth);
            }
        }
        holder.item_left_name.setText(String.format(Util.getString(R.string.spot_live_send_gift_user), bean.getUser_name()));
        // create_time is in seconds and is scaled to milliseconds, so "60" becomes 60000. A value
        // that converts to 0 is shown as an empty string by getTime.
        holder.item_left_time.setText(getTime(ConvertUtils.toLong(bean.getCreate_time()) * 1000));
        // Types "0" and "1" render as text messages and type "3" as a gift. Each branch sets the
        // visibility of both sections, because a recycled row may have shown the other kind.
        if (bean.getType().equals("0") || bean.getType().equals("1")) {
            Util.setVisibility(holder.item_content_rl, View.VISIBLE);
            Util.setVisibility(holder.item_gift_rl, View.GONE);
            // Empty content hides the message line entirely instead of leaving a blank line.
            if (!Util.isEmpty(bean.getContent())) {
                holder.item_left_message.setText(bean.getContent());
                Util.setVisibility(holder.item_left_message, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_left_message, View.GONE);
            }
            // The quoted reply block appears only when the message names a reply user. Its bubble
            // shape follows the same own-or-other test as the main bubble.
            if (!Util.isEmpty(bean.getReply_user_id())) {
                holder.reply_item_left_rl.setVisibility(View.VISIBLE);
                if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
                    holder.reply_item_left_rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.chat_round_background_right));
                } else {
                    holder.reply_item_left_rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.chat_round_background_left));
                }
                holder.reply_item_left_name.setText(String.format(Util.getString(R.string.spot_live_send_gift_user), bean.getReply_user_name()));
                holder.reply_item_left_time.setText(getTime(ConvertUtils.toLong(bean.getReply_create_time()) * 1000));
                holder.reply_item_left_message.setText(bean.getReply_content());
            } else {
                holder.reply_item_left_rl.setVisibility(View.GONE);
            }
            // The praise lookup is posted to the current thread's Looper with no delay, so it runs
            // after this getView returns rather than inside it. A non-empty result means the
            // signed-in user already liked this message and selects the pressed icon. The "2"
            // icons go on own red bubbles and the "1" icons on white ones.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArrayList<SpotPraiseBean> supportDate = SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                    if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
                        if (supportDate != null && supportDate.size() > 0) {
                            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_press_icon2);
                        } else {
                            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_icon2);
                        }
                    } else {
                        if (supportDate != null && supportDate.size() > 0) {
                            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_press_icon1);
                        } else {
                            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_icon1);
                        }
                    }
                }
            }, 0);

            // The like count is shown exactly as the bean's string, with no formatting.
            holder.item_left_zan.setText(bean.getZan());
        } else if (bean.getType().equals("3")) {
            Util.setVisibility(holder.item_content_rl, View.GONE);
            Util.setVisibility(holder.item_gift_rl, View.VISIBLE);
            // The gift line is built from a format string plus "x" and the count, so 3 goods show
            // as "x3". The image loads at 20 dp square, with a default gift icon.
            holder.item_gift_name.setText(String.format(mContext.getResources().getString(R.string.spot_live_send_gift_name), bean.getGoods_title()));
            holder.item_gift_num.setText("x" + bean.getGoods_num());
            if (bean.getGoods_img() != null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getGoods_img().getMedium_image(), holder.item_gift_img,
                        R.drawable.spot_tx_icon_gift_default, Util.dip2px(20), Util.dip2px(20));
            }
        }
        // Click handlers are reattached on every bind so each captures this row's bean. The like
        // area and the count text both pass the bean and the holder, so the listener can reach
        // this row's views.
        holder.item_left_zan_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                msetOnDianZanClickListener.onDianZanClickListener(bean, holder);
            }
        });
        holder.item_left_zan.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                msetOnDianZanClickListener.onDianZanClickListener(bean, holder);
            }
        });
        // Only the message id is passed to the reply listener.
        holder.item_left_reply.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                msetOnReplyClickListener.onReplyClickLsitener(bean.getId());
            }
        });
        holder.itemLeftReport.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The report page receives id, content, userid and username. Its target is built
                // by Go2Util.join from this adapter's sign and "SpotCreateReport".
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("content", bean.getContent());
                bundle.putString("userid", bean.getUser_id());
                bundle.putString("username", bean.getUser_name());
                Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCreateReport", null), "", "", bundle);

            }
        });
        return convertView;
    }

    /**
     * Formats a millisecond timestamp with the pattern "MM-dd HH:mm" in the default time zone.
     * Zero returns an empty string instead of a formatted epoch.
     */
    private String getTime(long msec) {
        if (msec == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        Date curDate = new Date(msec);
        return sdf.format(curDate);
    }

    /**
     * Public and static so the like listener can receive it and update the row's icon and count.
     */
    public static class ViewHolder {
        public RelativeLayout item_left_layout;
        public CircleImageView item_left_header;
        public CircleImageView item_right_header;
        public RelativeLayout item_left_content_layout;
        public TextView item_left_name;
        public TextView item_left_time;
        public TextView item_left_message;
        public LinearLayout item_left_zan_view;
        public ImageView item_left_zan_icon;
        public TextView item_left_zan;
        public TextView item_left_zan_tip;
        public TextView item_left_reply;
        public TextView itemLeftReport;
        public RelativeLayout reply_item_left_rl;
        public TextView reply_item_left_name;
        public TextView reply_item_left_time;
        public TextView reply_item_left_message;
        public RelativeLayout item_content_rl;
        public LinearLayout item_gift_rl;
        public TextView item_gift_name;
        public ImageView item_gift_img;
        public TextView item_gift_num;
    }

    /**
     * Implemented by the host to handle like taps on a chat row.
     */
    public interface SetOnDianZanClickListener {
        void onDianZanClickListener(Spot4LiveMessageBean bean, ViewHolder holder);
    }

    /**
     * Implemented by the host to start a reply to the message with the given id.
     */
    public interface SetOnReplyClickListener {
        void onReplyClickLsitener(String id);
    }
}
