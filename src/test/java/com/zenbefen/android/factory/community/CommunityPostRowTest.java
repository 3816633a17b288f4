/*
 * Parses a forum's post list as the server sends it and binds the first post into a post row. The
 * first test checks the fields that CommunityJsonParse.getModuleListData reads into each post. The
 * second builds a row in the order it needs, setModuleData, then setImageSize, then initView, then
 * setData, then setListener, and checks the views in the holder.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.views.CommunityItemView1;
import com.zenbefen.android.factory.views.CommunityItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A forum's post list as the server sends it, read into posts and shown in a post row: author,
 * title, forum and the comment count (in thousands from 1000 on), and the badges that the flags
 * switch on.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostRowTest {

    /**
     * Two posts: the first sets every field that the tests read, the second only an id, a title
     * and a zero count, to check that a sparse post still parses.
     */
    private static final String POSTS = "[{\"id\":\"501\",\"forum_id\":\"3\",\"forum_title\":\"美食\",\"title\":\"周末去哪吃\","
            + "\"audit_reply_post_num\":\"1234\",\"click_num\":\"88\",\"create_time\":\"1765700000\",\"css_id\":\"1\",\"is_top\":\"1\",\"is_hot\":\"0\","
            + "\"status\":\"2\",\"user_info\":{\"user_id\":\"7\",\"user_name\":\"小李\",\"is_verify\":\"1\","
            + "\"avatar\":{\"host\":\"http://127.0.0.1:8080/\",\"dir\":\"img/\",\"filepath\":\"\",\"filename\":\"a.png\"}},"
            + "\"pics\":[{\"host\":\"http://127.0.0.1:8080/\",\"dir\":\"img/\",\"filepath\":\"\",\"filename\":\"p1.png\"}]},"
            + "{\"id\":\"502\",\"title\":\"第二帖\",\"audit_reply_post_num\":\"0\"}]";

    @Test
    public void postList_isReadIntoPosts() {
        ArrayList<CommunityDataBean> posts = CommunityJsonParse.getModuleListData(POSTS);
        assertEquals(2, posts.size());
        CommunityDataBean post = posts.get(0);
        assertEquals("501", post.getId());
        assertEquals("周末去哪吃", post.getTitle());
        assertEquals("美食", post.getForum_title());
        assertEquals("1234", post.getComment_num());
        assertEquals("小李", post.getUsername());
        assertEquals("7", post.getUser_info_user_id());
        assertEquals("http://127.0.0.1:8080/img/a.png", post.getAvatar().getUrl());
        assertEquals(1, post.getImages().size());
        // The status arrives as the string "2" and is read into an int.
        assertEquals(2, post.getStatus());
        assertEquals("第二帖", posts.get(1).getTitle());
    }

    @Test
    public void postRow_showsAuthorTitleForumAndCounts() {
        Context context = RuntimeEnvironment.getApplication();
        CommunityDataBean post = CommunityJsonParse.getModuleListData(POSTS).get(0);
        Map<String, String> moduleData = new HashMap<>();
        // The module map carries the "sign" that the row is given.
        moduleData.put("sign", "community");

        CommunityItemView1 row = new CommunityItemView1(context);
        CommunityItemViewHolder holder = new CommunityItemViewHolder();
        row.setModuleData(moduleData);
        row.setImageSize();
        row.initView(holder, row, true);
        row.setData(holder, post);
        row.setListener(holder, post, true);

        assertNotNull(holder.view_item_username);
        assertEquals("小李", holder.view_item_username.getText().toString());
        assertEquals("周末去哪吃", holder.view_item_content.getText().toString());
        assertEquals("美食", holder.view_item_status.getText().toString());
        // 1234 comments are shown in thousands, with one decimal: "1.2k".
        assertEquals("1.2k", holder.view_item_comment_tv.getText().toString());
        // With is_top "1" and is_hot "0" in the data, the first badge shows and the second is
        // gone.
        assertEquals(View.VISIBLE, holder.view_item_sign_img1.getVisibility());
        assertEquals(View.GONE, holder.view_item_sign_img2.getVisibility());
        // is_verify "1" in the user info shows the verify mark.
        assertEquals(View.VISIBLE, holder.view_verify_img.getVisibility());
    }
}
