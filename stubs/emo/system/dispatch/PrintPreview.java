// Stand-in: the print preview window; printing is not part of this program, so nothing is shown.
package emo.system.dispatch;

public class PrintPreview {

    public void show() {
    }
}
