/*
 * Stand-in for the push service's client (PushAgent of the push SDK, which no registry serves).
 * There is no push server: enabling registers this device under a generated id, kept in the
 * app's preferences, and reports it to the register callback on the main thread.
 * clickNotification hands a notification click to the click handler, as the service does when
 * the user taps a pushed notification.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

	private static PushAgent instance;

	private final Context context;
	private IUmengRegisterCallback registerCallback;
	private IUmengUnregisterCallback unregisterCallback;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler clickHandler;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	static SharedPreferences preferences(Context context) {
		return context.getApplicationContext().getSharedPreferences("push_agent", Context.MODE_PRIVATE);
	}

	/** Counts an app start for the service's statistics; nothing to count here. */
	public void onAppStart() {
	}

	/**
	 * The flag is ignored in this stub, whereas the push SDK uses it to switch its debug logging
	 * on or off.
	 */
	public void setDebugMode(boolean debug) {
	}

	/**
	 * The handler is stored but never called here, because no message ever arrives; the push SDK
	 * hands incoming messages to it.
	 */
	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setRegisterCallback(IUmengRegisterCallback callback) {
		registerCallback = callback;
	}

	public void setUnregisterCallback(IUmengUnregisterCallback callback) {
		unregisterCallback = callback;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public void enable() {
		enable(registerCallback);
	}

	public void enable(final IUmengRegisterCallback callback) {
		final String id;
		if (isRegistered()) {
			id = getRegistrationId();
		} else {
			id = UUID.randomUUID().toString().replace("-", "");
			preferences(context).edit().putString("registration_id", id).commit();
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onRegistered(id);
				}
			});
		}
	}

	public boolean isRegistered() {
		return getRegistrationId().length() > 0;
	}

	public String getRegistrationId() {
		return preferences(context).getString("registration_id", "");
	}

	/** The user tapped a pushed notification. */
	public void clickNotification(UMessage msg) {
		if (clickHandler != null) {
			clickHandler.launchApp(context, msg);
		}
	}
}
