package com.jd.vehicelmanager.callback;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Implemented by the screen that hosts the step-by-step region picker (province, city, area,
 * town): a step asks it to show the next step's fragment with the arguments picked so far.
 */
public interface FragmentCallback {
	void onFragmentRestored(Fragment fragment, Bundle bundle);
}
