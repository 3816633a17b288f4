/*
 * Lower-case constants, because each constant's name is itself the value that gets reported.
 */
package com.zenbefen.android.statistics.bean;

/**
 * What a statistics event is about (its content_type); sent by name.
 */
public enum StatsContentType {
    activity_live, channel_live, column, content, contribute, exit_play, live, menu, push, search, subject, vod, webpage
}
