/*
 * Covers the two screens reached from the links under the login button, retrieving a password and
 * applying to join, plus screens that are only started directly here. Both flows ask the backend
 * to text a code to a phone and read it back with AppRunner.textedCode. They then submit first a
 * wrong code, then the right code with a phone or station that does not match it, and finally the
 * matching set. submitOnceTheCodeHasCome repeats the submit while the app still says no code has
 * been requested. The main looper is idled by hand to move the resend countdown on.
 */
package com.garmetix.smoothwater;

import static com.garmetix.smoothwater.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garmetix.smoothwater.activity.InPlatformActivity;
import com.garmetix.smoothwater.activity.IntoSubmissinonActivity;
import com.garmetix.smoothwater.activity.LoginActivity;
import com.garmetix.smoothwater.activity.NeedingAttentionActivity;
import com.garmetix.smoothwater.activity.RetrievePasswordActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The two links under the login button, and the screens that nothing in the app starts. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {
	/**
	 * The login screen, started fresh for each test; its links open the screens under test.
	 */
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		AppRunner.backend();
		login = AppRunner.start(LoginActivity.class);
	}

	/**
	 * Sets an EditText's text found from the screen's root view, without any key events.
	 */
	private static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * The text can reach the phone before the code's reply reaches the app, which asks for a code
	 * until then: the user presses the button again once it has come.
	 */
	private static void submitOnceTheCodeHasCome(View button) throws InterruptedException {
		// The wait ends when a press gives any toast other than "please get a code", or gives none
		// at all.
		AppRunner.waitFor(() -> {
			// Clearing first means a toast left from an earlier press cannot end the wait, or keep
			// it going.
			ShadowToast.reset();
			button.performClick();
			return !"请获取验证码".equals(ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void thePasswordIsSentByTextOnceTheCodeMatches() throws Exception {
		// main_text_2 is the retrieve-password link; the screen is started from the intent the
		// link sent.
		login.findViewById(R.id.main_text_2).performClick();
		RetrievePasswordActivity retrieve = AppRunner.start(AppRunner.nextStarted());
		View screen = retrieve.getWindow().getDecorView();
		RadioButton send = (RadioButton) retrieve.findViewById(R.id.retrieve_button_1);
		// Pressing send with no phone typed only shows a toast, and the radio button stays
		// unchecked, so no countdown starts.
		send.performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(send.isChecked());
		type(screen, R.id.retrieve_et_1, "SW001");
		type(screen, R.id.retrieve_et_2, "13800000001");
		send.performClick();
		AppRunner.waitFor(() -> AppRunner.textedCode("13800000001") != null);
		// Two seconds into the countdown. Accepting 57 or 58 leaves room for whichever side of a
		// one-second tick the idle lands on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(text(screen, R.id.time_count).matches("5[78]秒"));
		String code = AppRunner.textedCode("13800000001");
		// Always a wrong code: 0000, or 1111 when the texted code happens to be 0000.
		type(screen, R.id.retrieve_et_3, code.equals("0000") ? "1111" : "0000");
		submitOnceTheCodeHasCome(retrieve.findViewById(R.id.main_btn_1));
		AppRunner.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// The right code sent with a different phone is still answered as an incorrect code, so
		// the code only holds for the phone it went to.
		type(screen, R.id.retrieve_et_2, "13800000002");
		type(screen, R.id.retrieve_et_3, code);
		retrieve.findViewById(R.id.main_btn_1).performClick();
		// The toast is read only after the loading dialog closes, because the reply sets it.
		AppRunner.waitFor(() -> !retrieve.netLoadDialog.isShowing());
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		// Right code and phone, but a different station code, gives the station-and-phone mismatch
		// toast.
		type(screen, R.id.retrieve_et_1, "SW002");
		type(screen, R.id.retrieve_et_2, "13800000001");
		retrieve.findViewById(R.id.main_btn_1).performClick();
		AppRunner.waitFor(() -> "水站编号与手机号不匹配".equals(ShadowToast.getTextOfLatestToast()));
		type(screen, R.id.retrieve_et_1, "SW001");
		retrieve.findViewById(R.id.main_btn_1).performClick();
		// Only the matching station, phone and code finish the screen, with the "sent by text"
		// toast.
		AppRunner.waitFor(retrieve::isFinishing);
		assertEquals("新密码将以短信的方式发送到您的手机上", ShadowToast.getTextOfLatestToast());
		// Once the whole countdown has run, send is unchecked again and the timer text is hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(send.isChecked());
		assertEquals(View.GONE, retrieve.findViewById(R.id.time_count).getVisibility());
	}

	@Test
	public void theApplicationChecksItsFieldsInOrderAndTheCode() throws Exception {
		login.findViewById(R.id.main_text_1).performClick();
		InPlatformActivity apply = AppRunner.start(AppRunner.nextStarted());
		View screen = apply.getWindow().getDecorView();
		// The phone field (et_5) comes before the code field (et_4) because that is the order in
		// which the screen checks them.
		int[] fields = { R.id.inplate_et_1, R.id.inplate_et_2, R.id.inplate_et_3, R.id.inplate_et_5, R.id.inplate_et_4 };
		String[] values = { "钱八", "碧泉水站", "杭州市西湖区古墩路8号", "13700000008", "0000" };
		// One message more than fields. The sixth is for a form that is filled in but whose code
		// was never requested.
		String[] messages = { "请输入姓名", "请输入店名", "请输入详细地址", "请输入手机号", "请输入验证码", "请获取验证码" };
		// Each press shows the message for the first empty field; filling that field moves the
		// check on to the next one.
		for (int i = 0; i < fields.length; i++) {
			apply.findViewById(R.id.main_btn_1).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			type(screen, fields[i], values[i]);
		}
		apply.findViewById(R.id.main_btn_1).performClick();
		assertEquals(messages[5], ShadowToast.getTextOfLatestToast());
		apply.findViewById(R.id.inplate_button_1).performClick();
		AppRunner.waitFor(() -> AppRunner.textedCode("13700000008") != null);
		String code = AppRunner.textedCode("13700000008");
		// 0000 was typed earlier as the code; if the real code is 0000 too, it is swapped so the
		// first submit is wrong.
		if (code.equals("0000")) {
			type(screen, R.id.inplate_et_4, "1111");
		}
		submitOnceTheCodeHasCome(apply.findViewById(R.id.main_btn_1));
		AppRunner.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// The real code with another phone is refused, and the screen stays open.
		type(screen, R.id.inplate_et_5, "13700000009");
		type(screen, R.id.inplate_et_4, code);
		apply.findViewById(R.id.main_btn_1).performClick();
		AppRunner.waitFor(() -> !apply.netLoadDialog.isShowing());
		assertFalse(apply.isFinishing());
		type(screen, R.id.inplate_et_5, "13700000008");
		apply.findViewById(R.id.main_btn_1).performClick();
		// The matching phone and code finish the application with its success toast.
		AppRunner.waitFor(apply::isFinishing);
		assertEquals("申请成功,请等待工作人员与您联系", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theScreensThatNothingStartsOpenWithTheirTitles() throws Exception {
		// These activities are started directly by class, as nothing in the app starts them.
		NeedingAttentionActivity attention = AppRunner.start(NeedingAttentionActivity.class);
		assertEquals("申请入驻", text(attention.getWindow().getDecorView(), R.id.top_title));
		attention.findViewById(R.id.top_back).performClick();
		assertTrue(attention.isFinishing());
		assertEquals("提交申请", text(AppRunner.start(IntoSubmissinonActivity.class).getWindow().getDecorView(), R.id.top_title));
		// A bare BaseActivity inflates a layout that holds details_btn_1.
		assertTrue(AppRunner.start(com.garmetix.smoothwater.activity.BaseActivity.class).findViewById(R.id.details_btn_1).isShown());
	}
}
