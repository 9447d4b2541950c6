/*
 * Covers the order tab: one list per state, where order_ra1 to order_ra4 switch between the lists
 * order_ra5_1 to order_ra5_4 (new, on the way, complete, refused). It also covers the paging
 * footer, the details screen whose buttons move an order from one list to another, and how
 * OrderAdapter fills a recycled row. Tests open details with details, which taps a row and waits
 * for the details to arrive. Changes are checked by waiting for the target list to show the moved
 * order, identified by its order time.
 */
package com.garmetix.smoothwater;

import static com.garmetix.smoothwater.AppRunner.row;
import static com.garmetix.smoothwater.AppRunner.rows;
import static com.garmetix.smoothwater.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.garmetix.smoothwater.activity.MainActivity;
import com.garmetix.smoothwater.activity.OrderDetailsActivity;
import com.garmetix.smoothwater.adapter.OrderAdapter;
import com.garmetix.smoothwater.bean.OrderItemBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * Finds a list and waits until it has loaded.
	 */
	private static ListView list(MainActivity main, int id) throws InterruptedException {
		return AppRunner.loaded((ListView) main.findViewById(id));
	}

	/** Taps an order and waits for its details to come in. */
	private static OrderDetailsActivity details(ListView orders, int position) throws Exception {
		orders.performItemClick(row(orders, position), position, 1);
		OrderDetailsActivity details = AppRunner.start(AppRunner.nextStarted());
		// The screen opens before the details are answered; details_view7 becoming non-empty shows
		// that they have arrived.
		AppRunner.waitFor(() -> text(details.getWindow().getDecorView(), R.id.details_view7).length() > 0);
		return details;
	}

	@Test
	public void theOrderTabShowsTheMerchantTheNewOrdersAndTheCounts() throws Exception {
		MainActivity main = AppRunner.login("SW001");
		ListView list = list(main, R.id.order_ra5_1);
		assertEquals("清泉水站", text(main.getWindow().getDecorView(), R.id.top_user_name));
		assertEquals("水站编号: SW001", text(main.getWindow().getDecorView(), R.id.top_user_bianhao));
		View first = row(list, 1);
		// The first order has no set time, so its type reads "deliver now".
		assertEquals("立即配送", text(first, R.id.order_type_name));
		assertEquals("12-12 09:11", text(first, R.id.order_time_show));
		assertEquals("怡宝-纯净水", text(first, R.id.order_water_name));
		assertEquals("18.9L桶装", text(first, R.id.order_water_type));
		assertEquals("3", text(first, R.id.order_water_num));
		// The total column, which the adapter works out as price times count; the last test shows
		// 18 × 3 giving 54.
		assertEquals("54", text(first, R.id.order_water_1));
		// A scheduled order shows its send time in the type column instead.
		assertEquals("12-11 15:00", text(row(list, 2), R.id.order_type_name));
		// One count per state, shown in order_count1 to order_count4.
		String[] counts = { "12", "3", "6", "2" };
		int[] ids = { R.id.order_count1, R.id.order_count2, R.id.order_count3, R.id.order_count4 };
		for (int i = 0; i < 4; i++) {
			assertEquals(counts[i], text(main.getWindow().getDecorView(), ids[i]));
		}
	}

	@Test
	public void theButtonsSwitchListsAndTheFooterLoadsTheNextPage() throws Exception {
		MainActivity main = AppRunner.login("SW001");
		ListView newOrders = list(main, R.id.order_ra5_1);
		// The first page holds 10 orders. The footer loads the rest (12 in all) and then hides, as
		// there is no further page.
		assertEquals(10, rows(newOrders));
		main.findViewById(R.id.xlistview_footer_content).performClick();
		AppRunner.waitFor(() -> rows(newOrders) == 12);
		assertFalse(newOrders.findViewById(R.id.xlistview_footer_content).isShown());
		// order_ra4 shows the refused list and hides the new one.
		main.findViewById(R.id.order_ra4).performClick();
		ListView refused = list(main, R.id.order_ra5_4);
		assertTrue(refused.isShown());
		assertFalse(newOrders.isShown());
		assertEquals(2, rows(refused));
		assertEquals("90", text(row(refused, 1), R.id.order_water_1));
	}

	@Test
	public void aTapOpensTheOrdersDetailsAndItsButtonsDialAndChangeItsState() throws Exception {
		MainActivity main = AppRunner.login("SW003");
		ListView newOrders = list(main, R.id.order_ra5_1);
		// Counted so the test can later see the accepted order leave the new list.
		int before = rows(newOrders);
		OrderDetailsActivity details = details(newOrders, 1);
		assertEquals("怡宝-纯净水", text(details.getWindow().getDecorView(), R.id.details_view2));
		assertEquals("4", text(details.getWindow().getDecorView(), R.id.details_count));
		assertEquals("72", text(details.getWindow().getDecorView(), R.id.details_view4));
		assertEquals("2026-12-10 17:00", text(details.getWindow().getDecorView(), R.id.details_view5));
		assertEquals("2026-12-10 10:30", text(details.getWindow().getDecorView(), R.id.details_view6));
		assertEquals("徐六", text(details.getWindow().getDecorView(), R.id.details_view7));
		assertEquals("杭州市西湖区天目山路6号", text(details.getWindow().getDecorView(), R.id.details_view8));
		// details_btn_1 dials the customer with ACTION_DIAL, which places no call.
		details.findViewById(R.id.details_btn_1).performClick();
		Intent dial = AppRunner.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:13900000006"), dial.getData());

		// details_btn_2 accepts the order; the details close, and the order tops the on-the-way
		// list.
		details.findViewById(R.id.details_btn_2).performClick();
		AppRunner.waitFor(details::isFinishing);
		main.findViewById(R.id.order_ra2).performClick();
		ListView way = (ListView) main.findViewById(R.id.order_ra5_2);
		// rows > 0 is checked first so that row(way, 1) is never read from an empty list.
		AppRunner.waitFor(() -> rows(way) > 0 && text(row(way, 1), R.id.order_time_show).equals("12-10 10:30"));
		// Back on the new list, which must be one order shorter.
		main.findViewById(R.id.order_ra1).performClick();
		AppRunner.waitFor(() -> rows(newOrders) == before - 1);

		OrderDetailsActivity accepted = details(way, 1);
		// details_btn_3 completes an accepted order, which then tops the complete list.
		accepted.findViewById(R.id.details_btn_3).performClick();
		AppRunner.waitFor(accepted::isFinishing);
		main.findViewById(R.id.order_ra3).performClick();
		ListView complete = (ListView) main.findViewById(R.id.order_ra5_3);
		AppRunner.waitFor(() -> rows(complete) > 0 && text(row(complete, 1), R.id.order_time_show).equals("12-10 10:30"));
	}

	@Test
	public void aNewOrderCanBeNeitherCompletedNorRefusedButAnAcceptedOneCanBeRefused() throws Exception {
		MainActivity main = AppRunner.login("SW003");
		ListView newOrders = list(main, R.id.order_ra5_1);
		OrderDetailsActivity details = details(newOrders, 1);
		// On a new order, complete and refuse do nothing. The loading dialog may never have been
		// made, hence the null check.
		details.findViewById(R.id.details_btn_3).performClick();
		details.findViewById(R.id.details_btn_4).performClick();
		assertTrue(details.netLoadDialog == null || !details.netLoadDialog.isShowing());
		assertFalse(details.isFinishing());

		main.findViewById(R.id.order_ra2).performClick();
		ListView way = list(main, R.id.order_ra5_2);
		// The last row's position, whose order time identifies the order once it has moved to the
		// top of the refused list.
		int accepted = rows(way);
		String ordered = text(row(way, accepted), R.id.order_time_show);
		OrderDetailsActivity refusing = details(way, accepted);
		refusing.findViewById(R.id.details_btn_4).performClick();
		AppRunner.waitFor(refusing::isFinishing);
		main.findViewById(R.id.order_ra4).performClick();
		ListView refused = (ListView) main.findViewById(R.id.order_ra5_4);
		AppRunner.waitFor(() -> rows(refused) > 0 && text(row(refused, 1), R.id.order_time_show).equals(ordered));
	}

	@Test
	public void aFinishedOrdersButtonsAndAnyButtonWithoutTheDetailsSendNothing() throws Exception {
		MainActivity main = AppRunner.login("SW004");
		main.findViewById(R.id.order_ra3).performClick();
		ListView complete = list(main, R.id.order_ra5_3);
		// Offline before opening, so the details never load, and none of the buttons may act
		// without them.
		AppRunner.network(main, NetworkInfo.State.DISCONNECTED);
		complete.performItemClick(row(complete, 1), 1, 1);
		OrderDetailsActivity unloaded = AppRunner.start(AppRunner.nextStarted());
		for (int id : new int[] { R.id.details_btn_2, R.id.details_btn_3, R.id.details_btn_4 }) {
			unloaded.findViewById(id).performClick();
		}
		assertFalse(unloaded.isFinishing());
		AppRunner.network(main, NetworkInfo.State.CONNECTED);
		// Back online, the same order is opened again and loads.
		OrderDetailsActivity details = details(complete, 1);
		// A finished order hides the reminder section.
		assertEquals(View.GONE, details.findViewById(R.id.details_tixing).getVisibility());
		for (int id : new int[] { R.id.details_btn_2, R.id.details_btn_3, R.id.details_btn_4 }) {
			details.findViewById(id).performClick();
		}
		// Its three buttons send nothing: no loading dialog, no finish, no toast.
		assertFalse(details.netLoadDialog.isShowing());
		assertFalse(details.isFinishing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRecycledRowShowsItsOwnOrdersTotalWithCentsAndNoSendDate() throws Exception {
		// The second order has no sendDate and a fractional price.
		List<OrderItemBean> orders = new Gson().fromJson("[{\"price\":\"18\",\"orderSum\":3,\"sendDate\":\"及时配送\",\"orderDate\":\"2026-12-12 09:11:00\"},"
				+ "{\"price\":\"12.5\",\"orderSum\":3,\"orderDate\":\"2026-12-13 10:00:00\"}]", new TypeToken<List<OrderItemBean>>() {}.getType());
		OrderAdapter adapter = new OrderAdapter(RuntimeEnvironment.getApplication(), orders);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, parent);
		assertEquals("54", text(row, R.id.order_water_1));
		// The first row is passed back as convertView, so the second order is bound into it. The
		// total 12.5 × 3 = 37.5 and the emptied type column show that the first order's values
		// were overwritten.
		adapter.getView(1, row, parent);
		assertEquals("37.5", text(row, R.id.order_water_1));
		assertEquals("", text(row, R.id.order_type_name));
	}
}
