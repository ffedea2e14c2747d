/*
 * Turns a cell's stored value into the text it shows. getDisplay unwraps the value and, for
 * numbers, passes the style's format code (General when absent) to format. format takes the kind
 * from NumberFormatUtil and resolves kind 11 through FormatCategoryUtil. It then sends kinds 4 and
 * 5 to formatDate and kinds 0 and 9 to plain. Every other kind goes through a DecimalFormat
 * pattern translated from one section of the code. The only state shared between calls is the two
 * name tables.
 */
package emo.ss.model.format;

import emo.calc.settings.CalcSettings;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.style.CellStyle;
import emo.ss.model.value.CellValueHolder;
import emo.ss.model.value.RichText;
import emo.ss.util.NumberFormatUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Formats cell values by number format codes: numbers by their digit pattern, date and time
 * serials (days from the book's base date) by their date codes. A serial that is no date (below
 * 0) gives "#" signs, as the cell shows it.
 */
public class CellFormatter {

    /**
     * The text a cell shows.
     */
    public static class Display {

        private final String text;

        Display(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The value formatted by the pattern; the category and the display flag (precision as
     * displayed) leave the text as the pattern makes it.
     */
    public static String format(Sheet sheet, double value, int category, String pattern,
            boolean displayFormat, CellStyle style) {
        // The category argument is never read, because the kind is always recomputed from the
        // pattern.
        int kind = NumberFormatUtil.getCategory(pattern);
        if (kind == 11) {
            kind = FormatCategoryUtil.resolveCategory(pattern);
        }
        if (kind == 4 || kind == 5) {
            // Serials count from 1904 only when the sheet, its book and the document setting all
            // say so. Otherwise they count from 1900.
            boolean date1904 = sheet != null && sheet.getBook() != null
                    && CalcSettings.isDate1904(sheet.getBook().getDocument());
            return formatDate(value, pattern, date1904);
        }
        if (kind == 0 || kind == 9) {
            return plain(value);
        }
        // With several sections, a negative value uses the second section and is made positive,
        // since that section carries its own sign or brackets. For example, -3.5 with
        // "0.00;(0.00)" gives "(3.50)". Zero and positive values take the first section.
        String section = pattern;
        int semicolon = pattern.indexOf(';');
        if (semicolon > 0) {
            if (value < 0) {
                int next = pattern.indexOf(';', semicolon + 1);
                section = next < 0 ? pattern.substring(semicolon + 1) : pattern.substring(semicolon + 1, next);
                value = -value;
            } else {
                section = pattern.substring(0, semicolon);
            }
        }
        // Builds a DecimalFormat pattern from the section, quoting whatever DecimalFormat must
        // treat as literal text.
        StringBuffer decimal = new StringBuffer();
        for (int i = 0; i < section.length(); i++) {
            char ch = section.charAt(i);
            // Quoted text becomes a single-quoted literal, and an unclosed quote runs to the end
            // of the section.
            if (ch == '"') {
                int end = section.indexOf('"', i + 1);
                end = end < 0 ? section.length() : end;
                decimal.append('\'').append(section.substring(i + 1, end)).append('\'');
                i = end;
            } else if (ch == '\\' && i + 1 < section.length()) {
                decimal.append('\'').append(section.charAt(++i)).append('\'');
            } else if (ch == '[') {
                int end = section.indexOf(']', i);
                end = end < 0 ? section.length() : end;
                if (i + 1 < end && section.charAt(i + 1) == '$') {
                    int dash = section.indexOf('-', i);
                    decimal.append('\'').append(section.substring(i + 2, dash > i && dash < end ? dash : end)).append('\'');
                }
                i = end;
            } else if (ch == '_' || ch == '*') {
                i++;
            } else if (ch == '?') {
                decimal.append('#');
            } else if (ch == '+' && i > 0 && (section.charAt(i - 1) == 'E' || section.charAt(i - 1) == 'e')) {
                // DecimalFormat writes the exponent sign itself only when negative.
            } else if (ch == 'e') {
                // A lowercase e is raised to E, the exponent letter DecimalFormat reads.
                decimal.append('E');
            } else if ("0#,.%E-() ".indexOf(ch) >= 0) {
                decimal.append(ch);
            } else {
                // Any other char is kept as a literal by quoting it.
                decimal.append('\'').append(ch).append('\'');
            }
        }
        // A pattern that DecimalFormat rejects falls back to the plain digits instead of throwing.
        try {
            // US symbols keep the point and the comma whatever the default locale is. HALF_UP
            // makes 2.5 with "0" give "3", where the default rounding gives "2".
            DecimalFormat df = new DecimalFormat(decimal.toString(), DecimalFormatSymbols.getInstance(Locale.US));
            df.setRoundingMode(RoundingMode.HALF_UP);
            String text = df.format(value);
            int e = text.indexOf('E');
            // When the code asked for E+, the plus is put back for a non-negative exponent. For
            // example, 12345 with "0.00E+00" comes out of DecimalFormat as "1.23E04" and is
            // returned as "1.23E+04".
            if (e >= 0 && section.indexOf("E+") >= 0 && text.charAt(e + 1) != '-') {
                text = text.substring(0, e + 1) + "+" + text.substring(e + 1);
            }
            return text;
        } catch (IllegalArgumentException e) {
            return plain(value);
        }
    }

    /**
     * The text of the cell at the row and column, formatted by its style's number format.
     */
    public static Display getDisplay(Sheet sheet, int row, int column) {
        // A missing cell and a null value both show as an empty string.
        Cell cell = sheet.getCell(row, column);
        Object value = cell != null ? cell.getCellValue() : null;
        // A holder is unwrapped first, so the value inside decides which branch runs.
        if (value instanceof CellValueHolder) {
            value = ((CellValueHolder) value).getValue();
        }
        String text;
        if (value == null) {
            text = "";
        } else if (value instanceof Number) {
            CellStyle style = sheet.getStyle(row, column);
            String code = style != null ? style.formatCode : null;
            text = format(sheet, ((Number) value).doubleValue(), 11, code == null ? "General" : code, false, style);
        } else if (value instanceof Boolean) {
            // Booleans show as TRUE or FALSE.
            text = value.toString().toUpperCase();
        } else if (value instanceof RichText) {
            // Rich text shows only its plain text.
            text = ((RichText) value).getPlainText();
        } else {
            text = value.toString();
        }
        return new Display(text);
    }

    private static String plain(double value) {
        // Whole values below 1e15 in size print without a decimal point, so 3.0 gives "3". Other
        // values use Double.toString, so 2.5 gives "2.5" and 1e15 gives "1.0E15".
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return Double.toString(value);
    }

    /**
     * Indexed by month minus one, and the three-letter forms are cut from these names.
     */
    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
        "August", "September", "October", "November", "December"};
    /**
     * Index 0 is Sunday, matching DAY_OF_WEEK minus one.
     */
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
        "Saturday"};

