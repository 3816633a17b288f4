/*
 * Checks that CompPictureShare4Activity adds the configured shareTitleSuffix to the title only
 * once, even when the menu action that hands over to the next screen runs twice. The test puts the
 * suffix into the shared ConfigureUtils attrs and starts the card directly with a blank PNG in its
 * bundle. It restores the attrs in finally.
 */
package com.zenbefen.android.factory.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.picshare.CompPictureShare4Activity;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/** The screenshot card shares its title with the configured suffix once, however often "next" is tapped. */
@RunWith(RobolectricTestRunner.class)
public class ShareTitleSuffixTest {

    @Test
    public void nextTappedAgainSharesTheTitleWithOneSuffix() throws Exception {
        String attrs = ConfigureUtils.config_map.get("attrs");
        // Keeps whatever attrs already held and adds only shareTitleSuffix; the original string,
        // even if null, is put back afterwards.
        ConfigureUtils.config_map.put("attrs", new JSONObject(attrs == null ? "{}" : attrs).put("shareTitleSuffix", "|本报").toString());
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            Bundle bundle = Screens.bundle("title", "城市书房开放");
            bundle.putByteArray("SHARE_SCREENSHOT_BITMAP", out.toByteArray());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompPictureShare4Activity.class).putExtra("extra", bundle);
            CompPictureShare4Activity card = Robolectric.buildActivity(CompPictureShare4Activity.class, intent).setup().get();
            card.onMenuClick(18, null);
            // The second tap repeats the handover on the same card, where a suffix appended on
            // every tap would build up.
            card.onMenuClick(18, null);
            // Each tap starts an activity. The first is discarded and the second is checked, which
            // after two appends would read 城市书房开放|本报|本报.
            shadowOf(card).getNextStartedActivity();
            assertEquals("城市书房开放|本报", shadowOf(card).getNextStartedActivity().getBundleExtra("extra").getString("title"));
        } finally {
            ConfigureUtils.config_map.put("attrs", attrs);
        }
    }
}
