/*
 * loadConfig is the only writer of the static state. It reads the asset, puts the server address
 * in front of relative URLs and gives each module its sign. It then fills config_map and its
 * sub-maps, the menu lists and mAppMap, and the global main colour. The getters only read that
 * state and do no loading, so before a successful load the maps are null, the lists are empty and
 * getters fall back to their defaults. Values are found by slash paths that getMultiValue walks
 * one Map level at a time, reparsing each level's JSON text; the typed getters and the colour, URL
 * and fragment helpers all build on it.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the app's configuration, the JSON file assets/android/main.json, and answers what the
 * screens ask of it.
 * <p>
 * Every level of the configuration is held as a Map of strings: a plain value as it is, an object
 * or array as its JSON text, which toMap turns into the next Map. A path such as
 * "attrs/colorScheme" walks these levels.
 * <p>
 * Layout of the file: "server" (the content server's address), "attrs" (global settings), "api"
 * (API keys to URLs, grouped), "baseset", "list_style", "module_go", "thirdparty", "modules"
 * (module settings by sign: name, native_ui, attrs, api), "menu" (the main tabs, in order) and
 * "float_menu" (the floating entries). A URL in "api", "baseset" or a module's "api" that starts
 * with "/" is a path on the content server and gets the server's address in front when loaded.
 * <p>
 * The server's address is the one setting that changes from run to run: a runner or a test sets
 * {@link #SERVER_ADDRESS} before the application starts (or calls {@link #loadConfig} again after
 * setting it) to point the app at the server it started.
 */
public class ConfigureUtils {

    /**
     * Path inside the APK's assets folder, opened by readAsset through AssetManager.open.
     */
    public static final String CONFIG_FILE = "android/main.json";

    /**
     * When set, used in place of the configuration's "server" address.
     */
    public static String SERVER_ADDRESS = null;

    /**
     * Each map below is one level of the configuration; all are null until loadConfig succeeds and
     * are replaced, not updated, on every load, so a reference kept across a reload still sees the
     * old values.
     */
    public static Map<String, String> config_map;
    public static Map<String, String> attrs_map;
    public static Map<String, String> api_map;
    public static Map<String, String> baseset_map;
    public static Map<String, String> list_style_map;
    public static Map<String, String> module_go_map;
    public static Map<String, String> modules_map;

    /**
     * The main tabs in order.
     */
    public static List<ModuleBean> mAppList = new ArrayList<>();
    /**
     * The modules of the main tabs and the floating entries, by sign.
     */
    public static Map<String, ModuleBean> mAppMap = new HashMap<>();
    /**
     * The float_menu entries in file order; their beans are also in mAppMap unless a main tab has
     * the same module_id.
     */
    public static List<ModuleBean> mAppFloatList = new ArrayList<>();

    /**
     * Views registered through addIngoreView, each at most once; a view stays in the list until
     * removeIngoreView is called.
     */
    private static List<View> ingoreViews = new ArrayList<>();

