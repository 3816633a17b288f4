// Stand-in for EasyFloat's show modes (com.lzf.easyfloat).
package com.lzf.easyfloat.enums;

public enum ShowPattern {
	/**
	 * Matches EasyFloat's four show modes.
	 */
	CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME
}
