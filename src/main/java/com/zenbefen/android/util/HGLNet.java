/*
 * Gives screens listener types in this package that extend the network library's listeners and add
 * no members of their own. An object of one of them can therefore be passed wherever the library
 * asks for its listener, without wrapping.
 */
package com.zenbefen.android.util;

/**
 * The listeners that screens hand to DataRequestUtil. They are the network library's own listeners
 * (com.zenbefen.android.library), so DataRequestUtil passes them straight to it; they hear back on
 * the main thread.
 */
public class HGLNet {

    public interface SuccessResponseListener extends com.zenbefen.android.library.SuccessResponseListener {
    }

    public interface ErrorResponseListener extends com.zenbefen.android.library.ErrorResponseListener {
    }

    public interface FileResponseListener extends com.zenbefen.android.library.FileResponseListener {
    }

    public interface ProgressResponseListener extends com.zenbefen.android.library.ProgressResponseListener {
    }
}