    /**
     * A serial as a date: day 1 is 1900-01-01 (1904-01-02 in the 1904 system), day 0 reads as
     * 1900-01-00 and day 60 as 1900-02-29, as the 1900 system counts.
     */
    private static String formatDate(double serial, String pattern, boolean date1904) {
        if (serial < 0) {
            return "########";
        }
        // The whole part is the day and the fraction is the time, rounded to the second. A
        // fraction that rounds to a full day moves to the next midnight, so 1.999999 becomes day 2
        // at 00:00:00.
        int days = (int) Math.floor(serial);
        int seconds = (int) Math.round((serial - days) * 86400);
        if (seconds == 86400) {
            days++;
            seconds = 0;
        }
        int year;
        int month;
        int day;
        int weekday;
        // Counting starts one day before day 1. From day 61 onwards one day less is added, to skip
        // the 1900-02-29 that the 1900 system counts, so day 61 lands on 1900-03-01.
        Calendar c = new GregorianCalendar(1899, Calendar.DECEMBER, 31);
        if (date1904) {
            // In the 1904 system serial 0 is 1904-01-01.
            c.set(1904, Calendar.JANUARY, 1);
            c.add(Calendar.DATE, days);
        } else if (days < 60) {
            c.add(Calendar.DATE, days);
        } else if (days > 60) {
            c.add(Calendar.DATE, days - 1);
        }
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        weekday = c.get(Calendar.DAY_OF_WEEK) - 1;
        // Days 0 and 60 have no real calendar date, so their fields are set by hand. Day 0 keeps
        // the Sunday of the base day, and day 60 is given Wednesday.
        if (!date1904 && days == 0) {
            year = 1900;
            month = 1;
            day = 0;
        } else if (!date1904 && days == 60) {
            year = 1900;
            month = 2;
            day = 29;
            weekday = 3;
        }
        int hour = seconds / 3600;
        int minute = seconds / 60 % 60;
        int second = seconds % 60;
        // Only the first section is used for dates.
        String section = pattern;
        int semicolon = pattern.indexOf(';');
        if (semicolon > 0) {
            section = pattern.substring(0, semicolon);
        }
        // Any AM/PM anywhere in the section switches every hour code to the 12-hour clock.
        boolean twelveHour = section.toUpperCase().indexOf("AM/PM") >= 0;
        StringBuffer out = new StringBuffer();
        boolean afterHour = false;
        for (int i = 0; i < section.length(); i++) {
            char ch = section.charAt(i);
            char lower = Character.toLowerCase(ch);
            // A run of the same letter, ignoring case, is read as one code, such as "yyyy" or
            // "mmm".
            int run = 1;
            while (i + run < section.length() && Character.toLowerCase(section.charAt(i + run)) == lower) {
                run++;
            }
            if (lower == 'y') {
                // One or two y give the last two digits of the year, so 1999 gives "99"; longer
                // runs give the full year.
                out.append(run <= 2 ? pad(year % 100, 2) : Integer.toString(year));
            } else if (lower == 'm') {
                // An m run means minutes when it follows an hour code or is followed by a colon
                // and s, ignoring spaces. So "h:mm" and "mm:ss" give minutes, while "mm/dd" gives
                // the month.
                if (afterHour || section.substring(i + run).replace(" ", "").toLowerCase().startsWith(":s")) {
                    out.append(pad(minute, run > 1 ? 2 : 1));
                } else if (run >= 4) {
                    out.append(MONTHS[month - 1]);
                } else if (run == 3) {
                    out.append(MONTHS[month - 1].substring(0, 3));
                } else {
                    out.append(pad(month, run));
                }
            } else if (lower == 'd') {
                if (run >= 4) {
                    out.append(DAYS[weekday]);
                } else if (run == 3) {
                    out.append(DAYS[weekday].substring(0, 3));
                } else {
                    out.append(pad(day, run));
                }
            } else if (lower == 'h') {
                // In 12-hour mode hours 0 and 12 show as 12, and hour 13 shows as 1.
                int h = twelveHour ? (hour % 12 == 0 ? 12 : hour % 12) : hour;
                out.append(pad(h, Math.min(run, 2)));
                afterHour = true;
                // This branch advances itself and skips the reset below, so afterHour stays set
                // for a following m.
                i += run - 1;
                continue;
            } else if (lower == 's') {
                out.append(pad(second, Math.min(run, 2)));
            } else if (ch == 'A' || ch == 'a') {
                // AM/PM in any case is written as AM or PM in capitals, and a lone a is copied as
                // it is.
                if (section.regionMatches(true, i, "AM/PM", 0, 5)) {
                    out.append(hour < 12 ? "AM" : "PM");
                    i += 4;
                    continue;
                }
                out.append(ch);
                run = 1;
            } else if (ch == '"') {
                int end = section.indexOf('"', i + 1);
                end = end < 0 ? section.length() : end;
                out.append(section.substring(i + 1, end));
                i = end;
                continue;
            } else if (ch == '\\' && i + 1 < section.length()) {
                out.append(section.charAt(++i));
                continue;
            } else if (ch == '[') {
                int end = section.indexOf(']', i);
                i = end < 0 ? section.length() : end;
                continue;
            } else {
                // Other chars are copied one at a time, so repeated separators are all kept.
                out.append(ch);
                run = 1;
            }
            // A date or seconds code ends the hour context, so a later m reads as a month again.
            if (lower == 'm' || lower == 'y' || lower == 'd' || lower == 's') {
                afterHour = false;
            }
            i += run - 1;
        }
        return out.toString();
    }

    /**
     * Pads with leading zeros up to the width and never cuts a longer number: pad(5, 2) is "05"
     * and pad(123, 2) is "123".
     */
    private static String pad(int value, int width) {
        String s = Integer.toString(value);
        while (s.length() < width) {
            s = "0" + s;
        }
        return s;
    }
}
