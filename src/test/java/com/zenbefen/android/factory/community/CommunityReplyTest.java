/*
 * Sends replies and comments through the real editor screens on the stub server, then reopens
 * pages to check what the server kept. The private reply helper opens a post, waits for its title,
 * taps the footer to start the reply editor, types, sends and waits for the editor to finish.
 * Callers therefore get the editor back already finishing. Screens started by a tap are fetched
 * with openStarted on the activity that started them, and other tests' helpers are borrowed for
 * taps on texts, rows and the confirm dialog.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * reply of that post, shown in that post's page (and no other's) with its writer and time, a tap on
 * it opening its own page; one's own reply goes with the 删除 of its menu; a reply's page opens the
 * comment box, whose text the server keeps as a comment on the reply; a member's 回帖 list his own
 * replies under their forum.
 */
public class CommunityReplyTest extends CommunityPostServer {

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void replyFromThePostPageShowsInThatPostWithItsWriterAndTime() throws Exception {
        Screens.signIn("community");
        // 504 is a post of ours that nobody has replied to
        assertTrue(reply("504", "新人报到", "我也想知道").isFinishing());

        Activity post = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id("504"));
        View page = post.getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "我也想知道"));
        // contains on a list matches a whole text, so the writer label must read "Alice " with its
        // trailing space.
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("Alice "));
        // A reply sent moments ago is timed 刚刚.
        assertEquals("刚刚", ((TextView) page.findViewById(R.id.detail_tv_time)).getText().toString());
        CommunityHelpListTest.tapText(page, "我也想知道");
        // The tap on the reply starts its own page, which is fetched from the post activity that
        // started it.
        View own = Screens.openStarted(post).getWindow().getDecorView();
        assertTrue(Screens.texts(own).toString(), Screens.waitForText(own, "我也想知道"));
        View other = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id("502")).getWindow().getDecorView();
        // Post 502 has no replies, so its page shows 暂无数据 and not the new reply.
        assertTrue(Screens.texts(other).toString(), Screens.waitForText(other, "暂无数据"));
        assertFalse(Screens.texts(other).toString(), Screens.texts(other).contains("我也想知道"));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void myRepliesListTheRepliesOfTheMemberWhoWroteThem() throws Exception {
        CommunityMineTest.signInBob();
        // Bob replies to post 503, and the record below is asked for with get_post_type "1" and
        // user_id "8", the member signed in here.
        reply("503", "地铁新线开通", "要放冰糖");
        // his 回帖 (as mine opens it) lists his reply alone, under its post's forum, which opens his text
        Activity record = Screens.open("community", "CommunityPostRecord", null, Screens.bundle("get_post_type", "1", "user_id", "8"));
        View list = record.getWindow().getDecorView();
        // The title view exists only once a row is bound, so waiting for it is waiting for the
        // list to load.
        Screens.waitUntil(() -> list.findViewById(R.id.record_item_title) != null);
        // findViewById returns the first match, the top row, and that row must name the forum
        // 本地新闻.
        assertEquals("本地新闻", ((TextView) list.findViewById(R.id.record_item_record_module_name)).getText().toString());
        Screens.tap(CommunityManageScreens.listRow(list.findViewById(R.id.record_item_title)));
        View own = Screens.openStarted(record).getWindow().getDecorView();
        assertTrue(Screens.texts(own).toString(), Screens.waitForText(own, "要放冰糖"));
    }

    /** Replies text to the post from its page's footer; answers the reply editor once it has sent. */
    private static CommunityReplyEditActivity reply(String post, String title, String text) throws Exception {
        ModCommunityStyle1NoteDetail1Activity detail = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id(post));
        Screens.waitForText(detail.getWindow().getDecorView(), title);
        Screens.tap(detail.findViewById(R.id.detail_footer_tv));
        // The footer tap starts the editor from the post activity, so it is fetched from there
        // before it is filled.
        CommunityReplyEditActivity editor = Screens.openStarted(detail);
        ((EditText) editor.findViewById(R.id.community_reply_edit_content)).setText(text);
        Screens.tap(editor.findViewById(R.id.community_reply_edit_send));
        Screens.waitUntil(editor::isFinishing);
        return editor;
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void ownReplyIsDeletedWithTheDeleteOfItsMenu() throws Exception {
        Screens.signIn("community");
        ModCommunityStyle1NoteDetail1Activity detail = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id("501"));
        View root = detail.getWindow().getDecorView();
        Screens.waitForText(root, "去老街吧，小吃多");
        // The operate button of the row holding that reply opens the popup whose 删除 is tapped
        // next.
        Screens.tap(CommunityHelpListTest.rowView(root, "去老街吧，小吃多", R.id.item_operate));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CommunityHelpListTest.tapText(menu, "删除");
        // The delete is confirmed in its dialog before the page is reopened.
        CommunityManageScreens.confirm("确定");

        // Reopening post 501 reads its replies again from the server, so 暂无数据 shows the reply was
        // removed there and not only from the view.
        View page = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id("501")).getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "暂无数据"));
        assertFalse(Screens.texts(page).toString(), Screens.texts(page).contains("去老街吧，小吃多"));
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

        // Reply 601's stored comments start with the seeded 同意. A second entry appears when the
        // new comment arrives, so index 1 is the one just sent.
        Screens.waitUntil(() -> ((List<?>) server.data("/community/bbs_get_post_comment?post_id=601")).size() == 2);
        List<?> comments = (List<?>) server.data("/community/bbs_get_post_comment?post_id=601");
        assertEquals("+1", ((Map<?, ?>) comments.get(1)).get("content"));
        // The box is checked for closing only once the server holds the comment.
        Screens.waitUntil(box::isFinishing);
        assertTrue(box.isFinishing());
    }
}
