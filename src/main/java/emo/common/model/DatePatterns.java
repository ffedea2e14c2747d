package emo.common.model;

/**
 * The default date patterns (number-format style: y year, m month, d day, h hour, mm after h
 * minute, s second), with or without the time of day.
 */
public class DatePatterns
{

    public static String getDatePattern(boolean withTime)
    {
        // Only minutes are padded to two digits. Month, day and hour take one digit or more.
        return withTime ? "yyyy-m-d h:mm" : "yyyy-m-d";
    }
}
