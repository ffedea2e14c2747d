/*
 * Panel adapter whose attach and visibility hooks both do nothing.
 */
package emo.sketchapp.actions;

import emo.system.dispatch.PanelAdapterBase;

import javax.swing.event.ChangeListener;

public class EmptyPanelAdapter extends PanelAdapterBase {

	@Override
	public void onAttach() {
	}

	@Override
	public void setVisibleState(boolean initVisible, ChangeListener listener) {
	}

}
