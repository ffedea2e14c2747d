package emo.system;

/**
 * How the program was started: 0x02 as an applet (its own toolbar file), 0x10 with plug-ins
 * (their bars and menu items are read).
 */
public class StartupConfig {
    /**
     * A bit set: test each flag with &, since several may be on at once.
     */
    public static int flags;
}
