/*
 * Holds one vote option: its id, text, vote count, icon and share, with the count and share kept
 * as Strings.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 投票选项
 */

public class User19VoteOptionBean implements Serializable {

    private String id; //选项id
    private String title; //选项内容
    /**
     * Text, unlike the int total_num in User19VoteInfoBean; parse it before summing.
     */
    private String num; //投票数
    private IndexPicBean indexpic; //投票图标
    /**
     * Stored as given; it is not computed from num and the total here.
     */
    private String vote_rate; //投票占比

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

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getVote_rate() {
        return vote_rate;
    }

    public void setVote_rate(String vote_rate) {
        this.vote_rate = vote_rate;
    }
}
