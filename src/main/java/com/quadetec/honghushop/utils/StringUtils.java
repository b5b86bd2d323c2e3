package com.quadetec.honghushop.utils;

/**
 * String checks.
 */
public class StringUtils {

	/**
	 * @return true for null or ""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * @return true for null or a string of only blanks
	 */
	public static boolean isBlank(String str) {
		// trim drops spaces and control characters, so isBlank(" ") is true while isEmpty(" ") is
		// false.
		return str == null || str.trim().length() == 0;
	}
}
