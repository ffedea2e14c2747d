package emo.system;

/**
 * How the program runs: mode 0 is the normal desktop program.
 */
public class SystemEnv {

    /**
     * Zero until something sets it, so the desktop mode is the default.
     */
    public static int mode;
}
