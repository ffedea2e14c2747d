// Stand-in for the word processor's insert dialog (TableDialog): the word processor is not here, so
// the command that opens it does nothing.
package emo.office.insert;

import java.awt.Frame;

public class TableDialog {

    public TableDialog(Frame owner) {
    }
}
