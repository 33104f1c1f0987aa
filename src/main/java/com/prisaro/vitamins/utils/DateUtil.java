package com.prisaro.vitamins.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private final static String TAG = "DateUtil";

    /**
     * Counts whole 24-hour periods, truncated toward zero. For example, 36 hours gives 1. A start
     * in the future gives 0 or a negative count.
     */
    public static int calculatePassedDays(long startDateInMillis) {
        long currentTimeInMillis = System.currentTimeMillis();
        long diff = currentTimeInMillis - startDateInMillis;
        // 1000*60*60*24 = 86,400,000, which still fits in an int.
        return (int)(diff/(1000*60*60*24));
    }

    /**
     * Computes fromMillis minus tillMillis, so fromMillis should be the later time to get positive
     * values. Null arguments throw when unboxed.
     */
    public static TimeDifference calcTimeDifference(Long fromMillis, Long tillMillis) {
        // difference in seconds
        final long diff = (fromMillis - tillMillis) / 1000;

        // Lengths in seconds, as diff is. A month is 30 days and a year is 360.
        final long SECOND_SECONDS = 1;
        final long MINUTE_SECONDS = SECOND_SECONDS * 60;
        final long HOUR_SECONDS = MINUTE_SECONDS * 60;
        final long DAY_SECONDS = HOUR_SECONDS * 24;
        final long MONTH_SECONDS = DAY_SECONDS * 30;
        final long YEAR_SECONDS = DAY_SECONDS * 360;


        TimeDifference timeDifference = new TimeDifference();

        // Each field is truncated on its own. For example, 90,000 s gives 1500 minutes, 25 hours
        // and 1 day.
        timeDifference.diffSeconds = diff / SECOND_SECONDS;
        timeDifference.diffMinutes = diff / MINUTE_SECONDS;
        timeDifference.diffHours = diff / HOUR_SECONDS;
        timeDifference.diffDays = diff / DAY_SECONDS;
        timeDifference.diffMonth = diff / MONTH_SECONDS;
        timeDifference.diffYear = diff / YEAR_SECONDS;

        return timeDifference;
    }

    /**
     * <p>Checks if two calendars represent the same day ignoring time.</p>
     *
     * @param cal1  the first calendar, not altered, not null
     * @param cal2  the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // ERA is compared so that the same year number in different eras does not match.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * <p>Checks if a calendar date is today.</p>
     *
     * @param cal  the calendar, not altered, not null.
     * @return true if cal date is today
     * @throws IllegalArgumentException if the calendar is <code>null</code>
     */
    public static boolean isToday(Calendar cal) {
        return isSameDay(cal, Calendar.getInstance());
    }

    /**
     * <p>Checks if a calendar date is yesterday.</p>
     *
     * @param cal  the calendar, not altered, not null
     * @return true if cal date is yestarday
     */
    public static boolean isYesterday(Calendar cal) {
        // add() rolls across the year boundary, so on January 1 this becomes December 31 of the
        // previous year. cal must be non-null.
        Calendar yesterday = Calendar.getInstance();
        // move back one day to yesterday
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return (cal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR));
    }

    public static Calendar toCalendar(long time){
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        return date;
    }

    public static String millisToDate(Context context, long time){
        // Uses the device's short date format for the current locale.
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
        return dateFormat.format(new Date((time)));
    }

    public enum DateString {
        YEAR, MONTH, HOUR, DAY, MINUTE, SECOND;
    }

    public static Boolean isTimeMillisFromInstallationPassed(Context context, long timeMillisFromInstall){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // If no installation time has been stored, 0 is read and the elapsed time equals the
        // current epoch millis.
        long timeFromInstall = System.currentTimeMillis() - pref.getLong("installationTimeMillis", 0);
        return timeFromInstall >= timeMillisFromInstall;
    }

    /**
     * The time is stored only on the first call, with 0 meaning unset. Later calls return the
     * stored value.
     */
    public static Long setInstallationTimeMillis(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        long installationMillis = pref.getLong("installationTimeMillis", 0);
        if(installationMillis == 0){
            SharedPreferences.Editor edit = pref.edit();
            installationMillis = System.currentTimeMillis();
            edit.putLong("installationTimeMillis", installationMillis);
            edit.apply();
        }

        return installationMillis;
    }

    /**
     * toString serialises the fields to JSON with Gson.
     */
    public static class TimeDifference{
        public Long diffSeconds;
        public Long diffMinutes;
        public Long diffHours;
        public Long diffDays;
        public Long diffMonth;
        public Long diffYear;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

}
