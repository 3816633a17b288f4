package com.zenbefen.android.factory.interfaces;

/**
 * Marks a module's fragment that handles the back key itself.
 */
public interface ModuleBackEvent {
}
