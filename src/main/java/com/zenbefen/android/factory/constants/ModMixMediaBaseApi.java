package com.zenbefen.android.factory.constants;

/**
 * Base of the media module's screen names; the style classes name their own screens.
 */
public class ModMixMediaBaseApi {
}
