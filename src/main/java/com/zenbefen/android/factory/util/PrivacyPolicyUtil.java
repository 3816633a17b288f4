/*
 * Shows a privacy-agreement dialog at startup and then lets the app go on through the caller's
 * listener. showPrivacyPolicy compares the version saved in shared preferences with the running
 * app version and reads the bundled config. It builds the agreement URL, fetches the agreement
 * text and hands it to showPrivacyPolicyView, which builds the dialog on the UI thread and renders
 * the HTML in a WebView. The static fields keep the current dialog, the in-app link URLs and the
 * version between these steps, and dismiss() clears the dialog fields. Agreeing saves the current
 * version, so later launches of that version skip the dialog.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.PrivacyBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileHelper;
import com.lzy.okgo.utils.HttpUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.List;
import java.util.Map;

public class PrivacyPolicyUtil {
    /**
     * The single dialog for the whole process. It is set together with privacyView and cleared by
     * dismiss() or by the stale-owner check in showPrivacyPolicyView.
     */
    private static AlertDialog mPrivacyPolicy;
    private static View privacyView;

    /**
     * A process-wide switch that is set false after an agreement or after an empty agreement text.
     * From then on this process skips the dialog, even when no version was saved.
     */
    private static boolean isFirstShowPrivacyPolicyView = true;

    /**
     * Filled by isFirstShowPrivacyPolicyViewForNewVersion and saved on agreement, so that check
     * must run before the user can agree.
     */
    private static String appVersionName;
    /**
     * Built by getUserAgreementUrl with appid and appkey appended. They are read later when an
     * in-app link in the agreement is tapped.
     */
    private static String aboutPlantUrl, privacyUrl;
    /**
     * Called when startup may go on: after agreeing, after a fetch or parse failure, when this
     * version was already accepted, or when the text is empty.
     */
    public interface AgreeListener {
        void next();
    }

    /**
     * The order matters: the version check fills appVersionName and getUserAgreementUrl fills the
     * link URLs before the dialog can use them. On a failed fetch the app goes on without saving
     * the version, so the next launch asks again.
     */
    public static void showPrivacyPolicy(Activity activity, AgreeListener agreeListener) {
        if (isFirstShowPrivacyPolicyViewForNewVersion(activity)) {
            Map<String, String> config_map = getConfigMap(activity);
            // An empty value makes the decline button end the process. Any other value makes
            // decline act the same as agree.
            final String exitAgreementAndPrivacy = ConfigureUtils.getMultiValue(config_map, "baseset/exitAgreementAndPrivacy", "");
            String user_agreement_url = getUserAgreementUrl(config_map);
            getUserAgreement(activity, user_agreement_url, new Util.UserAgreementListen() {
                @Override
                public void success(String content, String title) {
                    showPrivacyPolicyView(activity, content, exitAgreementAndPrivacy, title, config_map, agreeListener);
                }

                @Override
                public void error() {
                    agreeListener.next();
                }
            });
        } else {
            agreeListener.next();
        }
    }

    /**
     * Takes the first PrivacyBean of the parsed response and prefers its about text over its
     * content; the title is passed through as it is. For example, an empty about and a content of
     * "<p>x</p>" give success("<p>x</p>", title). An empty list, a parse exception, both texts
     * empty, or a network error all end in error(). A null listen is ignored.
     */
    public static void getUserAgreement(final Context context, String url, final Util.UserAgreementListen listen) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<PrivacyBean> dataList;
                PrivacyBean item = null;
                // Parse exceptions are swallowed, so item stays null and the error branch below
                // runs.
                try {
                    dataList = JsonUtil.getPrivacyList(response);
                    if(dataList.size()>0) {
                        item = dataList.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (item != null) {
                    if(!TextUtils.isEmpty(item.getAbout())) {
                        if (listen != null) {
                            listen.success(item.getAbout(), item.getTitle());
                        }
                    }else if(!TextUtils.isEmpty(item.getContent())){
                        if (listen != null) {
                            listen.success(item.getContent(), item.getTitle());
                        }
                    }else {
                        if (listen != null) {
                            listen.error();
                        }
                    }
                } else {
                    if (listen != null) {
                        listen.error();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                if (listen != null) {
                    listen.error();
                }
            }
        });
    }

    /**
     * An empty text skips the dialog and lets the app go on, but saves no version. Only the
     * in-memory flag stops a repeat in this process.
     */
    private static void showPrivacyPolicyView(final Activity activity, final String userAgreement, final String exitAgreementAndPrivacy, final String title, final Map<String, String> config_map, final AgreeListener agreeListener) {
        if (TextUtils.isEmpty(userAgreement)) {
            isFirstShowPrivacyPolicyView = false;
            agreeListener.next();
            return;
        }

        if (privacyView != null && mPrivacyPolicy != null) {
            Activity owner = mPrivacyPolicy.getOwnerActivity();
            // The old dialog is dropped only when its owner is a different activity that is
            // finishing or destroyed. Otherwise privacyView stays set and the block below builds
            // nothing.
            if (owner != null && owner != activity && (owner.isFinishing() || owner.isDestroyed())) {
                // Left over from an earlier instance of the activity; its window goes with it.
                mPrivacyPolicy = null;
                privacyView = null;
            }
        }

        if (privacyView == null) {
            // Views and dialogs must be created on the main thread, so the building is posted
            // there.
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Guards against a dialog that was shown between the check above and this
                    // runnable running.
                    if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing()) {
                        return;
                    }

                    // Cleared again in dismiss(), or by a later call once the owning activity is
                    // gone; a dialog closed any other way blocks later calls for that activity.
                    privacyView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_policy, null, false);

                    // The dialog cannot be cancelled, and setCanceledOnTouchOutside(false) keeps
                    // outside taps from closing it, so only the two buttons close it.
                    mPrivacyPolicy = new AlertDialog.Builder(activity).setCancelable(false).setView(privacyView).create();
                    mPrivacyPolicy.setOwnerActivity(activity);
                    mPrivacyPolicy.setCanceledOnTouchOutside(false);
                    mPrivacyPolicy.show();
                    Window window = mPrivacyPolicy.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams params = window.getAttributes();
                    // In landscape the width comes from the screen height and the height from the
                    // screen width. In portrait a 1080×1920 screen gives a dialog 777 px wide and
                    // 1056 px tall.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        params.width = (int) (ScreenUtil.getScreenHeight(activity) * 0.72);
                        params.height = (int) (ScreenUtil.getScreenWidth(activity) * 0.55);
                    } else {
                        params.height = (int) (ScreenUtil.getScreenHeight(activity) * 0.55);
                        params.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.72);
                    }
                    window.setAttributes(params);

                    WebView content = (WebView) privacyView.findViewById(com.mobile.auth.R.id.content);
                    // JavaScript is on, but pop-up windows, saved passwords and file-URL cross
                    // access are off.
                    WebSettings ws = content.getSettings();
                    ws.setSupportMultipleWindows(false);
                    ws.setLoadWithOverviewMode(true);
                    ws.setDisplayZoomControls(false);
                    ws.setJavaScriptCanOpenWindowsAutomatically(false);
                    ws.setJavaScriptEnabled(true);
                    ws.setSavePassword(false);
                    ws.setAllowFileAccessFromFileURLs(false);
                    ws.setAllowUniversalAccessFromFileURLs(false);

                    content.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (TextUtils.isEmpty(url)) {
                                return true;
                            }
                            if (url.contains("privacyProvision") || url.contains("loginRules")) {
                                if (url.contains("http:")) {
                                    String[] gen = url.split("http://");
                                    if (gen != null && gen.length > 1) {
                                        url = gen[1];
                                    }
                                }
                                Bundle bundle = new Bundle();
                                if (url.contains("privacyProvision")) {
                                    bundle.putString("url", privacyUrl);
                                }else if(url.contains("loginRules")){
                                    bundle.putString("url", aboutPlantUrl);
                                }
                                Go2Util.goTo(activity, null, url, null, bundle);
                                return true;
                            }
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    });

                    // The text is loaded only after the WebViewClient is set, so links inside it
                    // are already routed by the handler above.
                    setUserAgreementData(content, userAgreement, config_map);
                    TextView txt_i_know = privacyView.findViewById(R.id.txt_i_know);
                    TextView txt_i_no = privacyView.findViewById(R.id.txt_i_no);
                    TextView title_content = privacyView.findViewById(skin.support.R.id.title);
                    title_content.setText(title);
                    // The agree button takes the configured scheme color.
                    txt_i_know.setTextColor(getMainColor(config_map));
                    txt_i_know.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            agreeAgreementAndPrivacy(activity, agreeListener);
                        }
                    });
                    txt_i_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            // An empty exit setting ends the process. Otherwise declining counts
                            // as agreeing.
                            if(TextUtils.isEmpty(exitAgreementAndPrivacy)) {
                                BaseApplication.getInstance().killProcess(activity);
                                dismiss();
                            }else{
                                agreeAgreementAndPrivacy(activity, agreeListener);
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Sets the flag, saves the version and calls the listener before the dialog is closed.
     */
    private static void agreeAgreementAndPrivacy(Context context, AgreeListener agreeListener) {
        isFirstShowPrivacyPolicyView = false;
        SharedPreferenceService.getInstance(context).put(Constants.SP_VERSION_FOR_PRIVACY, appVersionName);
        agreeListener.next();
        dismiss();
    }

    /**
     * The fields are cleared only when the dialog is still showing. A dialog already closed some
     * other way leaves them set.
     */
    private static void dismiss() {
        if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing()) {
            mPrivacyPolicy.dismiss();
            mPrivacyPolicy = null;
            if (privacyView != null) {
                privacyView = null;
            }
        }
    }

    /**
     * Returns false only when a non-empty saved version equals the current one. For example, a
     * saved "" or "1.0" against a running "1.1" falls through to the process flag.
     */
    private static boolean isFirstShowPrivacyPolicyViewForNewVersion(Context context) {
        String versionName = SharedPreferenceService.getInstance(context).get(Constants.SP_VERSION_FOR_PRIVACY, "");
        appVersionName = Util.getVersionName(context);
        if (!TextUtils.isEmpty(versionName) && TextUtils.equals(appVersionName, versionName)) {
            return false;
        }
        return isFirstShowPrivacyPolicyView;
    }

    /**
     * Reads assets/android/main.json and replaces the shared ConfigureUtils.config_map. It also
     * sets STATUSBAR_ALLOCHROMASIA when attrs/statusbar_color is non-empty, so callers elsewhere
     * see these effects too.
     */
    private static Map<String, String> getConfigMap(Context context) {
        String config = FileHelper.readAssetFile(context, "android/main.json");
        ConfigureUtils.config_map = ConfigureUtils.toMap(ConfigureUtils.decodeJosn(config));
        Variable.STATUSBAR_ALLOCHROMASIA = !TextUtils.isEmpty(
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/statusbar_color", ""));
        return ConfigureUtils.config_map;
    }

    /**
     * Each URL gets "&appid=...&appkey=..." appended. A null map returns null and leaves the link
     * URLs unchanged.
     */
    private static String getUserAgreementUrl(Map<String, String> config_map) {
        String url = null;
        if(config_map!=null){
            Map<String, String> api_map = ConfigureUtils.toMap(config_map.get("api"));
            String androidAppId = ConfigureUtils.getMultiValue(config_map
                    , "thirdparty/m2oApiKey/android_appid", "");
            String androidAppKey = ConfigureUtils.getMultiValue(config_map
                    , "thirdparty/m2oApiKey/android_appkey", "");

            aboutPlantUrl = ConfigureUtils.getUrl(api_map, "userInfo/aboutplant");
            aboutPlantUrl = aboutPlantUrl + "&appid=" + androidAppId + "&appkey=" + androidAppKey;

            privacyUrl =ConfigureUtils.getUrl(api_map, "userInfo/aboutprivacy");
            privacyUrl = privacyUrl + "&appid=" + androidAppId + "&appkey=" + androidAppKey;

            url = ConfigureUtils.getUrl(api_map, "publish/userAgreement");
            url = url + "&appid=" + androidAppId + "&appkey=" + androidAppKey;
        }
        return url;
    }

    private static int getMainColor(Map<String, String> config_map) {
        // Falls back to red when attrs/colorScheme is missing.
        return ConfigureUtils.getMultiColor(config_map, "attrs/colorScheme", "#ff0000");
    }

    /**
     * Prepends a style block that sets paragraph size and grey text and colors links with the
     * scheme color, then adapts the HTML and loads it with no base URL.
     */
    public static void setUserAgreementData(WebView content, String userAgreement, Map<String, String> config_map) {
        String colorSchemeHexStr = ConfigureUtils.getMultiValue(config_map, "attrs/colorScheme", "#ff0000");
        try {
            // A 9-character color such as "#80FF0000" loses its two alpha digits and becomes
            // "#FF0000". Any exception here is ignored and the value stays as it was.
            if (colorSchemeHexStr.length() == 9) {
                colorSchemeHexStr = "#" + colorSchemeHexStr.substring(3, 9);
            }
        } catch (Exception e) {

        }

        userAgreement = "<style>p{font-size:16px !important; color:#999;}a{color:" + colorSchemeHexStr + "!important;}</style>" + userAgreement;
        String mimeType = "text/html";
        String encoding = "utf-8";
        userAgreement = com.zenbefen.android.factory.util.ui.WebViewUtil.autoAdaptWithoutViewport(userAgreement);
        content.loadDataWithBaseURL(null, userAgreement, mimeType, encoding, null);
    }

}
