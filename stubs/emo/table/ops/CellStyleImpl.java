// Stand-in: the cell style of a table view in the word processor engine, which is not part of this program.
package emo.table.ops;

import emo.ss.model.style.CellStyle;
import emo.text.control.DocumentContext;

public class CellStyleImpl extends CellStyle {

    public CellStyleImpl(DocumentContext view) {
    }
}
