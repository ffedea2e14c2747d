/*
 * Callback invoked by ComboPopupList.fireSelectionChanged when the popup's selected row changes.
 */
package emo.sketchapp.view.widget.combo;

import java.util.EventListener;

public interface SelectionListener extends EventListener {


	public void selectionChanged(ItemChangeEvent evt);// 选中项目将改变


}
