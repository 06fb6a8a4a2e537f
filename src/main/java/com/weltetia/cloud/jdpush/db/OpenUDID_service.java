package com.weltetia.cloud.jdpush.db;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands other apps this device's stored openudid (prefs openudid_prefs) through OpenUDIDBinder.
 */
public class OpenUDID_service extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new OpenUDIDBinder(this);
	}
}
