package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenbefen.android.factory.util.Go2Util;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the detail tests share: this part's seed, opening a screen the way a list item does
 * (Go2Util), and waiting for the server's answer.
 */
final class DetailTestSupport {

    private DetailTestSupport() {
    }

    static String seed() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/seed/detail.json")), StandardCharsets.UTF_8);
    }

    /** The intent that Go2Util starts for "sign/name?id=id". */
    static Intent goIntent(String sign, String name, String id) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        Go2Util.goTo(from, Go2Util.join(sign, name, params), "", "", null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** Runs the main looper until the condition holds (at most about 5 s). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
