package com.weltetia.cloud.jdpush;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.weltetia.cloud.jdpush.connect.PushServiceStarter;
import com.weltetia.cloud.jdpush.core.PushSwitch;
import com.weltetia.cloud.jdpush.core.SdkInitializer;
import com.weltetia.cloud.jdpush.core.TagManager;
import com.weltetia.cloud.jdpush.core.UserPushManager;
import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
	private static final String tag = PushManager.class.getSimpleName();
	
	public static final String notificationAction = "com.weltetia.cloud.push.msg.notification";
	
	//启动push服务
	public static void startPush(Context context) {
		if(context==null)
			Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();
		else{
			//初始化push sdk
			SdkInitializer.init(context);
			
			PushServiceStarter.enabled = true;
			//启动push服务
			PushServiceStarter.startPushService(context);
		}
	}
	/* 设置推送开关状态
	 *@param context  上下文
	 *@param enabled
	 */
	public static void setPushEnabled(Context context, boolean enabled){
		if(context==null)
			Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();
		else
			PushSwitch.setPushEnabled(context, enabled);
	}
	/* 获取推送开关状态
	 *@param context  上下文
	 *@return 推送开关状态
	 */
	public static boolean isPushEnabled(Context context){
		if(context==null){
			Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		else
			return PushSwitch.isPushEnabled(context);
	}
	/* 添加标签
	 *@param context  上下文
	 *@param tagName
	 */
	public static void addTag(Context context ,String tagName){
		if(tagName==null||context==null)
			Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();
		else
			TagManager.addTag(context, tagName);
	}
	/* 删除标签
	 *@param context  上下文
	 *@param tagName
	 */
	public static void removeTag(Context context ,String tagName){
		if(tagName==null||context==null)
			Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();
		else
			TagManager.removeTag(context, tagName);
	}
	/*获取push状态
	 * @param context  上下文
	 *@return 
	 *appid
	 *rid  注册id
	 *registed true 已注册 false未注册
	 *pushenabled 推送开关状态
	 */
    public static String getPushStatus(Context context) {
        if(context==null){
        	Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();
        	return null;
        }
        String appId = AppInfo.getAppId(context);
        JSONObject json = new JSONObject();
        try {
            json.put("appid", appId);
            String rid = PreferenceUtil.getString(context, "jd_push_registId", "");
            json.put("registed", !TextUtils.isEmpty(rid));
            json.put("rid", rid);
            json.put("pushenabled", isPushEnabled(context));
        } catch (JSONException e) {
            PushLog.debug(tag, e.getMessage());
        }
        return json.toString();
    }
    
	/* 设置是否启用通知
	 *@param context  上下文
	 *@param enabled
	 *@return ture 设置成功,false 设置失败
	 */
	public static boolean setNotificationEnabled(Context context, boolean enabled){
		if(context==null){
        	Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();
        	return false;
        }
		else{
			PreferenceUtil.putBoolean(context, "SETTINGS_NOTIFICATION_ENABLED", enabled);
			return true;
		}
	}
	/* 设置通知的声音是否开启
	 *@param context  上下文
	 *@param enabled
	 *@return ture 设置成功,false 设置失败
	 */
	public static boolean setSoundEnabled(Context context, boolean enabled){
		if(context==null){
        	Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();
        	return false;
        }
		else{
			PreferenceUtil.putBoolean(context, "SETTINGS_SOUND_ENABLED", enabled);
			return true;
		}
	}
	/* 设置通知的震动是否开启
	 *@param context  上下文
	 *@param enabled
	 *@return ture 设置成功,false 设置失败
	 */
	public static boolean setVibrateEnabled(Context context, boolean enabled){
		if(context==null){
        	Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();
        	return false;
        }
		else{
			PreferenceUtil.putBoolean(context, "SETTINGS_VIBRATE_ENABLED", enabled);
			return true;
		}
	}
	/* 是否启用通知，默认true
	 *@param context  上下文
	 *@return ture 是,false  不是
	 */
	public static boolean isNotificationEnabled(Context context){
		if(context==null){
        	Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();
        	return false;
        }
		else{
			return PreferenceUtil.getBoolean(context, "SETTINGS_NOTIFICATION_ENABLED" ,true );
		}
	}
	/* 是否有声音，默认true
	 *@param context  上下文
	 *@return ture 开启,false  未开启
	 */
	public static boolean isSoundEnabled(Context context){
		if(context==null){
        	Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();
        	return false;
        }
		else{
			return PreferenceUtil.getBoolean(context, "SETTINGS_SOUND_ENABLED" ,true );
		}
	}
	/* 是否震动，默认true
	 *@param context  上下文
	 *@return ture 是,false  不是
	 */
	public static boolean isVibrateEnabled(Context context){
		if(context==null){
        	Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();
        	return false;
        }else{		
			return PreferenceUtil.getBoolean(context, "SETTINGS_VIBRATE_ENABLED" ,true );
		}
	}
	/* 根据标签名设置是否接受消息
	 *@param context  上下文
	 *@param tag
	 */
	public static void setTag(Context context, String Tag ,boolean enabled){
		if (null == context || null == Tag) {
			Toast.makeText(context, "传参可能为空", Toast.LENGTH_SHORT).show();;
			return;
		}
		UserPushManager.setUserPushEnabled(context, Tag, enabled);
	}
}
