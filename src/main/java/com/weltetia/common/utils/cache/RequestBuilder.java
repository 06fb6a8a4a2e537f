/*
 * Builds the URL and form body for one function call inside a combined request. Each constructor
 * first signs the JSON body, which sets the sign query and the body map parameter. It then applies
 * the URL, which reads that sign query, so the two steps must run in this order. buildUrl and
 * buildBodyString then read the finished request.
 */
package com.weltetia.common.utils.cache;

import com.weltetia.app.Sign;
import com.weltetia.common.config.ConfigHelper;
import com.weltetia.common.utils.Callbacks;
import com.weltetia.common.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
class RequestBuilder {
    private boolean signed = true;
    private final Callbacks.LbsRequest params;

    RequestBuilder(String functionId) {
        params = new Callbacks.LbsRequest();
        params.setFunctionId(functionId);
        signBody();
        applyUrl();
    }

    RequestBuilder(Callbacks.LbsRequest param) {
        this.params = param;
        signBody();
        applyUrl();
    }

    String buildUrl() {
        // prepare runs on the request before its URL is read.
        params.prepare();
        return params.getUrl();
    }

    public static String getHostUrl() {
        return "http://" + ConfigHelper.getValue("host") + "/client.action";
    }

    public static String getCommonParams() {
        return DeviceInfo.getCommonParams(true);
    }

    /**
     * Joins the map parameters as key=value pairs separated by &, without encoding; with no map,
     * the body is the fixed string body=.
     */
    String buildBodyString() {
        if (params.getMapParams() != null) {
            StringBuilder sign = new StringBuilder();
            Map<String, String> map = params.getMapParams();
            for (Iterator<String> it = map.keySet().iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                if ("functionId".equals(key))
                    continue; // part of URL
                String value = map.get(key);
                if (sign.length() > 0) {
                    sign.append("&");
                }
                sign.append(key).append("=").append(value);
            }
            return sign.toString();
        } else {
            return "body=";
        }
    }

    private void applyUrl() {
        params.setHost(ConfigHelper.getValue("host"));
        String url = getHostUrl();
        params.setUrl(url);

        // POST keeps the parameters in the body: the URL gets functionId, the common device
        // parameters and the sign query, for example client.action?functionId=start followed by
        // those strings.
        if (params.isPost())
        {
            if (params.getMapParams() != null) {
                if (signed) {
                    params.setUrl(params.getUrl() + "?" + "functionId=" + params.getFunctionId() + getCommonParams() + params.getSignQuery());
                } else {
                    params.setUrl(params.getUrl() + "?" + "functionId=" + params.getFunctionId());
                }
            }
        } else {
            // GET puts the map parameters into the URL; JSON common parameters are appended only
            // for signed requests whose type is 1000.
            String urlstr = Callbacks.buildGetUrl(params.getUrl(), params.getMapParams());
            if (signed && params.getType() == 1000)
            {
                params.setUrl(urlstr + DeviceInfo.getCommonParamsJson(params.getCommonParamsMode()));
            } else {
                params.setUrl(urlstr);
            }
        }
    }

    void signBody() {
        String functionId = params.getFunctionId();
        // The JSON parameters are serialized into the body, which is signed together with
        // functionId and uuid.
        String body = params.getJsonParams().toString();
        String uuid = DeviceInfo.getUuid();
        if (functionId != null) {
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("functionId", functionId);
            maps.put("body", body);
            maps.put("uuid", uuid);

            List<String> signList = new ArrayList<String>(5);
            signList.add("functionId");
            signList.add("body");
            signList.add("uuid");

            String signStr = Sign.getSignMap(maps, signList).toString();
            String s;

            try {
                // 将 {k=v, k=v} 形式转为 &k=v&k=v
                s = signStr.replaceAll(", ", "&");
                // Example: {a=1, b=2} becomes {a=1&b=2}, loses its closing brace here and its
                // opening brace next to give a=1&b=2, and is stored as &a=1&b=2.
                String sss = s.substring(0, s.length() - 1);
                String sDomain = sss.substring(1, sss.length());

                params.setSignQuery("&" + sDomain);
            } catch (Exception e) {
            }
            // The body map parameter is set whether or not a sign query was produced; without a
            // functionId, nothing is signed or stored.
            params.putMapParam("body", body);
        }
    }
}
