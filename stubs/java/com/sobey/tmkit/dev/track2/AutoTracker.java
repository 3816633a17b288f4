// Stand-in for the tmkit tracking SDK (com.sobey.tmkit): keeps the channel, the switch and the user it is given; sends nothing.
package com.sobey.tmkit.dev.track2;

import com.sobey.tmkit.dev.track2.model.UserInfo;

public class AutoTracker {

	private static final AutoTracker INSTANCE = new AutoTracker();

	private String appChannel;
	private boolean clickEventEnabled;
	private UserInfo user;

	public static AutoTracker getInstance() {
		return INSTANCE;
	}

	public void setAppChannel(String appChannel) {
		this.appChannel = appChannel;
	}

	public void enableClickEvent(boolean enable) {
		this.clickEventEnabled = enable;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}
