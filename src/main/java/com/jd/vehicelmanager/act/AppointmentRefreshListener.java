/*
 * Turns each pull on the appointment list into a request for the next page, and uses the
 * activity's loaded flag so a pull made while a load is running starts nothing.
 */
package com.jd.vehicelmanager.act;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AppointmentRefreshListener
    implements PullToRefreshBase.OnRefreshListener<ListView>
{

    final AppointmentCenterActivity activity;

    AppointmentRefreshListener(AppointmentCenterActivity appointmentcenteractivity)
    {
        activity = appointmentcenteractivity;
        
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pulltorefreshlistrix)
    {
        if (!activity.loaded)
        {
        	// pageIndex is raised before loadOrders, so a list on page 1 asks for page 2; loaded
        	// stays true until AppointmentHandler clears it.
        	activity.pageIndex = 1 + activity.pageIndex;
        	activity.loaded = true;
            activity.loadOrders(activity.pageIndex);
            return;
        } else
        {
            pulltorefreshlistrix.onRefreshComplete();
            return;
        }
    }
}
