package com.garmetix.smoothwater;

import static com.garmetix.smoothwater.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.garmetix.smoothwater.activity.LoginActivity;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.network.Netpath;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The request rules and the error path that every screen's requests rest on. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	@Test
	public void aRequestGoesToTheSettingsServerWithThePageAndRowsDefaults() {
		String server = "http://" + RuntimeEnvironment.getApplication().getString(R.string.network_protext) + "/";
		assertEquals(server + "order_interface/getMerchantWayOrders?merchantId=3&state=1&page=1&rows=10",
				ApiUtils.GetMerchantOrders("3", "getMerchantWayOrders", "1", "", null).url);
		assertEquals(server + "pro_interface/getProInfoList?id=2&page=4&rows=5", ApiUtils.GetProInfoList("2", "4", "5").url);
		assertFalse(ApiUtils.Login("SW001", "123456", "token").url.contains("123456"));
	}

	@Test
	public void aFailureWithoutABodyStillReachesTheScreenAsTheNetworkErrorMessage() throws Exception {
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		failing.start();
		LoginActivity login = AppRunner.start(LoginActivity.class);
		login.showloadDialog();
		new Controler(login, login.findViewById(R.id.main_btn_1), 0, new CacheParams(
				new Netpath("http://127.0.0.1:" + failing.getAddress().getPort() + "/", Netpath.TYPE_BINARY)), login);
		AppRunner.waitFor(() -> !login.netLoadDialog.isShowing());
		failing.stop(0);
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals(login.getString(R.string.errmsg_network_error), text(error.getWindow().getDecorView(), R.id.errmsg));
	}

	@Test
	public void withoutANetworkALoginShowsTheNoNetworkMessageAndGoesNowhere() throws Exception {
		LoginActivity login = AppRunner.start(LoginActivity.class);
		AppRunner.network(login, NetworkInfo.State.DISCONNECTED);
		((EditText) login.findViewById(R.id.dianhua_inpunt)).setText("SW001");
		((EditText) login.findViewById(R.id.mima_inpunt)).setText("123456");
		login.findViewById(R.id.main_btn_1).performClick();
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals(login.getString(R.string.errmsg_nonetwork), text(error.getWindow().getDecorView(), R.id.errmsg));
		assertFalse(login.netLoadDialog.isShowing());
		assertNull(AppRunner.nextStarted());
	}
}
