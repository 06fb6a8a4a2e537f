/*
 * Registers two predefined combined sessions, each filled with fixed function requests that are
 * fetched together through the wrapper URL. Both methods create the session first and add requests
 * only if creation succeeded, since creation returns null while the API is off. Consumed mode
 * means each response is handed out once and then removed from the session.
 */
package com.weltetia.common.utils.cache;

import android.os.Build;

import com.weltetia.common.utils.Callbacks;
import com.weltetia.common.utils.DeviceInfo;

import org.json.JSONObject;

public class CombineConfig {

    public static final String INDEX_MANAGER_KEY = "indexManager_content";
    public static final String INFORMATION_KEY = "information";
    public static final String BASE_CONF_KEY = "base_conf";

    private static final String TAG = "JDCombineSetting";

    /**
     * 列表 1.indexManager 2.abTestBackFunctionId
     */
    public static void syncIndexManager(String combineKey) {
        CombineApi api = CombineApi.getInstance();
        try {
            // createSession replaces any session already stored under combineKey.
            CombineApi.CombineSession session = api.createSession(combineKey, CombineApi.getWrapperUrl());
            if (session != null) {
                session.setMode(CombineApi.CacheMode.Consumed);
                // The request id and function id are the same string, so the rule matches URLs
                // containing functionId=indexManager.
                api.addFunctionById(combineKey, "indexManager", //key
                        "indexManager", //functionid
                        false);
                api.addFunctionById(combineKey, "abTestBackFunctionId", //key
                        "abTestBackFunctionId", //functionid
                        false);

            }
        } catch (Exception e) {
            // Failures are only logged, and a partly filled session stays registered.
            e.printStackTrace();
        }
    }

    /**
     * 列表 1.serverConfig 2.start 3.version 4.device
     */
    public static void syncServerConfig(String combineKey) {
        CombineApi api = CombineApi.getInstance();
        try {
            CombineApi.CombineSession session = api.createSession(combineKey, CombineApi.getWrapperUrl());
            if (session != null) {
                session.setMode(CombineApi.CacheMode.Consumed);
                api.addFunctionById(combineKey, "serverConfig", //key
                        "serverConfig", //functionid
                        false);
                api.addFunctionById(combineKey, "start", //key
                        "start", //functionid
                        false);

                //version
                Callbacks.LbsRequest versionReq = new Callbacks.LbsRequest();
                versionReq.setFunctionId("version");
                versionReq.putJsonParam("osVersion", Build.VERSION.SDK);
                versionReq.putJsonParam("platform", 100);
                api.addFunction(combineKey, "version", //key
                        versionReq, false);

                //device info
                Callbacks.LbsRequest deviceinfoReq = new Callbacks.LbsRequest();
                try {
                    // If the device info cannot be parsed as JSON, the request is still added with
                    // whatever parameters it already had.
                    deviceinfoReq.setJsonParams(new JSONObject(DeviceInfo.getDeviceInfo()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deviceinfoReq.setFunctionId("device");
                api.addFunction(combineKey, "device", deviceinfoReq,false);
            }
        } catch (Exception e) {
            // An exception thrown while adding requests leaves the session with only the requests
            // added before it.
            e.printStackTrace();
        }

    }
}
