package com.dradera.mobile.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date helpers. Dates travel as "yyyy-MM-dd" text; months given or returned as ints are 0-based
 * (as DatePicker uses them). Unit codes are those of RestrictDictionary: 7, 8, 13, 14 years,
 * 9 months, 10 days.
 */
public class DateUtils {

    private static final Pattern DATE = Pattern.compile("(\\d{4})[-/.年](\\d{1,2})[-/.月](\\d{1,2})");
    private static final Pattern MS_DATE = Pattern.compile("/Date\\((-?\\d+)");

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * Reformats a date or date-time text as "yyyy-MM-dd"; text that holds no date comes back
     * unchanged.
     */
    public static String formatDate(String date) {
        long millis = parseDate(date);
        return millis == -1 ? date : formatDate(millis);
    }

    public static String formatDisplay(long millis) {
        return format("yyyy年MM月dd日", millis);
    }

    public static String formatTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** Compact stamp for file names, e.g. 20240102153000. */
    public static String formatTimestamp(long millis) {
        return format("yyyyMMddHHmmss", millis);
    }

    /**
     * Start of the day a text names ("yyyy-MM-dd", "yyyy/MM/dd", with or without a time, or
     * "/Date(millis)/"); -1 when it holds no date.
     */
    public static long parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return -1;
        }
        Matcher ms = MS_DATE.matcher(date);
        if (ms.find()) {
            return normalizeDate(Long.parseLong(ms.group(1)));
        }
        Matcher m = DATE.matcher(date);
        if (!m.find()) {
            return -1;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        f.setLenient(false);
        try {
            return f.parse(m.group(1) + "-" + m.group(2) + "-" + m.group(3)).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public static long toMillis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    public static int getYear(long millis) {
        return calendar(millis).get(Calendar.YEAR);
    }

    public static int getMonth(long millis) {
        return calendar(millis).get(Calendar.MONTH);
    }

    public static int getDay(long millis) {
        return calendar(millis).get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear(String date) {
        return getYear(parseDate(date));
    }

    public static int getMonth(String date) {
        return getMonth(parseDate(date));
    }

    public static int getDay(String date) {
        return getDay(parseDate(date));
    }

    /** Earliest date a picker offers (as DatePicker's default, 1900-01-01). */
    public static long getMinDate() {
        return toMillis(1900, Calendar.JANUARY, 1);
    }

    /** Latest date a picker offers (as DatePicker's default, 2100-12-31). */
    public static long getMaxDate() {
        return toMillis(2100, Calendar.DECEMBER, 31);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private static long add(long millis, int field, int amount) {
        Calendar c = calendar(millis);
        c.add(field, amount);
        return c.getTimeInMillis();
    }

    public static long addYears(long millis, int years) {
        return add(millis, Calendar.YEAR, years);
    }

    public static long addDays(long millis, int days) {
        return add(millis, Calendar.DAY_OF_MONTH, days);
    }

    /** Start (00:00:00.000) of the day of millis. */
    public static long normalizeDate(long millis) {
        Calendar c = calendar(millis);
        return toMillis(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Last millisecond of the day of millis. */
    public static long endOfDay(long millis) {
        return addDays(normalizeDate(millis), 1) - 1;
    }

    /** Whole days from start to end (negative when end is earlier); -1 if either holds no date. */
    public static int daysBetween(String start, String end) {
        long s = parseDate(start);
        long e = parseDate(end);
        if (s == -1 || e == -1) {
            return -1;
        }
        return Math.round((e - s) / 86400000f);
    }

    /** Age in whole years today for a birth date text; -1 if it holds no date. */
    public static int getAge(String birthday) {
        long birth = parseDate(birthday);
        if (birth == -1) {
            return -1;
        }
        Calendar b = calendar(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /** Whether someone born on birthday is 18 or older today. */
    public static boolean isOfAge(String birthday) {
        return getAge(birthday) >= 18;
    }

    private static int field(int unit) {
        switch (unit) {
            case 9:
                return Calendar.MONTH;
            case 10:
                return Calendar.DAY_OF_MONTH;
            default:
                return Calendar.YEAR;
        }
    }

    /**
     * base moved by amount units, then back by subAmount sub-units (the sub restriction narrows
     * the range towards the past, e.g. "at least 30 days old").
     */
    public static long offsetTime(int amount, Byte unit, int subAmount, byte subUnit, long base) {
        long t = add(base, field(unit == null ? 0 : unit), amount);
        return subAmount == 0 ? t : add(t, field(subUnit), -subAmount);
    }

    /** millis moved by days. */
    public static long offsetTime(long millis, int days) {
        return addDays(millis, days);
    }

    /** Earliest birth date for an age of at most value units on the day from. */
    public static long minTimeFrom(int value, int unit, long from) {
        return addDays(add(normalizeDate(from), field(unit), -(value + 1)), 1);
    }

    public static long minTimeFor(int value, int unit) {
        return minTimeFrom(value, unit, getCurrentTime());
    }

    /** Latest birth date for an age of at least value units on the day from. */
    public static long maxTimeFrom(int value, int unit, long from) {
        return add(normalizeDate(from), field(unit), -value);
    }

    public static long maxTimeFor(int value, int unit) {
        return maxTimeFrom(value, unit, getCurrentTime());
    }
}
