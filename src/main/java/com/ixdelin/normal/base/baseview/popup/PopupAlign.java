/*
 * Source-only annotation with five placement constants, 0 to 4, carrying the same names and values
 * as PopupOffset.
 */
package com.ixdelin.normal.base.baseview.popup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PopupAlign {
    int CENTER = 0x0;
    int ABOVE = 0x1;
    int RIGHT = 0x2;
    int BELOW = 0x3;
    int LEFT = 0x4;
}
