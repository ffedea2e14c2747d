/*
 * Two tables of date format names paired by index; both are declared empty, so no index finds an
 * entry.
 */
package emo.fc.fat.format;

/**
 * 日期格式名的对照表：sourceFormats[i] 对应 targetFormats[i]
 */
public class DateFormatNames {
    public static final String[] sourceFormats = {};
    public static final String[] targetFormats = {};
}
