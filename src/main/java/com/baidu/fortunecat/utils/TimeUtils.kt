/*
 * Converts between epoch timestamps, Date, Calendar and strings, and renders times as relative
 * Chinese labels, clock durations or date strings chosen by how far back a timestamp lies. All
 * members live on one singleton object. Its only state is a cached now value used by
 * formatMessageTime, a start-of-day value refreshed by getTimeStr, and three pattern strings that
 * setters can replace at runtime. Those patterns feed getDate, isBefore, showNewYearSkin and
 * formatCardTemplateTime, so changing one changes all of their output.
 */
package com.baidu.fortunecat.utils

import android.text.TextUtils
import android.text.format.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

object TimeUtils {

    /**
     * Cached current time for getNowTime; a negative value means nothing is cached yet.
     */
    private var sNowTime: Long = -1
    private const val ONE_HOUR = 3600000L
    private const val ONE_DAY = 86400000L
    private const val THREE_DAY = ONE_DAY * 3
    private const val SEVEN_DAY = ONE_DAY * 7
    private const val ONE_MINUTE: Long = 1000 * 60
    /**
     * These patterns are var so the setters below can replace them; a new pattern takes effect on
     * the next call of every method that reads it.
     */
    private var FORMAT_YMD = "yyyy-MM-dd"
    private var FORMAT_HM = "HH:mm"
    private var FORMAT_MD = "MM-dd"

    /**
     * Formats both time and the current clock with the same pattern and compares the text, so two
     * instants match when every field the pattern keeps is equal; with yyyy-MM, any two instants
     * in the same month of the default time zone match.
     */
    private fun isThisTime(time: Long, pattern: String): Boolean {
        val date = Date(time)

        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        val param = sdf.format(date)
        val now = sdf.format(Date())
        return param == now
    }

    fun isThisMonth(time: Long): Boolean {
        return isThisTime(time, "yyyy-MM")
    }

    fun isThisYear(time: Long): Boolean {
        return isThisTime(time, "yyyy")
    }

    fun isToday(time: Long): Boolean {
        return isThisTime(time, "yyyy-MM-dd")
    }

    /**
     * 时间转字符串
     *
     * @param date       时间
     * @param formatType 时间格式
     * @return 规定格式的时间字符串
     */
    fun dateToString(date: Date, formatType: String): String {
        // Formats with Locale.CHINA, unlike most other methods here, which use the device default
        // locale.
        return SimpleDateFormat(formatType, Locale.CHINA).format(date)
    }

    /**
     * 时间转字符串
     *
     * @param time       时间
     * @param formatType 时间格式
     * @return 规定格式的时间字符串
     */
    fun longToDateString(time: Long, formatType: String): String {
        return dateToString(Date(time), formatType)
    }

    /**
     * 字符串转时间
     *
     * @param strTime    规定格式的时间字符串
     * @param formatType 格式
     * @return 返回Date
     */
    @Throws(ParseException::class)
    fun stringToDate(strTime: String, formatType: String): Date {
        // Throws ParseException when strTime does not begin with text matching formatType;
        // SimpleDateFormat.parse ignores any text after the matched part.
        return SimpleDateFormat(formatType, Locale.CHINA).parse(strTime)
    }

    /**
     * 字符串转毫秒数
     *
     * @param strTime    时间字符串
     * @param formatType 字符串对应的格式
     * @return 返回毫秒数
     * @throws ParseException
     */
    @Throws(ParseException::class)
    fun stringToLong(strTime: String, formatType: String): Long {
        return stringToDate(strTime, formatType).time
    }

