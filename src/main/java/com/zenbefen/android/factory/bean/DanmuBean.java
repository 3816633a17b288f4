package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A bullet comment sent from a video player; the community screens take it without reading it.
 */
public class DanmuBean implements Serializable {
}
