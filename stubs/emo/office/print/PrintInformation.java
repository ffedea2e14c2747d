package emo.office.print;

import emo.office.document.DocumentModel;
import emo.office.presentation.PresentationModel;
import emo.printing.dialog.DialogLauncher;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Stand-in for the printer: no printer is reached from here. A job sent to it
 * finishes at once; with file output on, the output file is written empty.
 * It keeps the settings stored per document as its callers store them.
 */
public class PrintInformation extends DialogLauncher {

    private HashMap settings = new HashMap();
    private boolean showDialog = true;
    private String paperSourceName;
    private boolean fileOutputEnabled;
    private String outputFileName;
    private boolean printFailed;
    private boolean finishedNormally;

    public PrintSettingsData loadSettings(DocumentModel doc) {
        return (PrintSettingsData) settings.get(doc);
    }

    public PrintSettingsData loadSettings(PresentationModel pre) {
        return (PrintSettingsData) settings.get(pre);
    }

    public void updateCopies(DocumentModel doc, PrintSettingsData data) {
        settings.put(doc, data);
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    // no printer here, so no paper source
    public String[] getPaperSources(String printerName) {
        return new String[0];
    }

    public void setPaperSourceName(String paperSourceName) {
        this.paperSourceName = paperSourceName;
    }

    public void setFileOutputEnabled(boolean fileOutputEnabled) {
        this.fileOutputEnabled = fileOutputEnabled;
    }

    public void setOutputFileName(String outputFileName) {
        this.outputFileName = outputFileName;
    }

    public void submitPrint(PrintSettingsData data) {
        finish();
    }

    public void sendToCeb() {
        finish();
    }

    // no converter here
    public boolean convertFile(String src, String dst) {
        return false;
    }

    public boolean isPrintFailed() {
        return printFailed;
    }

    public boolean isFinishedNormally() {
        return finishedNormally;
    }

    private void finish() {
        printFailed = false;
        if (fileOutputEnabled && outputFileName != null) {
            try {
                new File(outputFileName).createNewFile();
            } catch (IOException e) {
                printFailed = true;
            }
        }
        finishedNormally = !printFailed;
    }
}
