package emo.send.config;

/**
 * How documents are sent: the file format chosen (an index of the send dialog's format list) and
 * whether only the current document goes.
 */
public class SendSettings {

    /**
     * Static, so one setting holds for the whole program; 0 until set.
     */
    private static int sendFormat;

    private static boolean sendCurrentOnly;

    public static void setSendFormat(int format) {
        sendFormat = format;
    }

    public static boolean isSendCurrentOnly() {
        return sendCurrentOnly;
    }

    public static void setSendCurrentOnly(boolean currentOnly) {
        sendCurrentOnly = currentOnly;
    }
}
