/*
 * Opens the web screens the way a user reaches them and checks what each one loads. Each test gets
 * its own stub server seeded from "web", and the app configuration is loaded after the server
 * starts and before any screen is built. The go helper records the intent Go2Util starts from a
 * throwaway activity, and shown picks the screen's added fragment. Pages load asynchronously, so
 * every address check first polls the web view until the expected URL appears. The location test
 * drives the chrome client's prompt directly and presses the dialog's positive button.
 */
package com.zenbefen.android.factory.web;

import static com.zenbefen.android.factory.Screens.find;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.X5OutLinkFragment;
import com.zenbefen.android.factory.X5WebRefreshFragment;
import com.zenbefen.android.factory.YouZanWebFragment;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.comp.CompWeb;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.youzan.HogeYouZanWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The web screens as their user reaches them: an outlink opened through Go2Util (WebActivity with
 * X5OutLinkFragment), the web tab (X5WebRefreshFragment, whose page address comes from the
 * server) and the shop page (YouZanWebFragment) opened through Go2Util.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Not static, unlike the weather tests, so each test gets a fresh server and none sees
     * another's changes.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = Screens.startServer("web");
        // Runs after the server starts and before any screen reads the configuration.
        ConfigureUtils.loadConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        Screens.stopServer(server);
    }

    /**
     * Go2Util only starts an activity, so a throwaway activity serves as the caller. The intent it
     * started is returned for the test to build the target screen. The extra argument is always
     * empty and the bundle null here.
     */
    private static Intent go(String go, String outlink) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goTo(from, go, outlink, "", null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("Go2Util opened nothing", started);
        return started;
    }

    /**
     * Returns the first added fragment in the activity's top-level fragment manager. Child
     * fragments are not searched, and the result is null when nothing is added.
     */
    private static Fragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void outlinkOpensTheWebScreenOnTheLink() throws Exception {
        String link = "https://web.example.com/pages/news.html";
        // A link with no go string opens WebActivity.
        Intent intent = go(null, link);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        Fragment fragment = shown(activity);
        assertTrue(fragment instanceof X5OutLinkFragment);
        // The web component is found in the view tree, since the fragment does not hand it out.
        final CompWeb web = find(activity.getWindow().getDecorView(), CompWeb.class);
        assertNotNull("no web component on the screen", web);
        // The load is asynchronous, so the test waits for the URL before the assertion below
        // repeats the check with a clear message.
        waitUntil(() -> link.equals(web.getWebView().getUrl()));
        assertEquals(link, web.getWebView().getUrl());
    }

    @Test
    public void webTabLoadsThePageTheServerNames() throws Exception {
        // The "extra" bundle names the module "web", so ModuleActivity hosts the web tab's
        // fragment.
        Bundle extra = Screens.bundle("sign", "web");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class).putExtra("extra", extra);
        ModuleActivity activity = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
        assertTrue(shown(activity) instanceof X5WebRefreshFragment);
        final CompWeb web = find(activity.getWindow().getDecorView(), CompWeb.class);
        assertNotNull(web);
        // This address comes from the server's seed, not the app, which proves the tab asked the
        // server for its page.
        String seeded = "https://web.example.com/pages/index.html";
        waitUntil(() -> seeded.equals(web.getWebView().getUrl()));
        assertEquals(seeded, web.getWebView().getUrl());
    }

    @Test
    public void shopPageOpensThroughGo2Util() throws Exception {
        Bundle bundle = new Bundle();
        String link = "https://shop.example.com/v2/showcase/homepage";
        // The shop link travels in the bundle under "outLink"; the outlink argument itself is left
        // empty.
        bundle.putString("outLink", link);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Go2Util.join builds the go string that points at the shop module's YouZanWeb screen.
        Go2Util.goTo(from, Go2Util.join("shop", "YouZanWeb", null), "", "", bundle);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        ModuleActivity activity = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
        assertTrue(shown(activity) instanceof YouZanWebFragment);
        // The shop page uses its own web view class rather than CompWeb, so it is looked up by
        // that class.
        final HogeYouZanWebView web = find(activity.getWindow().getDecorView(), HogeYouZanWebView.class);
        assertNotNull(web);
        waitUntil(() -> link.equals(web.getUrl()));
        assertEquals(link, web.getUrl());
    }

    @Test
    public void aPageGetsTheLocationWhenTheUserAllowsIt() throws Exception {
        Intent intent = go(null, "https://web.example.com/pages/news.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        CompWeb web = find(activity.getWindow().getDecorView(), CompWeb.class);
        // null means "not answered yet", which the assertion after the prompt relies on to tell it
        // apart from a refusal.
        final Boolean[] allowed = {null};
        // The chrome client's prompt is called directly, and the callback lambda records the allow
        // flag it receives.
        web.getWebView().getWebChromeClient().onGeolocationPermissionsShowPrompt("https://web.example.com/",
                (origin, allow, retain) -> allowed[0] = allow);
        // The callback must not fire before the user answers, so the prompt cannot grant location
        // on its own.
        assertNull("location given before the user was asked", allowed[0]);
        // The prompt appears as an AlertDialog, and Robolectric keeps the latest one shown.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the click run before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the positive button passes allow as true to the callback.
        assertEquals(Boolean.TRUE, allowed[0]);
    }
}
