/*
 * Resolves a target string to an Android screen and starts it. goTo and
 * startDetailActivityForResult feed goLink or open. goLink sorts web, dialer and go strings,
 * splitting a go string into sign, name and query. open picks the activity or fragment class by
 * name, and startActivity builds the intent and chooses who starts it. Classes are checked by
 * reflection before use, so a target the app lacks does nothing and throws nothing. The class
 * keeps no state; every call works on a fresh copy of the caller's bundle.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.stub.login.SignInService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens the app's screens.
 * <p>
 * A screen is named by a "go" string that join builds: "sign/ScreenName?name=value&...". The sign
 * names the module (its settings come from ConfigureUtils.getModuleData), ScreenName a screen of
 * com.zenbefen.android.factory: the activity ScreenName + "Activity", or else the fragment
 * ScreenName + "Fragment" shown in the hosting activity (base.ModuleActivity). Without a screen
 * name the module's own screen (its native_ui) opens the same way. The screen
 * gets the caller's bundle as the intent's "extra" bundle and as its extras (and a fragment as its arguments), with
 * "sign" set to the module's sign, each query parameter as a string and the query as "mxu_params".
 * <p>
 * An outlink (http, https or file) opens the web screen (WebActivity) with "outLink" in its bundle;
 * "tel:" opens the dialer; any other outlink is a go string.
 */
public class Go2Util {

    /**
     * These screens are started by class name through setClassName, so the names must match the
     * app's activities exactly.
     */
    public static final String WEB_ACTIVITY = "com.zenbefen.android.factory.WebActivity";
    public static final String MODULE_ACTIVITY = "com.zenbefen.android.factory.base.ModuleActivity";

    /**
     * "sign/name?k=v&k2=v2" (the values URL-encoded); without a name "sign?k=v"; a sign that
     * already has a query gets the params appended.
     */
    public static String join(String sign, String name, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(sign == null ? "" : sign);
        if (!TextUtils.isEmpty(name)) {
            sb.append("/").append(name);
        }
        if (params != null && !params.isEmpty()) {
            // A query already in sign makes every param start with "&"; for example sign
            // "news?x=1" with {id: "5"} gives "news?x=1&id=5".
            boolean first = sb.indexOf("?") < 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values are encoded, keys are appended as they are; join("news", "Detail",
                // {title: "a b"}) gives "news/Detail?title=a%20b".
                sb.append(first ? "?" : "&").append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
                first = false;
            }
        }
        return sb.toString();
    }

