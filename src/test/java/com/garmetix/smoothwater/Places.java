/*
 * Replaces Geocoder for the location tests and prepares the device's last known position. The
 * answers live in one static list, so whichever Geocoder the picker makes sees what at set. at
 * grants fine-location permission, sets a GPS fix in the LocationManager shadow and rebuilds the
 * address list, one address per line.
 */
package com.garmetix.smoothwater;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's side of the location picker: its last known position and the geocoder's
 * addresses there (Robolectric's own geocoder shadow answers per instance, which the picker makes
 * itself).
 */
@Implements(Geocoder.class)
public class Places {
	/**
	 * Static and cleared only by at, so every Geocoder instance gives the same answer.
	 */
	static final List<Address> addresses = new ArrayList<>();

	@Implementation
	protected static boolean isPresent() {
		// Reports a geocoder present, so the picker goes on to ask it for addresses.
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		// Ignores the position and maxResults and hands back the shared list itself.
		return addresses;
	}

	/** The device stands at the position, where the geocoder knows these addresses. */
	public static void at(double latitude, double longitude, String... lines) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The fix gets the current time rather than none.
		location.setTime(System.currentTimeMillis());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// Cleared first, so addresses from an earlier call do not stay.
		addresses.clear();
		for (int i = 0; i < lines.length; i++) {
			Address address = new Address(Locale.CHINA);
			// The name is the text after the last district character, for example "...区解放路5号"
			// gives "解放路5号". Without that character lastIndexOf gives -1, so the whole line is
			// used.
			address.setFeatureName(lines[i].substring(lines[i].lastIndexOf('区') + 1));
			address.setAddressLine(0, lines[i]);
			// Address i lies 0.001 × i away in both axes, so the first sits on the fix and the
			// second 0.001 off.
			address.setLatitude(latitude + i * 0.001);
			address.setLongitude(longitude + i * 0.001);
			addresses.add(address);
		}
	}
}
