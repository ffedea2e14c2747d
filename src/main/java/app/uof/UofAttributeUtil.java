/*
 * Converts between the attribute strings of UOF documents and the numeric codes, colors, point
 * lengths, durations, dates and IDs used by the rest of the program. Most conversions come in
 * pairs: a parser turns a string into a code, and a namer turns the code back into a string, with
 * unknown input falling to a fixed default. Three pieces of static state are shared across calls:
 * idCounter feeds generateId, tokenBuffer is reused by splitBySpace, and colorNames is filled the
 * first time parseColor runs. Numeric parsing goes through NumberUtil, and the parseXxxOr wrappers
 * return the caller's default when input is empty or parsing throws.
 */
package app.uof;

import emo.fc.util.NumberUtil;
import emo.graphics.objects.DrawingObject;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;

/**
 * UOF属性转换帮助类,含各种转换封装的静态方法
 */

public class UofAttributeUtil {
    /** 供元素赋予ID */
    protected static int idCounter = 1;

    /**
     * Scratch list reused by every splitBySpace call; it holds tokens only between its clear and
     * the copy into the returned array.
     */
    private static ArrayList tokenBuffer = new ArrayList(9);

    /**
     * Maps a color name to a "#RRGGBB" string; it stays empty until parseColor finds it empty and
     * calls initColorTable.
     */
    private static Hashtable colorNames = new Hashtable();

    /**
     * Clears the container's content only when it is a DefaultElement; the list is cleared either way,
     * and a null list throws.
     */
    public static void disposeAndClear(List nodes, Element container) {
        if (container instanceof DefaultElement) {
            ((DefaultElement)container).clearContent();
        }
        nodes.clear();
    }

