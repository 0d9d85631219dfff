package com.ixdelin.normal.base.baseutile;

import java.util.Calendar;

public class TimeUtils {

    /**
     * Whether two epoch-millisecond strings fall on the same calendar day in the default time
     * zone. Text that is not a number gives false.
     */
    public static boolean isSameDay(String millis1, String millis2) {
        long first;
        long second;
        try {
            first = Long.parseLong(millis1);
            second = Long.parseLong(millis2);
        } catch (NumberFormatException e) {
            return false;
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(first);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(second);
        return calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA)
                && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }
}
