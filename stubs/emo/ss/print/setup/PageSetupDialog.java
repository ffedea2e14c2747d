// Stand-in for the spreadsheet's page setup dialog (printing): printing is not here, so it shows
// nothing.
package emo.ss.print.setup;

import java.awt.Frame;

public class PageSetupDialog {

    public void show(Frame owner) {
    }
}
