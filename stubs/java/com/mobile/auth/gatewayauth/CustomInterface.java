// Stand-in for the one-tap phone sign-in SDK's custom view click (com.mobile.auth.gatewayauth).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
	void onClick(Context context);
}
