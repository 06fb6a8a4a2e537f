package com.jd.vehicelmanager.act;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a support-library FragmentActivity (screens use
 * getSupportFragmentManager()).
 */
public class BaseActivity extends FragmentActivity {
}
