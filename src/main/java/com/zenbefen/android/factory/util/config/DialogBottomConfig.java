/*
 * Lays out the phone-number login page of PhoneNumberAuthHelper as a bottom dialog half the screen
 * tall. configAuthPage clears earlier registrations, chooses an orientation, measures the screen
 * through the inherited updateScreenSize, and derives every vertical offset from the dialog
 * height. It then registers a switch view, a custom action bar layout with a close button, and the
 * page's UI config. Both custom controls close the login page.
 */
package com.zenbefen.android.factory.util.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class DialogBottomConfig extends BaseUIConfig {
    public DialogBottomConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {
        // Clearing earlier registrations keeps repeated calls from stacking duplicate custom
        // views.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        int orientation;
        // Only API 26 follows the activity behind; every other level locks to portrait in either
        // direction by sensor.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        updateScreenSize(orientation);

        // Example: mScreenHeightDp 640 gives dialogHeight 320 and a step of (320 - 50) / 10 = 27
        // after integer division. The switch view sits at 162, the slogan at 81 plus 5dp in
        // pixels, and the login button at 108 plus 5dp with height (int)32.4 = 32.
        int dialogHeight = (int) (mScreenHeightDp * 0.5f);
        // vertical layout step used to place the page elements
        int sloganTextTopY = (dialogHeight - 50) / 10;

        // Placed six steps down, below the login button that ends near 5.2 steps, and clicking it
        // quits the login page.
        mAuthHelper.addAuthRegistViewConfig("ali_login_switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(sloganTextTopY * 6))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        mAuthHelper.quitLoginPage();
                    }

                })
                .build());

        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.oauth_custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The click is recorded by the tracking agent before the page is closed.
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AutoTrackerAgent.onViewClick(v);
                                mAuthHelper.quitLoginPage();
                            }
                        });
                    }
                })
                .build());

        // The dialog height matches the value used for the offsets above, so the elements stay
        // inside the dialog. The privacy checkbox is hidden with state false, and the same
        // animation pair is passed for page entry and exit.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", urlUserAgreement)
                .setAppPrivacyTwo("《隐私政策》", urlPrivacy)
                .setAppPrivacyColor(Color.GRAY, ResourceUtils.getColor(R.color.app_main_color))
                .setWebViewStatusBarColor(ResourceUtils.getColor(R.color.app_main_color))
                .setWebNavColor(ResourceUtils.getColor(R.color.app_main_color))
                .setWebNavTextSize(18)
                .setWebNavTextColor(Color.WHITE)
                .setWebNavReturnImgPath("icon_back_white3x")
                .setStatusBarHidden(true)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                .setLogoImgPath("app_logo")
                .setLogoOffsetY(0)
                .setLogoWidth(50)
                .setLogoHeight(50)
                .setNumFieldOffsetY(SizeUtils.dp2px(10.0f) + sloganTextTopY)
                .setNumberSize(18)
                .setSloganText("为了您的账号安全，请先绑定手机号")
                .setSloganOffsetY(sloganTextTopY * 3 + SizeUtils.dp2px(5.0f))//slogan.top
                .setSloganTextSize(11)
                .setLogBtnOffsetY(sloganTextTopY * 4 + SizeUtils.dp2px(5.0f))//logBtn.top
                .setLogBtnHeight((int) (sloganTextTopY * 1.2))
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnTextSize(16)
                .setLogBtnBackgroundPath("ali_login_btn_bg")
                .setPageBackgroundPath("ali_login_dialog_page_background")
                .setAuthPageActIn("ali_login_in_activity", "ali_login_out_activity")
                .setAuthPageActOut("ali_login_in_activity", "ali_login_out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogHeight(dialogHeight)
                .setDialogBottom(true)
                .setScreenOrientation(orientation)
                .create());

    }
}
