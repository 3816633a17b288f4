/*
 * Opens the spot live-detail screens one at a time through SpotTestSupport.open, with a bundle
 * naming the live or room. Each test waits for the server's data to reach a view, then asserts on
 * texts, layout, colours or list contents. The style-11 detail is checked for its host, countdown,
 * remind and subscribe buttons, centring and contrast, and gift panel. The live-play screen is
 * checked for the host's room, the load failure and its retry, and a missing subscriber count;
 * then come the review list and the two default details. signOut clears any sign-in after each
 * test, and a test that edits the server's held data puts it back in finally.
 */
package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModSpotDefaultDetailActivity;
import com.zenbefen.android.factory.ModSpotDefaultLiveDetailActivity;
import com.zenbefen.android.factory.ModSpotStyle11LiveDetailActivity;
import com.zenbefen.android.factory.ModSpotStyle11LivePlayActivity;
import com.zenbefen.android.factory.ModSpotStyle11LiveReviewActivity;
import com.zenbefen.android.factory.ModSpotStyle11MySubscribeActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.spotbean11.LiveRoomContentBean;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.Json;

/**
 * The detail pages of a live: the style-11 live detail (a coming live's countdown and remind
 * button; a reminder and a subscription that the server keeps for the member show when it opens
 * again, the reminder in his reminders too), a host's live room (the loading failure when the
 * live has no room or no detail, the room once a retry finds it), the review of a host's live
 * room, the default (text) detail and the default live detail, each
 * showing what the server holds for the live.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotLiveDetailTest extends SpotServer {

    /**
     * Runs after every test, failed ones included, so a signIn in one test never carries into the
     * next.
     */
    @After
    public void signOut() {
        Screens.signOut();
    }

    /**
     * Returns the view's text, or null while no view with that id is in the layout, so a wait
     * condition can poll before the page is built without throwing; callers put the expected
     * string first, as in "x".equals(text(...)), to stay null-safe.
     */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void theLiveDetailShowsTheLiveAndItsHost() throws Exception {
        Bundle bundle = Screens.bundle("id", "101");
        final ModSpotStyle11LiveDetailActivity activity = SpotTestSupport.open(ModSpotStyle11LiveDetailActivity.class, "ModSpotStyle11LiveDetail", bundle);
        // 12345人参与 and 新闻频道 come from the same answer for live 101, so once the count shows, the
        // channel name is checked without a second wait.
        Screens.waitUntil(() -> "12345人参与".equals(text(activity, R.id.spot11_detail_subscription_click_num)));
        assertEquals("12345人参与", text(activity, R.id.spot11_detail_subscription_click_num));
        assertEquals("新闻频道", text(activity, R.id.spot11_detail_subscription_name));
    }

    @Test
    public void aComingLiveCountsDownInHoursMinutesAndSeconds() throws Exception {
        final ModSpotStyle11LiveDetailActivity activity = SpotTestSupport.open(ModSpotStyle11LiveDetailActivity.class, "ModSpotStyle11LiveDetail", Screens.bundle("id", "102"));
        // String.valueOf turns a missing view's null into "null", so startsWith never throws while
        // the page is still loading.
        Screens.waitUntil(() -> String.valueOf(text(activity, R.id.spot11_detail_notice_time_tv)).startsWith("距离开播还有"));
        String countdown = text(activity, R.id.spot11_detail_notice_time_tv);
        // The pattern needs hours, minutes and seconds, each as digits; a countdown such as
        // 距离开播还有5分3秒, with no hours part, fails it.
        assertTrue(countdown, countdown.matches("距离开播还有\\d+时\\d+分\\d+秒"));
    }

    @Test
    public void aReminderAndASubscriptionShowWhenTheLiveIsOpenedAgain() throws Exception {
        Screens.signIn("spot");
        // Live 102 is the coming live; its remind button is used only after the countdown shows,
        // which means the detail has loaded.
        final ModSpotStyle11LiveDetailActivity coming = SpotTestSupport.open(ModSpotStyle11LiveDetailActivity.class, "ModSpotStyle11LiveDetail", Screens.bundle("id", "102"));
        Screens.waitUntil(() -> String.valueOf(text(coming, R.id.spot11_detail_notice_time_tv)).startsWith("距离开播还有"));
        // The tap is made as the signed-in member, and the button must turn to 已预约 before a second
        // copy is opened.
        Screens.tap(coming.findViewById(R.id.spot11_detail_remind_action));
        Screens.waitUntil(() -> "已预约".equals(text(coming, R.id.spot11_detail_remind_action)));
        // A fresh activity for the same live must show 已预约 from its own load, not from the one
        // that was tapped.
        final ModSpotStyle11LiveDetailActivity again = SpotTestSupport.open(ModSpotStyle11LiveDetailActivity.class, "ModSpotStyle11LiveDetail", Screens.bundle("id", "102"));
        Screens.waitUntil(() -> "已预约".equals(text(again, R.id.spot11_detail_remind_action)));
        assertEquals("已预约", text(again, R.id.spot11_detail_remind_action));
        // my reminders list it
        ModSpotStyle11MySubscribeActivity mine = SpotTestSupport.open(ModSpotStyle11MySubscribeActivity.class, "ModSpotStyle11MySubscribe", new Bundle());
        // The member's reminders screen must list the reminded live by its title.
        assertTrue(Screens.waitForText(mine.getWindow().getDecorView(), "春季马拉松赛事预告"));

        final ModSpotStyle11LiveDetailActivity live = SpotTestSupport.open(ModSpotStyle11LiveDetailActivity.class, "ModSpotStyle11LiveDetail", Screens.bundle("id", "101"));
        // Live 101 starts unsubscribed, showing +订阅; one tap must turn it to 已订阅, and a reopened
        // activity must show the same.
        Screens.waitUntil(() -> "+订阅".equals(text(live, R.id.spot11_detail_subscription_action)));
        Screens.tap(live.findViewById(R.id.spot11_detail_subscription_action));
        Screens.waitUntil(() -> "已订阅".equals(text(live, R.id.spot11_detail_subscription_action)));
        final ModSpotStyle11LiveDetailActivity reopened = SpotTestSupport.open(ModSpotStyle11LiveDetailActivity.class, "ModSpotStyle11LiveDetail", Screens.bundle("id", "101"));
        Screens.waitUntil(() -> "已订阅".equals(text(reopened, R.id.spot11_detail_subscription_action)));
        assertEquals("已订阅", text(reopened, R.id.spot11_detail_subscription_action));
    }

    /** The middle of the view across the window. */
    private static int middle(View view) {
        // getLocationInWindow fills at with x then y; adding half the width gives the centre x,
        // e.g. a view at x 40 with width 200 has its middle at 140.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth() / 2;
    }

    @Test
    public void aComingLiveOffersARemindButtonCentredUnderItsCountdown() throws Exception {
        final ModSpotStyle11LiveDetailActivity activity = SpotTestSupport.open(ModSpotStyle11LiveDetailActivity.class, "ModSpotStyle11LiveDetail", Screens.bundle("id", "102"));
        // Waiting for 提醒我 means live 102's detail has loaded and the button shows its
        // not-yet-reminded state.
        Screens.waitUntil(() -> "提醒我".equals(text(activity, R.id.spot11_detail_remind_action)));
        View cover = activity.findViewById(R.id.spot11_detail_img);
        View countdown = activity.findViewById(R.id.spot11_detail_notice_time_tv);
        TextView remind = activity.findViewById(R.id.spot11_detail_remind_action);
        // The button must be narrower than half the cover, so a button stretched across the width
        // fails.
        assertTrue(remind.getWidth() < cover.getWidth() / 2);
        // Centres are compared with a delta of 1 pixel, which allows for the integer halving of
        // odd widths.
        assertEquals(middle(cover), middle(countdown), 1);
        assertEquals(middle(cover), middle(remind), 1);
        // The button's container must start no higher than the countdown's bottom, so the button
        // lies under the countdown.
        assertTrue(((View) remind.getParent()).getTop() >= countdown.getBottom());
        // its words stand out from the white ground that the button lies on
        int ground = ((GradientDrawable) ((View) remind.getParent()).getBackground()).getColor().getDefaultColor();
        // The contrast ratio between text and ground must be at least 3; black on white gives 21
        // and white on white gives 1.
        assertTrue(ColorUtils.calculateContrast(remind.getCurrentTextColor(), ground) >= 3);
    }

    @Test
    public void theGiftPanelShowsItsTextsLightOnItsDarkGround() throws Exception {
        // Signed in before opening, so the gift action is tapped as a member.
        Screens.signIn("spot");
        final ModSpotStyle11LiveDetailActivity activity = SpotTestSupport.open(ModSpotStyle11LiveDetailActivity.class, "ModSpotStyle11LiveDetail", Screens.bundle("id", "101"));
        Screens.waitUntil(() -> "12345人参与".equals(text(activity, R.id.spot11_detail_subscription_click_num)));
        Screens.tap(activity.findViewById(R.id.spot11_detail_gift_action));
        // The panel is a PopupWindow, so it is found through the application shadow's latest
        // popup, not in the activity's view tree.
        Screens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The gift names fill in after the popup appears, so the test waits for 鲜花 before checking
        // colours.
        Screens.waitUntil(() -> Screens.texts(panel.getContentView()).contains("鲜花"));
        assertTrue(Screens.texts(panel.getContentView()).toString(), Screens.texts(panel.getContentView()).contains("鲜花"));
        assertLight(panel.getContentView());
    }

    /** Every shown text (buttons keep their own ground) is light. */
    private static void assertLight(View view) {
        // Hidden views and buttons are skipped, and a hidden group's children with them, since
        // their text is either not on screen or drawn on the button's own ground.
        if (view.getVisibility() != View.VISIBLE || view instanceof Button) {
            return;
        }
        if (view instanceof TextView) {
            // Color.luminance runs from 0 for black to 1 for white, and above 0.5 counts as light;
            // white text passes, while dark grey #333333, about 0.03, fails.
            assertTrue(((TextView) view).getText().toString(), Color.luminance(((TextView) view).getCurrentTextColor()) > 0.5f);
        }
        // Recurses into every child, so texts nested at any depth are checked.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                assertLight(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void aHostsLiveOpensItsHostsRoom() throws Exception {
        // With openLiveType 2, the play screen for live 101 must show its host's room, titled
        // 新闻频道.
        Bundle bundle = Screens.bundle("id", "101", "openLiveType", "2");
        final ModSpotStyle11LivePlayActivity activity = SpotTestSupport.open(ModSpotStyle11LivePlayActivity.class, "ModSpotStyle11LivePlay", bundle);
        Screens.waitUntil(() -> "新闻频道".equals(text(activity, R.id.history_title)));
        assertEquals("新闻频道", text(activity, R.id.history_title));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLiveWithoutARoomOrDetailShowsTheLoadingFailure() throws Exception {
        ModSpotStyle11LivePlayActivity last = null;
        // Both ids must end on the failure page; the same checks run for each, and the last one
        // opened, 999, is kept for the retry below.
        for (String id : new String[]{"102", "999"}) {
            final ModSpotStyle11LivePlayActivity activity = SpotTestSupport.open(ModSpotStyle11LivePlayActivity.class, "ModSpotStyle11LivePlay", Screens.bundle("id", id, "openLiveType", "2"));
            // The failure text is read from resources, so the check follows whatever
            // views_failure_tip holds.
            String failed = activity.getString(R.string.views_failure_tip);
            Screens.waitUntil(() -> Screens.texts(activity.getWindow().getDecorView()).contains(failed));
            assertTrue(id, Screens.texts(activity.getWindow().getDecorView()).contains(failed));
            // The action bar's back view must be shown on the failure page too.
            assertTrue(id + ": the failure page shows a back", ((BaseActionBar) activity.findViewById(R.id.base_actionbar_base)).getBackView().isShown());
            last = activity;
        }
        // the server now answers live 999's detail, naming room 7: 点击重试 shows the room
        ((List<Object>) server.data("/spot/get_detail_plus")).add(Json.parse("{\"error_code\": 0, \"data\": {\"id\": \"999\", \"title\": \"港口夜航\", \"subscribe\": {\"site_id\": \"7\"}}}"));
        // The retry is tapped on the activity for 999, the last one opened in the loop.
        Screens.tap(Screens.viewWithText(last.getWindow().getDecorView(), "点击重试"));
        TextView title = last.findViewById(R.id.history_title);
        // Both must hold: the title view is visible and names the room.
        Screens.waitUntil(() -> title.isShown() && "新闻频道".equals(title.getText().toString()));
        assertTrue(title.isShown() && "新闻频道".equals(title.getText().toString()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRoomWithoutASubscriberCountShowsNoSubscribers() throws Exception {
        // the server keeps room 7 without its subscriber count
        Map<String, Object> room = (Map<String, Object>) ((Map<String, Object>) ((List<Object>) server.data("/spot/live_room_details")).get(0)).get("data");
        // remove returns the old count so the finally can put it back, since other tests share
        // this server's data.
        Object num = room.remove("num");
        try {
            // Opened by site_id 7 alone, with no live id.
            final ModSpotStyle11LivePlayActivity activity = SpotTestSupport.open(ModSpotStyle11LivePlayActivity.class, "ModSpotStyle11LivePlay", Screens.bundle("site_id", "7"));
            // With no num in the room's data, the count must read 订阅0.
            Screens.waitUntil(() -> "订阅0".equals(text(activity, R.id.tv_host_subscribe_count)));
            assertEquals("订阅0", text(activity, R.id.tv_host_subscribe_count));
        } finally {
            // The count is put back even when the wait or the assertion fails.
            room.put("num", num);
        }
    }

    @Test
    public void theReviewListsTheRoomsPastBroadcasts() throws Exception {
        Bundle bundle = Screens.bundle("site_id", "7");
        final ModSpotStyle11LiveReviewActivity activity = SpotTestSupport.open(ModSpotStyle11LiveReviewActivity.class, "ModSpotStyle11LiveReview", bundle);
        Screens.waitUntil(() -> "新闻频道".equals(text(activity, R.id.history_title)));
        assertEquals("新闻频道", text(activity, R.id.history_title));
        RecyclerViewLayout list = activity.findViewById(R.id.rv_history);
        // The adapter holds items of mixed types; only LiveRoomContentBean items are matched by
        // title, and |= keeps found true once any item matches.
        boolean found = false;
        for (Object item : list.getAdapter().getItems()) {
            found |= item instanceof LiveRoomContentBean && "上周新闻回顾".equals(((LiveRoomContentBean) item).getTitle());
        }
        assertTrue("the past broadcast is listed", found);
    }

    @Test
    public void theDefaultDetailShowsTheLivesPosts() throws Exception {
        Bundle bundle = Screens.bundle("id", "101");
        final ModSpotDefaultDetailActivity activity = SpotTestSupport.open(ModSpotDefaultDetailActivity.class, "ModSpotDefaultDetail", bundle);
        // The page waits for the host's post, which arrives later than the live's title, and then
        // checks both.
        Screens.waitUntil(() -> Screens.texts(activity.getWindow().getDecorView()).contains("代表通道开启"));
        java.util.List<String> shown = Screens.texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("两会特别报道直播"));
        // the host's posts of the live, from the server
        assertTrue(shown.toString(), shown.contains("代表通道开启"));
    }

    @Test
    public void theDefaultLiveDetailShowsTheLive() throws Exception {
        Bundle bundle = Screens.bundle("id", "101");
        final ModSpotDefaultLiveDetailActivity activity = SpotTestSupport.open(ModSpotDefaultLiveDetailActivity.class, "ModSpotDefaultLiveDetail", bundle);
        // Only the host's post is checked; its showing means the default live detail has loaded
        // the live.
        Screens.waitUntil(() -> Screens.texts(activity.getWindow().getDecorView()).contains("代表通道开启"));
        java.util.List<String> shown = Screens.texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("代表通道开启"));
    }
}
