// Stand-in for the word processor's insert dialog (ShapeDialog): the word processor is not here, so
// the command that opens it does nothing.
package emo.office.insert;

import java.awt.Frame;

public class ShapeDialog {

    public ShapeDialog(Frame owner, byte columns, byte rows) {
    }
}
