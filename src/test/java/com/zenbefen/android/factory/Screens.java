/*
 * Test helpers that put a screen under test in front of a stub server. startServer loads a part's
 * seed JSON, overlays test data and the sign-in answer, starts StubServer and points the static
 * ConfigureUtils.SERVER_ADDRESS at it. stopServer clears that address and signs out, so each test
 * class has to stop the server it started. go and open route through Go2Util the way the app does,
 * and waitUntil drives the main looper so asynchronous callbacks finish before the text helpers
 * read the view tree.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.stub.login.SignInService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the parts' screen tests share: the stub server with a part's seed (plus a member "alice",
 * user id 7, to sign in), opening a screen the way Go2Util opens it, waiting for the screen's
 * requests, and the texts that a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    /** Starts the server on the seed file stubs/server/seed/<part>.json. */
    public static StubServer startServer(String part) throws Exception {
        // Uses the default member, so signIn can succeed against any part's seed.
        return startServer(part, alice());
    }

    /** The member "alice", user id 7, as the server answers a sign-in. */
    public static JSONObject alice() throws Exception {
        // Every value is a string, the member id included, and the avatar is empty.
        JSONObject member = new JSONObject();
        member.put("member_id", "7");
        member.put("member_name", "alice");
        member.put("nick_name", "Alice");
        member.put("access_token", "tok-alice");
        member.put("avatar", "");
        return member;
    }

    /**
     * Starts the server on the part's seed file with member as the answer to a sign-in (signIn wants
     * "alice", "tok-alice") and a test's own data in place of the seed's: path, JSON, path, JSON ...
     */
    public static StubServer startServer(String part, JSONObject member, String... ownData) throws Exception {
        // The path is relative, so tests must run with a working directory that contains
        // stubs/server/seed.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed/" + part + ".json")), StandardCharsets.UTF_8));
        // Pairs are stored under seed.data, keyed by path; an odd last argument has no value and
        // is skipped. For example, "/a", "[1,2]" stores a JSON array at /a.
        for (int i = 0; i + 1 < ownData.length; i += 2) {
            seed.getJSONObject("data").put(ownData[i], new JSONTokener(ownData[i + 1]).nextValue());
        }
        // This is written after the test's own data, so the login answer is always this one-member
        // array, whatever ownData or the seed held for /member/login.
        seed.getJSONObject("data").put("/member/login", new JSONArray().put(member));
        StubServer server = StubServer.start(seed.toString(), 0);
        // The static address is used by every app call made afterwards, until stopServer or
        // another start replaces it.
        ConfigureUtils.SERVER_ADDRESS = server.address();
        return server;
    }

    /** Points the app and its loaded configuration at the server: a test's own, or its class's again. */
    public static void use(StubServer server) {
        ConfigureUtils.SERVER_ADDRESS = server.address();
        // The address is set first so that the configuration loaded next comes from this server.
        ConfigureUtils.loadConfig(RuntimeEnvironment.getApplication());
    }

    public static void stopServer(StubServer server) {
        // Clearing the address and the signed-in state lets the next test begin with no server and
        // no user.
        server.stop();
        ConfigureUtils.SERVER_ADDRESS = null;
        signOut();
    }

    /** Signs "alice" in through the app's login for the module sign. */
    public static void signIn(String sign) throws Exception {
        // memberName decides whom the login flow signs in; the asserted token is the one the
        // default member carries.
        SignInService.memberName = "alice";
        login(sign);
        assertEquals("tok-alice", Variable.SETTING_USER_TOKEN);
    }

    /**
     * Runs the app's login for the module sign (as SignInService.memberName), waiting for its answer:
     * true when it signed in, false when it was cancelled, null when neither came.
     */
    public static Boolean login(String sign) throws Exception {
        // A one-element array lets the anonymous listener store the answer; the value stays null
        // until a callback runs.
        final Boolean[] answer = new Boolean[1];
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).goLogin(sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                answer[0] = true;
            }

            @Override
            public void onLoginCancel(Context context) {
                answer[0] = false;
            }
        });
        // waitUntil does not fail on timeout, so a login that never answers returns null instead
        // of throwing.
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    public static void signOut() {
        SignInService.memberName = null;
        // The token and id go back to empty strings, not null.
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    /** A bundle of the string values, given as key, value, key, value ... */
    public static Bundle bundle(String... keyValues) {
        Bundle b = new Bundle();
        // Keys and values alternate, and an odd last key has no value and is dropped:
        // bundle("a","1","b") holds only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        return b;
    }

    /** The intent that Go2Util starts for "<sign>/<name>?params" with the bundle, from a plain activity. */
    public static Intent go(String sign, String name, Map<String, String> params, Bundle bundle) {
        // A plain activity that has been set up is the starting point; Robolectric records the
        // activities it starts on its shadow instead of launching them.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goTo(from, Go2Util.join(sign, name, params), "", "", bundle);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("Go2Util opened nothing for " + name, started);
        return started;
    }

    /** Opens the activity that Go2Util starts for the name. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String sign, String name, Map<String, String> params, Bundle bundle) throws Exception {
        Intent intent = go(sign, name, params, bundle);
        // The cast is unchecked, so a wrong T shows up as a ClassCastException only where the
        // result is used.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity that Go2Util starts for the name, which must be of the type. */
    public static <T extends Activity> T open(Class<T> type, String sign, String name, Map<String, String> params, Bundle bundle) {
        Intent intent = go(sign, name, params, bundle);
        // Unlike the other open, this one asserts that the routed class is exactly the expected
        // type before starting it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity that an activity under test started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted(Activity from) throws Exception {
        // Reads the next intent recorded on the shadow of from; a screen that started nothing
        // fails the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the main menu's tab that shows title and waits for the fragment of the class that it shows. */
    public static <T extends Fragment> T openTab(FragmentActivity activity, String title, Class<T> cls) throws Exception {
        // Looks only at visible views under R.id.main_tab_menu and matches their text exactly.
        View tab = viewWithText(activity.findViewById(R.id.main_tab_menu), title);
        assertNotNull("no tab " + title + " in the main menu", tab);
        tap(tab);
        return visible(activity, cls);
    }

    /** Taps the view; the app's click listeners take a second tap within 500 ms as the same tap. */
    public static void tap(View view) throws InterruptedException {
        // 600 ms is longer than the 500 ms window, so this tap is never taken as a repeat of an
        // earlier one; every tap costs that much real time.
        Thread.sleep(600);
        view.performClick();
    }

    /**
     * Runs the main looper until the condition holds (or about 5 s pass), moving its clock on with
     * the time waited, so that delayed work runs too.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 250 rounds of 20 ms of looper time come to about 5 s. Each round also sleeps 20 ms of
        // real time so that work on other threads can finish. When time runs out the method
        // returns silently, and callers check the condition again themselves.
        for (int i = 0; i < 250; i++) {
            // idleFor advances the paused main looper's clock by 20 ms and runs whatever became
            // due, postDelayed tasks included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    public static boolean waitForText(View root, String text) throws Exception {
        // The text is checked again after the wait, because waitUntil returns the same way whether
        // or not the condition held; only a whole-text match counts.
        waitUntil(() -> texts(root).contains(text));
        return texts(root).contains(text);
    }

    /** Waits until some shown text of the view tree holds part; returns whether it did. */
    public static boolean waitForTextContaining(View root, String part) throws Exception {
        waitUntil(() -> containing(root, part));
        return containing(root, part);
    }

    /**
     * Matches substrings across every visible text, so part "12" matches "Order 123".
     */
    private static boolean containing(View root, String part) {
        for (String text : texts(root)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the visible text views in the tree, in drawing order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, so none of its descendants' texts are
        // collected; the visibility of ancestors above root is not checked.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // TextView subclasses such as Button count too, and an empty text adds an empty
            // string.
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first visible view in the tree whose text is text, or null. */
    public static View viewWithText(View root, String text) {
        // Uses the same visibility rule as collect; the comparison is exact and case-sensitive,
        // and the first match in depth-first order wins.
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

    /** The first view of the type in the tree, the root included (visible or not), or null. */
    public static <T> T find(View root, Class<T> type) {
        // Unlike viewWithText, this ignores visibility, so it can return a gone view.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible fragment of the class in the activity (nested ones too), waiting for it. */
    public static <T extends Fragment> T visible(FragmentActivity activity, Class<T> cls) throws Exception {
        // A holder array is used because the lambda can only assign into an effectively final
        // variable.
        final Object[] found = new Object[1];
        waitUntil(() -> {
            // The fragment managers are searched again on every round, so fragments added after
            // the call, for example by a tab switch, are found.
            found[0] = search(activity.getSupportFragmentManager().getFragments(), cls);
            return found[0] != null;
        });
        assertNotNull("no visible " + cls.getSimpleName(), found[0]);
        return cls.cast(found[0]);
    }

    private static Object search(List<Fragment> fragments, Class<?> cls) {
        for (Fragment f : fragments) {
            // A fragment of the class that is added but not visible is skipped, but its children
            // are still searched.
            if (cls.isInstance(f) && f.isVisible()) {
                return f;
            }
            // getChildFragmentManager throws for a fragment not attached to its host, so the
            // search descends only into added fragments.
            if (f.isAdded()) {
                Object inner = search(f.getChildFragmentManager().getFragments(), cls);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
