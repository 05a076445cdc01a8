/*
 * Formats and compares dates and times as text in the default locale and time zone. Every call
 * builds its own SimpleDateFormat, so no formatter is shared between threads. Day differences go
 * through dayNumber, which counts local calendar days since the epoch. Two times on the same local
 * day therefore give 0 whatever their hours.
 */
package com.ixbenor.yjj.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtil {
    private static final String DAY = "yyyy-MM-dd";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * format 2 gives the date only ("yyyy-MM-dd"); any other format, 0 in practice, adds the time
     * ("yyyy-MM-dd HH:mm:ss").
     */
    public static String getTime(long time, int format) {
        return format(format == 2 ? DAY : "yyyy-MM-dd HH:mm:ss", new Date(time));
    }

    /**
     * A period in hours as days and hours: 48 gives "2天", 50 "2天2小时", 5 "5小时".
     */
    public static String getDayHour(int hours) {
        int day = hours / 24, hour = hours % 24;
        if (day == 0) {
            return hour + "小时";
        }
        return day + "天" + (hour == 0 ? "" : hour + "小时");
    }

    public static String getCurrDate() {
        return format(DAY, new Date());
    }

    public static String getCurrHourMin() {
        return format("HH:mm", new Date());
    }

    /**
     * monthOfYear is zero-based, as in Calendar.MONTH: (2020, 0, 5) gives "2020-01-05".
     */
    public static String getDate(int year, int monthOfYear, int day) {
        // The %02d and %04d fields pad with zeros. Locale.US keeps the digits ASCII whatever the
        // default locale is.
        return String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, day);
    }

    /**
     * Calendar days from the first "yyyy-MM-dd" date to the second: negative when the second is
     * earlier, 0 on the same day.
     */
    public static int compareDay(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat(DAY, Locale.getDefault());
        // parse with a ParsePosition returns null instead of throwing when the text is not a date.
        // Such input ends in a NullPointerException at getTime.
        return compareDay(sdf.parse(start, new ParsePosition(0)).getTime(), sdf.parse(end, new ParsePosition(0)).getTime());
    }

    /**
     * Calendar days, in the local time zone, from the first epoch-ms time to the second; 0 on the
     * same day.
     */
    public static int compareDay(long start, long end) {
        return (int) (dayNumber(end) - dayNumber(start));
    }

    private static long dayNumber(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // The zone and daylight offsets turn epoch time into local wall time before whole days are
        // counted. At UTC+8, 20:00 UTC is 04:00 the next day locally, so it falls on the next day.
        // The offsets are those in force at that instant.
        return TimeUnit.MILLISECONDS.toDays(time + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET));
    }

    /**
     * Compares two "HH:mm" times: 1 when the first is later, 2 when equal, 3 when earlier.
     */
    public static int timeCompare(String first, String second) {
        // "09:30" against "08:45" gives 570 − 525 = 45, which is positive, so the result is 1.
        int diff = minutes(first) - minutes(second);
        return diff > 0 ? 1 : diff == 0 ? 2 : 3;
    }

    private static int minutes(String hourMin) {
        String[] parts = hourMin.trim().split(":");
        // Blanks around either part are allowed: " 8 : 05" gives 485. Text without a colon throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
