package com.zenbefen.android.factory.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.CommunityChatActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.UploadFilesBean;
import com.zenbefen.android.factory.fragment.ModSpotStyle11DetailChatFragment;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * The content server's general rules, each through the screen that reads back what another screen
 * wrote, on a seed of the test's own (quotes written ' for "): the writer's name and time on a
 * stored item, a write's answer filled from the stored item, an item found by the parameter naming
 * its id, only the items after an id, a list nested in an object told apart by member, and a
 * remove of a comma list of ids matching a nested field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ServerRulesTest {

    private static final String MEMBER = "'/member/login': [{'member_id': '7', 'member_name': 'alice', 'nick_name': 'Alice', 'access_token': 'tok-alice', 'avatar': ''}]";
    private static final String AUTHOR = "'create_time': '{now}', 'user_id': '{member.member_id}', 'user_info': {'user_id': '{member.member_id}', 'user_name': '{member.nick_name}', 'avatar': {'host': ''}}";
    private static final String FORUM = "'/community/bbs_forum_for_post': [{'id': '11', 'title': '美食天地'}]";

    private StubServer server;

    /** Starts the server on the seed ("data" gets the member alice), points the app at it and signs alice in for sign. */
    private void start(String data, String writes, String reads, String sign) throws Exception {
        server = StubServer.start(("{'data': {" + MEMBER + data + "}, 'writes': {" + writes + "}, 'reads': {" + reads + "}}").replace('\'', '"'), 0);
        ConfigureUtils.SERVER_ADDRESS = server.address();
        ConfigureUtils.loadConfig(RuntimeEnvironment.getApplication());
        Screens.signIn(sign);
    }

    @After
    public void stop() {
        Screens.stopServer(server);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Sends a post (phone: of a help request) from the community's form name, and opens the page that the form opens after it. */
    private static View post(String form, Bundle bundle, String title, String content, String phone) throws Exception {
        Activity editor = Screens.open("community", form, null, bundle);
        Screens.waitForText(editor.getWindow().getDecorView(), "美食天地");
        type(editor, com.zenbefen.android.factory.modcommunitystyle1.R.id.post_edit_title, title);
        type(editor, com.zenbefen.android.factory.modcommunitystyle1.R.id.post_edit_content_tv, content);
        if (phone != null) {
            type(editor, com.zenbefen.android.factory.modcommunitystyle1.R.id.post_edit_phone_tv, phone);
        }
        Screens.tap(Screens.viewWithText(editor.getWindow().getDecorView(), "完成"));
        Screens.waitUntil(editor::isFinishing);
        return Screens.openStarted(editor).getWindow().getDecorView();
    }

    @Test
    public void aReplyShowsItsWriterAndTimeInThePost() throws Exception {
        start(", '/community/bbs_post_detail?post_id=501': {'id': '501', 'forum_id': '11', 'title': '周末去哪吃', 'content': '求推荐', 'user_id': '8', 'ouser_id': '8', 'user_info': {'user_id': '8', 'user_name': '鲍勃'}}",
                "'/community/bbs_post_create': {'to': '/community/bbs_post_index?post_fid={post_fid}', 'at': 'end', 'fields': {" + AUTHOR + "}, 'reply': {'order_id': '{id}'}}",
                "", "community");
        Bundle post = Screens.bundle("id", "501");
        Activity detail = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, post);
        Screens.waitForText(detail.getWindow().getDecorView(), "求推荐");
        Screens.tap(detail.findViewById(R.id.detail_footer_tv));
        Activity editor = Screens.openStarted(detail);
        type(editor, R.id.community_reply_edit_content, "我也想知道");
        Screens.tap(editor.findViewById(R.id.community_reply_edit_send));
        Screens.waitUntil(editor::isFinishing);

        View page = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, post).getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "我也想知道"));
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("Alice "));
        assertEquals("刚刚", ((TextView) page.findViewById(R.id.detail_tv_time)).getText().toString());
    }

    @Test
    public void aPostsAnswerCarriesTheStoredTitleTextAndWriter() throws Exception {
        start(", " + FORUM, "'/community/bbs_post_create': {'to': '/community/bbs_post_index', 'fields': {" + AUTHOR + "},"
                + " 'reply': {'order_id': '{id}', 'is_have_title': '1', 'title': '{title}', 'content': '{content}', 'user_name': '{user_info.user_name}', 'create_time': '{create_time}', 'user_info': '{user_info}'}}",
                "", "community");
        File pic = File.createTempFile("server", ".png");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        Bimp.drr = new ArrayList<>(Collections.singletonList(pic.getPath()));
        UploadFilesBean.uploadFilesList.clear();
        UploadFilesBean.uploadFilesList.add(new UploadFilesBean(2, pic.getPath()));
        View page = post("ModCommunityStyle1Edit", Screens.bundle("id", "11", "post_type", "1"), "糖醋排骨", "酸甜可口", null);
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "糖醋排骨"));
        assertTrue(Screens.texts(page).toString(), Screens.waitForTextContaining(page, "酸甜可口"));
        assertTrue(Screens.texts(page).toString(), Screens.waitForTextContaining(page, "Alice"));
    }

    @Test
    public void aHelpRequestJustSentOpensInItsDetail() throws Exception {
        start(", " + FORUM + ", '/community/bbs_post_index': [{'id': '501', 'title': '旧帖'}]",
                "'/community/bbs_post_create': {'to': '/community/bbs_post_index', 'fields': {" + AUTHOR + "}, 'reply': {'order_id': '{id}', 'status': '1', 'user_info': '{user_info}'}}",
                "'/community/bbs_post_detail': {'from': '/community/bbs_post_index', 'find': {'post_id': 'id'}}", "community");
        View page = post("ModCommunityStyle1HelpEdit", Screens.bundle("post_type", "1"), "求推荐修车师傅", "电动车坏了", "13900000000");
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "求推荐修车师傅"));
        assertTrue(Screens.texts(page).toString(), Screens.waitForTextContaining(page, "Alice"));
    }

    @Test
    public void theLivesChatShowsACommentOnceWhenItPolls() throws Exception {
        start(", '/spot/comment': [{'id': '6001', 'topic_id': '101', 'content': '支持！', 'user_name': '网友甲', 'create_time': '1765700300'}]",
                "'/spot/tuwenol_comment_create': {'to': '/spot/comment', 'fields': {'create_time': '{now}', 'user_id': '{member.member_id}', 'user_name': '{member.nick_name}'}, 'reply': [{'copywriting': '评论成功'}]}",
                "'/spot/comment': {'after': {'last_comment_id': 'id'}}", "spot");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ModSpotStyle11DetailChatFragment.newInstance("spot", "101", 1)).commitNow();
        RecyclerViewLayout chat = Screens.find(host.getWindow().getDecorView(), RecyclerViewLayout.class);
        Screens.waitUntil(() -> chat.getAdapter().getAdapterItemCount() == 1);

        Bundle topic = Screens.bundle("topic_id", "101", "thread_id", "5001");
        topic.putBoolean("sendComment", true);
        Activity box = Screens.open("spot", "Spot4CreateComment", null, topic);
        type(box, R.id.comment_edit_input, "现场气氛热烈");
        Screens.tap(box.findViewById(R.id.comment_submit_to));
        Screens.waitUntil(box::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Screens.waitUntil(() -> chat.getAdapter().getAdapterItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Screens.waitUntil(() -> chat.getAdapter().getAdapterItemCount() > 2);
        assertEquals(2, chat.getAdapter().getAdapterItemCount());
        Spot4LiveMessageBean comment = (Spot4LiveMessageBean) chat.getAdapter().getItems().get(0);
        assertEquals("Alice: 现场气氛热烈", comment.getUser_name() + ": " + comment.getContent());
    }

    @Test
    public void aChatMessageSentShowsOnceAsTheSigned() throws Exception {
        start(", '/community/bbs_messageList': {'error_code': '0', 'result': {'data': ["
                        + "{'message_id': '21', 'send_time': '1765700000', 'send_uid': '9', 'user_id': '9', 'message': '周末去爬山吗'},"
                        + "{'message_id': '22', 'send_time': '1765700000', 'send_uid': '12', 'user_id': '12', 'message': '借下梯子'}]}}",
                "'/community/bbs_pushMessage': {'to': '/community/bbs_messageList', 'in': 'result.data', 'id': 'message_id', 'at': 'end',"
                        + " 'fields': {'send_uid': '{member.member_id}', 'send_uname': '{member.nick_name}', 'send_time': '{now}'}, 'reply': {'error_code': '0'}}",
                "'/community/bbs_messageList': {'in': 'result.data'}, '/community/bbs_messageList?get_type=2': {'from': '/community/bbs_messageList', 'in': 'result.data', 'after': {'message_id': 'message_id'}}",
                "community");
        Bundle friend = Screens.bundle("user_id", "9", "nickname", "老王");
        CommunityChatActivity chat = Robolectric.buildActivity(CommunityChatActivity.class, Screens.go("community", "CommunityChat", null, friend)).setup().get();
        View page = chat.getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "周末去爬山吗"));
        type(chat, com.zenbefen.android.factory.modcommunitystyle1.R.id.input_et, "七点，山脚见");
        Screens.tap(chat.findViewById(com.zenbefen.android.factory.modcommunitystyle1.R.id.show_btn));
        Screens.waitForText(page, "七点，山脚见");
        Screens.waitUntil(() -> false);

        List<?> messages = ((RecyclerViewLayout) chat.findViewById(com.zenbefen.android.factory.modcommunitystyle1.R.id.chat_recycler)).getAdapter().getItems();
        assertEquals(2, messages.size());
        assertEquals("9", ((CommunityChatBean) messages.get(0)).getSend_uid());
        assertEquals("7", ((CommunityChatBean) messages.get(1)).getSend_uid());
        assertEquals("七点，山脚见", ((CommunityChatBean) messages.get(1)).getMessage());
    }

    @Test
    public void removingTwoFavouritesAtOnceEmptiesTheList() throws Exception {
        start(", '/userInfo/get_collect_columns': [{'name': '新闻', 'bundle_id': 'news'}], '/cloudCollection/favorite_show': ["
                        + "{'id': '501', 'app_uniqueid': 'news', 'extends': {'content_id': '101', 'title': '地铁新线开通', 'module_id': 'mixlist'}},"
                        + "{'id': '502', 'app_uniqueid': 'news', 'extends': {'content_id': '102', 'title': '老街改造完成', 'module_id': 'mixlist'}}]",
                "'/cloudCollection/favorite_delete': {'to': '/cloudCollection/favorite_show', 'op': 'remove', 'key': {'content_id': 'extends.content_id'}, 'list': ','}",
                "", "usercenter");
        Activity favourites = Screens.open("usercenter", "ModUserCenterStyle19Favorite", null, null);
        View page = favourites.getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "老街改造完成"));
        Screens.tap(Screens.viewWithText(page, "编辑"));
        Screens.tap(Screens.viewWithText(page, "全选"));
        Screens.tap(favourites.findViewById(R.id.user19_center_favor_delete_tv));
        Screens.waitUntil(() -> ((List<?>) server.data("/cloudCollection/favorite_show")).isEmpty() && !Screens.texts(page).contains("老街改造完成"));
        assertEquals("[]", String.valueOf(server.data("/cloudCollection/favorite_show")));
        assertTrue(Screens.texts(page).toString(), !Screens.texts(page).contains("地铁新线开通"));
    }
}
