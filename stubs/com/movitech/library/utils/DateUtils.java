// Replacement for the in-house utility library (not served by any registry here): DateUtils, date formatting and
// the year, month (1-12) and day of a Date.
package com.movitech.library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String date2Str(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    public static int getYear(Date date) {
        return toCalendar(date).get(Calendar.YEAR);
    }

    /**
     * The month counted from 1 (January) to 12.
     */
    public static int getMonth(Date date) {
        return toCalendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
