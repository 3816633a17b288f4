/*
 * Drives a post's page and a reply's page against the shared stub server, checking both what is
 * shown and what the server records. The like test reads the writes the server stored under a
 * path. The refused-delete test builds its own server from an edited seed, and its finally block
 * must hand the shared one back or later tests in the class would talk to a stopped server.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModCommunityStyle1NoteDetail1Activity;
import com.zenbefen.android.factory.ModCommunityStyle1NoteDetail2Activity;
import com.zenbefen.android.factory.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * A post's page: its text, its replies with their comments, and the like (the vote on the post)
 * that the server keeps, a delete that the server refuses leaving the post open; a reply's own
 * page with its comments.
 */
public class CommunityPostTest extends CommunityPostServer {

    @Test
    public void postPageShowsTextRepliesAndKeepsTheLike() throws Exception {
        Screens.signIn("community");
        ModCommunityStyle1NoteDetail1Activity detail = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id("501"));
        View page = detail.getWindow().getDecorView();
        // The whole list of texts is the failure message, so a miss shows what the page held
        // instead.
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "去老街吧，小吃多"));
        assertTrue(Screens.texts(page).toString().contains("想找个好吃的地方，大家有推荐吗？"));
        assertTrue(Screens.texts(page).contains("鲍勃: 同意"));
        assertTrue(Screens.texts(page).contains("周末去哪吃"));

        Screens.tap(detail.findViewById(R.id.detail_footer_like_ll));
        // The like reaches the server after the tap returns, so the test waits for the stored list
        // before reading it. Exactly one entry, for post 501, means one tap sent one like.
        Screens.waitUntil(() -> server.data("/community/bbs_praise") != null);
        List<?> praises = (List<?>) server.data("/community/bbs_praise");
        assertEquals(1, praises.size());
        assertEquals("501", ((Map<?, ?>) praises.get(0)).get("post_id"));
    }

    @Test
    public void aDeleteTheServerRefusesLeavesThePostOpen() throws Exception {
        // Edits a copy of the community seed read from the working directory. The delete path
        // leaves "writes" and gets a data body with error "1", and the login path answers with
        // Alice so signIn works against this server.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed/community.json")), StandardCharsets.UTF_8));
        seed.getJSONObject("writes").remove("/community/bbs_post_delete");
        seed.getJSONObject("data").put("/community/bbs_post_delete", new JSONObject().put("error", "1").put("message", "删除失败"));
        seed.getJSONObject("data").put("/member/login", new JSONArray().put(Screens.alice()));
        StubServer own = StubServer.start(seed.toString(), 0);
        Screens.use(own);
        try {
            Screens.signIn("community");
            ModCommunityStyle1NoteDetail1Activity detail = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id("502"));
            assertTrue(Screens.waitForText(detail.getWindow().getDecorView(), "红烧肉做法"));
            Screens.tap(detail.findViewById(R.id.community_detail_more_layout));
            PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Screens.tap(menu.getContentView().findViewById(R.id.communitynote_operate_del_layout));
            CommunityManageScreens.confirm("确定");
            // The wait is given the very condition that must stay false. It is the assertion after
            // it that fails if the refused delete still closed the page.
            Screens.waitUntil(detail::isFinishing);
            assertFalse(detail.isFinishing());
        } finally {
            // Restoring the shared server in finally keeps a failed assertion from leaving later
            // tests on this stopped one.
            Screens.stopServer(own);
            Screens.use(server);
        }
    }

    @Test
    public void replyPageShowsItsComments() throws Exception {
        // There is no sign-in here, so the reply page with its comments must load for a visitor.
        ModCommunityStyle1NoteDetail2Activity reply = Screens.open("community", "ModCommunityStyle1NoteDetail2", null, id("601"));
        View page = reply.getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "同意"));
        assertTrue(Screens.texts(page).contains("去老街吧，小吃多"));
    }
}
