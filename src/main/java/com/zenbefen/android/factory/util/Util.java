/*
 * Collects the static helpers the app uses everywhere. Helpers that take no context reach the
 * application through BaseApplication.getInstance. Size helpers turn dp or 320-wide design units
 * into pixels. View helpers ignore null views. Request helpers build headers, cookies and device
 * JSON from the session values held in Variable, which saveUserInfo fills in. The FinalDb handle
 * and the main-thread Handler are static singletons created on first use under synchronized. save
 * and find keep one cached answer row per url, which the list and detail screens read back later.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.smtt.sdk.CookieManager;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.PrivacyBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.WebViewUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's common helpers: sizes, views, text, network state, the answer cache in FinalDb,
 * device and app information, and paths.
 */
public class Util {

    /** Name of the app's FinalDb database. */
    private static final String DB_NAME = "app_data.db";
    /** The screen width that the configuration's sizes are given for. */
    private static final float DESIGN_WIDTH = 320f;

    /**
     * Created by the first getHandler call and shared for the life of the process.
     */
    private static Handler handler;
    /**
     * Opened by getFinalDb and opened again whenever finalDbContext is no longer the current
     * application.
     */
    private static FinalDb finalDb;
    /** The application that finalDb was opened for. */
    private static Context finalDbContext;

    /**
     * The answer of an agreement request.
     */
    public interface UserAgreementListen {
        void success(String content, String title);

        void error();
    }

    /**
     * Assumes the application object exists before any helper without a context parameter runs.
     */
    private static Context getContext() {
        return BaseApplication.getInstance();
    }

    // ---------------------------------------------------------------- sizes

