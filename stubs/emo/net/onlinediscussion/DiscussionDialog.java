// Stand-in: the dialog of the online discussion service (a network service that is not part of this source).
package emo.net.onlinediscussion;

import java.awt.Frame;

import javax.swing.JDialog;

public class DiscussionDialog extends JDialog {

    private DiscussionDialog(Frame owner, boolean modal) {
        super(owner, "在线讨论", modal);
        setSize(300, 120);
        setLocationRelativeTo(owner);
    }

    public static DiscussionDialog create(Frame owner, boolean modal) {
        return new DiscussionDialog(owner, modal);
    }
}
