/*
 * Serializable record of one live stream: id, name, type, two address strings, a PlayStream of
 * per-protocol addresses, a cover picture, two yes/no strings and an int width and height ratio.
 * It only stores values; nothing here chooses between url, playUrl and the PlayStream addresses.
 */
package com.zenbefen.android.factory.bean;

/**
 * One stream (camera position) of a live: its name, picture and play address.
 */
public class SpotLiveInfo implements java.io.Serializable {
    private String id;
    private String name;
    private String type;
    private String url;
    private String playUrl;
    /**
     * A nested object, serialised with this one, holding the per-protocol addresses beside url and
     * playUrl.
     */
    private PlayStream play_stream;
    private ImageData indexPic;
    /**
     * isAudio and is_svideo are Strings, so test them as text, not as booleans.
     */
    private String isAudio;
    private String is_svideo;
    /**
     * Both ratio parts default to 0, so integer division by an unset ratioHeight throws
     * ArithmeticException; with 16 and 9 set, a view 360 wide gets a height of 360 * 9 / 16 = 202.
     */
    private int ratioWidth;
    private int ratioHeight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public PlayStream getPlay_stream() {
        return play_stream;
    }

    public void setPlay_stream(PlayStream play_stream) {
        this.play_stream = play_stream;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public String getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(String isAudio) {
        this.isAudio = isAudio;
    }

    public String getIs_svideo() {
        return is_svideo;
    }

    public void setIs_svideo(String is_svideo) {
        this.is_svideo = is_svideo;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    /**
     * The addresses of a live stream by protocol.
     */
    public static class PlayStream implements java.io.Serializable {
        /**
         * One address per protocol; any of them can be null until set.
         */
        private String hls;
        private String rtmp;
        private String flv;

        public String getHls() {
            return hls;
        }

        public void setHls(String hls) {
            this.hls = hls;
        }

        public String getRtmp() {
            return rtmp;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public String getFlv() {
            return flv;
        }

        public void setFlv(String flv) {
            this.flv = flv;
        }
    }
}
