// Stand-in for the word processor's command processor of text in a text box (beside ProcessorB):
// the layout modes of its objects are not here, so it keeps no mode.
package emo.dialogs.layout;

public class ProcessorA {

    public static void setMode(int mode, int kind) {
    }
}
