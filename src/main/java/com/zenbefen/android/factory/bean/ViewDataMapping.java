package com.zenbefen.android.factory.bean;

/**
 * Maps a module's list data onto its views; the community board list receives it and does not
 * read it.
 */
public class ViewDataMapping {
}
