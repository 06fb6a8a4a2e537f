package com.jd.vehicelmanager.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments (support-library Fragment).
 */
public class BaseFragment extends Fragment {
}
