/*
 * Checks the share panel that Go2Util opens for a detail page: which entries its two rows show,
 * what a tap on each does, and which values reach the next screen. Every test opens a fresh
 * CompShareStyle9Activity through open(), which first asserts that the intent really names that
 * panel class. Platform taps are judged by the toast or by the intent the WeChat SDK starts.
 * Function taps are judged by the clipboard or the FavoriteUtil store, and picture taps by the
 * class and extras of the started card. Most taps finish the panel, which several tests assert.
 */
package com.zenbefen.android.factory.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.CompShareStyle9Activity;
import com.zenbefen.android.factory.CompShareView;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.picshare.CompPictureShare2Activity;
import com.zenbefen.android.factory.picshare.CompPictureShare3Activity;
import com.zenbefen.android.factory.picshare.CompPictureShare4Activity;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The share panel (CompShareStyle9) as a detail page opens it: the platforms and the functions
 * that its bundle asks for, and what each entry does when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    /**
     * Holds id 901 and module news, which the favourite checks use as their key, plus the title
     * and link that the WeChat and picture checks expect to see again.
     */
    private static Bundle newsBundle() {
        return Screens.bundle("id", "901", "module_id", "news", "title", "春节返乡", "content", "车站人多", "content_url", "http://127.0.0.1/news/901");
    }

    /**
     * shareMap may be null. When it is given, its values travel with the share, as the copy-link
     * test shows with its content_url.
     */
    private static CompShareStyle9Activity open(Bundle bundle, Map<String, String> shareMap) {
        Intent intent = ShareTestSupport.shareIntent("detail", bundle, shareMap);
        assertEquals(CompShareStyle9Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CompShareStyle9Activity.class, intent).setup().get();
    }

    @Test
    public void panelShowsPlatformsAndAskedFunctions() {
        Bundle bundle = newsBundle();
        // Each show flag adds one entry to the function row, giving the three entries asserted
        // below.
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showCollection", true);
        bundle.putBoolean("showNewReport", true);
        CompShareStyle9Activity panel = open(bundle, null);

        CompShareView plats = panel.findViewById(R.id.share_plats_view);
        CompShareView funcs = panel.findViewById(R.id.share_func_view);
        // the platforms of the configuration, then the picture entries
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ", "QQ空间", "图片分享", "海报分享", "截屏分享"), ShareTestSupport.names(plats));
        assertEquals(Arrays.asList("复制链接", "收藏", "举报"), ShareTestSupport.names(funcs));
        // With at least one flag set the function row is shown. With no flag set it is GONE, as
        // the test below checks.
        assertEquals(View.VISIBLE, funcs.getVisibility());
    }

    @Test
    public void aPlatformTakesTheContentToItsSdk() throws Exception {
        CompShareStyle9Activity panel = open(newsBundle(), null);
        // A failed platform share reports the SDK's answer in a toast and still closes the panel.
        ShareTestSupport.tap((CompShareView) panel.findViewById(R.id.share_plats_view), "QQ");
        // QQ is a stand-in that is never available: its answer is shown
        assertEquals("分享失败: QQ is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isFinishing());
        // A finishing panel is not reused, so each case opens a new one.
        panel = open(newsBundle(), null);
        ShareTestSupport.tap((CompShareView) panel.findViewById(R.id.share_plats_view), "朋友圈");
        // the WeChat SDK finds no WeChat on this device
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isFinishing());
        // with WeChat on the device the SDK hands WeChat the page's title and link
        ShareTestSupport.installWeChat();
        panel = open(newsBundle(), null);
        ShareTestSupport.tap((CompShareView) panel.findViewById(R.id.share_plats_view), "朋友圈");
        // The SDK sends its request as an activity started on the WeChat package, so the message
        // can be rebuilt from that intent's extras and checked.
        Intent toWeChat = shadowOf(panel).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendMessageToWX.Req sent = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals("春节返乡", sent.message.title);
        assertEquals("http://127.0.0.1/news/901", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        // The 朋友圈 entry selects the WXSceneTimeline scene of the request.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
    }

    @Test
    public void withoutFunctionFlagsTheFunctionRowIsHidden() {
        CompShareStyle9Activity panel = open(newsBundle(), null);
        CompShareView funcs = panel.findViewById(R.id.share_func_view);
        assertEquals(View.GONE, funcs.getVisibility());
    }

    @Test
    public void cancelClosesThePanel() {
        CompShareStyle9Activity panel = open(newsBundle(), null);
        // Cancel closes the panel without starting anything else.
        panel.findViewById(R.id.share_cancel_tv).performClick();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void pictureShareOpensTheConfiguredCardWithTheContent() {
        CompShareStyle9Activity panel = open(newsBundle(), null);
        ShareTestSupport.tap((CompShareView) panel.findViewById(R.id.share_plats_view), "图片分享");

        Intent next = shadowOf(panel).getNextStartedActivity();
        // main.json sets attrs/picShareStyle to 3
        assertEquals(CompPictureShare3Activity.class.getName(), next.getComponent().getClassName());
        // The card receives the panel's bundle under the key "extra"; the title is checked as a
        // sample value from it.
        assertEquals("春节返乡", next.getBundleExtra("extra").getString("title"));
        // The panel finishes as it hands over, so only the card remains.
        assertTrue(panel.isFinishing());
    }

    @Test
    public void posterAndScreenshotOpenTheirCards() {
        CompShareStyle9Activity panel = open(newsBundle(), null);
        ShareTestSupport.tap((CompShareView) panel.findViewById(R.id.share_plats_view), "海报分享");
        assertEquals(CompPictureShare2Activity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());

        // A fresh panel is opened for the second entry rather than tapping again on the first one.
        panel = open(newsBundle(), null);
        ShareTestSupport.tap((CompShareView) panel.findViewById(R.id.share_plats_view), "截屏分享");
        assertEquals(CompPictureShare4Activity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareMapValuesTravelWithTheShareAndCopyLinkCopiesIt() {
        Bundle bundle = newsBundle();
        bundle.putBoolean("showCopyLink", true);
        Map<String, String> shareMap = new HashMap<>();
        // This content_url differs from the bundle's. The clipboard receives this one, so the
        // shareMap value takes precedence over the bundle's link.
        shareMap.put("content_url", "http://127.0.0.1/live/7");
        CompShareStyle9Activity panel = open(bundle, shareMap);

        ShareTestSupport.tap((CompShareView) panel.findViewById(R.id.share_func_view), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/live/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void collectionAddsThenRemovesTheFavourite() {
        // Clears any favourite left on the shared database by an earlier test, so the first tap is
        // known to add rather than remove.
        FavoriteUtil.removeFavor(Util.getFinalDb(), "901", "news");
        Bundle bundle = newsBundle();
        bundle.putBoolean("showCollection", true);
        CompShareStyle9Activity panel = open(bundle, null);
        ShareTestSupport.tap((CompShareView) panel.findViewById(R.id.share_func_view), "收藏");
        assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "901", "news"));

        // The isFavor flag decides the entry: with it, the row shows only 取消收藏, and tapping that
        // removes the record the first tap added.
        bundle.putBoolean("isFavor", true);
        panel = open(bundle, null);
        CompShareView funcs = panel.findViewById(R.id.share_func_view);
        assertEquals(Collections.singletonList("取消收藏"), ShareTestSupport.names(funcs));
        ShareTestSupport.tap(funcs, "取消收藏");
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "901", "news"));
    }

    @Test
    public void pictureShareDropsTheScreenshotButScreenshotShareKeepsIt() {
        Bundle bundle = newsBundle();
        // Only the presence of the bitmap key is checked, so any bytes will do.
        bundle.putByteArray("bitmap", new byte[]{1, 2, 3});
        CompShareStyle9Activity panel = open(bundle, null);
        ShareTestSupport.tap((CompShareView) panel.findViewById(R.id.share_plats_view), "图片分享");
        // For 图片分享 the panel leaves the bitmap key out of the card's extras. For 截屏分享 it keeps the
        // bytes, as the next case checks.
        assertFalse(shadowOf(panel).getNextStartedActivity().getBundleExtra("extra").containsKey("bitmap"));

        panel = open(bundle, null);
        ShareTestSupport.tap((CompShareView) panel.findViewById(R.id.share_plats_view), "截屏分享");
        assertNotNull(shadowOf(panel).getNextStartedActivity().getBundleExtra("extra").getByteArray("bitmap"));
    }
}
