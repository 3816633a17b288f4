/*
 * Bridges to an OpenInstall integration class looked up by name at run time, and builds deep links
 * from configuration. initOpenInstall, getWakeUp and destroy each load that class by reflection
 * and call its static init, getWakeUp or destroy method. When the class is absent from the build,
 * they only print a stack trace. go2OpenInstallAppLink picks a base link from the configured
 * module list, appends the module parameters as a query through parseOutLink, and opens the result
 * with Go2Util.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.views.jswebview.CallBackFunction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class OpenInstallUtil {
    //初始化
    public static void initOpenInstall(Context mContext) {
        try {
            Class c = Class.forName("com.zenbefen.android.factory.OpenInstallUtil");
            Method method = c.getMethod("init", Context.class);
            // The receiver is null because the target method is static.
            method.invoke(null, mContext);
        } catch (InvocationTargetException ite) {
            // Errors thrown inside the target are unwrapped so their own trace prints, not the
            // reflection wrapper's.
            ite.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getWakeUp(Intent intent, CallBackFunction callBack) {
        try {
            Class c = Class.forName("com.zenbefen.android.factory.OpenInstallUtil");
            Method method = c.getMethod("getWakeUp", Intent.class, CallBackFunction.class);
            method.invoke(null, intent, callBack);
        } catch (InvocationTargetException ite) {
            ite.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void destroy() {
        try {
            Class c = Class.forName("com.zenbefen.android.factory.OpenInstallUtil");
            Method method = c.getMethod("destroy");
            method.invoke(null);
        } catch (InvocationTargetException ite) {
            ite.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String go2OpenInstallAppLink(Context mContext, String module_params) {
        String result = "";
        if (mContext == null || TextUtils.isEmpty(module_params))
            return result;
        try {
            // Util.getSplitMap splits the configured value on ';' into a map keyed by module name,
            // and the module_go parameter then selects the base link.
            String openInstallAppLink = getOpenInstall_module_go();
            if (TextUtils.isEmpty(openInstallAppLink))
                return result;
            Map<String, String> openInstallAppLinkMap = Util.getSplitMap(openInstallAppLink, ";", 2);
            Map<String, String> module_paramsMap = ConfigureUtils.toMap(module_params);
            if (openInstallAppLinkMap != null && module_paramsMap != null) {

                // Each early return gives an empty string and leads to no navigation.
                if (!module_paramsMap.containsKey("module_go"))
                    return result;

                String GoModule = module_paramsMap.get("module_go");

                if (TextUtils.isEmpty(GoModule)
                        || !openInstallAppLinkMap.containsKey(GoModule))
                    return result;
            } else {
                return result;
            }
            String GoModuleAppLink = openInstallAppLinkMap.get(module_paramsMap.get
                    ("module_go"));
            if (TextUtils.isEmpty(GoModuleAppLink))
                return result;
            // openBs and module_go only steer the lookup, so they are removed before the rest is
            // appended to the link.
            if (module_paramsMap.containsKey("openBs"))
                try{
                    module_paramsMap.remove("openBs");
                }catch (Exception e){
                    e.printStackTrace();
                }
            if (module_paramsMap.containsKey("module_go"))
                try {
                    module_paramsMap.remove("module_go");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            result = parseOutLink(GoModuleAppLink, module_paramsMap);
            if (result.contains("dbredirect=")) {
                String[] parts = result.split("dbredirect=");
                if (parts.length > 1) {
                    try {
                        String url = URLEncoder.encode(parts[1], "UTF-8");
                        result = parts[0] + "dbredirect=" + url;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The built link is passed as the link argument. The method returns that link, or
            // whatever was built before an exception.
            Go2Util.goTo(mContext, "", result, "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取配置参数模块与模块内链接分发openInstall预留预定的跳转路径
     */
    public static String getOpenInstall_module_go() {
        // Returns empty when not configured, which makes go2OpenInstallAppLink return at once.
        return ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty//CompOpenInstall/openinstall_module_go", "");
    }

    public static String getOpenInstall_appKey() {
        return ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty//CompOpenInstall/openinstall_appkey", "");
    }

    /**
     * Copies each entry as a string extra; a null map gives an empty Bundle.
     */
    public static Bundle parseMap2Bundle(Map<String, String> params) {
        Bundle mBundle = new Bundle();
        if (params != null) {
            Set<String> set = params.keySet();
            for (String key : set) {
                String value = params.get(key);
                mBundle.putString(key, value);
            }
        }
        return mBundle;
    }

    public static String parseOutLink(String link, Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        sb.append(link);
        if (params != null) {
            // Chooses the separator: "?" when the link has none, "&" when it already has a query,
            // and nothing when it ends with "?". Example: "page" with {id=5} gives "page?id=5",
            // and "page?a=1" gives "page?a=1&id=5". Values are appended as given, in map iteration
            // order.
            if (!link.contains("?")) {
                sb.append("?");
            } else {
                if (!link.endsWith("?")) {
                    sb.append("&");
                }
            }

            Set<String> set = params.keySet();
            for (String key : set) {
                String value = params.get(key);
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("&");
            }
            link = sb.toString();
            // Drops the trailing "&". With an empty map it drops the separator just added, so
            // "page" and "page?a=1" come back unchanged, while "page?" comes back as "page".
            link = link.substring(0, link.length() - 1);
        } else {
            link = sb.toString();
        }
        return link;
    }
}
