/*
 * Declares an activity with no members beyond those inherited from BaseActivity.
 */
package com.jd.vehicelmanager.act;

public class LogisticsQueryActivity extends BaseActivity {
}
