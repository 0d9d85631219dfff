/*
 * Saves a web image: saveImage starts a named worker thread that runs download, posts a toast with
 * the saved path or a failure message to the main looper, and returns at once. download fetches
 * url over HttpURLConnection and streams the body into a new timestamped file under the app's
 * external pictures folder. It reports every problem by throwing, so the worker has one place to
 * log the error and choose the message.
 */
package com.ixdelin.normal.base.baseutile;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a web image into the app's pictures folder and tells the user how it went.
 */
public class ImageSaver {
    private static final String TAG = "ImageSaver";
    /**
     * Applies to both connecting and reading, so a stalled server fails the save after 15 seconds
     * at either stage.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Downloads on a background thread; the success or failure toast shows on the main thread.
     */
    public static void saveImage(Context context, final String url) {
        // The application context is used because the thread and the toast can outlive the calling
        // screen.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File saved = null;
                try {
                    saved = download(appContext, url);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "save failed: " + url, e);
                }
                final String message = saved != null ? "图片已保存到" + saved.getAbsolutePath() : "图片保存失败";
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, TAG).start();
    }

    private static File download(Context context, String url) throws IOException {
        if (url == null || url.length() == 0) {
            throw new IOException("no url");
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The folder is null when external storage is unavailable; that, or a failed mkdirs, stops
        // the save before any network use.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            throw new IOException("pictures folder unavailable");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // The name comes from the current time in milliseconds, plus an extension from the
            // response's Content-Type, e.g. IMG_<millis>.png for image/png.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + extensionFor(connection.getContentType()));
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // A partly written file is deleted so a failed save leaves nothing behind, then
                // the same error reaches saveImage's catch.
                file.delete();
                throw e;
            }
            return file;
        } finally {
            // Runs on success and on every failure after the connection was opened.
            connection.disconnect();
        }
    }

    /**
     * Matches by prefix, so "image/png; charset=..." still gives .png. Any other type, or none,
     * falls back to .jpg.
     */
    private static String extensionFor(String contentType) {
        if (contentType != null) {
            if (contentType.startsWith("image/png")) {
                return ".png";
            }
            if (contentType.startsWith("image/gif")) {
                return ".gif";
            }
            if (contentType.startsWith("image/webp")) {
                return ".webp";
            }
        }
        return ".jpg";
    }
}
