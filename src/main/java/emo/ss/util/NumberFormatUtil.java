/*
 * Sorts a number format code into one of the category numbers listed below by a single
 * left-to-right scan of its first section. Some characters decide the result at once (percent, a
 * fraction slash, an exponent, anything unknown), while the others set flags that are ranked after
 * the scan.
 */
package emo.ss.util;

/**
 * The category of a number format code: 0 general, 1 number, 2 currency, 3 accounting, 4 date,
 * 5 time, 6 percentage, 7 fraction, 8 scientific, 9 text, 11 custom (a code with literal text
 * or signs no category has).
 */
public class NumberFormatUtil {

    public static int getCategory(String formatCode) {
        if (formatCode == null || formatCode.length() == 0 || formatCode.equalsIgnoreCase("General")) {
            return 0;
        }
        // only the first section counts.
        String code = formatCode;
        int semicolon = code.indexOf(';');
        // A semicolon at index 0 is not cut, so the whole code is scanned.
        if (semicolon > 0) {
            code = code.substring(0, semicolon);
        }
        if (code.equals("@")) {
            return 9;
        }
        boolean currency = false;
        boolean accounting = false;
        boolean digits = false;
        boolean date = false;
        boolean time = false;
        boolean monthOrMinute = false;
        for (int i = 0; i < code.length(); i++) {
            char ch = code.charAt(i);
            switch (ch) {
                case '0':
                case '#':
                case '?':
                case ',':
                case '.':
                case '-':
                case ' ':
                case '(':
                case ')':
                    // Separators and signs are allowed anywhere; only 0, # and ? count as digit
                    // placeholders.
                    digits |= ch == '0' || ch == '#' || ch == '?';
                    break;
                case '%':
                    return 6;
                case '/':
                    // A slash means a fraction only before any date or m letter: "# ?/?" gives 7,
                    // while "d/m/yyyy" goes on to 4.
                    if (!date && !monthOrMinute) {
                        return 7;
                    }
                    break;
                case 'E':
                case 'e':
                    // An E after a placeholder means scientific, so "0.00E+00" returns 8 before
                    // the plus sign is seen; a leading E is custom.
                    if (digits) {
                        return 8;
                    }
                    return 11;
                case '$':
                case '\u00a5':
                case '\uffe5':
                case '\u20ac':
                case '\u00a3':
                    currency = true;
                    break;
                case '_':
                case '*':
                    accounting = true;
                    // The character after _ or * is skipped, so in "_(* #,##0_)" the parenthesis
                    // and the space are passed over and the result is 3.
                    i++;
                    break;
                case '[':
                    int end = code.indexOf(']', i);
                    if (end > i + 1 && code.charAt(i + 1) == '$') {
                        currency = true;
                    } else if (end > i + 1 && "hms".indexOf(Character.toLowerCase(code.charAt(i + 1))) >= 0) {
                        time = true;
                    }
                    // Jumps to the closing bracket, or ends the scan when there is none; "[Red]0"
                    // is passed over and gives 1, while "[h]:mm" gives 5.
                    i = end < 0 ? code.length() : end;
                    break;
                case 'y':
                case 'Y':
                case 'd':
                case 'D':
                    date = true;
                    break;
                case 'm':
                case 'M':
                    monthOrMinute = true;
                    break;
                case 'h':
                case 'H':
                case 's':
                case 'S':
                    time = true;
                    break;
                case ':':
                    break;
                case 'A':
                case 'a':
                    if (code.regionMatches(true, i, "AM/PM", 0, 5)) {
                        time = true;
                        // Moves past the rest of the marker; the loop's own increment steps over
                        // its last letter.
                        i += 4;
                        break;
                    } else if (code.regionMatches(true, i, "A/P", 0, 3)) {
                        time = true;
                        i += 2;
                        break;
                    }
                    return 11;
                default:
                    return 11;
            }
        }
        // In the ranking, date beats time, and a lone m counts as a month only when no time letter
        // is present, so "yyyy-mm-dd hh:mm" gives 4 and "hh:mm" gives 5.
        if (date) {
            return 4;
        }
        if (time) {
            return 5;
        }
        if (monthOrMinute) {
            return 4;
        }
        if (accounting) {
            return 3;
        }
        if (currency) {
            return 2;
        }
        return digits ? 1 : 11;
    }
}