    /**
     * 字符串转Calender 对象，解析失败时返回当前时间
     * @param time 时间
     * @param formatType 格式
     */
    fun strToCalender(time: String, formatType: String): Calendar {
        // The calendar starts at the current time, so if parsing throws, the caller gets now
        // instead of an error.
        val cd = Calendar.getInstance()
        try {
            val sdf = SimpleDateFormat(formatType, Locale.getDefault())
            cd.time = sdf.parse(time)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return cd
    }

    /**
     * 获取相对时间描述
     */
    fun getTime(ms: Long): String {
        val now = System.currentTimeMillis()
        val time = ms
        val result: String
        // Whole hours elapsed, truncated: 59 minutes gives 0, and a future ms gives zero or a
        // negative number, all reported as just now.
        var now_time = ((now - time) / ONE_HOUR).toInt()
        if (now_time < 1) {
            result = "刚刚"
        } else if (now_time < 24) {
            result = now_time.toString() + "小时前"
        } else if (now - time < THREE_DAY) {
            // Days round up here: 30 hours elapsed gives ceil(1.25) = 2, while exactly 24 hours
            // gives 1.
            now_time = ceil((now - time).toDouble() / ONE_DAY).toInt()
            result = now_time.toString() + "天前"
        } else if (isThisYear(ms)) {
            result = DateFormat.format("MM-dd", time).toString()
        } else {
            result = DateFormat.format("yyyy-MM-dd", time).toString()
        }
        return result
    }

    fun getDate(time: Long): String {
        val sdf = SimpleDateFormat(FORMAT_YMD, Locale.getDefault())
        return sdf.format(time).toString()
    }

    fun getFormatHMS(timeMs: Long): String {
        // Example: 3725000 ms is 3725 s, so 1 h, 2 min, 5 s, printed 1:02:05; under an hour only
        // minutes and seconds show, 65000 ms giving 01:05. Hours are not wrapped at 24.
        val totalSeconds = timeMs / 1000
        val seconds = (totalSeconds % 60).toInt()
        val minutes = (totalSeconds / 60 % 60).toInt()
        val hours = (totalSeconds / 3600).toInt()
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * 消息时间显示
     * 今天 --------- 时分，如：19:20
     * 本月内不是今天 ---------- 月日，如 02-12
     * 其他 ---------- 年月日，如 16-02-12
     */
    fun formatMessageTime(time: Long): String {

        //要显示的时间
        val mDate = Calendar.getInstance()
        mDate.timeInMillis = time
        val mTime = mDate.time
        //当前时间
        val mToday = Calendar.getInstance()
        // Now goes through getNowTime, so the day compared can be a cached value up to one second
        // old.
        mToday.timeInMillis = getNowTime(System.currentTimeMillis())

        val style: SimpleDateFormat
        // Today shows HH:mm, another day of the same year and month shows MM-dd, and anything
        // else, including the same day number in another month, shows yy-MM-dd.
        if (mDate[Calendar.YEAR] == mToday[Calendar.YEAR]
            && mDate[Calendar.MONTH] == mToday[Calendar.MONTH]
            && mDate[Calendar.DATE] == mToday[Calendar.DATE]
        ) {//今天
            style = SimpleDateFormat("HH:mm", Locale.getDefault())
        } else if (mDate[Calendar.YEAR] == mToday[Calendar.YEAR]
            && mDate[Calendar.MONTH] == mToday[Calendar.MONTH]
            && mDate[Calendar.DATE] != mToday[Calendar.DATE]
        ) {//本月
            style = SimpleDateFormat("MM-dd", Locale.getDefault())
        } else {
            style = SimpleDateFormat("yy-MM-dd", Locale.getDefault())
        }
        return style.format(mTime)
    }

    fun formatMsIntoTwoSection(timeMs: Long): String {
        // Only the two largest units are shown, each truncated: 90061000 ms is 90061 s, which is 1
        // day, 1 hour, 1 minute and 1 second, printed as 1天1小时. Under one second gives 0秒.
        val totalSeconds = timeMs / 1000
        val seconds = (totalSeconds % 60).toInt()
        val minutes = (totalSeconds / 60 % 60).toInt()
        val hours = (totalSeconds / 3600 % 24).toInt()
        val days = (totalSeconds / 3600 / 24).toInt()
        return if (days > 0) {
            String.format("%d天%d小时", days, hours)
        } else {
            if (hours > 0) {
                String.format("%d小时%d分钟", hours, minutes)
            } else {
                if (minutes > 0) {
                    String.format("%d分钟%d秒", minutes, seconds)
                } else {
                    String.format("%d秒", seconds)
                }
            }
        }
    }

    /**
     * Returns the cached value while now stays within one second of it, otherwise stores and
     * returns now: with a cache of 5000, now = 5800 returns 5000 and now = 6200 returns 6200.
     */
    fun getNowTime(now: Long): Long {

        if (sNowTime < 0) {
            sNowTime = now
        }

        // 假如返回的时间和本地时间差距超过1秒，使用本地时间
        if (Math.abs(sNowTime - now) > 1000) {
            sNowTime = now
        }

        return sNowTime
    }

    /**
     * Set when the object is initialised and refreshed by each getTimeStr call before use.
     */
    private var mTodayTime: Long = getTodayStartTime()

    fun getTimeStr(ms: Long): String {
        return getTimeStr("", ONE_MINUTE, ms)
    }

    fun getTimeStr(tips: String, min: Long, ms: Long): String {
        val now = System.currentTimeMillis()
        val time = ms
        val result: String

        mTodayTime = getTodayStartTime()
        // Milliseconds from the timestamp to the start of today; this drives the day count, unlike
        // the earlier checks, which measure from now.
        var today = mTodayTime - time
        //不超过1分钟显示 刚刚
        if (now - time < ONE_MINUTE) {
            result = "刚刚"
            return result
        }

        //不超过1小时显示 xx分钟前
        if (now - time < ONE_HOUR) {
            result = ((now - time) / ONE_MINUTE).toString() + "分钟前"
            return result
        }

        //不超过1天显示 xx小时前
        if (now - time < ONE_DAY) {
            result = ((now - time) / ONE_HOUR).toString() + "小时前"
            return result
        }

        //距今天0点不超过7天显示 xx天前
        if (today < SEVEN_DAY) {
            // Example: time two days ago at 10:00 and now 09:00 gives 47 h elapsed, past the hour
            // branch, and 38 h before midnight, so ceil(38 / 24) = 2 days.
            var mDays = ceil((today).toDouble() / ONE_DAY).toInt()

            if(mDays <= 0) {
                mDays = 1
            }
            result = mDays.toString() + "天前"
            return result
        }

        //大于等于 7天前全部用此格式
        result = DateFormat.format("yyyy-MM-dd", time).toString()
        return result
    }

    /**
     * 获取当天0点时间戳
     */
    fun getTodayStartTime(): Long {

        val today = Date(System.currentTimeMillis()) // 获取日期date对象
        // Rebuilding a Date from only year, month and day drops the time of day, giving midnight
        // in the default time zone; the year offset from 1900 applies in both directions, so it
        // round-trips.
        val className = Date(today.year, today.month, today.date) // 用年月日构造当天0点的date对象
        val classStart = className.time // 获取当天的0点时间戳
        return classStart
    }

    /**
     * 春节的皮肤是否显示
     */
    fun showNewYearSkin(): Boolean {
        // Parses with the current FORMAT_YMD, so if a setter has replaced it with a pattern that
        // rejects the literal below, the parse fails and the method returns false.
        val beginDate = SimpleDateFormat(FORMAT_YMD, Locale.getDefault())

        var expectDate: Date? = null
        try {
            expectDate = beginDate.parse("2019-02-20")
        } catch (ignore: Exception) {
        }

        return if (expectDate != null) {
            isBefore(expectDate)
        } else false
    }

    /**
     * 时间戳是指格林威治时间1970年01月01日00时00分00秒起至现在的总秒数。
     * 长度为10位的时间戳均表示秒，长度为13位的时间戳均表示毫秒,
     * 所以是秒数时转为毫秒，否则原样返回
     *
     * @param timestamp 时间戳
     */
    fun ensureMillis(timestamp: Long): Long {
        return if (isSeconds(timestamp)) {
            timestamp * 1000
        } else timestamp
    }

    /**
     * 是否是秒数
     * @param timestamp
     */
    fun isSeconds(timestamp: Long): Boolean {
        // The threshold is the smallest 11-digit number, so any value of 10 digits or fewer counts
        // as seconds, including zero and negatives.
        return timestamp < 10000000000L
    }

    /**
     * 保证是秒的数量
     * @param timestamp
     */
    fun ensureSeconds(timestamp: Long): Long {
        return if (!isSeconds(timestamp)) {
            // Integer division drops the leftover milliseconds.
            timestamp / 1000
        } else timestamp
    }

    /**
     * 判断今日是否早于给定时间
     */
    fun isBefore(endTime: Date): Boolean {
        var isTimeBefore = false
        try {
            val ymdTime = SimpleDateFormat(FORMAT_YMD, Locale.getDefault())
            val today = Calendar.getInstance()
            // Formatting now and parsing it back with FORMAT_YMD truncates today to its start, so
            // an endTime at today's midnight returns false, while any later instant today returns
            // true.
            today.time = ymdTime.parse(ymdTime.format(Date()))

            val expect = Calendar.getInstance()
            expect.time = endTime

            isTimeBefore = today.before(expect)
        } catch (ignore: ParseException) {
            ignore.printStackTrace()
        }

        return isTimeBefore
    }

    /**
     * Each setter replaces the shared pattern for every later caller; an invalid pattern is
     * accepted here and only throws later, when a reading method builds its SimpleDateFormat.
     */
    fun setFORMAT_YMD(format_time: String) {
        FORMAT_YMD = format_time
    }

    fun getFORMAT_YMD(): String {
        return FORMAT_YMD
    }

    fun setFORMAT_HM(format_time: String) {
        FORMAT_HM = format_time
    }

    fun getFORMAT_HM(): String {
        return FORMAT_HM
    }

    fun setFORMAT_MD(format_time: String) {
        FORMAT_MD = format_time
    }

    fun getFORMAT_MD(): String {
        return FORMAT_MD
    }

    fun formatCardTemplateTime(ts: String): String? {
        // Empty text returns null, and text that is not a valid Long is caught and also returns
        // null.
        if (TextUtils.isEmpty(ts)) {
            return null
        }
        var res: String? = null
        try {
            res = formatCardTemplateTime(ts.toLong())
        } catch (ignored: Exception) {
        }

        return res
    }

    /**
     * 格式化卡片的时间格式
     * @param ts
     */
    fun formatCardTemplateTime(ts: Long): String {
        var modifiedTs = ts
        // Same seconds threshold as isSeconds, applied inline.
        if (modifiedTs < 10000000000L) {
            modifiedTs *= 1000
        }

        val result: String
        // Today uses FORMAT_HM, earlier this year FORMAT_MD, and any other year FORMAT_YMD, all
        // read at call time.
        if (TimeUtils.isToday(modifiedTs)) {
            //创建一个格式化用的时间表示
            val sdf = SimpleDateFormat(FORMAT_HM, Locale.getDefault())

            result = sdf.format(modifiedTs)
        } else if (TimeUtils.isThisYear(modifiedTs)) {
            //创建一个格式化用的时间表示
            val sdf = SimpleDateFormat(FORMAT_MD, Locale.getDefault())

            result = sdf.format(modifiedTs)
        } else {
            //创建一个格式化用的时间表示
            val sdf = SimpleDateFormat(FORMAT_YMD, Locale.getDefault())

            result = sdf.format(modifiedTs)
        }

        return result
    }

}
