// Stand-in for the UMeng share SDK's ShareAction; a replacement written for this project. It sends
// nothing: share() only checks that the platform's app is installed and answers the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {

    private static final String TAG = "UMShare";
    /** The error code the listener gets when the platform's app is not installed. */
    private static final int ERROR_NOT_INSTALLED = 2008;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private Object media;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<String> buttonWords = new ArrayList<>();
    private final List<String> buttonKeywords = new ArrayList<>();
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList.clear();
        displayList.addAll(Arrays.asList(platforms));
        return this;
    }

    /** Adds a board entry that is not a platform; icon and grayIcon are not shown here. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttonWords.add(showWord);
        buttonKeywords.add(keyword);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** Answers onResult when the platform's app is installed, otherwise onError with code 2008. */
    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        // Unlike UMeng's ShareAction, which hands the media to the platform's app and reports the
        // outcome once the share finishes or is cancelled, this stub reports success as soon as
        // the app is found. It never calls onCancel.
        if (isInstalled(platform)) {
            Log.i(TAG, "share " + media + " to " + platform);
            if (listener != null) {
                listener.onResult(platform);
            }
        } else if (listener != null) {
            listener.onError(platform, new Throwable("错误码：" + ERROR_NOT_INSTALLED
                    + " 没有安装应用 (" + platform + ")"));
        }
    }

    /** Shows the share board: the display list's platforms, then the added buttons. */
    public void open() {
        final int platformCount = displayList.size();
        String[] labels = new String[platformCount + buttonWords.size()];
        for (int i = 0; i < platformCount; i++) {
            labels[i] = label(displayList.get(i));
        }
        for (int i = 0; i < buttonWords.size(); i++) {
            labels[platformCount + i] = buttonWords.get(i);
        }
        // A dialog: the caller opens the board on the UI thread.
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boardListener == null) {
                            return;
                        }
                        SnsPlatform snsPlatform = new SnsPlatform();
                        if (which < platformCount) {
                            SHARE_MEDIA media = displayList.get(which);
                            snsPlatform.mKeyword = media.name();
                            boardListener.onclick(snsPlatform, media);
                        } else {
                            snsPlatform.mKeyword = buttonKeywords.get(which - platformCount);
                            boardListener.onclick(snsPlatform, null);
                        }
                    }
                })
                .show();
    }

    private boolean isInstalled(SHARE_MEDIA media) {
        String packageName = packageOf(media);
        if (packageName == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String packageOf(SHARE_MEDIA media) {
        if (media == null) {
            return null;
        }
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
                return "com.tencent.mobileqq";
            case QZONE:
                return "com.qzone";
            case SINA:
                return "com.sina.weibo";
            default:
                return null;
        }
    }

    private static String label(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case SINA:
                return "新浪微博";
            default:
                return media.name();
        }
    }
}
