package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

class AutoBeautyResponseHandler extends com.g.a.a.v
{

    final AutoBeautyProActivity activity;

    AutoBeautyResponseHandler(AutoBeautyProActivity autobeautyproactivity)
    {
        super();
        activity = autobeautyproactivity;    
    }

    @Override
    public void a(int i, Header aheader[], Throwable throwable, JSONObject jsonobject)
    {
        super.a(i, aheader, throwable, jsonobject);
        activity.handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void a(int i, Header aheader[], JSONObject jsonobject)
    {
        super.a(i, aheader, jsonobject);
        // The full response is logged before parsing. A null jsonobject would throw here before it
        // reached parseCategories.
        Logger.info("info", (new StringBuilder("========返回集合=====")).append(jsonobject.toString()).toString());
        activity.parseCategories(jsonobject);
    }

    @Override
    public void a()
    {
        super.a();
        // This screen shows the loading layout itself. The handler hides it again on any message.
        activity.loadingLayout.setVisibility(0);
        activity.noDataLayout.setVisibility(8);
        activity.failureLayout.setVisibility(8);
    }
}
