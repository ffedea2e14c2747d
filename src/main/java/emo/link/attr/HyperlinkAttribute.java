package emo.link.attr;

import java.io.File;

import emo.doc.AngleUnit;

/**
 * A hyperlink: its texts (address, bookmark, screen tip, shown text and target document, set by
 * index with setValue) and the kinds of link and target it has. A new link is a plain link to an
 * address (every kind 0).
 */
public class HyperlinkAttribute {

    private static final int ADDRESS = 0;
    private static final int BOOKMARK = 1;
    private static final int SCREEN_TIP = 2;
    private static final int SHOW_TEXT = 3;
    private static final int DOCUMENT_NAME = 4;

    /**
     * One slot per index constant from 0 to 4; a text never set stays null.
     */
    private final String[] values = new String[5];

    public HyperlinkAttribute(AngleUnit model) {
    }

    /**
     * The index must be one of the constants above; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setValue(int index, String value) {
        values[index] = value;
    }

    /**
     * The address the link goes to.
     */
    public String getValue() {
        return values[ADDRESS];
    }

    public String getAddress() {
        return values[ADDRESS];
    }

    public String getBookmark() {
        return values[BOOKMARK];
    }

    public String getScreenTip() {
        return values[SCREEN_TIP];
    }

    public String getTip() {
        return values[SCREEN_TIP];
    }

    public String getShowText() {
        return values[SHOW_TEXT];
    }

    public String getDocumentName() {
        return values[DOCUMENT_NAME];
    }

    /**
     * The address, with a relative file path made absolute against the base path; null when the
     * link has no address.
     */
    public String resolveTarget(String basePath) {
        String address = values[ADDRESS];
        // Returned unchanged: a colon after the first character (a scheme or drive letter), a
        // bookmark starting with #, or an absolute path.
        if (address == null || basePath == null || address.indexOf(':') > 0 || address.startsWith("#")
                || new File(address).isAbsolute()) {
            return address;
        }
        // For example, address a/b.txt against base path base gives base/a/b.txt, with the
        // platform's separator.
        return new File(basePath, address).getPath();
    }

    /** 0 address, 1 place in this document, 2 new document, 3 e-mail address. */
    public int getLinkType() {
        return 0;
    }

    public int getTargetKind() {
        return 0;
    }

    public int getJumpKind() {
        return 0;
    }

    public int getActionCode() {
        return 0;
    }

    public int getAnchor() {
        return 0;
    }

    public int getTargetApp() {
        return 0;
    }

    public int getCellLinkType() {
        return 0;
    }

    public int getDocumentLinkType() {
        return 0;
    }

    public int getPresentationIndex() {
        return 0;
    }

    public int getSlideIndex() {
        return 0;
    }

    public int getSlideLinkType() {
        return 0;
    }
}
