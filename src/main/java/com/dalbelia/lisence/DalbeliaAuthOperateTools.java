/*
 * Turns a yyyy-MM-dd date into a signed count of days from today, and rejects text that does not
 * parse with IllegalArgumentException.
 */
package com.dalbelia.lisence;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DalbeliaAuthOperateTools {

	/**
	 * 从今天到给定日期（yyyy-MM-dd）的天数，日期已过时为负数
	 */
	public static int DateDifference(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		try {
			Date due = format.parse(date);
			// Formatting today and parsing it back drops the time of day, so both dates are
			// midnight in the default zone.
			Date today = format.parse(format.format(Calendar.getInstance().getTime()));
			// Dividing by 86400000 ms per day and rounding absorbs a 23- or 25-hour day, so
			// tomorrow gives 1 and yesterday gives -1.
			return (int) Math.round((due.getTime() - today.getTime()) / 86400000.0);
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad date: " + date, e);
		}
	}
}
