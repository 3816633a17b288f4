package com.zenbefen.android.factory.contribute;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modcontributestyle11.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.StubServer;

/**
 * A contribution's detail as a list item opens it (Go2Util, "ModContributeStyle11Detail1?id="):
 * its text, sender, place, the editors' reply and its comments; its progress tag opens the
 * process detail. The screen is skipped while it is not in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ContributeDetailTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("contribute");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }


    @Test
    public void detailShowsTheContributionItsReplyAndComments() throws Exception {
        Activity activity = Screens.open("contribute", "ModContributeStyle11Detail1", Collections.singletonMap("id", "1"), null);
        View root = activity.findViewById(R.id.listView);
        assertTrue(texts(root).toString(), waitForText(root, "人民路88号到120号之间的路灯已经坏了一周，晚上骑车很危险。"));
        assertTrue(texts(root).contains("老张"));
        assertTrue(texts(root).contains("爆料"));
        assertTrue(texts(root).contains("人民路88号"));
        assertTrue(texts(root).contains("已转交城管部门处理"));
        assertTrue(texts(root).toString(), waitForText(root, "昨晚路过确实很黑"));
    }

    @Test
    public void senderWithOnlyAPhoneNumberIsShownMaskedAndNoReply() throws Exception {
        Activity activity = Screens.open("contribute", "ModContributeStyle11Detail1", Collections.singletonMap("id", "3"), null);
        View root = activity.findViewById(R.id.listView);
        assertTrue(texts(root).toString(), waitForText(root, "138****5678"));
        assertFalse(texts(root).contains("13812345678"));
        assertFalse(texts(root).contains("官方回复"));
    }

    @Test
    public void progressTagOpensTheProcessDetail() throws Exception {
        Activity activity = Screens.open("contribute", "ModContributeStyle11Detail1", Collections.singletonMap("id", "1"), null);
        View root = activity.findViewById(R.id.listView);
        assertTrue(waitForText(root, "处理进度"));
        Screens.viewWithText(root, "处理进度").performClick();
        Activity process = Screens.openStarted(activity);
        View list = process.findViewById(R.id.rv_contribute11_process_detail);
        assertTrue(texts(list).toString(), waitForText(list, "已转交城管部门"));
    }
}
