/*
 * Wraps the Sensors Data analytics SDK. It holds event-name and property-key constants, binds the
 * analytics identity to the stored user's openid, and sends events built from a JSONObject or a
 * String map. Each SDK call first checks that the shared instance exists, so tracking is skipped
 * rather than failing when it is absent.
 */
package com.ixdelin.hjbill.util;

import com.ixdelin.hjbill.MyApplication;
import com.ixdelin.hjbill.UserManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SensorsTracker {

	public static final String CLICK ="click";

	public static final String FROM ="from";

    public static final String ALERT_OR_CLICK = "alert_or_click";
    public static final String CERTIFICATION_ALERT = "certification_alert";
    public static final String HJD_HOME_CLICK = "hjd_home_click";
    public static final String HJD_PREFERENCE_SELECT ="hjd_preference_select";
    public static final String HJD_USER = "hjd_user";

    public static final String PLATFORM_TYPE = "platform_type";
    public static final String BALANCE_DEFICIENCY = "balance_deficiency";
    public static final String STATUS = "status";
    public static final String USER_STATUS = "user_status";



    /**
	 * Discription:绑定用户身份
	 */
	public static void loginSensorsUser(){
		// Nothing is sent when there is no stored user or no SDK instance. The user is fetched
		// again to read its openid.
		if(UserManager.getUser(MyApplication.appContext)!= null){
			if(SensorsDataAPI.sharedInstance() != null)
			SensorsDataAPI.sharedInstance().login(
					UserManager.getUser(MyApplication.appContext).getOpenid());
		}
	}


	public static void trackEvent(String eventName, JSONObject properties) {
		if (null != SensorsDataAPI.sharedInstance()) {
			SensorsDataAPI.sharedInstance().track(eventName, properties);
		}
	}

	public static void trackEventMap(String eventName, Map<String, String> map){
		// If a put fails, the error is logged and copying stops. The event is still sent with
		// whatever entries were copied before the failure.
		JSONObject properties = new JSONObject();
		try {
			Set<Map.Entry<String, String>> set = map.entrySet();
			Iterator<Map.Entry<String,String>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				properties.put(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SensorsTracker.trackEvent(eventName,properties);
	}
}
