/*
 * Describes one attachment cell; its fields are set only by the two constructors and never change
 * afterwards.
 */
package com.zenbefen.android.factory.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of the post editor's attachment grid, in grid order. fileType 2 is a picture (its
 * file path in imgDrr); 0 is a video and 1 an audio clip (shown by mediaBitmap).
 */
public class UploadFilesBean {

    /**
     * A single list shared through the class; nothing here adds to it or clears it, so callers
     * must reset it themselves.
     */
    public static List<UploadFilesBean> uploadFilesList = new ArrayList<>();

    private int fileType;
    private String imgDrr;
    private Bitmap mediaBitmap;

    /**
     * Leaves imgDrr null, just as the other constructor leaves mediaBitmap null.
     */
    public UploadFilesBean(int fileType, Bitmap mediaBitmap) {
        this.fileType = fileType;
        this.mediaBitmap = mediaBitmap;
    }

    public UploadFilesBean(int fileType, String imgDrr) {
        this.fileType = fileType;
        this.imgDrr = imgDrr;
    }

    public int getFileType() {
        return fileType;
    }

    public String getImgDrr() {
        return imgDrr;
    }

    public Bitmap getMediaBitmap() {
        return mediaBitmap;
    }
}
