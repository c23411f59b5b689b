/*
 * Converts between calendar fields, date strings and epoch times, and formats second-based
 * timestamps for display. formatTimeOrDate and formatTimeOrMinute first find today's date in
 * GMT+8, turn its midnight into epoch seconds through toUnixSeconds, and compare the timestamp
 * with that midnight to choose a short or a full format. The other methods are independent
 * one-shot reads of the current date or of one calendar's fields.
 */
package app.util;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers. Most of them read and write calendar fields in the fixed GMT+8 zone, but toMillis,
 * weekdayOf and currentDate use the device's default zone.
 */
public class DateUtil {




    // Parses year, month and day (default time zone) into epoch milliseconds; 0 on failure


    public static long toMillis(int year, int month, int day){

        // The pattern has unpadded fields, so for example (2024, 3, 5) becomes "2024-3-5". The
        // default lenient parsing also accepts out-of-range values and rolls them over.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try {
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append(year).append("-").append(month).append("-").append(day);
            Date date = sdf.parse(stringBuilder.toString());
            return date.getTime();
        }catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    public static String toUnixSeconds(String time,String format)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            TimeZone mTimeZone = TimeZone.getTimeZone("GMT+8:00");
            sdf.setTimeZone(mTimeZone);
            Date date=sdf.parse(time);
            // Dividing by 1000 drops the milliseconds. For example, "2024-01-01 00:00:00" in GMT+8
            // gives 1704038400. A parse failure returns "" instead of a number.
            return String.valueOf(date.getTime()/1000);
        }
        catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }


    public static String currentDate() {

        // Time is read in the device's default zone. Its month is 0-based, hence the +1 below, and
        // the year is four digits, so padTwo leaves it unchanged.
        Time t = new Time();
        t.setToNow();

        String theYear = padTwo(t.year);

        String theMonth = padTwo(t.month + 1);

        String theDay = padTwo(t.monthDay);

        String theHour = padTwo(t.hour);

        String theMinute = padTwo(t.minute);

        StringBuilder builder = new StringBuilder();

        builder.append(theYear).append("-");
        builder.append(theMonth).append("-");
        builder.append(theDay);

        // The result looks like "2024-03-05".
        return builder.toString();
    }

    public static String formatTimeOrDate(long time)
    {
        if(time==0)
        {
            return "";
        }
        // This keeps the first 10 digits of the 13-digit millisecond count, which is the current
        // time in whole seconds.
        Long currentTime=Long.valueOf(String.valueOf(new Date().getTime()).substring(0,10));

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone mTimeZone = TimeZone.getTimeZone("GMT+8:00");
        sdf1.setTimeZone(mTimeZone);
        String date= sdf1.format(new Date(currentTime * 1000));

        // This is the epoch second of today's midnight in GMT+8, the boundary between the two
        // output formats.
        long zero = new Long(DateUtil.toUnixSeconds(date+" 00:00:00","yyyy-MM-dd HH:mm:ss"));

        String time_ret="";
        // time is in seconds. A value of 1 or a negative value falls through and returns "".
        if(time>1)
        {
            // For example, with zero = 1704038400, a time of 1704060000 (06:00 the same day) gives
            // "06:00:00", while any earlier time gets the full date.
            if(zero<=time){
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                mTimeZone = TimeZone.getTimeZone("GMT+8:00");
                sdf.setTimeZone(mTimeZone);
                // The timestamp is multiplied back to milliseconds for the formatter.
                time_ret =sdf.format(time * 1000);
            }
            else
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                mTimeZone = TimeZone.getTimeZone("GMT+8:00");
                sdf.setTimeZone(mTimeZone);
                time_ret=sdf.format(time*1000);
            }
        }
        return time_ret;
    }

    /**
     * This works like formatTimeOrDate but at minute precision: "HH:mm" for today and "yyyy-MM-dd
     * HH:mm" otherwise.
     */
    public static String formatTimeOrMinute(long time)
    {
        if(time==0)
        {
            return "";
        }
        Long currentTime=Long.valueOf(String.valueOf(new Date().getTime()).substring(0,10));

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

        TimeZone mTimeZone = TimeZone.getTimeZone("GMT+8:00");
        sdf1.setTimeZone(mTimeZone);
        String date= sdf1.format(new Date(currentTime * 1000));

        long zero = new Long(DateUtil.toUnixSeconds(date+" 00:00","yyyy-MM-dd HH:mm"));

        String time_ret="";
        if(time>1)
        {
            if(zero<=time){
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                mTimeZone = TimeZone.getTimeZone("GMT+8:00");
                sdf.setTimeZone(mTimeZone);
                time_ret =sdf.format(time*1000);
            }
            else
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mTimeZone = TimeZone.getTimeZone("GMT+8:00");
                sdf.setTimeZone(mTimeZone);
                time_ret=sdf.format(time*1000);
            }
        }

        return time_ret;
    }

    public static int currentMonth() {
        Calendar c = Calendar.getInstance();

        TimeZone mTimeZone = TimeZone.getTimeZone("GMT+8:00");
        c.setTimeZone(mTimeZone);

        // Calendar months are 0-based, so +1 gives 1 to 12.
        return c.get(Calendar.MONTH) + 1;
    }


    public static int daysInMonth(int year, int month) {

        Calendar c = Calendar.getInstance();
        TimeZone mTimeZone = TimeZone.getTimeZone("GMT+8:00");
        c.setTimeZone(mTimeZone);

        // The month is taken as 1 to 12 and converted to Calendar's 0-based month.
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Rolling day 1 back by one wraps to the last day of the same month without changing the
        // month. For example, (2024, 2) gives 29.
        c.roll(Calendar.DAY_OF_MONTH, -1);

        return c.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * The date is parsed and read in the default zone. A failed parse gives 0 ms, the
     * epoch.
     */
    public static int weekdayOf(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(toMillis(year, month, day));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the result is 0 for Sunday through 6 for
        // Saturday.
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }


    // 0 = Sunday ... 6 = Saturday
    public static int weekdayIndex(Date date) {
        String[] weekDays = new String[]{"0","1", "2", "3", "4", "5", "6"};

        Calendar cal = Calendar.getInstance();
        TimeZone mTimeZone = TimeZone.getTimeZone("GMT+8:00");
        cal.setTimeZone(mTimeZone);

        cal.setTime(date);

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (w < 0)
            w = 0;
        // Index w holds the digit equal to w, so the lookup returns w itself.
        return Integer.valueOf(weekDays[w]);
    }


    public static int currentYear() {
        Calendar c = Calendar.getInstance();

        TimeZone mTimeZone = TimeZone.getTimeZone("GMT+8:00");
        c.setTimeZone(mTimeZone);

        return c.get(Calendar.YEAR);
    }

    /**
     * For example, 5 becomes "05", while 12 and 2024 are returned unchanged.
     */
    public static String padTwo(int amount) {
        if (amount < 10) {
            return "0" + amount;
        }
        return amount + "";
    }




}
