/*
 * Stand-in for the push SDK's registrar: the id that PushAgent.enable registered this device under.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return PushAgent.preferences(context).getString("registration_id", "");
	}
}
