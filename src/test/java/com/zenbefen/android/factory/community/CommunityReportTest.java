/*
 * Drives the report screens from the CommunityManageScreens base, whose root, item, stored and
 * listRow helpers read views and the stub server's stored writes. Submitting and answering are
 * each tried with text, checking the record kept under its path, and without, checking that
 * nothing is stored and the screen stays open. The last test starts a server whose report detail
 * has an empty answer and restores the shared server afterwards.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbefen.android.factory.CommunityReportDetailActivity;
import com.zenbefen.android.factory.CommunityReportDetailMActivity;
import com.zenbefen.android.factory.CommunitySubmitReportActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modcommunitystyle1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Reports: submitting one on a post (what the server keeps, and none without a reason), the
 * member's own reports with the moderator's answer, the moderator's report list (all, pending)
 * and a report's detail with its informants, where the moderator's answer is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityReportTest extends CommunityManageScreens {

    /**
     * Opens the report form for post 501 with the forum and content it must show at its top.
     */
    private static Activity submitScreen() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("id", "501");
        bundle.putString("forum", "美食天地");
        bundle.putString("content", "周末去哪吃");
        return Screens.open("community", "CommunitySubmitReport", null, bundle);
    }

    @Test
    public void submittingAReport_keepsThePostAndTheReason() throws Exception {
        Activity screen = submitScreen();
        List<String> texts = Screens.texts(root(screen));
        assertTrue(texts.toString(), texts.contains("提交举报") && texts.contains("美食天地") && texts.contains("周末去哪吃"));
        ((EditText) screen.findViewById(R.id.submit_reason)).setText("广告刷屏");
        Screens.tap(Screens.viewWithText(root(screen), "完成"));
        // The wait covers both the stored report and the closing screen, so neither assertion
        // below races the send.
        Screens.waitUntil(() -> item("/community/bbs_complains", "post_id", "501") != null && screen.isFinishing());
        Map<String, Object> report = item("/community/bbs_complains", "post_id", "501");
        assertEquals("广告刷屏", report.get("content"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aReportWithoutReason_isNotSent() throws Exception {
        Activity screen = submitScreen();
        // Counting before the tap keeps the check apart from however many reports the seed already
        // holds.
        int before = stored("/community/bbs_complains").size();
        Screens.tap(Screens.viewWithText(root(screen), "完成"));
        // The condition never holds, so the wait runs its full length and gives a send that must
        // not happen time to reach the server.
        Screens.waitUntil(() -> false);
        assertEquals(before, stored("/community/bbs_complains").size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void myReports_openTheReportWithTheModeratorsAnswer() throws Exception {
        Activity screen = Screens.open("community", "CommunityManageReport", null, new Bundle());
        // Without isManager the list holds the member's own reports.
        assertTrue(Screens.texts(root(screen)).toString(), Screens.waitForText(root(screen), "红烧肉做法"));
        Screens.tap(listRow(Screens.viewWithText(root(screen), "红烧肉做法")));
        CommunitySubmitReportActivity report = Screens.openStarted(screen);
        // 已核实，帖子已处理 is the moderator's answer. The row opens the submit screen, which then reads
        // 举报详情 with the reason and the forum.
        assertTrue(Screens.texts(root(report)).toString(), Screens.waitForText(root(report), "已核实，帖子已处理"));
        List<String> texts = Screens.texts(root(report));
        assertTrue(texts.toString(), texts.contains("举报详情") && texts.contains("内容抄袭") && texts.contains("美食天地"));
    }

    @Test
    public void moderatorsReports_filterThePendingOnes_andOpenTheirDetail() throws Exception {
        Bundle bundle = new Bundle();
        // isManager opens the moderator's list, which shows reports on both 周末去哪吃 and 地铁新线开通.
        bundle.putBoolean("isManager", true);
        Activity screen = Screens.open("community", "CommunityManageReport", null, bundle);
        assertTrue(Screens.texts(root(screen)).toString(), Screens.waitForText(root(screen), "周末去哪吃"));
        assertTrue(Screens.texts(root(screen)).contains("地铁新线开通"));

        Screens.tap(screen.findViewById(R.id.post_header_pop_layout));
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.community_pop_list);
        // Clicks the third choice of the filter popup, position 2. After it the 周末去哪吃 report is
        // gone and 待处理 is shown.
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        Screens.waitUntil(() -> !Screens.texts(root(screen)).contains("周末去哪吃"));
        assertFalse(Screens.texts(root(screen)).contains("周末去哪吃"));
        assertTrue(Screens.texts(root(screen)).contains("待处理"));

        Screens.tap(listRow(Screens.viewWithText(root(screen), "地铁新线开通")));
        CommunityReportDetailActivity detail = Screens.openStarted(screen);
        // The row's post id travels in the started intent under the bundle extra "extra".
        assertEquals("503", detail.getIntent().getBundleExtra("extra").getString("id"));
    }

    @Test
    public void reportDetail_showsTheInformants_andKeepsTheModeratorsAnswer() throws Exception {
        Activity screen = Screens.open("community", "CommunityReportDetail", null, id("503"));
        // 查看更多1条举报 says one informant is not listed yet: 老王 with 标题党 shows here, while 误导读者
        // appears only on the full list.
        assertTrue(Screens.texts(root(screen)).toString(), Screens.waitForText(root(screen), "查看更多1条举报"));
        List<String> texts = Screens.texts(root(screen));
        assertTrue(texts.toString(), texts.contains("老王") && texts.contains("标题党"));
        assertFalse(texts.toString(), texts.contains("误导读者"));

        Screens.tap(screen.findViewById(R.id.report_detail_informants_more_ll));
        CommunityReportDetailMActivity all = Screens.openStarted(screen);
        assertTrue(Screens.texts(root(all)).toString(), Screens.waitForText(root(all), "误导读者"));
        assertTrue(Screens.texts(root(all)).contains("Alice"));

        // The first 完成 is tapped with an empty reason, so nothing may be stored for 503 before
        // text is typed.
        Screens.tap(Screens.viewWithText(root(screen), "完成"));
        Screens.waitUntil(() -> false);
        assertNull("no answer without words", item("/community/bbs_complain_replies", "post_id", "503"));
        ((EditText) screen.findViewById(R.id.report_detail_reason)).setText("已删除该帖");
        Screens.tap(Screens.viewWithText(root(screen), "完成"));
        Screens.waitUntil(() -> item("/community/bbs_complain_replies", "post_id", "503") != null && screen.isFinishing());
        assertEquals("已删除该帖", item("/community/bbs_complain_replies", "post_id", "503").get("content"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theModeratorsAnswer_isKeptWhole() throws Exception {
        // The report detail for 503 is served with an empty reply_content. The answer typed below
        // holds & and must be stored exactly as typed.
        StubServer own = Screens.startServer("community", Screens.alice(), "/community/bbs_manager_compainInfo?post_id=503",
                "{\"id\": \"503\", \"title\": \"地铁新线开通\", \"content\": \"消息不实\", \"reply_content\": \"\"}");
        Screens.use(own);
        try {
            Activity screen = Screens.open("community", "CommunityReportDetail", null, id("503"));
            // The 完成 button appearing marks the detail as loaded before the reason is typed.
            Screens.waitUntil(() -> Screens.viewWithText(root(screen), "完成") != null);
            ((EditText) screen.findViewById(R.id.report_detail_reason)).setText("已删帖 & 禁言3天");
            Screens.tap(Screens.viewWithText(root(screen), "完成"));
            Screens.waitUntil(() -> own.data("/community/bbs_complain_replies") != null);
            // This server is fresh, so the first stored answer is the one just sent.
            Map<?, ?> answer = (Map<?, ?>) ((List<?>) own.data("/community/bbs_complain_replies")).get(0);
            assertEquals("已删帖 & 禁言3天", answer.get("content"));
        } finally {
            Screens.stopServer(own);
            Screens.use(server);
        }
    }
}
