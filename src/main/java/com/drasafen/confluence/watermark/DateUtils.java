/*
 * Formats a date as "yyyy-MM-dd HH:mm:ss" in the default time zone, with a fresh formatter for
 * each call.
 */
package com.drasafen.confluence.watermark;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static String getDateTimeStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
