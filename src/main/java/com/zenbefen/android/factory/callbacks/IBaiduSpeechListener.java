/*
 * Three controls with no arguments; the interface itself enforces no order among them.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * The page's read-aloud control: start, pause and resume of the speech reader.
 */
public interface IBaiduSpeechListener {

    void start();

    void pause();

    void resume();
}
