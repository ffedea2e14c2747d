// Stand-in for the word processor's command processor: the menu items it adds for its own
// commands and the layout modes of its objects are not here, so it adds no items and keeps no
// mode.
package emo.office.processor;

public class ProcessorB {

    public static void addItems(Object menu, int id, int first, int count, int appKind) {
    }

    public static void setMode(int mode, int kind) {
    }
}
