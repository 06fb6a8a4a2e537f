/*
 * Shared keys and codes for the push SDK's broadcasts and JSON messages: the intent extra and app
 * broadcast action at top level, with nested groups for JSON field names, action codes and
 * notification extras.
 */
package com.weltetia.cloud.jdpush;

public class PushConstants {
	/**
	 * Intent extra under which the SDK's broadcasts carry their JSON message string.
	 */
	public static final String extraMsgOfIntent 	= "extra_msg_of_intent";		//广播发送Intent时，带的消息的key
	public static final String appMsgReceiverAction = "com.weltetia.cloud.push.app.msg.receiver.action"; //jdpush service发送消息的Action，供应用注册
	
	/**
	 * 收到的消息中，json包中的key
	 */
	public class JsonKeys {
		public static final String action = "action";
		public static final String errMsg = "err_msg";
		public static final String errActionType = "errActionType";
		public static final String extra = "extra";
		public static final String registId = "registId";
		public static final String data = "data"; //发给jmp的消息
	}
	
	/**
	 * action的取值
	 */
	public class ActionTypeCodes {
		/**
		 * Values of the JSON action field; the notification activity checks only typeTen, while
		 * the push receiver switches on numeric literals instead.
		 */
		public static final int typeEight = 8;
		public static final int typeNine = 9;
		public static final int typeTen = 10;
		public static final int typeEleven = 11;
		public static final int typeTwelve = 12;
		public static final int typeThirteen = 13;
		public static final int typeFourteen = 14;
		public static final int typeFifteen = 15;
	}
	
	/**
	 * 通知弹框中，绑定所带json包中的key
	 */
	public class NotificationKeys {
		public static final String title = "title";
		public static final String content = "content";
		public static final String extra = "extra";
		/**
		 * Read as an int by the notification activity, which falls back to 0 when the extra is
		 * absent.
		 */
		public static final String notificationId = "nid";
	}
	
	public class EmptyConstants {
	}
}
