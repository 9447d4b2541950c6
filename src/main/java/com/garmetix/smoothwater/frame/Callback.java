/*
 * Holds the listener that receives each request's callback id, view, cache params and response
 * text.
 */
package com.garmetix.smoothwater.frame;

import android.view.View;

import com.garmetix.smoothwater.cache.CacheParams;

public class Callback {
	public interface ICallback {
		public void onCallback(int callbackId, View view, CacheParams param, String response);
	}

	public ICallback callback = null;
}
