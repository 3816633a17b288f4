/*
 * Drives FavoriteUtil.handlerNetFavor against a local StubServer and checks both the listener
 * calls and the list the server ends up holding. setUp starts the server on SEED and points the
 * static ConfigureUtils.api_map at its create and delete paths. tearDown restores that map and
 * stops the server, so later tests see the map as it was. Replies arrive asynchronously, so
 * awaitTold pumps the main looper until the expected number of callbacks has come in.
 */
package com.zenbefen.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * A cloud favourite as the list screen adds and removes it (handlerNetFavor), and what the server
 * then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class NetFavoriteTest {

    /**
     * "/favorite/list" starts empty. A post to create adds a record to it, and a post to delete
     * removes the entry with a matching content_id; the assertions on server.data rely on both.
     */
    private static final String SEED = "{\"data\": {\"/favorite/list\": []},"
            + "\"writes\": {\"/favorite/create\": {\"to\": \"/favorite/list\", \"op\": \"add\"},"
            + "             \"/favorite/delete\": {\"to\": \"/favorite/list\", \"op\": \"remove\", \"key\": \"content_id\"}}}";

    private StubServer server;
    private Map<String, String> savedApiMap;
    /**
     * Holds the callbacks in the order they arrive; the tests compare it through its toString.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port; address() then gives the base URL used below.
        server = StubServer.start(SEED, 0);
        // api_map is static and shared by the whole app, so the original is kept for tearDown.
        savedApiMap = ConfigureUtils.api_map;
        ConfigureUtils.api_map = new HashMap<>();
        // The entry is a JSON string that maps each action key to a full URL on this server.
        ConfigureUtils.api_map.put("cloudCollection", "{\"favorite_create\": \"" + server.address() + "/favorite/create\","
                + " \"favorite_delete\": \"" + server.address() + "/favorite/delete\"}");
    }

    @After
    public void tearDown() {
        ConfigureUtils.api_map = savedApiMap;
        server.stop();
    }

    private FavoriteUtil.FavorListener listener(final String name) {
        return new FavoriteUtil.FavorListener() {
            @Override
            public void success(String result) {
                told.add(name + " ok");
            }

            @Override
            public void error() {
                told.add(name + " failed");
            }
        };
    }

    /**
     * Waits at most ten seconds and returns quietly on timeout, leaving the failure to the
     * assertion that follows. Idling the main looper runs the callbacks posted to it.
     */
    private void awaitTold(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (told.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void addThenRemove_asTheListScreenDoes() throws Exception {
        FavorBean bean = new FavorBean();
        bean.setApp_uniqueid("news");
        bean.setMod_uniqueid("news");
        bean.setModule_id("news");
        bean.setContent_id("42");
        bean.setTitle("Opening of the bridge");
        bean.setContent_url("http://127.0.0.1/content/42");

        // false means add, so the first listener gets success and the server stores one record.
        FavoriteUtil.handlerNetFavor(false, RuntimeEnvironment.getApplication(), "site1", bean, listener("add"), listener("remove"));
        awaitTold(1);
        assertEquals("[add ok]", told.toString());
        List<?> held = (List<?>) server.data("/favorite/list");
        assertEquals(1, held.size());
        Map<?, ?> favourite = (Map<?, ?>) held.get(0);
        // String.valueOf lets the check pass whether the server kept content_id as a number or as
        // a string.
        assertEquals("42", String.valueOf(favourite.get("content_id")));
        assertEquals("Opening of the bridge", favourite.get("title"));
        // site_id comes from the "site1" argument, not from the bean.
        assertEquals("site1", favourite.get("site_id"));

        // true removes the favourite, and the server deletes the entry whose content_id is 42,
        // leaving the list empty.
        FavoriteUtil.handlerNetFavor(true, RuntimeEnvironment.getApplication(), "site1", bean, listener("add"), listener("remove"));
        awaitTold(2);
        assertEquals("[add ok, remove ok]", told.toString());
        assertTrue(((List<?>) server.data("/favorite/list")).isEmpty());
    }
}
