package com.zenbefen.android.factory.base;

/**
 * The base of the module screens that host one fragment of the module (see BaseSimpleActivity).
 */
public class BaseActivity extends BaseSimpleActivity {
}
