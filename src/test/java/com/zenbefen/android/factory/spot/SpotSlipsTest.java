package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.fragment.ModSpotStyle11NoticeSortFragemnt;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** A reminder set from the day list of coming lives stays set when its row is shown again. */
@RunWith(RobolectricTestRunner.class)
public class SpotSlipsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("spot");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Test
    public void aReminderSetOnTheDayListStaysSetOnTheRowShownAgain() throws Exception {
        Screens.signIn("spot");
        Fragment fragment = new ModSpotStyle11NoticeSortFragemnt();
        fragment.setArguments(Screens.bundle("sign", "spot", "id", "1", "data", "2026-12-15"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerViewLayout list = Screens.find(fragment.getView(), RecyclerViewLayout.class);
        Screens.waitUntil(() -> Screens.texts(fragment.getView()).contains("提醒我"));
        Screens.tap(Screens.viewWithText(fragment.getView(), "提醒我"));
        Screens.waitUntil(() -> Screens.texts(fragment.getView()).contains("已预约"));
        assertEquals(1, ((List<?>) server.data("/spot/reminds")).size());

        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(true, Screens.texts(fragment.getView()).contains("已预约"));
    }
}
