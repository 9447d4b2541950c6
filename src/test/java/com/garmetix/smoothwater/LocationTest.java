/*
 * Checks LocationActivity against the Places shadow, which sets the device's last GPS fix and the
 * addresses the geocoder returns there. Each test picks its case through Places.at: a fix with
 * addresses, a fix without any, or no call at all and so no fix. The picker's result comes back as
 * string extras, which the first test reads from the activity's shadow.
 */
package com.garmetix.smoothwater;

import static com.garmetix.smoothwater.AppRunner.row;
import static com.garmetix.smoothwater.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garmetix.smoothwater.activity.LocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class LocationTest {

	@Test
	public void theChosenAddressAndItsCoordinatesComeBack() throws Exception {
		// Two addresses at one fix; Places offsets the second by 0.001 in latitude and longitude.
		Places.at(30.25, 120.16, "杭州市上城区解放路3号", "杭州市上城区解放路5号");
		LocationActivity picker = AppRunner.start(LocationActivity.class);
		// The top line shows the first address as the current location.
		assertEquals("杭州市上城区解放路3号", text(picker.getWindow().getDecorView(), R.id.tvShowLocation));
		ListView list = (ListView) picker.findViewById(R.id.lvPoiList);
		// A row's name is the text after the last district character of its address.
		assertEquals("解放路5号", text(row(list, 1), R.id.tvMLIPoiName));
		// The row tapped carries the second address, hence the offset coordinates checked below.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("杭州市上城区解放路5号", text(picker.getWindow().getDecorView(), R.id.tvShowLocation));
		picker.findViewById(R.id.map_send).performClick();
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("杭州市上城区解放路5号", result.getStringExtra("loName"));
		// The coordinates come back as strings; the tiny delta only absorbs the floating-point
		// error of adding 0.001 to the fix.
		assertEquals(30.251, Double.parseDouble(result.getStringExtra("sendLat")), 1e-9);
		assertEquals(120.161, Double.parseDouble(result.getStringExtra("sendLon")), 1e-9);
	}

	@Test
	public void withoutAPositionItSaysSoAndReturnsNothing() throws Exception {
		LocationActivity picker = AppRunner.start(LocationActivity.class);
		// With no fix the screen says it cannot get the position, and send does nothing.
		assertEquals("无法获取当前位置", text(picker.getWindow().getDecorView(), R.id.tvShowLocation));
		picker.findViewById(R.id.map_send).performClick();
		assertFalse(picker.isFinishing());
		picker.findViewById(R.id.map_back).performClick();
		assertTrue(picker.isFinishing());
		// Back finishes the picker without setting any result intent.
		assertNull(shadowOf(picker).getResultIntent());
	}

	@Test
	public void withoutAnAddressItSaysSo() throws Exception {
		// A fix but no address lines, so the geocoder returns an empty list.
		Places.at(30.25, 120.16);
		LocationActivity picker = AppRunner.start(LocationActivity.class);
		assertEquals("未找到当前位置的地址", text(picker.getWindow().getDecorView(), R.id.tvShowLocation));
	}
}
