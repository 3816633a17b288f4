/*
 * Plain holder for pusher settings: the images to show on pause and on a poor network, three
 * beauty levels, and the audio, landscape, mirror, beauty and soft-encode flags. No setter checks
 * its input, so levels and paths are stored exactly as passed.
 */
package com.zenbefen.android.factory.aliplayer.bean;

public class HgAliPusherConfig {
    /**
     * Stays null until setPushPauseImg is called; the setter and getter names differ but share
     * this field.
     */
    private String pauseImgPath;
    /**
     * The three beauty levels start at 0 and accept any int, as no range is enforced here.
     */
    private int buffingLevel;
    private int whitenLevel;
    private int ruddyLevel;
    private String networkPoorImgPath;
    /**
     * Every flag starts false except isBeautyON, which starts true.
     */
    private boolean isAudio = false;
    private boolean landscape = false;
    private boolean isMirror = false;
    private boolean isBeautyON = true;
    private boolean isSoftEncode = false;

    public void setPushPauseImg(String imgPath) {
        this.pauseImgPath = imgPath;
    }

    public String getPauseImgPath() {
        return this.pauseImgPath;
    }

    /**
     * Pairs with getNetworkPoorImgPath despite the different name.
     */
    public void setNetworkPoorImage(String imgPath) {
        this.networkPoorImgPath = imgPath;
    }

    public String getNetworkPoorImgPath() {
        return this.networkPoorImgPath;
    }

    public boolean isAudio() {
        return this.isAudio;
    }

    public void setAudio(boolean audio) {
        this.isAudio = audio;
    }

    public boolean isLandscape() {
        return this.landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isMirror() {
        return this.isMirror;
    }

    public void setMirror(boolean mirror) {
        this.isMirror = mirror;
    }

    public boolean isBeautyON() {
        return this.isBeautyON;
    }

    public void setBeautyON(boolean beautyON) {
        this.isBeautyON = beautyON;
    }

    public int getBuffingLevel() {
        return this.buffingLevel;
    }

    public void setBuffingLevel(int buffingLevel) {
        this.buffingLevel = buffingLevel;
    }

    public int getWhitenLevel() {
        return this.whitenLevel;
    }

    public void setWhitenLevel(int whitenLevel) {
        this.whitenLevel = whitenLevel;
    }

    public int getRuddyLevel() {
        return this.ruddyLevel;
    }

    public void setRuddyLevel(int ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }

    public boolean isSoftEncode() {
        return this.isSoftEncode;
    }

    public void setSoftEncode(boolean softEncode) {
        this.isSoftEncode = softEncode;
    }
}
