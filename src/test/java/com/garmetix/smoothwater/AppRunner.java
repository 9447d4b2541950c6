/*
 * Helpers for Robolectric tests that drive the app end to end. backend runs the server process
 * with its output in target/backend.log, which textedCode reads later. start keeps each activity's
 * controller so pauseAndResume can reach it. Started activities are only recorded, so tests pull
 * them with nextStarted or startForResult and start them here. Work posted from other threads
 * lands only when waitFor or frames runs the main looper.
 */
package com.garmetix.smoothwater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetix.smoothwater.activity.AdvertisingActivity;
import com.garmetix.smoothwater.activity.LoginActivity;
import com.garmetix.smoothwater.activity.MainActivity;
import com.garmetix.smoothwater.activity.SplashActivity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.Socket;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Runs the app under Robolectric as a device would: the backend stand-in at the address that the
 * app's network setting names, the activities that the app starts (Robolectric only records
 * them), and the main looper while replies arrive.
 */
public class AppRunner {

	/** Starts stubs/server/Backend.java once per test run, unless the setting's address already answers. */
	public static void backend() throws Exception {
		String[] address = RuntimeEnvironment.getApplication().getString(R.string.network_protext)
				.replace("http://", "").split("[:/]");
		// A setting that holds only a host gives port 80.
		int port = address.length > 1 ? Integer.parseInt(address[1]) : 80;
		// The property marks a start within this JVM, so a later call does not spawn a second
		// server while the first is still coming up.
		if (System.getProperty("smoothwater.backend") == null && !listening(address[0], port)) {
			System.setProperty("smoothwater.backend", "started");
			// Runs the single source file with the current JVM's java launcher and the port as its
			// argument, with stderr merged into the log.
			final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
					"stubs/server/Backend.java", port + "").redirectErrorStream(true)
					.redirectOutput(new File("target/backend.log")).start();
			// Kills the server when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		}
		// Polls up to 300 times at 100 ms, about 30 s, and returns without error even if the port
		// never opens.
		for (int i = 0; i < 300 && !listening(address[0], port); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean listening(String host, int port) {
		try (Socket socket = new Socket()) {
			// Uses a 200 ms connect timeout; a refused or timed-out connection gives false.
			socket.connect(new InetSocketAddress(host, port), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until done, while replies come in on other threads. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds with a 20 ms sleep each, about 10 s plus the looper work, before the
		// test fails.
		for (int i = 0; i < 500; i++) {
			// Runs the tasks queued on the main looper so far, which is how work posted from other
			// threads gets to run.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so its views are ready when
		// this returns.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/**
	 * Weak keys let finished activities be collected. The map is declared after start but is
	 * initialized at class load, before any method runs.
	 */
	private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

	/** The activity goes to the background and comes forward again. */
	public static void pauseAndResume(Activity activity) {
		// Works only for activities started through start; for any other activity the lookup gives
		// null.
		controllers.get(activity).pause().resume();
	}

	public static <T extends Activity> T start(Class<T> cls) throws ClassNotFoundException {
		return start(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		// Removes the intent it returns from the recorded queue, so each started activity is
		// handed out only once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The launcher activity, then each screen it starts until the splash and the advert are passed,
	 * frame by frame at the pace of real time.
	 */
	public static Activity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// With the choreographer paused, frames advance only as the looper's clock does, one per
		// 16 ms idle.
		ShadowChoreographer.setPaused(true);
		Activity screen = start(launcher);
		// Up to 1000 frames, about 16 s. Each also sleeps 16 ms of real time so other threads keep
		// pace with the looper clock. Past the limit, the current screen is returned as it is.
		for (int i = 0; i < 1000 && (screen instanceof SplashActivity || screen instanceof AdvertisingActivity); i++) {
			frames(1);
			Thread.sleep(16);
			Intent next = nextStarted();
			if (next != null) {
				screen = start(next);
			}
		}
		return screen;
	}

	/** Runs the main looper through n frames (with ShadowChoreographer paused, one frame each). */
	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Puts every network of the device in the given state. */
	public static void network(Activity activity, NetworkInfo.State state) {
		for (NetworkInfo info : ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(state);
		}
	}

	/** Logs in through the login screen with the merchant's code and password, and opens the main screen. */
	public static MainActivity login(String userCode) throws Exception {
		backend();
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.dianhua_inpunt)).setText(userCode);
		((EditText) login.findViewById(R.id.mima_inpunt)).setText("123456");
		// A successful login finishes the login screen, and that is what the wait below looks for.
		login.findViewById(R.id.main_btn_1).performClick();
		waitFor(login::isFinishing);
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity activity = start(main);
		// A single looper pass, so the work queued while the main screen started runs before it is
		// returned.
		waitFor(() -> true);
		return activity;
	}

	/** The rows of a list, without its header and footer rows. */
	public static int rows(ListView list) {
		// The adapter count includes the XListView's header and footer: ten data rows give 12,
		// which is reported as 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row at a list position (1 for the first row under the header), as its adapter makes it. */
	public static View row(ListView list, int position) {
		// No convertView is passed, so each call builds a fresh row; positions count the header,
		// just as item-click positions do.
		return list.getAdapter().getView(position, null, list);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The code that the backend last texted to the phone (the stand-in prints its text messages). */
	public static String textedCode(String phone) {
		String code = null;
		try {
			// Every line is scanned and the last match is kept, so the newest code wins; with no
			// match the result is null.
			for (String line : Files.readAllLines(Paths.get("target/backend.log"), StandardCharsets.UTF_8)) {
				if (line.startsWith("SMS to " + phone + ": your code is ")) {
					// The code is whatever follows the last space on the line.
					code = line.substring(line.lastIndexOf(' ') + 1);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return code;
	}

	/** Presses one of the main screen's tabs, and returns a view of its fragment once it is there. */
	public static View tab(MainActivity main, int tab, int view) throws InterruptedException {
		main.findViewById(tab).performClick();
		// The fragment's views appear only after the looper runs, so the lookup is retried.
		waitFor(() -> main.findViewById(view) != null);
		return main.findViewById(view);
	}

	/** A list once its first rows have come in. */
	public static ListView loaded(ListView list) throws InterruptedException {
		waitFor(() -> rows(list) > 0);
		return list;
	}

	/** Runs the screen that the caller started for a result. */
	public static <T extends Activity> T startForResult(Activity caller) throws ClassNotFoundException {
		// Only peeks, leaving the request queued so that returnResult can take it later; call this
		// one first.
		return start(shadowOf(caller).peekNextStartedActivityForResult().intent);
	}

	/** Hands what the called screen returned back to its caller. */
	public static void returnResult(Activity caller, Activity callee) {
		// Removes the request and gives the callee's result code and data to the caller, as
		// onActivityResult would receive them.
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}
}
