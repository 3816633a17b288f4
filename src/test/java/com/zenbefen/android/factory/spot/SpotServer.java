/*
 * Starts one stub server on the spot seed before each test class and stops it after the class.
 * Every subclass's screens reach it through the static field.
 */
package com.zenbefen.android.factory.spot;

import com.zenbefen.android.factory.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** What the spot screen tests share: a stub server on the spot seed for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class SpotServer {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("spot");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }
}
