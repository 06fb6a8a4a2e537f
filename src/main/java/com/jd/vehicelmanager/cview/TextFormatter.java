package com.jd.vehicelmanager.cview;

/**
 * Prepares mixed Chinese/Latin text for TextView so lines wrap evenly: full-width Latin letters,
 * digits and punctuation (and the full-width space) become their half-width forms.
 */
public class TextFormatter {

	private static final char FULL_WIDTH_SPACE = '\u3000';
	private static final char FULL_WIDTH_FIRST = '\uFF01';
	private static final char FULL_WIDTH_LAST = '\uFF5E';
	/** Distance between a full-width form and its ASCII character. */
	private static final int FULL_TO_HALF = 0xFEE0;

	private TextFormatter() {
	}

	/** null gives "". */
	public static String format(String input) {
		if (input == null) {
			return "";
		}
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == FULL_WIDTH_SPACE) {
				chars[i] = ' ';
			} else if (chars[i] >= FULL_WIDTH_FIRST && chars[i] <= FULL_WIDTH_LAST) {
				chars[i] = (char) (chars[i] - FULL_TO_HALF);
			}
		}
		return new String(chars);
	}
}
