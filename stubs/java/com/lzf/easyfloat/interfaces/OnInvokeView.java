// Stand-in for EasyFloat's layout callback (com.lzf.easyfloat): the floating layout has been made.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
	void invoke(View view);
}
