/*
 * Groups one vote's id, type, counters, progress flag and option list. total_num and option_num
 * are ints that default to 0 rather than null, unlike the String fields.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投票
 */

public class User19VoteInfoBean implements Serializable {

    private String id; //投票id，type=vote_normal，这个id=0

    private String type; //投票类型

    private int total_num; //投票次数

    /**
     * Not derived from voteOptions.size(); nothing keeps the two equal.
     */
    private int option_num; //投票项个数

    /**
     * Test with "1".equals(getShow_progress()), which treats null as not showing.
     */
    private String show_progress; //是否显示百分比 1显示 0不显示

    /**
     * Null until set; check before iterating.
     */
    private ArrayList<User19VoteOptionBean> voteOptions;  //投票详情


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public int getOption_num() {
        return option_num;
    }

    public void setOption_num(int option_num) {
        this.option_num = option_num;
    }

    public String getShow_progress() {
        return show_progress;
    }

    public void setShow_progress(String show_progress) {
        this.show_progress = show_progress;
    }

    public ArrayList<User19VoteOptionBean> getVoteOptions() {
        return voteOptions;
    }

    public void setVoteOptions(ArrayList<User19VoteOptionBean> voteOptions) {
        this.voteOptions = voteOptions;
    }
}
