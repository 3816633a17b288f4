/*
 * Types a key into the search screen and sends it by dispatching an enter key-down on the input,
 * then reads the page's texts. Opening with checkForm true puts the screen in forum mode. The
 * third test switches back to posts through the choose popup before searching, using the overload
 * that takes an activity already open.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.CommunitySearchActivity;
import com.zenbefen.android.factory.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Search: posts by default, forums when opened from the forum list (checkForm); the key goes
 * with the enter key.
 */
public class CommunitySearchTest extends CommunityPostServer {

    private static View search(Bundle b, String key) throws Exception {
        return search(Screens.open("community", "CommunitySearch", null, b), key);
    }

    private static View search(CommunitySearchActivity activity, String key) {
        EditText input = activity.findViewById(R.id.community_search_input_et);
        input.setText(key);
        // Only the key-down event of enter is dispatched, with no key-up after it.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return activity.getWindow().getDecorView();
    }

    @Test
    public void postsMatchingTheKeyAreListed() throws Exception {
        View page = search(new Bundle(), "红烧");
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "红烧肉做法"));
        // 周末去哪吃 does not contain 红烧, so it must not be listed.
        assertFalse(Screens.texts(page).contains("周末去哪吃"));
    }

    @Test
    public void fromTheForumListForumsAreSearched() throws Exception {
        Bundle b = new Bundle();
        b.putBoolean("checkForm", true);
        View page = search(b, "美食");
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "美食天地"));
    }

    @Test
    public void fromTheForumList_postsCanBeChosenAndSearched() throws Exception {
        Bundle b = new Bundle();
        b.putBoolean("checkForm", true);
        CommunitySearchActivity activity = Screens.open("community", "CommunitySearch", null, b);
        // The choose control opens a popup whose post item switches the search back to posts, so
        // 红烧 then finds a post and not a forum.
        Screens.tap(activity.findViewById(R.id.community_search_choose_ll));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(pop.getContentView().findViewById(R.id.item_search_post_tv));
        View page = search(activity, "红烧");
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "红烧肉做法"));
    }
}
