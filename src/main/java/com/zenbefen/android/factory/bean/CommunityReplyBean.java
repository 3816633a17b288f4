/*
 * Holds one reply: its id and content, the replying user (userid, username, avatar, address) and
 * the user being answered (reply_uid, reply_uname). It is a serializable value with plain
 * accessors and no logic.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommunityReplyBean implements Serializable {

    private String content;
    private String id;
    /**
     * reply_uid and reply_uname are independent of userid and username. Nothing here checks that
     * the two users differ or that a reply target is set, so either pair may be null.
     */
    private String reply_uid;
    private String reply_uname;
    /**
     * Field names must stay as written, such as userid without an underscore beside reply_uid,
     * since Java serialization matches stored fields by name.
     */
    private String userid;
    private String username;
    private String address;
    private ImageData avatar;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }
}
