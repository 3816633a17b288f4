/*
 * Both fields are mutable statics, so until they are set, readers get 0 and an empty prefix.
 */
package com.zenbefen.android.factory.constants;

/**
 * Values the share screens read: the screen width and the prefix that share links get (the
 * configuration's "attrs/share_url_prefix", set when it loads).
 */
public class ShareVariable {

    public static int WIDTH = 0;
    public static String share_url_prefix = "";
}
