package com.zenbefen.android.factory.mixmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What the mixmedia tests share: the server with the part's seed, waiting, and the shown texts. */
final class MixMediaScreens {

    private MixMediaScreens() {
    }

    static StubServer startServer() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed/mixmedia.json")), StandardCharsets.UTF_8);
        StubServer server = StubServer.start(seed, 0);
        ConfigureUtils.SERVER_ADDRESS = server.address();
        return server;
    }

    /** The activity that Go2Util opens for "mixmedia/<name>?params", built and started. */
    static <T extends Activity> T open(Class<T> type, String name, Map<String, String> params) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goTo(from, Go2Util.join("mixmedia", name, params), "", "", null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("Go2Util opened nothing for " + name, started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Whether some shown text contains part. */
    static boolean waitForPart(View root, String part) throws Exception {
        waitUntil(() -> hasPart(root, part));
        return hasPart(root, part);
    }

    private static boolean hasPart(View root, String part) {
        for (String text : texts(root)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static void stopServer(StubServer server) {
        server.stop();
        ConfigureUtils.SERVER_ADDRESS = null;
    }

    /** Taps the view; the app's click listeners take a second tap within 500 ms as the same tap. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    static boolean waitForText(View root, String text) throws Exception {
        waitUntil(() -> texts(root).contains(text));
        return texts(root).contains(text);
    }

    /** The texts of the visible text views in the tree. */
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
