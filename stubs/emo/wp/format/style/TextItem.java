// Stand-in for the word processor's phonetic guide item (the text range with its pinyin), which
// is not part of this program.
package emo.wp.format.style;

public class TextItem {
}
