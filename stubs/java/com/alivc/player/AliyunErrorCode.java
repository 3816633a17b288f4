// Stand-in for the Alibaba Cloud player SDK's error codes (com.alivc.player); the numbers are the stand-in's own.
package com.alivc.player;

public enum AliyunErrorCode {
	ALIVC_ERR_UNKNOWN(1),
	ALIVC_ERR_INVALID_PARAM(2),
	ALIVC_ERR_NO_NETWORK(3),
	ALIVC_ERR_INVALID_INPUTFILE(4),
	ALIVC_ERROR_NO_INPUTFILE(5),
	ALIVC_ERR_READ_DATA_FAILED(6),
	ALIVC_ERR_LOADING_FAILED(7),
	ALIVC_ERROR_LOADING_TIMEOUT(8),
	ALIVC_ERROR_REQUEST_DATA_ERROR(9),
	ALIVC_ERROR_DECODE_FAILED(10),
	ALIVC_ERR_MEDIA_UNSUPPORTED(11),
	ALIVC_ERR_NO_SUPPORT_CODEC(12);

	private final int code;

	AliyunErrorCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
