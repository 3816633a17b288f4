/*
 * Shared player constants: a retry count, rotation codes and scale modes.
 */
package com.zenbefen.android.factory.aliplayer.base;

public class HgAliPlayerConstant {
    public static final int CONNECT_RETRY_COUNT = 3;
    public static String PLAY_PARAM_TYPE = "localSource";
    /**
     * Each rotation code is the angle divided by 90, so 270 degrees gives 3.
     */
    public static final int ROTATE_MODE_0 = 0;
    public static final int ROTATE_MODE_180 = 2;
    public static final int ROTATE_MODE_270 = 3;
    public static final int ROTATE_MODE_90 = 1;
    public static final int SCALE_MODE_TO_FIT = 0;
    public static final int SCALE_MODE_TO_FIT_WITH_CROPPING = 1;
}
