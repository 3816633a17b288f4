package com.zenbefen.android.factory.apps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What the apps tests share: the server with the part's seed, waiting, and the shown texts. */
final class AppsScreens {

    private AppsScreens() {
    }

    static StubServer startServer() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed/apps.json")), StandardCharsets.UTF_8);
        StubServer server = StubServer.start(seed, 0);
        ConfigureUtils.SERVER_ADDRESS = server.address();
        return server;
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
