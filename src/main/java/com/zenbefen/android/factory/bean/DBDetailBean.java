package com.zenbefen.android.factory.bean;

/**
 * A cached server detail answer, stored with FinalDb: the url that was requested, the detail answer (data)
 * and the time it was saved (save_time, epoch milliseconds as a string): DBListBean's fields, in a table of its own.
 */
public class DBDetailBean extends DBListBean {
}
