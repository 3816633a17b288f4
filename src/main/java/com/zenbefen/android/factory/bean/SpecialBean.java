package com.zenbefen.android.factory.bean;

/**
 * A special topic: a row of the topic list, or the topic itself on its detail screen (title,
 * brief, picture, share link).
 */
public class SpecialBean extends ItemBaseBean {
}
