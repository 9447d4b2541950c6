/*
 * Describes one request: its URL, a cache policy flag, how long a cached reply stays valid,
 * optional form values and extra data. Every constructor chains to the five-argument one, which
 * defaults the policy to API_POLICY_CACHE and validity to one hour. Equality and hashing use only
 * url, postValues and extraData, so paths that differ only in policy or validity count as equal.
 */
package com.garmetix.smoothwater.network;

import com.loopj.android.http.RequestParams;

import org.apache.http.util.LangUtils;

public class NetworkPath {

	public static final long API_CACHE_VALID_NONE = 0;
	/**
	 * Durations are in milliseconds and built from long constants, so the month value,
	 * 2,592,000,000, stays exact even though it is larger than the int maximum.
	 */
	public static final long API_CACHE_VALID_MINUTE = 60 * 1000; // 60
	// seconds
	public static final long API_CACHE_VALID_HOUR = 60 * API_CACHE_VALID_MINUTE; // 60
	// mins
	public static final long API_CACHE_VALID_DAY = 24 * API_CACHE_VALID_HOUR; // 24
	// hours
	public static final long API_CACHE_VALID_MONTH = 30 * API_CACHE_VALID_DAY; // 30
	// days

	public static final String NAME_PAIR_FILE_IMAGE = "ShopPic";

	public static final String NAME_PAIR_FILE_PATH = "file";

	public static final int API_POLICY_CACHE = 1;
	public static final int API_POLICY_NET_ONLY = 1 << 1;
	/**
	 * Shift binds tighter than |, so the delete and put policies below evaluate to 5 and 6, and
	 * each shares bit 4 with this one.
	 */
	public static final int API_POLICY_CACHE_AFTER_NET = 1 << 2;
	/** API cache 策略：网络删除请求 */
	public static final int API_POLICY_NET_DELETE = 1 << 2 | API_POLICY_CACHE;
	/** API cache 策略：网络PUT（更新）请求 */
	public static final int API_POLICY_NET_PUT = 1 << 2 | API_POLICY_NET_ONLY;

	/** API cache 策略：提交表单 */
	public static final int API_POLICY_SUBMIT = 1 << 3;

	/** API cache 策略：上传 */
	public static final int API_POLICY_UPLOAD = 1 << 4;

	/** API URL */
	public final String url;
	/** API cache 策略 */
	public final int apiPolicy;
	/** API 缓存合法周期 */
	public final long apiValidTime;
	/** API post值 */
	public final RequestParams postValues;

	/** API 附加数据 */
	public final Object extraData;

	public NetworkPath(String url) {
		this(url, API_POLICY_CACHE);
	}

	public NetworkPath(String url, int apiPolicy) {
		this(url, apiPolicy, API_CACHE_VALID_HOUR, null, null);
	}

	public NetworkPath(String url, int apiPolicy, RequestParams postValues) {
		this(url, apiPolicy, API_CACHE_VALID_HOUR, postValues, null);
	}

	public NetworkPath(String url, int apiPolicy, long apiValidTime) {
		this(url, apiPolicy, apiValidTime, null, null);
	}

	public NetworkPath(String url, int apiPolicy, long apiValidTime,
			RequestParams postValues) {
		this(url, apiPolicy, apiValidTime, postValues, null);
	}

	public NetworkPath(String url, int apiPolicy, long apiValidTime,
			RequestParams postValues, Object extraData) {
		super();
		this.url = url;
		this.postValues = postValues;
		this.extraData = extraData;
		this.apiPolicy = apiPolicy;
		this.apiValidTime = apiValidTime;
	}

	/**
	 * Always returns 0 here and is not used by equals or hashCode.
	 */
	public int getExtraHash() {
		return 0;
	}

	@Override
	public String toString() {
		// For example, a URL with post values and no extra data prints as the URL followed by
		// [Post:(values)].
		StringBuilder sb = new StringBuilder(url);
		if (postValues != null) {
			sb.append("[Post:(");
			sb.append(postValues);
			sb.append(")]");
		}
		if (extraData != null) {
			sb.append("[Extra:(");
			sb.append(extraData);
			sb.append(")]");
		}
		return sb.toString();
	}

	/**
	 * Returns true if the two object is same in value.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof NetworkPath) {
			NetworkPath path = (NetworkPath) o;
			// LangUtils.equals treats two nulls as equal, so paths with no post values or extra
			// data match on URL alone.
			if (LangUtils.equals(this.url, path.url)
					&& LangUtils.equals(this.postValues, path.postValues)
					&& LangUtils.equals(this.extraData, path.extraData)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Serves as a hash function for a particular type.
	 */
	@Override
	public int hashCode() {
		// Folds in the same three fields that equals compares, so equal paths always get equal
		// hashes.
		int hash = LangUtils.HASH_SEED;
		hash = LangUtils.hashCode(hash, url);
		hash = LangUtils.hashCode(hash, postValues);
		hash = LangUtils.hashCode(hash, extraData);
		return hash;
	}
}
