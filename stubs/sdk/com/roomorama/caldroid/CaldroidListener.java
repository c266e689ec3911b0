package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/**
 * Part of the stand-in for the app's own changed copy of the Caldroid calendar, which no registry
 * serves: told what happens on a CaldroidFragment.
 */
public abstract class CaldroidListener {

	/**
	 * A day of the shown month was tapped.
	 *
	 * @param date that day at 00:00 in the default time zone
	 * @param view the day's cell (layout date_cell: calendar_tv, price_tv, iv_cruise)
	 */
	public abstract void onSelectDate(Date date, View view);

	/** A day was long-pressed. */
	public void onLongClickDate(Date date, View view) {
	}

	/** Another month is shown (month 1 to 12). */
	public void onChangeMonth(int month, int year) {
	}

	/** The calendar's views exist. */
	public void onCaldroidViewCreated() {
	}
}
