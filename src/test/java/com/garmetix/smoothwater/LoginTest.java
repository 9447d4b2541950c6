/*
 * Logs in through LoginActivity against the backend and checks what a success leaves behind: the
 * push device token, the station info, the user id, the saved user data and the start of
 * MainActivity. Failed logins must leave no request object, start nothing and save nothing. enter
 * types both fields and presses the login button in one step.
 */
package com.garmetix.smoothwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garmetix.smoothwater.activity.LoginActivity;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.SysApplication;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * A fresh login screen per test.
	 */
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		AppRunner.backend();
		login = AppRunner.start(LoginActivity.class);
	}

	private void enter(String code, String password) {
		((EditText) login.findViewById(R.id.dianhua_inpunt)).setText(code);
		((EditText) login.findViewById(R.id.mima_inpunt)).setText(password);
		login.findViewById(R.id.main_btn_1).performClick();
	}

	@Test
	public void aMerchantsCodeAndPasswordOpenTheMainScreen() throws Exception {
		// The device token is filled in asynchronously, so the test waits before comparing it with
		// the push agent's registration id.
		AppRunner.waitFor(() -> Constants.UserData.Device_token != null);
		assertEquals(PushAgent.getInstance(login).getRegistrationId(), Constants.UserData.Device_token);
		enter("SW001", "123456");
		AppRunner.waitFor(login::isFinishing);
		// A successful login finishes the login screen and starts MainActivity.
		assertEquals("com.garmetix.smoothwater.activity.MainActivity", AppRunner.nextStarted().getComponent().getClassName());
		assertEquals("清泉水站", SysApplication.getInstance().getInfoBean().getName());
		assertEquals("1", Constants.UserData.UserID);
		// The saved user data is JSON text that holds the code used to log in.
		assertTrue(Constants.UserData.getUserData(RuntimeEnvironment.getApplication()).contains("\"userCode\":\"SW001\""));
	}

	@Test
	public void anEmptyCodeOrPasswordSendsNothing() {
		enter("", "123456");
		assertEquals("请输入水站编号", ShadowToast.getTextOfLatestToast());
		enter("SW001", "");
		assertEquals("请输入水站密码", ShadowToast.getTextOfLatestToast());
		// Empty fields are caught before any request, so the controller field is never created.
		assertNull(login.mControler);
	}

	@Test
	public void aWrongPasswordStaysOnTheLoginScreen() throws Exception {
		enter("SW001", "wrong");
		// The loading dialog closing marks the reply as handled.
		AppRunner.waitFor(() -> !login.netLoadDialog.isShowing());
		assertFalse(login.isFinishing());
		assertNull(AppRunner.nextStarted());
		// A refused login saves no user data, which reads back as an empty string.
		assertEquals("", Constants.UserData.getUserData(login));
	}
}
