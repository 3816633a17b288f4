/*
 * Tests a forum's notice list, a notice's detail and following the forum from the list, using
 * forum 11 on the seeded server. noticeList opens the list for that forum, and noticeRow finds a
 * notice row by its title, returning null until the title shows. The tests poll noticeRow before
 * tapping, so the row exists when it is tapped.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.CommunityNoticeDetailActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modcommunitystyle1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A forum's notices: the notice list under the forum's header, a notice's detail, and following
 * the forum from the notice list.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityNoticeTest extends CommunityManageScreens {

    private static Activity noticeList() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("forum_id", "11");
        return Screens.open("community", "CommunityNoticeList", null, bundle);
    }

    /**
     * Returns the parent of the first text matching the title once trimmed, so surrounding spaces
     * in a row's text do not hide it; returns null if no text matches.
     */
    private static View noticeRow(View root, String title) {
        for (String text : Screens.texts(root)) {
            if (text.trim().equals(title)) {
                return (View) Screens.viewWithText(root, text).getParent();
            }
        }
        return null;
    }

    @Test
    public void noticeList_showsTheForumAndItsNotices_andANoticeOpensItsDetail() throws Exception {
        Activity screen = noticeList();
        View root = screen.getWindow().getDecorView();
        assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "美食天地"));
        // The forum header can load before the notices, so the test also waits for a notice row.
        Screens.waitUntil(() -> noticeRow(root, "美食节报名") != null);
        List<String> texts = Screens.texts(root);
        // The forum header shows the forum's description and two counts, "12" and "3".
        assertTrue(texts.toString(), texts.contains("吃货聚集地") && texts.contains("12") && texts.contains("3"));
        assertTrue(texts.toString(), noticeRow(root, "本版规则") != null);

        Screens.tap(noticeRow(root, "本版规则"));
        // openStarted opens the detail that the tapped row started.
        CommunityNoticeDetailActivity detail = Screens.openStarted(screen);
        View page = detail.getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "文明发言，禁止发广告"));
        assertTrue(Screens.texts(page).contains("本版规则"));
    }

    @Test
    public void aNoticeThatIsGone_offersARetryInPlaceOfTheSpinner() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("forum_id", "11");
        // Notice 49 is one the server doesn't know, so the detail shows the failure view.
        bundle.putString("id", "49");
        Activity detail = Screens.open("community", "CommunityNoticeDetail", null, bundle);
        View retry = detail.findViewById(R.id.failure_retry_text);
        Screens.waitUntil(retry::isShown);
        assertTrue(retry.isShown());
        // The retry text is shown and the request layout isn't, so the failure view has replaced
        // the spinner.
        assertFalse(detail.findViewById(R.id.request_layout).isShown());
    }

    @Test
    public void followingTheForumFromItsNotices_isKeptByTheServer() throws Exception {
        Activity screen = noticeList();
        View root = screen.getWindow().getDecorView();
        Screens.waitForText(root, "美食天地");
        // The right image of the list's header is the follow control for the forum.
        Screens.tap(screen.findViewById(R.id.module_title_content_right_img));
        Screens.waitUntil(() -> item("/community/bbs_cares", "uorf_id", "11") != null);
        // A forum follow is stored with care_type "1", not the "2" used for member follows.
        assertEquals("1", item("/community/bbs_cares", "uorf_id", "11").get("care_type"));
    }
}
