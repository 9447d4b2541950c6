package com.garmetix.smoothwater;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher does, under Robolectric, against the backend stand-in, and prints
 * the screen it lands on. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRunner.backend();
		Activity screen = AppRunner.launch();
		TextView title = (TextView) screen.findViewById(R.id.top_title);
		System.out.println("The app landed on " + screen.getClass().getSimpleName()
				+ (title != null ? " (" + title.getText() + ")" : ""));
	}
}
