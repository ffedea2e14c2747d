// Stand-in: the print engine's thread that prints a document file (the printer is not part of this source).
package emo.core.print;

public class PrintThread extends Thread {
    public PrintThread(String fileName, boolean silent) {
    }

    public void run() {
    }
}
