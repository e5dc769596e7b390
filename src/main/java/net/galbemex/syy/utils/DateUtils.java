package net.galbemex.syy.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shared formatters below keep parse state between calls, so calls from several threads must not
 * overlap. Every formatter uses the default locale and time zone.
 */
public final class DateUtils {

    private static final String TAG = DateUtils.class.getSimpleName();
    public static final String YMD_PATTERN = "yyyy-MM-dd";
    public static final String YMD_PATTERN2 = "yyyy/MM/dd";
    public static final String MD_HMS_PATTERN1 = "M月dd日 HH:mm";
    public static final String MD_HMS_PATTERN = "MM-dd HH:mm";
    public static final String YMD_PATTERN3 = "yyyy/MM/dd HH:mm";
    public static final String YMD_HMS_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String YMD_HMS_PATTERN2 = "yyyy-MM-dd HH:mm";
    public static final String HMS_PATTERN = "HH小时mm分钟ss";
    public static final String HM_PATTERN = "HH:mm";
    /**
     * Milliseconds in 24 hours (24 × 60 × 60 × 1000).
     */
    private static final int ONEDAY = 86400000;

    private static final SimpleDateFormat mDataFormat = new SimpleDateFormat(YMD_PATTERN);//定义时间显示格式
    private static final SimpleDateFormat mTimeFormat = new SimpleDateFormat(YMD_PATTERN3);
    private static final SimpleDateFormat mTime = new SimpleDateFormat(MD_HMS_PATTERN);
    private static final SimpleDateFormat mTime1 = new SimpleDateFormat(MD_HMS_PATTERN1);
    private static final SimpleDateFormat hms = new SimpleDateFormat(HMS_PATTERN);
    private static final SimpleDateFormat hm = new SimpleDateFormat(HM_PATTERN);
    private static final SimpleDateFormat mSecond = new SimpleDateFormat(YMD_HMS_PATTERN);

    /**
     * Date转Long型
     *
     * @param time the time
     * @return the date to time
     * @throws ParseException the parse exception
     */
    public static long getDateToTime(Date time) throws ParseException {
        // Formatting to "yyyy-MM-dd" and parsing back drops the time of day, giving local midnight
        // of that day; 14:30 on any day becomes 00:00 of the same day.
        return mDataFormat.parse(mDataFormat.format(time)).getTime();
    }

    /**
     * Long转Long型(毫秒)
     *
     * @param time the time
     * @return the millis to time
     * @throws ParseException the parse exception
     */
    public static long getMillisToTime(long time) throws ParseException {
        // Takes epoch milliseconds and returns the local midnight of that day.
        return getDateToTime(new Date(time));
    }

    /**
     * Integer转Long型(秒)
     *
     * @param time the time
     * @return the seconds to time
     * @throws ParseException the parse exception
     */
    public static long getSecondsToTime(int time) throws ParseException {
        // Multiplies by 1000L so large second counts do not overflow int.
        return getMillisToTime(time * 1000L);
    }

    /**
     * Long型(毫秒)转为正式时间格式
     *
     * @param time the time
     * @param d    the date
     * @return the time
     * @throws ParseException the parse exception
     */
    public static String getMillisToDate(long time, Date d) throws ParseException {
        // The cut-off is the midnight that starts d's day. A time after it shows as "H:mm"; up to
        // 24 h before it as yesterday; up to 72 h before it as a weekday; anything older as a full
        // date.
        if (time > getDateToTime(d)) {
            return millisecondToDate(time, "H:mm");
        } else if ((time + ONEDAY) >= (getDateToTime(d))) {
            return "昨天" + millisecondToDate(time, "H:mm");
        } else if ((time + (3 * ONEDAY)) >= (getDateToTime(d))) {
            // "E" prints the weekday name in the default locale.
            return millisecondToDate(time, "E H:mm");
        } else {
            return millisecondToDate(time, "yyyy年M月d日 H:mm");
        }
    }

    /**
     * Integer转Long型(秒)转为正式时间格式
     *
     * @param time the time
     * @param d    the date
     * @return the time
     * @throws ParseException the parse exception
     */
    public static String getSecondsToDate(int time, Date d) throws ParseException {
        return getMillisToDate(time * 1000L, d);
    }

