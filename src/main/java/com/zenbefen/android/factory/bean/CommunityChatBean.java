/*
 * Serializable holder for one chat entry: sender details, message text, optional images and audio,
 * request fields and an unread count, all set through setters without validation. Several fields
 * overlap by name (user_id, uid, send_uid, friend_user_id; message and text; avatar and
 * send_uavatar), and this class never reconciles them, so each reader must know which one its
 * source fills.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityChatBean implements Serializable {

    /**
     * audio and audio_duration are separate strings; nothing links them, so a duration may be
     * present without audio or the reverse.
     */
    private String audio;
    private String audio_duration;
    private String avatar;
    /**
     * Null until set, and the getter exposes this same list, so callers that add images change the
     * entry itself.
     */
    private ArrayList<String> imgs;
    /**
     * lastSendTime and send_time are both plain strings with no parsing, so comparing them as
     * times is left to callers.
     */
    private String lastSendTime;
    private String message;
    private String message_id;
    private String mtype;
    private String nickname;
    private String send_time;
    private String send_uid;
    private String user_id;
    /**
     * Starts false and changes only through setAudioIsPlaying; nothing here resets it when another
     * entry's flag is set, so more than one entry can read true at once.
     */
    private boolean audioIsPlaying;
    private String apply_id;
    private String friend_user_id;
    private String send_uavatar;
    private String send_uname;
    /**
     * status and status_text are set independently; changing one never updates the other.
     */
    private String status;
    private String status_text;
    private String text;
    private String uid;
    /**
     * A string, so an unread count arrives unparsed, and any arithmetic on it needs a parse that a
     * null or non-numeric value would fail.
     */
    private String unread_num;

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public String getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(String lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getSend_uid() {
        return send_uid;
    }

    public void setSend_uid(String send_uid) {
        this.send_uid = send_uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isAudioIsPlaying() {
        return audioIsPlaying;
    }

    public void setAudioIsPlaying(boolean audioIsPlaying) {
        this.audioIsPlaying = audioIsPlaying;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getFriend_user_id() {
        return friend_user_id;
    }

    public void setFriend_user_id(String friend_user_id) {
        this.friend_user_id = friend_user_id;
    }

    public String getSend_uavatar() {
        return send_uavatar;
    }

    public void setSend_uavatar(String send_uavatar) {
        this.send_uavatar = send_uavatar;
    }

    public String getSend_uname() {
        return send_uname;
    }

    public void setSend_uname(String send_uname) {
        this.send_uname = send_uname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(String unread_num) {
        this.unread_num = unread_num;
    }
}
