package com.rentavo.jobtones.widget.pickerview;

import android.app.Activity;

/**
 * Size of the activity's display.
 */
public class ScreenInfo {

	private int width;

	public ScreenInfo(Activity activity) {
		// Read once here; a later rotation or size change is not reflected.
		width = activity.getResources().getDisplayMetrics().widthPixels;
	}

	/** Display width in pixels */
	public int getWidth() {
		return width;
	}
}
