/*
 * Stand-in for the push SDK's message handler. The service would show a pushed notification
 * here; this stand-in has no server, so no message arrives.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void dealWithNotificationMessage(Context context, UMessage msg) {
	}
}
