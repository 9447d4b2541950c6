/*
 * Base for FragmentActivity screens. It has the same layout setup, push start call, error dialogs,
 * progress footer toggle and retry flow as the plain activity base, but no loading dialog. It also
 * drops saved fragment state, so fragments are not restored when the activity is re-created.
 * retryLoadData rebuilds a Controler from the last values given to notifyReloadByErrDlg, and
 * clicking any error dialog button triggers it.
 */
package com.garmetix.smoothwater.frame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.network.NetworkError;
import com.umeng.message.PushAgent;

public abstract class AbsEncFragActivity extends FragmentActivity implements IEnActivity, DialogInterface.OnClickListener {

	private int mfragIndex;
	public LayoutInflater mInflater;
	public Controler mControler;// 新接口返回的结果，用来获取结果码之类
	private CacheParams mCacheParams;
	private int mCallbackId;
	private View mView;
	private Callback.ICallback mCallback;
	protected View mProgressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) { // 丢弃已保存的fragment状态，重建时不再恢复
			// This has to happen before super.onCreate, because that is where FragmentActivity
			// reads the saved fragments.
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		int layoutId = getContentViewId();
		PushAgent.getInstance(this).onAppStart();
		// Zero means the subclass sets its content view itself.
		if (layoutId != 0) {
			setContentView(layoutId);
		}

		mInflater = getLayoutInflater();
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
	 * Ignores the exception dismissDialog throws when the id was never shown.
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
		// All four ids build the same error panel; other ids give null.
		switch (id) {
			case DLG_NETWORK :
			case DLG_ERROR_NONETWORK :
			case DLG_ERROR_NETWORK_ERROR :
			case DLG_ERROR_NETWORK_MISSING_PARAM :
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
			case DLG_ERROR_NONETWORK :
				NetworkError error = new NetworkError(DLG_ERROR_NONETWORK, getString(R.string.errmsg_nonetwork));
				setDialogError(dialog, error);
				break;
			case DLG_ERROR_NETWORK_ERROR :
				error = new NetworkError(DLG_ERROR_NETWORK_ERROR, getString(R.string.errmsg_network_error));
				setDialogError(dialog, error);
				break;
			case DLG_ERROR_NETWORK_MISSING_PARAM :
				// This error carries MISS_PARAM, not its dialog id.
				error = new NetworkError(NetworkError.MISS_PARAM, getString(R.string.errmsg_network_missing_param));
				setDialogError(dialog, error);
				break;
			// DLG_NETWORK also falls through here, so no message is set for it.
			default :
				super.onPrepareDialog(id, dialog);
				break;
		}
	}

	/**
	 * The panel layout must hold the errmsg TextView that receives the message.
	 */
	private Dialog setDialogError(Dialog dialog, NetworkError error) {
		TextView errmsg = (TextView) dialog.findViewById(R.id.errmsg);
		errmsg.setText(error.errMsg);

		return dialog;
	}

	/**
	 * When show is true it reveals the progress bar and hides the error footer; when false it does
	 * the reverse. The layout is made visible first, and a null layout is ignored.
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
	 * notifyReloadByErrDlg must have run first, because the Controler reads the stored cache
	 * params and sends its request as soon as it is built.
	 */
	protected void retryLoadData() {
		// 重新加载数据
		mControler = new Controler(this, mView, mCallbackId, mCacheParams, mCallback);
	}

	/**
	 * Only stores the values; nothing is sent until retryLoadData runs.
	 */
	@Override
	public void notifyReloadByErrDlg(int callbackId, View view, CacheParams cacheParams,
			Callback.ICallback callback) {
		mView = view;
		mCallbackId = callbackId;
		mCacheParams = cacheParams;
		mCallback = callback;
	}

}
