/*
 * Serializable description of one vote: its selection rules, limits, status and totals, all as
 * strings, plus the list of options that make up the ballot. Values are stored exactly as set; no
 * field is derived from another and nothing checks that they agree.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing a whole vote also walks the options list, which works because the option class is
 * Serializable too, as long as any ImageData the options hold can be serialized as well.
 */
public class CommunityVoteInfoBean implements Serializable {
    private String is_multi_select;//多选是否开启
    private String max;//多选最多选项个数
    /**
     * The limits are strings and are never compared here, so a min larger than max is passed on
     * unchanged, as is either limit left null while multi-select is on.
     */
    private String min;//多选最少选项个数
    private String total_num;//投票总数
    /**
     * option_num is a separate value and is not tied to options.size(); a vote with 3 entries in
     * options can still report any option_num that was set.
     */
    private String option_num;//选项个数
    private String is_bind_mobile;//是否开启绑定手机
    private String create_time;
    private String show_progress;//是否显示投票结果
    private String vote_status;//投票状态
    private ArrayList<CommunityVoteInfoOptionsBean> options;

    private String daily_times;//日投票次数
    private String times;//每人投票次数
    private String type;//投票类型
    private String voter_num;//投票人数

    public String getVoter_num() {
        return voter_num;
    }

    public void setVoter_num(String voter_num) {
        this.voter_num = voter_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDaily_times() {
        return daily_times;
    }

    public void setDaily_times(String daily_times) {
        this.daily_times = daily_times;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getIs_multi_select() {
        return is_multi_select;
    }

    public void setIs_multi_select(String is_multi_select) {
        this.is_multi_select = is_multi_select;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getOption_num() {
        return option_num;
    }

    public void setOption_num(String option_num) {
        this.option_num = option_num;
    }

    public String getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(String is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getShow_progress() {
        return show_progress;
    }

    public void setShow_progress(String show_progress) {
        this.show_progress = show_progress;
    }

    public String getVote_status() {
        return vote_status;
    }

    public void setVote_status(String vote_status) {
        this.vote_status = vote_status;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it appear in this
     * vote; it is null until setOptions is called.
     */
    public ArrayList<CommunityVoteInfoOptionsBean> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<CommunityVoteInfoOptionsBean> options) {
        this.options = options;
    }

}
