/*
 * Base for plain activities: it sets the subclass layout, reports the app start to the push agent,
 * and supplies shared error dialogs, a progress or error footer toggle and a blocking loading
 * dialog. The error dialogs reuse one panel layout, which onCreateDialog builds and
 * onPrepareDialog fills with a message. Retry works in two steps: notifyReloadByErrDlg stores a
 * request's callback id, view, cache params and callback, and a click on the error dialog builds a
 * new Controler from them, which sends the request again. onPause closes the loading dialog.
 */
package com.garmetix.smoothwater.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.network.NetworkError;
import com.garmetix.smoothwater.view.LoadingDialog;
import com.umeng.message.PushAgent;

public abstract class AbsEncActivity extends Activity implements IEnActivity, DialogInterface.OnClickListener {

	public LayoutInflater mInflater;
	public Activity act;
	public Controler mControler;// 新接口返回的结果，用来获取结果码之类
	public LoadingDialog netLoadDialog;
	private CacheParams mCacheParams;
	private int mCallbackId;
	private View mView;
	private Callback.ICallback mCallback;
	protected View mProgressView;
	/**
	 * The loading dialog is made non-cancelable, so this listener is what lets the back key close
	 * it; returning false leaves the key to normal handling.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (netLoadDialog.isShowing()) {
					netLoadDialog.dismiss();
				}
			}
			return false;
		}

	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = getContentViewId();
		PushAgent.getInstance(this).onAppStart();
		// A zero id, which is what getContentViewId returns unless overridden, means the subclass
		// sets its own content.
		if (layoutId != 0) {
			setContentView(layoutId);
		}
		mInflater = getLayoutInflater();

		act = this;
	}

	abstract public void initData();

	abstract public void initViews();

	@Override
	public void onClick(View v) {
	}

	protected int getContentViewId() {
		return 0;
	};

	@Override
	public void showPopupView(Object obj, int index) {

	};

	/**
	 * Swallows the exception dismissDialog throws for an id that was never shown.
	 */
	protected void dismisDialog(int dialogId) {
		try {
			dismissDialog(dialogId);
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// All four ids share the same panel; any other id yields null.
		switch (id) {
		case DLG_NETWORK:
		case DLG_ERROR_NONETWORK:
		case DLG_ERROR_NETWORK_ERROR:
		case DLG_ERROR_NETWORK_MISSING_PARAM:
			dialog = new Dialog(this, R.style.CustomAlertDialog);
			View rl = mInflater.inflate(R.layout.frame_util_err_msg_panel, null);
			dialog.setContentView(rl);
			dialog.setOwnerActivity(this);
			break;
		}
		return dialog;
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DLG_ERROR_NONETWORK:
			NetworkError error = new NetworkError(DLG_ERROR_NONETWORK, getString(R.string.errmsg_nonetwork));
			setDialogError(dialog, error);
			break;
		case DLG_ERROR_NETWORK_ERROR:
			error = new NetworkError(DLG_ERROR_NETWORK_ERROR, getString(R.string.errmsg_network_error));
			setDialogError(dialog, error);
			break;
		case DLG_ERROR_NETWORK_MISSING_PARAM:
			// This error carries MISS_PARAM, not its dialog id.
			error = new NetworkError(NetworkError.MISS_PARAM, getString(R.string.errmsg_network_missing_param));
			setDialogError(dialog, error);
			break;
		// DLG_NETWORK also ends up here, so no message is set on its panel.
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	/**
	 * Expects the panel layout to contain the errmsg TextView.
	 */
	private Dialog setDialogError(Dialog dialog, NetworkError error) {
		TextView errmsg = (TextView) dialog.findViewById(R.id.errmsg);
		errmsg.setText(error.errMsg);
		return dialog;
	}

	/**
	 * Makes progressLayout visible if it is hidden. When show is true it shows the progress bar
	 * and hides the error footer; when false it does the reverse. A null layout does nothing.
	 */
	protected void showProgress(View progressLayout, boolean show) {
		if (null != progressLayout) {
			if (progressLayout.getVisibility() != View.VISIBLE) {
				progressLayout.setVisibility(View.VISIBLE);
			}
			if (show) {
				progressLayout.findViewById(R.id.error_footer).setVisibility(View.GONE);
				progressLayout.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
			} else {
				progressLayout.findViewById(R.id.error_footer).setVisibility(View.VISIBLE);
				progressLayout.findViewById(R.id.progressBar).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Any button of an error dialog retries the last stored request.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		retryLoadData();
	}

	/**
	 * Uses whatever notifyReloadByErrDlg stored last, so that call must come first; the new
	 * Controler starts its request in its constructor.
	 */
	protected void retryLoadData() {
		mControler = new Controler(this, mView, mCallbackId, mCacheParams, mCallback);
	}

	@Override
	public void notifyReloadByErrDlg(int callbackId, View view, CacheParams cacheParams, Callback.ICallback callback) {
		mView = view;
		mCallbackId = callbackId;
		mCacheParams = cacheParams;
		mCallback = callback;
	}

	/**
	 * 加载进度条
	 */
	public void showloadDialog() {
		if (netLoadDialog == null) {
			netLoadDialog = new LoadingDialog(this, R.style.CustomAlertDialog);
			// 设置点击屏幕不可取消
			netLoadDialog.setCancelable(false);
			netLoadDialog.setOnKeyListener(onKeyListener);
		}
		netLoadDialog.show();
	}

	/**
	 * 加载进度条
	 */
	public void showloadDialog(String cont) {
		if (netLoadDialog == null) {
			netLoadDialog = new LoadingDialog(this, R.style.CustomAlertDialog, cont);
			// 设置点击屏幕不可取消
			netLoadDialog.setCancelable(false);
			netLoadDialog.setOnKeyListener(onKeyListener);
		}
		netLoadDialog.show();
	}

	/**
	 * 取消进度条
	 */
	public void closeloadDialog() {
		if (netLoadDialog != null) {
			if (netLoadDialog.isShowing()) {
				netLoadDialog.dismiss();
			}
		}
	}

	@Override
	protected void onPause() {// 离开界面时取消进度条，避免进度条残留
		closeloadDialog();
		super.onPause();
	}

	/**
	 * Finishes the activity; v is not read.
	 */
	public void viewfinish(View v) {
		this.finish();
	}
}
