/*
 * Measures a path in bytes, summing files recursively when the path is a folder, then scales the
 * byte count to the unit chosen by one of the SIZETYPE constants.
 */
package com.zenbefen.android.widget.fimg.viewimgs;

import java.io.File;

/**
 * Sizes of a file or of a folder's files.
 */
public class FileSize {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * The size of the file, or of all files under the folder, at filePath, in the unit that
     * sizeType names (1 bytes, 2 KB, 3 MB, 4 GB); 0 when the path does not exist.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null) {
            return 0;
        }
        File file = new File(filePath);
        // A missing path is neither a directory nor an existing file, so it counts as 0 bytes.
        long blockSize = file.isDirectory() ? getFileSizes(file) : (file.exists() ? file.length() : 0);
        return formatFileSize(blockSize, sizeType);
    }

    private static long getFileSizes(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles gives null when the folder can't be listed, and such a folder counts as empty.
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            // Only file lengths are added; a folder contributes nothing but the sizes of its
            // contents.
            size += f.isDirectory() ? getFileSizes(f) : f.length();
        }
        return size;
    }

    private static double formatFileSize(long fileS, int sizeType) {
        switch (sizeType) {
            case SIZETYPE_B:
                return (double) fileS;
            case SIZETYPE_KB:
                // Units are powers of 1024, so 1536 bytes in KB is 1.5; an unknown sizeType gives
                // 0 whatever the size.
                return fileS / 1024.0;
            case SIZETYPE_MB:
                return fileS / 1048576.0;
            case SIZETYPE_GB:
                return fileS / 1073741824.0;
            default:
                return 0;
        }
    }
}
