// Stand-in: the printer of the host system is not part of this program; printing does nothing.
package emo.system;

public class PrintService {

    public void print(boolean showDialog, int appType) {
    }
}
