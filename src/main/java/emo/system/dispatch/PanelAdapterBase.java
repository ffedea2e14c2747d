package emo.system.dispatch;

import javax.swing.event.ChangeListener;

/**
 * The side panel of a document kind: told when it is attached and whether it starts visible.
 */
public class PanelAdapterBase {

    public void onAttach() {
    }

    public void setVisibleState(boolean initVisible, ChangeListener listener) {
    }
}
