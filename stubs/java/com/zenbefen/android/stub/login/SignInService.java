/*
 * Stand-in for the sign-in service (the login screens and the member/one-click login SDKs, which
 * are not in this code). It signs in the member of the content server that a test or runner names
 * in memberName: it asks the configuration's "member/login" URL (api "member" / "login") for that
 * member, "?member_name=<name>", and hands it, as the login screens do, to the app's hook for a
 * finished sign-in (MemberManager.onUserLogin), which keeps the member. The answer is the member as
 * a JSON object (or an array whose first entry it is) with the fields of UserBean (member_id,
 * member_name, nick_name, access_token, avatar, mobile, type, credit1 ...). The request runs off
 * the main thread; the callback comes on the main thread.
 * With no member named, a sign-in ends cancelled, as when the user closes the login screen:
 * nobody is signed in unless a test sets it.
 */
package com.zenbefen.android.stub.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SignInService {

    /**
     * member_name of the content server's member that the next sign-in signs in; null: cancelled.
     */
    public static String memberName = null;

    public interface Callback {
        void onSignedIn();

        void onCancelled();
    }

    public static void signIn(final Context context, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(memberName)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCancelled();
                }
            });
            return;
        }
        final String name = memberName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject member = request(name);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (member == null || TextUtils.isEmpty(member.optString("access_token"))) {
                            callback.onCancelled();
                            return;
                        }
                        // the signed-in member goes to the app's hook, which keeps all of it
                        MemberManager.onUserLogin(context, JsonUtil.getSettingList(new JSONArray().put(member).toString()).get(0));
                        callback.onSignedIn();
                    }
                });
            }
        }).start();
    }

    /**
     * The member the server answers for name, or null.
     */
    private static JSONObject request(String name) {
        try {
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/login") + "&member_name=" + URLEncoder.encode(name, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            String text = out.toString("UTF-8").trim();
            if (text.startsWith("[")) {
                return new JSONArray(text).getJSONObject(0);
            }
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
