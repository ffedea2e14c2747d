package emo.office.print;

/**
 * Stand-in for a document's print context: it holds the document's
 * PrintInformation (the stand-in printer); with no editing engine here,
 * nothing is pending to commit.
 */
public class PrintContext {

    private PrintInformation printInformation = new PrintInformation();

    public PrintInformation getPrintInformation() {
        return printInformation;
    }

    public void commitPending() {
    }
}
