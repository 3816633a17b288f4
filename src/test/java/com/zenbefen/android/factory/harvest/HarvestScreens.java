package com.zenbefen.android.factory.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.stub.login.SignInService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the harvest tests share: the stub server with the part's seed (plus a member to sign in),
 * opening a screen the way Go2Util opens it, waiting for the screen's requests, and the texts
 * that a screen shows.
 */
final class HarvestScreens {

    static final String SIGN = "harvest";

    private HarvestScreens() {
    }

    /** Starts the server with stubs/server/seed/harvest.json and a member "alice" to sign in. */
    static StubServer startServer() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed/harvest.json")), StandardCharsets.UTF_8));
        JSONObject member = new JSONObject();
        member.put("member_id", "7");
        member.put("member_name", "alice");
        member.put("nick_name", "Alice");
        member.put("access_token", "tok-alice");
        member.put("avatar", "");
        seed.getJSONObject("data").put("/member/login", new JSONArray().put(member));
        StubServer server = StubServer.start(seed.toString(), 0);
        ConfigureUtils.SERVER_ADDRESS = server.address();
        return server;
    }

    static void stopServer(StubServer server) {
        server.stop();
        ConfigureUtils.SERVER_ADDRESS = null;
        signOut();
    }

    static void signIn() throws Exception {
        SignInService.memberName = "alice";
        final boolean[] done = new boolean[2];
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).goLogin(SIGN, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                done[0] = true;
            }

            @Override
            public void onLoginCancel(Context context) {
                done[1] = true;
            }
        });
        waitUntil(() -> done[0] || done[1]);
        assertEquals("tok-alice", Variable.SETTING_USER_TOKEN);
    }

    static void signOut() {
        SignInService.memberName = null;
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    /** The intent that Go2Util starts for "harvest/<name>?params" from a plain activity. */
    static Intent go(String name, Map<String, String> params) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goTo(from, Go2Util.join(SIGN, name, params), "", "", null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("Go2Util opened nothing for " + name, started);
        return started;
    }

    /** Taps the view; the app's click listeners take a second tap within 500 ms as the same tap. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    /** Runs the main looper until the condition holds (or about 5 s pass). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Waits until some shown text of the view tree equals text; returns whether it did. */
    static boolean waitForText(View root, String text) throws Exception {
        waitUntil(() -> texts(root).contains(text));
        return texts(root).contains(text);
    }

    /** The texts of the visible text views in the tree, in drawing order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The adapter of the first list in the tree whose adapter is of the type, or null. */
    static <T> T listAdapter(View root, Class<T> type) {
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            Object adapter = ((androidx.recyclerview.widget.RecyclerView) root).getAdapter();
            if (type.isInstance(adapter)) {
                return type.cast(adapter);
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = listAdapter(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible view in the tree whose text is text, or null. */
    static View viewWithText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
