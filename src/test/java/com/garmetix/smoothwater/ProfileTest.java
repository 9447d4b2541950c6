/*
 * Works the profile tab (main_me) after logging in: the station details it shows, the location
 * picker filling the address, EditUserActivity's checks and save, and the history screens. The
 * location picker answers from the Places shadow, so each test calls Places.at before opening it.
 * Results pass between screens through AppRunner.startForResult and returnResult, as in the other
 * tests.
 */
package com.garmetix.smoothwater;

import static com.garmetix.smoothwater.AppRunner.row;
import static com.garmetix.smoothwater.AppRunner.rows;
import static com.garmetix.smoothwater.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garmetix.smoothwater.activity.EditUserActivity;
import com.garmetix.smoothwater.activity.HistoryOrderActivity;
import com.garmetix.smoothwater.activity.MainActivity;
import com.garmetix.smoothwater.activity.MonthOrderActivity;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.SysApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class ProfileTest {

	/**
	 * Logs in and opens the profile tab, waiting for user_water to be found.
	 */
	private static MainActivity profile(String userCode) throws Exception {
		MainActivity main = AppRunner.login(userCode);
		AppRunner.tab(main, R.id.main_me, R.id.user_water);
		return main;
	}

	/** A finger lifted from the view. */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void theProfileTabShowsTheStationAndTheLocationPickerFillsTheAddress() throws Exception {
		MainActivity main = profile("SW001");
		View tab = main.getWindow().getDecorView();
		assertEquals("清泉水站", text(tab, R.id.user_water));
		assertEquals("SW001", text(tab, R.id.user_code_show));
		assertEquals("张三", text(tab, R.id.user_name));
		assertEquals("13800000001", text(tab, R.id.user_phone));
		assertEquals("杭州市西湖区文三路1号", text(tab, R.id.user_address));
		// The head image loads asynchronously, so the test waits for a drawable.
		AppRunner.waitFor(() -> ((ImageView) main.findViewById(R.id.my_user_head)).getDrawable() != null);

		// Set before the tap so the picker opens with this address.
		Places.at(30.28, 120.13, "杭州市西湖区文三路9号");
		tap(main.findViewById(R.id.getloction));
		Activity picker = AppRunner.startForResult(main);
		// Sending without choosing a row returns the current address, which the tab then shows.
		picker.findViewById(R.id.map_send).performClick();
		AppRunner.returnResult(main, picker);
		assertEquals("杭州市西湖区文三路9号", text(tab, R.id.user_address));
	}

	@Test
	public void theEditorChecksEachFieldAndSavesTheNewContactPhoneAndAddress() throws Exception {
		MainActivity main = profile("SW004");
		main.findViewById(R.id.user_edit_name).performClick();
		EditUserActivity editor = AppRunner.startForResult(main);
		EditText name = (EditText) editor.findViewById(R.id.edit_user_name);
		EditText phone = (EditText) editor.findViewById(R.id.edit_user_phone);
		EditText address = (EditText) editor.findViewById(R.id.eidt_user_address);
		assertEquals("13800000004", phone.getText().toString());
		// Each row holds name, phone, address and the expected toast. The first three blank one
		// field each; the last fills them all, but no coordinates were picked yet.
		String[][] empty = { { "", "1", "1", "请输入联系人姓名" }, { "1", "", "1", "请输入电话号码" }, { "1", "1", "", "请输入地址" },
				{ "赵七", "13900000099", "别处", "请获取坐标" } };
		for (String[] fields : empty) {
			name.setText(fields[0]);
			phone.setText(fields[1]);
			address.setText(fields[2]);
			editor.findViewById(R.id.edit_btn).performClick();
			assertEquals(fields[3], ShadowToast.getTextOfLatestToast());
		}
		Places.at(30.21, 120.21, "杭州市滨江区江南大道8号");
		tap(editor.findViewById(R.id.edit_getloction));
		Activity picker = AppRunner.startForResult(editor);
		picker.findViewById(R.id.map_send).performClick();
		AppRunner.returnResult(editor, picker);
		assertEquals("杭州市滨江区江南大道8号", address.getText().toString());
		// Offline, save shows no loading dialog and sends nothing.
		AppRunner.network(editor, NetworkInfo.State.DISCONNECTED);
		editor.findViewById(R.id.edit_btn).performClick();
		assertFalse(editor.netLoadDialog.isShowing());
		AppRunner.network(editor, NetworkInfo.State.CONNECTED);
		editor.findViewById(R.id.edit_btn).performClick();
		AppRunner.waitFor(editor::isFinishing);
		AppRunner.returnResult(main, editor);
		View tab = main.getWindow().getDecorView();
		assertEquals("赵七", text(tab, R.id.user_name));
		assertEquals("13900000099", text(tab, R.id.user_phone));
		assertEquals("杭州市滨江区江南大道8号", text(tab, R.id.user_address));
		// The saved user data holds the picked latitude as merchantY.
		assertTrue(Constants.UserData.getUserData(main).contains("\"merchantY\":\"30.21\""));
		// Logs in again as SW004, so the logo and head image come from a fresh login.
		MainActivity again = profile("SW004");
		assertTrue(SysApplication.getInstance().getInfoBean().getLogoUrl().endsWith("/images/station4.png"));
		AppRunner.waitFor(() -> ((ImageView) again.findViewById(R.id.my_user_head)).getDrawable() != null);
	}

	@Test
	public void theHistoryListsTheMonthsAndAMonthItsCompletedOrders() throws Exception {
		MainActivity main = profile("SW001");
		main.findViewById(R.id.user_history).performClick();
		HistoryOrderActivity history = AppRunner.start(AppRunner.nextStarted());
		ListView months = (ListView) history.findViewById(R.id.history_lsit);
		// Two months are listed; position 0 is the latest.
		AppRunner.waitFor(() -> months.getAdapter().getCount() == 2);
		assertEquals("2026年12月", text(months.getAdapter().getView(0, null, months), R.id.history_name));
		// Tapping the second month opens its screen, titled with that month.
		months.performItemClick(months.getAdapter().getView(1, null, months), 1, 1);
		MonthOrderActivity month = AppRunner.start(AppRunner.nextStarted());
		assertEquals("2026年11月", text(month.getWindow().getDecorView(), R.id.top_title));
		ListView orders = (ListView) month.findViewById(R.id.history_month_lsit);
		// That month holds three completed orders.
		AppRunner.waitFor(() -> rows(orders) == 3);
		assertEquals("11-15 08:30", text(row(orders, 1), R.id.order_time_show));
	}
}
