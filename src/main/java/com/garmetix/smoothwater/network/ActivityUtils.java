/*
 * Shows short messages through one shared toast and gates network requests. prehandleNetwokdata
 * first hands the reload details to the activity, then checks connectivity and the URL. When
 * either check fails it opens an error dialog and returns false, so callers should start a request
 * only when it returns true.
 */
package com.garmetix.smoothwater.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.IEnActivity;

public class ActivityUtils implements Constants {

	/**
	 * Created on the first showToast call and reused after that; each later call cancels the
	 * visible message before showing the new text.
	 */
	private static Toast sToast = null;

	/* Toasting Interfaces */
	public static void showToast(Context c, int resId,
			int duration) {
		String text = c.getString(resId);
		showToast(c, text, duration);
	}

	public static void showToast(Context c, String text,
			int duration) {
		if (sToast == null) {
			// Built on the application context, so the static field does not hold on to the
			// caller's context c.
			sToast = new Toast(
					c.getApplicationContext());
			LayoutInflater inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(
					R.layout.network_util_toast, null);
			sToast.setView(v);
		} else {
			sToast.cancel();
		}
		sToast.setText(text);
		sToast.setDuration(duration);
		sToast.show();
	}

	/*****************************************************/
	/* Network Interfaces */
	/*****************************************************/
	public static boolean prehandleNetwokdata(IEnActivity activity,
			View view, Callback.ICallback callback, int id,
			CacheParams params, String url) {
		// Runs before the checks, so the activity already has the id, view, params and callback
		// when any error dialog opens.
		activity.notifyReloadByErrDlg(id, view, params, callback);
		boolean result = NetworkHelpers.isNetworkAvailable(activity
				.getApplicationContext());
		try {
			if (!result) {
				activity.showDialog(DLG_ERROR_NONETWORK);
			} else {
				if (url == null || url.length() < 1) {
					result = false;
					activity.showDialog(DLG_ERROR_NETWORK_ERROR);
				}
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

}