    /**
     * Long型(毫秒)转为正式时间格式(与当前系统时间进行比对)
     *
     * @param time the time
     * @return the time
     * @throws ParseException the parse exception
     */
    public static String getMillisToDate(long time) throws ParseException {
        // Compares against the current moment, so "today" means the device's local today.
        Long timestamp = System.currentTimeMillis();
        return getMillisToDate(time, new Date(timestamp));
    }

    /**
     * Integer转Long型(秒)转为正式时间格式(与当前系统时间进行比对)
     *
     * @param time the time
     * @return the time
     * @throws ParseException the parse exception
     */
    public static String getSecondsToDate(int time) throws ParseException {
        return getMillisToDate(time * 1000L);
    }

    /**
     * 按指定格式把字符串时间转成毫秒，解析失败返回0
     *
     * @param d       时间字符串
     * @param pattern 时间格式
     * @return 毫秒数
     */
    public static long getStringToMills(String d,String pattern) {
        // Builds a new formatter per call, so any pattern can be passed. Returns 0 when parsing
        // fails.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date date = sdf.parse(d);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 两个yyyy-MM-dd日期相差的天数
     */
    public static int getDaysUnAbs(String day1, String day2,boolean needAbs) {
        // Empty or null input gives 0.
        if (TextUtils.isEmpty(day1)||TextUtils.isEmpty(day2)) {
            return 0;
        }
        Date date1;
        int days = 0;
        try {
            // If either string fails to parse, days stays 0.
            date1 = mDataFormat.parse(day1);
            Date date2 = mDataFormat.parse(day2);
            long time = date1.getTime() - date2.getTime();
            // Truncates toward zero and keeps the sign of day1 − day2; "…-03" minus "…-01" gives
            // 2.
            days = (int) (time / (ONEDAY));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (needAbs) {
            return Math.abs(days);
        } else {
            return days;
        }
    }

    /**
     * Always returns the absolute day count.
     */
    public static int getDaysUnAbs(String day1, String day2) {
        return getDaysUnAbs(day1,day2,true);
    }

    /**
     * 将字符串转位日期类型
     *
     * @param sdate the sdate
     * @return the date
     */
    public static Date strToDateLong(String sdate) {
        ParsePosition pos = new ParsePosition(0);
        // Parsing with a ParsePosition returns null on failure instead of throwing. Text after
        // "yyyy/MM/dd HH:mm" is ignored.
        return mTimeFormat.parse(sdate, pos);
    }

    /**
     * 将字符串转位日期类型
     *
     * @param sdate the sdate
     * @return the date
     */
    public static Date strToDateLongForMd(String sdate) {
        ParsePosition pos = new ParsePosition(0);
        // "MM-dd HH:mm" has no year, so the result falls in the formatter's default year.
        return mTime.parse(sdate, pos);
    }

    /**
     * 获取yyyy/MM/dd HH:mm 时间格式
     *
     * @param time the time
     * @return the current time
     */
    public static String getCurrentTime(Long time) {
        // Unboxing a null time throws NullPointerException.
        return mTimeFormat.format(new Date(time));
    }
    /**
     * 获取yyyy-MM-dd HH:mm:ss 时间格式
     * @param time
     * @return
     */
    public static String getCurrentSecond(Long time) {
        return mSecond.format(new Date(time));
    }
    /**
     * 获取HH:mm 时间格式
     *
     * @param time the time
     * @return the current time
     */
    public static String getTimeForHm(Long time) {
        return hm.format(new Date(time));
    }
    /**
     * 获取HH时mm分ss秒 时间格式
     *
     * @param time the time
     * @return the current time
     */
    public static String getTimeForHms(Long time) {
        // Treats time as a duration, not a clock time; 3723000 ms gives "1时2分3秒".
        StringBuffer sb = new StringBuffer();
        long date = time / 3600000L;
        sb.append(date + "时");
        sb.append((time - date * 1000L * 60L * 60L) / 60000L + "分");
        sb.append(time % 60000L / 1000L).append("秒");
        return sb.toString();
    }
    /**
     * 获取MM-DD hh:mm 时间格式
     *
     * @param time the time
     * @return the current time
     */
    public static String getCurrentTimeForMd(Long time) {
        return mTime.format(new Date(time));
    }

    /**
     * 获取M月dd日 HH:mm 时间格式
     *
     * @param time the time
     * @return the current time for md 1
     */
    public static String getCurrentTimeForMd1(Long time) {
        return mTime1.format(new Date(time));
    }

    public static String getCurrentTimeForhh(Long time) {
        // Whole hours of a duration, truncated; 5400000 ms gives "1".
        return (time / 1000l / 60l / 60l) + "";
    }

    /**
     * 获取 yyyy-MM-dd 时间格式
     */
    public static String getCurrentDate() {
        return mDataFormat.format(new Date());
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK − 1; Sunday is 1, so index 0 is Sunday.
     */
    public static final String weeks[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getWeekDate(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTime(date);
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekDate(String date) {
        try {
            return getWeekDate(mDataFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returned when the "yyyy-MM-dd" string cannot be parsed.
        return "星期数未知";
    }

    /**
     * 毫秒转为正式时间格式
     *
     * @param time the time
     * @return the seconds to date
     */
    public static String millisecondToDate(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date((time)));
    }

    /**
     * 秒转为正式时间格式
     *
     * @param time the time
     * @return the seconds to date
     */
    public static String secondToDate(int time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date((time * 1000L)));
    }

    public static String timeCalculate(long msTime) {
        long currentTime = System.currentTimeMillis();
        long timeSub = currentTime - msTime;
        // Anything under a minute, including a future msTime (negative difference), shows as "刚刚".
        if (timeSub < 1000 * 60) {
            return "刚刚";
        } else if (timeSub >= 1000 * 60 && timeSub < 1000 * 60 * 60) {

            return timeSub / (1000 * 60) + "分钟前";
        } else if (timeSub >= 1000 * 60 * 60 && timeSub < ONEDAY) {

            // Truncates: 90 minutes gives "1小时前".
            return timeSub / (1000 * 60 * 60) + "小时前";
        } else if (timeSub >= ONEDAY) {
            timeSub = timeSub / ONEDAY;
            return timeSub + "天前";
        }

        return "";
    }

    public static String timeCalculate(long startTime, long endTime) {
        long timeSub = endTime - startTime;
        if (timeSub < 1000 * 60) {
            return "刚刚";
        } else if (timeSub >= 1000 * 60 && timeSub < 1000 * 60 * 60) {

            return timeSub / (1000 * 60) + "分钟前";
        } else if (timeSub >= 1000 * 60 * 60 && timeSub < ONEDAY) {

            return timeSub / (1000 * 60 * 60) + "小时前";
        } else if (timeSub >= ONEDAY) {
            timeSub = timeSub / ONEDAY;
            return timeSub + "天前";
        }

        return "";
    }
    public static String timeCalculate2(long startTime, long endTime) {
        long timeSub = endTime - startTime;
        // Below one minute, or a day or more, falls through to "1分钟".
        if (timeSub >= 1000 * 60 && timeSub < 1000 * 60 * 60) {

            return timeSub / (1000 * 60) + "分钟";
        } else if (timeSub >= 1000 * 60 * 60 && timeSub < ONEDAY) {

            return timeSub / (1000 * 60 * 60) + "小时";
        }
        return "1分钟";
    }

    public static String timeCalculate(int seconds) {
        // Input is in seconds; 1000L keeps the product in long.
        return timeCalculate(seconds * 1000L);
    }

    public static void main(String args[]) throws Exception {
        Date dateee = mTimeFormat.parse("2015-12-8 18:08:00");
        System.out.print(DateUtils.timeCalculate((int) (dateee.getTime() / 1000)));
    }

    public static String generateTime(long time) {
        // Example: 3725000 ms gives "01:02:05" and 125000 ms gives "02:05". Hours are not wrapped
        // at 24.
        int totalSeconds = (int) (time / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    public static int getYearInMills(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 拿月份
     *
     * @param time
     */
    public static int getMonthInMills(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(time));
        // Calendar.MONTH is zero-based, hence +1. A non-numeric string throws
        // NumberFormatException.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 拿一个月的第几天
     *
     * @param time
     */
    public static int getDayInMills(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(time));
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 相隔多少分钟
     *
     * @param a
     * @param b
     */
    public static long getSubMinutes(Long a, Long b) {

        // Truncates toward zero and is negative when b is after a.
        long res = (a - b) / (1000 * 60);

        System.out.println("--------------相差的分钟数为" + res + "---------------------");

        return res;
    }
}
