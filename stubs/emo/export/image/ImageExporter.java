// Stand-in: exports the pages of a view as pictures with the word processor engine's layout,
// which is not part of this program; no file is written.
package emo.export.image;

import emo.text.control.DocumentContext;

public class ImageExporter {

    public static void exportPage(DocumentContext view, int page, String path, String format, boolean a,
            boolean b) {
    }

    public static void exportAll(DocumentContext view, String path, String format, boolean a, boolean b) {
    }
}
