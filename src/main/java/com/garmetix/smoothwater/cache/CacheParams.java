/*
 * Immutable description of one cache request: a priority clamped to the 0..100 range, a required
 * NetworkPath, and a handle mode built from bit flags. For example, -5 becomes 0 and 250 becomes
 * 100. The one-argument constructor uses normal priority and MODE_FLAG_INVALID.
 */
package com.garmetix.smoothwater.cache;

import com.garmetix.smoothwater.network.NetworkPath;

import org.apache.http.util.LangUtils;

public class CacheParams {

	public static final int PRIORITY_HIGHEST = 0;
	public static final int PRIORITY_NORMAL = 10;
	
	public static final int PRIORITY_LOWEST = 100;
	/**
	 * Each mode flag is a distinct bit, so flags can be combined with bitwise OR into handleMode.
	 */
	public static final int MODE_FLAG_EXPIRED_FIRST = 0x0001;
	public static final int MODE_FLAG_FORCE_CALLBACK = 0x0002;
	public static final int MODE_FLAG_FORCE_REFRESH = 0x0004;
	public static final int MODE_FLAG_REF_SERV_FIRST = 0x0040;

	public static final int MODE_FLAG_INVALID = 0x0080;

	public static final int MODE_DEFAULT = 1;

	public final int priority;
	public final NetworkPath path;
	public final int handleMode;

	public CacheParams(NetworkPath path) {
		this(PRIORITY_NORMAL, path, MODE_FLAG_INVALID);
	}

	public CacheParams(int priority, NetworkPath path, int handleMode) {
		super();
		// A null path is rejected before any field is assigned.
		if (path == null) {
			throw new IllegalArgumentException("NetworkPath can't be null.");
		}
		// clamp priority into [PRIORITY_HIGHEST, PRIORITY_LOWEST]
		this.priority = Math.min(PRIORITY_LOWEST, Math.max(PRIORITY_HIGHEST, priority));
		this.path = path;
		this.handleMode = handleMode;
	}

	@Override
	public int hashCode() {
		// Mixes priority, path and handleMode in a fixed order from seed 17, so params with equal
		// fields hash alike as long as path hashes consistently.
		int hash = 17;
		hash = LangUtils.hashCode(hash, priority);
		hash = LangUtils.hashCode(hash, path);
		hash = LangUtils.hashCode(hash, handleMode);
		return hash;
	}

}
