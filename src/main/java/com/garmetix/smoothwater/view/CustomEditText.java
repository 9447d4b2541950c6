/*
 * An EditText subclass with no added behaviour, usable from layout XML through its two-argument
 * constructor.
 */
package com.garmetix.smoothwater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText that the layouts use.
 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
