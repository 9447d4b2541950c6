/*
 * Stand-in for the push SDK's callback: told the id this device was registered under.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

	public void onRegistered(String registrationId);
}
