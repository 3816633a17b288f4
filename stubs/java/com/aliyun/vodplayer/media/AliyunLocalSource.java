// Stand-in for the Alibaba Cloud VOD player SDK's local/URL source (com.aliyun.vodplayer): holds the source address.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {

	private final String source;

	private AliyunLocalSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	public static class AliyunLocalSourceBuilder {
		private String source;

		public void setSource(String source) {
			this.source = source;
		}

		public AliyunLocalSource build() {
			return new AliyunLocalSource(source);
		}
	}
}
