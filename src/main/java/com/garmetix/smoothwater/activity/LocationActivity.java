/*
 * On creation it takes the newest last-known fix from the enabled providers, turns it into up to
 * ten addresses with the Geocoder, lists them and preselects the first. A tap on a row moves the
 * selection, which the top text shows. The send button returns the selection only once one exists.
 * Any failure along the way ends with a message in the top text and an empty list.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the station's location: the addresses at the device's last known position. map_send
 * returns the chosen one as "loName" with its coordinates "sendLat" and "sendLon"; map_back
 * returns nothing. The map itself is not drawn.
 */
public class LocationActivity extends AbsEncActivity implements AdapterView.OnItemClickListener {
	private CustomTextView tvShowLocation;
	private ListView lvPoiList;
	private PoiAdapter adapter;
	/**
	 * Shared with PoiAdapter, which reads it on every call; it is filled once, in initData, and
	 * never cleared.
	 */
	private List<Address> addressList = new ArrayList<Address>();
	/**
	 * Stays null when no provider has a fix; it is non-null whenever selected is set, because
	 * select is reached only after the null check in initData passes.
	 */
	private Location location;
	private Address selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview_location_poi);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		tvShowLocation = (CustomTextView) findViewById(R.id.tvShowLocation);
		lvPoiList = (ListView) findViewById(R.id.lvPoiList);
		adapter = new PoiAdapter();
		lvPoiList.setAdapter(adapter);
		lvPoiList.setOnItemClickListener(this);
		findViewById(R.id.map_back).setOnClickListener(this);
		findViewById(R.id.map_send).setOnClickListener(this);
	}

	@Override
	public void initData() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are asked, and any of them may have no fix, which
		// getLastKnownLocation reports as null.
		for (String provider : lm.getProviders(true)) {
			Location last = lm.getLastKnownLocation(provider);
			// Keeps the newest fix: with a network fix at time 100 and a GPS fix at 250, the GPS
			// one wins whatever order the providers come in.
			if (last != null && (location == null || last.getTime() > location.getTime())) {
				location = last;
			}
		}
		if (location == null) {
			tvShowLocation.setText("无法获取当前位置");
			return;
		}
		try {
			List<Address> found = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 10);
			if (found != null) {
				addressList.addAll(found);
			}
		} catch (Exception e) {
		}
		// A Geocoder exception is swallowed above, so it arrives here the same way as a position
		// with no addresses.
		if (addressList.isEmpty()) {
			tvShowLocation.setText("未找到当前位置的地址");
			return;
		}
		// Tells the list that the shared data grew; without it the rows just added to addressList
		// would not show.
		adapter.notifyDataSetChanged();
		select(addressList.get(0));
	}

	private void select(Address address) {
		selected = address;
		tvShowLocation.setText(addressLine(address));
	}

	private static String addressLine(Address address) {
		// getMaxAddressLineIndex is -1 when the address has no lines, and the feature name is used
		// in that case.
		return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A plain ListView with no header, so the position indexes addressList directly.
		select(addressList.get(position));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.map_send && selected != null) {
			Intent data = new Intent();
			data.putExtra("loName", addressLine(selected));
			// A coordinate the address lacks is taken from the device's fix instead; location is
			// non-null here because selected is set. Both coordinates go out as decimal text.
			data.putExtra("sendLat", (selected.hasLatitude() ? selected.getLatitude() : location.getLatitude()) + "");
			data.putExtra("sendLon", (selected.hasLongitude() ? selected.getLongitude() : location.getLongitude()) + "");
			setResult(RESULT_OK, data);
			finish();
		} else if (v.getId() == R.id.map_back) {
			finish();
		}
	}

	class PoiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public Address getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.mapview_location_poi_lv_item, parent, false);
			}
			Address address = getItem(position);
			((CustomTextView) convertView.findViewById(R.id.tvMLIPoiName)).setText(address.getFeatureName());
			((CustomTextView) convertView.findViewById(R.id.tvMLIPoiAddress)).setText(addressLine(address));
			return convertView;
		}
	}
}
