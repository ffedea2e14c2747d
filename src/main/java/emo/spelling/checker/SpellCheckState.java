/*
 * Holds one static flag, shared by all callers, telling whether spell checking has finished.
 */
package emo.spelling.checker;

/**
 * 拼写检查的进行状态。
 */
public class SpellCheckState {

    private static boolean checkFinished;

    public static boolean isCheckFinished() {
        return checkFinished;
    }

    public static void setCheckFinished(boolean finished) {
        checkFinished = finished;
    }
}
