/*
 * Each getInstance call makes a new dialog with its layout already set. Because of that, the
 * setters, which look up views in it, can be chained in any order before show(). The builder adds
 * no dismissal of its own to the buttons; the listener passed in decides what a press does.
 */
package com.garmetix.smoothwater.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garmetix.smoothwater.R;

/**
 * A question with two buttons: button 1 cancels, button 2 carries the determine text.
 */
public class CancelDialogBuilder extends Dialog {

	public static CancelDialogBuilder getInstance(Context context) {
		return new CancelDialogBuilder(context);
	}

	private CancelDialogBuilder(Context context) {
		// The content view must be set here, before any setter's findViewById runs.
		super(context, R.style.CustomAlertDialog);
		setContentView(R.layout.cancel_dialog_layout);
	}

	public CancelDialogBuilder setTitleText(String text) {
		((TextView) findViewById(R.id.dialog_title)).setText(text);
		return this;
	}

	public CancelDialogBuilder setDetermineText(String text) {
		((TextView) findViewById(R.id.cancle_determine)).setText(text);
		return this;
	}

	public CancelDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public CancelDialogBuilder setButton1Click(View.OnClickListener listener) {
		findViewById(R.id.cancle_btncancle).setOnClickListener(listener);
		return this;
	}

	public CancelDialogBuilder setButton2Click(View.OnClickListener listener) {
		findViewById(R.id.cancle_determine).setOnClickListener(listener);
		return this;
	}
}
