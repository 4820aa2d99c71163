/*
 * Drives up to six scrolling wheels found inside a supplied root view: it decides from the
 * constructor flags which wheels appear and what ranges they hold, and reads their positions back
 * as text. The caller constructs it and then calls init or initWheels. That step looks up the
 * wheels by id, hides all of them, fills and shows the selected groups, and gives every wheel the
 * same item size; getTime reads the wheels set up there. In the date group, change listeners on
 * the year and month wheels keep the day wheel's range in step with the chosen month and leap
 * year.
 */
package com.rentavo.jobtones.widget.pickerview.likeIOS;

import android.app.Activity;
import android.view.View;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.widget.pickerview.ArrayWheelAdapter;
import com.rentavo.jobtones.widget.pickerview.NumericWheelAdapter;
import com.rentavo.jobtones.widget.pickerview.ScreenInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class IOSWheelMain
{
	public int screenWidth;
	private View rootView;
	private IOSWheelView yearWheel;
	private IOSWheelView monthWheel;
	private IOSWheelView dayWheel;
	private IOSWheelView hourWheel;
	private IOSWheelView minuteWheel;
	private IOSWheelView dayTypeWheel;
	
	/**
	 * Year wheel index i stands for year minYear + i, so 1900..2099 gives 200 items; initDate, its
	 * listeners and getTime all rely on this offset.
	 */
	private static int minYear = 1900;
	private static int maxYear = 2099;
	private boolean showDate = false;
	private boolean showTime = false;
	private boolean showDayType = false;
	
	//是否自定义显示
	private boolean customMode = false;
	//自定义显示时，显示的最大单位
	private int[] maxValues;
	//自定义显示时，显示的单位
	private String label;
	
	/**
	 * Items for the repeat wheel; getTime reports the selected index, not this text.
	 */
	private final static String[] weekLabels = {"每一天", "工作日", "双休日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期天"};

	/**
	 * Only stores state; no wheel is touched until initWheels runs, so rootView must hold the
	 * expected ids by then.
	 */
	public IOSWheelMain(View rootView, boolean hasDate,boolean hasTime,boolean hasRepeat) {
		this.rootView = rootView;
		this.showDate = hasDate;
		this.showTime = hasTime;
		this.showDayType = hasRepeat;
		setRootView(rootView);
	}
	
	private void initTime(int hour, int minute) {
		// 时间
		hourWheel.setVisibility(View.VISIBLE);
		minuteWheel.setVisibility(View.VISIBLE);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setCyclic(true);
		hourWheel.setLabel("时");
		// An hour above 23 falls back to 0, e.g. 25 selects 00.
		hourWheel.setCurrentItem(hour > 23 ? 0 : hour);
		
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel("分");
		// A minute above 59 falls back to 0, the same way as the hour.
		minuteWheel.setCurrentItem(minute <= 59 ? minute : 0);
	}
	
	private void initDate() {
		// 日期
		yearWheel.setVisibility(View.VISIBLE);
		monthWheel.setVisibility(View.VISIBLE);
		dayWheel.setVisibility(View.VISIBLE);
		int year;
		int month;
		
		final String[] main31 = {"1", "3", "5", "7", "8", "10", "12"};
		final String[] main30 = {"4", "6", "9", "11"};
		final List<String> list31 = Arrays.asList(main31);
		final List<String> list30 = Arrays.asList(main30);
		
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String curDate = sdf.format(date);
		// The formatted "yyyy-MM-dd" text is split into its three fields; parseInt drops leading
		// zeros, so month "03" becomes 3, which the list lookups below need because they compare
		// against "3", not "03".
		year = Integer.parseInt(curDate.split("-")[0]);
		month = Integer.parseInt(curDate.split("-")[1]);
		int day = Integer.parseInt(curDate.split("-")[2]);
		
		// 年
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));// 设置"年"的显示数据
		yearWheel.setCyclic(true);// 可循环滚动
		yearWheel.setLabel("年");// 添加文字
		// Converts the year to an index, e.g. year 2000 gives index 100.
		yearWheel.setCurrentItem(year - minYear);// 初始化时显示的数据
		
		// 月
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(month - 1);
		
		// 日
		dayWheel.setCyclic(true);
		// Chooses 31 or 30 days from the month lists; otherwise the month is February, which gets
		// 29 days when the year is divisible by 4 but not by 100, or by 400. For example, 2000
		// gives 29 and 1900 gives 28.
		if (list31.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list30.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel("日");
		// Index 0 is day 1, so the day number is shifted down by one.
		dayWheel.setCurrentItem(day - 1);
		
		// 添加"年"监听
		OnIOSWheelChangedListener wheelListener_year = new OnIOSWheelChangedListener() {
			@Override
			public void onChanged(IOSWheelView wheel, int oldValue, int newValue) {
				// Recomputes the day range for the new year, reading the month from the month
				// wheel; only the February branch actually depends on the year.
				int year_num = newValue + minYear;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list31.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list30.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
					else
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"月"监听
		OnIOSWheelChangedListener wheelListener_month = new OnIOSWheelChangedListener() {
			@Override
			public void onChanged(IOSWheelView wheel, int oldValue, int newValue) {
				// Same rule as the year listener, but here the month comes from newValue and the
				// year is read from the year wheel.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list31.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list30.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0) || (yearWheel.getCurrentItem() + minYear) % 400 == 0)
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
					else
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// Only year and month drive the day range, so the day wheel needs no listener of its own.
		yearWheel.addChangedListener(wheelListener_year);
		monthWheel.addChangedListener(wheelListener_month);
	}
	
	private void initDayType() {
		dayTypeWheel.setVisibility(View.VISIBLE);
		dayTypeWheel.setAdapter(new ArrayWheelAdapter<String>(weekLabels, weekLabels.length));
		dayTypeWheel.setCyclic(true);
		dayTypeWheel.setCurrentItem(0);
	}
	
	private void initCustom() {
		// Clearing the three flags makes initWheels skip its date, time and repeat branches, and
		// makes getTime return an empty string.
		showDate = showTime = showDayType = false;
		// The number of wheels filled follows maxValues.length: 1 fills the hour wheel, 2 adds the
		// minute wheel, 3 adds the repeat wheel. Each range runs from 0 to the given maximum.
		if (maxValues.length > 0) {
			if (maxValues.length == 1) {
				hourWheel.setVisibility(View.VISIBLE);
				minuteWheel.setVisibility(View.VISIBLE);
				hourWheel.setAdapter(new NumericWheelAdapter(0, maxValues[0]));
				hourWheel.setCyclic(true);
				hourWheel.setLabel(label);
				hourWheel.setCurrentItem(0);
			} else if (maxValues.length == 2) {
				hourWheel.setVisibility(View.VISIBLE);
				minuteWheel.setVisibility(View.VISIBLE);
				hourWheel.setAdapter(new NumericWheelAdapter(0, maxValues[0]));
				hourWheel.setCyclic(true);
				hourWheel.setLabel(label);
				hourWheel.setCurrentItem(0);
				minuteWheel.setAdapter(new NumericWheelAdapter(0, maxValues[1]));
				minuteWheel.setCyclic(true);
				minuteWheel.setLabel(label);
				minuteWheel.setCurrentItem(0);
			} else if (maxValues.length == 3) {
				hourWheel.setVisibility(View.VISIBLE);
				minuteWheel.setVisibility(View.VISIBLE);
				dayTypeWheel.setVisibility(View.VISIBLE);
				hourWheel.setAdapter(new NumericWheelAdapter(0, maxValues[0]));
				hourWheel.setCyclic(true);
				hourWheel.setLabel(label);
				hourWheel.setCurrentItem(0);
				minuteWheel.setAdapter(new NumericWheelAdapter(0, maxValues[1]));
				minuteWheel.setCyclic(true);
				minuteWheel.setLabel(label);
				minuteWheel.setCurrentItem(0);
				dayTypeWheel.setAdapter(new NumericWheelAdapter(0, maxValues[2]));
				dayTypeWheel.setCyclic(true);
				minuteWheel.setLabel(label);
				dayTypeWheel.setCurrentItem(0);
			}
		}
	}
	
	/**
	 * Builds "yyyy-MM-dd", "HH:mm", or both joined by a space; e.g. hour index 9 and minute index
	 * 5 give "09:05".
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		if (showDate) {
			sb.append((yearWheel.getCurrentItem() + minYear)).append("-")
					.append(formatTwoDigits((monthWheel.getCurrentItem() + 1))).append("-")
					.append(formatTwoDigits((dayWheel.getCurrentItem() + 1)));
		}
		
		if (showTime) {
			if (showDate) {
				sb.append(" ");
			}
			sb.append(formatTwoDigits(hourWheel.getCurrentItem())).append(":")
				.append(formatTwoDigits(minuteWheel.getCurrentItem()));
		}
		
		if (showDayType) {
			// When the repeat wheel is shown, anything built so far is discarded and raw indices
			// "repeat-hour-minute" are returned unpadded, e.g. "1-9-5".
			sb.setLength(0);
			sb.append(dayTypeWheel.getCurrentItem()).append("-").append(hourWheel.getCurrentItem()).append("-").append(minuteWheel.getCurrentItem());
		}
		
		return sb.toString();
	}
	
	/**
	 * Pads single digits with a leading zero: 7 gives "07", while 12 stays "12".
	 */
	public String formatTwoDigits(int num) {
		String result = null;
		try {
			result = (num < 10) ? "0" + num : String.valueOf(num);
		} catch (Exception e) {
		}
		return result;
	}

	public void init(final Activity activity) {
		// Starts the time wheels at 00:00 when they are shown.
		initWheels(activity, 0, 0);
	}
	
	public void initWheels(final Activity activity, int hour, int minute) {
		ScreenInfo screenInfo = new ScreenInfo(activity);
		screenWidth = screenInfo.getWidth();
		yearWheel = (IOSWheelView) rootView.findViewById(R.id.year);
		monthWheel = (IOSWheelView) rootView.findViewById(R.id.month);
		dayWheel = (IOSWheelView) rootView.findViewById(R.id.day);
		dayTypeWheel = (IOSWheelView) rootView.findViewById(R.id.day_type);
		hourWheel = (IOSWheelView) rootView.findViewById(R.id.hour);
		minuteWheel = (IOSWheelView) rootView.findViewById(R.id.min);
		
		//默认设置为元素都不显示
		yearWheel.setVisibility(View.GONE);
		monthWheel.setVisibility(View.GONE);
		dayWheel.setVisibility(View.GONE);
		dayTypeWheel.setVisibility(View.GONE);
		hourWheel.setVisibility(View.GONE);
		minuteWheel.setVisibility(View.GONE);
		
		// Runs before the flag checks; because initCustom clears the flags, the branches below
		// then do nothing.
		if (customMode) {
			//自定义模式
			initCustom();
		}
		
		//日期被选中
		if (showDate) {
			initDate();
		}
		
		// 时间被选中, 小时和分钟
		if (showTime) {
			initTime(hour, minute);
		}
		
		// 重复注册被选中
		if (showDayType) {
			initDayType();
		}
		
		// 所有滚轮共用的尺寸
		int itemWidth = (int) activity.getResources().getDimension(R.dimen.wheelSize);
		dayWheel.wheelSize = itemWidth;
		monthWheel.wheelSize = itemWidth;
		yearWheel.wheelSize = itemWidth;
		hourWheel.wheelSize = itemWidth;
		minuteWheel.wheelSize = itemWidth;
		dayTypeWheel.wheelSize = itemWidth;
	}

	/**
	 * The wheels are looked up again only on the next initWheels, so a new root takes effect only
	 * after that call.
	 */
	public void setRootView(View rootView) {
		this.rootView = rootView;
	}
}
