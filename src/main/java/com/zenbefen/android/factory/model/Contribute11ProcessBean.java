/*
 * Serializable data holder with plain getter and setter pairs for info and statusList and for
 * their two nested types. Being Serializable, the parsed progress can travel in an Intent or a
 * Bundle.
 */
package com.zenbefen.android.factory.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The progress of a contribution (the answer of contribute_process, read with fastjson): info
 * holds the editors' notice, statusList the steps it went through, newest first, each with its
 * name and time (epoch seconds).
 */
public class Contribute11ProcessBean implements Serializable {

    private ContributeProcessInfo info;
    /**
     * Stays null if it is never set; no empty list is created.
     */
    private ArrayList<ContributeStatus> statusList;

    public ContributeProcessInfo getInfo() {
        return info;
    }

    public void setInfo(ContributeProcessInfo info) {
        this.info = info;
    }

    public ArrayList<ContributeStatus> getStatusList() {
        return statusList;
    }

    public void setStatusList(ArrayList<ContributeStatus> statusList) {
        this.statusList = statusList;
    }

    public static class ContributeProcessInfo implements Serializable {
        private String notice;

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }
    }

    public static class ContributeStatus implements Serializable {
        private String name;
        /**
         * Epoch seconds, per the class comment, so multiply by 1000 before comparing with
         * System.currentTimeMillis or building a java.util.Date; stays 0 when unset.
         */
        private long time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
