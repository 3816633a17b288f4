// Stand-in for the GeeTest captcha SDK's service region (com.geetest.sdk).
package com.geetest.sdk.utils;

public enum GT3ServiceNode {
	NODE_CHINA
}
