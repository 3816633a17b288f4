/*
 * Drives the web editor against a stub CMS built from the community seed. The class setup adds a
 * member to the login answer and a rule that refuses one title. Each test opens the editor, fills
 * in title and text, taps 完成, then reads what the stub stored under its collections. The picture
 * test puts its file in the static Bimp.drr list, which the @After hook empties so the file is
 * gone before the next test opens the editor. stored() turns a collection the stub never wrote
 * into an empty list, so counts and loops work before the first write.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModCommunityStyle1WebEditActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * Writing a post in the web editor: it publishes to the outside CMS (community.example:9554, which the
 * tests' host file points at this machine) in the column picked, with its uploaded picture in the text;
 * a publish that the CMS refuses keeps the editor open for another try.
 */
public class CommunityWebWriteTest extends CommunityPostServer {

    /**
     * Both the refusal rule's key and the refused test use this title, so the two always name the
     * same post.
     */
    private static final String REFUSED_TITLE = "被退回的标题";

    /** In place of CommunityPostServer's server: the community seed on the CMS's port 9554. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The seed path is relative, so it resolves against the working directory and the tests
        // must run from the module root.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed/community.json")), StandardCharsets.UTF_8));
        JSONObject member = new JSONObject().put("member_id", "7").put("member_name", "alice").put("access_token", "tok-alice");
        // This becomes the stub's answer for /member/login, replacing whatever the seed held
        // there.
        seed.getJSONObject("data").put("/member/login", new JSONArray().put(member));
        // the CMS refuses the post of this title
        seed.getJSONObject("writes").put("/ancms/article/addArticle?ftitle=" + REFUSED_TITLE,
                new JSONObject().put("to", "/community/web_refused").put("reply", new JSONObject().put("isSuccess", "0")));
        // The stub takes port 9554, the port in the CMS address the editor publishes to, and
        // SERVER_ADDRESS points the app's own API calls at the same stub.
        server = StubServer.start(seed.toString(), 9554);
        ConfigureUtils.SERVER_ADDRESS = server.address();
    }

    @After
    public void clearPictures() {
        // Bimp's picture container is static, so without this the first test's picture would still
        // be there when the refused test opens its editor.
        Bimp.clearContainer();
    }

    /** Opens the web editor as Go2Util does and waits for the CMS's columns (the first is picked). */
    private static ModCommunityStyle1WebEditActivity openEditor() throws Exception {
        Screens.signIn("community");
        ModCommunityStyle1WebEditActivity editor = Screens.open("community", "ModCommunityStyle1WebEdit", null, new Bundle());
        View page = editor.getWindow().getDecorView();
        // Waiting for the first column's name makes sure the CMS columns have arrived and one is
        // picked. If they never come, the message lists the texts that did show.
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "社区新闻"));
        return editor;
    }

    private static void write(ModCommunityStyle1WebEditActivity editor, String title, String text) throws Exception {
        ((EditText) editor.findViewById(R.id.post_edit_title)).setText(title);
        ((EditText) editor.findViewById(R.id.post_edit_content_tv)).setText(text);
        // Only taps send; each caller waits for its own outcome.
        Screens.tap(Screens.viewWithText(editor.getWindow().getDecorView(), "完成"));
    }

    private static List<?> stored(String coll) {
        Object items = server.data(coll);
        // A collection the stub has never written comes back as null and is read as empty.
        return items == null ? Collections.emptyList() : (List<?>) items;
    }

    @Test
    public void postInThePickedColumnIsPublishedWithItsPicture() throws Exception {
        File pic = File.createTempFile("community-web", ".png");
        // A real 3x2 PNG, so code that decodes the picture before the upload gets a valid image.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", pic);
        // what the picture picker leaves for the editor
        Bimp.drr = new ArrayList<>(Collections.singletonList(pic.getPath()));
        ModCommunityStyle1WebEditActivity editor = openEditor();

        // the column drop-down under the title: pick the second column
        Screens.tap((View) editor.findViewById(R.id.post_edit_header_title).getParent());
        // The column list opens in a popup window, outside the activity's view tree, so it is
        // reached through the application's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView columns = pop.findViewById(R.id.choose_plate_grid);
        // Position 1 picks the second column; the header must then show that column's name.
        columns.performItemClick(columns.getAdapter().getView(1, null, columns), 1, 0);
        assertEquals("邻里互助", ((TextView) editor.findViewById(R.id.post_edit_header_title)).getText().toString());

        write(editor, "楼道灯坏了", "三号楼二单元的楼道灯不亮了。");
        // Finishing marks success: the editor closes once the CMS has accepted the post.
        Screens.waitUntil(editor::isFinishing);
        assertTrue(editor.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The picture is stored as an image of its own. Its stored id is what the article's img
        // tag must carry.
        Map<?, ?> image = (Map<?, ?>) stored("/community/web_images").get(0);
        assertEquals("9001", image.get("userId"));
        Map<?, ?> article = (Map<?, ?>) stored("/community/web_articles").get(0);
        assertEquals("楼道灯坏了", article.get("ftitle"));
        assertEquals("202", article.get("columnId"));
        assertEquals("9001", article.get("faddperson"));
        assertEquals("31", article.get("areaid"));
        String content = (String) article.get("fcontent");
        // The typed text comes first, then a paragraph holding the picture.
        assertTrue(content, content.startsWith("三号楼二单元的楼道灯不亮了。<p"));
        assertTrue(content, content.contains("<img src=\"http://community.example:9554/aums/image/" + image.get("id") + ".jpg\""));
    }

    @Test
    public void refusedPublishKeepsTheEditorOpenForAnotherTry() throws Exception {
        ModCommunityStyle1WebEditActivity editor = openEditor();
        write(editor, REFUSED_TITLE, "这篇会被退回。");
        // Here the failure toast, not finishing, marks the refused publish.
        Screens.waitUntil(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // The refusal rule sent the write to web_refused, so one entry means the CMS got exactly
        // one request.
        assertEquals(1, stored("/community/web_refused").size());

        // the editor is no longer busy: a second try reaches the CMS again
        Screens.tap(Screens.viewWithText(editor.getWindow().getDecorView(), "完成"));
        // A second entry shows the 完成 button sends again after a refusal.
        Screens.waitUntil(() -> stored("/community/web_refused").size() == 2);
        assertEquals(2, stored("/community/web_refused").size());
        assertFalse(editor.isFinishing());
        // A refused post must not appear among the published articles.
        for (Object article : stored("/community/web_articles")) {
            assertFalse(REFUSED_TITLE.equals(((Map<?, ?>) article).get("ftitle")));
        }
    }
}
