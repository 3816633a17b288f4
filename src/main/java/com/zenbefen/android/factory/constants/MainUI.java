/*
 * Has one constant, so tabbed is the only main screen kind the code can name.
 */
package com.zenbefen.android.factory.constants;

/**
 * The kind of main screen the configuration asks for ("attrs/mainUI"); the app has the tabbed one.
 */
public enum MainUI {
    tabbed
}
