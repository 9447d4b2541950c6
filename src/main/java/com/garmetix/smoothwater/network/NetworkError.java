/*
 * Plain holder that pairs an error code, such as NO_NETWORK or MISS_PARAM, with a message; both
 * fields stay writable after construction.
 */
package com.garmetix.smoothwater.network;

public class NetworkError {

	public static final int MISS_PARAM = 1;

	public static final int INVALID_TOKEN = 2;

	public static final int NO_NETWORK = 4001;

	public static final int NETWORK_ERROR = 4002;

	public int errCode;
	public String errMsg;

	public NetworkError(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}
}
