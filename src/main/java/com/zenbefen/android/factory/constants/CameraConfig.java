/*
 * Keeps the recording paths in mutable static fields that every screen in the process shares. They
 * start empty, and cleanContainer resets both, so the next screen sees no earlier recording.
 */
package com.zenbefen.android.factory.constants;

/**
 * Bundle keys of the camera and image picker, and the paths of the video and audio that the last
 * recording left for the edit screens.
 */
public class CameraConfig {

    public static final String camera_button_color = "camera_button_color";
    public static final String camera_image_max_num = "camera_image_max_num";

    public static String video_url = "";
    public static String audio_url = "";

    /**
     * Forgets the recorded video and audio.
     */
    public static void cleanContainer() {
        video_url = "";
        audio_url = "";
    }
}
