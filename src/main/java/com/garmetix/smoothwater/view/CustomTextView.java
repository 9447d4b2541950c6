/*
 * A TextView subclass with no added behaviour; layout XML reaches it through the two-argument
 * constructor.
 */
package com.garmetix.smoothwater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the layouts use.
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
