// Stand-in for the word processor's processing of command 315 (AlternateProcessor): the word processor is not
// here, so the command does nothing.
package emo.insert.process;

public class AlternateProcessor {

    public static void process(int key, int appType) {
    }
}
