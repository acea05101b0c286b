/*
 * Static time helpers that build a new SimpleDateFormat on each call, so no formatter state is
 * shared between threads. Day comparisons and day counts all go through the "yyyy-MM-dd" form in
 * the default time zone.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers: current time, server expiry times and day strings ("yyyy-MM-dd").
 */
public final class TimeUtil {

    /** Current time in milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Formats a server time in epoch seconds as "yyyy-MM-dd HH:mm"; null when empty or not a number.
     */
    public static String formatTime(String seconds) {
        if (StringUtils.isEmpty(seconds)) {
            return null;
        }
        try {
            long sec = Long.parseLong(seconds.trim());
            // Seconds become milliseconds, so " 60 " is trimmed and formats as one minute after
            // the epoch in the default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(sec * 1000L));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Formats seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            // Negative input shows as zero, so -5 gives "00:00".
            seconds = 0;
        }
        // For 3725 this gives h = 1, m = 2 and s = 5, so "1:02:05"; 125 gives "02:05".
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        // Compares calendar days, so 00:01 and 23:59 on the same day match.
        return formatDate(a).equals(formatDate(b));
    }

    /** The day that is days after date, as "yyyy-MM-dd". */
    public static String addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(c.getTime());
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * Whole days that the "yyyy-MM-dd" day1 lies after day2 (negative when before), so a day still
     * ahead never counts as passed; 0 when one does not parse.
     */
    public static long daysBetween(String day1, String day2) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            long diff = f.parse(day1).getTime() - f.parse(day2).getTime();
            // Rounding removes the hour lost or gained at a daylight-saving change, so a day1 two
            // days after day2 still gives 2.
            return Math.round(diff / 86400000.0);
        } catch (ParseException e) {
            return 0;
        } catch (NullPointerException e) {
            return 0;
        }
    }
}
