/*
 * Cancel button of the install-map dialog that NaviInfoWindowClickListener shows; it only
 * dismisses the dialog.
 */
package com.jd.vehicelmanager.act;

import android.content.DialogInterface;

class InstallMapNegativeListener implements DialogInterface.OnClickListener {

	final NaviInfoWindowClickListener listener;
	
	InstallMapNegativeListener(NaviInfoWindowClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
