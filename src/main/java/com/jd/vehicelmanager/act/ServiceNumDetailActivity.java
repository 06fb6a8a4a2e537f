/*
 * Displays the service-number authentication result layout, which opens when the auth button is
 * pressed on the service number entry screen.
 */
package com.jd.vehicelmanager.act;

import android.os.Bundle;
import android.widget.TextView;

import com.jd.vehicelmanager.R;

public class ServiceNumDetailActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicenum_auth_result);
        TextView numTextView = (TextView) findViewById(R.id.tv_auth_result);
        Bundle b = getIntent().getExtras();
    }
}
