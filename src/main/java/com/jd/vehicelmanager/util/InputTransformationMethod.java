package com.jd.vehicelmanager.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows typed letters in upper case (plate, engine and frame numbers).
 */
public class InputTransformationMethod extends ReplacementTransformationMethod {

	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
