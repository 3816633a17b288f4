/*
 * Shared base for the management-side tests: a signed-in member before each test, plus helpers
 * that climb from a view to its row, tap a button of the last dialog, and read what the stub
 * server stores. JUnit runs a superclass's @Before methods before a subclass's, so the sign-in is
 * in place before any setup of the subclass's own.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.views.CommunityChatBaseItemView;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * What the friend, chat, message, notice, management and report tests share: the community seed
 * server of CommunityPostServer with "alice" signed in for each test, and finding rows, dialog
 * buttons and what the server keeps.
 */
public abstract class CommunityManageScreens extends CommunityPostServer {

    @Before
    public void signIn() throws Exception {
        Screens.signIn("community");
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The chat list row (a chat item view) that holds the view. */
    static View chatRow(View view) {
        // Climbs parents until the view is a chat item view, so it expects one to sit somewhere
        // above the given view.
        while (!(view instanceof CommunityChatBaseItemView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list view row that holds the view. */
    static View listRow(View view) {
        // Stops at the child whose parent is the list, which is the row itself.
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the button of the dialog shown last. */
    static void confirm(String button) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        Screens.tap(Screens.viewWithText(dialog.getWindow().getDecorView(), button));
    }

    /** What the server holds in a collection that the app writes to (empty before any write). */
    @SuppressWarnings("unchecked")
    static List<Object> stored(String collection) {
        Object stored = server.data(collection);
        // A collection never written to comes back as null, so an empty list is returned and
        // callers can loop or count without a null check.
        return stored == null ? List.of() : (List<Object>) stored;
    }

    /** The item of the collection whose field has the value, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> item(String collection, String field, String value) {
        for (Object item : stored(collection)) {
            // Comparing through String.valueOf lets a numeric field match its string form; the
            // first match is returned.
            if (value.equals(String.valueOf(((Map<String, Object>) item).get(field)))) {
                return (Map<String, Object>) item;
            }
        }
        return null;
    }
}
