package com.zenbefen.android.factory;

import android.app.Activity;

/**
 * A screen for StartTest that Go2Util opens by its name "StartTestScreen".
 */
public class StartTestScreenActivity extends Activity {
}
