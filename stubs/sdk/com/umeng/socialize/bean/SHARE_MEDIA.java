// Stand-in for the UMeng share SDK's SHARE_MEDIA platform list; a replacement written for this
// project (only the platforms the app names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
