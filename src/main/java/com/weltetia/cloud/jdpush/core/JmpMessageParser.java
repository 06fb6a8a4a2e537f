/*
 * Turns text messages from the Jmp connection into actions. parseMessage reads the op field and
 * passes SMSG pushes to PushMessageReceiver. OK and ERR replies are matched by reqid to a request
 * held in RequestRegistry, and the op type of that stored request picks the handler. A handler may
 * update preferences, TagManager timers or the heartbeat, and most then broadcast a result message
 * to this app's own package. lastReportTime is shared by registration and login replies and limits
 * how often either result is reported to the app.
 */
package com.weltetia.cloud.jdpush.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.weltetia.cloud.jdpush.connect.RequestRegistry;
import com.weltetia.cloud.jdpush.constants.PushConstants;
import com.weltetia.cloud.jdpush.constants.PushConstants.BundleKeys;
import com.weltetia.cloud.jdpush.constants.PushConstants.JmpKeys;
import com.weltetia.cloud.jdpush.constants.PushConstants.JmpOpcodes;
import com.weltetia.cloud.jdpush.constants.PushConstants.PrefKeys;
import com.weltetia.cloud.jdpush.constants.PushConstants.PushActions;
import com.weltetia.cloud.jdpush.protocol.ActionJsonBuilder;
import com.weltetia.cloud.jdpush.protocol.PushJsonBuilder;
import com.weltetia.cloud.jdpush.protocol.RequestJsonBuilder;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.model.PendingRequest;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.MsgBroadcaster;
import com.weltetia.cloud.jdpush.util.PreferenceUtil;
import com.weltetia.cloud.jdpush.util.RegistIdHelper;

/**
 * JMP 消息解析器
 */

public class JmpMessageParser {

    /**
     * Starting at -100000 makes now minus this value exceed 86400000 on the first reply, because
     * currentTimeMillis on a real clock is far larger, so the first login or registration result
     * is reported.
     */
    private static long lastReportTime = -100000;

    private final static String logTag = JmpMessageParser.class.getSimpleName();

    /**
     * 解析JMP传来的文本消息
     *
     * @param msg 获取到的文本信息
     * @throws JSONException
     */
    public void parseMessage(Context context, String msg) throws JSONException {
        PushLog.debug(logTag,"parse jmpMsg, msg:" + msg);

        // Empty or null text is dropped; text that is not a JSON object makes the JSONObject
        // constructor throw JSONException to the caller.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        JSONObject jsonmsg = new JSONObject(msg);

        String op = null;
        if (jsonmsg.has(JmpKeys.opKey)) {
            op = jsonmsg.getString(JmpKeys.opKey);
        }

        // A message without an op, or with an empty one, is ignored.
        if (TextUtils.isEmpty(op)) {
            return;
        }

        // Ops other than SMSG, OK and ERR fall through with no action.
        if (JmpOpcodes.smsgOp.equals(op)) {
            handleSmsg(context, msg);
        }else if (JmpOpcodes.okOp.equals(op)) {
            handleOkReply(context,jsonmsg);
        }else if (JmpOpcodes.errOp.equals(op)) {
            handleErrReply(context,jsonmsg);
        }

    }

