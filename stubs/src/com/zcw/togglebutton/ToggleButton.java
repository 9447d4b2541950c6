/*
 * Stand-in for a switch widget library that no registry serves: a tap flips the switch and
 * reports the new state; on and off show in two colours.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

	public interface OnToggleChanged {
		public void onToggle(boolean on);
	}

	private boolean toggleOn = false;
	private OnToggleChanged listener;

	/**
	 * The attrs are only passed on to View, so the library's own colour and border attributes set
	 * in a layout have no effect in this stub.
	 */
	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleOn = !toggleOn;
				show();
				if (listener != null) {
					listener.onToggle(toggleOn);
				}
			}
		});
		show();
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	/** Turns the switch on without reporting it. */
	public void setToggleOn() {
		toggleOn = true;
		show();
	}

	/** Turns the switch off without reporting it. */
	public void setToggleOff() {
		toggleOn = false;
		show();
	}

	private void show() {
		setBackgroundColor(toggleOn ? 0xff4cd964 : 0xffcccccc);
	}
}
