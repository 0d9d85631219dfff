package com.ixdelin.normal.base.baseutile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Short toasts shown with the application context. BaseActivity.onCreate calls init, so toasts
 * work once any screen has been created; an Application may call init earlier.
 */
public class ToastUtils {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Keeps context's application context; a later call replaces it (the same object on a device).
     */
    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Safe from any thread: off the main thread the toast is posted to it.
     */
    public static void show(final String message) {
        final Context context = appContext;
        if (context == null) {
            Log.w("ToastUtils", "init not called, toast dropped: " + message);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