    /**
     * 服务器发送消息到设备端的消息处理方法
     * @param context
     * @param msg
     */
    private void handleSmsg(Context context, String msg){
        PushLog.debug(logTag,"JMP msg opcoede is SMSG");
        try {
            // The raw string, not the parsed object, is passed on; any exception from processing
            // is printed and swallowed, so it does not reach the caller of parseMessage.
            new PushMessageReceiver().processMessage(context, msg);
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    /**
     * 服务器返回OK的处理方法
     * @param context
     * @param jsonmsg
     * @throws JSONException
     */
    private void handleOkReply(Context context, JSONObject jsonmsg) throws JSONException{
        PushLog.debug(logTag, "JMP msg opcoede is OK");
        if (jsonmsg.has(JmpKeys.reqIdKey)) {
            String reqId = jsonmsg.getString(JmpKeys.reqIdKey);
            // A reply whose reqid is not in RequestRegistry, for example one already discarded
            // after an earlier reply, is skipped.
            PendingRequest pendingReq = RequestRegistry.getRequest(reqId);

            if (pendingReq != null) {
                // The reply itself carries only OK, so the op type saved with the outgoing request
                // decides which handler runs.
                if (JmpOpcodes.loginOp.equals(pendingReq.getOpType())) {
                    handleLoginOrRegist(context, jsonmsg, false);
                } else if (JmpOpcodes.registOp.equals(pendingReq.getOpType())) {
                    handleLoginOrRegist(context, jsonmsg, true);
                }else if (JmpOpcodes.addTagOp.equals(pendingReq.getOpType())) {
                    handleAddTag(context, jsonmsg);
                }else if (JmpOpcodes.removeTagOp.equals(pendingReq.getOpType())) {
                    handleRemoveTag(context, jsonmsg);
                }else if (JmpOpcodes.bindPidOp.equals(pendingReq.getOpType())) {
                    handleBindPid(context, jsonmsg);
                }else if (JmpOpcodes.stopPidOp.equals(pendingReq.getOpType())) {
                    handleStopPid(context, jsonmsg);
                }else if (JmpOpcodes.removeAppOp.equals(pendingReq.getOpType())) {
                    handleRtap(context, jsonmsg);
                }else if (JmpOpcodes.addAppOp.equals(pendingReq.getOpType())) {
                    handleStad(context, jsonmsg);
                }else if (JmpOpcodes.restartAppOp.equals(pendingReq.getOpType())) {
                    handleRtad(context, jsonmsg);
                }

                // Discarding happens only after the handler returns; if handleLoginOrRegist throws
                // JSONException, the exception leaves this method and the request stays in the
                // registry.
                RequestRegistry.discardRequest(reqId);
            }
        }
    }

    /**
     * RTAD请求的OK回复，无操作
     * @param context
     * @param jsonmsg
     * */
    private void handleRtad(Context context, JSONObject jsonmsg) {
    }

    /**
     * STAD请求的OK回复，无操作
     * @param context
     * @param jsonmsg
     * */
    private void handleStad(Context context, JSONObject jsonmsg) {
    }

    /**
     * RTAP请求的OK回复，无操作
     * @param context
     * @param jsonmsg
     * */
    private void handleRtap(Context context, JSONObject jsonmsg) {
    }

    /**
     * 停止推送的Pid 服务器回复OK处理的方法
     * @param context
     * @param jsonmsg
     * */
    private void handleStopPid(Context context, JSONObject jsonmsg) {
        PushLog.debug(logTag,"stopPidPushSuccess is OK");
        // Clearing the stored pid means sendPidIfNeeded sends no BPID request after later logins
        // or registrations.
        PreferenceUtil.putString(context, PushConstants.PrefKeys.pidKey, "");
        sendAppMsg(context, new ActionJsonBuilder().buildOnlineMessage());
    }


    /**
     * 绑定到主控Pid 服务器回复OK处理的方法
     * @param context
     * @param jsonmsg
     * */
    private void handleBindPid(Context context, JSONObject jsonmsg) {
        PushLog.debug(logTag,"bundlPidSuccess is OK");
        // A reply without a pid still sends the ping message below; a pid that cannot be read is
        // only logged.
        if(jsonmsg.has(JmpKeys.pidKey)){
            try {
                PreferenceUtil.putString(context, JmpKeys.pidKey, jsonmsg.getString(JmpKeys.pidKey));

            } catch (JSONException e) {
                PushLog.error(logTag,e.getMessage());
            }
        }
        sendAppMsg(context, new ActionJsonBuilder().buildPingMessage());
    }

    /**
     * 服务器返回Err处理的方法
     * @param context
     * @param jsonmsg
     * @throws JSONException
     */
    private void handleErrReply(Context context, JSONObject jsonmsg) throws JSONException{
        PushLog.debug(logTag,"JMP msg opcoede is ERR");
        if (jsonmsg.has(JmpKeys.reqIdKey)) {
            String reqId = jsonmsg.getString(JmpKeys.reqIdKey);
            PendingRequest pendingReq = RequestRegistry.getRequest(reqId);

            if (pendingReq != null) {
                // errMsg stays null when the reply has no err field and is passed to the message
                // builders as null.
                String errMsg = null;
                if (jsonmsg.has(JmpKeys.errKey)) {
                    errMsg = jsonmsg.getString(JmpKeys.errKey);
                }

                // Login and registration failures send nothing to the app; the request is still
                // discarded below.
                if (JmpOpcodes.loginOp.equals(pendingReq.getOpType()) || JmpOpcodes.registOp.equals(pendingReq.getOpType())) {
                } else if (JmpOpcodes.addTagOp.equals(pendingReq.getOpType())) {
                    sendAppMsg(context, new ActionJsonBuilder().buildErrorMessage(errMsg));
                }else if (JmpOpcodes.removeTagOp.equals(pendingReq.getOpType())) {
                    sendAppMsg(context, new ActionJsonBuilder().buildErrorAckMessage(errMsg));
                }

                RequestRegistry.discardRequest(reqId);
            }
        }
    }

    /**
     * 关闭指定标签ACK ，服务器返回OK处理的方法
     * @param context
     * @param jsonmsg
     * */
    private void handleRemoveTag(Context context, JSONObject jsonmsg) {
        PushLog.debug(logTag,"removeTagSuccess is OK");
        TagManager.cancelRemoveTimeout();
        sendAppMsg(context, new ActionJsonBuilder().buildCloseMessage());
    }

    /**
     * 打开指定标签ACK ，服务器返回OK处理的方法
     * @param context
     * @param jsonmsg
     * */
    private void handleAddTag(Context context, JSONObject jsonmsg) {
        PushLog.debug(logTag,"addTagSuccess is OK");

        TagManager.cancelAddTimeout();
        sendAppMsg(context, new ActionJsonBuilder().buildAckMessage());
    }


    /**
     * 登陆，注册成功后的统一处理方法。
     * @param context
     * @param jsonTmp
     * @param isRegister 标识是注册还是登陆。
     * @throws JSONException
     */
    private void handleLoginOrRegist(final Context context, JSONObject jsonTmp, boolean isRegister) throws JSONException {
        PushLog.debug(logTag,"loginOrRegistManager() isRegister " + isRegister);
        String rid = null;
        // Without a rid field, reporting and pid binding are skipped, but the service-package
        // check below still runs.
        if (jsonTmp.has(JmpKeys.ridKey)) {
            rid = jsonTmp.getString(JmpKeys.ridKey);
            PushLog.debug(logTag,"loginOrRegistManager() rid:" + rid);

            // 每24小时最多向应用发送一次注册或登陆结果
            if (rid != null) {
                if (isRegister) {
                    String said = new ActionJsonBuilder().buildRegistIdMessage(context,rid.toString());
                    //处理注册返回的消息。
                    RegistIdHelper.saveRegistId(context, rid);
                    long now = System.currentTimeMillis();
                    // Example: a registration reported at time T and a login reply at T plus one
                    // hour give a difference of 3600000, which is below 86400000, so the login
                    // result is not passed to LoginReqTracker, because both kinds share one
                    // window.
                    if (now-lastReportTime > 86400000) { // 24 x 60 x 60 x 1000= 1天。
                        //向业务端发送注册消息
                        sendAppMsg(context, said);
                        lastReportTime = now;
                    }
                } else {
                    //处理登陆返回的消息。
                    long now = System.currentTimeMillis();
                    if (now-lastReportTime > 86400000) { // 24 x 60 x 60 x 1000= 1天。
                        LoginReqTracker.handleLoginReply(context, jsonTmp);
                        lastReportTime = now;
                    }
                }
                //如果需要绑定Pid就绑定
                sendPidIfNeeded(context);
            }
        }

        //若当前应用即为服务包，则发送注册信息并开启心跳
        String packageName=PreferenceUtil.getString(context, BundleKeys.servicePackageNameKey, "");

        // Only the app whose package matches the stored service package name broadcasts its
        // registration info to the SDK receiver and starts the heartbeat.
        if (AppInfo.getPackageName(context).equals(packageName)) {
            PushLog.debug(logTag,"CommonUtil.getPackageName(context).equals(packageName) is true");
            MsgBroadcaster.sendMsgBroadcast(context, PushActions.sendToSdkReceiverAction, new PushJsonBuilder().getRegistInfoJson(context), null);
            HeartBeat.openOrCloseHeartBeat(context,true);        //如果登陆或注册成功后，sdk开始心跳
        }
    }

    /**
     * 绑定Pid的方法
     * @param context
     * */
    private void sendPidIfNeeded(Context context) {
        // The pid is read from PrefKeys.pidKey, which handleStopPid clears; an empty value means
        // no binding is requested.
        String pid = PreferenceUtil.getString(context, PrefKeys.pidKey, "");
        if (!TextUtils.isEmpty(pid)) {
            // This request is addressed to the stored service package, not to
            // AppInfo.getBroadcastPackage as HeartBeat's Jmp requests are.
            MsgBroadcaster.sendMsgBroadcast(context, PushActions.sendToJmpAction,
                    RequestJsonBuilder.getBindPidJson(context),
                    PreferenceUtil.getString(context, BundleKeys.servicePackageNameKey, ""));
        }
    }

    /**
     * 广播向app发送消息
     * @param said
     * */
    private void sendAppMsg(final Context context, String said) {
        // Uses the same action string and target package as LoginReqTracker.sendAppMessage, so
        // registration results from either path reach the same receiver in this app.
        MsgBroadcaster.sendMsgBroadcast(context,
                "com.weltetia.cloud.push.app.msg.receiver.action",
                said,
                AppInfo.getPackageName(context));
    }

    public enum MessageKind {
        snycAppInfo, receiverMsg,
    }

}
