package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

class AppointmentResponseHandler extends com.g.a.a.v
{
    final AppointmentCenterActivity activity;

    AppointmentResponseHandler(AppointmentCenterActivity appointmentcenteractivity)
    {
        super();
        activity = appointmentcenteractivity;
        
    }

    @Override
    public void a()
    {
        super.a();
        // Hides the failure and no-data layouts so an earlier outcome is not shown next to the new
        // one.
        activity.failureLayout.setVisibility(8);
        activity.noDataLayout.setVisibility(8);
    }

    @Override
    public void a(int i, Header aheader[], Throwable throwable, JSONObject jsonobject)
    {
        super.a(i, aheader, throwable, jsonobject);
        // Failure is reported as message 2, and the handler shows the failure layout.
        activity.handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void a(int i, Header aheader[], JSONObject jsonobject)
    {
        super.a(i, aheader, jsonobject);
        // Success only hands the JSON on. The activity decides which message, if any, the handler
        // gets.
        activity.parseOrders(jsonobject);
    }
}
