package com.dorvimex.rean_tver.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {
    /**
     * Its text sorts in time order, so the history can be ordered by it.
     */
    public static final String DATE_FORMAT_yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public static String getStringFromDate(Date date, String format) {
        // Locale.US keeps Western digits whatever the device language is. The time zone is the
        // device's.
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /**
     * An ISO 8601 UTC time, with or without milliseconds, as epoch milliseconds; the
     * milliseconds themselves are dropped.
     */
    public static long getTimeStamISO(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_ISO, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Only the first dot-and-digits is removed, so 10:00:00.123Z becomes 10:00:00Z. An offset
        // such as +07:00 in place of Z throws ParseException.
        return format.parse(date.replaceFirst("\\.\\d+", "")).getTime();
    }
}
