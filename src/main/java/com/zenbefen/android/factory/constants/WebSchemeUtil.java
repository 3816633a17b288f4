/*
 * Sends a URL that is not plain http or https to an app instead of loading it as a page: WeChat
 * pay, Alipay, UnionPay, a confirm-then-dial prompt, or a generic VIEW intent. goScheme tries the
 * handlers in that order and stops at the first one that returns true. A handler returns true once
 * its prefix matches, and the WeChat handler does so even when it launches nothing. Alipay URLs
 * have their orderSuffix value URL-encoded before launch.
 */
package com.zenbefen.android.factory.constants;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebSchemeUtil {
    /**
     * 获取webview中SCHEME
     */
    public static final String SCHEME_TEL = "tel:";// 电话
    public static final String SCHEME_ALI_PAYS = "alipays:";
    public static final String SCHEME_WEIXIN_PAY = "weixin://wap/pay?";
    public static final String SCHEME_ALI_PAY = "alipay";
    public static final String SCHEME_UPWRP = "upwrp://";
    private static final String TAG = "WebSchemeUtil";


    public static boolean goScheme(Activity context, String url) {
        boolean hasScheme = false;
        if ((!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")))
            hasScheme = true;
        if (!hasScheme)
            return false;
        if (changeToWxPay(context, url))
            return true;
        if (changeToAlipay(context, url))
            return true;
        if (goToUPWRP(context, url))
            return true;
        if (changeToCallMaker(context, url))
            return true;
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // Checking the package manager first skips startActivity when nothing resolves, and
            // the catch covers a launch that fails anyway.
            if (isInstall(intent)) {
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }

    }

    /**
     * 拨号
     *
     * @param url
     * @return
     */
    public static boolean changeToCallMaker(Activity context, final String url) {
        boolean isCallTel = false;
        if (!TextUtils.isEmpty(url) && url.startsWith(SCHEME_TEL)) {
            isCallTel = true;
        }
        if (isCallTel) {
            // replace removes every occurrence of tel:, not just the prefix; tel:12345 shows 12345
            // in the prompt. The method returns true as soon as the prompt is shown.
            String phoneNum = url.replace(SCHEME_TEL, "");
            MMAlert.showAlert(context, null, Util.getString(R.string.web_confirm_dial) + phoneNum + "?", Util
                    .getString(R.string.web_dial_tel), null, null, new MMAlert.OnDialogClick() {
                @Override
                public void onClickPreListener(EditText editText) {

                }

                @Override
                public void onOkListener(String editable) {
                    // The dial intent uses the original url and fires only after the user
                    // confirms; ACTION_DIAL opens the dialer and does not place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    context.startActivity(intent);
                }

                @Override
                public void onCancelListener(EditText editText) {

                }
            }, true);
        }
        return isCallTel;
    }

    /**
     * 跳微信支付
     *
     * @param context
     * @param url
     * @return
     */
    public static boolean changeToWxPay(Activity context, String url) {
        boolean isWxPay = (!TextUtils.isEmpty(url) && url.startsWith(SCHEME_WEIXIN_PAY));
        if (isWxPay) {
            //判断是否有微信客户端，有， 调用微信支付，无 不进行操作
            if (!Util.getAppState("com.tencent.mm", context)) {
                return true;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            context.startActivity(intent);
        }
        return isWxPay;
    }

    /**
     * 调用支付宝支付
     *
     * @param context
     * @param url
     * @return
     */
    public static boolean changeToAlipay(Activity context, String url) {
        try {
            boolean isAlipay = false;
            if (!TextUtils.isEmpty(url) && (url.startsWith(SCHEME_ALI_PAYS) || url.startsWith(SCHEME_ALI_PAY)))
                isAlipay = true;

            if (isAlipay) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(encodeUrl(url))));
            }
            return isAlipay;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 银联支付
     *
     * @param url
     * @return
     */
    public static boolean goToUPWRP(Activity context, String url) {
        try {
            if (url.startsWith(SCHEME_UPWRP)) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Cuts the URL at the first orderSuffix= and the last #Intent;scheme=alipays marker, and
     * encodes only the text between them, and only if that text holds '='. Example:
     * x?orderSuffix=a=1&b=2#Intent;scheme=alipays;end becomes
     * x?orderSuffix=a%3D1%26b%3D2#Intent;scheme=alipays;end. If the marker comes before
     * orderSuffix=, substring throws and changeToAlipay returns false.
     */
    private static String encodeUrl(String url) {
        if (url.contains("orderSuffix=") && url.contains("#Intent;scheme=alipays")) {
            // 12 is the length of orderSuffix=, so headStr keeps the key and its equals sign.
            String headStr = url.substring(0, url.indexOf("orderSuffix=") + 12);
            String orderStr = url.substring(url.indexOf("orderSuffix=") + 12, url.lastIndexOf("#Intent;scheme=alipays"));
            String tailStr = url.substring(url.lastIndexOf("#Intent;scheme=alipays"));
            if (orderStr.contains("=")) {
                try {
                    orderStr = URLEncoder.encode(orderStr, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    LogUtil.e(TAG, "exception occurred in encodeUrl | " + e.getMessage());
                    return url;
                }
            }
            return headStr + orderStr + tailStr;
        } else {
            return url;
        }
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept the default category, which are the
     * ones an implicit startActivity can reach.
     */
    private static boolean isInstall(Intent intent) {
        return BaseApplication.getInstance().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }
}
