package com.zenbefen.android.factory.base;

/**
 * The base of the fragments shown inside another fragment or a detail screen (see
 * BaseSimpleFragment).
 */
public class BaseFragment extends BaseSimpleFragment {
}
