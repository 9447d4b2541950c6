/*
 * Contract that the base activities implement. It extends Constants, so dialog ids are visible
 * without qualification, and adds the error-dialog reload hook next to Activity methods they
 * already have.
 */
package com.garmetix.smoothwater.frame;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garmetix.smoothwater.cache.CacheParams;

public interface IEnActivity extends Constants , View.OnClickListener{

	public Context getApplicationContext();
	
	public void showPopupView(Object obj, int index);

	public void showDialog(int dialogId);

	public void onPrepareDialog(int id, Dialog dialog);
	
	public void notifyReloadByErrDlg(final int callbackId, final View view, final CacheParams cacheParams, final Callback.ICallback callback);
}
