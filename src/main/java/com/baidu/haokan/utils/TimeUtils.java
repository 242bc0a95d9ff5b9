/*
 * Static helpers that turn second counts, millisecond counts and epoch-millisecond timestamps into
 * display strings: clock-style durations, Chinese relative-age labels and date patterns. The
 * relative-age methods take the gap from System.currentTimeMillis() in whole seconds, choose a
 * band using the second constants below, and fall back to parseTimeFormat for older items. No
 * state is kept between calls; each formatter or calendar is built per call with the default
 * locale and time zone.
 */
package com.baidu.haokan.utils;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {

    public static final int MILLISECOND_PER_DAY = 24 * 60 * 60 * 1000;
    public static final int MILLISECOND_PER_HOUR = 60 * 60 * 1000;
    public static final int MILLISECOND_PER_MINUTE = 60 * 1000;
    public static final int MILLISECOND_PER_SECOND = 1000;

    /**
     * Second-based band limits for the relative-age methods; a month counts as 30 days and a year
     * as 360 days, so ONE_YEAR is 31,104,000 seconds.
     */
    private static final int ONE_DAY = 1 * 24 * 60 * 60;

    private static final int ONE_HOUR = 1 * 60 * 60;

    private static final int ONE_MONTH = 30 * 24 * 60 * 60;

    private static final int ONE_YEAR = 12 * 30 * 24 * 60 * 60;
    private static final int TWO_DAY = 2 * 24 * 60 * 60;

    /**
     * seconds to duration 根据秒数转换为时长 eg:01:20:03 或01:20
     */
    public static String convertSecondsToDuration(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }

        // Unparseable text leaves timeSeconds at 0, so the result is "00:00" rather than an error.
        int timeSeconds = 0;
        try {
            timeSeconds = Integer.parseInt(seconds);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String durationHH = "";
        String durationMM;
        String durationSS;

        long hour = 0;
        // Hours are not zero-padded: "4803" gives hour 1, remainder 1203, minutes 20, seconds 3,
        // so "1:20:03".
        if (timeSeconds >= ONE_HOUR) {
            hour = timeSeconds / ONE_HOUR;

            timeSeconds = (int) (timeSeconds % ONE_HOUR);

            if (hour > 0) {
                durationHH = hour + "";
            }
        }

        int time = (int) timeSeconds / 60;

        if (time != 0 && time < 10) {
            durationMM = "0" + time;
        } else if (time == 0) {
            durationMM = "00";
        } else {
            durationMM = time + "";
        }

        int ss = (int) (timeSeconds % 60);

        if (ss != 0 && ss < 10) {
            durationSS = "0" + ss;
        } else if (ss != 0) {
            durationSS = ss + "";
        } else {
            durationSS = "00";
        }

        // The hour part appears only when the input reaches a full hour; otherwise minutes may run
        // up to 59 in the "MM:SS" form.
        if (hour > 0) {
            return durationHH + ":" + durationMM + ":" + durationSS;
        }

        return durationMM + ":" + durationSS;
    }

    /**
     * 时间转换为距今时间显示形式
     */
    public static String convertTimeToDataFormat(long time) {
        long currentTime = System.currentTimeMillis();
        // Integer division truncates toward zero, so a timestamp less than a second in the future
        // still yields 0 and the first band.
        long intervalTime = (currentTime - time) / 1000;
        String displayTime = "";


        // Negative gaps, from timestamps a second or more ahead, and gaps of 360 days or more
        // match no band and return null, so callers must handle null.
        if (intervalTime < 60 && intervalTime >= 0) {
            displayTime = " 1 分钟前";
        } else {
            if (intervalTime >= 60 && intervalTime < ONE_HOUR) {
                // For example, a gap of 150 s gives 150 / 60 = 2, so "2分钟前".
                displayTime = intervalTime / 60 + ("分钟前");
            } else if (intervalTime >= ONE_HOUR && intervalTime < ONE_DAY) {
                displayTime = (intervalTime / ONE_HOUR) + ("小时前");
            } else if (intervalTime >= ONE_DAY && intervalTime < TWO_DAY) {
                // The label comes from a 24 to 48 hour gap, not from the calendar date.
                displayTime =  ("昨天");
            } else if (intervalTime >= TWO_DAY && intervalTime < ONE_YEAR) {
                displayTime = parseTimeFormat(time, "yyyy年MM月dd日");
            } else {
                displayTime = null;
            }
        }

        return displayTime;
    }

    /**
     * 时间转换为距今时间显示形式,两天及以上显示 yyyy-MM-dd 日期形式
     */
    public static String convertTimeToDataFormatForMiniVideo(long time) {
        long currentTime = System.currentTimeMillis();
        long intervalTime = (currentTime - time) / 1000;
        String displayTime = "";


        // Same bands and null cases as convertTimeToDataFormat; only the date pattern for older
        // items differs.
        if (intervalTime < 60 && intervalTime >= 0) {
            displayTime = " 1 分钟前";
        } else {
            if (intervalTime >= 60 && intervalTime < ONE_HOUR) {
                displayTime = intervalTime / 60 + ("分钟前");
            } else if (intervalTime >= ONE_HOUR && intervalTime < ONE_DAY) {
                displayTime = (intervalTime / ONE_HOUR) + ("小时前");
            } else if (intervalTime >= ONE_DAY && intervalTime < TWO_DAY) {
                displayTime =  ("昨天");
            } else if (intervalTime >= TWO_DAY && intervalTime < ONE_YEAR) {
                displayTime = parseTimeFormat(time, "yyyy-MM-dd");
            } else {
                displayTime = null;
            }
        }

        return displayTime;

    }


    /**
     * 转换时间格式为  现在  30分钟前  2小时前  1天前
     */
    public static String convertTimeToFormat(long time) {
        long currentTime = System.currentTimeMillis();
        long intervalTime = (currentTime - time) / 1000;
        String displayTime = "";


        // Unlike the methods above, a negative gap reaches the final else and returns "现在", so
        // this method never returns null.
        if (intervalTime < 60 && intervalTime >= 0) {
            displayTime = "现在";
        } else {
            if (intervalTime >= 60 && intervalTime < ONE_HOUR) {
                displayTime = intervalTime / 60 + ("分钟前");
            } else if (intervalTime >= ONE_HOUR && intervalTime < ONE_DAY) {
                displayTime = (intervalTime / ONE_HOUR) + ("小时前");
            } else if (intervalTime >= ONE_DAY && intervalTime < ONE_MONTH) {
                // Days are whole 24-hour spans: 200,000 s is 55 hours, so "2天前".
                displayTime = (intervalTime / ONE_HOUR / 24) + ("天前");
            } else if (intervalTime >= ONE_MONTH && intervalTime < ONE_YEAR) {
                displayTime = intervalTime / ONE_HOUR / 24 / 30 + ("个月前");
            } else if (intervalTime >= ONE_YEAR) {
                // Years use 30-day months and 12-month years: 40,000,000 s gives 11111 hours, 462
                // days, 15 months, 1 year, so "1年前".
                displayTime = intervalTime / ONE_HOUR / 24 / 30 / 12 + ("年前");
            } else {
                displayTime = "现在";
            }
        }

        return displayTime;
    }

    /**
     * 转换时间格式为  刚刚  30分钟前  2小时前  1天前  月-日  年-月-日
     */
    public static String convertTimeToFormatForMiniVideo(long time) {
        long currentTime = System.currentTimeMillis();
        long intervalTime = (currentTime - time) / 1000;
        String displayTime;


        // From 30 days on, the text is a date rather than a count: "MM-dd" when the timestamp
        // falls in the current calendar year, otherwise "yyyy-MM-dd".
        if (intervalTime < 60 && intervalTime >= 0) {
            displayTime = "刚刚";
        } else {
            if (intervalTime >= 60 && intervalTime < ONE_HOUR) {
                displayTime = intervalTime / 60 + ("分钟前");
            } else if (intervalTime >= ONE_HOUR && intervalTime < ONE_DAY) {
                displayTime = (intervalTime / ONE_HOUR) + ("小时前");
            } else if (intervalTime >= ONE_DAY && intervalTime < ONE_MONTH) {
                displayTime = (intervalTime / ONE_HOUR / 24) + ("天前");
            } else if (isInSameYear(currentTime, time)) {
                displayTime = parseTimeFormat(time, "MM-dd");
            } else {
                displayTime = parseTimeFormat(time, "yyyy-MM-dd");
            }
        }

        return displayTime;
    }


    /**
     * Compares only the YEAR field in the default time zone, reusing one Calendar for both
     * instants.
     */
    public static boolean isInSameYear(long time1, long time2) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);

        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time2);

        int year2 = calendar.get(Calendar.YEAR);


        if (year1 == year2) {
            return true;
        }

        return false;
    }

    /**
     * A new SimpleDateFormat per call; an invalid pattern throws IllegalArgumentException.
     */
    public static String parseTimeFormat(long time, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(time));
    }

    public static String parseTimeFormat(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 解析 时间饭特定format 格式 到 string
     */
    public static String parseTimeFormat(String timeStamp, String format) {
        // timeStamp is epoch milliseconds as text; empty or non-numeric input returns "" instead
        // of throwing.
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            return simpleDateFormat.format(new Date(Long.parseLong(timeStamp)));
        } catch (NumberFormatException e) {
            LogUtils.d("NumberFormatException异常");
            return "";
        }
    }


    /**
     * 获取得到给定年月的天数
     */
    public static int getSumOfDayInMonthForGregorianByMonth(int year, int month) {
        // GregorianCalendar months are zero-based and day 0 rolls back to the last day of the
        // previous month, so a one-based month works: for a leap year, month 2 builds day 0 of
        // March, which is 29 February, giving 29.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month, 0);
        return gregorianCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前日期的毫秒数, 0时0分0秒的毫秒数
     */
    public static long getTodayMillisecond() {
        // HOUR_OF_DAY rather than HOUR clears the time regardless of AM/PM, giving the start of
        // today in the default time zone.
        Calendar one = Calendar.getInstance();

        one.set(Calendar.HOUR_OF_DAY, 0);
        one.set(Calendar.SECOND, 0);
        one.set(Calendar.MINUTE, 0);

        one.set(Calendar.MILLISECOND, 0);

        return one.getTimeInMillis();
    }

    //时间 转 00:00格式
    public static String stringForTime(int timeMs) {
        // Zero, negative and values of a full day or more all give "00:00", so shown hours stay
        // between 0 and 23.
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }

        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // For example, 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds, so
        // "1:02:05".
        int hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        // The Formatter writes into the fresh StringBuilder, so toString returns only this call's
        // output, with digits in the default locale.
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 时长 :秒转成 xx:xx 90-->01:30 90*60-->1:30:00
     *
     * @param seconds
     */
    public static String convertSecondsToDuration(long seconds) {
        // Produces the same text as the String overload without parsing: 90 gives "01:30" and 5400
        // gives "1:30:00".
        long hour = 0;
        String displayTime = "";

        if (seconds >= ONE_HOUR) {
            hour = seconds / ONE_HOUR;

            // The remainder is below 3600, so the int cast loses nothing.
            seconds = (int) (seconds % ONE_HOUR);

            if (hour > 0) {
                displayTime = hour + "";
            }
        }

        long minute = 0;
        String displayTimeMM;
        String displayTimeSS;
        // The assignment inside the condition computes minute before it is tested, and the later
        // branches use that value.
        if ((minute = seconds / 60) != 0 && minute < 10) {
            displayTimeMM = "0" + minute;
        } else if (minute == 0) {
            displayTimeMM = "00";
        } else {
            displayTimeMM = minute + "";
        }

        long ss;
        if ((ss = seconds % 60) != 0 && ss < 10) {
            displayTimeSS = "0" + ss;
        } else if (ss != 0) {
            displayTimeSS = ss + "";
        } else {
            displayTimeSS = "00";
        }

        if (hour > 0) {
            return displayTime + ":" + displayTimeMM + ":" + displayTimeSS;
        }

        return displayTimeMM + ":" + displayTimeSS;
    }
}
