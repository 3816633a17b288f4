/*
 * Checks DetailStyle11JsonUtil's parsing without a screen. One case feeds it the video entry cut
 * from the stub server's seed file, and the others feed small JSON strings written inline. Each
 * test calls the static parser and compares the bean's getters with the values in its input.
 */
package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.DetailStyle11JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * How the video detail page reads the server's answers: picture and video urls are put together
 * from host, dir, filepath and filename; a subscribed channel's site stands for the video's site;
 * a programme list that is empty or no list gives no list.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailJsonTest {

    @Test
    public void videoDetail_fromTheSeed() throws Exception {
        // The path is relative to the working directory of the test run, and the bytes are decoded
        // as UTF-8.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed/detail.json")), StandardCharsets.UTF_8);
        // The seed's data object is keyed by request path and query. The entry for id 901 is
        // turned back into a string because the parser takes text.
        String detail = new org.json.JSONObject(seed).getJSONObject("data")
                .getJSONObject("/publish/video_detail_content?id=901").toString();
        NewsDetailBean bean = DetailStyle11JsonUtil.getVideoDetail11Bean(detail);
        assertEquals("EveningNews", bean.getTitle());
        assertEquals("http://127.0.0.1/img/901.png", bean.getIndexpic());
        assertEquals("http://127.0.0.1/video/901.m3u8", bean.getVideo_url());
        assertEquals("600", bean.getDuration());
        assertEquals("City Channel", bean.getSubscribe_name());
        assertEquals("http://127.0.0.1/share/901", bean.getOutlink());
    }

    @Test
    public void subscribedChannelsSiteStandsForTheVideosSite() {
        NewsDetailBean bean = DetailStyle11JsonUtil.getVideoDetail11Bean(
                "{\"id\":\"1\",\"site_id\":\"3\",\"subscribe\":{\"site_id\":\"12\",\"name\":\"N\"}}");
        // Both getters give 12, the subscribe object's site_id, even though the outer site_id is
        // 3.
        assertEquals("12", bean.getSite_id());
        assertEquals("12", bean.getSubscribe_id());
        bean = DetailStyle11JsonUtil.getVideoDetail11Bean("{\"id\":\"1\",\"site_id\":\"3\"}");
        assertEquals("3", bean.getSite_id());
    }

    @Test
    public void programList() {
        ArrayList<NewsDetailBean> list = DetailStyle11JsonUtil.getProgramList("[{\"id\":\"1\",\"title\":\"a\"},{\"id\":\"2\",\"title\":\"b\"}]");
        assertEquals(2, list.size());
        assertEquals("b", list.get(1).getTitle());
        // An empty array and an object that is not an array both give null rather than an empty
        // list, so a caller has to check for null.
        assertNull(DetailStyle11JsonUtil.getProgramList("[]"));
        assertNull(DetailStyle11JsonUtil.getProgramList("{\"error\":\"no\"}"));
    }
}
