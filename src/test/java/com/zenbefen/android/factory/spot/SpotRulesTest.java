/*
 * Runs under Robolectric against the server that the base class SpotServer exposes as `server`,
 * checking how spot answers are parsed, the local like store, reminders and manage actions kept by
 * that server, the heart sync, relative date labels, resource ids, the live notification's tap and
 * the sensor hold of the shake gift. Each network test takes an endpoint from the spot api map,
 * calls a util, blocks in Screens.waitUntil until its callback writes into a one-element array,
 * then reads what the server recorded through server.data. Two tests touch static state
 * (SpotManageUtil.MANAGE_CALLBACK and Spot11Util's currentData), and each restores it so later
 * tests start clean.
 */
package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.ModSpotStyle11LiveDetailActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.factory.listener.SpotNewHeartSyncListener;
import com.zenbefen.android.factory.listener.SpotRemindListener;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Spot11Util;
import com.zenbefen.android.factory.util.SpotGiftUtil;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotManageUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rules the spot screens rest on: reading the server's answers, the once-only likes, the
 * reminders and manage actions that the server keeps, the heart sync, the relative dates, the
 * resource ids that the sources' own R classes write, the live notification's tap and the shake
 * gift's hold on the sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotRulesTest extends SpotServer {

    /**
     * Takes the "api" entry of the "spot" module's configuration as a string map; the network
     * tests pass its keys to ConfigureUtils.getUrl to get endpoint URLs.
     */
    private static Map<String, String> api() {
        return ConfigureUtils.toMap(ConfigureUtils.getModuleData("spot").get("api"));
    }

    @Test
    public void aListIsReadFromTheAnswerItsArrayOrOneObject() {
        String item = "{\"id\":\"1\",\"title\":\"A\",\"time_status\":\"2\",\"indexpic\":{\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"p/\",\"filename\":\"f.jpg\"}}";
        // The same item is read in three shapes: inside a "data" array, as a bare array of two,
        // and as one bare object, which gives a list of one.
        ArrayList<SpotBean> wrapped = SpotJsonUtil.getSpotList("{\"error_code\":0,\"data\":[" + item + "]}");
        ArrayList<SpotBean> bare = SpotJsonUtil.getSpotList("[" + item + "," + item + "]");
        ArrayList<SpotBean> one = SpotJsonUtil.getSpotList(item);
        assertEquals(1, wrapped.size());
        assertEquals(2, bare.size());
        assertEquals(1, one.size());
        assertEquals(2, wrapped.get(0).getTime_status());
        assertEquals("http://h/d/p/f.jpg", wrapped.get(0).getIndexPic().getUrl());
        // Unparseable text and null both give an empty list, not null and not an exception.
        assertEquals(0, SpotJsonUtil.getSpotList("not json").size());
        assertEquals(0, SpotJsonUtil.getSpotList(null).size());
    }

    @Test
    public void aDetailCarriesItsMenuStreamsAndShare() {
        // Menu flags arrive as "1" and "0" strings and must be read as true and false; subscribe's
        // indexpic is an object, yet getIndexpic yields its url string.
        String json = "{\"data\":{\"id\":\"9\",\"title\":\"T\",\"menu\":{\"live_open\":\"1\",\"live_menu\":\"L\",\"chat_open\":\"0\"},"
                + "\"spot_live_infos\":[{\"name\":\"cam\",\"play_stream\":{\"hls\":\"h.m3u8\"}}],\"share\":{\"title\":\"S\"},"
                + "\"subscribe\":{\"site_id\":\"7\",\"indexpic\":{\"url\":\"http://p\"}}}}";
        SpotBean bean = SpotJsonUtil.getSpotDetailList(json).get(0);
        assertTrue(bean.getMenuBean().isLive_open());
        assertFalse(bean.getMenuBean().isChat_open());
        assertEquals("h.m3u8", bean.getSpot_live_infos().get(0).getPlay_stream().getHls());
        assertEquals("S", bean.getShareMap().get("title"));
        assertEquals("http://p", bean.getSubscribe().getIndexpic());
        // a list item is read without the detail parts
        assertNull(SpotJsonUtil.getSpotList(json).get(0).getMenuBean());
    }

    @Test
    public void chatMessagesAndPermissionsAreRead() {
        // goods_img's url is exposed as its medium image, and avatar is read into an object with a
        // url.
        List<Spot4LiveMessageBean> messages = SpotJsonUtil.getSpot4DetailList("[{\"id\":\"1\",\"content\":\"hi\",\"avatar\":\"http://a\",\"goods_img\":{\"url\":\"http://g\"}}]");
        assertEquals("hi", messages.get(0).getContent());
        assertEquals("http://a", messages.get(0).getAvatar().getUrl());
        assertEquals("http://g", messages.get(0).getGoods_img().getMedium_image());
        // One answer with is_report 1 grants report permission but not operate permission; an
        // empty answer grants nothing.
        assertTrue(SpotJsonUtil.isHasReportPermission("{\"error_code\":0,\"data\":{\"is_report\":1}}"));
        assertFalse(SpotJsonUtil.isHasOperatePermission("{\"error_code\":0,\"data\":{\"is_report\":1}}"));
        assertFalse(SpotJsonUtil.isHasReportAuthority(""));
    }

    @Test
    public void aLikeIsKeptOncePerUser() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "spot_rules.db", false);
        assertEquals(0, SpotPraiseDataUtil.getSupportDate(db, "spot", "101", "7").size());
        // Saving the same three keys twice still leaves one stored like, and a different last key
        // sees none.
        SpotPraiseDataUtil.saveSupportDate(db, "spot", "101", "7");
        SpotPraiseDataUtil.saveSupportDate(db, "spot", "101", "7");
        assertEquals(1, SpotPraiseDataUtil.getSupportDate(db, "spot", "101", "7").size());
        assertEquals(0, SpotPraiseDataUtil.getSupportDate(db, "spot", "101", "8").size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReminderIsKeptByTheServerUntilCancelled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = ConfigureUtils.getUrl(api(), "spot_notice_remind");
        // Stays null until the listener runs, so the wait can tell "no answer yet" from a false
        // answer.
        final Boolean[] state = new Boolean[1];
        SpotRemindListener listener = new SpotRemindListener() {
            @Override
            public void setRemindStatue(boolean isRemind) {
                state[0] = isRemind;
            }
        };
        // With the fourth argument false the call adds the reminder, the listener gets true and
        // the server's /spot/reminds list holds one entry with id 102.
        SpotUtil.setSpotNoticeRemind(context, url, "102", false, "1765786400", listener);
        Screens.waitUntil(() -> state[0] != null);
        assertEquals(Boolean.TRUE, state[0]);
        List<Object> reminds = (List<Object>) server.data("/spot/reminds");
        assertEquals(1, reminds.size());
        assertEquals("102", String.valueOf(((Map<String, Object>) reminds.get(0)).get("id")));

        // Cleared so the second wait blocks until the cancel's own answer arrives.
        state[0] = null;
        // With the fourth argument true the same call cancels, the listener gets false and the
        // server's list is empty again.
        SpotUtil.setSpotNoticeRemind(context, url, "102", true, "1765786400", listener);
        Screens.waitUntil(() -> state[0] != null);
        assertEquals(Boolean.FALSE, state[0]);
        assertEquals(0, ((List<Object>) server.data("/spot/reminds")).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDeleteReachesTheServerAndTheCallbackClearsItself() throws Exception {
        final String[] result = new String[1];
        // MANAGE_CALLBACK is a static field; both branches call clearManageCallBack, and the null
        // check below confirms that it empties the field, so this callback cannot fire during
        // another test.
        SpotManageUtil.MANAGE_CALLBACK = new SpotManageCallBack() {
            @Override
            public void manageSuccess(String action) {
                result[0] = action;
                clearManageCallBack();
            }

            @Override
            public void manageFailed() {
                result[0] = "failed";
                clearManageCallBack();
            }
        };
        // The item id and type travel as query parameters appended to the configured delete URL,
        // and the server records the id it received.
        SpotManageUtil.doDelete(RuntimeEnvironment.getApplication(), ConfigureUtils.getUrl(api(), "tuwenol_delete") + "&id=5002&type=2");
        Screens.waitUntil(() -> result[0] != null);
        assertEquals("delete", result[0]);
        assertNull(SpotManageUtil.MANAGE_CALLBACK);
        List<Object> deleted = (List<Object>) server.data("/spot/deleted");
        assertEquals("5002", String.valueOf(((Map<String, Object>) deleted.get(0)).get("id")));
    }

    @Test
    public void aFailedManageActionIsReported() throws Exception {
        final String[] result = new String[1];
        SpotManageUtil.MANAGE_CALLBACK = new SpotManageCallBack() {
            @Override
            public void manageFailed() {
                result[0] = "failed";
                clearManageCallBack();
            }
        };
        // A path the server does not serve makes the action fail, so only manageFailed needs an
        // override here.
        SpotManageUtil.doPassOrBack(RuntimeEnvironment.getApplication(), server.address() + "/spot/no_such_action?id=1");
        Screens.waitUntil(() -> result[0] != null);
        assertEquals("failed", result[0]);
    }

    @Test
    public void theHeartSyncGivesTheServersTotal() throws Exception {
        // Starts at -1 because 0 is a valid total and could not mark "no answer yet".
        final int[] count = {-1};
        SpotUtil.getNewHeartSync(RuntimeEnvironment.getApplication(), ConfigureUtils.getUrl(api(), "spot_new_heart_sync"), "101", 3, new SpotNewHeartSyncListener() {
            @Override
            public void spotNewHeartSync(int total) {
                count[0] = total;
            }
        });
        Screens.waitUntil(() -> count[0] >= 0);
        // The listener receives the total the server answers with.
        assertEquals(57, count[0]);
    }

    @Test
    public void theSourcesOwnResourceIdsNameTheirResources() throws Exception {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        // For each listed R class of the aliplayer and compdlna sources, every public static id
        // must resolve through the app's Resources to an entry of the same name, so ids written by
        // those classes point at their own resources.
        for (Class<?> type : new Class<?>[]{com.zenbefen.android.factory.aliplayer.R.string.class,
                com.zenbefen.android.factory.compdlna.R.layout.class, com.zenbefen.android.factory.compdlna.R.id.class}) {
            for (java.lang.reflect.Field field : type.getFields()) {
                assertEquals(field.getName(), res.getResourceEntryName(field.getInt(null)));
            }
        }
        // The ids must also lead to the right content, checked here with one string's value.
        assertEquals("推流连接已断开，请检查网络", res.getString(com.zenbefen.android.factory.aliplayer.R.string.disconnect_remind));
    }

    @Test
    public void datesNearTodayGetRelativeLabels() {
        long now = System.currentTimeMillis();
        // Timestamps are passed in seconds, hence the division by 1000; today's date gives the
        // relative label instead of the "MM-dd" pattern.
        assertEquals("今天", Spot11Util.getTimeDate(String.valueOf(now / 1000), "MM-dd"));
        // An empty timestamp gives null.
        assertNull(Spot11Util.getTimeDate("", "MM-dd"));
    }

    @Test
    public void todayFollowsTheClock_whenTheProcessLivesPastMidnight() throws Exception {
        // the first call was made yesterday
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_YEAR, -1);
        // Spot11Util keeps a remembered day in the private static currentData, set here through
        // reflection to yesterday, as if the process had run past midnight.
        java.lang.reflect.Field day = Spot11Util.class.getDeclaredField("currentData");
        day.setAccessible(true);
        day.set(null, yesterday);
        try {
            assertEquals("今天", Spot11Util.getTimeDate(String.valueOf(System.currentTimeMillis() / 1000), "MM-dd"));
        } finally {
            // Reset to null in finally so a failed assertion cannot leave a stale day for later
            // tests.
            day.set(null, null);
        }
    }

    @Test
    public void tappingTheLiveNotificationOpensTheScreenItNames() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // State 0 means playing; "spot/ModSpotStyle11LiveDetail" splits at the first slash into
        // sign "spot" and the name that RadioNotification wraps as GENERAL_PACKAGE_NAME + name +
        // "Activity".
        new RadioNotification(app).showSpot(app, 0, "live", "spot/ModSpotStyle11LiveDetail");
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(RadioNotification.NOTIFICATION_ID);
        // Sending the content PendingIntent makes Robolectric record the activity start, which the
        // next line reads back.
        shown.contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModSpotStyle11LiveDetailActivity.class.getName(), started.getComponent().getClassName());
        // RadioNotification puts the Bundle both as plain extras and under "extra"; this reads the
        // nested copy.
        assertEquals("spot", started.getBundleExtra("extra").getString("sign"));
    }

    @Test
    public void theShakeGiftStopsWatchingTheSensorWhenItsScreenCloses() {
        // A FragmentActivity is a LifecycleOwner, so a listener built with it can watch the
        // screen's lifecycle; setup drives it to resumed.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        SensorManager sensors = (SensorManager) screen.get().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added so a default accelerometer exists and registration can take
        // place.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        new SpotGiftUtil(screen.get(), DataRequestUtil.getInstance(screen.get()), api(), "spot", 0xffff0000, new FrameLayout(screen.get()), new ImageView(screen.get()));
        // Building the gift util must register exactly one sensor listener.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Destroy delivers ON_DESTROY to lifecycle observers, after which no sensor listener may
        // remain.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
