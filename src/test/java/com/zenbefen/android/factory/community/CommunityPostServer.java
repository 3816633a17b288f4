/*
 * Starts one stub server from the "community" seed for each test class and signs out after every
 * test, so tests share seeded data but never a member. Subclasses that swap in a server of their
 * own hand this static one back when they finish.
 */
package com.zenbefen.android.factory.community;

import android.os.Bundle;

import com.zenbefen.android.factory.Screens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * What the forum and post screen tests share: a stub server on the community seed for each test
 * class, nobody signed in after a test, and the bundle that opens a post or forum by id.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CommunityPostServer {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("community");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @After
    public void signOut() {
        Screens.signOut();
    }

    /**
     * Builds a bundle holding only the key "id". The post, reply and report-detail screens here
     * are opened with it, so id("501") opens post 501.
     */
    static Bundle id(String id) {
        Bundle b = new Bundle();
        b.putString("id", id);
        return b;
    }
}
