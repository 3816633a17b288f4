/*
 * A plain holder of one recent exchange, with no Serializable and no checks. Its picture is a
 * GoldMallIndexpicBean, so the image address is built with getPicDir or getPicData rather than
 * stored as one url.
 */
package com.zenbefen.android.factory.bean;

/**
 * A recent exchange shown under the mall's home: the goods (id, title, picture), who exchanged it
 * and when (as the text to show).
 */
public class ExchangingBean {

    private String id;
    private String title;
    private String userName;
    /**
     * The time is already the text to show, so nothing here formats or parses it.
     */
    private String exchangeTimeText;
    /**
     * This is null when never set, so callers must check it before calling getPicDir or getPicData
     * on it.
     */
    private GoldMallIndexpicBean indexpic;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getExchangeTimeText() {
        return exchangeTimeText;
    }

    public void setExchangeTimeText(String exchangeTimeText) {
        this.exchangeTimeText = exchangeTimeText;
    }

    public GoldMallIndexpicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(GoldMallIndexpicBean indexpic) {
        this.indexpic = indexpic;
    }
}
