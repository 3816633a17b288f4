/*
 * Opens a spot screen the way the app does. A throwaway activity asks Go2Util to start the named
 * detail screen, and the intent it starts is then built into the activity under test.
 */
package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.util.Go2Util;

import org.robolectric.Robolectric;

/** What the spot tests add to Screens: opening a screen the way a spot list item does. */
final class SpotTestSupport {

    private SpotTestSupport() {
    }

    /** Opens "spot/Name" with the bundle through Go2Util and builds the activity it starts. */
    static <T extends Activity> T open(Class<T> type, String name, Bundle bundle) {
        // The plain activity only serves as the launcher that Go2Util starts from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.startDetailActivity(from, "spot", name, null, bundle);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        // Checks that Go2Util chose the expected class, so a wrong mapping fails here rather than
        // later as a cast error.
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Building from the started intent keeps the bundle and any extras that Go2Util added.
        return Robolectric.buildActivity(type, started).setup().get();
    }
}
