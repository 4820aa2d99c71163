/*
 * Builds and reads a three-wheel date-and-time picker. attach walks root depth-first to find the
 * wheels. It fills the date wheel with 731 formatted day labels centred on today and the two time
 * wheels with cyclic numbers from 0 to 23 and 0 to 59, then sizes each wheel from the screen
 * width. getTime rebuilds the moment from firstDay plus the date wheel's index, so attach or init
 * must run before it.
 */
package com.rentavo.jobtones.widget.pickerview.likeIOS.newversion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rentavo.jobtones.widget.pickerview.ArrayWheelAdapter;
import com.rentavo.jobtones.widget.pickerview.NumericWheelAdapter;
import com.rentavo.jobtones.widget.pickerview.ScreenInfo;
import com.rentavo.jobtones.widget.pickerview.likeIOS.IOSWheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date-and-time picker over the first three IOSWheelViews found in root, in layout order: date
 * (one year either side of today), hour, minute. Starts at the current date and time; the value
 * reads "yyyy-MM-dd HH:mm".
 */
public class IOSWheelManager {

	/**
	 * Days listed on each side of today; the date list holds 2 * 365 + 1 = 731 entries, with today
	 * at index 365.
	 */
	private static final int DAYS_AROUND = 365;

	private View root;
	private IOSWheelView dateWheel;
	private IOSWheelView hourWheel;
	private IOSWheelView minuteWheel;
	private Calendar firstDay;

	public IOSWheelManager(View root) {
		this.root = root;
	}

	public void init(Activity activity) {
		attach(activity);
	}

	public void attach(Activity activity) {
		List<IOSWheelView> wheels = new ArrayList<IOSWheelView>();
		collectWheels(root, wheels);
		if (wheels.size() < 3) {
			// Fewer than three wheels fails here at once instead of later in getTime.
			throw new IllegalStateException("IOSWheelManager needs three IOSWheelViews in its root view, found " + wheels.size());
		}
		dateWheel = wheels.get(0);
		hourWheel = wheels.get(1);
		minuteWheel = wheels.get(2);

		Calendar now = Calendar.getInstance();
		// Cloned so that now keeps the current time for the hour and minute wheels.
		firstDay = (Calendar) now.clone();
		firstDay.add(Calendar.DAY_OF_MONTH, -DAYS_AROUND);
		// These labels are only shown; getTime never parses them and works from the index.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEE", Locale.CHINA);
		String[] days = new String[DAYS_AROUND * 2 + 1];
		Calendar day = (Calendar) firstDay.clone();
		for (int i = 0; i < days.length; i++) {
			days[i] = format.format(day.getTime());
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		dateWheel.setAdapter(new ArrayWheelAdapter<String>(days));
		dateWheel.setCurrentItem(DAYS_AROUND);

		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setCyclic(true);
		hourWheel.setLabel("时");
		hourWheel.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));

		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel("分");
		minuteWheel.setCurrentItem(now.get(Calendar.MINUTE));

		// Half the screen for the date, a quarter each for hour and minute
		int width = new ScreenInfo(activity).getWidth();
		// wheelSize is read only in onMeasure, so these widths take effect at the wheels' next
		// measure pass.
		dateWheel.wheelSize = width / 2;
		hourWheel.wheelSize = width / 4;
		minuteWheel.wheelSize = width / 4;
	}

	private void collectWheels(View view, List<IOSWheelView> wheels) {
		// Depth-first, children in index order, so the wheels are taken in the order they appear
		// in the view tree.
		if (view instanceof IOSWheelView) {
			wheels.add((IOSWheelView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectWheels(group.getChildAt(i), wheels);
			}
		}
	}

	/** The chosen date and time as "yyyy-MM-dd HH:mm" */
	public String getTime() {
		Calendar day = (Calendar) firstDay.clone();
		// Index 365 gives today and 366 gives tomorrow; Calendar.add carries over month and year
		// changes.
		day.add(Calendar.DAY_OF_MONTH, dateWheel.getCurrentItem());
		day.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
		day.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(day.getTime());
	}

	public String getValue() {
		return getTime();
	}
}
