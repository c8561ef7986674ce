package com.zj.zjsdkplug.internal.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Formats the current moment in the device's default time zone as a four-digit year, month and
     * day joined by hyphens.
     */
    public static String formatToday() {
        Date today = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return formatter.format(today);
    }
}
