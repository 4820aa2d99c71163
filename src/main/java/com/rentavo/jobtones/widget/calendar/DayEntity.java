/*
 * Holds one day of the calendar grid: its date, whether it belongs to the month shown rather than
 * a neighbouring one, and whether it is selected, the only field that can change after
 * construction.
 */
package com.rentavo.jobtones.widget.calendar;

/**
 * One cell of the month grid. month is zero-based, as in java.util.Calendar.
 */
public class DayEntity {

	private int year;
	private int month;
	private int day;
	private boolean currentMonth;
	private boolean selected;

	public DayEntity(int year, int month, int day, boolean currentMonth, boolean selected) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.currentMonth = currentMonth;
		this.selected = selected;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public boolean isCurrentMonth() {
		return currentMonth;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
