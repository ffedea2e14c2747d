// Stand-in for the word processor's insert dialog (ImageDialog): the word processor is not here, so
// the command that opens it does nothing.
package emo.office.insert;

import java.awt.Frame;

public class ImageDialog {

    public ImageDialog(Frame owner, boolean fromFile) {
    }
}
