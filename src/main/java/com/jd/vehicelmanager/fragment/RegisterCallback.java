package com.jd.vehicelmanager.fragment;

import android.view.View;

import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Registration request callback. The loading layout is shown when the request starts, a failure
 * posts 3 to registerHandler, and JSON goes to parseRegisterResponse.
 */
class RegisterCallback extends com.g.a.a.v
{

    RegisterCallback(RegisterFragment registerfragment) {
        super();
        fragment = registerfragment;
    }

    @Override
    public void a()
    {
        super.a();
        fragment.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(int i, Header aheader[], String s, Throwable throwable)
    {
        super.a(i, aheader, s, throwable);
        fragment.registerHandler.obtainMessage(3).sendToTarget();
        Logger.info("info","=========失败======");
    }

    @Override
    public void a(int i, Header aheader[], JSONObject jsonobject)
    {
        super.a(i, aheader, jsonobject);
        Logger.info("info","========注册返回的字符串====="+jsonobject);
        fragment.parseRegisterResponse(jsonobject);
    }

    final RegisterFragment fragment;
}
