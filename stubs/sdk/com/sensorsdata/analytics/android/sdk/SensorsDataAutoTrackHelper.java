// Stand-in for the Sensors Data analytics SDK's SensorsDataAutoTrackHelper; a replacement written
// for this project. Clicks are passed to SensorsDataAPI.track, which writes them to the log.
package com.sensorsdata.analytics.android.sdk;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAutoTrackHelper {

    private static final String APP_CLICK = "$AppClick";

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
        if (view == null) {
            return;
        }
        JSONObject properties = describe(view);
        try {
            if (view instanceof TextView) {
                properties.put("$element_content", ((TextView) view).getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(APP_CLICK, properties);
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
        if (adapterView == null) {
            return;
        }
        JSONObject properties = describe(adapterView);
        try {
            properties.put("$element_position", String.valueOf(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(APP_CLICK, properties);
    }

    /** Element type (class name) and, when the view has a resource id, its name. */
    private static JSONObject describe(View view) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$element_type", view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                properties.put("$element_id", view.getResources().getResourceEntryName(view.getId()));
            }
        } catch (JSONException | Resources.NotFoundException e) {
            // A generated id has no name; the click is still tracked without it.
        }
        return properties;
    }
}
