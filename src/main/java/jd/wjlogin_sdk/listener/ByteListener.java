/*
 * Callbacks receiving an ApiResult, a string with a byte array, or a message.
 */
package jd.wjlogin_sdk.listener;

import jd.wjlogin_sdk.model.ApiResult;

public interface ByteListener {
    void onData(ApiResult data);
    void onBytes(String text, byte[] data);
    void onMessage(String message);
}
