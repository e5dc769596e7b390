/*
 * Static helpers for strings, dates and numbers. They build current-date strings with
 * SimpleDateFormat in the default locale, and compare or look up the weekday of "yyyy-MM-dd"
 * dates. Others pad numbers to two digits, set an unread-count badge, give the days in a month,
 * and format decimals with BigDecimal half-up rounding and 万/亿/万亿 unit suffixes. Each method
 * creates its own formatter per call, so no formatter object is shared between calls or threads.
 */
package net.galbemex.syy.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**获取当前年份**/
    public static String getCurrentDateY(){
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.getDefault());
        return format.format(new Date(time));
    }

    /**获取当前年月**/
    public static String getCurrentDateYM(){
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        return format.format(new Date(time));
    }

    /**获取当前日期**/
    public static String getCurrentDate(){
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date(time));
    }

    /**获取当前日期**/
    public static String getCurrentDate(String style){
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat(style, Locale.getDefault());
        return format.format(new Date(time));
    }

    /**根据时间先后比较**/
    public static int compareDate(String date1, String date2){
        // The SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
        // rolls into the next year instead of failing.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            // If either string fails to parse, the exception is printed and control falls through
            // to return 0, so unparsable input compares as equal.
            exception.printStackTrace();
        }
        return 0;
    }

    public static String getZero(String num){
        // Non-numeric text throws NumberFormatException. Examples: "7" gives "07", "12" gives
        // "12", and "-3" gives "-3" because negatives are never padded.
        int a = Integer.valueOf(num);
        if (a >= 0 && a < 10){
            return "0" + a;
        }
        return a + "";
    }

    public static String getZero(int a){
        if (a >= 0 && a < 10){
            return "0" + a;
        }
        return a + "";
    }

    public static void setNum(TextView textView,String nums){
        // A null, empty or "0" count hides the view. "5" shows "5" and "120" shows "..." (anything
        // over 99). Non-numeric text throws from parseInt.
        if(!TextUtils.isEmpty(nums) && !"0".equals(nums)){
            int n = Integer.parseInt(nums);
            if(n > 99){
                textView.setText("...");
            }else {
                textView.setText(nums);
            }
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 分析：闰年通常能被4整除，但不能被100整除； 能被400整除的也能闰年。
     * 闰年与平年的区别主要是针对2月来说的。闰年的2月是29天，平年是28天。
     * 闰年的天数一般是366天（一般公历年份四年一闰，百年不闰、四百年又闰，则闰年366天），平年365天
     *
     * @param year
     * @param month
     * @return
     */
    public static int calDays(int year, int month) {
        boolean isLeap;
        int days = 31;
        //闰年整年天数366天，二月29天, 平年整年天数365，二月28天
        isLeap = ((0 == year % 4) && (0 != year % 100)) || (0 == year % 400);
        for (int i = 1; i <= 12; i++) {
            // The switch depends only on month, so every pass of the loop gives the same value.
            // Months 4, 6, 9 and 11 give 30, and 2 gives 28 or 29. Any other value, including
            // out-of-range months, gives 31.
            switch (month) {
                case 4:
                case 6:
                case 9:
                case 11:
                    days = 30;
                    break;
                case 2:
                    days = isLeap ? 29 : 28;
                    break;
                default:
                    days = 31;
                    break;
            }
        }
        return days;
    }

    /**
     * 获取周几
     * @param time
     * @return
     */
    public static int getWeek(String time) {
        int round = 1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, the Calendar keeps the current time, so the result is today's
            // weekday.
            c.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; these checks remap it so that
        // Monday = 1 and Sunday = 7.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            round = 7;
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            round = 1;
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            round = 2;
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            round = 3;
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            round = 4;
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            round = 5;
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            round = 6;
        }
        return round;
    }

    /**
     * 带千分号
     * @param num
     * @return
     */
    public static String big(double num){
        NumberFormat nf = NumberFormat.getInstance();
        // Grouping uses the default locale. With a comma-grouping locale, 1234567.891 becomes
        // "1,234,567.891"; the default NumberFormat keeps at most three fraction digits.
        nf.setGroupingUsed(true);
        //返回结果
        return nf.format(num);
    }

    /**
     * 保留两位小数，不带千分号
     * @param num
     * @return
     */
    public static String big2(double num){
        // Going through Double.toString keeps the short decimal form, such as "2.345", instead of
        // the exact binary value. Dividing by 1 at scale 2 with HALF_UP then gives "2.35", and 3
        // gives "3.00".
        BigDecimal b1 = new BigDecimal(Double.toString(num));
        BigDecimal b2 = new BigDecimal(Integer.toString(1));
        return b1.divide(b2,2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 保留任意位小数，不带千分号
     * @param num
     * @return
     */
    public static String big3(double num,int scale){
        BigDecimal b1 = new BigDecimal(Double.toString(num));
        BigDecimal b2 = new BigDecimal(Integer.toString(1));
        // Same as big2 with a caller-chosen scale: 1.23456 at scale 3 gives "1.235".
        return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 转为万亿单位文字
     * @return
     */
    public static String doubleToText(double num){
        String show = "";
        // This plain two-decimal form is what gets returned when no threshold matches; for
        // example, 999 gives "999.00".
        show += big2(num);
        // The thresholds use strict greater-than, so exactly 10000 stays "10000.00". 123456
        // becomes 12.3456, which gives "12.35万", and 250000000 gives "2.50亿".
        if (num > 1000000000000.00) { // 万亿
            num /= 1000000000000.00;
            show = big2(num) + "万亿";
        } else if (num > 100000000) {// 亿
            num /= 100000000;
            show = big2(num) + "亿";
        } else if (num > 10000) { // 万
            num /= 10000;
            show = big2(num) + "万";
        }
        return show;
    }
}
