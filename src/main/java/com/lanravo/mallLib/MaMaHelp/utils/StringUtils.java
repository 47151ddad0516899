/*
 * Null-safe string checks, a Unix-seconds date formatter and a half-width to full-width converter.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isJsonEmpty(String s) {
		// Compared untrimmed, so " []" counts as not empty.
		return isBlank(s) || "null".equals(s) || "[]".equals(s) || "{}".equals(s);
	}

	public static boolean isMobileNumber(String s) {
		// Exactly 11 digits with a leading 1.
		return s != null && s.matches("1\\d{10}");
	}

	/** Unix seconds as a date. */
	public static String formatDate(String seconds) {
		try {
			// Seconds times 1000 gives milliseconds, formatted in the default time zone. Null or
			// non-numeric text throws NumberFormatException and returns an empty string.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** Half-width characters to full-width, so mixed text wraps evenly. */
	public static String ToDBC(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// 65248 is the offset from ASCII 33–126 to the full-width forms: 'A' (65) becomes
				// U+FF21.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
