/*
 * Splits formula text into a flat list of (kind, text) string pairs, and separately into
 * arithmetic tokens. tokenizeLines runs splitNewlines, which passes each line to splitUnderscores,
 * which passes the text between subscripts to splitCarets. Every stage appends to the same list,
 * so the pairs come out in source order. splitFormula and containsFunction instead run the token
 * and function patterns over the whole string. All patterns are compiled once in the static
 * initializer, and functionNamePattern, parenthesisPattern and unaryFunctionPattern are not used
 * inside this class.
 */
package emo.sketchapp.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormulaTokenizer {
    static Pattern caretPattern;
    static Pattern functionPattern;
    static Pattern newlinePattern;
    public static Pattern functionNamePattern;

    static {
        // Matches a caret followed by letters or digits, optionally after one minus sign. Group 1
        // is the exponent without the caret, so "x^-12" yields "-12".
        caretPattern = Pattern.compile("\\^([A-Za-z0-9]+|-[A-Za-z0-9]+)", Pattern.CASE_INSENSITIVE);
        // Only the run of letters and digits after the underscore is taken. "x_ab^2" gives
        // subscript "ab" and leaves "^2" for splitCarets.
        underscorePattern = Pattern.compile("\\_([A-Za-z0-9]+)", Pattern.CASE_INSENSITIVE);
        // Needs at least one non-newline character after the break. In "a\n\nb" only the second
        // newline matches, and "a\n" stays plain text; a trailing newline never matches.
        newlinePattern = Pattern.compile("\\n([^\\n]+)", Pattern.CASE_INSENSITIVE);
        // At each position the alternatives are tried in order, and splitFormula silently skips
        // any text that matches none of them, such as spaces and other letters. Because every
        // function name includes its "(", "sec(" cannot cut "sech(" short, and "exp(" is tried
        // before the lone "e".
        tokenPattern = Pattern.compile("\\d+|\\.|\\+|-|\\*|/|\\^|\\(|\\)|sin\\(|cos\\(|tan\\(|ctan\\(|sec\\(|csc\\(|arcsin\\(|arccos\\(|cot\\(|arctan\\(|arctan2\\(|arccot\\(|arcsec\\(|arccsc\\(|sinh\\(|cosh\\(|tanh\\(|coth\\(|sech\\(|csch\\(|arcsinh\\(|arccosh\\(|arctanh\\(|arccoth\\(|arcsech\\(|arccsch\\(|abs\\(|sqrt\\(|ln\\(|log\\(|lg\\(|exp\\(|pow\\(|sec\\(|csc\\(|sgn\\(|round\\(|trunc\\(|sgn\\(|π|e|([rtxyzθ])", Pattern.CASE_INSENSITIVE);
        // Also matches a bare "(" or ")", so containsFunction reports true for any parenthesis,
        // for example "(1)".
        functionPattern = Pattern.compile("sin\\(|cos\\(|tan\\(|ctan\\(|sec\\(|csc\\(|arcsin\\(|arccos\\(|cot\\(|arctan\\(|arctan2\\(|arccot\\(|arcsec\\(|arccsc\\(|sinh\\(|cosh\\(|tanh\\(|coth\\(|sech\\(|csch\\(|arcsinh\\(|arccosh\\(|arctanh\\(|arccoth\\(|arccoth\\(\\(|arccsch\\(|abs\\(|sqrt\\(|ln\\(|log\\(|lg\\(|exp\\(|pow\\(|sec\\(|csc\\(|sgn\\(|round\\(|trunc\\(|sgn\\(|\\(|\\)", Pattern.CASE_INSENSITIVE);
        parenthesisPattern = Pattern.compile("\\(([^()]|(?))*\\)|\\(.+\\)", Pattern.CASE_INSENSITIVE);
        // Longer names come before their prefixes, so a match at one position takes the full name,
        // for example "arcsinh" rather than "arcsin" and "sinh" rather than "sin".
        functionNamePattern = Pattern.compile("arcsinh|arccosh|arctanh|arctan2|arccoth|arcsech|arccsch|arcsin|arccos|arctan|arccot|arcsec|arccsc|sinh|cosh|tanh|coth|sech|csch|ln|lg|log|exp|pow|sin|cos|tan|cot|sec|csc|sgn", Pattern.CASE_INSENSITIVE);
        unaryFunctionPattern = Pattern.compile("sqrt|abs|round|trunc|sgn", Pattern.CASE_INSENSITIVE);
    }

    static Pattern underscorePattern;
    static Pattern tokenPattern;
    public static Pattern parenthesisPattern;
    public static Pattern unaryFunctionPattern;

    public static ArrayList<String> tokenize(String s) {
        // Newlines get no special handling here, so a "\n" stays inside a plain pair.
        return tokenizeSubscripts(s);
    }

    // Result holds pairs of (kind, text): "0" plain, "1" subscript, "2" superscript, "3" line break.
    public static ArrayList<String> tokenizeSubscripts(String s) {
        // Null or empty input gives null rather than an empty list, so callers must check for it.
        if (s == null || s.length() <= 0) {
            return null;
        }
        ArrayList<String> results = new ArrayList();
        // For example, "a_1^2" becomes ["0","a","1","1","2","2"].
        splitUnderscores(s, results);
        return results;
    }

    public static ArrayList<String> tokenizeLines(String s, boolean tokenizeFormulas) {
        if (s == null || s.length() <= 0) {
            return null;
        }
        ArrayList<String> results = new ArrayList();
        // For example, "ab\ncd" becomes ["0","ab","3","","0","cd"]: the break pair carries empty
        // text, and the new line's text follows as its own pairs.
        splitNewlines(s, results);
        return results;
    }

    private static void splitCarets(String s, ArrayList<String> a) {
        if (s == null || s.length() <= 0) {
            return;
        }
        Matcher caretMatcher = caretPattern.matcher(s);
        int prevEnd = 0;
        while (caretMatcher.find()) {
            // This check keeps an empty plain pair out of the list when a match starts the string
            // or directly follows the previous match.
            if (prevEnd < caretMatcher.start(0)) {
                String tempString = s.substring(prevEnd, caretMatcher.start(0));
                a.add("0");
                a.add(tempString);
            }
            String tempString2 = caretMatcher.group(1);
            a.add("2");
            a.add(tempString2);
            // prevEnd moves past the whole match, caret included, so the caret never appears in
            // the next plain segment.
            prevEnd = caretMatcher.end(0);
        }
        if (prevEnd < s.length()) {
            String tempString3 = s.substring(prevEnd, s.length());
            a.add("0");
            a.add(tempString3);
        }
    }

    private static void splitUnderscores(String s, ArrayList<String> a) {
        if (s == null || s.length() <= 0) {
            return;
        }
        Matcher underscoreMatcher = underscorePattern.matcher(s);
        int prevEnd = 0;
        while (underscoreMatcher.find()) {
            if (prevEnd < underscoreMatcher.start(0)) {
                String tempString = s.substring(prevEnd, underscoreMatcher.start(0));
                // Text between subscripts is split further for carets, but subscript text itself
                // is not.
                splitCarets(tempString, a);
            }
            String tempString2 = underscoreMatcher.group(1);
            a.add("1");
            a.add(tempString2);
            prevEnd = underscoreMatcher.end(0);
        }
        if (prevEnd < s.length()) {
            String tempString3 = s.substring(prevEnd, s.length());
            splitCarets(tempString3, a);
        }
    }

    private static void splitNewlines(String s, ArrayList<String> a) {
        if (s == null || s.length() <= 0) {
            return;
        }
        Matcher newlineMatcher = newlinePattern.matcher(s);
        int prevEnd = 0;
        while (newlineMatcher.find()) {
            if (prevEnd < newlineMatcher.start(0)) {
                String tempString = s.substring(prevEnd, newlineMatcher.start(0));
                splitUnderscores(tempString, a);
            }
            String tempString2 = newlineMatcher.group(1);
            // The break pair is added before the line's content, and prevEnd then skips the whole
            // line, so the next match can only start at the following newline.
            a.add("3");
            a.add("");
            prevEnd = newlineMatcher.end(0);
            splitUnderscores(tempString2, a);
        }
        if (prevEnd < s.length()) {
            String tempString3 = s.substring(prevEnd, s.length());
            splitUnderscores(tempString3, a);
        }
    }

    public static String[] splitFormula(String s) {
        if (s == null || s.length() <= 0) {
            return null;
        }
        ArrayList<String> a = new ArrayList();
        Matcher tokenMatcher = tokenPattern.matcher(s);
        // For example, "2*SIN(x)" gives ["2","*","SIN(","x",")"], keeping the input's case. If
        // nothing matches, the result is an empty array rather than null.
        while (tokenMatcher.find()) {
            a.add(s.substring(tokenMatcher.start(), tokenMatcher.end()));
        }
        return a.toArray(new String[0]);
    }

    public static boolean containsFunction(String s) {
        if (s == null || s.length() <= 0) {
            return false;
        }
        Matcher functionMatcher = functionPattern.matcher(s);
        // Uses find, not matches, so a function name or parenthesis anywhere in the string is
        // enough.
        if (functionMatcher.find()) {
            return true;
        }
        return false;
    }
}
