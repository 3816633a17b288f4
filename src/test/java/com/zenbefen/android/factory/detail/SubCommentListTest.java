package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.adapter.XMSubCommentListAdapter;
import com.zenbefen.android.factory.bean.CommentBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The replies under a comment: each reply reads "name:text"; while fewer replies are held than
 * the comment has, the last one offers more, which fetches the next ones from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubCommentListTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("detail");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static RecyclerView.ViewHolder bind(XMSubCommentListAdapter adapter, FrameLayout parent, int position) {
        RecyclerView.Adapter raw = adapter;
        RecyclerView.ViewHolder holder = raw.onCreateViewHolder(parent, 0);
        raw.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void moreRepliesAreFetched() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        List<CommentBean> replies = new ArrayList<>();
        CommentBean first = new CommentBean();
        first.setNickName("Lin");
        first.setContent("Agreed.");
        replies.add(first);
        final XMSubCommentListAdapter adapter = new XMSubCommentListAdapter(activity, replies, "c1", 3);

        RecyclerView.ViewHolder holder = bind(adapter, parent, 0);
        TextView content = holder.itemView.findViewById(R.id.tv_sub_comment_content);
        TextView more = holder.itemView.findViewById(R.id.tv_sub_comment_show_more);
        assertEquals("Lin:Agreed.", content.getText().toString());
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        Screens.waitUntil(() -> adapter.getItemCount() == 3);
        assertEquals(3, adapter.getItemCount());
        holder = bind(adapter, parent, 2);
        assertEquals("Mei:Me too.", ((TextView) holder.itemView.findViewById(R.id.tv_sub_comment_content)).getText().toString());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_sub_comment_show_more).getVisibility());
    }
}
