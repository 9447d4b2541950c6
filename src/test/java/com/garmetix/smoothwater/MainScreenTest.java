/*
 * Works MainActivity after logging in as SW001: switching tabs, exiting with the back key, and
 * where a push notification click leads. The notification case depends on whether MainActivity is
 * the base of a running task, which the test arranges through the ActivityManager shadow. After a
 * click that reaches the running screen, a pause and resume must bring it back to the new-orders
 * list.
 */
package com.garmetix.smoothwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmetix.smoothwater.activity.MainActivity;
import com.garmetix.smoothwater.activity.SplashActivity;
import com.garmetix.smoothwater.frame.BaseApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = AppRunner.login("SW001");
	}

	@Test
	public void theTabsSwitchTheirFragmentsEachMadeOnce() throws Exception {
		// Views are looked up once, before switching; when later switches show the same objects
		// again, it proves each fragment was made only once.
		View orders = main.findViewById(R.id.order_ra5_1);
		View goods = AppRunner.tab(main, R.id.main_shangpin, R.id.goods_listview);
		assertFalse(orders.isShown());
		// main_kehu is passed through on the way to main_me; afterwards the goods list must be
		// hidden.
		main.findViewById(R.id.main_kehu).performClick();
		AppRunner.tab(main, R.id.main_me, R.id.user_water);
		assertTrue(main.findViewById(R.id.user_water).isShown());
		assertFalse(goods.isShown());
		main.findViewById(R.id.main_shangpin).performClick();
		AppRunner.waitFor(goods::isShown);
		// Coming back to goods shows the very same list view, so the fragment was kept and not
		// rebuilt.
		assertSame(goods, main.findViewById(R.id.goods_listview));
		main.findViewById(R.id.main_dingdan).performClick();
		AppRunner.waitFor(orders::isShown);
	}

	@Test
	public void backAsksBeforeClosingTheApp() {
		// Back goes through onKeyDown, which asks in a dialog instead of finishing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出？", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		// Cancel only closes the dialog and leaves the screen running.
		dialog.findViewById(R.id.cancle_btncancle).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The confirm button finishes the main screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle_determine).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aNotificationClickStartsTheAppFromTheSplashWhenTheMainScreenIsNotRunning() {
		// No running tasks are set, so the click starts SplashActivity with
		// FLAG_ACTIVITY_NEW_TASK, and the push flag ends up false.
		PushAgent.getInstance(main).clickNotification(new UMessage());
		Intent started = AppRunner.nextStarted();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(BaseApplication.isPush());
	}

	@Test
	public void aNotificationClickBringsTheRunningMainScreenForwardOnTheNewOrders() throws Exception {
		// Leaves the orders tab and checks another order button, so that the reset after the
		// notification can be seen.
		main.findViewById(R.id.main_shangpin).performClick();
		((RadioButton) main.findViewById(R.id.order_ra2)).setChecked(true);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(main, MainActivity.class);
		ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
		// A task list whose base is MainActivity makes the app look as if it is already running.
		shadowOf(am).setTasks(Collections.singletonList(task));
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).clickNotification(new UMessage());
		assertEquals(MainActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
		// The switch happens when the screen is paused and resumed. After that the push flag is
		// cleared, and both the orders tab and its first list button are checked.
		AppRunner.pauseAndResume(main);
		AppRunner.waitFor(() -> main.findViewById(R.id.order_ra5_1).isShown());
		assertFalse(BaseApplication.isPush());
		assertTrue(((RadioButton) main.findViewById(R.id.order_ra1)).isChecked());
		assertTrue(((RadioButton) main.findViewById(R.id.main_dingdan)).isChecked());
		assertFalse(main.findViewById(R.id.goods_listview).isShown());
	}
}
