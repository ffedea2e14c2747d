package emo.ss.date;

import java.util.TimeZone;

/**
 * The current date as a date serial number: days counted from 1899-12-30, local time.
 */
public class DateSource
{

    /**
     * Returns today's serial number; with time the fraction of the day is kept, without it the
     * whole day number alone.
     */
    public static double getToday(boolean withTime)
    {
        long now = System.currentTimeMillis();
        // 8.64E07 ms is one day and 25569 is the serial of the epoch day, so 12 hours past the
        // epoch gives 25569.5.
        double days = (now + TimeZone.getDefault().getOffset(now)) / 8.64E07 + 25569.0;
        return withTime ? days : Math.floor(days);
    }
}
