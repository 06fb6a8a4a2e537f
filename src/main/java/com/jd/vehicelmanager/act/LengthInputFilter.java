/*
 * Input filter for SendMessageActivity that keeps the guarded text from changing.
 */
package com.jd.vehicelmanager.act;

import android.text.InputFilter;
import android.text.Spanned;

class LengthInputFilter implements InputFilter {
	private final SendMessageActivity activity;

	LengthInputFilter(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// An empty source is a deletion; returning the replaced range of dest puts the removed
		// characters back.
		if (source.length() < 1) {
			return dest.subSequence(dstart, dend);
		}
		// Any typed or pasted text is replaced by nothing.
		return "";
	}
}
