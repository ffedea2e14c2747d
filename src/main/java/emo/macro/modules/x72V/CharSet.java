/*
 * A membership test against a fixed string: contains searches it with indexOf.
 */
package emo.macro.modules.x72V;

/**
 * A set of characters.
 */
public class CharSet {

    private String chars;

    public CharSet(String chars) {
        this.chars = chars;
    }

    public boolean contains(char c) {
        return chars.indexOf(c) >= 0;
    }
}
