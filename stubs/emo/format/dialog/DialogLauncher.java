// Stand-in for the word processor's format dialogs (font, paragraph): the word-processing engine
// that fills and applies them is not here, so showing one does nothing.
package emo.format.dialog;

public class DialogLauncher {

    private final int appType;

    public DialogLauncher(int appType) {
        this.appType = appType;
    }

    public void show(int kind) {
    }
}
