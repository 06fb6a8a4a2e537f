/*
 * Offers to send stored crash reports: the commit button uploads them through CrashHandler and
 * then closes the screen, and the cancel button just closes it.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.CrashHandler;

public class CrashSendActivity extends Activity{

	public static final String TAG = "info";
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crash_send);
		
	}
	
	/**
	 * Has the public void (View) signature that android:onClick in a layout requires; this class
	 * registers no listener itself.
	 */
	public void onClick(View v) {
		if(v.getId() == R.id.btn_send_cancel){
			finish();
		}else if(v.getId() == R.id.btn_send_commit){
			sendCrashReport();
		}
	}

	private void sendCrashReport(){
		CrashHandler.uploadStoredCrashes(this);
		finish();
	}
}
