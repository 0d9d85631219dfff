// Stand-in for the UMeng share SDK's ShareBoardlistener; a replacement written for this project.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    /** share_media is null when the tapped entry is a button added with addButton. */
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
