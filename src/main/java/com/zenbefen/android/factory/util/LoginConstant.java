/*
 * Holds a static list that binding screens are added to, and one call that finishes and empties
 * it.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the sign-in screens: the mobile binding screens that are open, so that a
 * finished (or given up) binding closes all of them together.
 */
public class LoginConstant {

    /**
     * The list is static and app-wide; entries stay until clearBindActivities runs, so it keeps
     * references to those screens until then.
     */
    public static List<Activity> binding_activities = new ArrayList<>();

    /**
     * Finishes every open binding screen and forgets them.
     */
    public static void clearBindActivities() {
        // Iterates over a copy, so changes to the list while a screen finishes don't disturb the
        // loop.
        for (Activity activity : new ArrayList<>(binding_activities)) {
            // Null entries and screens already finishing are skipped.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        binding_activities.clear();
    }
}
