/*
 * Updates the category grid of the beauty-project screen on the handler's thread. Message 1 binds
 * a new adapter over categories, 2 shows the failure layout and 3 the empty layout. The loading
 * layout is hidden for any message, known or not.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.ServiceProjectAdapter;

class AutoBeautyHandler extends Handler
{

    final AutoBeautyProActivity activity;

    AutoBeautyHandler(AutoBeautyProActivity autobeautyproactivity)
    {
        super();
        activity = autobeautyproactivity;
       
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        activity.loadingLayout.setVisibility(View.GONE);
        switch (message.what) {
		case 1:
			// A new adapter is built on each message 1, so the list shows categories as it is at
			// that moment.
			activity.categoryAdapter = new ServiceProjectAdapter(activity.getApplicationContext(), 
	                  activity.categories, activity.displayOptions, activity.imageLoader);
            // Setting the adapter, rather than notifying an old one, makes the grid drop its
            // previous cells and build them from the new adapter.
            activity.gridView.setAdapter(activity.categoryAdapter);
			break;
		case 2:
			 activity.failureLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			 activity.noDataLayout.setVisibility(View.VISIBLE);	
			break;
		default:
			break;
		}
   
    }
}
