package com.jd.vehicelmanager.service;

import com.g.a.a.v;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description 获取广告信息
 */
class StartADResponseHandler extends v {

    final StartADService service;

    StartADResponseHandler(StartADService service) {
        this.service = service;
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        service.handleAdResponse(response);
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable error,
            JSONObject errorResponse) {
        super.a(statusCode, headers, error, errorResponse);
    }

    @Override
    public void a() {
        super.a();
    }
}
