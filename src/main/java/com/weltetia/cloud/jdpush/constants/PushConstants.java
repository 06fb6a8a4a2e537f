/*
 * Collects the fixed strings and numbers that the push SDK shares between its parts: preference
 * keys, intent extra and bundle keys, broadcast actions, JSON field names and opcodes of the
 * server protocol, notification extras, and network settings. Every member is a compile-time
 * constant grouped in a nested class, so callers import a group such as JmpKeys or PrefKeys and
 * read its fields directly. Preference keys name values already stored on the device, and JmpKeys
 * and JmpOpcodes spell fields that the server reads and writes. Changing one of these strings
 * therefore breaks stored data or the protocol, not just a name. ServerConfig.heartBeatInterval
 * works out to 5 × 60 × 1000 = 300000 ms, the repeat period that HeartBeat gives its alarm.
 */
package com.weltetia.cloud.jdpush.constants;

/**
 * 推送SDK常量类
 */
public class PushConstants {

    /**
     * 整型代码常量
     */
    public class NumericCodes {
        /**
         * Each code holds the integer its name spells, from 1 through 10.
         */
        public static final int codeOne = 1;
        public static final int codeTwo = 2;
        public static final int codeThree = 3;
        public static final int codeFour = 4;
        public static final int codeFive = 5;
        public static final int codeSix = 6;
        public static final int codeSeven = 7;
        public static final int codeEight = 8;
        public static final int codeNine = 9;
        public static final int codeTen = 10;
    }

    /**
     * 存放在SharedPreference中的key
     */
    public class PrefKeys{

        /**
         * 应用配置中的AppId字段
         * **/
        public static final String appIdKey = "JD_PUSH_APPID";

        /**
         * 保存在SharedPreference中的uuid字段
         **/
        public static final String uuidKey = "jd.cloud.uuid";

        /**用来控制uuid的版本。**/
        public static final String uuidVersionKey = "jd.cloud.uuid.version";

        /**保存在SharedPreference中的syncsdkpackage字段 **/
        public static final String syncSdkPackage = "com.jd.cloud.push.syncsdk";

        /**手机端的推送是打开还是关闭的标志字段.有Y和N两个属性。Y代表是打开，N代表是关闭**/
        public static final String pushEnabledKey = "jd_cloud_push_enable";

        /**保存在SharedPreference中的设备注册ID字段 **/
        public static final String registIdKey = "jd_push_registId";

        /**SDK版本号**/
        public static final String sdkVersionKey = "push_sdk_version_key";

        /**保存在SharedPreference中的pid字段**/
        public static final String pidKey = "push_sdk_pid";

        /**是否保存日志的Key值**/
        public static final String saveLogKey="save_log";

        /**是否打印日志的Key值**/
        public static final String printLogKey="print_log";
    }

    /**
     * Intent的Extras中key
     */
    public class IntentExtras{

        /**
         * 放在intent中的消息文本常量
         **/
        public static final String extraMsgKey = "extra_msg_of_intent";
    }


    /**
     *  广播（Receiver）的Action
     */

    public class PushActions{

        /**
         * 向SDK接收器发送消息的action
         **/
        public static final String sendToSdkReceiverAction = "com.weltetia.cloud.push.msg.sendtosdkreceiver.action";


        /**
         * 要由SDK发送到JMP的消息广播
         * **/
        public static final String sendToJmpAction = "com.weltetia.cloud.push.msg.sendtojmp.action";

        /**
         * app运行状态消息的广播
         * **/
        public static final String appRunAction = "com.weltetia.cloud.push.msg.apprun.action";


        /**通知消息的广播action**/
        public static final String notificationAction = "com.weltetia.cloud.push.msg.notification";


    }

    /**
     * 消息广播中的字典集合中的key
     * **/
    public class BundleKeys {
        /**广播的action**/
        public static final String actionKey = "action";
        /**广播的data**/
        public static final String dataKey = "data";
        /**广播的extra**/
        public static final String extraKey = "extra";
        /**手机的注册id**/
        public static final String registIdKey = "registId";
        /**app的包名**/
        public static final String servicePackageNameKey = "servic_packagename";
    }



    /**
     * 与服务器交互的消息中的key值
     * **/
    public class JmpKeys {
        /**设备注册id**/
        public static final String ridKey = "rid";
        /**aid字段**/
        public static final String aidKey = "aid";
        /**服务器操作码的key**/
        public static final String opKey = "o";
        /**服务器消息的contentType属性的key**/
        public static final String contentTypeKey = "ct";
        /**消息id字段**/
        public static final String msgIdKey = "mid";
        /**标签字符串**/
        public static final String tagsKey = "tags";
        /**错误信息字段**/
        public static final String errKey = "err";
        /**请求id字段**/
        public static final String reqIdKey = "reqid";
        /**消息类型字段**/
        public static final String typeKey = "type";
        /**SDK版本号**/
        public static final String versionKey = "v";
        /**用户app的版本号**/
        public static final String userVersionKey = "uv";
        /**Push的id值**/
        public static final String pidKey = "pid";
    }

