// Stand-in for the Tencent VOD SDK's play settings (com.tencent.rtmp): keeps what it is given.
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {
	private String cacheFolderPath;
	private int maxCacheItems;
	private Map<String, String> headers;

	public void setCacheFolderPath(String path) {
		this.cacheFolderPath = path;
	}

	public void setMaxCacheItems(int maxCacheItems) {
		this.maxCacheItems = maxCacheItems;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
}
