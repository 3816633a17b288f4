/*
 * User operations a statistics event can record, from app start and exit to likes and shares.
 */
package com.zenbefen.android.statistics.bean;

/**
 * What the user did (a statistics event's op_type); sent by name.
 */
public enum StatsEventType {
    appexit, appstart, click, collect, collect_cancel, comment, duration, like, like_cancel, share, show
}
