/*
 * A plain holder of one answer's status, status text and body, filled by setters. Any field that
 * is never set stays at its default of 0 or null.
 */
package com.zenbefen.android.library;

/**
 * Status, status text and body of one answer, handed to the *WithParams listeners.
 */
public class HCNetResponse {

    /**
     * Stays 0 when built through either constructor and never set.
     */
    private int code;
    private String message;
    private String body;

    public HCNetResponse() {
    }

    /**
     * Sets only the status text, leaving the code at 0 and the body null.
     */
    public HCNetResponse(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }
}
