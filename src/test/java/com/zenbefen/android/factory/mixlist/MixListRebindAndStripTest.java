/*
 * Binds the mix list adapter directly in a bare activity. The checks show that reusing one view
 * holder for two rows clears what the first row left behind. Each case binds position 0 and then
 * position 1 into the same holder, as a RecyclerView does when it recycles a row. The last test
 * builds the main screen against the "mixlist" stub server, which is started once for the class,
 * and reads the floating strip once the first column's news has loaded.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.adapter.ModMixListStyle1Adapter;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MixTitleHScrollView;
import com.zenbefen.android.factory.views.ListViewHolder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * A two-picture row (style 56) with one item shows no second item of the row it was bound to
 * before, nor a video strip (style 53) without videos the videos, nor the picture of a news row
 * the video of a video row; a news list without a header leaves its first row uncovered by the
 * floating strip.
 */
@RunWith(RobolectricTestRunner.class)
public class MixListRebindAndStripTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("mixlist");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    /**
     * Builds a style-56 bean with one picture, whose children are the row's items. Tests change
     * the cssid or the children afterwards to make other styles.
     */
    private static NewsBean item(String title, NewsBean... children) {
        NewsBean bean = new NewsBean();
        bean.setTitle(title);
        bean.setCssid("56");
        bean.setChild_datas(Collections.singletonList("http://127.0.0.1:8080/img/p1.png"));
        bean.setChild_list_datas(Arrays.asList(children));
        return bean;
    }

    @Test
    public void aOneItemRowDropsTheSecondItemOfTheRowBoundBefore() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModMixListStyle1Adapter adapter = new ModMixListStyle1Adapter(host, null, 0, "mixlist1", null);
        // Row 0 has two children and row 1 has one, and the holder is created for view type 56.
        adapter.appendData(new ArrayList<>(Arrays.asList(item("两条", item("甲"), item("乙")), item("一条", item("丙")))));
        ListViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 56, true);
        adapter.onBindViewHolder(holder, 0, true);
        assertEquals("乙", holder.title_tv2.getText().toString());
        adapter.onBindViewHolder(holder, 1, true);
        // The check accepts GONE or INVISIBLE, any state except visible.
        assertNotEquals(View.VISIBLE, holder.title_tv2.getVisibility());
    }

    @Test
    public void aVideoStripWithoutVideosDropsTheVideosOfTheRowBoundBefore() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModMixListStyle1Adapter adapter = new ModMixListStyle1Adapter(host, null, 0, "mixlist1", null);
        NewsBean none = item("没有视频");
        // The children are set to null rather than to an empty list, so the strip has to cope with
        // a missing list.
        none.setChild_list_datas(null);
        adapter.appendData(new ArrayList<>(Arrays.asList(item("两条", item("甲"), item("乙")), none)));
        ListViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 53, true);
        adapter.onBindViewHolder(holder, 0, true);
        // Two videos give three entries, because the strip adds one "more" entry after the videos.
        assertEquals(3, holder.content_recyclerview.getAdapter().getItemCount());
        adapter.onBindViewHolder(holder, 1, true);
        // only the "more" entry
        assertEquals(1, holder.content_recyclerview.getAdapter().getItemCount());
    }

    @Test
    public void thePictureOfANewsRowDoesNotPlayTheVideoOfTheRowBoundBefore() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModMixListStyle1Adapter adapter = new ModMixListStyle1Adapter(host, null, 0, "mixlist1", null);
        List<View> played = new ArrayList<>();
        adapter.setVideoPlayListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                played.add(v);
            }
        });
        NewsBean video = item("视频");
        // Both rows are style 9, and only the first has a duration. That is the only field that
        // sets the video row apart.
        video.setCssid("9");
        video.setDuration("90");
        NewsBean news = item("新闻");
        news.setCssid("9");
        adapter.appendData(new ArrayList<>(Arrays.asList(video, news)));
        ListViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 9, true);
        adapter.onBindViewHolder(holder, 0, true);
        adapter.onBindViewHolder(holder, 1, true);
        // The picture is index_layout where the holder has one, otherwise index_img.
        View picture = holder.index_layout != null ? holder.index_layout : holder.index_img;
        Screens.tap(picture);
        // The listener records every play request, so an empty list means the tap on the news
        // row's picture started nothing.
        assertTrue(played.isEmpty());
    }

    @Test
    public void theStripOfAListWithoutAHeaderStaysAwayAtRest() throws Exception {
        // The tab index is static, so it is set to make the main screen open on its first tab, the
        // news list.
        Variable.CURRENT_MAIN_TAB_INDEX = 0;
        View main = Robolectric.buildActivity(MainTabActivity.class).setup().get().getWindow().getDecorView();
        // Waiting for a seeded title means the list has loaded and is at rest before the strip's
        // visibility is read.
        assertTrue(Screens.waitForText(main, "City opens new riverside park"));
        assertNotEquals(View.VISIBLE, Screens.find(main, MixTitleHScrollView.class).getVisibility());
    }
}
