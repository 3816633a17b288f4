// Stand-in for the tmkit tracking SDK's user profile (com.sobey.tmkit): the fields FCMobTrackerUtil fills.
package com.sobey.tmkit.dev.track2.model;

public class UserInfo {
	public String userCode;
	public String userName;
	public String realName;
	public String mobile;
	public int sex;
	public String headPic;
}
