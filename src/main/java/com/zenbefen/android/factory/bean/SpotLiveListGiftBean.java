/*
 * Wraps a reply of an integer ErrorCode, an ErrorText string and a List of SpotLiveGiftBean;
 * getResult hands back the stored list itself, which stays null until set.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

public class SpotLiveListGiftBean {

    private int ErrorCode;
    private String ErrorText;
    private List<SpotLiveGiftBean> result;

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorText() {
        return ErrorText;
    }

    public void setErrorText(String errorText) {
        ErrorText = errorText;
    }

    public List<SpotLiveGiftBean> getResult() {
        return result;
    }

    public void setResult(List<SpotLiveGiftBean> result) {
        this.result = result;
    }
}
