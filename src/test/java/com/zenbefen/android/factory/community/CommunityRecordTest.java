/*
 * Checks three lists that a signed-in member's actions fill on the stub server: browsing records
 * after a post is opened, the posts of the member chosen by user_id, and favourites kept through
 * the post page's more menu. Each test waits for the post's title, so the page has loaded, before
 * it opens the list.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModCommunityStyle1NoteDetail1Activity;
import com.zenbefen.android.factory.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Records and collections: a post read by the signed-in member shows in the browsing records; a
 * member's post record lists that member's posts; a post kept as a favourite from its page shows
 * in "我的收藏", with its author.
 */
public class CommunityRecordTest extends CommunityPostServer {

    @Test
    public void readPostIsInTheBrowsingRecords() throws Exception {
        Screens.signIn("community");
        View post = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id("502")).getWindow().getDecorView();
        Screens.waitForText(post, "红烧肉做法");

        View page = Screens.open("community", "CommunityRecord", null, null).getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "红烧肉做法"));
        // Only post 502 was opened, so 周末去哪吃 must stay out of the records.
        assertFalse(Screens.texts(page).contains("周末去哪吃"));
    }

    @Test
    public void postRecordListsTheMembersPosts() throws Exception {
        Screens.signIn("community");
        Bundle b = new Bundle();
        // user_id "8" picks the member. His posts 周末去哪吃 and 地铁新线开通 must show, and 红烧肉做法, which is
        // not his, must not.
        b.putString("user_id", "8");
        View page = Screens.open("community", "CommunityPostRecord", null, b).getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "周末去哪吃"));
        assertTrue(Screens.texts(page).contains("地铁新线开通"));
        assertFalse(Screens.texts(page).contains("红烧肉做法"));
    }

    @Test
    public void favouriteFromThePostPageIsListed() throws Exception {
        Screens.signIn("community");
        ModCommunityStyle1NoteDetail1Activity detail = Screens.open("community", "ModCommunityStyle1NoteDetail1", null, id("503"));
        Screens.waitForText(detail.getWindow().getDecorView(), "地铁新线开通");
        Screens.tap(faverButton(detail));

        View page = Screens.open("community", "CommunityCollect", null, null).getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "地铁新线开通"));
        // The favourite is listed with its post's author, 鲍勃.
        assertTrue(Screens.texts(page).contains("鲍勃"));
    }

    /** The favourite button of the menu that the post page's "more" button opens. */
    private static View faverButton(ModCommunityStyle1NoteDetail1Activity detail) throws Exception {
        Screens.tap(detail.findViewById(R.id.community_detail_more_layout));
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // getLatestPopupWindow returns whichever popup was shown last, so checking that it is
        // showing ties it to this tap.
        assertTrue(menu.isShowing());
        return menu.getContentView().findViewById(R.id.communitynote_operate_faver_layout);
    }
}
