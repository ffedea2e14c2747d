package emo.system.dispatch;

import emo.ebeans.MenuItemButton;
import emo.ebeans.data.Dispatcher;

import javax.swing.event.ChangeListener;

/**
 * The side panel of a document kind, in its dispatcher slot 5: it takes no command, and is told
 * when it is attached and whether it starts visible.
 */
public class PanelAdapterBase extends Dispatcher {

    /**
     * Takes no command; the attach and visibility calls below are empty hooks too.
     */
    public void handle(int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {
    }

    public void onAttach() {
    }

    public void setVisibleState(boolean initVisible, ChangeListener listener) {
    }
}
