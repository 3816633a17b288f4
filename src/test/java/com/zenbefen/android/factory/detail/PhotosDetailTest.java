/*
 * Opens photo set 601 on both photo detail screens against the stub server, and parses a photo
 * answer directly through PhotosDetailSimpleBaseActivity.parsePhotos. The open helper waits until
 * the pager has an adapter, which shows that the set has loaded. The tests then read the index,
 * total and brief TextViews, move the pager, or tap the favour button and wait for the stub's
 * stored favourites.
 */
package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.PhotosDetailSimpleBaseActivity;
import com.zenbefen.android.factory.PhotosDetailStyle11Activity;
import com.zenbefen.android.factory.PhotosDetailStyle13Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.bean.PhotosBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import java.util.Collections;

/**
 * The photo set pages (styles 11 and 13) opened from a list item: the set's pictures are paged
 * through with their number and text (the set's brief for a picture without one, the source
 * under it); the bottom bar favours the set on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosDetailTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("detail");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, String name) throws Exception {
        final T activity = Screens.open(screen, "detail", name, Collections.singletonMap("id", "601"), null);
        final ViewPager pager = activity.findViewById(R.id.photo_pager);
        // An adapter on the pager shows that the set's answer arrived and was bound.
        Screens.waitUntil(() -> pager.getAdapter() != null);
        return activity;
    }

    @Test
    public void style11_pagesThroughThePictures() throws Exception {
        PhotosDetailStyle11Activity activity = open(PhotosDetailStyle11Activity.class, "PhotosDetailStyle11");
        ViewPager pager = activity.findViewById(R.id.photo_pager);
        TextView index = activity.findViewById(R.id.photo_index);
        TextView total = activity.findViewById(R.id.photo_total);
        TextView brief = activity.findViewById(R.id.photo_brief);
        assertEquals(3, pager.getAdapter().getCount());
        // The index is shown counting from 1, while the pager counts from 0.
        assertEquals("1", index.getText().toString());
        assertEquals("/ 3", total.getText().toString());
        assertTrue(brief.getText().toString().startsWith("The first lanterns at dusk."));
        assertTrue(brief.getText().toString().contains("Photo Desk"));
        pager.setCurrentItem(2);
        // Runs the tasks queued on the main looper, so the page change has updated the index and
        // brief before they are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Pager item 2 is the third picture, shown as 3.
        assertEquals("3", index.getText().toString());
        // the third picture has no text of its own: the set's brief
        assertTrue(brief.getText().toString().startsWith("Lanterns along the river."));
    }

    @Test
    public void style13_favourIsKeptByTheServer() throws Exception {
        PhotosDetailStyle13Activity activity = open(PhotosDetailStyle13Activity.class, "PhotosDetailStyle13");
        com.zenbefen.android.factory.view.NewsDetailBottomStyle13 bar = activity.findViewById(R.id.detail_bottom_layout);
        Thread.sleep(600);
        bar.getFavor().performClick();
        // The favour tap is confirmed by the stub's stored favourites naming content id 601.
        Screens.waitUntil(() -> String.valueOf(server.data("/cloudCollection/favorite_show")).contains("content_id=601"));
    }

    @Test
    public void photoSetAnswer_isRead() throws Exception {
        PhotosBean photos = PhotosDetailSimpleBaseActivity.parsePhotos(
                "[{\"id\":\"9\",\"title\":\"T\",\"pics\":[{\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"\",\"filename\":\"a.png\",\"brief\":\"b\"}],"
                        + "\"subscribe\":{\"site_id\":\"4\",\"is_subscribe\":\"1\"}}]");
        assertEquals("9", photos.getId());
        assertEquals(1, photos.getImgs().size());
        assertEquals("http://h/d/a.png", photos.getImgs().get(0).getUrl());
        assertEquals("b", photos.getImgs().get(0).getBrief());
        // The subscribe object's site_id and is_subscribe fill the subscribe getters.
        assertEquals("4", photos.getSubscribe_id());
        assertEquals("1", photos.getSubscribe_is_subscribe());
        // An object without an id, rather than an array, gives null instead of a bean.
        assertEquals(null, PhotosDetailSimpleBaseActivity.parsePhotos("{\"title\":\"no id\"}"));
    }
}
