package emo.pdf.export;

import emo.dialog.fc.AbortListener;

/**
 * Abort listener of the PDF export dialog.
 */
public interface AbortListener2 extends AbortListener {
}
