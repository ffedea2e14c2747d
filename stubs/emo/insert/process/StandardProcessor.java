// Stand-in for the word processor's processing of command 315 (StandardProcessor): the word processor is not
// here, so the command does nothing.
package emo.insert.process;

public class StandardProcessor {

    public static void process(int key, int appType) {
    }
}
