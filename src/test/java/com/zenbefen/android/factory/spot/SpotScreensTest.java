/*
 * Drives the spot screens against a stub server and checks what each one shows or sends: a
 * reminders list, a type list that closes on a choice, a pusher channel list, a comment panel that
 * posts to the server, a host's room (its layout and its share), a day list whose reminder
 * survives a rebind, and a loading strip's scroll thread. Most tests open a screen, wait for its
 * data to arrive, then inspect views or the server's stored data. The tests with their own stub
 * server switch to it with Screens.use and switch back to the shared `server` in a finally block.
 * Later tests therefore see the shared server again.
 */
package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModSpotPusherTypeActivity;
import com.zenbefen.android.factory.ModSpotStyle11Fragment;
import com.zenbefen.android.factory.ModSpotStyle11LivePlayActivity;
import com.zenbefen.android.factory.ModSpotStyle11MySubscribeActivity;
import com.zenbefen.android.factory.ModSpotTypeListActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.Spot4CreateCommentActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.fragment.ModSpotStyle11NoticeSortFragemnt;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.tencentlive11.LiveLoading;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The spot screens that Go2Util opens: my reminders, the live type list, the pusher type screen,
 * writing a comment to a live and a host's room (its bar below the status bar, its head a row below the
 * room's bar, its footer's +订阅; opened from a live of the live tab, its share names the live).
 */
@RunWith(RobolectricTestRunner.class)
public class SpotScreensTest extends SpotServer {

