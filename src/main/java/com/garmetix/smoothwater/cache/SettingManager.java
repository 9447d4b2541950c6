/*
 * Stores two boolean network-usage settings, cellular and roaming, in the app's default
 * SharedPreferences. Each setter commits synchronously and returns whether the write succeeded,
 * and each getter returns true when its key has never been written.
 */
package com.garmetix.smoothwater.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingManager {
	/**
	 * These strings are the stored preference names, so renaming them loses previously saved
	 * values.
	 */
	public static final String CELLULAR_LIMIT = "CELLULAR_LIMIT";
	public static final String ROAMING_LIMIT = "ROAMING_LIMIT";

	public static boolean setCellular(Context ctx, boolean isUse) {
		SharedPreferences setting = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		return setting.edit().putBoolean(CELLULAR_LIMIT, isUse).commit();
	}

	public static boolean getCellular(Context ctx) {
		SharedPreferences setting = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		return setting.getBoolean(CELLULAR_LIMIT, true);
	}

	public static boolean setRoaming(Context ctx, boolean isUse) {
		SharedPreferences setting = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		return setting.edit().putBoolean(ROAMING_LIMIT, isUse).commit();
	}

	public static boolean getRoaming(Context ctx) {
		SharedPreferences setting = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		return setting.getBoolean(ROAMING_LIMIT, true);
	}

	/**
	 * The private constructor blocks instantiation, since every member is static.
	 */
	private SettingManager() {
		super();
	}
}
