// Stand-in for EasyFloat's edge snapping modes (com.lzf.easyfloat).
package com.lzf.easyfloat.enums;

public enum SidePattern {
	/**
	 * EasyFloat has more snapping modes, such as LEFT, RIGHT and AUTO_SIDE.
	 */
	DEFAULT, RESULT_HORIZONTAL
}
