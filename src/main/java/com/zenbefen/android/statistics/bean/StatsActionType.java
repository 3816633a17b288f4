/*
 * Lists the action categories that a statistics event can carry.
 */
package com.zenbefen.android.statistics.bean;

/**
 * The kinds of action that a statistics event reports (its event_type); sent by name.
 */
public enum StatsActionType {
    login, menu_click, page
}
