package emo.macro.modules.x72V;

/**
 * Scans a window of text for a pattern. scan reads text[lo..hi) from the absolute offset start
 * (text[0] stands at offset base) towards end and returns the absolute offset where it stopped;
 * isHitEnd tells whether the pattern was completed there.
 */
public interface Matcher {

    /**
     * Offsets are base plus array index; for example, text[3] with base 100 stands at offset 103.
     */
    int scan(int base, char[] text, int lo, int hi, int start, int end);

    boolean isHitEnd();

    void reset();
}
