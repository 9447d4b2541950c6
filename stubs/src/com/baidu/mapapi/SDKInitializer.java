/*
 * Stand-in for the map SDK's initializer (a renderer with native code, which no registry serves).
 * The app draws no map, so there is nothing to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
