package com.ixdelin.hjbill;

public class AppGlobals {
    /**
     * The user's city, sent by ApiClient as x-c-location when not null.
     */
    public static String city;
}