    /**
     * Maps a single alignment character to a code: "." gives 1, "-" gives 2, "_" gives 3 and the
     * middle dot U+00B7 gives 4; null or anything else gives 0, the one code codeToChar has no
     * character for.
     */
    protected static int charToCode(String align) {
        if (".".equals(align)) {
            return 1;
        } else if ("-".equals(align)) {
            return 2;
        } else if ("_".equals(align)) {
            return 3;
        } else if (String.valueOf('\u00b7').equals(align)) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Inverse of charToCode for codes 1 to 4; any other code, including 0, yields null.
     */
    protected static String codeToChar(int charAlign) {
        switch (charAlign) {
            case 1:
                return ".";
            case 2:
                return "-";
            case 3:
                return "_";
            case 4:
                return String.valueOf('\u00b7');
        }

        return null;
    }

    /**
     * Only three rule names are recognised (3, 4 and 5); null, empty and unknown names all give 0,
     * so codes 1 and 2 are never produced here.
     */
    protected static int parseLineRule(String s) {
        if (s == null || s.length() <= 0) {
            return 0;
        } else if ("at-least".equals(s)) {
            return 3;
        } else if ("fixed".equals(s)) {
            return 4;
        } else if ("multi-lines".equals(s)) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * Codes outside 2 to 60 give null; inside, a code maps to an index into PATTERN_NAMES, and
     * runs of codes share one index (3, 4 and 5 all give index 1).
     */
    protected static String getNumberFormatName(int format) {
        if (format < 2 || format > 60) {
            return null;
        }

        switch (format) {
            case 2:
                return UofConstants.PATTERN_NAMES[0];
            case 3:
            case 4:
            case 5:
                return UofConstants.PATTERN_NAMES[1];
            case 6:
                return UofConstants.PATTERN_NAMES[2];
            case 7:
                return UofConstants.PATTERN_NAMES[3];
            case 8:
            case 9:
                return UofConstants.PATTERN_NAMES[4];
            case 10:
            case 11:
            case 12:
                return UofConstants.PATTERN_NAMES[5];
            case 13:
            case 14:
                return UofConstants.PATTERN_NAMES[6];
            case 15:
            case 16:
            case 17:
                return UofConstants.PATTERN_NAMES[7];
            case 18:
                return UofConstants.PATTERN_NAMES[8];
            case 19:
                return UofConstants.PATTERN_NAMES[9];
            case 20:
            case 21:
                return UofConstants.PATTERN_NAMES[10];
            case 22:
            case 23:
            case 24:
                return UofConstants.PATTERN_NAMES[11];
            default:
                // Covers 25 to 60 as indices 12 to 47, so 25 gives PATTERN_NAMES[12] and 60 gives
                // PATTERN_NAMES[47].
                return UofConstants.PATTERN_NAMES[format - 13];
        }
    }

    /**
     * Reverses getNumberFormatName: suffix N maps to the lowest code that getNumberFormatName
     * sends to PATTERN_NAMES[N-1]. For example, "ptn3" gives 6, which maps back to index 2, and
     * "ptn13" gives 25, which maps to index 12. A null value throws; a value without the prefix,
     * or with N outside 1 to 48, gives 0.
     */
    protected static int parsePatternCode(String v) {
        if (v.startsWith("ptn")) {
            // parseIntOr turns an empty or unparsable suffix into 0, which matches no branch
            // below.
            int index = parseIntOr(v.substring(3), 0);
            if (index > 12 && index < 49) {
                return index + 12;
            } else if (index == 1 || index == 2) {
                return index + 1;
            } else if (index == 3 || index == 4 || index == 5) {
                return index + 3;
            } else if (index == 6) {
                return index + 4;
            } else if (index == 7) {
                return index + 6;
            } else if (index == 8) {
                return index + 7;
            } else if (index == 9 || index == 10 || index == 11) {
                return index + 9;
            } else if (index == 12) {
                return index + 10;
            }
        }
        return 0;
    }

    /**
     * Converts a length in mm, cm or inch to points by a fixed factor; "pt" passes through. For
     * example, 10 mm becomes about 28.35 points and 1 inch about 71.99. Unit names are
     * case-sensitive.
     */
    public static double toPoints(double value, String un) {
        if ("mm".equals(un)) {
            value *= 2.834627813368105;
        } else if ("cm".equals(un)) {
            value *= 28.34627813368105;
        } else if ("inch".equals(un)) {
            value *= 71.99424046076314;
        } else if ("pt".equals(un)) {
        } else {
            // A null unit also reaches this branch, so it throws rather than passing the value
            // through.
            throw new IllegalArgumentException(
                "参数错误，允许的参数有:pt(磅) cm（厘米) mm(毫米) inch(英寸)，请检查");
        }
        return value;
    }

    /**
     * Splits on the ASCII space only, so tabs stay inside tokens. Runs of spaces count as one
     * separator, and leading and trailing spaces produce no empty tokens. Trace of "  a  b ": the
     * leading skip sets start to 2, the first space adds "a", and the second adds "b"; the result
     * is ["a","b"]. Null, empty or all-space input gives an empty array.
     */
    protected static String[] splitBySpace(String line) {
        if (line == null || line.length() <= 0) {
            return new String[0];
        }
        // Drops tokens left over from the previous call, because the buffer is shared static
        // state.
        tokenBuffer.clear();
        int start = 0;
        int end = line.length();
        char space = ' ';
        for (; start < end; start++) {
            if (line.charAt(start) != space) {
                break;
            }
        }
        for (int i = start; i < end; i++) {
            if (line.charAt(i) == space) {
                tokenBuffer.add(line.substring(start, i));
                boolean hasSpace = false;
                while (i < end) {
                    if (line.charAt(i) == space) {
                        i++;
                        hasSpace = true;
                    } else {
                        break;
                    }
                }
                // hasSpace is always true here, since the entry character is a space. After the
                // skip, i rests on the next non-space character, so stepping back one puts start
                // on that character, and the for loop's increment resumes scanning there.
                if (hasSpace) {
                    i--;
                }
                start = i + 1;
            }
        }
        // Adds the last token when the line does not end in a space; a trailing space leaves start
        // equal to end, so nothing is added.
        if (start < end) {
            tokenBuffer.add(line.substring(start));
        }
        String[] tokens = new String[tokenBuffer.size()];
        tokenBuffer.toArray(tokens);
        return tokens;
    }

	/**
	 * 把缺省的排版宽度名称转换成代表值
	 */
	protected static int parseLinePresetWidth(String name) {
		// A null name throws here, before any comparison.
		name = name.toLowerCase();
		String[] val = UofConstants.WRAP_TYPES;
		if(val[3].equals(name)){
			return 0;
		}
		if(val[4].equals(name)){
			return 0;
		}
		if(val[5].equals(name)){
			return 0;
		}
		return 0;
	}

    /**
     * Codes 1 and 2 both name "single", but parseBorderStyle returns 2 for it, so code 1 does not
     * survive a round trip. Codes above 17 or below 0 give "none".
     */
    protected static String borderStyleName(int style) {
        String v = "none";
        switch (style) {
            case 0:
                v = "none";
                break;
            case 1:
            case 2:
                v = "single";
                break;
            case 3:
                v = "double";
                break;
            case 4:
                v = "thick";
                break;
            case 5:
                v = "dotted";
                break;
            case 6:
                v = "dotted-heavy";
                break;
            case 7:
                v = "dash";
                break;
            case 8:
                v = "dashed-heavy";
                break;
            case 9:
                v = "dash-long";
                break;
            case 10:
                v = "dash-long-heavy";
                break;
            case 11:
                v = "dot-dash";
                break;
            case 12:
                v = "dash-dot-heavy";
                break;
            case 13:
                v = "dot-dot-dash";
                break;
            case 14:
                v = "dash-dot-dot-heavy";
                break;
            case 15:
                v = "wave";
                break;
            case 16:
                v = "wavy-heavy";
                break;
            case 17:
                v = "wavy-double";
                break;
            default:
                v = "none";
                break;
        }
        return v;
    }

    /**
     * Exact, case-sensitive inverse of borderStyleName. "none", unknown names, null and empty all
     * give 0.
     */
    protected static int parseBorderStyle(String style) {
        int ret = 0;
        if (style != null && style.length() > 0) {
            // The first character only narrows which group of names is compared; a name still has
            // to match exactly, so "sx" gives 0.
            char start = style.charAt(0);
            if (start == 's') {
                if ("single".equals(style)) {
                    ret = 2;
                }
            } else if (start == 't') {
                if ("thick".equals(style)) {
                    ret = 4;
                }
            } else if (start == 'd') {
                if ("double".equals(style)) {
                    ret = 3;
                } else if ("dotted".equals(style)) {
                    ret = 5;
                } else if ("dotted-heavy".equals(style)) {
                    ret = 6;
                } else if ("dash".equals(style)) {
                    ret = 7;
                } else if ("dashed-heavy".equals(style)) {
                    ret = 8;
                } else if ("dash-long".equals(style)) {
                    ret = 9;
                } else if ("dash-long-heavy".equals(style)) {
                    ret = 10;
                } else if ("dot-dash".equals(style)) {
                    ret = 11;
                } else if ("dash-dot-heavy".equals(style)) {
                    ret = 12;
                } else if ("dot-dot-dash".equals(style)) {
                    ret = 13;
                } else if ("dash-dot-dot-heavy".equals(style)) {
                    ret = 14;
                }
            } else if (start == 'w') {
                if ("wave".equals(style)) {
                    ret = 15;
                } else if ("wavy-heavy".equals(style)) {
                    ret = 16;
                } else if ("wavy-double".equals(style)) {
                    ret = 17;
                }
            }
        }
        return ret;
    }

    /**
     * Formats the red, green and blue channels as lowercase hex and ignores alpha; null gives
     * "auto". For example, Color(255, 10, 0) gives "#ff0a00".
     */
    protected static String toHexColor(Color color) {
    	String ret = "auto";
        if (color != null) {
            String r = "#";
            int i = color.getRed();
            // Integer.toHexString drops leading zeros, so a channel below 16 gets a "0" to keep
            // two digits per channel.
            if (i < 16) {
                r += "0";
            }
            r += Integer.toHexString(i);
            i = color.getGreen();
            if (i < 16) {
                r += "0";
            }
            r += Integer.toHexString(i);
            i = color.getBlue();
            if (i < 16) {
                r += "0";
            }
            ret = r + Integer.toHexString(i);
        }
        return ret;
    }

    /**
     * Only values starting with "#" can produce a color. "auto", other words, null and empty all
     * give null.
     */
    protected static Color parseColor(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        Color rt = null;
        // Lazy fill of the name table on first use; initColorTable can also be called directly
        // beforehand.
        if (colorNames.size() == 0) {
            initColorTable();
        }
        if (value.startsWith("#")) {
            // Keeps only the text before the first space, so "#ff0000 extra" is decoded as
            // "#ff0000".
            int sp = value.indexOf(' ');
            if (sp < value.length() && sp > 0) {
                value = value.substring(0, sp);
            }
            value = value.toLowerCase();
            if (colorNames.get(value) != null) {
                value = colorNames.get(value).toString();
            }
            rt = decodeHexColor(value);
        } else if ("auto".equalsIgnoreCase(value)) {
            rt = null;
        }
        return rt;
    }

    /**
     * Decodes the first run of hex digits in the string. A 3-digit run is doubled per digit, so
     * "#abc" becomes "0xaabbcc". A run longer than 6 is cut to its first 6. Any other run length
     * appends the whole input string instead, and decoding that can fail and give null.
     */
    protected static Color decodeHexColor(String v) {
        int i = 0;
        int n = v.length();
        for (; i < n; i++) {
            char c = v.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F')
                || (c >= 'a' && c <= 'f')) {
                break;
            }
        }
        int start = i;
        for (; i < n; i++) {
            char c = v.charAt(i);
            if ((c < '0' || c > '9') && (c < 'A' || c > 'F') && (c < 'a' || c > 'f')) {
                break;
            }
        }
        // The string holds no hex digit at all.
        if (i == start) {
            return null;
        }
        String ret = "0x";
        if (i - start == 6) {
            ret += v.substring(start, i);
        } else if (i - start == 3) {
            ret += v.charAt(start);
            ret += v.charAt(start);
            ret += v.charAt(start + 1);
            ret += v.charAt(start + 1);
            ret += v.charAt(start + 2);
            ret += v.charAt(start + 2);
        } else if (i - start > 6) {
            ret += v.substring(start, start + 6);
        } else {
            ret += v;
        }
        // Color.decode reads the "0x" prefix as hexadecimal; a NumberFormatException is turned
        // into a null result.
        try {
            return Color.decode(ret);
        } catch (NumberFormatException nfe) {
            nfe.getMessage();
            return null;
        }
    }

    /**
     * Fills colorNames with name-to-hex pairs. A name listed twice keeps the later value, so
     * "darkred" ends up as "#800000". Calling it again puts the same pairs over the existing ones.
     */
    public static void initColorTable() {
        String[][] colors = new String[][] { { "aqua", "#00FFFF" },
            { "aquamarine", "#7CFC00" }, { "auto", "#000000" },
            { "black", "#000000" }, { "blue", "#0000FF" },
            { "blue-gray", "#666699" }, { "blueviolet", "#8A2BE2" },
            { "brown", "#A52A2A" }, { "brightgreen", "#00FF00" },
            { "cadctblue", "#5F9EA0" }, { "cornflowerblue", "#6495ED" },
            { "chartreuse", "#7FFF00" }, { "dodgerblue", "#1E90FF" },
            { "darkblue", "#00008B" }, { "darkcyan", "#008B8B" },
            { "darkred", "#8B0000" }, { "darkgray", "#A9A9A9" },
            { "darkgreen", "#006400" }, { "darkmagenta", "#8B008B" },
            { "darkseagreen", "#8FBC8B" }, { "darkolivegreen", "#6495ED" },
            { "darkred", "#800000" }, { "darkteal", "#003366" },
            { "darkturquoise", "#00CED1" }, { "darkyellow", "#808000" },
            { "darkslategray", "#2F4F4F" }, { "darkslateblue", "#433D8B" },
            { "darkviolet", "#9400D3" }, { "deepskyblue", "#00BFFF" },
            { "dimgray", "#696969" }, { "fuchsia", "#FF00FF" },
            { "gold", "#FFCC00" }, { "gray", "#808080" },
            { "gray-25%", "#C0C0C0" }, { "gray-40%", "#969696" },
            { "gray-50%", "#808080" }, { "gray-80%", "#333333" },
            { "green", "#008000" }, { "greenyellow", "#ADFF2F" },
            { "indigo", "#4B0082" }, { "lavender", "#CC99FF" },
            { "lawngreen", "#7CFC00" }, { "lightblue", "#ADD8E6" },
            { "lightorange", "#FF9900" }, { "lightgreen", "#90EE90" },
            { "lightseagreen", "#20B2AA" }, { "lightskyblue", "#87CEFA" },
            { "lightslategray", "#778899" }, { "lightyellow", "#FFFFE0" },
            { "lightturquoise", "#CCFFFF" }, { "lime", "#00ff00" },
            { "limegreen", "#32CD32" }, { "maroon", "#800000" },
            { "midnightblue", "#191970" }, { "mediumblue", "#0000CD" },
            { "mediumaquamarine", "#66CDAA" }, { "mediumpurple", "#9370DB" },
            { "mediumseagreen", "#3CB371" }, { "mediumspringgreen", "#00FA9A" },
            { "mediumturquoise", "#48D1CC" }, { "mediumslateblue", "#7B68EE" },
            { "navy", "#000080" }, { "olive", "#808000" },
            { "olivegreen", "#333300" }, { "orange", "#FF6600" },
            { "paleblue", "#99CCFF" }, { "palegreen", "#98FB98" },
            { "paleturquoise", "#AFEEEE" }, { "purple", "#800080" },
            { "pink", "#FF00FF" }, { "plum", "#993366" },
            { "red", "#FF0000" }, { "rose", "#FF99CC" },
            { "royalblue", "#4169E1" }, { "seagreen", "#2E6B57" },
            { "springgreen", "#00FF7F" }, { "sienna", "#A0522D" },
            { "silver", "#C0C0C0" }, { "skyblue", "#87CEEB" },
            { "slateblue", "#6A5ACD" }, { "slategray", "#708090" },
            { "steelblue", "#4682B4" }, { "tan", "#FFCC99" },
            { "teal", "#008080" }, { "turquoise", "#40E0D0" },
            { "violet", "#800080" }, { "white", "#FFFFFF" },
            { "yellow", "#FFFF00" }, { "yellowgreen", "#9ACD32" } };

        for (int i = 0; i < colors.length; i++) {
            colorNames.put(colors[i][0], colors[i][1]);
        }
    }

    /**
     * Codes 2 to 5 have their own names; every other code, including 1, gives "single".
     */
    protected static String dashStyleName(int style) {
        switch (style) {
            case 2:
                return "dash-long";
            case 3:
                return "dash";
            case 4:
                return "dot-dash";
            case 5:
                return "dot-dot-dash";
            default:
                return "single";
        }
    }

    /**
     * Case-insensitive inverse of dashStyleName; "single" and unknown names give 1, and a null
     * name throws.
     */
    protected static int parseDashStyle(String name) {
        if (name.equalsIgnoreCase("dash-long")) {
            return 2;
        } else if (name.equalsIgnoreCase("dash")) {
            return 3;
        } else if (name.equalsIgnoreCase("dot-dash")) {
            return 4;
        } else if (name.equalsIgnoreCase("dot-dot-dash")) {
            return 5;
        } else {
            return 1;
        }
    }

    /**
     * When style is 0, the name comes from subStyle, where 1 and 2 both give "dotted" and a
     * subStyle outside 0 to 7 falls through to "single". Styles 1 to 4 all give "double", and any
     * other style gives "single".
     */
    protected static String lineStyleName(int subStyle, int style) {
        if (style == 0) {
            if (subStyle == 0) {
                return "single";
            } else if (subStyle == 1) {
                return "dotted";
            } else if (subStyle == 2) {
                // 和dotted对应
                return "dotted";
            } else if (subStyle == 3) {
                return "dash";
            } else if (subStyle == 4) {
                return "dash-dot-heavy";
            } else if (subStyle == 5) {
                return "dash-long";
            } else if (subStyle == 6) {
                return "dash-long-heavy";
            } else if (subStyle == 7) {// 和dash-dot-dot-heavy对应
                return "dash-dot-dot-heavy";
            }
        } else if (style == 1) {
            return "double";
        } else if (style == 3) {
            return "double";
        } else if (style == 2) {
            // 和double对应
            return "double";
        } else if (style == 4) {
            return "double";
        }
        return "single";
    }

    /**
     * Each call consumes one value of the shared idCounter, which starts at 1, so the first ID is
     * "ID00001".
     */
    protected static String generateId() {
        return padId("ID", idCounter++);
    }

    protected static String generateId(String prefix) {
        return padId(prefix, idCounter++);
    }

    /**
     * Zero-pads the number to five digits after the prefix: 7 gives "ID00007" and 12345 gives
     * "ID12345". Values of 100000 or more are appended unpadded. Negative values take the first
     * branch, so -3 gives "ID0000-3".
     */
    protected static String padId(String prefix, int value) {
        if (value < 10) {
            return prefix + "0000" + value;
        }
        if (value < 100) {
            return prefix + "000" + value;
        }
        if (value < 1000) {
            return prefix + "00" + value;
        }
        if (value < 10000) {
            return prefix + "0" + value;
        }
        return prefix + value;
    }

    /**
     * Returns the index of the first exact match, or -1 when there is none or value is null or
     * empty. A null array, or a null entry checked before a match, throws.
     */
    public static int indexOfString(String[] values, String value) {
        if (value == null || value.length() == 0) {
            return -1;
        }
        int len = values.length;
        for (int i = 0; i < len; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes seconds as "PnYnMnDTnHnMnS", with a year fixed at 365 days (31536000 s) and a month
     * at 30 days. For example, 90061 gives "P0Y0M1DT1H1M1S". Every unit is always written, even
     * when it is zero.
     */
    protected static String toIsoDuration(long seconds) {
      StringBuffer buf = new StringBuffer();
      buf.append('P');
      buf.append(Long.toString(seconds / 31536000)).append('Y');
      seconds = seconds % 31536000;
      buf.append(Long.toString(seconds / (24 * 3600 * 30))).append('M');
      seconds = seconds % (24 * 3600 * 30);
      buf.append(Long.toString(seconds / (24 * 3600))).append("DT");
      seconds = seconds % (24 * 3600);
      buf.append(Long.toString(seconds / 3600)).append('H');
      seconds = seconds % 3600;
      buf.append(Long.toString(seconds / 60)).append('M');
      seconds = seconds % 60;
      buf.append(Long.toString(seconds)).append('S');
      return buf.toString();
    }

    /**
     * Sums the units of a duration string, using the same 365-day year and 30-day month as
     * toIsoDuration; "P1DT2H" gives 93600. A null string throws. The total is an int, so a total
     * above about 68 years overflows.
     */
    protected static int parseIsoDuration(String s) {
        if (s.indexOf('P') != 0) {    // must begin with 'P'
            return 0;
        }
        boolean isDate = true;
        int ret = 0;
        int n = s.length();
        String ts = "";
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            // Uppercase letters strictly between 'A' and 'Z', other than 'P', are unit markers.
            // 'A', 'Z', lowercase letters, '.' and any other non-digit make the whole result 0.
            if (c < 'Z' && c > 'A' && c != 'P') { // it's alphabet
                // A unit with no digits before it counts as zero.
                if (ts.equals("")) {
                    ts = "0";
                }
                int t = 0;
                if (c == 'Y') {
                    t = NumberUtil.parseInt(ts);
                    ret += t * (31536000); // a year
                } else if (c == 'M' & isDate) { // month
                    t = NumberUtil.parseInt(ts);
                    ret += t * (24 * 3600 * 30); // a month
                } else if (c == 'M') { // minutes
                    t = NumberUtil.parseInt(ts);
                    ret += t * (60);
                } else if (c == 'D') {
                    t = NumberUtil.parseInt(ts);
                    ret += t * (24 * 3600);
                } else if (c == 'T') {
                    isDate = false;
                } else if (c == 'H') {
                    t = NumberUtil.parseInt(ts);
                    ret += t * (3600);
                } else if (c == 'S') {
                    ret += NumberUtil.parseInt(ts);
                } else {
                    // Any uppercase letter that is not a known unit rejects the string, so "P1W"
                    // gives 0.
                    return 0;
                }
                ts = "";
            } else if (c >= '0' && c <= '9') {
                ts += c;
            } else if (c != 'P') {
                return 0;
            }
        }
        return ret;
    }

    /**
     * Only the exact strings "true" and "1" give true; case matters, so "TRUE" gives false.
     */
    protected static boolean parseBoolean(String v) {
        if (v == null || v.length() == 0) {
            return false;
        }
        return (("true".equals(v)) || ("1".equals(v))) ? true : false;
    }

    /**
     * Like parseBoolean, but "false" and "0" give false, and null, empty or any other text gives
     * the caller's default.
     */
    protected static boolean parseBooleanOr(String v, boolean or) {
        if (v == null || v.length() == 0) {
            return or;
        }
        return (("true".equals(v)) || ("1".equals(v))) ? true : (("false"
            .equals(v)) || ("0".equals(v))) ? false : or;
    }

    /**
     * Three-valued form of the same rules: 1 for "true" or "1", 0 for "false" or "0", and -1 for
     * null, empty or other text.
     */
    protected static int parseTriState(String v) {
        if (v == null || v.length() == 0) {
            return -1;
        }
        return (("true".equals(v)) || ("1".equals(v))) ? 1 : (("false"
            .equals(v)) || ("0".equals(v))) ? 0 : -1;
    }

    /**
     * 把辅助数据类型值转换成类型定义中的字符串
     */
    protected static String fieldTypeName(int t) {
        // Several codes share one name: codes 4, 5, 11 and 12 all give PLACEHOLDER_TYPES[19], and
        // 1 and 13 both give index 0. The original code is therefore recovered only with the
        // subtype and code arguments of parseFieldTypeCode. Codes outside 1 to 24 give null.
        switch (t) {
            case 1:
                return UofConstants.PLACEHOLDER_TYPES[0];
            case 2:
                return UofConstants.PLACEHOLDER_TYPES[2];
            case 3:
                return UofConstants.PLACEHOLDER_TYPES[17];
            case 4:
                return UofConstants.PLACEHOLDER_TYPES[19];
            case 5:
                return UofConstants.PLACEHOLDER_TYPES[19];
            case 6:
                return UofConstants.PLACEHOLDER_TYPES[10];
            case 7:
                return UofConstants.PLACEHOLDER_TYPES[11];
            case 8:
                return UofConstants.PLACEHOLDER_TYPES[9];
            case 9:
                return UofConstants.PLACEHOLDER_TYPES[8];
            case 10:
                return UofConstants.PLACEHOLDER_TYPES[1];
            case 11:
                return UofConstants.PLACEHOLDER_TYPES[19];
            case 12:
                return UofConstants.PLACEHOLDER_TYPES[19];
            case 13:
                return UofConstants.PLACEHOLDER_TYPES[0];
            case 14:
                return UofConstants.PLACEHOLDER_TYPES[2];
            case 15:
                return UofConstants.PLACEHOLDER_TYPES[17];
            case 16:
                return UofConstants.PLACEHOLDER_TYPES[1];
            case 17:
                return UofConstants.PLACEHOLDER_TYPES[13];
            case 18:
                return UofConstants.PLACEHOLDER_TYPES[12];
            case 19:
                return UofConstants.PLACEHOLDER_TYPES[7];
            case 20:
                return UofConstants.PLACEHOLDER_TYPES[5];
            case 21:
                return UofConstants.PLACEHOLDER_TYPES[16];
            case 22:
                return UofConstants.PLACEHOLDER_TYPES[3];
            case 23:
                return UofConstants.PLACEHOLDER_TYPES[4];
            case 24:
                return UofConstants.PLACEHOLDER_TYPES[15];
        }
        return null;
    }

    /**
     * Reverses fieldTypeName. For names shared by two codes, subtype 4 picks the higher code (13
     * to 16), and subtype 0 or 1 picks the lower (1, 2, 3 or 10). Any other subtype, or an
     * unmatched name, gives 0.
     */
    protected static int parseFieldTypeCode(String name, int subtype, String code) {
        if (UofConstants.PLACEHOLDER_TYPES[0].equals(name)) {
            if (subtype == 4) {
                return 13;
            }
            if (subtype == 0) {
                return 1;
            }
        } else if (UofConstants.PLACEHOLDER_TYPES[2].equals(name)) {
            if (subtype == 4) {
                return 14;
            }
            if (subtype == 0) {
                return 2;
            }
        } else if (UofConstants.PLACEHOLDER_TYPES[17].equals(name)) {
            if (subtype == 4) {
                return 15;
            }
            if (subtype == 1) {
                return 3;
            }
        } else if (UofConstants.PLACEHOLDER_TYPES[1].equals(name)) {
            if (subtype == 4) {
                return 16;
            }
            if (subtype == 1) {
                return 10;
            }
        } else if (UofConstants.PLACEHOLDER_TYPES[12].equals(name)) {
            return 18;
        } else if (UofConstants.PLACEHOLDER_TYPES[13].equals(name)) {
            return 17;
        } else if (UofConstants.PLACEHOLDER_TYPES[5].equals(name)) {
            return 20;
        } else if (UofConstants.PLACEHOLDER_TYPES[16].equals(name)) {
            return 21;
        } else if (UofConstants.PLACEHOLDER_TYPES[3].equals(name)) {
            return 22;
        } else if (UofConstants.PLACEHOLDER_TYPES[15].equals(name)) {
            return 24;
        } else if (UofConstants.PLACEHOLDER_TYPES[10].equals(name)) {
            return 6;
        } else if (UofConstants.PLACEHOLDER_TYPES[9].equals(name)) {
            return 8;
        } else if (UofConstants.PLACEHOLDER_TYPES[8].equals(name)) {
            return 9;
        } else if (UofConstants.PLACEHOLDER_TYPES[11].equals(name)) {
            return 7;
        } else if (UofConstants.PLACEHOLDER_TYPES[19].equals(name)) {
            // For PLACEHOLDER_TYPES[19], subtype 5 gives 11 or 12 and subtype 3 gives 4 or 5,
            // depending on whether code is exactly "true".
            if (subtype == 5) {
                if ("true".equals(code)) {
                    return 11;
                } else {
                    return 12;
                }

            } else if (subtype == 3) {
                if ("true".equals(code)) {
                    return 4;
                } else {
                    return 5;
                }
            }
        } else if (UofConstants.PLACEHOLDER_TYPES[7].equals(name)) {
            return 19;
        } else if (UofConstants.PLACEHOLDER_TYPES[4].equals(name)) {
            return 23;
        }
        return 0;
    }


	/**
	 * 确定文档对象的标准类型
	 * 
	 * @param z
	 *            文档对象
	 * @return 类型代号: 1, 2, 3 或 -1
	 */
	protected static byte classifyElement(DrawingObject z) {
		// The type is tested before the shape, and the tests run in order, so the first match
		// decides the result. For example, a type of 11 with a shape in a listed range gives 2
		// before the subtype is consulted.
		int t = z.getType();
		int s = z.getShapeType();
		// These types give 1 whatever the shape is.
		if (t == 0 || t == 17
				|| t > 10000) {
			return 1;
		}
		// Shape ranges 204 to 282 and 189 to 200, the shapes 100 and 19, and the listed types all
		// give 2.
		if (s >= 204 && s <= 282 || s == 0x64 || s == 0x13 || t == 2 || t == 5
				|| t == 6 || t == 8 || t == 9 || t == 12
				|| t == 13 || t == 14
				|| t == 27
				|| (s >= 0xbd && s <= 200)) {
			return 2;
		}
		// s is reused to hold the subtype from here on.
		if (t == 11) {
			s = z.getSubType();
			if (s == 4 || s == 11) {
				return -1;
			}
			return 2;
		}
		if (t == 24 || t == 15) {
			return 3;
		}
		if (t == 1) {
			// For type 1, only shapes 0x1f4 to 0x1f7 (500 to 503) give 2; other shapes fall
			// through to -1.
			if (s == 0x1f6 || s == 0x1f7) {
				return 2;
			} else if (s == 0x1f4) {
				return 2;
			} else if (s == 0x1f5) {
				return 2;
			}
		} else if (t == 7) {
			if (z.isChart()) {
				return 2;
			}
		}
		return -1;
	}

    /**
     * Null, empty or any value whose parse throws gives def; the same pattern is used by
     * parseFloatOr, parseIntOr and parseLongOr below.
     */
    public static double parseDoubleOr(String v, double def) {
        if (v != null && v.length() > 0) {
            try {
                return NumberUtil.parseDouble(v);
            } catch (Exception e) {
            }
        }
        return def;
    }

    public static float parseFloatOr(String v, float def) {
        if (v != null && v.length() > 0) {
            try {
                return NumberUtil.parseFloat(v);
            } catch (Exception e) {
                // no process
            }
        }
        return def;
    }

    public static int parseIntOr(String v, int def) {
        if (v != null && v.length() > 0) {
            try {
                return NumberUtil.parseInt(v);
            } catch (Exception e) {
                // no process
            }
        }
        return def;
    }

    /**
     * Uses Long.parseLong directly, so any non-digit other than a leading sign, such as "12px",
     * gives def.
     */
    public static long parseLongOr(String v, long def) {
        if (v != null && v.length() > 0) {
            try {
                return Long.parseLong(v);
            } catch (Exception e) {
                // no process
            }
        }
        return def;
    }

    /**
     * Reads the first run of ASCII digits anywhere in the string. "abc12px" gives 12, and "-5"
     * gives 5 because the sign is skipped. Null or a string without digits gives -1, and so does a
     * NumberFormatException from parsing the run.
     */
    protected static int parseLeadingInt(String v) {
        if (v == null) {
            return -1;
        }
        int n = v.length();
        int i = 0;
        for (; i < n; i++) {
            char c = v.charAt(i);
            if (c >= '0' && c <= '9') {
                break;
            }
        }
        int start = i;
        for (; i < n; i++) {
            char c = v.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
        }
        // No digit was found, since start already sits at the end.
        if (i == start) {
            return -1;
        }
        try {
            return NumberUtil.parseInt(v.substring(start, i));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 转换字域关键字
     * 
     * @param src
     *            字段代号
     * @return 返回关键字的字符串名称. 若是不能处理的字段类型, 返回空字符串.
     */
    public static String fieldTypeKeyword(int src) {
        // Codes 91 and 92 both give "FileName", and codes not listed give the empty string.
        String kwd = "";
        switch (src) {
            case 50:
                kwd = "AutoNum";
                break;
            case 51:
                kwd = "AutoNumLgl";
                break;
            case 52:
                kwd = "AutoNumOut";
                break;
            case 53:
                kwd = "BarCode";
                break;
            case 54:
                kwd = "ListNum";
                break;
            case 55:
                kwd = "Page";
                break;
            case 56:
                kwd = "RevNum";
                break;
            case 57:
                kwd = "Section";
                break;
            case 58:
                kwd = "SectionPages";
                break;
            case 59:
                kwd = "Seq";
                break;
            case 61:
                kwd = "Advance";
                break;
            case 64:
                kwd = "AutoText";
                break;
            case 65:
                kwd = "AutoTextList";
                break;
            case 66:
                kwd = "Hyperlink";
                break;
            case 68:
                kwd = "IncludeText";
                break;
            case 70:
                kwd = "NoteRef";
                break;
            case 71:
                kwd = "PageRef";
                break;
            case 73:
                kwd = "Ref";
                break;
            case 74:
                kwd = "StyleRef";
                break;
            case 75:
                kwd = "CreateDate";
                break;
            case 76:
                kwd = "Date";
                break;
            case 77:
                kwd = "EditTime";
                break;
            case 78:
                kwd = "PrintDate";
                break;
            case 79:
                kwd = "SaveDate";
                break;
            case 80:
                kwd = "Time";
                break;
            case 81:
                kwd = "Index";
                break;
            case 86:
                kwd = "TOC";
                break;
            case 88:
                kwd = "Author";
                break;
            case 89:
                kwd = "Comments";
                break;
            case 90:
                kwd = "DocProperty";
                break;
            case 91:
                kwd = "FileName";
                break;
            case 92:
                kwd = "FileName";
                break;
            case 93:
                kwd = "FileSize";
                break;
            case 94:
                kwd = "Info";
                break;
            case 95:
                kwd = "Keywords";
                break;
            case 96:
                kwd = "LastSavedBy";
                break;
            case 97:
                kwd = "NumChars";
                break;
            case 98:
                kwd = "NumPages";
                break;
            case 99:
                kwd = "NumWords";
                break;
            case 100:
                kwd = "Subject";
                break;
            case 101:
                kwd = "Template";
                break;
            case 102:
                kwd = "Title";
                break;
            case 109:
                kwd = "UserAddress";
                break;
            case 110:
                kwd = "UserInitials";
                break;
            case 111:
                kwd = "UserName";
                break;
            case 117:
                kwd = "MergeField";
                break;
        }
        return kwd;
    }

    /**
     * 转化成ISO格式日期字符串 yyyy-MM-dd'T'HH:mm:ss
     * 
     * @param date
     *            date, System time
     * @return String
     */
    protected static String formatIsoDateTime(long date) {
        // Formats the time in the JVM's default time zone, and returns null if formatting throws.
        try {
            SimpleDateFormat f = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            String s = f.format(new Date(date));
            int len = s.length();
            // The pattern always ends with ".SSS" (4 characters) plus the 5-character "Z" offset
            // such as "+0800", so cutting 9 characters leaves "yyyy-MM-dd'T'HH:mm:ss".
            return s.substring(0, len - 9); // ms and zone
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 转化ISO格式日期字符串成时间, 北京时间。 yyyy-MM-dd'T'HH:mm:ss.000+0800
     * 
     * @param ds
     *            日期字符串
     * @return long
     */
    protected static long parseIsoDateTime(String ds) {
        // Expects exactly the seconds-precision form that formatIsoDateTime produces. Any other
        // form, or null, makes the parse throw, and the result is then -1.
        long value = -1;
        try {
            SimpleDateFormat f = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            // The input is always read as UTC+8, so a round trip through formatIsoDateTime keeps
            // the original time only when the default zone also has offset +0800.
            Date parsed = f.parse(ds.concat(".000+0800")); // millis and zone
            value = parsed.getTime();
        } catch (Exception ex) {
        }
        return value;
    }
}
