/*
 * Checks the tabs of a live's detail page and the day list of coming lives, each hosted alone in a
 * plain FragmentActivity through show(). Data comes from the server field that SpotServer
 * provides. Each test waits until the fragment's RecyclerViewLayout holds the expected number of
 * items and then reads the beans from its adapter. The chat test also writes a comment through
 * Spot4CreateCommentActivity. It advances the main looper by the chat's 10 s poll interval twice:
 * the comment must arrive once, first in the list and under the signed-in member's name, and must
 * not come again.
 */
package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.Spot4CreateCommentActivity;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.fragment.ModSpotStyle11DetailChatFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle11DetailLiveFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle11DetailRecommendFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle11NoticeSortFragemnt;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * The tabs of a live's detail page (the host's posts, the chat of the live, the recommended
 * lives) and the day list of coming lives, each showing what the server holds; a comment written
 * in the app joins the chat once, under its writer's name.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotDetailFragmentsTest extends SpotServer {

    /**
     * commitNow attaches the fragment synchronously, so its view exists before the
     * RecyclerViewLayout is searched for under it.
     */
    private static RecyclerViewLayout show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return Screens.find(fragment.getView(), RecyclerViewLayout.class);
    }

    @Test
    public void theLiveTabShowsTheHostsPosts() throws Exception {
        Fragment fragment = new ModSpotStyle11DetailLiveFragment();
        // Screens.bundle takes alternating keys and values; this asks for live 101.
        Bundle bundle = Screens.bundle("sign", "spot", "id", "101");
        fragment.setArguments(bundle);
        final RecyclerViewLayout list = show(fragment);
        Screens.waitUntil(() -> list.getAdapter().getAdapterItemCount() >= 2);
        assertEquals(2, list.getAdapter().getAdapterItemCount());
        boolean found = false;
        // The loop checks every post, since only the presence of this text is required and not its
        // position.
        for (Object item : list.getAdapter().getItems()) {
            found |= "首场新闻发布会开始".equals(((SpotBean) item).getContent());
        }
        assertEquals(true, found);
    }

    @Test
    public void theChatTabShowsTheLivesMessages() throws Exception {
        final RecyclerViewLayout list = show(ModSpotStyle11DetailChatFragment.newInstance("spot", "101", 1));
        Screens.waitUntil(() -> list.getAdapter().getAdapterItemCount() >= 2);
        assertEquals(2, list.getAdapter().getAdapterItemCount());
        boolean found = false;
        for (Object item : list.getAdapter().getItems()) {
            found |= "期待更多报道".equals(((Spot4LiveMessageBean) item).getContent());
        }
        assertEquals(true, found);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCommentWrittenInTheAppShowsOnceInTheChatUnderItsWritersName() throws Exception {
        Screens.signIn("spot");
        try {
            final RecyclerViewLayout list = show(ModSpotStyle11DetailChatFragment.newInstance("spot", "101", 1));
            // Waiting for the first two messages makes the chat's newest message known before the
            // comment is written, so the next poll asks only for what comes after it.
            Screens.waitUntil(() -> list.getAdapter().getAdapterItemCount() >= 2);
            Bundle bundle = Screens.bundle("topic_id", "101");
            bundle.putBoolean("sendComment", true);
            Spot4CreateCommentActivity writer = SpotTestSupport.open(Spot4CreateCommentActivity.class, "Spot4CreateComment", bundle);
            ((EditText) writer.findViewById(R.id.comment_edit_input)).setText("现场气氛热烈");
            Screens.tap(writer.findViewById(R.id.comment_submit_to));
            // The stub's comment list grows from two to three once the submit has reached it.
            Screens.waitUntil(() -> ((List<Object>) server.data("/spot/comment")).size() == 3);
            // the chat asks every 10 s for the messages after its newest
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Screens.waitUntil(() -> list.getAdapter().getAdapterItemCount() > 2);
            // The written comment comes first in the adapter's items and carries the signed-in
            // member's name.
            assertEquals(3, list.getAdapter().getAdapterItemCount());
            Spot4LiveMessageBean written = (Spot4LiveMessageBean) list.getAdapter().getItems().get(0);
            assertEquals("现场气氛热烈", written.getContent());
            assertEquals("Alice", written.getUser_name());
            // the next poll asks for what came after it, so it does not come twice
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // This wait should not be met; it gives a second poll time to add the comment again,
            // and the assertion then demands the count stays 3.
            Screens.waitUntil(() -> list.getAdapter().getAdapterItemCount() > 3);
            assertEquals(3, list.getAdapter().getAdapterItemCount());
        } finally {
            // Signing out in finally keeps a failed assertion from leaving later tests signed in.
            Screens.signOut();
        }
    }

    @Test
    public void theRecommendTabShowsOtherLives() throws Exception {
        Fragment fragment = new ModSpotStyle11DetailRecommendFragment();
        Bundle bundle = Screens.bundle("sign", "spot", "id", "101");
        fragment.setArguments(bundle);
        final RecyclerViewLayout list = show(fragment);
        Screens.waitUntil(() -> list.getAdapter().getAdapterItemCount() >= 2);
        assertEquals(2, list.getAdapter().getAdapterItemCount());
        assertEquals("春季马拉松赛事预告", ((SpotBean) list.getAdapter().getItems().get(0)).getTitle());
    }

    @Test
    public void theNoticeDayListShowsThatDaysComingLives() throws Exception {
        Fragment fragment = new ModSpotStyle11NoticeSortFragemnt();
        // Here the list's arguments carry the column id 1 and, under the key data, the day whose
        // lives are listed.
        Bundle bundle = Screens.bundle("sign", "spot", "id", "1", "data", "2026-12-15");
        fragment.setArguments(bundle);
        final RecyclerViewLayout list = show(fragment);
        Screens.waitUntil(() -> list.getAdapter().getAdapterItemCount() >= 1);
        assertEquals(1, list.getAdapter().getAdapterItemCount());
        assertEquals("春季马拉松赛事预告", ((SpotBean) list.getAdapter().getItems().get(0)).getTitle());
    }
}
