/*
 * Wraps border data given at construction. The getter returns that same object, so changes to it
 * reach the wrapped data.
 */
package application.workbooks.workbook.style.border;

import emo.document.style.BorderData;

public class BorderAttribute {

    private BorderData mBorder;

    public BorderAttribute(BorderData border) {
        this.mBorder = border;
    }

    public BorderData getMBorderAttribute() {
        return mBorder;
    }
}
