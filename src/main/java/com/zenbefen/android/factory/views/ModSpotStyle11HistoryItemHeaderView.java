/*
 * Header for the live room's history list that shows the host's avatar, name, description and
 * subscriber count, with a subscribe action and a toggle that expands the description. Every
 * constructor runs init, which binds the host context as a SubscribeCallback, inflates the layout
 * into this view and wires both clicks. updateDesc fills in the host data. refreshSubscribeStatus
 * shows the action and hands its view to the hosting activity.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenbefen.android.factory.ModSpotStyle11LivePlayActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.spotbean11.LiveRoomDescBean;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

public class ModSpotStyle11HistoryItemHeaderView extends ConstraintLayout {
    private ImageView mIvAvatar;
    private TextView mTvHostName;
    private TextView mTvHostInfo;
    private TextView mTvHostSubscribeCount;
    private TextView mTvSubscribeAction;

    private SubscribeCallback mSubscribeCallback;

    public ModSpotStyle11HistoryItemHeaderView(Context context) {
        super(context);
        init();
    }

    public ModSpotStyle11HistoryItemHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ModSpotStyle11HistoryItemHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Class.cast throws ClassCastException unless the context implements SubscribeCallback, so
        // this view can only be built inside such a host; doing this first makes it fail before
        // any inflation.
        mSubscribeCallback = (SubscribeCallback) SubscribeCallback.class.cast(getContext());
        inflate(getContext(), R.layout.spot11_history_item_header, this);
        mIvAvatar = findViewById(R.id.iv_host_avatar);
        mTvHostSubscribeCount = findViewById(R.id.tv_host_subscribe_count);
        mTvHostInfo = findViewById(R.id.tv_host_info);
        mTvHostName = findViewById(R.id.tv_host_name);

        mTvSubscribeAction = findViewById(R.id.tv_history_host_subscription_action);
        mTvSubscribeAction.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                mSubscribeCallback.doSubscribe();
            }
        });
        ImageView ivHostInfoExpand = findViewById(R.id.iv_host_info_expand);
        // Both drawables are loaded once and compared by reference in the click handler below,
        // which works because getDrawable returns the same instance that was last set.
        Drawable down = getResources().getDrawable(R.drawable.spot11_info_expand);
        Drawable up = getResources().getDrawable(R.drawable.spot11_host_info_collapse);
        ivHostInfoExpand.setImageDrawable(down);
        ivHostInfoExpand.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Drawable drawable = ivHostInfoExpand.getDrawable();
                if (drawable == down) {
                    ivHostInfoExpand.setImageDrawable(up);
                    // The expanded state shows the whole description, and the collapsed state
                    // limits it to one line.
                    mTvHostInfo.setMaxLines(Integer.MAX_VALUE);
                } else {
                    ivHostInfoExpand.setImageDrawable(down);
                    mTvHostInfo.setMaxLines(1);
                }
            }
        });
    }

    public void refreshSubscribeStatus() {
        // The context must be a ModSpotStyle11LivePlayActivity here, which is a narrower
        // requirement than the SubscribeCallback cast in init.
        mTvSubscribeAction.setVisibility(View.VISIBLE);
        ((ModSpotStyle11LivePlayActivity)getContext()).setSubscribeActionViewWildly(mTvSubscribeAction);
    }
    public void updateDesc(LiveRoomDescBean desc) {
        mTvHostName.setText(desc.getName());
        mTvHostInfo.setText(desc.getBrief());
        // A missing or non-numeric count shows as 0, as in the room's lists.
        mTvHostSubscribeCount.setText("订阅" + getTransformNum(ConvertUtils.toInt(desc.getNum())));
        SpotUtil.loadImage(getContext(), desc.getIndexpic(), mIvAvatar, Util.toDip(50), Util.toDip(50), 0);
    }

    private String getTransformNum(int likeCount) {
        // At 10000 or more, the count is divided by 10000, rounded to one decimal place and
        // suffixed with spot11_person_num_tv; for example, 12345 becomes 1.2345 before rounding.
        // From 0 to 9999, the digits are shown as they are, and a negative count shows as 0.
        return likeCount >= 10000 ? ConvertUtils.round(
                (float) (likeCount * 1.0 / 10000), 1) + ResourceUtils.getString(R.string
                .spot11_person_num_tv) : (
                likeCount >= 0 ? "" + likeCount : "0");
    }
}
