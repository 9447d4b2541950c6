package com.garmetix.smoothwater;

import static com.garmetix.smoothwater.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.garmetix.smoothwater.activity.LoginActivity;
import com.garmetix.smoothwater.network.ApiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The request rules and the error path that every screen's requests rest on. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	@Test
	public void aRequestGoesToTheSettingsServerWithThePageAndRowsDefaults() {
		String server = "http://" + RuntimeEnvironment.getApplication().getString(R.string.network_protext) + "/";
		assertEquals(server + "order_interface/getMerchantWayOrders?merchantId=3&state=1&page=1&rows=10",
				ApiUtils.GetMerchantOrders("3", "getMerchantWayOrders", "1", "", null).url);
		assertEquals(server + "pro_interface/getProInfoList?id=2&page=4&rows=5", ApiUtils.GetProInfoList("2", "4", "5").url);
	}

	@Test
	public void withoutANetworkALoginShowsTheNoNetworkMessageAndGoesNowhere() throws Exception {
		LoginActivity login = AppRunner.start(LoginActivity.class);
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
		((EditText) login.findViewById(R.id.dianhua_inpunt)).setText("SW001");
		((EditText) login.findViewById(R.id.mima_inpunt)).setText("123456");
		login.findViewById(R.id.main_btn_1).performClick();
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals(login.getString(R.string.errmsg_nonetwork), text(error.getWindow().getDecorView(), R.id.errmsg));
		assertFalse(login.netLoadDialog.isShowing());
		assertNull(AppRunner.nextStarted());
	}
}
