// Stand-in for the UMeng share SDK's SnsPlatform (an entry of the share board); a replacement
// written for this project.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    /** The platform name (SHARE_MEDIA name) or the keyword of a button added to the board. */
    public String mKeyword;
}
