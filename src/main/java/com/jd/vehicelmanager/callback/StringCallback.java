package com.jd.vehicelmanager.callback;

/**
 * Implemented by screens that host a fragment which reports a text result back to them, such as
 * the name of a newly picked city.
 */
public interface StringCallback {
	void onResult(String result);
}
