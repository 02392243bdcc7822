/*
 * Turns numbers and timestamps into display strings: percentages, KB/MB sizes, fixed date patterns
 * and relative labels built from string resources. Patterns are applied with SimpleDateFormat in
 * the default locale and time zone.
 */
package unnamed;

import android.content.Context;
import android.text.format.Time;

import com.elraria.nmarket.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * format utils
 */
public final class FormatUtils
{
    /**
     * The "0%" pattern multiplies by 100 and drops decimals, e.g. 0.456 gives "46%".
     */
    public static String formatPercent(double progress)
    {
        DecimalFormat format = new DecimalFormat("0%");

        return format.format(progress);
    }

    public static String formatSize(long size)
    {
        DecimalFormat kbFormat = new DecimalFormat("0");
        DecimalFormat mbFormat = new DecimalFormat("0.00");

        // Sizes below 1 MiB show whole KB, e.g. 3000 bytes is 2.93 and gives "3KB"; larger or
        // negative sizes show MB with two decimals, e.g. 5000000 bytes gives "4.77MB".
        if (0 <= size && size < 1024 * 1024)
        {
            return kbFormat.format((float) size / 1024) + "KB";
        }
        else
        {
            return mbFormat.format((float) size / 1024 / 1024) + "MB";
        }
    }

    public static String formatDate(long dateMills, String pattern)
    {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        return fmt.format(new Date(dateMills));
    }

    public static String formatDateShort(long dateMills, boolean isDetail)
    {
        if (isDetail)
        {
            return new SimpleDateFormat("yy-MM-dd HH:mm:ss")
                    .format(new Date(dateMills));
        }
        else
        {
            return new SimpleDateFormat("yyyy-MM-dd")
                    .format(new Date(dateMills));
        }
    }

    public static String formatTimeAgo(Context context, long dateMills)
    {
        long ago = System.currentTimeMillis() - dateMills;
        // Future timestamps are clamped to zero so they read as the smallest seconds value.
        ago = ago >= 0 ? ago : 0;
        String agoStr = "";

        // Comparisons are strict: exactly 24 hours falls through to the hour branch and shows 24
        // hours.
        if (ago > (1000 * 60 * 60 * 24))
        {
            // Whole days are floored; e.g. 3 days 5 hours shows 3 plus the day string, while 5
            // days or more switch to a yyyy-MM-dd date.
            long agoDays = ago / (1000 * 60 * 60 * 24);

            if (agoDays >= 5)
            {
                agoStr = formatDateShort(dateMills, false);
            }
            else
            {
                agoStr = "" + agoDays + context.getString(R.string.day);
            }

        }
        else if (ago > (1000 * 60 * 60))
        {
            agoStr = "" + ago / (1000 * 60 * 60) + context.getString(R.string.hour);
        }
        else if (ago > (1000 * 60))
        {
            agoStr = "" + ago / (1000 * 60) + context.getString(R.string.minute);
        }
        else
        {
            // Adds one so that a gap under a second shows 1, never 0.
            agoStr = "" + ((ago / 1000) + 1) + context.getString(R.string.seconds);
        }

        return agoStr;
    }

    /**
     * Returns the yesterday label for the calendar day before today. Within the
     * current month it shows HH:mm for today and the weekday for the same week number. Everything
     * else gets yy-MM-dd.
     */
    public static String formatDayLabel(Context context, long dateMills)
    {
        String formatResult = "";
        Time updateTime = new Time();
        updateTime.set(dateMills);
        Time curTime = new Time();
        curTime.set(System.currentTimeMillis());

        boolean sameMonth = (updateTime.year == curTime.year && updateTime.month == curTime.month);

        // Runs before the month test, so yesterday is labelled even when it fell in the previous
        // month. Each Julian day uses its own time's GMT offset.
        if (Time.getJulianDay(curTime.toMillis(false), curTime.gmtoff)
                - Time.getJulianDay(dateMills, updateTime.gmtoff) == 1)
        {
            formatResult = context.getString(R.string.yestoday);
        }
        else
        {
            String dateFormat;
            if (sameMonth)
            {
                // Day and week are compared only inside the same month and year; other dates fall
                // to yy-MM-dd.
                if (updateTime.monthDay == curTime.monthDay)
                {
                    dateFormat = "HH:mm";
                }
                else if (updateTime.getWeekNumber() == curTime
                        .getWeekNumber())
                {
                    dateFormat = "EEEE";
                }
                else
                {
                    dateFormat = "yy-MM-dd";
                }
            }
            else
            {
                dateFormat = "yy-MM-dd";
            }

            SimpleDateFormat fmt = new SimpleDateFormat(dateFormat);
            formatResult = fmt.format(new Date(dateMills));
        }

        return formatResult;
    }

}
