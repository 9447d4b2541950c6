/*
 * Extends NetworkPath with a request type. Each shorter constructor fills one default and chains
 * to the longest one. The result is apiPolicy API_POLICY_CACHE, one hour of validity, no post
 * values or extra data, and TYPE_API.
 */
package com.garmetix.smoothwater.network;

import com.loopj.android.http.RequestParams;

public class Netpath extends NetworkPath {

	public static final int TYPE_API = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_BINARY = 2;
	public static final int TYPE_SECURITY = 10;
	public static final int TYPE_WEBVIEW = 5;

	/**
	 * Not part of NetworkPath's equals or hashCode, so two paths that differ only in type compare
	 * equal.
	 */
	public final int type;

	public Netpath(String url) {
		this(url, API_POLICY_CACHE);
	}

	/**
	 * The second argument is the cache policy, not a TYPE_ constant; validity defaults to
	 * API_CACHE_VALID_HOUR.
	 */
	public Netpath(String url, int apiPolicy) {
		this(url, apiPolicy, API_CACHE_VALID_HOUR, null);
	}

	public Netpath(String url, int apiPolicy, long apiValidTime) {
		this(url, apiPolicy, apiValidTime, null);
	}

	public Netpath(String url, int apiPolicy, long apiValidTime,
			RequestParams postValues) {
		this(url, apiPolicy, apiValidTime, postValues, null);
	}

	public Netpath(String url, int apiPolicy, long apiValidTime,
			RequestParams postValues, Object extraData) {
		this(url, apiPolicy, apiValidTime, postValues, extraData, TYPE_API);
	}

	public Netpath(String url, int apiPolicy, long apiValidTime,
			RequestParams postValues, Object extraData, int type) {
		this(url, apiPolicy, apiValidTime, postValues, extraData, type, true);
	}

	public Netpath(String url, int apiPolicy, long apiValidTime,
			RequestParams postValues, Object extraData, int type,
			boolean needSign) {
		super(url, apiPolicy, apiValidTime, postValues, extraData);
		this.type = type;
	}

}
