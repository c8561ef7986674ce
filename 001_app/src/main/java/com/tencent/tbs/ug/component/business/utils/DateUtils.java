package com.tencent.tbs.ug.component.business.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the recent-files list.
 */
public final class DateUtils {

    /**
     * getDayDiff counts through these, so TODAY to BEFORE_YESTERDAY must stay consecutive and in
     * this order.
     */
    public static final int DAY_TODAY = 1;
    public static final int DAY_YESTERDAY = 2;
    public static final int DAY_BEFORE_YESTERDAY = 3;
    /** Earlier, or later than today. */
    public static final int DAY_OTHER = 4;

    private DateUtils() {
    }

    public static Calendar toCalendar(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    /** Which day calendar falls on, counted back from today: one of the DAY_ values. */
    public static int getDayDiff(Calendar calendar) {
        // startOfDay changes the calendar it is given, hence a fresh instance here and a clone for
        // each day's end.
        Calendar day = startOfDay(Calendar.getInstance());
        // Tries [today 00:00, tomorrow 00:00), then yesterday, then the day before. For example,
        // 23:59 two days ago gives DAY_BEFORE_YESTERDAY, and any time from tomorrow on gives
        // DAY_OTHER.
        for (int diff = DAY_TODAY; diff <= DAY_BEFORE_YESTERDAY; diff++) {
            Calendar next = (Calendar) day.clone();
            next.add(Calendar.DAY_OF_MONTH, 1);
            if (!calendar.before(day) && calendar.before(next)) {
                return diff;
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return DAY_OTHER;
    }

    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** The date with a trailing space, e.g. "2024-03-05 ". */
    public static String formatDate(Calendar calendar) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        return new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(calendar.getTime());
    }

    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
