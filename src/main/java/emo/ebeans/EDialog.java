package emo.ebeans;

import java.awt.Frame;

/**
 * A BaseDialog under the name some dialogs extend.
 */
public class EDialog extends BaseDialog {

    public EDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }
}
