package emo.system;

/**
 * How the program was started: 0x02 as an applet (its own toolbar file), 0x10 with the
 * toolbar labels of its own.
 */
public class StartupConfig {
    public static int flags;
}
