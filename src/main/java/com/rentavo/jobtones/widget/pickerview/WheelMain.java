package com.rentavo.jobtones.widget.pickerview;

import android.app.Activity;
import android.view.View;

import com.rentavo.jobtones.widget.pickerview.likeIOS.IOSWheelMain;

/**
 * Date / time picker over the wheels in root, which must hold the six IOSWheelViews IOSWheelMain
 * looks up (ids year, month, day, day_type, hour, min). getTime gives "yyyy-MM-dd", "HH:mm" or both.
 */
public class WheelMain {

	private IOSWheelMain wheelMain;

	/** Date only */
	public WheelMain(View root) {
		// Date wheels only, with no time and no repeat.
		this(root, true, false, false);
	}

	public WheelMain(View root, boolean hasDate, boolean hasTime, boolean hasRepeat) {
		// Everything is passed on to the IOSWheelMain; this class keeps no other state.
		wheelMain = new IOSWheelMain(root, hasDate, hasTime, hasRepeat);
	}

	/** Sets up the wheels: today's date, time 00:00 */
	public void init(Activity activity) {
		wheelMain.init(activity);
	}

	/** Sets up the wheels with the time wheels at hour:minute */
	public void setRange(Activity activity, int hour, int minute) {
		// hour and minute are passed on as they are, with no range check here.
		wheelMain.initWheels(activity, hour, minute);
	}

	public String getTime() {
		return wheelMain.getTime();
	}
}
