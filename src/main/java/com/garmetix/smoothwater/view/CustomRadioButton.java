/*
 * A RadioButton subclass with no added behaviour; layouts inflate it through the two-argument
 * constructor.
 */
package com.garmetix.smoothwater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The RadioButton that the layouts use.
 */
public class CustomRadioButton extends RadioButton {

	public CustomRadioButton(Context context) {
		super(context);
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
