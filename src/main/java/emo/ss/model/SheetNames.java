package emo.ss.model;

/**
 * The rule for sheet names: 1 to 31 chars, none of : \ / ? * [ ], not starting or ending with
 * an apostrophe.
 */
public class SheetNames {

    public static boolean isValid(String name) {
        // Null and empty names are rejected before the character scan.
        if (name == null || name.length() == 0 || name.length() > 31
                || name.startsWith("'") || name.endsWith("'")) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            // Seven forbidden characters, for example "Q1/Q2" fails on '/'.
            if (":\\/?*[]".indexOf(name.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }
}
