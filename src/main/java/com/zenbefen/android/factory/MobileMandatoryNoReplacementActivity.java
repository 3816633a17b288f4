/*
 * Shows a two-button screen within the mandatory mobile-binding flow. Cancel just closes it. Next
 * clears user info through MobileLoginUtil, logs out, and opens the login screen once logout
 * succeeds, then clears the binding activities. The screen listens on the event bus and closes
 * itself when a "MANDATORY_BIND_SUCCESS" event arrives, and it adds itself to
 * LoginConstant.binding_activities so it can be closed together with the rest of the flow.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

public class MobileMandatoryNoReplacementActivity extends BaseSimpleActivity {

    private TextView cancel;
    private TextView next;
    private MobileLoginUtil loginUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(ResourceUtils.getString(R.string.user_bind_mobile));
        loginUtil = MobileLoginUtil.getInstance(this, 1);
        // The registration here is paired with unregister in onDestroy, so events stop reaching
        // the finished activity.
        EventUtil.getInstance().register(this);
        setContentView(R.layout.login0_bind_mandatory2_layout);
        initViews();
        setListener();
        LoginConstant.binding_activities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Only an event whose action is exactly "MANDATORY_BIND_SUCCESS" closes the screen; null
        // events and other actions are ignored.
        if (eventBean!=null && !TextUtils.isEmpty(eventBean.action) && TextUtils.equals("MANDATORY_BIND_SUCCESS", eventBean.action)){
            finish();
        }
    }

    private void initViews() {
        // The next button color comes from the module's button_backgroundcolor and falls back to
        // the global colorScheme, then to white.
        int col = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));

        int disableColor = Color.parseColor("#ACACAC");
        cancel = findViewById(R.id.bind_cancel);
        next = findViewById(R.id.bind_next);

        cancel.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(3), disableColor, 0, disableColor));
        next.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(3), col, 0, col));
    }

    /**
     * 设置点击事件监听器
     */
    private void setListener() {
        cancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });
        next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Clearing the binding activities runs right after logout starts, without waiting
                // for it; the login screen opens only in the logout success callback.
                loginUtil.cancleUserInfo(null);
                LoginBaseUtil.loginOut(mContext, false, new LoginOutListener() {
                    @Override
                    public void loginOutSuccess() {
                        Go2Util.goLoginActivity(mContext, sign);
                    }
                });
                LoginConstant.clearBindActivities();
            }
        });
    }
}
