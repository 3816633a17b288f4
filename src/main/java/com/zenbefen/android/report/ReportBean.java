/*
 * Plain mutable record with getters and setters and no logic of its own. Every field starts as
 * null or zero until it is set, so a report filled before an answer arrives carries status 0 and
 * no resolved address.
 */
package com.zenbefen.android.report;

/**
 * Timing of one request, filled by the interceptors and reported (or stored) when it was slow or
 * failed.
 */
public class ReportBean {

    private String url;
    /** when the request went out, in seconds */
    private long requestTime;
    /** how long the answer took, in milliseconds */
    private long elapsedTime;
    /**
     * HTTP status of the answer; 0 until it is set.
     */
    private int responseStatus;
    /**
     * Text of the address the host resolved to, or null until it is set.
     */
    private String resolveIp;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getResolveIp() {
        return resolveIp;
    }

    public void setResolveIp(String resolveIp) {
        this.resolveIp = resolveIp;
    }
}