    /**
     * 服务器返回消息体中的Op值
     * **/
    public class JmpOpcodes {
        /**
         * JmpMessageParser.parseMessage acts only on SMSG, OK and ERR as the value of the "o"
         * field; any other op in an incoming message, such as FIN or PI, gets no branch there.
         */
        public static final String smsgOp = "SMSG";
        public static final String finOp = "FIN";
        public static final String piOp = "PI";
        /**
         * An OK reply carries the reqid of an earlier request, and the op type stored with that
         * request, not this value, decides which handler runs.
         */
        public static final String okOp = "OK";
        /**
         * ERR replies are matched by reqid the same way; only ATAG and RTAG failures produce a
         * message to the app.
         */
        public static final String errOp = "ERR";
        /**
         * An OK reply to a REGX request goes to handleLoginOrRegist with isRegister true, which
         * saves the returned rid.
         */
        public static final String registOp = "REGX";
        /**
         * An OK reply to a LOGN request goes to handleLoginOrRegist with isRegister false, which
         * may hand the reply to LoginReqTracker.
         */
        public static final String loginOp = "LOGN";
        /**
         * An OK reply to ATAG calls TagManager.cancelAddTimeout and then sends an ack message to
         * the app.
         */
        public static final String addTagOp = "ATAG";
        /**
         * An OK reply to RTAG calls TagManager.cancelRemoveTimeout and then sends a close message
         * to the app.
         */
        public static final String removeTagOp = "RTAG";
        /**
         * An OK reply to BPID stores the returned pid, if the reply has one, and sends a ping
         * message to the app.
         */
        public static final String bindPidOp = "BPID";
        /**
         * An OK reply to STOP clears the stored pid, so later logins and registrations no longer
         * send a BPID request.
         */
        public static final String stopPidOp = "STOP";
        /**
         * OK replies to RTAP, STAD and RTAD reach handlers that do nothing, but the pending
         * request is still discarded.
         */
        public static final String removeAppOp = "RTAP";
        public static final String addAppOp = "STAD";
        public static final String restartAppOp = "RTAD";
    }

    /**
     * 通知使用的常量集合
     * */
    public class NotificationExtras{

        /**
         * 接受notification的广播消息的唯一标识
         **/
        public static final String notificationId = "NOTIFICATION_ID";

        /**
         * 从intent中获取notificationApi
         */
        public static final String notificationApiKey = "NOTIFICATION_API_KEY";

        /**
         * notificaiton的标题
         */
        public static final String notificationTitle = "NOTIFICATION_TITLE";

        /**
         * notification的消息内容
         */
        public static final String notificationMessage = "NOTIFICATION_MESSAGE";


        /**
         * 通知栏点击后，跳转的uri
         */
        public static final String notificationUri = "NOTIFICATION_URI";

        /**
         * 通知栏消息的icon图标
         */
        public static final String notificationIcon = "NOTIFICATION_ICON";

        /**
         * 消息栏点击之后，activity消息回调所在包名
         */
        public static final String callbackPackageName = "CALLBACK_ACTIVITY_PACKAGE_NAME";

        /**
         * 消息栏点击之后，activity消息回调所在类
         */
        public static final String callbackClassName = "CALLBACK_ACTIVITY_CLASS_NAME";

        /**
         * 开关 notification的enabled
         **/
        public static final String notificationEnabledSetting = "SETTINGS_NOTIFICATION_ENABLED";
        /**
         * 开关notification的sound
         * **/
        public static final String soundEnabledSetting = "SETTINGS_SOUND_ENABLED";
        /**
         * 开关notification的vibration
         * **/
        public static final String vibrateEnabledSetting = "SETTINGS_VIBRATE_ENABLED";
        /**
         * 开关notification的toast
         * **/
        public static final String toastEnabledSetting = "SETTINGS_TOAST_ENABLED";

    }

    /**
     * 服务器发消息体中的Key
     * ***/
    public static class NoticeKeys{
        /**
         * 通知类型
         * **/
        public static final String noticeTypeKey = "noticetype";
        /**
         * 通知标题
         * **/
        public static final String titleKey = "title";
        /**
         * 通知内容
         * **/
        public static final String contentKey = "content";
        /**
         * 通知样式
         * **/
        public static final String customStyleKey = "customstyle";
        /**
         * 通知样式id
         * **/
        public static final String customStyleIdKey = "customstyleid";
        /**
         * 通知声音
         * **/
        public static final String noticeRingKey = "noticering";
        /**
         * 通知震动
         * **/
        public static final String noticeVibrateKey = "noticevibrate";
        /**
         * 通知点击后清除通知
         * **/
        public static final String noticeCleanKey = "noticeclean";
        /**
         * 通知的打开类型
         * **/
        public static final String openTypeKey = "opentype";
        /**
         * 通知的打开类型id
         * **/
        public static final String openTypeIdKey = "opentypeid";
        /**
         * 通知的url
         * **/
        public static final String urlKey = "url";
        /**
         * 通知的用户确认字段
         * **/
        public static final String userConfirmKey = "userconfirm";
        /**
         * 通知的扩展字段
         * **/
        public static final String extrasKey = "extras";
        /**
         * 类型值0
         * **/
        public static final int typeZero = 0;
        /**
         * 类型值1
         * **/
        public static final int typeOne = 1;

    }

    /**
     * 推送的网络配置
     * **/
    public class ServerConfig {

        /**使用的Jmp域名。**/
        public static final String jmpHost = "push-host.example";

        /**使用的SDK版本号（2位小数点，x.x型）**/
        public static final String sdkVersion = "2.3";
        /**使用的SDK版本号*(整型)**/
        public static final int sdkVersionCode = 1;
        /**上一次使用的SDK版本号**/
        public static final String previousSdkVersion = "2.1";

        /**使用的Jmp端口号**/
        public static final int jmpPort = 80;

        /**连接超时时间（毫秒数）**/
        public static final int connectTimeout = 30000;

        /**设备和服务器之间的心跳包发送间隔时间（毫秒）**/
        public static final long heartBeatInterval = 5*60*1000;

        /**目前使用的推送协议版本**/
        public static final int protocolVersion = 1;

        /**日志上传的url**/
        public  static  final String logUploadUrl = "http://192.168.195.72:9999/client/log/save";

    }
}
