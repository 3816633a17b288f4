package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * An activity that hosts a module's fragment and answers its navigation: back to the home
 * screen, into a child screen, the action bar's right button, and whether a side menu is open.
 */
public interface HomeEvent {

    void toHome();

    void gotoChild(Bundle bundle);

    boolean isMenuOpen();

    void rightClick();
}
