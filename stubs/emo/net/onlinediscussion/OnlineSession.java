// Stand-in: the session of the online discussion service (a network service that is not part of this source).
package emo.net.onlinediscussion;

public class OnlineSession {
    private static final OnlineSession instance = new OnlineSession();

    public static OnlineSession getInstance() {
        return instance;
    }

    /** The name of the discussion list entry that stands for no discussion. */
    public static String getDefaultName() {
        return "";
    }

    public void setSelected(String name) {
    }

    public void leave() {
    }
}
