/*
 * Wraps a reply made of an integer ErrorCode, an ErrorText string and one SpotGiftResultBean; the
 * class is neither Serializable nor Parcelable.
 */
package com.zenbefen.android.factory.bean;

public class SpotGiftBean {

    private int ErrorCode;
    private String ErrorText;
    private SpotGiftResultBean result;

    public int getErrorCode() {
        return ErrorCode;
    }

    /**
     * The parameter name differs in case from the field, so the capitalized field is assigned
     * without needing this.
     */
    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorText() {
        return ErrorText;
    }

    public void setErrorText(String errorText) {
        ErrorText = errorText;
    }

    public SpotGiftResultBean getResult() {
        return result;
    }

    public void setResult(SpotGiftResultBean result) {
        this.result = result;
    }
}
