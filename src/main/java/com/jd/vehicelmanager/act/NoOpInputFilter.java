/*
 * Input filter that accepts every change as typed: returning null tells the framework to keep the
 * source text unchanged.
 */
package com.jd.vehicelmanager.act;

import android.text.InputFilter;
import android.text.Spanned;

class NoOpInputFilter implements InputFilter {

	private final SendMessageActivity activity;

	NoOpInputFilter(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		return null;
	}
}
