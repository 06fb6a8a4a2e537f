/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.jd.vehicelmanager.act;

public class MessageDetailActivity extends BaseActivity {

}
