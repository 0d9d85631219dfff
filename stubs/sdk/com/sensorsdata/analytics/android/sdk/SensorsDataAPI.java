// Stand-in for the Sensors Data analytics SDK's SensorsDataAPI; a replacement written for this
// project. Nothing is sent anywhere: events and logins are written to the log.
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

import org.json.JSONObject;

public class SensorsDataAPI {

    private static final String TAG = "SensorsData";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, "track " + eventName + " " + (properties == null ? "{}" : properties.toString()));
    }

    public void login(String loginId) {
        Log.i(TAG, "login " + loginId);
    }
}
