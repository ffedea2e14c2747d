// Stand-in for the word processor's page and section dialog (page data, or the section borders
// and shading): the word processor is not here, so opening it shows nothing.
package emo.dialogs.page;

import java.awt.Frame;
import java.util.List;

public class SectionDialog {

    public SectionDialog(Frame owner, boolean modal, int kind, List data, Object listener) {
    }
}
