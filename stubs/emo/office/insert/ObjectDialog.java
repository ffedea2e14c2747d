// Stand-in for the word processor's insert dialog (ObjectDialog): the word processor is not here, so
// the command that opens it does nothing.
package emo.office.insert;

import java.awt.Frame;

public class ObjectDialog {

    public ObjectDialog(Frame owner) {
    }
}
