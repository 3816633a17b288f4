/*
 * Static helpers only: pauseBetweenTaps goes before a tap that follows another tap on the same
 * screen, and clickAround finds the clickable ancestor of a view that was located by its text.
 */
package com.zenbefen.android.factory.goldmall;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

/** What the gold mall tests add to Screens: taps. */
final class GoldMallScreens {

    private GoldMallScreens() {
    }

    /** Lets the clock pass the double-tap guard of the app's click listeners before the next tap. */
    static void pauseBetweenTaps() throws InterruptedException {
        // Both clocks move forward: the real one by sleeping and Robolectric's by idling the main
        // looper. A guard that reads either clock sees 600 ms pass, and delayed main-thread tasks
        // run.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Clicks the nearest view around the view (itself included) that has the id. */
    static void clickAround(View view, int id) {
        View v = view;
        // Walks up through the parents until the id matches; a parent that is not a View ends the
        // walk with null.
        while (v != null && v.getId() != id) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // Fails the test with a message instead of throwing a NullPointerException on the click.
        assertNotNull("no view with the id around", v);
        v.performClick();
    }
}
