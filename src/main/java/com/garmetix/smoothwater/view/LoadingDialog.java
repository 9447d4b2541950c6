/*
 * A dialog whose layout holds a message. The themed constructor keeps the layout's own text, and
 * the three-argument one replaces it when the text is not null.
 */
package com.garmetix.smoothwater.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.garmetix.smoothwater.R;

/**
 * A spinner with a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		this(context, theme, null);
	}

	public LoadingDialog(Context context, int theme, String text) {
		super(context, theme);
		setContentView(R.layout.view_tips_loading);
		if (text != null) {
			((TextView) findViewById(R.id.tips_loading_msg)).setText(text);
		}
	}
}
