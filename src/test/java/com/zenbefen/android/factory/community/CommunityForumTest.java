package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.CommunityPostListActivity;
import com.zenbefen.android.factory.ModCommunityStyle1ForumDetail1Fragment;
import com.zenbefen.android.factory.ModCommunityStyle1NoteDetail1Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.views.CommunityBaseItemView;

import org.junit.Test;

/**
 * A forum's page (its header and its own posts, a tap on a post opening the post) and the lists
 * of hot and of good posts.
 */
public class CommunityForumTest extends CommunityPostServer {

    /** The post row (a CommunityBaseItemView, which opens the post) that holds the view. */
    static View row(View view) {
        while (!(view instanceof CommunityBaseItemView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void forumPageShowsItsHeaderAndOnlyItsPosts() throws Exception {
        FragmentActivity activity = Screens.open("community", "ModCommunityStyle1ForumDetail1", null, id("11"));
        View page = Screens.visible(activity, ModCommunityStyle1ForumDetail1Fragment.class).getView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "周末去哪吃"));
        assertTrue(Screens.texts(page).contains("红烧肉做法"));
        assertFalse(Screens.texts(page).contains("地铁新线开通"));
        assertTrue(Screens.texts(page).contains("34"));

        Screens.tap(row(Screens.viewWithText(page, "周末去哪吃")));
        Activity detail = Screens.openStarted(activity);
        assertEquals(ModCommunityStyle1NoteDetail1Activity.class, detail.getClass());
    }

    @Test
    public void hotAndGoodPostListsShowTheirPosts() throws Exception {
        CommunityPostListActivity hot = Screens.open("community", "CommunityPostList", null, new Bundle());
        View page = hot.getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "周末去哪吃"));
        assertFalse(Screens.texts(page).contains("红烧肉做法"));

        Bundle good = new Bundle();
        good.putBoolean("isGoodPost", true);
        page = Screens.open("community", "CommunityPostList", null, good).getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "红烧肉做法"));
        assertFalse(Screens.texts(page).contains("周末去哪吃"));
    }
}
