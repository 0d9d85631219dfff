package com.ixdelin.normal.base.baseutile;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    /**
     * Posts on the default bus and keeps the event, so subscribers that register later get it too.
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
