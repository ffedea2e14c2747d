/*
 * Combo UI that creates a ComboPopupList as its popup and exposes it to ComboField.getPopup.
 */
package emo.sketchapp.view.widget.combo;

import emo.ebeans.ComboChooser;

import javax.swing.plaf.basic.ComboPopup;

public class ComboFieldUI extends ComboChooser.BaseUI {

	public ComboPopup getPopup() {
		return this.popup;
	}
	
	
	@Override
	protected ComboPopup createPopup() {
		ComboPopupList popup = new ComboPopupList(this.comboBox);
		// Makes the combo box the accessible parent of the popup, so assistive tools see the popup
		// inside the combo.
		popup.getAccessibleContext().setAccessibleParent(this.comboBox);
		return popup;
	}

}
