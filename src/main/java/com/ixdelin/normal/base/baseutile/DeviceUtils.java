package com.ixdelin.normal.base.baseutile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * Device facts, tap throttling, notification settings, cache housekeeping and installed-app checks.
 */
public class DeviceUtils {

    /**
     * A second tap within this many milliseconds of the last allowed one is refused.
     */
    private static final long CLICK_INTERVAL_MS = 1000;
    private static final String PREFS_FILE = "device_info";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_QZONE = "com.qzone";

    /**
     * Starts one interval in the past so the very first tap is always allowed.
     */
    private static long lastClickTime = -CLICK_INTERVAL_MS;

    /**
     * True and remembers the time when at least CLICK_INTERVAL_MS passed since the last allowed
     * tap; false otherwise (a refused tap does not restart the interval).
     */
    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system page of this app's notifications (the app details page before Android 8).
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Total size of the files under the app's cache dir, e.g. "0B", "512B", "1.2MB".
     */
    public static String getCacheSize(Context context) {
        return formatSize(sizeOf(context.getCacheDir()));
    }

    /**
     * Deletes everything inside the app's cache dir; the dir itself stays.
     */
    public static void clearCache(Context context) {
        File[] children = context.getCacheDir().listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
        }
    }

    /**
     * A random id made on first call and kept in SharedPreferences, so it is the same on every
     * later call until the app's data is cleared.
     */
    public static synchronized String getClientId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String clientId = preferences.getString(KEY_CLIENT_ID, null);
        if (clientId == null || clientId.length() == 0) {
            clientId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    /**
     * Settings.Secure.ANDROID_ID, or the client id when the system gives none.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0) {
            return getClientId(context);
        }
        return androidId;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean isWechatInstalled(Context context) {
        return isPackageInstalled(context, PACKAGE_WECHAT);
    }

    public static boolean isQqInstalled(Context context) {
        return isPackageInstalled(context, PACKAGE_QQ);
    }

    public static boolean isQzoneInstalled(Context context) {
        return isPackageInstalled(context, PACKAGE_QZONE);
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Bytes below 1024 as a whole number ("512B"); above, one decimal in KB, MB or GB, 1024 apart.
     */
    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024.0);
    }
}
