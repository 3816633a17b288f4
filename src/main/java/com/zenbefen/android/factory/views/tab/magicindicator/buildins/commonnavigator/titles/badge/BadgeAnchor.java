package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * The edge of a title that a badge is placed against: CONTENT_RIGHT is the right edge of the title's
 * content (x), CENTER_Y the vertical middle of the title (y).
 */
public enum BadgeAnchor {
    CONTENT_RIGHT,
    CENTER_Y
}
