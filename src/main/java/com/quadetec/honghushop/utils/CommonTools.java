package com.quadetec.honghushop.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times (seconds since 1970, as text) for display.
 */
public class CommonTools {

	/**
	 * 例：2016-05-12 14:30:05
	 */
	public static String currentDateAndTime(String time) {
		return format(time, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 例：2016-05-12 14:30
	 */
	public static String currentDateAndTime2(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 例：05-12 14:30
	 */
	public static String currentDateAndTime3(String time) {
		return format(time, "MM-dd HH:mm");
	}

	/**
	 * 例：2016-05-12
	 */
	public static String getDate(String time) {
		return format(time, "yyyy-MM-dd");
	}

	/**
	 * Text that is not a number of seconds is shown as it is.
	 */
	private static String format(String time, String pattern) {
		// Null or blank gives "", not the input text.
		if (StringUtils.isBlank(time)) {
			return "";
		}
		try {
			long seconds = Long.parseLong(time.trim());
			// A new formatter per call, since SimpleDateFormat is not thread-safe; seconds become
			// milliseconds in long, so "1463034605" gives 1463034605000 without int overflow. The
			// time zone is the device default.
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
		} catch (NumberFormatException e) {
			// Non-numeric text such as "2016-05-12" comes back unchanged.
			return time;
		}
	}
}
