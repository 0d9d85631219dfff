/*
 * Exposes methods to web-page scripts through @JavascriptInterface: navigation, closing the page,
 * re-login, common parameters, title changes and sharing through the Umeng social SDK. Share
 * requests arrive as JSON strings. thirdPartySharing routes each one by its platform field.
 * shareWithoutBoard and shareCard copy content values into instance fields, which setNormalShare
 * and the share-board listener read later. The context must be an Activity for every share path,
 * since each casts it; title changes and closing act only when it is a WebActivity.
 */
package com.ixdelin.hjbill.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdelin.hjbill.UserManager;
import com.ixdelin.hjbill.activity.LoginActivity;
import com.ixdelin.hjbill.activity.RouterActivity;
import com.ixdelin.hjbill.activity.WebActivity;
import com.ixdelin.normal.base.baseutile.DeviceUtils;
import com.ixdelin.normal.base.baseutile.ImageSaver;
import com.ixdelin.normal.base.baseutile.StringUtils;
import com.ixdelin.normal.base.baseutile.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareWechatUtils {
    /**
     * Set from the most recent share request and read when a share runs, so each new request
     * overwrites the previous request's values.
     */
    private String title, desc, type, thumbs, imgUrl, linkUrl, from;
    private UMImage image;           //分享图片

    private Context context;
    /**
     * Replaced on every share request. The listener holds its Activity only through a weak
     * reference.
     */
    private UMShareListener mShareListener;

    public ShareWechatUtils(Context context) {
        this.context = context;
    }

    //跳转h5
    @JavascriptInterface
    public void redirect(String url) {
        // A null or empty URL is ignored.
        if (!StringUtils.isEmpty(url)) {
            RouterActivity.start(context, url);
        }
    }

    //新开页面 传一段webUrl
    @JavascriptInterface
    public void newWeb(final String url) {
        // Behaves exactly like redirect; both open the URL through RouterActivity.start.
        if (!StringUtils.isEmpty(url)) {
            RouterActivity.start(context, url);
        }
    }

    //关闭webview
    @JavascriptInterface
    public void finish() {
        // Only a WebActivity host is closed; any other context ignores the call.
        if (context instanceof WebActivity) {
            ((Activity) context).finish();
        }
    }


    //重新登录
    @JavascriptInterface
    public void relogin() {
        UserManager.clearUser(context);
        LoginActivity.start(context);
    }

    //获取h5所需的基本参数
    @JavascriptInterface
    public String toCommonJson() {
        // Built fresh on each call from the current device and stored-user values.
        return CommonParamHelper.buildCommonParams();
    }

    //----------设置js上动态标题
    @JavascriptInterface
    public void setNavigationBar(String text) {
        if (context instanceof WebActivity) {
            ((WebActivity) context).setTitleDetail(text);
        }
    }

    /**
     * 第三方分享
     *
     * @param sharePlatform
     * @desc 通用分享
     */
    @JavascriptInterface
    public void thirdPartySharing(String sharePlatform) {
        JsonParser parser = new JsonParser();
        JsonObject json = (JsonObject) parser.parse(sharePlatform);  //创建JsonParser
        // The argument must be a JSON object with a platform string; otherwise the cast or
        // get(...) throws. An unknown platform does nothing. For example,
        // {"platform":"wechatFriend",...} shares straight to WEIXIN. The direct-share cases and
        // thirdPartyMask re-parse the whole string themselves.
        switch (json.get("platform").getAsString()) {
            case "weiboShare":  //微博分享
                shareWithoutBoard(sharePlatform, SHARE_MEDIA.SINA);
                break;
            case "wechatFriend":  //微信好友分享
                shareWithoutBoard(sharePlatform, SHARE_MEDIA.WEIXIN);
                break;
            case "wechatCircleSingle":  //微信单图朋友圈分享
                shareWithoutBoard(sharePlatform, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case "wechatCircleMult": //微信多图朋友圈
                // Multi-image circle sharing needs content.copyTxt and content.imagesUrl.
                JsonObject wechatCirShareObject = json.get("content").getAsJsonObject();
                shareCircleMult(wechatCirShareObject.get("copyTxt").getAsString(), wechatCirShareObject.get("imagesUrl").getAsJsonArray());
                break;
            case "thirdPartyMask": //分享
                shareCard(sharePlatform);
                break;
        }

    }

    //微信朋友圈多图分享
    private void shareCircleMult(String copyTxt, JsonArray imgUrls) {
        //检测是否安装微信
        if (!DeviceUtils.isWechatInstalled(context)) {

            // If the app is not installed, a toast is shown and the method returns before the
            // clipboard is touched.
            ToastUtils.show("检测到您尚未安装微信，请先安装微信");
            return;
        }

        //获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText("Label", copyTxt);
        //把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData);


        // The caption is on the clipboard at this point. Only the first entry of imagesUrl is
        // shared as the image, so an empty array throws.
        mShareListener = new ShareResultListener((Activity) context);
        image = new UMImage(context, imgUrls.get(0).getAsString());
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(mShareListener)
                .withMedia(image)
                .setCallback(mShareListener)
                .share();
    }

    //不带板的分享
    private void shareWithoutBoard(String sharePlatform, SHARE_MEDIA platform) {
        JsonParser parser = new JsonParser();
        JsonObject json = (JsonObject) parser.parse(sharePlatform);  //创建JsonParser
        // Needs type plus content.title, desc, thumb, imgUrl and linkUrl. Any missing key throws
        // from get(...).getAsString().
        type = json.get("type").getAsString();
        JsonObject content = json.get("content").getAsJsonObject();
        title = content.get("title").getAsString();
        desc = content.get("desc").getAsString();
        thumbs = content.get("thumb").getAsString();
        imgUrl = content.get("imgUrl").getAsString();
        linkUrl = content.get("linkUrl").getAsString();
        mShareListener = new ShareResultListener((Activity) context);
        // setNormalShare reads the fields just stored, so they must be assigned before this call.
        setNormalShare(platform);

    }

    //带板分享
    @JavascriptInterface
    public void shareCard(String sharePlatform) {
        JsonParser parser = new JsonParser();
        JsonObject json = (JsonObject) parser.parse(sharePlatform);  //创建JsonParser
        // Also callable directly from scripts. Besides the fields shareWithoutBoard reads, it
        // needs a providers array, which decides what the board shows.
        type = json.get("type").getAsString();
        JsonObject content = json.get("content").getAsJsonObject();
        JsonArray providers = json.get("providers").getAsJsonArray();
        title = content.get("title").getAsString();
        desc = content.get("desc").getAsString();
        thumbs = content.get("thumb").getAsString();
        imgUrl = content.get("imgUrl").getAsString();
        linkUrl = content.get("linkUrl").getAsString();
        try {
            JSONObject jsonObject = new JSONObject(sharePlatform);
            // isNull is true for both a missing key and an explicit null, and either case gives
            // the default "xdj".
            if (!jsonObject.isNull("from")) {
                from = json.get("from").getAsString();
            } else {
                from = "xdj";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mShareListener = new ShareResultListener((Activity) context);
        ShareAction shareAction = new ShareAction((Activity) context);
        List<SHARE_MEDIA> shareMediaList = new ArrayList<>();
        // Each provider name maps to SHARE_MEDIA targets. "wechat" adds both WEIXIN and
        // WEIXIN_CIRCLE. "wechat", "qq" and "qqZone" are added only when their app is detected,
        // while "weibo" is always added. For example, ["wechat","copyLink"] with the app installed
        // shows WEIXIN, WEIXIN_CIRCLE and a copy_url button.
        for (int i = 0; i < providers.size(); i++) {
            switch (providers.get(i).getAsString()) {
                case "wechat":
                    if (DeviceUtils.isWechatInstalled(context)) {
                        shareMediaList.add(SHARE_MEDIA.WEIXIN);
                        shareMediaList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                    break;
                case "qq":
                    if (DeviceUtils.isQqInstalled(context)) {
                        shareMediaList.add(SHARE_MEDIA.QQ);
                    }
                    break;
                case "weibo":
                    shareMediaList.add(SHARE_MEDIA.SINA);
                    break;
                case "qqZone":
                    if (DeviceUtils.isQzoneInstalled(context)) {
                        shareMediaList.add(SHARE_MEDIA.QZONE);
                    }
                    break;
                default:
                    break;
            }
        }

        shareAction.setDisplayList(shareMediaList.toArray(new SHARE_MEDIA[shareMediaList.size()]));
        for (int i = 0; i < providers.size(); i++) {
            // The custom buttons' keywords (sms, copy_url, save_photo, qr_code) are what
            // shareBoardlistener matches against snsPlatform.mKeyword.
            if (providers.get(i).getAsString().equals("sms")) { // 短信
                shareAction.addButton("sms", "sms", "umeng_socialize_sms", "umeng_socialize_sms");
            }

            if (providers.get(i).getAsString().equals("copyLink")) {  // 复制链接
                shareAction.addButton("copy_url", "copy_url", "umeng_socialize_copyurl", "umeng_socialize_copyurl");
            }
            if (providers.get(i).getAsString().equals("saveImage")) {  // 保存到手机
                shareAction.addButton("save_photo", "save_photo", "umeng_socialize_copy", "umeng_socialize_copy");
            }
            if (providers.get(i).getAsString().equals("qrCode")) {   // 二维码
                shareAction.addButton("二维码", "qr_code", "umeng_socialize_qrcode", "umeng_socialize_qrcode");
            }
        }
        // A page's script calls in on a bridge thread; the board opens on the UI thread.
        ((Activity) context).runOnUiThread(() -> shareAction.setShareboardclickCallback(shareBoardlistener)
                .open());
    }

    /**
     * 友盟分享监听
     */
    private static class ShareResultListener implements UMShareListener {
        private WeakReference<Activity> activityRef;

        private ShareResultListener(Activity mActivity) {
            // Holding the Activity weakly keeps a pending share callback from preventing its
            // collection.
            activityRef = new WeakReference<>(mActivity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The toast starts with the SHARE_MEDIA name, e.g. WEIXIN, followed by the outcome
            // text.
            ToastUtils.show(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // An error message containing "2008" gets the not-installed toast; any other error
            // names the platform.
            if (t.getMessage().contains("2008")) {
                ToastUtils.show( "您还未安装应用");
            } else {
                ToastUtils.show( platform + " 分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show( platform + " 分享取消了");
        }
    }

    /**
     * A null share_media means a custom button was tapped, and its keyword selects the action. A
     * regular target goes to setNormalShare, which uses the fields stored by the latest request.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("copy_url")) {     //复制链接

                    ToastUtils.show( "复制链接成功");
                    //获取剪贴版
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The success toast appears before the copy is made. The copied linkUrl comes
                    // from the most recent share request.
                    clipboardManager.setText(linkUrl);
                } else if (snsPlatform.mKeyword.equals("qr_code")) {   //二维码，不做处理
                } else if (snsPlatform.mKeyword.equals("save_photo")) {  //保存到手机
                    // Saves the imgUrl from the most recent share request.
                    ImageSaver.saveImage(context, imgUrl);
                } else if (snsPlatform.mKeyword.equals("sms")) { //短信
                    // Title and link are joined with no separator; for example, title "Bill" and
                    // link "x/y" give "Billx/y".
                    String url = title + linkUrl;
                    Intent intent;
                    String smsToUri = "smsto:";
                    // "smsto:" with no number opens an SMS composer with no recipient filled in.
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsToUri));

                    intent.putExtra("sms_body", url);

                    context.startActivity(intent);
                }

            } else {
                setNormalShare(share_media);   //正常分享
            }
        }
    };

    /**
     * 友盟分享
     *
     * @param shareMedia 分享到哪去
     */
    private void setNormalShare(SHARE_MEDIA shareMedia) {
        // Only type "image" or "link" shares anything; an empty or other type does nothing.
        // "image" sends imgUrl as a picture. "link" sends a web card built from linkUrl, title and
        // desc, with thumbs as the thumbnail.
        if (!TextUtils.isEmpty(type) && type.equals("image")) {
            image = new UMImage(context, imgUrl);
            new ShareAction((Activity) context).setPlatform(shareMedia)
                    .setCallback(mShareListener)
                    .withMedia(image)
                    .setCallback(mShareListener)
                    .share();
        } else if (!TextUtils.isEmpty(type) && type.equals("link")) {
            // This local UMImage shadows the image field, so a link share leaves the field's
            // earlier value unchanged.
            UMImage image = new UMImage(context, thumbs);
            UMWeb web = new UMWeb(linkUrl);
            web.setTitle(title);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(desc);//描述
            new ShareAction((Activity) context).setPlatform(shareMedia)
                    .setCallback(mShareListener)
                    .withMedia(web)
                    .share();
        }
    }
}