    /**
     * Clears the static token after every test, so a sign-in from one test cannot carry over into
     * the next.
     */
    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
    }

    /**
     * Searches the whole decor view, so it finds the list wherever the screen's layout places it.
     */
    private static RecyclerViewLayout listOf(android.app.Activity activity) {
        return Screens.find(activity.getWindow().getDecorView(), RecyclerViewLayout.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mySubscriptionsListTheLivesIAmRemindedOf() throws Exception {
        // The reminders screen reads data for a signed-in user, so the test signs in first.
        Screens.signIn("spot");
        ((List<Object>) server.data("/spot/reminds")).add(new HashMap<>(Map.of("id", "102", "member_id", "7")));
        final ModSpotStyle11MySubscribeActivity activity = SpotTestSupport.open(ModSpotStyle11MySubscribeActivity.class, "ModSpotStyle11MySubscribe", new Bundle());
        final RecyclerViewLayout list = listOf(activity);
        Screens.waitUntil(() -> list.getAdapter().getAdapterItemCount() > 0);
        assertEquals(1, list.getAdapter().getAdapterItemCount());
        assertEquals("春季马拉松赛事预告", ((SpotBean) list.getAdapter().getItems().get(0)).getTitle());
    }

    @Test
    public void theTypeListShowsTheTypesAndHandsTheChosenOneBack() throws Exception {
        // No sign-in here; the type list is expected to load without a user.
        final ModSpotTypeListActivity activity = SpotTestSupport.open(ModSpotTypeListActivity.class, "ModSpotTypeList", new Bundle());
        final RecyclerViewLayout list = listOf(activity);
        Screens.waitUntil(() -> list.getAdapter().getAdapterItemCount() == 3);
        assertEquals(3, list.getAdapter().getAdapterItemCount());
        assertEquals("体育", ((SpotTypeBean) list.getAdapter().getItems().get(1)).getName());
        // The row is found and clicked on the inner RecyclerView, because the wrapper only
        // supplies the adapter.
        RecyclerView recycler = list.getRecyclerview();
        // RecyclerView only creates row views during layout, so the test measures and lays it out
        // at 1080×1920 itself. Without this, getChildCount would be 0 and no row could be found.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        View row = null;
        // If several rows showed the type, the last one would be kept; only a missing row fails
        // the check below.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (Screens.texts(recycler.getChildAt(i)).contains("体育")) {
                row = recycler.getChildAt(i);
            }
        }
        assertTrue("a row shows the type", row != null);
        // Waits 600 ms so the tap is not dropped by the same 500 ms tap spacing noted in the
        // comment test.
        Thread.sleep(600);
        row.performClick();
        Screens.waitUntil(activity::isFinishing);
        assertTrue("choosing a type closes the list", activity.isFinishing());
    }

    @Test
    public void thePusherTypeScreenOffersTheServersChannels() throws Exception {
        // No sign-in and an empty bundle; the stub server is expected to supply two channels.
        final ModSpotPusherTypeActivity activity = SpotTestSupport.open(ModSpotPusherTypeActivity.class, "ModSpotPusherType", new Bundle());
        final RecyclerView channels = activity.findViewById(R.id.spot_pusher_type_channel_type);
        Screens.waitUntil(() -> channels.getAdapter().getItemCount() == 2);
        assertEquals(2, channels.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spot_pusher_type_channel).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void writingACommentPutsItOnTheServer() throws Exception {
        // The panel is opened for topic 101 and thread 5001, and the assertions below expect both
        // ids back in the stored comment.
        Bundle bundle = Screens.bundle("topic_id", "101", "thread_id", "5001");
        bundle.putBoolean("sendComment", true);
        // The count is taken before the screen opens, so only the comment this test writes is
        // counted.
        final int before = ((List<Object>) server.data("/spot/comment")).size();
        final Spot4CreateCommentActivity activity = SpotTestSupport.open(Spot4CreateCommentActivity.class, "Spot4CreateComment", bundle);
        ((android.widget.EditText) activity.findViewById(R.id.comment_edit_input)).setText("现场气氛热烈");
        // taps closer than 500 ms to an earlier one are ignored (OnClickEffectiveListener)
        Thread.sleep(600);
        activity.findViewById(R.id.comment_submit_to).performClick();
        Screens.waitUntil(() -> ((List<Object>) server.data("/spot/comment")).size() > before);
        List<Object> comments = (List<Object>) server.data("/spot/comment");
        assertEquals(before + 1, comments.size());
        // Reads entry 0 as the written comment, so the check expects the new comment at the head
        // of the stored list.
        Map<String, Object> written = (Map<String, Object>) comments.get(0);
        assertEquals("101", String.valueOf(written.get("topic_id")));
        assertEquals("5001", String.valueOf(written.get("thread_id")));
        assertEquals("现场气氛热烈", String.valueOf(written.get("content")));
        // The panel is expected to close only after the server answered, so the test waits for
        // finishing rather than checking it at once.
        Screens.waitUntil(activity::isFinishing);
        assertTrue("the panel closes after the server answered", activity.isFinishing());
    }

    /** A host's room of our own, not subscribed, whose brief is longer than a line. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void theRoomsPastBroadcastsShowTheHeadAsARowAndTheFootersSubscribe() throws Exception {
        // This server answers only room 77: details with is_subscribe "0" (not subscribed, so the
        // footer offers +订阅) and one past broadcast.
        StubServer own = Screens.startServer("spot", Screens.alice(), "/spot/live_room_details?id=77", "{\"error_code\": 0, \"data\": {\"site_id\": \"77\", \"name\": \"Harbour TV\","
                        + " \"brief\": \"Live from the harbour every evening: the ferries, the fish market, the regattas and the weather over the bay\", \"num\": \"86\", \"is_subscribe\": \"0\"}}",
                "/spot/live_room_content?site_id=77", "{\"error_code\": 0, \"data\": [{\"id\": \"7701\", \"site_id\": \"77\", \"title\": \"Regatta replay\", \"live_status\": \"3\", \"click_num\": \"12\", \"publish_time\": \"1765800000\"}]}");
        // Makes this server the one the screen talks to; the finally block below switches back.
        Screens.use(own);
        try {
            final ModSpotStyle11LivePlayActivity activity = SpotTestSupport.open(ModSpotStyle11LivePlayActivity.class, "ModSpotStyle11LivePlay", Screens.bundle("site_id", "77"));
            View screen = activity.getWindow().getDecorView();
            // Waits for both the footer and the room's name, so the details request has been
            // answered before any position is measured.
            Screens.waitUntil(() -> activity.findViewById(R.id.tv_subscription_action_in_footer) != null && Screens.texts(screen).contains("Harbour TV"));
            // the room's bar below the status bar, as the base bar is
            assertTrue(Variable.BARHEIGHT > 0 && at(activity.findViewById(R.id.history_actionbar))[1] >= Variable.BARHEIGHT);
            // the head: below the room's bar, the name beside the avatar, +订阅 on the avatar's line, the expand arrow beside the long brief
            View avatar = activity.findViewById(R.id.iv_host_avatar);
            View action = activity.findViewById(R.id.tv_history_host_subscription_action);
            // getBottom is relative to the bar's parent, while at() is window-relative. This holds
            // as long as the bar's parent starts at or below the window's top.
            assertTrue(at(avatar)[1] >= activity.findViewById(R.id.history_actionbar).getBottom());
            assertTrue(at(activity.findViewById(R.id.tv_host_name))[0] >= at(avatar)[0] + avatar.getWidth());
            // The button lies to the right of the avatar's left edge and starts above the avatar's
            // bottom, so it sits on the avatar's line.
            assertTrue(at(action)[0] > at(avatar)[0] && at(action)[1] < at(avatar)[1] + avatar.getHeight());
            assertTrue(activity.findViewById(R.id.iv_host_info_expand).getWidth() > 0);
            // the foot: +订阅, as wide as its words, in the middle
            TextView footer = activity.findViewById(R.id.tv_subscription_action_in_footer);
            assertEquals("+订阅", footer.getText().toString());
            // The centring is checked against the footer's direct parent.
            View foot = (View) footer.getParent();
            assertTrue(footer.getWidth() < foot.getWidth());
            // Equal gaps on both sides, within 1 px, means the footer is centred. For example, a
            // 360 px parent with the footer from 130 to 230 leaves 360 − 230 = 130 on the right.
            assertEquals(foot.getWidth() - footer.getRight(), footer.getLeft(), 1);
        } finally {
            // Stopping this server and restoring the shared one even on failure keeps later tests
            // from talking to a stopped server.
            Screens.stopServer(own);
            Screens.use(server);
        }
    }

    /** Two hosts' lives on the live tab: 101, whose detail names its host's room, and 102, whose detail names none. */
    private static StubServer hostsLives() throws Exception {
        // The live-tab list answers with exactly two lives. roomFromTheTab waits for that count of
        // 2, so adding a live here means changing that wait too.
        StubServer own = Screens.startServer("spot", Screens.alice(), "/spot/get_spotlist_plus", "{\"error_code\": 0, \"data\": ["
                + "{\"id\": \"101\", \"title\": \"两会特别报道直播\", \"type\": 1, \"style\": \"2\", \"time_status\": 1},"
                + " {\"id\": \"102\", \"title\": \"春季马拉松赛事预告\", \"type\": 1, \"style\": \"2\", \"time_status\": 1}]}");
        // The caller owns the returned server and must stop it and restore `server`, as the share
        // test does in its finally block.
        Screens.use(own);
        return own;
    }

    /** Taps the live's row on the main screen's live tab and opens the host's room that it starts. */
    private static ModSpotStyle11LivePlayActivity roomFromTheTab(String title) throws Exception {
        // A full main screen is built and taken through its whole start (setup) before the tab can
        // be opened.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Screens.openTab(main, "直播", ModSpotStyle11Fragment.class);
        CCRecyclerViewLayout list = main.findViewById(R.id.spot11_home_rv);
        // The adapter can still be null while the tab's first load runs, so the condition checks
        // it before counting rows.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getAdapterItemCount() == 2);
        RecyclerView recycler = list.getRecyclerview();
        // Same forced measure and layout as in the type-list test, so the rows exist as child
        // views.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        // Every row whose texts contain the title is tapped; if none matches, nothing is tapped.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (Screens.texts(recycler.getChildAt(i)).contains(title)) {
                Screens.tap(recycler.getChildAt(i));
            }
        }
        // Hands back the activity that the tap started, so the caller can act on it as the room.
        return Screens.openStarted(main);
    }

    /** The share of the room names the live (no "null") and carries the room's picture. */
    @Test
    public void aRoomOpenedFromALiveSharesTheLivesTitle() throws Exception {
        StubServer own = hostsLives();
        try {
            final ModSpotStyle11LivePlayActivity room = roomFromTheTab("两会特别报道直播");
            // Waits until the room's title has loaded, so the share below is built from the loaded
            // room and not from empty fields.
            Screens.waitUntil(() -> "新闻频道".equals(((TextView) room.findViewById(R.id.history_title)).getText().toString()));
            Screens.tap(room.findViewById(R.id.iv_actionbar_menu));
            // The share screen gets its data in the "extra" bundle of the intent the menu tap
            // started.
            Bundle share = shadowOf(room).getNextStartedActivity().getBundleExtra("extra");
            // The live's title travels in the infoId query parameter of content_url; Uri decodes
            // it, so the Chinese title can be compared directly.
            String said = Uri.parse(share.getString("content_url")).getQueryParameter("infoId");
            // `said` is also the failure message, so a failing run shows the actual value.
            assertTrue(said, said.contains("两会特别报道直播") && !said.contains("null"));
            assertTrue("the room's picture", share.getString("pic_url", "").contains("site7.jpg"));
        } finally {
            Screens.stopServer(own);
            Screens.use(server);
        }
    }

    /**
     * Returns {x, y} of the view's top-left corner in window coordinates, so positions of views
     * with different parents can be compared.
     */
    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** A reminder set from the day list of coming lives stays set when its row is shown again. */
    @Test
    public void aReminderSetOnTheDayListStaysSetOnTheRowShownAgain() throws Exception {
        // Booking a reminder needs a user, so the test signs in first.
        Screens.signIn("spot");
        Fragment fragment = new ModSpotStyle11NoticeSortFragemnt();
        // Arguments for the day list of 2026-12-15; the fragment reads them when it is created.
        fragment.setArguments(Screens.bundle("sign", "spot", "id", "1", "data", "2026-12-15"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerViewLayout list = Screens.find(fragment.getView(), RecyclerViewLayout.class);
        Screens.waitUntil(() -> Screens.texts(fragment.getView()).contains("提醒我"));
        Screens.tap(Screens.viewWithText(fragment.getView(), "提醒我"));
        Screens.waitUntil(() -> Screens.texts(fragment.getView()).contains("已预约"));
        // The tap must reach the server: exactly one reminder is expected stored after it.
        assertEquals(1, ((List<?>) server.data("/spot/reminds")).size());

        // Rebinds every row, which is the moment when a state kept only in the view, not in the
        // row's data, would reset to 提醒我.
        list.getAdapter().notifyDataSetChanged();
        // Runs the queued rebind on the main looper before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(true, Screens.texts(fragment.getView()).contains("已预约"));
    }

    /** The live loading strip is scrolled on the main thread, not on its timer's. */
    @Test
    public void theLiveLoadingStripScrollsOnTheMainThread() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // A copy-on-write list, because the scroll can be called from another thread while the
        // test thread reads the list.
        final List<Thread> threads = new CopyOnWriteArrayList<>();
        // init is overridden so the strip is a RecyclerView that records the calling thread in
        // smoothScrollBy instead of scrolling.
        LiveLoading loading = new LiveLoading(activity, root) {
            @Override
            protected void init() {
                rv_loading = new RecyclerView(mContext) {
                    @Override
                    public void smoothScrollBy(int dx, int dy) {
                        threads.add(Thread.currentThread());
                    }
                };
                // The strip is added to the root so it is attached like the real one.
                root.addView(rv_loading);
            }
        };
        loading.show();
        Screens.waitUntil(() -> !threads.isEmpty());
        // The strip is dismissed before the checks; the assertions then go over every recorded
        // call.
        loading.dismiss();
        assertTrue(threads.size() > 0);
        for (Thread thread : threads) {
            // Every recorded scroll must come from the main looper's thread.
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
    }
}
