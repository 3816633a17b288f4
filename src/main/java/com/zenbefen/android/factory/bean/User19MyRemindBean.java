package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A programme or live show the member booked a reminder for: its title, start, kind of live (liveType,
 * liveSortType), picture and address.
 */
public class User19MyRemindBean implements Serializable {

    private String id;
    private String title;
    private String startTime;
    private String liveType;
    private String liveSortType;
    private String outlink;
    private MediaInfo indexpic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getLiveSortType() {
        return liveSortType;
    }

    public void setLiveSortType(String liveSortType) {
        this.liveSortType = liveSortType;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public MediaInfo getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(MediaInfo indexpic) {
        this.indexpic = indexpic;
    }

    /**
     * A picture: its address is host + dir + filepath + filename; imgwidth and imgheight are 0 when unknown.
     */
    public static class MediaInfo implements Serializable {

        private String host;
        private String dir;
        private String filepath;
        private String filename;
        private int imgwidth;
        private int imgheight;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public int getImgwidth() {
            return imgwidth;
        }

        public void setImgwidth(int imgwidth) {
            this.imgwidth = imgwidth;
        }

        public int getImgheight() {
            return imgheight;
        }

        public void setImgheight(int imgheight) {
            this.imgheight = imgheight;
        }

        /** The picture's address. */
        @Override
        public String toString() {
            return (host == null ? "" : host) + (dir == null ? "" : dir) + (filepath == null ? "" : filepath) + (filename == null ? "" : filename);
        }
    }
}
