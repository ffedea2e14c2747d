package emo.core.math.symbol;

/**
 * Turns TeX symbol names (a backslash and a name) into the characters they stand for.
 */
public class SymbolUtils {

    private static final String[] NAMES = { "alpha", "beta", "gamma", "delta", "epsilon", "zeta",
            "eta", "theta", "iota", "kappa", "lambda", "mu", "nu", "xi", "omicron", "pi", "rho",
            "sigma", "tau", "upsilon", "phi", "chi", "psi", "omega" };

    /**
     * \partial and \nabla, and the Greek letters (a capital name gives the capital letter); any
     * other text is returned as it is.
     */
    public static String toSymbol(String name) {
        // Text without a leading backslash is not a symbol name and comes back unchanged. A null
        // name throws.
        if (!name.startsWith("\\")) {
            return name;
        }
        String s = name.substring(1);
        if (s.equals("partial")) {
            return "\u2202";
        }
        if (s.equals("nabla")) {
            return "\u2207";
        }
        // An unknown name is returned with its backslash.
        for (int i = 0; i < NAMES.length; i++) {
            // The exact lower-case match is tried first, so \alpha never reaches the capital test
            // below.
            if (NAMES[i].equals(s)) {
                // the final sigma (U+03C2) has no capital, so letters after sigma sit one higher
                return String.valueOf((char) ('\u03b1' + i + (i >= 17 ? 1 : 0)));
            }
            // Any name that matches ignoring case and starts upper case gives the capital, \Alpha
            // and \ALPHA alike. \Sigma is index 17, giving U+0391 + 17 + 1 = U+03A3.
            if (NAMES[i].equalsIgnoreCase(s) && Character.isUpperCase(s.charAt(0))) {
                return String.valueOf((char) ('\u0391' + i + (i >= 17 ? 1 : 0)));
            }
        }
        return name;
    }
}
