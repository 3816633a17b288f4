/*
 * Checks, without a real page, the rules the web screens rely on. These are which URLs
 * WebSchemeUtil hands outside the web view, how share and result strings are taken apart, and what
 * the bridge client returns for a link. They also cover how BridgeWebView routes a call to a named
 * or default handler, and that the getUserInfo handler sends the signed-in token only to certain
 * pages. The bridge tests idle the main looper before reading any result.
 */
package com.zenbefen.android.factory.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.constants.WebSchemeUtil;
import com.zenbefen.android.factory.util.WebViewInitUtil;
import com.zenbefen.android.factory.util.X5WebViewUtil;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.HogeBridgeWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The rules the web screens rest on: which links leave the web view, share links, bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class WebRulesTest {

    @Test
    public void webLinksStayInTheWebView() {
        // http, https and the empty string all return false and start no activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(WebSchemeUtil.goScheme(activity, "https://web.example.com/a.html"));
        assertFalse(WebSchemeUtil.goScheme(activity, "http://web.example.com/a.html"));
        assertFalse(WebSchemeUtil.goScheme(activity, ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherSchemesAreHandledOutside() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A tel: link returns true.
        assertTrue(WebSchemeUtil.goScheme(activity, "tel:10086"));
    }

    @Test
    public void shareMarkIsTakenOffTheLink() {
        X5WebViewUtil util = new X5WebViewUtil();
        // The _ddtarget parameter is removed whether it comes last or first among the parameters.
        assertEquals("https://a.example/p?x=1", util.getFilterUrlOfShare("https://a.example/p?x=1&_ddtarget=push"));
        assertEquals("https://a.example/p?x=1", util.getFilterUrlOfShare("https://a.example/p?_ddtarget=push&x=1"));
        // When it is the only parameter, the "?" goes as well.
        assertEquals("https://a.example/p", util.getFilterUrlOfShare("https://a.example/p?_ddtarget=push"));
    }

    @Test
    public void resultStringIsSplitIntoItsValues() {
        // Splits on & and =, and decodes the values, so %20 becomes a space.
        Map<String, String> map = new X5WebViewUtil().getResultMap("code=abc&state=x%20y");
        assertEquals("abc", map.get("code"));
        assertEquals("x y", map.get("state"));
    }

    @Test
    public void bridgeClientLoadsLinksUnlessDisabled() {
        HogeBridgeWebViewClient client = new HogeBridgeWebViewClient();
        // The two-argument form returns false, so the web view loads the link; passing true as the
        // third argument makes it return true.
        assertFalse(client.shouldOverrideUrlLoading(null, "https://a.example/"));
        assertTrue(client.shouldOverrideUrlLoading(null, "https://a.example/", true));
    }

    @Test
    public void bridgeCallReachesTheNamedHandlerOrTheDefault() throws Exception {
        BridgeWebView view = new BridgeWebView(Robolectric.buildActivity(Activity.class).setup().get());
        final StringBuilder got = new StringBuilder();
        // The handlers append to one builder, so the order of the two calls shows in the result.
        view.registerHandler("getUserInfo", (data, function) -> got.append("user:").append(data));
        view.setDefaultHandler((data, function) -> got.append("default:").append(data));
        view.callHandler("getUserInfo", "1", "cb1");
        // No handler is named "unknown", so this call goes to the default handler.
        view.callHandler("unknown", "2", "cb2");
        // Runs any dispatch queued on the main looper before `got` is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("user:1default:2", got.toString());
    }

    @Test
    public void userInfoIsHandedOnlyToTheServersPages() throws Exception {
        BridgeWebView view = new BridgeWebView(Robolectric.buildActivity(Activity.class).setup().get());
        // Registers the app's handlers, getUserInfo among them, on this view.
        WebViewInitUtil.registerHandler(view);
        // Static user state, read by the handler; the finally block signs out again.
        Variable.SETTING_USER_TOKEN = "token-of-alice";
        Variable.SETTING_USER_ID = "7";
        try {
            // The page's address decides the answer.
            view.loadUrl("https://news.example/story.html");
            view.callHandler("getUserInfo", "", "cb1");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The reply to the page is read from the last URL the view loaded: for this page it
            // must not contain the token.
            assertFalse(shadowOf(view).getLastLoadedUrl().contains("token-of-alice"));
            view.loadUrl("http://127.0.0.1:8090/page/vote.html");
            view.callHandler("getUserInfo", "", "cb2");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(shadowOf(view).getLastLoadedUrl().contains("token-of-alice"));
        } finally {
            Screens.signOut();
        }
    }
}
