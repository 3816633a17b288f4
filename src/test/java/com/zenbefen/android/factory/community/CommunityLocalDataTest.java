/*
 * Checks the local like records kept through LikeDbUtil on a FinalDb database, and the parsing of
 * the help radio programme by HelpRadioBean.parse. The setup empties the like table before each
 * test so counts start from zero.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.helpmodule.HelpRadioBean;
import com.zenbefen.android.factory.util.LikeDbUtil;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The community's local records: the likes kept per user and post (liking shows as liked, unliking
 * forgets it, other users and posts stay apart), and the help list's radio programme as the
 * server sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityLocalDataTest {

    private FinalDb fdb;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Passing null as the where clause removes every LikeBean row, so each test starts with no
        // likes.
        fdb = FinalDb.create(context, "community_test.db", false);
        fdb.deleteByWhere(LikeBean.class, null);
    }

    @Test
    public void like_isKeptPerUserAndPost_andUnlikeForgetsIt() {
        assertTrue(LikeDbUtil.getFooterLikeDate(fdb, "7", "101").isEmpty());

        // saveSupportDate takes the sign, then the post id, then the user id, while the lookup and
        // delete take the user id first: the save with post 101 and user 7 is found by user 7 and
        // post 101.
        LikeDbUtil.saveSupportDate(fdb, "community", "101", "7");
        LikeDbUtil.saveSupportDate(fdb, "community", "102", "7");
        LikeDbUtil.saveSupportDate(fdb, "community", "101", "8");

        ArrayList<LikeBean> likes = LikeDbUtil.getFooterLikeDate(fdb, "7", "101");
        assertEquals(1, likes.size());
        assertEquals("community", likes.get(0).getSign());

        // Deleting user 7's like of post 101 leaves that user's like of 102 and user 8's like of
        // 101.
        LikeDbUtil.deleteLikeDate(fdb, "7", "101");
        assertTrue(LikeDbUtil.getFooterLikeDate(fdb, "7", "101").isEmpty());
        assertEquals(1, LikeDbUtil.getFooterLikeDate(fdb, "7", "102").size());
        assertEquals(1, LikeDbUtil.getFooterLikeDate(fdb, "8", "101").size());
    }

    @Test
    public void like_withAQuoteInTheIds_staysAValue() {
        // A post id holding quotes is stored and matched as a literal value: the lookup finds just
        // its one row, and deleting it leaves the like of post 2.
        LikeDbUtil.saveSupportDate(fdb, "community", "1' or '1'='1", "7");
        LikeDbUtil.saveSupportDate(fdb, "community", "2", "7");
        assertEquals(1, LikeDbUtil.getFooterLikeDate(fdb, "7", "1' or '1'='1").size());
        LikeDbUtil.deleteLikeDate(fdb, "7", "1' or '1'='1");
        assertEquals(1, LikeDbUtil.getFooterLikeDate(fdb, "7", "2").size());
    }

    @Test
    public void radioProgramme_isReadInOrder() throws JSONException {
        // Entries come back in array order, each field read from its own key.
        ArrayList<HelpRadioBean> list = HelpRadioBean.parse("[{\"month\":\"12\",\"date\":\"13\",\"program_title\":\"早间求助\",\"play_url\":\"http://127.0.0.1/a.mp3\"},"
                + "{\"month\":\"12\",\"date\":\"14\",\"program_title\":\"午间求助\",\"play_url\":\"http://127.0.0.1/b.mp3\"}]");
        assertEquals(2, list.size());
        assertEquals("13", list.get(0).getDate());
        assertEquals("12", list.get(1).getMonth());
        assertEquals("午间求助", list.get(1).getProgramTitle());
        assertEquals("http://127.0.0.1/b.mp3", list.get(1).getPlayUrl());
    }

    @Test(expected = JSONException.class)
    public void radioProgramme_thatIsNoArray_throws() throws JSONException {
        // A JSON object where an array is expected makes parse throw JSONException.
        HelpRadioBean.parse("{\"month\":\"12\"}");
    }
}
