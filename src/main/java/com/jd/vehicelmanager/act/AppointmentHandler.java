/*
 * Applies the outcome of an appointment-list load to the activity's views on the handler's thread.
 * The loading layout is hidden for every message, including unknown codes. Message 1 refreshes the
 * list, 2 shows the failure layout and 3 the empty layout. Each of the three ends the pull gesture
 * and releases the loaded flag that AppointmentRefreshListener sets before it starts a request.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AppointmentHandler extends Handler
{
    final AppointmentCenterActivity activity;

    AppointmentHandler(AppointmentCenterActivity appointmentcenteractivity)
    {
        super();
        activity = appointmentcenteractivity;
        
    }

    @Override
    public void handleMessage(Message message)
    {
        activity.loadingLayout.setVisibility(View.GONE);
        switch (message.what) {
		case 1:
			// The list data was changed before this message was sent, so the adapter only has to
			// redraw it.
			activity.adapter.notifyDataSetChanged();
            activity.listView.onRefreshComplete();
            // Once the last page is loaded, pulling is switched off so no request asks for a page
            // past totalSize.
            if (activity.pageIndex >= activity.totalSize)
                activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            // Messages 1, 2 and 3 clear loaded.
            activity.loaded = false;
			break;
		case 2:
			 activity.failureLayout.setVisibility(View.VISIBLE);
			 activity.listView.onRefreshComplete();
			 activity.loaded = false;

			break;
		case 3:
			 activity.noDataLayout.setVisibility(View.VISIBLE);
			 activity.listView.onRefreshComplete();
			 activity.loaded = false;

			break;

		default:
			break;
		}
        
          
    }
}
