/*
 * Plain holder of a numeric error code and its message, handed to the error callbacks of the
 * player and pusher listeners. The no-argument constructor leaves code at 0 and message null until
 * the setters run.
 */
package com.zenbefen.android.factory.aliplayer.bean;

/**
 * An error of the Alibaba Cloud player or pusher: the code (the player's own, or 0 for network and
 * input failures, 1 for decoding failures) and its message.
 */
public class HgAliPlayerError {
    private int code;
    private String message;

    public HgAliPlayerError() {
    }

    public HgAliPlayerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
