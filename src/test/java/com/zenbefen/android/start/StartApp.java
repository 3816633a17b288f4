/*
 * Starts a StubServer on one seed merged from a directory of JSON files, points ConfigureUtils at
 * it and loads the configuration. It then finds the launcher activity through the package manager
 * and builds it. After letting the main looper run for about three seconds, it prints every shown,
 * non-empty text in the view tree and draws the decor view into a PNG. seed does the merging, with
 * copy as its helper; printTexts walks the view tree.
 */
package com.zenbefen.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

import stubserver.StubServer;

/**
 * The runner of the README's start command, with Robolectric as the host: it starts the content
 * server stand-in with the seed files of stubs/server/seed/, opens the activity that the manifest
 * names for MAIN/LAUNCHER, lets it load, prints the texts that the screen shows and writes
 * target/start.png. Not a test (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The system properties seed.dir and stubserver.port override the default directory and
        // port 9554.
        StubServer server = StubServer.start(seed(new File(System.getProperty("seed.dir", "stubs/server/seed"))), Integer.getInteger("stubserver.port", 9554));
        Context context = RuntimeEnvironment.getApplication();
        // The address is assigned before loadConfig runs, which is called next.
        ConfigureUtils.SERVER_ADDRESS = server.address();
        ConfigureUtils.loadConfig(context);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The first matching activity is taken; if the manifest declares none, get(0) throws.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume with the launcher intent.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // Thirty rounds of idling followed by a 100 ms sleep give the screen about three seconds
        // for background loads to post their results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + screen.getName() + " against " + server.address() + "; the screen shows:");
        printTexts(root);
        // The size comes from the laid-out decor view; a width or height of zero would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        server.stop();
    }

    /** One seed of all the parts' seed files: their "data", "writes" and "reads" joined, "ignore" added up. */
    public static String seed(File dir) throws Exception {
        JSONObject data = new JSONObject(), writes = new JSONObject(), reads = new JSONObject();
        JSONArray ignore = new JSONArray();
        // listFiles returns null when the directory is missing; the seed then has four empty
        // members.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files != null) {
            // Sorting by name fixes the merge order: if 01.json and 02.json both define the same
            // data key, the value from 02.json wins. The ignore arrays are added together rather
            // than overridden.
            Arrays.sort(files);
            for (File file : files) {
                JSONObject part = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                copy(part.optJSONObject("data"), data);
                copy(part.optJSONObject("writes"), writes);
                copy(part.optJSONObject("reads"), reads);
                JSONArray more = part.optJSONArray("ignore");
                for (int i = 0; more != null && i < more.length(); i++) {
                    ignore.put(more.get(i));
                }
            }
        }
        return new JSONObject().put("data", data).put("writes", writes).put("reads", reads).put("ignore", ignore).toString();
    }

    private static void copy(JSONObject from, JSONObject to) throws Exception {
        // A null section skips the loop. Only top-level keys are copied, so a key present in two
        // files is replaced whole, not merged.
        for (Iterator<String> keys = from == null ? null : from.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // The tree is walked depth first, so texts print in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
