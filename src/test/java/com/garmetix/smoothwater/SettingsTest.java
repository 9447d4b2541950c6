package com.garmetix.smoothwater;

import static com.garmetix.smoothwater.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.garmetix.smoothwater.activity.AboutActivity;
import com.garmetix.smoothwater.activity.FeedBackActivity;
import com.garmetix.smoothwater.activity.LoginActivity;
import com.garmetix.smoothwater.activity.MainActivity;
import com.garmetix.smoothwater.activity.SettingActivity;
import com.garmetix.smoothwater.frame.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private MainActivity main;
	private SettingActivity settings;

	@Before
	public void setUp() throws Exception {
		main = AppRunner.login("SW001");
		AppRunner.tab(main, R.id.main_me, R.id.my_setting);
		main.findViewById(R.id.my_setting).performClick();
		settings = AppRunner.start(AppRunner.nextStarted());
	}

	@Test
	public void feedbackIsSentWhenWrittenAndTheScreenClosesOnTheThanks() throws Exception {
		settings.findViewById(R.id.setting_view_1).performClick();
		FeedBackActivity feedback = AppRunner.start(AppRunner.nextStarted());
		feedback.findViewById(R.id.add_content).performClick();
		assertEquals(null, feedback.netLoadDialog);
		((EditText) feedback.findViewById(R.id.add_content_show)).setText("送水很快");
		feedback.findViewById(R.id.add_content).performClick();
		AppRunner.waitFor(feedback::isFinishing);
		assertEquals("回馈问题已收到,谢谢你的意见", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheBackendsText() throws Exception {
		settings.findViewById(R.id.setting_view_2).performClick();
		AboutActivity about = AppRunner.start(AppRunner.nextStarted());
		AppRunner.waitFor(() -> text(about.getWindow().getDecorView(), R.id.show_content).startsWith("顺水商家"));
	}

	@Test
	public void thePhoneRowAsksThenCalls() {
		settings.findViewById(R.id.phone_txt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("4001234567", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
		assertEquals("呼叫", text(dialog.getWindow().getDecorView(), R.id.cancle_determine));
		dialog.findViewById(R.id.cancle_determine).performClick();
		Intent call = AppRunner.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:4001234567"), call.getData());
	}

	@Test
	public void logoutAsksThenClearsTheLoginClosesTheMainScreenAndOpensLogin() throws Exception {
		settings.findViewById(R.id.setting_view_3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle_btncancle).performClick();
		assertFalse(settings.isFinishing());
		settings.findViewById(R.id.setting_view_3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle_determine).performClick();
		assertEquals("", Constants.UserData.getUserData(settings));
		assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
		assertTrue(settings.isFinishing());
		AppRunner.waitFor(main::isFinishing);
	}
}
