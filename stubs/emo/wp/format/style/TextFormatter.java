// Stand-in for the word processor's phonetic guide formatter, which is not part of this program:
// it gives an item for a range and applying an item changes no text.
package emo.wp.format.style;

public class TextFormatter {

    public TextItem createRange(long start, long end) {
        return new TextItem();
    }

    public void applyTo(TextItem item, long start, long end) {
    }
}
