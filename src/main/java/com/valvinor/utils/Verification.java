/*
 * Each check is a whole-string regular-expression match, so surrounding spaces fail. A null
 * argument throws.
 */
package com.valvinor.utils;

/**
 * Input checks for forms.
 */
public class Verification {

	/** A real name: 2 to 10 Chinese characters. */
	public static boolean isName(String name) {
		return name.matches("[\\u4e00-\\u9fa5]{2,10}");
	}

	/** A mainland mobile number: 11 digits starting with 13, 14, 15, 17 or 18. */
	public static boolean isMobileNO(String mobile) {
		return mobile.matches("1[34578]\\d{9}");
	}

	/** A resident ID card number: 15 digits, or 17 digits and a digit or X. */
	public static boolean isIdNum(String id) {
		// Only the shape is checked, and the last character may be X or x. For example,
		// 11010519920202 has 14 digits and fails, while 110105199202021234 passes.
		return id.matches("\\d{15}|\\d{17}[\\dXx]");
	}
}
