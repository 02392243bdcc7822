package com.solrovia.android.moboplay.util.text;

import java.util.Locale;

/**
 * Small text helpers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * True for null, empty or only whitespace.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static String format(String format, Object... args) {
		return String.format(Locale.getDefault(), format, args);
	}

	/**
	 * 0 when s is not a number.
	 */
	public static long parseLong(String s) {
		if (isBlank(s)) {
			return 0L;
		}
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/**
	 * Bytes as B, KB, MB or GB, e.g. 1572864 gives "1.50MB".
	 */
	public static String formatSize(long bytes) {
		if (bytes < 1024L) {
			return bytes + "B";
		}
		if (bytes < 1024L * 1024L) {
			return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
		}
		if (bytes < 1024L * 1024L * 1024L) {
			return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024.0));
		}
		return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024.0 * 1024.0));
	}

	/**
	 * A phone number with its middle four digits hidden: 13812345678 gives 138****5678.
	 */
	public static String formatPhone(String phone) {
		if (phone == null || phone.length() < 11) {
			return nullToEmpty(phone);
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}
}
