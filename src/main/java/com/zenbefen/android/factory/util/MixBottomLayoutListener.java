/*
 * Callbacks a detail screen implements, one for each action of its bottom bar; none of them takes
 * an argument.
 */
package com.zenbefen.android.factory.util;

/**
 * Actions of a detail page's bottom bar: the comment box, the comment list, favourite, praise and
 * share buttons.
 */
public interface MixBottomLayoutListener {

    void onCommentAction();

    void goCommentList();

    void onFaverAction();

    void onSupportAction();

    void onShareAction();
}