    /**
     * dp to pixels with the screen density, rounded to the nearest pixel.
     */
    public static int toDip(float dp) {
        // For example, 10dp at density 2.75 gives 27.5, plus 0.5 is 28.0, truncated to 28. Adding
        // 0.5 before the cast rounds positive values half up.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same value as toDip. Both names turn dp into pixels.
     */
    public static int dip2px(float dp) {
        return toDip(dp);
    }

    /**
     * A size that the configuration gives for a 320 wide screen, in pixels of this screen; e.g.
     * 10 on a 1080 pixel wide screen gives 33.
     */
    public static int parseSize320(float size) {
        // Variable.WIDTH wins when it is above 0, so a width stored earlier overrides the display
        // metrics. The product is truncated, not rounded: 10 * 1080 / 320 = 33.75 gives 33.
        int width = Variable.WIDTH > 0 ? Variable.WIDTH : getContext().getResources().getDisplayMetrics().widthPixels;
        return (int) (size * width / DESIGN_WIDTH);
    }

    /**
     * Height of the status bar from the system's dimension, 0 when there is none.
     */
    public static int getStatusBarHeight2(Context context) {
        // The dimension is looked up by name in the framework's resources. An id of 0 means this
        // system has no such dimension.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * "width*height" of the screen in pixels.
     */
    public static String getScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    // ---------------------------------------------------------------- views and text

    /**
     * Sets the visibility when the view exists and it differs.
     */
    public static void setVisibility(View view, int visibility) {
        // A null view is ignored, so callers can pass views that a layout variant lacks.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Sets the text when the view exists; null shows "".
     */
    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            // A null text shows as empty instead of the word "null".
            textView.setText(text == null ? "" : text);
        }
    }

    /**
     * Sets the text of the string resource when the view exists.
     */
    public static void setText(TextView textView, int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    /**
     * Same as setText(TextView, CharSequence), with the same handling of null.
     */
    public static void setTextView(TextView textView, CharSequence text) {
        setText(textView, text);
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    /**
     * Resizes the text view's compound drawable at the position (0 left, 1 top, 2 right,
     * 3 bottom) to width x height.
     */
    public static void setCompoundDrawables(TextView textView, int width, int height, int position) {
        if (textView == null) {
            return;
        }
        // The array holds four slots in left, top, right, bottom order. A position outside 0 to 3
        // throws ArrayIndexOutOfBoundsException.
        Drawable[] drawables = textView.getCompoundDrawables();
        Drawable drawable = drawables[position];
        if (drawable == null) {
            return;
        }
        // setCompoundDrawables draws each drawable at its current bounds, so the bounds are set
        // first. Passing all four slots back keeps the other positions as they were.
        drawable.setBounds(0, 0, width, height);
        drawables[position] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Puts the drawable resource at width x height at the position (0 left, 1 top, 2 right,
     * 3 bottom) of the text view; the other positions are cleared.
     */
    public static void updateCompoundDrawables(int resId, TextView textView, int width, int height, int position) {
        if (textView == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        // Only the chosen slot gets the drawable. For example, position 2 puts it on the right and
        // removes any left, top or bottom drawable the view had. Any position outside 0 to 3
        // clears all four.
        textView.setCompoundDrawables(position == 0 ? drawable : null, position == 1 ? drawable : null,
                position == 2 ? drawable : null, position == 3 ? drawable : null);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The view takes focus first so the input method has a target to open for.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows the agreement's HTML in the web view: paragraphs 16px grey, links in the app's colour
     * scheme, scaled to the screen as WebViewUtil does.
     */
    public static void setUserAgreementData(WebView webView, String userAgreement) {
        // "#ff0000" is used when the configuration has no colour scheme.
        String color = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff0000");
        if (color != null && color.length() == 9) {
            // "#AARRGGBB" loses its alpha, CSS wants "#RRGGBB".
            color = "#" + color.substring(3, 9);
        }
        // The !important rules win over the agreement's own paragraph and link styles. A null
        // agreement leaves only the style block.
        String html = "<style>p{font-size:16px !important; color:#999;}a{color:" + color + "!important;}</style>"
                + (userAgreement == null ? "" : userAgreement);
        html = WebViewUtil.autoAdaptWithoutViewport(html);
        // The HTML is loaded as data with no base URL. Naming utf-8 lets non-ASCII agreement text
        // decode correctly.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * The id of a drawable of the app by its name, 0 when there is none.
     */
    public static int getConfigDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    // ---------------------------------------------------------------- strings and values

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(Context context, int resId) {
        // A null context falls back to the application, so strings still resolve after an activity
        // is gone.
        return (context != null ? context : getContext()).getString(resId);
    }

    /**
     * True for null, "" and the text "null" that servers send for a missing value.
     */
    public static boolean isEmpty(String text) {
        // Only the exact lowercase text "null" counts. "NULL" or " " is not empty here.
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    /**
     * True when the text is one or more digits.
     */
    public static boolean isNumeric(String text) {
        // matches needs the whole text to be digits, so "-1", "1.5" and " 12" are all false.
        return !TextUtils.isEmpty(text) && text.matches("\\d+");
    }

    /**
     * Milliseconds as "mm:ss", or "H:mm:ss" from an hour up; e.g. 75000 gives "01:15".
     */
    public static String generateTime(long millis) {
        // Whole seconds only; the remaining milliseconds are dropped. For example, 3725000 gives
        // 3725 seconds: 5 seconds, 62 % 60 = 2 minutes and 1 hour, so "1:02:05".
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            // A fixed locale keeps ASCII digits whatever the device language is.
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * Time since a millisecond stamp within a day: "just now", "n minutes ago" or "n hours ago";
     * "" for older or future stamps, which the callers show as a date.
     */
    public static String getTibetanTime(long millis) {
        // A stamp in the future gives a negative diff and is treated like one older than a day.
        long diff = System.currentTimeMillis() - millis;
        if (diff < 0 || diff >= 24 * 60 * 60 * 1000L) {
            return "";
        }
        // For example, 90 seconds ago gives a diff of 90000. That is not under 60000 but is under
        // an hour, so the result is 1 followed by the minutes-ago text.
        if (diff < 60 * 1000L) {
            return getString(R.string.time_justnow);
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + getString(R.string.time_mins_ago);
        }
        // Hours are truncated, so 5 hours 59 minutes shows as 5.
        return diff / (60 * 60 * 1000L) + getString(R.string.time_hour_ago);
    }

    /**
     * "key:value" entries joined by the separator as a map, in their order; a value keeps any
     * further ":" (e.g. a link). Entries without ":" are skipped; null for empty text.
     */
    public static Map<String, String> getSplitMap(String text, String separator) {
        return getSplitMap(text, separator, 2);
    }

    /**
     * As getSplitMap(text, separator), each entry cut into at most limit parts at ":"; the first
     * part is the key, the second the value.
     */
    public static Map<String, String> getSplitMap(String text, String separator, int limit) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<>();
        // The separator is a regular expression for String.split, so "|" or "." must be escaped by
        // the caller. Trailing empty entries are dropped.
        for (String entry : text.split(separator)) {
            // A limit of 1 leaves each entry whole, so nothing is added. A limit of 0 or less
            // splits at every ":", and "a:b:c" then gives the value b.
            String[] parts = entry.split(":", limit);
            if (parts.length >= 2) {
                // Keys and values are trimmed. A repeated key overwrites the earlier value but
                // keeps its first position in the LinkedHashMap.
                map.put(parts[0].trim(), parts[1].trim());
            }
        }
        return map;
    }

    /**
     * The list cut into consecutive pages of size items; the last page may be shorter.
     */
    public static List<List> splitList(List list, int size) {
        List<List> pages = new ArrayList<>();
        // A null list or a size of 0 or less gives an empty list of pages, never null.
        if (list == null || size <= 0) {
            return pages;
        }
        for (int i = 0; i < list.size(); i += size) {
            // Each page is copied out of subList, so later changes to the source don't reach the
            // pages. For example, five items with size 2 give [a, b], [c, d] and [e].
            pages.add(new ArrayList(list.subList(i, Math.min(i + size, list.size()))));
        }
        return pages;
    }

    /**
     * A new instance of the named class made with the constructor of the given parameter types.
     * A missing class or constructor throws IllegalStateException.
     */
    public static Object getInstance(String className, Class[] parameterTypes, Object[] args) {
        try {
            // getConstructor finds only public constructors whose parameter types match exactly,
            // not supertypes.
            Constructor<?> constructor = Class.forName(className).getConstructor(parameterTypes);
            return constructor.newInstance(args);
        } catch (Exception e) {
            // Every failure is wrapped, including an exception thrown inside the constructor, so
            // callers see one unchecked exception type.
            throw new IllegalStateException("can't create " + className, e);
        }
    }

    public static void log(String tag, String message) {
        // Nothing is logged in release setups. String.valueOf keeps a null message from reaching
        // Log.d as null.
        if (Variable.IS_DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    // ---------------------------------------------------------------- images

    /**
     * The image url asking the image server for a width x height version: ".../img/a.jpg" becomes
     * ".../img/150x150/a.jpg", any other url gets "?imageView/0/w/150/h/150". Empty urls and
     * sizes of 0 leave it as it is.
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        // A url with "/img/" gets the size inserted into its path instead of a query. replace acts
        // on every "/img/" in the url.
        if (url.contains("/img/")) {
            return url.replace("/img/", "/img/" + width + "x" + height + "/");
        }
        // A url that already has a query gets "&" instead of "?". For example, "a.png?x=1" becomes
        // "a.png?x=1&imageView/0/w/150/h/150".
        return url + (url.contains("?") ? "&" : "?") + "imageView/0/w/" + width + "/h/" + height;
    }

    /**
     * As getImageUrlByWidthHeight(url, width, height) for a given width: ".../img/a.jpg" becomes
     * ".../img/150x/a.jpg", any other url gets "?imageView/0/w/150".
     */
    public static String getImageUrlByWidthHeight(String url, int width) {
        if (TextUtils.isEmpty(url) || width <= 0) {
            return url;
        }
        // Same rules as the width and height version, with an empty height in the path form.
        if (url.contains("/img/")) {
            return url.replace("/img/", "/img/" + width + "x/");
        }
        return url + (url.contains("?") ? "&" : "?") + "imageView/0/w/" + width;
    }

    /**
     * Tells the gallery about a new picture or video file.
     */
    public static void updateGallery(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    // ---------------------------------------------------------------- paths

    /**
     * The app's own folder for downloaded files, ending with a separator; made when missing.
     */
    public static String getPath() {
        // getExternalFilesDir is null when shared storage isn't available. The internal files
        // folder is used instead.
        File dir = getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        return makeDir(new File(dir, "download"));
    }

    /**
     * The folder where pictures are saved, ending with a separator; made when missing.
     */
    public static String getPicSavePath() {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // The internal fallback gets its own "pictures" folder so pictures stay apart from
            // other files.
            dir = new File(getContext().getFilesDir(), "pictures");
        }
        return makeDir(dir);
    }

    /**
     * The folder where player screenshots are saved, ending with a separator; made when missing.
     */
    public static String getScreenShotPath() {
        // getPicSavePath ends with a separator. File joins it with "screenshot" without doubling
        // the separator.
        return makeDir(new File(getPicSavePath(), "screenshot"));
    }

    private static String makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path is returned whether or not mkdirs succeeded, so a failure only shows when a
        // file is written.
        return dir.getAbsolutePath() + File.separator;
    }

    // ---------------------------------------------------------------- threads

    /**
     * The main thread's handler, shared.
     */
    /**
     * Registers a receiver of the app's own broadcasts, not exported where Android asks for the flag.
     */
    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The flag argument exists from API 33. Not exported means only broadcasts from this app
        // reach the receiver; older systems register without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * synchronized makes sure the handler is created once even when several threads ask at the
     * same time.
     */
    public static synchronized Handler getHandler(Context context) {
        if (handler == null) {
            // Bound to the main looper, so posted work runs on the UI thread whichever thread
            // asked.
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    // ---------------------------------------------------------------- network

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network counts as not connected, just like a missing ConnectivityManager.
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected Wi-Fi network counts. Mobile data or any other type of active network
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Puts the signed-in member's token and id as cookies for the url's site in the X5 web
     * view's cookie store.
     */
    public static void setHTTPCookieToX5WebView(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // This is the X5 SDK's CookieManager, so the cookies reach X5 web views and not
        // android.webkit ones.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each call sets one name=value pair for the url's site. A null token or id is written as
        // the text "null".
        cookieManager.setCookie(url, "access_token=" + Variable.SETTING_USER_TOKEN);
        cookieManager.setCookie(url, "member_id=" + Variable.SETTING_USER_ID);
        // flush writes the cookies to storage at once, so a page loaded right after sees them.
        cookieManager.flush();
    }

    /**
     * The headers that every request of the app carries.
     */
    public static Map<String, String> getRequestHeader(Context context) {
        Map<String, String> headers = new HashMap<>();
        // A module's own key, when set, replaces the app's key.
        headers.put("X-API-KEY", TextUtils.isEmpty(Variable.MODULE_API_KEY) ? Variable.API_KEY : Variable.MODULE_API_KEY);
        headers.put("X-API-VERSION", getVersionName(context));
        headers.put("X-AUTH-TYPE", "sha1");
        // Signed out, the header is still sent, with an empty value.
        headers.put("Workcall-Token", Variable.SETTING_USER_TOKEN == null ? "" : Variable.SETTING_USER_TOKEN);
        headers.put("device_token", getDeviceToken(context));
        // The site header is sent only when a site id is configured.
        if (!TextUtils.isEmpty(Variable.API_SITE_ID)) {
            headers.put("X-API-SITEID", Variable.API_SITE_ID);
        }
        return headers;
    }

    /**
     * The device as JSON for web pages: token, system, model, app version and screen, with the
     * location.
     */
    public static String getDeviceInfo(Context context, String lat, String lng) {
        JSONObject json = getDeviceJson(context);
        try {
            // Null coordinates become "" so the keys are always present.
            json.put("lat", lat == null ? "" : lat);
            json.put("lng", lng == null ? "" : lng);
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    /**
     * As getDeviceInfo(context, lat, lng) with the reason the location is missing.
     */
    public static String getDeviceInfo(Context context, String locationError) {
        JSONObject json = getDeviceJson(context);
        try {
            // Built on the same device object as the lat and lng version. The error key takes the
            // place of the coordinates.
            json.put("error", locationError == null ? "" : locationError);
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    private static JSONObject getDeviceJson(Context context) {
        JSONObject json = new JSONObject();
        // put throws only for a null name or a non-finite number, so all these string fields are
        // written.
        try {
            json.put("device_token", getDeviceToken(context));
            json.put("system", getSystem());
            json.put("types", getTypes());
            json.put("version", getVersionName(context));
            json.put("screen", getScreenInfo(context));
        } catch (Exception ignored) {
        }
        return json;
    }

    // ---------------------------------------------------------------- app and device

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName, or an exception from the lookup, gives "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app's label.
     */
    public static String getProgramName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // The label is a CharSequence, and String.valueOf makes it a plain String. A failed
            // lookup gives "".
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName() {
        return getProgramName(getContext());
    }

    /**
     * What the app adds to the web views' user agent: its name and version.
     */
    public static String getUserAgent() {
        // When the version can't be read this is just "zenbefen/".
        return "zenbefen/" + getVersionName(getContext());
    }

    /**
     * The push token when there is one, the Android id otherwise.
     */
    public static String getDeviceToken(Context context) {
        // Variable.DEVICE_TOKEN wins when it isn't empty. Otherwise Variable.ANDROID_ID is
        // returned as it is, even when it is empty.
        return !TextUtils.isEmpty(Variable.DEVICE_TOKEN) ? Variable.DEVICE_TOKEN : Variable.ANDROID_ID;
    }

    /** "Android " and the release, e.g. "Android 14". */
    public static String getSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** The device model. */
    public static String getTypes() {
        return Build.MODEL;
    }

    /** "1" in a debug setup, "0" otherwise. */
    public static String getDebug() {
        return Variable.IS_DEBUG ? "1" : "0";
    }

    /**
     * True when the package is installed.
     */
    public static boolean getAppState(String packageName, Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package. From Android 11 a
            // package that this app cannot see counts as absent too.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the context is an activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityRun(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        // A finishing activity counts as not running, so callers can skip UI work on a screen that
        // is about to close.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * True when a service of the app with this class name runs.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(String className) {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // On recent Android, getRunningServices lists only this app's own services. className must
        // be the fully qualified class name to match.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the app's process is not in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Missing process information is treated as being in the background.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Only the process named after the package is checked, so a "package:remote" process
            // isn't. A visible but not foreground process counts as background.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- agreements

    /**
     * Loads the agreement at the url: success gets the first item's "about" text, or its
     * "content" when that is empty, with its title; a failed request, an answer that can't be read
     * or an item without text gets error().
     */
    public static void getCircleUserAgreement(Context context, String url, final UserAgreementListen listen) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // item stays null when parsing throws or the list is empty, which leads to
                // error().
                PrivacyBean item = null;
                try {
                    List<PrivacyBean> list = JsonUtil.getPrivacyList(response);
                    if (list != null && list.size() > 0) {
                        item = list.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The request runs even with a null listener; only the answer is dropped.
                if (listen == null) {
                    return;
                }
                // The about text is preferred, and content is used only when about is empty. The
                // title is passed on as it is, even if null.
                if (item != null && !TextUtils.isEmpty(item.getAbout())) {
                    listen.success(item.getAbout(), item.getTitle());
                } else if (item != null && !TextUtils.isEmpty(item.getContent())) {
                    listen.success(item.getContent(), item.getTitle());
                } else {
                    listen.error();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listen != null) {
                    listen.error();
                }
            }
        });
    }

    // ---------------------------------------------------------------- ad and payment platforms

    /**
     * Ad platform click report; the ad SDK isn't part of this build, so nothing is sent.
     */
    public static void AdHubClickEvent(Object response) {
        // Logs only in debug setups, through log.
        log("AdHub", "click " + response);
    }

    /**
     * Ad platform exposure report; the ad SDK isn't part of this build, so nothing is sent.
     */
    public static void AdHubTrankEvent(Object response) {
        log("AdHub", "show " + response);
    }

    /**
     * Statistics of the app's own ads (type 3 loaded, 4 failed); the ad statistics platform
     * isn't part of this build, so it is only logged.
     */
    public static void customADStatistics(Context context, String type, String outlink, String adId, String title, Map<String, String> extra) {
        // Logs only in debug setups, and none of the values is sent anywhere.
        log("customAD", type + " " + adId + " " + title + " " + outlink);
    }

    /**
     * Registers the payment platform with the module's keys; the payment SDK isn't part of this
     * build, so nothing is registered and payments stay unpaid.
     */
    public static void registerBeeCloud(Map<String, String> moduleData) {
        // Logs in debug setups only; the module data is not read.
        log("BeeCloud", "not available");
    }

    // ---------------------------------------------------------------- FinalDb

    /**
     * The app's database, opened once for the running application.
     */
    public static synchronized FinalDb getFinalDb() {
        Context context = getContext();
        // The application is compared by identity: the same instance reuses the open database, and
        // a different one gets a new handle.
        if (finalDb == null || finalDbContext != context) {
            // The third argument turns on FinalDb's debug output in debug setups.
            finalDb = FinalDb.create(context, DB_NAME, Variable.IS_DEBUG);
            finalDbContext = context;
        }
        return finalDb;
    }

    /**
     * Stores the answer of the url in the cache table of the class (DBListBean or DBDetailBean):
     * the row of the url gets the new data and save time (epoch milliseconds), or a new row is
     * added.
     */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        // Nothing is stored without a url, because the url is the key of the row.
        if (fdb == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String now = String.valueOf(System.currentTimeMillis());
            // The row is looked up first so one url keeps one row. A new row gets its url once,
            // and an existing row keeps its url.
            Object bean = find(fdb, clazz, url);
            boolean exists = bean != null;
            if (!exists) {
                // clazz needs a public no-argument constructor and public setUrl, setData and
                // setSave_time methods taking a String. Otherwise the exception is printed and
                // nothing is saved.
                bean = clazz.newInstance();
                clazz.getMethod("setUrl", String.class).invoke(bean, url);
            }
            clazz.getMethod("setData", String.class).invoke(bean, data);
            clazz.getMethod("setSave_time", String.class).invoke(bean, now);
            if (exists) {
                // The existing row is rewritten by its url, not by its id.
                fdb.update(bean, "url=?", url);
            } else {
                fdb.save(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached row of the url in the table of the class, or null.
     */
    public static <T> T find(FinalDb fdb, Class<T> clazz, String url) {
        if (fdb == null || url == null) {
            return null;
        }
        try {
            List<T> list = fdb.findAllByWhere(clazz, "url=?", url);
            // When several rows share a url, the first one FinalDb returns is used.
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query reads as a miss, so callers fall back to loading from the network.
            return null;
        }
    }

    /**
     * Keeps the member as the one signed-in user: the session values and the only UserBean row.
     */
    public static void saveUserInfo(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        // An empty token keeps the current session token, so a profile answer without a token
        // doesn't sign the member out.
        if (!TextUtils.isEmpty(userBean.getAccess_token())) {
            Variable.SETTING_USER_TOKEN = userBean.getAccess_token();
        }
        // These fields are always overwritten, with null values as well.
        Variable.SETTING_USER_ID = userBean.getMember_id();
        Variable.SETTING_USER_NAME = userBean.getNick_name();
        Variable.SETTING_USER_AVATAR = userBean.getAvatar();
        Variable.SETTING_USER_MOBILE = userBean.getMobile();
        // Clearing the table before saving keeps a single stored member, so whoever reads UserBean
        // back gets this one.
        getFinalDb().deleteByWhere(UserBean.class, null);
        getFinalDb().save(userBean);
    }
}