    /**
     * Loads the configuration from the assets; BaseApplication calls it at start.
     */
    public static void loadConfig(Context context) {
        // A missing or unreadable asset gives "", which fails the JSONObject parse below, so the
        // method returns early and leaves every field as it was.
        String config = readAsset(context, CONFIG_FILE);
        JSONObject json;
        try {
            json = new JSONObject(decodeJosn(config));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // SERVER_ADDRESS wins when non-empty; otherwise the file's "server" is used, or "" so that
        // relative URLs stay bare paths.
        String server = !TextUtils.isEmpty(SERVER_ADDRESS) ? SERVER_ADDRESS : json.optString("server", "");
        // URLs are resolved in the JSONObject before it becomes maps, so every map built below
        // already holds absolute URLs; with server S, "/news/list" becomes S + "/news/list".
        resolveUrls(json.optJSONObject("api"), server);
        resolveUrls(json.optJSONObject("baseset"), server);
        JSONObject modules = json.optJSONObject("modules");
        if (modules != null) {
            // Non-object entries under modules are skipped; each object gets sign and uniqueid set
            // to its key unless the file already gives them.
            Iterator<String> signs = modules.keys();
            while (signs.hasNext()) {
                String sign = signs.next();
                JSONObject module = modules.optJSONObject(sign);
                if (module == null) {
                    continue;
                }
                try {
                    // A module knows its own sign.
                    if (!module.has("sign")) {
                        module.put("sign", sign);
                    }
                    if (!module.has("uniqueid")) {
                        module.put("uniqueid", sign);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a module's own api object is resolved; URLs elsewhere in a module keep
                // their leading "/".
                resolveUrls(module.optJSONObject("api"), server);
            }
        }
        // config_map is built from the modified JSON, so it carries the resolved URLs and added
        // signs; each sub-map is one more toMap of the matching value's text, and a missing
        // section gives an empty map.
        config_map = toMap(json.toString());
        attrs_map = toMap(config_map.get("attrs"));
        api_map = toMap(config_map.get("api"));
        baseset_map = toMap(config_map.get("baseset"));
        list_style_map = toMap(config_map.get("list_style"));
        module_go_map = toMap(config_map.get("module_go"));
        modules_map = toMap(config_map.get("modules"));

        // Entries of menu that are not objects are dropped, so list positions can differ from the
        // file's array positions.
        mAppList = toModuleBeans(json.optJSONArray("menu"));
        mAppFloatList = toModuleBeans(json.optJSONArray("float_menu"));
        // Float entries go in first and main tabs second, so when both use the same module_id the
        // main tab's bean is the one kept.
        mAppMap = new HashMap<>();
        for (ModuleBean bean : mAppFloatList) {
            mAppMap.put(bean.getModule_id(), bean);
        }
        for (ModuleBean bean : mAppList) {
            mAppMap.put(bean.getModule_id(), bean);
        }

        // This runs after the maps are set because getMultiColor walks config_map; a colorScheme
        // that is not a colour gives the default "#ff0000".
        Variable.MAIN_COLOR = getMultiColor(config_map, "attrs/colorScheme", "#ff0000");
        ShareVariable.share_url_prefix = getMultiValue(config_map, "attrs/share_url_prefix", "");
    }

    /**
     * Reads the whole stream in 8 KB chunks and decodes it as UTF-8; any failure, including a
     * missing asset, prints the stack trace and gives "".
     */
    private static String readAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Walks nested objects recursively and rewrites in place the string values that start with
     * "/"; arrays and non-string values are left untouched.
     */
    private static void resolveUrls(JSONObject json, String server) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        // The key names are copied first so that the object is written only after its key iterator
        // is done.
        List<String> names = new ArrayList<>();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        for (String key : names) {
            Object value = json.opt(key);
            try {
                if (value instanceof JSONObject) {
                    resolveUrls((JSONObject) value, server);
                } else if (value instanceof String && ((String) value).startsWith("/")) {
                    json.put(key, server + value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each menu entry becomes a ModuleBean through optString, so missing keys give "", except
     * is_open, which defaults to "1".
     */
    private static List<ModuleBean> toModuleBeans(JSONArray array) {
        List<ModuleBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ModuleBean bean = new ModuleBean();
            bean.setId(item.optString("id"));
            bean.setName(item.optString("name"));
            bean.setModule_id(item.optString("module_id"));
            bean.setOutlink(item.optString("outlink"));
            bean.setBrief(item.optString("brief"));
            bean.setIcon(item.optString("icon"));
            bean.setIcon2(item.optString("icon2"));
            bean.setIs_open(item.optString("is_open", "1"));
            list.add(bean);
        }
        return list;
    }

    /**
     * The configuration is kept as plain JSON, so it is used as it is.
     */
    public static String decodeJosn(String json) {
        // loadConfig calls it on the raw asset text just before the JSONObject parse.
        return json;
    }

    /**
     * One level of JSON as a Map of strings (objects and arrays as their JSON text), in the order
     * of the file; an empty Map for text that is no JSON object.
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                // JSON null becomes "", and numbers and booleans become their text, e.g. 12 gives
                // "12" and true gives "true"; nested values keep their compact JSON text for the
                // next toMap.
                map.put(key, value == null || value == JSONObject.NULL ? "" : value.toString());
            }
        } catch (Exception e) {
            // not an object
        }
        return map;
    }

    /**
     * The value at a path such as "attrs/CompColumnBar/openColumn", or the default when the map is
     * null or the value missing or empty.
     */
    public static String getMultiValue(Map<String, String> map, String path, String defaultValue) {
        if (map == null || path == null) {
            return defaultValue;
        }
        // Walk for "attrs/colorScheme": the first key reads the "attrs" text from the given map,
        // and the second parses that text with toMap and reads "colorScheme"; every call reparses
        // each level.
        Map<String, String> current = map;
        String value = null;
        // Empty segments are skipped, so "attrs//colorScheme" and "/attrs/colorScheme" read the
        // same value as "attrs/colorScheme".
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            // Parsing starts only at the second key, so a one-key path reads the given map
            // directly; a middle value that is not a JSON object parses to an empty map, and the
            // lookup then falls to the default.
            if (value != null) {
                current = toMap(value);
            }
            value = current.get(key);
            if (value == null) {
                return defaultValue;
            }
        }
        // A value that is present but empty, or a path made only of slashes or nothing, also gives
        // the default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String getSingleValue(Map<String, String> map, String path, String defaultValue) {
        return getMultiValue(map, path, defaultValue);
    }

    public static int getMultiColor(Map<String, String> map, String path, String defaultColor) {
        // The default text is both the lookup fallback and the colour parsed when the configured
        // text is not a colour; Color.parseColor needs the "#" here, unlike ColorUtil, so "ff0000"
        // falls to the default, and an invalid default gives 0.
        String value = getMultiValue(map, path, defaultColor);
        try {
            return Color.parseColor(value);
        } catch (Exception e) {
            return parseColor(defaultColor);
        }
    }

    /**
     * The module's colour at path, else the main configuration's at mainPath, else the default.
     */
    public static int getMultiColorByMain(Map<String, String> module_data, Map<String, String> main_data, String path, String mainPath, String defaultColor) {
        // An empty module value, including one from a null module_data, passes to the main map; a
        // module value that is present but not a colour goes straight to the default without
        // trying the main value.
        String value = getMultiValue(module_data, path, "");
        if (TextUtils.isEmpty(value)) {
            value = getMultiValue(main_data, mainPath, defaultColor);
        }
        try {
            return Color.parseColor(value);
        } catch (Exception e) {
            return parseColor(defaultColor);
        }
    }

    public static int getMultiNum(Map<String, String> map, String path, int defaultNum) {
        String value = getMultiValue(map, path, "");
        try {
            // The text is parsed as a float and cast, so "12.7" gives 12 and "-3.9" gives -3;
            // empty or non-numeric text gives defaultNum.
            return (int) Float.parseFloat(value);
        } catch (Exception e) {
            return defaultNum;
        }
    }

    public static float getMultiFloatNum(Map<String, String> map, String path, float defaultNum) {
        String value = getMultiValue(map, path, "");
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return defaultNum;
        }
    }

    /**
     * A colour such as "#ff0000" or "#80ff0000"; 0 (transparent) for text that is no colour.
     */
    public static int parseColor(String color) {
        try {
            // Any exception from the parse, null input included, gives 0.
            return Color.parseColor(color);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getNavbarBackgroundColor(Map<String, String> module_data) {
        // Uses the module's attrs/navBarBackground first, then the same path in the main
        // configuration, else white.
        return getMultiColorByMain(module_data, config_map, "attrs/navBarBackground", "attrs/navBarBackground", "#ffffff");
    }

    public static int getButtonColor(Map<String, String> module_data) {
        // Buttons fall back to the main colorScheme, not to a main button colour, and are white
        // when neither gives a value.
        return getMultiColorByMain(module_data, config_map, "attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff");
    }

    public static MainUI getMainUI() {
        try {
            // The configured name must match a MainUI constant exactly, case included; a missing
            // name gives tabbed through the default, and an unknown one through the caught valueOf
            // failure.
            return MainUI.valueOf(getMultiValue(config_map, "attrs/mainUI", MainUI.tabbed.name()));
        } catch (Exception e) {
            return MainUI.tabbed;
        }
    }

    /**
     * The settings of the module with this sign, or null for a sign that the configuration lacks.
     */
    public static Map<String, String> getModuleData(String sign) {
        if (TextUtils.isEmpty(sign) || modules_map == null || !modules_map.containsKey(sign)) {
            return null;
        }
        // Each call parses the module's text anew, so changes to the returned map never reach
        // modules_map.
        return toMap(modules_map.get(sign));
    }

    public static ModuleBean getModuleBeanBySign(String sign) {
        // mAppMap is keyed by module_id, so only modules of menu or float_menu are found; other
        // signs give null.
        return mAppMap.get(sign);
    }

    /**
     * Whether the module is reached other than as a main tab (from "more", a link, a sub-screen),
     * so that no bottom menu lies under it.
     */
    public static boolean isMoreModule(String sign) {
        // A linear scan of the main tabs; before loadConfig the list is empty and every sign
        // counts as a more module.
        for (ModuleBean bean : mAppList) {
            if (TextUtils.equals(bean.getModule_id(), sign)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The main fragment of the module that bundle's "sign" names (its native_ui, or the bundle's
     * "native_ui"), with the bundle as its arguments; null when the module or the class is missing.
     */
    public static Fragment getFragment(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, String> module_data = getModuleData(bundle.getString("sign"));
        if (module_data == null) {
            return null;
        }
        // The bundle's native_ui overrides the module's, but the module must still exist in the
        // configuration.
        String ui = bundle.getString("native_ui");
        if (TextUtils.isEmpty(ui)) {
            ui = getMultiValue(module_data, "native_ui", "");
        }
        if (TextUtils.isEmpty(ui)) {
            return null;
        }
        try {
            // The class name is the package prefix, the ui name and "Fragment", e.g. ui "News"
            // gives Variable.GENERAL_PACKAGE_NAME + "NewsFragment"; the class needs a public
            // no-argument constructor, and a missing class or failed cast ends in null.
            Fragment fragment = (Fragment) Class.forName(Variable.GENERAL_PACKAGE_NAME + ui + "Fragment").newInstance();
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The URL that the map holds at path (e.g. "comment/addComment_url"), ready for "&name=value"
     * to be appended.
     */
    public static String getUrl(Map<String, String> map, String path) {
        return getUrl(getMultiValue(map, path, ""));
    }

    /**
     * As getUrl(map, path), with the params appended to the query.
     */
    public static String getUrl(Map<String, String> map, String path, Map<String, ?> params) {
        StringBuilder url = new StringBuilder(getUrl(map, path));
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Keys are added as they are and values are URL-encoded as UTF-8, with a null
                // value leaving "name=" and nothing after it; a base "S/list?" with page=2 and
                // q="a b" gives "S/list?&page=2&q=a+b", in the map's iteration order.
                url.append("&").append(entry.getKey()).append("=");
                if (entry.getValue() != null) {
                    try {
                        url.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    } catch (Exception e) {
                        url.append(entry.getValue());
                    }
                }
            }
        }
        return url.toString();
    }

    /**
     * As getUrl(map, path); the app adds no common parameters, so withCommonParams changes nothing.
     */
    public static String getUrl(Map<String, String> map, String path, boolean withCommonParams) {
        return getUrl(map, path);
    }

    /**
     * The URL with the params appended to its query.
     */
    public static String getUrl(String url, Map<String, String> params) {
        // This appends the same way as the Map-path overload, after getUrl(String) has made the
        // base.
        StringBuilder sb = new StringBuilder(getUrl(url));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append("&").append(entry.getKey()).append("=");
                if (entry.getValue() != null) {
                    try {
                        sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    } catch (Exception e) {
                        sb.append(entry.getValue());
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * A URL with a query part, so that "&name=value" can be appended; a path ("/...") gets the
     * server's address in front.
     */
    public static String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A relative URL gets the prefix only once loadConfig has filled config_map; before that
        // it is returned with only the "?" added.
        if (url.startsWith("/") && config_map != null) {
            url = (!TextUtils.isEmpty(SERVER_ADDRESS) ? SERVER_ADDRESS : getMultiValue(config_map, "server", "")) + url;
        }
        // A URL that already has a query keeps it, so "S/a?x=1" stays as it is and "S/a" becomes
        // "S/a?"; appending "&name=value" then works either way.
        if (!url.contains("?")) {
            url = url + "?";
        }
        return url;
    }

    /**
     * Shows the loading animation in a screen's loading layout.
     */
    public static void getLoadingGifView(Context context, ViewGroup layout) {
        if (layout == null) {
            return;
        }
        // Whatever the layout held is removed first, so repeated calls leave a single spinner.
        layout.removeAllViews();
        layout.addView(new ProgressBar(context));
    }

    /**
     * Views that keep their colours when the app tints its screens.
     */
    public static void addIngoreView(View view) {
        // Views are compared with equals, so a view is registered once however often it is added.
        if (!ingoreViews.contains(view)) {
            ingoreViews.add(view);
        }
    }

    public static void removeIngoreView(View view) {
        ingoreViews.remove(view);
    }
}
