package com.quadetec.honghushop.utils;

import java.util.regex.Pattern;

/**
 * Checks mainland mobile numbers.
 */
public class CheckedIsPhoneNumUtil {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * @return true for an 11-digit number starting with 13-19, e.g. 13812345678
	 */
	public static boolean checkphone(String phone) {
		// phone must not be null; the whole string must match, so "+86" or spaces fail, and
		// 12812345678 fails on its second digit.
		return PHONE.matcher(phone).matches();
	}
}
