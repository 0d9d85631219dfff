// Stand-in for the Sensors Data analytics SDK's SensorsDataInstrumented marker annotation; a
// replacement written for this project.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click handler that reports its clicks through SensorsDataAutoTrackHelper.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SensorsDataInstrumented {
}
