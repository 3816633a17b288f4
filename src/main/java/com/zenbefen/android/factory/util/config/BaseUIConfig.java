/*
 * Base of the one-click login page styles. The constructor reads the agreement and privacy links
 * from api_map, and init picks the subclass for a style number. Callers then run configAuthPage,
 * and a subclass may use updateScreenSize and initSwitchView while it builds its layout. onResume
 * is an empty hook for styles that need to react when the page resumes.
 */
package com.zenbefen.android.factory.util.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * The look of the one-click phone login page; each style configures the page in configAuthPage.
 */
public abstract class BaseUIConfig {

    protected Activity mActivity;
    protected Context mContext;
    protected PhoneNumberAuthHelper mAuthHelper;
    protected int mScreenWidthDp;
    protected int mScreenHeightDp;
    /**
     * The user agreement and privacy policy that the page links to.
     */
    protected String urlUserAgreement;
    protected String urlPrivacy;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        // The application context, not the activity, is what the views made in initSwitchView are
        // created with.
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
        urlUserAgreement = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutplant");
        urlPrivacy = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutprivacy");
    }

    /**
     * The page style for type: 4 is the half-screen dialog at the bottom.
     */
    public static BaseUIConfig init(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (type) {
            case 4:
                return new DialogBottomConfig(activity, authHelper);
            default:
                // Every type but 4 gives null, so callers have to check before calling
                // configAuthPage.
                return null;
        }
    }

    public abstract void configAuthPage();

    public void onResume() {
    }

    /**
     * The screen's size in dp for the orientation the page takes.
     */
    protected void updateScreenSize(int authPageScreenOrientation) {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        // Pixels are turned into dp and truncated, e.g. 1080 px at density 3.0 gives 360 dp.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        int heightDp = (int) (metrics.heightPixels / metrics.density);
        boolean landscape = authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        // Swaps the sides when the requested orientation differs from the current one. For a
        // portrait 360 x 640 dp screen with landscape requested, landscape is true and 360 < 640
        // is true, so width becomes 640 and height 360. When both are false, the sides are also
        // swapped, which turns a landscape reading back into portrait.
        if (landscape == (widthDp < heightDp)) {
            mScreenWidthDp = heightDp;
            mScreenHeightDp = widthDp;
        } else {
            mScreenWidthDp = widthDp;
            mScreenHeightDp = heightDp;
        }
    }

    /**
     * The "other ways to sign in" link, marginTop (px) below the top of the page.
     */
    protected View initSwitchView(int marginTop) {
        TextView switchView = new TextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only the top margin is set, so the link spans the full width with its text centred.
        params.setMargins(0, marginTop, 0, 0);
        switchView.setText("切换到其他方式");
        switchView.setTextColor(0xff333333);
        switchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        switchView.setGravity(Gravity.CENTER_HORIZONTAL);
        switchView.setLayoutParams(params);
        return switchView;
    }
}
