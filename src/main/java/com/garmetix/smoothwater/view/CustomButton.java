/*
 * A Button subclass with no added behaviour; layout inflation uses the two-argument constructor.
 */
package com.garmetix.smoothwater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Button that the layouts use.
 */
public class CustomButton extends Button {

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
