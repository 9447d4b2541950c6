/*
 * Static connectivity checks over the system ConnectivityManager, TelephonyManager and
 * LocationManager. Each method looks up its service from the given Context and prints a short
 * status code to standard output. Each returns false when the service is missing. No state is
 * shared between calls, so they can run in any order.
 */
package com.garmetix.smoothwater.network;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.garmetix.smoothwater.frame.Constants;

public class NetworkHelpers implements Constants {
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private NetworkHelpers() {
	}

	public static boolean isNetworkAvailable(Context context,
			boolean includeMobile, boolean includeRoaming) {
		boolean result = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			System.out.println("EROR-12");
		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				result = true;
			} else {
				result = false;
			}

			// Once connected, Wi-Fi always passes. Any other network passes only when
			// includeMobile is set and either includeRoaming is set or the network is not roaming.
			// For example, a roaming mobile link with includeMobile true and includeRoaming false
			// yields false. The && short-circuits, so info is not read when it is null.
			if (result
					&& (info.getType() == ConnectivityManager.TYPE_WIFI || ((includeMobile && (includeRoaming || !info
							.isRoaming()))))) {
				result = true;
			} else {
				result = false;
			}
			System.out.println(result ? "INFO-5" : "EROR-2");
		}

		return result;
	}

	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			System.out.println("EROR-12");
		} else {
			// Unlike the overload above, this looks at every network, not just the active one, and
			// returns true at the first CONNECTED entry. Mobile and roaming links count too.
			NetworkInfo[] anetworkinfo = connectivityManager
					.getAllNetworkInfo();
			if (anetworkinfo != null) {
				for (int i = 0; i < anetworkinfo.length; i++) {
					if (anetworkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
						System.out.println("INFO-5");
						return true;
					}
				}

			}
		}
		System.out.println("EROR-2");
		return false;
	}

	public static boolean isNetworkRoaming(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			System.out.println("EROR-12");
		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// Only an active mobile network is checked for roaming; Wi-Fi or no network falls
			// through to false.
			if (info != null
					&& info.getType() == ConnectivityManager.TYPE_MOBILE) {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null && tm.isNetworkRoaming()) {
					System.out.println("INFO-6");
					return true;
				} else {
					System.out.println("INFO-7");
				}
			} else {
				System.out.println("EROR-14");
			}
		}
		return false;
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = null;
		boolean gpsEnabled = false;
		lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			System.out.println("EROR-13");
		} else {
			// Reports whether the GPS provider is switched on, not whether a location fix is
			// available.
			gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		return gpsEnabled;
	}

	public static boolean isWirelessAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;
		if (connectivityManager == null) {
			System.out.println("EROR-12");
		} else {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			result = (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
		}

		return result;
	}

	public static boolean isCellularAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;
		if (connectivityManager == null) {
			System.out.println("EROR-12");
		} else {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			result = (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
		}

		return result;
	}

}
