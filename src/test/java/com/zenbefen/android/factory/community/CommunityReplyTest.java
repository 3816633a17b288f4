package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.CommunityReplyEditActivity;
import com.zenbefen.android.factory.ModCommunityStyle1NoteDetail1Activity;
import com.zenbefen.android.factory.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * Replying: the post page's reply bar opens the reply editor, whose text the server keeps as a
 * reply of that post, shown with its author; a reply's page opens the comment box, whose text the server keeps as a
 * comment on the reply.
 */
public class CommunityReplyTest extends CommunityPostServer {

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void replyFromThePostPageIsKeptAsAReplyOfThePost() throws Exception {
        Screens.signIn("community");
        ModCommunityStyle1NoteDetail1Activity detail = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id("501"));
        Screens.waitForText(detail.getWindow().getDecorView(), "去老街吧，小吃多");
        Screens.tap(detail.findViewById(R.id.detail_footer_tv));
        CommunityReplyEditActivity editor = Screens.openStarted(detail);
        ((EditText) editor.findViewById(R.id.community_reply_edit_content)).setText("我也想知道");
        Screens.tap(editor.findViewById(R.id.community_reply_edit_send));

        Screens.waitUntil(() -> ((List<?>) server.data("/community/bbs_post_index?post_fid=501")).size() == 2);
        List<?> replies = (List<?>) server.data("/community/bbs_post_index?post_fid=501");
        Map<?, ?> reply = (Map<?, ?>) replies.get(1);
        assertEquals("我也想知道", reply.get("content"));
        assertEquals("11", reply.get("forum_id"));
        Screens.waitUntil(editor::isFinishing);
        assertTrue(editor.isFinishing());
        // the reply comes back with its author
        Activity again = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id("501"));
        assertTrue(Screens.waitForTextContaining(again.getWindow().getDecorView(), "我也想知道"));
        assertTrue(Screens.waitForTextContaining(again.getWindow().getDecorView(), "Alice"));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void ownReplyIsDeletedFromItsMenu() throws Exception {
        Screens.signIn("community");
        ModCommunityStyle1NoteDetail1Activity detail = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id("501"));
        View root = detail.getWindow().getDecorView();
        Screens.waitForText(root, "去老街吧，小吃多");
        View row = Screens.viewWithText(root, "去老街吧，小吃多");
        while (row.findViewById(R.id.item_operate) == null) {
            row = (View) row.getParent();
        }
        Screens.tap(row.findViewById(R.id.item_operate));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.tap(menu.findViewById(R.id.item_del_layout));
        CommunityManageScreens.confirm("确定");
        Screens.waitUntil(() -> ((List<?>) server.data("/community/bbs_post_index?post_fid=501")).stream().noneMatch(reply -> "601".equals(((Map<?, ?>) reply).get("id"))));
        assertTrue(((List<?>) server.data("/community/bbs_post_index?post_fid=501")).stream().noneMatch(reply -> "601".equals(((Map<?, ?>) reply).get("id"))));
    }

    @Test
    public void commentFromAReplysPageIsKept() throws Exception {
        Screens.signIn("community");
        Activity reply = Screens.open("community", "ModCommunityStyle1NoteDetail2", null, id("601"));
        Screens.waitForText(reply.getWindow().getDecorView(), "同意");
        Screens.tap(reply.findViewById(R.id.pdc_footer_reply_layout));
        Activity box = Screens.openStarted(reply);
        ((EditText) box.findViewById(R.id.comment_edit_input)).setText("+1");
        Screens.tap(box.findViewById(R.id.comment_submit_to_layout));

        Screens.waitUntil(() -> ((List<?>) server.data("/community/bbs_get_post_comment?post_id=601")).size() == 2);
        List<?> comments = (List<?>) server.data("/community/bbs_get_post_comment?post_id=601");
        assertEquals("+1", ((Map<?, ?>) comments.get(1)).get("content"));
        Screens.waitUntil(box::isFinishing);
        assertTrue(box.isFinishing());
    }
}
