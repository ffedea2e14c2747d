// Stand-in for the word processor's zoom dialog (View > Zoom of a text document); the word
// processor is not here, so opening it shows nothing.
package emo.writer.dialog;

import java.awt.Frame;

public class ZoomDialog {

    public ZoomDialog(Frame owner, boolean modal) {
    }
}
