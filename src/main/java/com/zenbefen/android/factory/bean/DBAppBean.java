package com.zenbefen.android.factory.bean;

/**
 * A cached server answer of an app setting (such as the contribution sorts), stored with FinalDb: the url that was requested, the answer (data)
 * and the time it was saved (save_time, epoch milliseconds as a string): DBListBean's fields, in a table of its own.
 */
public class DBAppBean extends DBListBean {
}
