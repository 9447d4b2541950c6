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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
		long longestFrame = 0;
		for (int i = 0; i < 140; i++) {
			long start = System.nanoTime();
			AppRunner.frames(1);
			longestFrame = Math.max(longestFrame, System.nanoTime() - start);
		}
		assertTrue("no frame holds the main thread for a second", longestFrame < 1_000_000_000L);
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

		AppRunner.login("SW001").finish();
		Constants.UserData.InitUserData();
		AppRunner.start(AdvertisingActivity.class).findViewById(R.id.skip_txt).performClick();
		assertEquals(MainActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
		assertEquals("清泉水站", Constants.UserData.UserName);
		assertEquals("13800000001", Constants.UserData.Phone);
	}

	@Test
	public void backingOutOfTheAdvertStartsNoScreen() throws Exception {
		ActivityController<AdvertisingActivity> advert = Robolectric.buildActivity(AdvertisingActivity.class).setup();
		advert.get().onBackPressed();
		advert.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(AppRunner.nextStarted());
	}
}
