package com.garmetix.smoothwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.garmetix.smoothwater.activity.AdvertisingActivity;
import com.garmetix.smoothwater.activity.LoginActivity;
import com.garmetix.smoothwater.activity.MainActivity;
import com.garmetix.smoothwater.activity.SplashActivity;
import com.garmetix.smoothwater.frame.Constants;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.backend();
	}

	@Test
	public void theLauncherLandsOnLoginWhenNobodyIsLoggedIn() throws Exception {
		assertTrue(AppRunner.launch() instanceof LoginActivity);
	}

	@Test
	public void aCachedLoginGoesThroughTheAdvertToTheMainScreenAfterThreeSeconds() throws Exception {
		AppRunner.login("SW001").finish();
		String cached = Constants.UserData.getUserData(RuntimeEnvironment.getApplication());
		Constants.UserData.InitUserData();
		ShadowChoreographer.setPaused(true);
		SplashActivity splash = AppRunner.start(SplashActivity.class);
		AppRunner.frames(2);
		AppRunner.waitFor(() -> ((ImageView) splash.findViewById(R.id.show_advertising)).getDrawable() != null);
		AppRunner.frames(40);
		Intent advert = AppRunner.nextStarted();
		assertEquals(AdvertisingActivity.class.getName(), advert.getComponent().getClassName());
		AppRunner.start(advert);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
		assertEquals(cached, Constants.UserData.getUserData(RuntimeEnvironment.getApplication()));
		assertEquals("1", Constants.UserData.UserID);
	}

	@Test
	public void skippingTheAdvertGoesOnAtOnceAndOnlyOnce() throws Exception {
		AdvertisingActivity advert = AppRunner.start(AdvertisingActivity.class);
		advert.findViewById(R.id.skip_txt).performClick();
		assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(AppRunner.nextStarted());
	}
}
