/*
 * Stand-in for the push SDK's callback: told when this device is unregistered.
 */
package com.umeng.message;

public interface IUmengUnregisterCallback {

	public void onUnregistered(String registrationId);
}
