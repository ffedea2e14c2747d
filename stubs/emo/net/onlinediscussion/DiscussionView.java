// Stand-in: the windows of the online discussion service (a network service that is not part of this source).
package emo.net.onlinediscussion;

import java.awt.Frame;

public class DiscussionView {

    public static void showCreate(Frame owner) {
    }

    public static void showManage(Frame owner) {
    }

    public static void setState(int state) {
    }
}
