// Stand-in for the rich text engine's range checks, as far as the sketch's paste calls them.
package emo.richtext.check;

import emo.doc.model.FontSource;

public class RangeChecker {

    /**
     * True when the range holds no more than its end mark.
     */
    public static boolean isEmptyRange(FontSource text, long start, long end) {
        return end - start <= 1;
    }
}
