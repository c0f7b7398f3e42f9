package com.elbenor.dialog;

public class ParseUtils {

	/**
	 * Returns the number in text, or defaultValue when text is null, empty or not a number.
	 */
	public static int parseInt(String text, int defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		try {
			// Surrounding spaces are dropped, so " 42 " gives 42 and " " gives defaultValue.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
