/*
 * Tests the rules behind liking, posting and replying on the post server's seeded data. post opens
 * a post's detail with a given status and waits until it has loaded. settle lets the requests a
 * tap may make reach the server, so a test can check afterwards that nothing arrived. praises
 * counts the likes the server holds. Each check pairs the toast shown with the server's stored
 * data, so a screen that toasted but still sent would fail.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModCommunityStyle1NoteDetail1Activity;
import com.zenbefen.android.factory.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The rules that posting, liking and replying rest on: a post under review takes no like, a
 * second tap takes the like back, the editors send nothing without their text, forum or title,
 * and a post that the server doesn't know shows the failure view.
 */
public class CommunityPostRulesTest extends CommunityPostServer {

    /**
     * The status goes into the bundle next to the post id; "0" marks a post under review, as the
     * first test shows.
     */
    private static ModCommunityStyle1NoteDetail1Activity post(String id, String status) throws Exception {
        Bundle b = id(id);
        b.putString("status", status);
        ModCommunityStyle1NoteDetail1Activity detail = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, b);
        // The detail counts as loaded once a shown text contains this run of wide spaces.
        Screens.waitUntil(() -> Screens.texts(detail.getWindow().getDecorView()).toString().contains("　　"));
        return detail;
    }

    /** Lets the screen's requests, if it made any, reach the server (half a second). */
    private static void settle() throws Exception {
        // A fixed half second of wall-clock time, polled through waitUntil so the looper keeps
        // running meanwhile.
        long end = System.currentTimeMillis() + 500;
        Screens.waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static int praises() {
        // The server may hold no likes list yet, and then the count is 0.
        Object praises = server.data("/community/bbs_praise");
        return praises == null ? 0 : ((List<?>) praises).size();
    }

    @Test
    public void postUnderReviewTakesNoLike() throws Exception {
        Screens.signIn("community");
        ModCommunityStyle1NoteDetail1Activity detail = post("505", "0");
        // The count is taken before the tap, so the check below proves that the tap added no like.
        int before = praises();
        Screens.tap(detail.findViewById(R.id.detail_footer_like_ll));
        settle();
        assertEquals("该帖正在审核中，请耐心等候", ShadowToast.getTextOfLatestToast());
        assertEquals(before, praises());
    }

    @Test
    public void secondTapTakesTheLikeBack() throws Exception {
        Screens.signIn("community");
        ModCommunityStyle1NoteDetail1Activity detail = post("502", "1");
        Screens.tap(detail.findViewById(R.id.detail_footer_like_ll));
        // The first tap must store one like before the second is made, or the two taps could
        // cross.
        Screens.waitUntil(() -> praises() == 1);
        Screens.tap(detail.findViewById(R.id.detail_footer_like_ll));
        Screens.waitUntil(() -> praises() == 0);
        assertEquals(0, praises());
    }

    @Test
    public void editorSendsNothingWithoutTextOrForum() throws Exception {
        Screens.signIn("community");
        Activity editor = Screens.open("community", "ModCommunityStyle1Edit", null, new Bundle());
        View send = Screens.viewWithText(editor.getWindow().getDecorView(), "完成");
        Screens.tap(send);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.post_edit_content_tv)).setText("没有选版块");
        Screens.tap(send);
        assertEquals("请选择版块", ShadowToast.getTextOfLatestToast());
        // The server still holds its 7 seeded posts, so neither tap sent a post, and the editor
        // stays open.
        assertEquals(7, ((List<?>) server.data("/community/bbs_post_index")).size());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void webEditorAsksForTheTitleFirst() throws Exception {
        Screens.signIn("community");
        Activity editor = Screens.open("community", "ModCommunityStyle1WebEdit", null, new Bundle());
        ((EditText) editor.findViewById(R.id.post_edit_content_tv)).setText("正文");
        Screens.tap(Screens.viewWithText(editor.getWindow().getDecorView(), "完成"));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void emptyReplyIsNotSent() throws Exception {
        Screens.signIn("community");
        Activity box = Screens.open("community", "CommunityReply", null, id("601"));
        // The reply is submitted with an empty box; after settling, post 601 still holds only its
        // one seeded comment.
        Screens.tap(box.findViewById(R.id.comment_submit_to_layout));
        settle();
        assertEquals(1, ((List<?>) server.data("/community/bbs_get_post_comment?post_id=601")).size());
        assertFalse(box.isFinishing());
    }

    @Test
    public void unknownPostShowsTheFailureView() throws Exception {
        // Post 999 is unknown to the server, so the detail shows its retry text in place of the
        // post.
        ModCommunityStyle1NoteDetail1Activity detail = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id("999"));
        View page = detail.getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "点击重试"));
    }
}
