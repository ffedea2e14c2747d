/*
 * Turns a date serial number into text. It walks the pattern in runs of one repeated letter,
 * ignoring case, and fills each run from a UTC calendar set to that moment. The single flag
 * afterHour lets an m run that follows an h run mean minutes.
 */
package emo.common.number.format;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Formats a date serial number (days from 1899-12-30) by a number-format date pattern:
 * yyyy/yy year, m/mm month (minute right after h), d/dd day, h/hh hour, s/ss second; every
 * other character is copied.
 */
public class DateFormatter
{

    public static String format(double date, String pattern)
    {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(1899, Calendar.DECEMBER, 30);
        // Rounds to whole seconds, then adds days and leftover seconds separately. For example,
        // 1.5 gives 129600 s, which is one day plus 43200 s, so 1899-12-31 12:00:00.
        long seconds = Math.round(date * 86400);
        c.add(Calendar.DAY_OF_MONTH, (int) (seconds / 86400));
        c.add(Calendar.SECOND, (int) (seconds % 86400));
        StringBuilder sb = new StringBuilder();
        boolean afterHour = false;
        int i = 0;
        while (i < pattern.length())
        {
            char ch = Character.toLowerCase(pattern.charAt(i));
            int n = 1;
            // Extends the run over equal letters, so "yyyy" is one run of 4.
            while (i + n < pattern.length() && Character.toLowerCase(pattern.charAt(i + n)) == ch)
            {
                n++;
            }
            int value;
            switch (ch)
            {
                case 'y':
                    value = c.get(Calendar.YEAR);
                    // Three or more y give the full year, otherwise the last two digits: 1899 with
                    // "yy" gives 99.
                    sb.append(n > 2 ? String.valueOf(value) : pad(value % 100, 2));
                    break;
                case 'm':
                    value = afterHour ? c.get(Calendar.MINUTE) : c.get(Calendar.MONTH) + 1;
                    sb.append(pad(value, n));
                    // Only an m run clears the flag, so a ':' between h and mm keeps it. "yyyy-m-d
                    // h:mm" on 1.5 gives 1899-12-31 12:00.
                    afterHour = false;
                    break;
                case 'd':
                    sb.append(pad(c.get(Calendar.DAY_OF_MONTH), n));
                    break;
                case 'h':
                    sb.append(pad(c.get(Calendar.HOUR_OF_DAY), n));
                    afterHour = true;
                    break;
                case 's':
                    sb.append(pad(c.get(Calendar.SECOND), n));
                    break;
                default:
                    sb.append(pattern, i, i + n);
            }
            i += n;
        }
        return sb.toString();
    }

    private static String pad(int value, int width)
    {
        String s = String.valueOf(value);
        while (s.length() < width)
        {
            s = "0" + s;
        }
        return s;
    }
}
