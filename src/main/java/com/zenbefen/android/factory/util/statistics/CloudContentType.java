/*
 * A single content type; its name, "content", is the text that is sent.
 */
package com.zenbefen.android.factory.util.statistics;

/**
 * What a cloud statistics event is about (content_type, sent by name).
 */
public enum CloudContentType {
    content
}
