/*
 * Operation names for cloud statistics events; String.valueOf on a constant gives its name, for
 * example "offline".
 */
package com.zenbefen.android.factory.util.statistics;

/**
 * The actions that the cloud statistics report (op_type, sent by name): online and offline mark
 * the start and end of watching a live stream.
 */
public enum CloudEvent {
    click, comment, duration, online, offline
}
