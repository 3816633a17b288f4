// Stand-in for the Youzan shop SDK's sign-in request (com.youzan.androidsdk): called when a shop page needs the
// user signed in.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent extends Event {
	public abstract void call(Context context, boolean needLogin);
}
