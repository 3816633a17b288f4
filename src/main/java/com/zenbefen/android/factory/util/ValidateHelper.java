/*
 * Decides whether a server answer holds data and reads payloads from envelope answers, showing
 * failures as toasts. The plain checks run isEmptyData and then getErrorText, whose three results
 * ("" for data, null for an error without text, the text otherwise) each isHogeValidData and
 * getHogeValidData variant turns into its result; isValidData only forwards. Both envelope styles
 * share getEnvelopeData and differ only by payload key and fallback message. No state is kept
 * beyond the two patterns, so calls may come in any order.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * Checks of the content server's answers, and of form input.
 *
 * A plain answer is valid when it holds data: not empty, not "null", "[]" or "{}", and not an
 * error object {"ErrorCode": "...", "ErrorText": "..."} with a code other than "" or "0". When an
 * error is to be shown (showError, true unless given), the ErrorText is shown as a toast.
 *
 * Answers in an envelope carry "error_code" ("0" is success) and "error_message": style 2 holds
 * its payload in "result", style 3 in "data".
 */
public class ValidateHelper {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Eleven digits, starting with 1 and then 3 to 9: "13812345678" matches, "12812345678" does
     * not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The ErrorText of an error object, "" for an answer that isn't one, or null when the answer
     * is an error object without text.
     */
    private static String getErrorText(String json) {
        // Trimmed so that whitespace before the brace doesn't hide an object; arrays and plain
        // text never count as errors.
        String text = json.trim();
        if (!text.startsWith("{")) {
            return "";
        }
        try {
            JSONObject object = new JSONObject(text);
            if (!object.has("ErrorCode") && !object.has("ErrorText")) {
                return "";
            }
            String code = object.optString("ErrorCode");
            // A code present as "" or "0" is success even beside an ErrorText; optString renders a
            // numeric 0 as "0", so {"ErrorCode":0} passes too.
            if (object.has("ErrorCode") && (TextUtils.isEmpty(code) || "0".equals(code))) {
                return "";
            }
            // Reached for a non-zero code or for an ErrorText alone: {"ErrorText":"x"} gives "x",
            // {"ErrorCode":"5"} gives null.
            String errorText = object.optString("ErrorText");
            return TextUtils.isEmpty(errorText) ? null : errorText;
        } catch (Exception e) {
            // Text that starts with a brace but doesn't parse counts as data, not as an error.
            return "";
        }
    }

    private static boolean isEmptyData(String json) {
        if (Util.isEmpty(json)) {
            return true;
        }
        String text = json.trim();
        return text.isEmpty() || "[]".equals(text) || "{}".equals(text) || "null".equals(text);
    }

    private static void toast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            CustomToast.showToast(context, text, CustomToast.TYPE_FAIL);
        }
    }

    public static boolean isHogeValidData(Context context, String json) {
        return isHogeValidData(context, json, true);
    }

    public static boolean isHogeValidData(Context context, String json, boolean showError) {
        if (isEmptyData(json)) {
            return false;
        }
        String errorText = getErrorText(json);
        // {"ErrorCode":"1","ErrorText":"bad"} toasts "bad" when showError and returns false;
        // {"ErrorCode":"1"} returns false and shows nothing, because toast skips a null text.
        if (errorText == null || !errorText.isEmpty()) {
            if (showError) {
                toast(context, errorText);
            }
            return false;
        }
        return true;
    }

    /**
     * For an answer whose code was read from its envelope: valid when the code is "" or "0" and
     * the data is valid. Callers that pass the whole answer give, in place of a code, the message
     * to show when it isn't valid (unless the answer has an ErrorText of its own).
     */
    public static boolean isHogeValidData(Context context, String data, String errorCode, boolean showError) {
        // A non-numeric errorCode is a message: the data is checked without a toast, so nothing
        // shows twice, and on failure the data's own ErrorText wins over it; "[]" with "Load
        // failed" shows "Load failed".
        if (!TextUtils.isEmpty(errorCode) && !errorCode.trim().matches("-?\\d+")) {
            if (isHogeValidData(context, data, false)) {
                return true;
            }
            String errorText = isEmptyData(data) ? null : getErrorText(data);
            if (showError) {
                toast(context, TextUtils.isEmpty(errorText) ? errorCode : errorText);
            }
            return false;
        }
        // A numeric code other than "0", such as "-1" or "00", fails without any toast, whatever
        // showError says.
        if (!TextUtils.isEmpty(errorCode) && !"0".equals(errorCode)) {
            return false;
        }
        return isHogeValidData(context, data, showError);
    }

    public static boolean isValidData(Context context, String json) {
        return isHogeValidData(context, json, true);
    }

    public static boolean isValidData(Context context, String json, boolean showError) {
        return isHogeValidData(context, json, showError);
    }

    /**
     * "success" for a valid answer; otherwise the error text of the answer, or "" when it has
     * none (empty data).
     */
    public static String getHogeValidData(Context context, String json) {
        // {"ErrorCode":"0"} and [1] give "success", {"ErrorCode":"2","ErrorText":"x"} gives "x",
        // and an error without text gives "" like empty data; no toast is shown.
        if (isEmptyData(json)) {
            return "";
        }
        String errorText = getErrorText(json);
        if (errorText == null) {
            return "";
        }
        return errorText.isEmpty() ? "success" : errorText;
    }

    /**
     * The "result" of a style 2 envelope whose error_code is "0" ("success" when it has none);
     * otherwise "" after showing the error_message.
     */
    public static String getValidDataStyle2(Context context, String json) {
        return getEnvelopeData(context, json, "result", null, true);
    }

    /**
     * The "data" of a style 3 envelope whose error_code is "0" ("success" when it has none);
     * otherwise "", after showing the error_message (or errorMessage when the answer has none)
     * when showError.
     */
    public static String getValidDataStyle3(Context context, String json, String errorMessage, boolean showError) {
        return getEnvelopeData(context, json, "data", errorMessage, showError);
    }

    private static String getEnvelopeData(Context context, String json, String key, String errorMessage, boolean showError) {
        if (Util.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject object = new JSONObject(json);
            // optString gives "0" for a numeric 0 and "" for a missing error_code, so an answer
            // without a code fails.
            String code = object.optString("error_code");
            if ("0".equals(code)) {
                // isNull is checked first because optString renders a JSON null as the text
                // "null"; an object or array payload comes back as its JSON text.
                String data = object.has(key) && !object.isNull(key) ? object.optString(key) : "";
                return TextUtils.isEmpty(data) ? "success" : data;
            }
            if (showError) {
                String message = object.optString("error_message");
                toast(context, TextUtils.isEmpty(message) ? errorMessage : message);
            }
        } catch (Exception e) {
            // Text that isn't a JSON object lands here, so only the fallback can be shown, and
            // nothing at all for style 2.
            if (showError) {
                toast(context, errorMessage);
            }
        }
        return "";
    }

    /**
     * Tells the user that a request failed: that there is no network, or that the server
     * couldn't be reached.
     */
    public static void showFailureError(Activity activity, String error) {
        if (activity == null) {
            return;
        }
        // Uses the tip style, not the fail style of the answer checks.
        CustomToast.showToast(activity, Util.isConnected() ? R.string.error_connection : R.string.no_connection, CustomToast.TYPE_TIP);
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
