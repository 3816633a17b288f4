/*
 * Drives each picture entry of the share panel through to the screen it opens. It uses a real
 * CompShareStyle9Activity started from the intent Go2Util builds, then a Robolectric-built picture
 * activity fed the intent that panel starts. Each test waits until a picture has been set on
 * share_pic_card, then checks which platform entries that screen lists. The screenshot test also
 * passes PNG bytes through the bundle and follows the card on to CompPictureSharePlatsActivity.
 * The last test rewrites the shared ConfigureUtils attrs and restores them in finally, so the
 * other tests see the configuration unchanged.
 */
package com.zenbefen.android.factory.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.CompShareStyle9Activity;
import com.zenbefen.android.factory.CompShareView;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.picshare.CompPictureShare2Activity;
import com.zenbefen.android.factory.picshare.CompPictureShare3Activity;
import com.zenbefen.android.factory.picshare.CompPictureShare4Activity;
import com.zenbefen.android.factory.picshare.CompPictureSharePlatsActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

/**
 * The picture shares, opened from the share panel as its user taps them: the card of the
 * content (style 3), the poster (style 2) and the screenshot card (style 4) are drawn into a
 * picture that is saved on the device and shown, then offered to the platforms that take a
 * picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureShareTest {

    /**
     * Opens the panel for the bundle, taps the named entry in the platform row and returns the
     * intent the panel started. The assertNotNull fails the calling test here when the tap starts
     * nothing, rather than later on a null intent.
     */
    private static Intent tapped(Bundle bundle, String entry) {
        Intent intent = ShareTestSupport.shareIntent("detail", bundle, null);
        CompShareStyle9Activity panel = Robolectric.buildActivity(CompShareStyle9Activity.class, intent).setup().get();
        ShareTestSupport.tap((CompShareView) panel.findViewById(R.id.share_plats_view), entry);
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Carries the id, title, content link and source that the picture screens receive. Each call
     * builds a fresh bundle, so a test that adds keys, as the screenshot test does, leaves the
     * other tests untouched.
     */
    private static Bundle newsBundle() {
        return Screens.bundle("id", "902", "title", "城市书房开放", "content_url", "http://127.0.0.1/news/902", "share_source", "本报记者");
    }

    @Test
    public void pictureCardIsMadeSavedAndShown() throws Exception {
        Intent intent = tapped(newsBundle(), "图片分享");
        final CompPictureShare3Activity card = Robolectric.buildActivity(CompPictureShare3Activity.class, intent).setup().get();
        final ImageView shown = card.findViewById(R.id.share_pic_card);
        // The picture is set asynchronously, so the test polls for the drawable, and the assertion
        // after it checks the outcome.
        Screens.waitUntil(() -> shown.getDrawable() != null);
        assertNotNull(shown.getDrawable());

        CompShareView plats = card.findViewById(R.id.share_plats_view);
        // the platforms, and of the picture entries only the poster (picture and screenshot can't take the picture itself)
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ", "QQ空间", "海报分享"), ShareTestSupport.names(plats));
    }

    @Test
    public void posterIsMadeAtScreenSizeWithoutOfferingItself() throws Exception {
        // The class check runs before the intent is used to build CompPictureShare2Activity, so a
        // wrong target is reported as a plain mismatch.
        Intent intent = tapped(newsBundle(), "海报分享");
        assertEquals(CompPictureShare2Activity.class.getName(), intent.getComponent().getClassName());
        CompPictureShare2Activity poster = Robolectric.buildActivity(CompPictureShare2Activity.class, intent).setup().get();
        final ImageView shown = poster.findViewById(R.id.share_pic_card);
        Screens.waitUntil(() -> shown.getDrawable() != null);
        assertNotNull(shown.getDrawable());
        // This is the picture card's list without 海报分享, because this screen is the poster itself.
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ", "QQ空间"),
                ShareTestSupport.names((CompShareView) poster.findViewById(R.id.share_plats_view)));
    }

    @Test
    public void screenshotCardTakesACaptionAndGoesOnToThePlatforms() throws Exception {
        // A 60 by 100 bitmap filled blue and compressed to PNG at quality 100 gives the card a
        // decodable screen image, which it receives only as bytes under SHARE_SCREENSHOT_BITMAP.
        Bitmap screen = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        Bundle bundle = newsBundle();
        bundle.putByteArray("SHARE_SCREENSHOT_BITMAP", out.toByteArray());

        Intent intent = tapped(bundle, "截屏分享");
        final CompPictureShare4Activity card = Robolectric.buildActivity(CompPictureShare4Activity.class, intent).setup().get();
        final ImageView shown = card.findViewById(R.id.share_pic_card);
        Screens.waitUntil(() -> shown.getDrawable() != null);
        assertNotNull(shown.getDrawable());

        EditText edit = card.findViewById(R.id.share_edit);
        edit.setText("值得一看");
        // The caption is delivered through the IME send action, the same route the keyboard's send
        // key takes.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Drains the main looper, waits, then drains it again, so that work the send action posts
        // has run before the menu is used, including anything posted back after a short delay.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Menu id 18 leads on to the platform picker, as the next assertion checks. The picture
        // must already exist on disk at this point, because its path is what travels on.
        card.onMenuClick(18, null);
        Intent plats = shadowOf(card).getNextStartedActivity();
        assertEquals(CompPictureSharePlatsActivity.class.getName(), plats.getComponent().getClassName());
        Bundle extra = plats.getBundleExtra("extra");
        assertTrue(new File(extra.getString("pic_path")).exists());
        // The saved file's path and the true crete_no_bitmap flag both travel in the extra bundle
        // that the picker is built from.
        assertTrue(extra.getBoolean("crete_no_bitmap"));

        CompPictureSharePlatsActivity picker = Robolectric.buildActivity(CompPictureSharePlatsActivity.class, plats).setup().get();
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ", "QQ空间", "海报分享"),
                ShareTestSupport.names((CompShareView) picker.findViewById(R.id.share_plats_view)));
    }

    @Test
    public void pictureStyleWithoutItsScreenOpensNothing() throws Exception {
        // Keeps the raw attrs string, which may be null, so finally can put back exactly what was
        // there. A null is turned into "{}" only to build the changed copy.
        String attrs = ConfigureUtils.config_map.get("attrs");
        // style 1, the default, has no screen in this app
        ConfigureUtils.config_map.put("attrs", new JSONObject(attrs == null ? "{}" : attrs).put("picShareStyle", "1").toString());
        try {
            Intent intent = ShareTestSupport.shareIntent("detail", newsBundle(), null);
            CompShareStyle9Activity panel = Robolectric.buildActivity(CompShareStyle9Activity.class, intent).setup().get();
            // The tap is made on the panel directly rather than through tapped(), because tapped()
            // asserts an intent was started and would fail on the empty result expected here.
            ShareTestSupport.tap((CompShareView) panel.findViewById(R.id.share_plats_view), "图片分享");
            assertNull(shadowOf(panel).getNextStartedActivity());
        } finally {
            ConfigureUtils.config_map.put("attrs", attrs);
        }
    }
}
