/*
 * End-to-end checks of the customers tab and the customer details screen, run against the backend
 * that AppRunner starts, plus two adapter checks that need no server. Each flow logs in, opens the
 * tab and waits for the first page. It then starts a details screen from the intent that the row
 * click recorded.
 */
package com.garmetix.smoothwater;

import static com.garmetix.smoothwater.AppRunner.row;
import static com.garmetix.smoothwater.AppRunner.rows;
import static com.garmetix.smoothwater.AppRunner.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.garmetix.smoothwater.activity.CustomerDetails;
import com.garmetix.smoothwater.activity.MainActivity;
import com.garmetix.smoothwater.adapter.CustomerAdapter;
import com.garmetix.smoothwater.adapter.CustomerDetailsAdapter;
import com.garmetix.smoothwater.bean.ClientItemBean;
import com.garmetix.smoothwater.bean.CustomerGoodsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	private static ListView customers(MainActivity main) throws InterruptedException {
		return AppRunner.loaded((ListView) AppRunner.tab(main, R.id.main_kehu, R.id.customer_list));
	}

	private static CustomerDetails open(ListView customers, int position) throws Exception {
		// The row view, position and id all use the list position, which counts the header, so 1
		// is the first customer.
		customers.performItemClick(row(customers, position), position, position);
		CustomerDetails details = AppRunner.start(AppRunner.nextStarted());
		// A set adapter marks that the first reply with orders has been handled.
		AppRunner.waitFor(() -> ((ListView) details.findViewById(R.id.lv_customer)).getAdapter() != null);
		return details;
	}

	@Test
	public void theCustomersTabListsPagesAndOpensACustomerWithTheirOrders() throws Exception {
		ListView customers = customers(AppRunner.login("SW001"));
		// A page holds ten customers; the footer press below must add exactly two more.
		assertEquals(10, rows(customers));
		View first = row(customers, 1);
		assertEquals("陈一", text(first, R.id.customer_name));
		assertEquals("12", text(first, R.id.customer_times_show));
		assertEquals("2026-12-15", text(first, R.id.customer_data_show));
		assertEquals("正常", text(first, R.id.customer_state_show));
		// The second customer is frozen, so its state shows the frozen marker instead of the
		// normal one.
		assertEquals("封", text(row(customers, 2), R.id.customer_state_show));
		customers.findViewById(R.id.xlistview_footer_content).performClick();
		AppRunner.waitFor(() -> rows(customers) == 12);

		CustomerDetails details = open(customers, 1);
		View page = details.getWindow().getDecorView();
		assertEquals("陈一", text(page, R.id.tv_customer_name));
		assertEquals("杭州市西湖区天目山路1号", text(page, R.id.tv_customer_address));
		assertEquals("13900000001", text(page, R.id.tv_customer_phone));
		assertEquals("12", text(page, R.id.tv_customer_ordercount));
		assertEquals("正常", text(page, R.id.tv_customer_freeze));
		ListView orders = (ListView) details.findViewById(R.id.lv_customer);
		assertEquals(10, rows(orders));
		View order = row(orders, 2);
		assertEquals("2026-12-15", text(order, R.id.tv_time));
		assertEquals("农夫山泉山泉水", text(order, R.id.tv_goods_name));
		assertEquals("18.9L桶装", text(order, R.id.tv_goods_weight));
		assertEquals("2", text(order, R.id.tv_goods_count));
		assertEquals("40", text(order, R.id.tv_goods_money));
		// A press while offline must add no rows and must still end the footer's loading state,
		// since XListView ignores presses until stopLoadMore runs. Otherwise the second press
		// would never load.
		AppRunner.network(details, NetworkInfo.State.DISCONNECTED);
		details.findViewById(R.id.xlistview_footer_content).performClick();
		AppRunner.network(details, NetworkInfo.State.CONNECTED);
		details.findViewById(R.id.xlistview_footer_content).performClick();
		AppRunner.waitFor(() -> rows(orders) == 12);
	}

	@Test
	public void aRecycledRowShowsItsOwnCustomerAndItsOwnOrdersTotalWithCents() throws Exception {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		List<ClientItemBean> customers = new Gson().fromJson("[{\"userName\":\"陈一\",\"times\":\"12\",\"orderDate\":\"2026-12-15 08:00:00\","
				+ "\"state\":\"1\"},{\"userName\":\"新客\",\"times\":\"0\"}]", new TypeToken<List<ClientItemBean>>() {}.getType());
		CustomerAdapter customerAdapter = new CustomerAdapter(RuntimeEnvironment.getApplication(), customers);
		View row = customerAdapter.getView(0, null, parent);
		// The second row reuses the first row's view. Its customer has no orderDate or state, so
		// stale text from the first customer would show if the adapter skipped those fields.
		customerAdapter.getView(1, row, parent);
		assertEquals("新客", text(row, R.id.customer_name));
		assertEquals("", text(row, R.id.customer_data_show));

		List<CustomerGoodsBean> orders = new Gson().fromJson("[{\"orderDate\":\"2026-12-15 08:00:00\",\"orderSum\":\"2\",\"price\":\"20\"},"
				+ "{\"orderDate\":\"2026-12-14 08:00:00\",\"orderSum\":\"3\",\"price\":\"12.5\"}]",
				new TypeToken<List<CustomerGoodsBean>>() {}.getType());
		CustomerDetailsAdapter ordersAdapter = new CustomerDetailsAdapter(RuntimeEnvironment.getApplication(), orders);
		View order = ordersAdapter.getView(0, null, parent);
		ordersAdapter.getView(1, order, parent);
		// This row is recycled too: the second order is 3 at 12.5, so the total is 37.5, not the
		// 40 from the first order's 2 at 20.
		assertEquals("37.5", text(order, R.id.tv_goods_money));
	}

	@Test
	public void theSwitchFreezesAndUnfreezesTheCustomer() throws Exception {
		ListView customers = customers(AppRunner.login("SW004"));
		CustomerDetails details = open(customers, 1);
		View page = details.getWindow().getDecorView();
		details.findViewById(R.id.freeze).performClick();
		AppRunner.waitFor(() -> text(page, R.id.tv_customer_freeze).equals("冻结"));
		// Logging in again and reloading the tab reads the state back from the backend, so the
		// freeze must have been stored and not only shown.
		ListView again = customers(AppRunner.login("SW004"));
		assertEquals("封", text(row(again, 1), R.id.customer_state_show));
		// Unfreezing leaves the customer as the test found them, ready for the next run.
		details.findViewById(R.id.freeze).performClick();
		AppRunner.waitFor(() -> text(page, R.id.tv_customer_freeze).equals("正常"));
	}

	@Test
	public void aRefusedFreezeSaysSo() throws Exception {
		// Logging in also starts the backend before the screen is opened straight from an intent.
		AppRunner.login("SW004");
		// A customer the backend does not know, built by hand and passed in the extra that the
		// details screen reads.
		ClientItemBean gone = new Gson().fromJson("{\"page\":1,\"userId\":\"999\",\"userName\":\"已注销\",\"state\":\"1\"}",
				ClientItemBean.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetails.class).putExtra("ClientItemBean", gone);
		CustomerDetails details = AppRunner.start(intent);
		details.findViewById(R.id.freeze).performClick();
		AppRunner.waitFor(() -> "冻结失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, the screen must still show the normal state.
		assertEquals("正常", text(details.getWindow().getDecorView(), R.id.tv_customer_freeze));
	}
}