    /**
     * "&k=v&k2=v2" (or "k=v...") as a map, the values URL-decoded.
     */
    public static Map<String, String> parseParams(String params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(params)) {
            return map;
        }
        // A leading "&" yields an empty first piece, which is skipped.
        for (String pair : params.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            // Splits at the first "=" only, so "a=b=c" maps a to "b=c"; a key seen twice keeps its
            // last value in its first position.
            int index = pair.indexOf("=");
            if (index < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, index), Uri.decode(pair.substring(index + 1)));
            }
        }
        return map;
    }

    /**
     * Opens outlink, else link, else the screen that go names.
     */
    public static void goTo(Context context, String go, String outlink, String link, Bundle bundle) {
        // outlink wins over link, and go is used only when both are empty; all three empty does
        // nothing.
        String target = !TextUtils.isEmpty(outlink) ? outlink : link;
        if (!TextUtils.isEmpty(target)) {
            goLink(context, target, bundle);
        } else if (!TextUtils.isEmpty(go)) {
            goLink(context, go, bundle);
        }
    }

    private static void goLink(Context context, String link, Bundle bundle) {
        if (link.startsWith("http://") || link.startsWith("https://") || link.startsWith("file://")) {
            Bundle extra = copy(bundle);
            extra.putString("outLink", link);
            startActivity(context, null, WEB_ACTIVITY, extra, -1);
            return;
        }
        if (link.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(link));
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        if (link.startsWith("mxuinner://")) {
            link = link.substring("mxuinner://".length());
        }
        String path = link;
        String query = "";
        int index = link.indexOf("?");
        if (index >= 0) {
            path = link.substring(0, index);
            query = link.substring(index + 1);
        }
        String sign = path;
        String name = "";
        index = path.indexOf("/");
        if (index >= 0) {
            sign = path.substring(0, index);
            name = path.substring(index + 1);
        }
        Bundle extra = copy(bundle);
        if (!TextUtils.isEmpty(query)) {
            // mxu_params always starts with "&", so "id=5" is stored as "&id=5".
            extra.putString("mxu_params", query.startsWith("&") ? query : "&" + query);
            for (Map.Entry<String, String> entry : parseParams(query).entrySet()) {
                // Query values are put after the copy, so they replace the same keys of the
                // caller's bundle.
                extra.putString(entry.getKey(), entry.getValue());
            }
        }
        open(context, null, sign, name, extra, -1);
    }

    public static void startDetailActivity(Context context, String sign, String className, String outlink, Bundle bundle) {
        startDetailActivityForResult(context, null, sign, className, outlink, bundle, -1);
    }

    public static void startDetailActivityForResult(Context context, String sign, String className, String outlink, Bundle bundle, int requestCode) {
        startDetailActivityForResult(context, null, sign, className, outlink, bundle, requestCode);
    }

    /**
     * Opens the screen className of the module sign (or outlink, when given); the result comes back
     * to fragment when one is given, else to the activity context.
     */
    public static void startDetailActivityForResult(Context context, Fragment fragment, String sign, String className, String outlink, Bundle bundle, int requestCode) {
        if (!TextUtils.isEmpty(outlink)) {
            goLink(context, outlink, bundle);
            return;
        }
        open(context, fragment, sign, className, copy(bundle), requestCode);
    }

    private static void open(Context context, Fragment fragment, String sign, String name, Bundle extra, int requestCode) {
        // sign goes into the bundle, overwriting any sign the caller's bundle carried.
        extra.putString("sign", sign);
        if (TextUtils.isEmpty(name)) {
            // A missing name falls back to the module's native_ui; an unknown module opens
            // nothing.
            if (ConfigureUtils.getModuleData(sign) == null) {
                return;
            }
            name = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "native_ui", "");
        }
        if (!TextUtils.isEmpty(name)) {
            // The name is appended to Variable.GENERAL_PACKAGE_NAME, so a dotted name such as
            // "images.ImagesSelection" reaches a class in a subpackage.
            String activity = Variable.GENERAL_PACKAGE_NAME + name + "Activity";
            if (exists(context, activity)) {
                startActivity(context, fragment, activity, extra, requestCode);
                return;
            }
            // Neither an activity nor a fragment by that name means nothing opens; with a
            // fragment, native_ui tells the hosting ModuleActivity which one to show.
            if (!exists(context, Variable.GENERAL_PACKAGE_NAME + name + "Fragment")) {
                return;
            }
            extra.putString("native_ui", name);
        }
        // Reached also when native_ui is empty, in which case ModuleActivity gets no native_ui
        // key.
        startActivity(context, fragment, MODULE_ACTIVITY, extra, requestCode);
    }

    private static boolean exists(Context context, String className) {
        try {
            // Loads without initialising, so no static code of the class runs; any Throwable, not
            // just ClassNotFoundException, counts as absent.
            Class.forName(className, false, context.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static void startActivity(Context context, Fragment fragment, String className, Bundle extra, int requestCode) {
        if (!exists(context, className)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        // The bundle goes both as top-level extras and nested under "extra", so either way of
        // reading it works.
        intent.putExtras(extra);
        intent.putExtra("sign", extra.getString("sign"));
        intent.putExtra("extra", extra);
        if (fragment != null) {
            // A requestCode of -1 makes startActivityForResult behave like startActivity, with no
            // result delivered.
            fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Without an activity there is nothing to deliver a result to, so the request code is
            // ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static Bundle copy(Bundle bundle) {
        // A new bundle is always returned, so keys added later never change the caller's bundle,
        // and a null bundle becomes empty.
        Bundle extra = new Bundle();
        if (bundle != null) {
            extra.putAll(bundle);
        }
        return extra;
    }

    /**
     * The share panel (CompShareStyle9) for the content that bundle describes; shareMap, when
     * given, travels as "shareMap".
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> shareMap) {
        Bundle extra = copy(bundle);
        if (shareMap != null) {
            // Copied into a HashMap because the given Map need not be Serializable.
            extra.putSerializable("shareMap", (Serializable) new HashMap<>(shareMap));
        }
        startDetailActivity(context, sign, "CompShareStyle9", null, extra);
    }

    /**
     * The comment list of the content that bundle describes, or with create the screen that writes
     * a comment.
     */
    public static void goToComment(Context context, String sign, boolean create, Bundle bundle) {
        startDetailActivity(context, sign, create ? "ModShortVideoStyle8CreateComment" : "CommentList", null, bundle);
    }

    /**
     * Asks the sign-in service for a member; LoginUtil hears how it ended.
     */
    public static void goLoginActivity(final Context context, String sign) {
        SignInService.signIn(context, new SignInService.Callback() {
            @Override
            public void onSignedIn() {
                // LoginUtil is told true when signed in and false when cancelled.
                LoginUtil.getInstance(context).onLoginResult(true);
            }

            @Override
            public void onCancelled() {
                LoginUtil.getInstance(context).onLoginResult(false);
            }
        });
    }

    /**
     * The image picker; bundle carries CameraConfig.camera_image_max_num and camera_button_color.
     */
    public static void go2ImagesSelection(Context context, Bundle bundle) {
        // An empty sign still works because a name is given, so no module data is looked up.
        startDetailActivity(context, "", "images.ImagesSelection", null, bundle);
    }

    /**
     * The camera of the module sign, which opens the screen nextScreen of that module with what it
     * recorded.
     */
    public static void goCamera(Context context, String sign, int imageMaxNum, int videoMaxTime, int audioMaxTime,
                                boolean canImage, boolean canVideo, boolean canAudio, int buttonColor, boolean canLocal,
                                String nextScreen, boolean isCrop, boolean isFront) {
        Bundle bundle = new Bundle();
        bundle.putInt(CameraConfig.camera_image_max_num, imageMaxNum);
        // These keys are plain strings, so the camera screen must read them under the same names.
        bundle.putInt("camera_video_max_time", videoMaxTime);
        bundle.putInt("camera_audio_max_time", audioMaxTime);
        bundle.putBoolean("camera_can_image", canImage);
        bundle.putBoolean("camera_can_video", canVideo);
        bundle.putBoolean("camera_can_audio", canAudio);
        bundle.putInt(CameraConfig.camera_button_color, buttonColor);
        bundle.putBoolean("camera_can_local", canLocal);
        bundle.putString("camera_next_screen", nextScreen);
        bundle.putBoolean("camera_crop", isCrop);
        bundle.putBoolean("camera_front", isFront);
        startDetailActivity(context, sign, "Camera", null, bundle);
    }

    /**
     * The QR code scanner.
     */
    public static void gotoEWM(Context context) {
        startDetailActivity(context, "", "EWM", null, null);
    }

    /**
     * The interactive live screen of the module sign for the content that params name, or outlink
     * when the content has one.
     */
    public static void goLiveInteractive(Context context, String sign, Map<String, String> params, Bundle bundle, String outlink) {
        // link is empty, so an outlink goes first and otherwise the joined go string, such as
        // "live/ModSpotStyle4InteractiveLive?id=5", opens.
        goTo(context, join(sign, "ModSpotStyle4InteractiveLive", params), outlink, "", bundle);
    }
}
