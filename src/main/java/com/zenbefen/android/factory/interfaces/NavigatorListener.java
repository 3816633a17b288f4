package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.util.navigator.bean.NavBean;

/**
 * Told the navigator data that NavigatorUtil loaded (the bean and the raw answer), or that there
 * is none.
 */
public interface NavigatorListener {

    void success(NavBean navBean, String json);

    void error();
}
