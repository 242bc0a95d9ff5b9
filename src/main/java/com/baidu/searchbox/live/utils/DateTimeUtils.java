package com.baidu.searchbox.live.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Count-down texts and date parsing of the live room.
 */
public final class DateTimeUtils {
    private DateTimeUtils() {
    }

    /** Milliseconds as mm:ss, or hh:mm:ss from an hour on. */
    public static String convertMs2Str(long ms) {
        return secToTime((int) (ms / 1000));
    }

    /** Seconds as mm:ss, or hh:mm:ss from an hour on. */
    public static String secToTime(int sec) {
        if (sec <= 0) {
            return "00:00";
        }
        int h = sec / 3600;
        int m = sec % 3600 / 60;
        int s = sec % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Seconds as hh:mm:ss always. */
    public static String secToTimeKeepHour(int sec) {
        if (sec < 0) {
            sec = 0;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
    }

    /** The time in milliseconds of a date written in the pattern, as request text; "0" when it does not parse. */
    public static String getTimestamp(String date, String pattern) {
        if (date == null) {
            return "0";
        }
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime());
        } catch (ParseException | IllegalArgumentException e) {
            return "0";
        }
    }
}
