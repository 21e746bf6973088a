/*
 * Turns millisecond timestamps held as decimal strings into display text: a zero-padded HH:mm
 * clock time, a relative "ago" phrase, or a yyyy-MM-dd date. Each method parses its input with
 * Long.parseLong, so non-numeric text throws NumberFormatException.
 */
package com.elritia.live.radio.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeFormat {

    /**
     * Static scratch fields that each formatHourMinute call overwrites before joining them, so
     * they are shared by all callers.
     */
    private static String hourText = "";
    private static String minuteText = "";

    public static String formatHourMinute(final String millis) {
        final Calendar localCalendar = Calendar.getInstance();
        // Null or empty input leaves the calendar at the current time, so the result is the
        // current clock time.
        if (AppTools.isNotEmpty(millis)) {
            localCalendar.setTimeInMillis(Long.parseLong(millis));
        }
        final int hour = localCalendar.get(Calendar.HOUR_OF_DAY);
        final int minute = localCalendar.get(Calendar.MINUTE);
        if (hour < 10) {
            hourText = "0" + hour;
        } else {
            hourText = hour + "";
        }
        if (minute < 10) {
            minuteText = "0" + minute;
        } else {
            minuteText = minute + "";
        }
        return hourText + ":" + minuteText;
    }

    public static String formatTimeAgo(final String millis) {

        final long timeStamp = System.currentTimeMillis() / 1000;

        // Only null is turned into zero, which measures from the epoch and gives a large month
        // count; an empty string throws.
        final long time = timeStamp - (millis != null ? Long.parseLong(millis) / 1000 : 0);

        String agoStr;

        if (time <= 0) {
            agoStr = "1秒前";
        } else {

            // Months count as 30 days; for example, 90000 seconds gives months 0 and days 1, so
            // the result is "1天前".
            final int months = (int) (time / (30 * 24 * 3600));

            final int days = (int) (time / (24 * 3600));

            final int hours = (int) (time / 3600);

            final int minutes = (int) (time / 60);

            final int seconds = (int) time;

            if (months > 0) {
                agoStr = months + "个月前";
            } else if (days > 0) {
                agoStr = days + "天前";
            } else if (hours > 0) {
                agoStr = hours + "小时前";
            } else if (minutes > 0) {
                agoStr = minutes + "分钟前";
            } else if (seconds > 0) {
                agoStr = seconds + "秒前";
            } else {
                agoStr = "1秒前";
            }

        }

        return agoStr;

    }

    public static String formatDate(final String millis) {

        // Null or empty input returns an empty string instead of a date.
        if (AppTools.isNotEmpty(millis)) {
            final Date date = new Date(Long.parseLong(millis));
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(date);
        } else {
            return "";
        }
    }


}
