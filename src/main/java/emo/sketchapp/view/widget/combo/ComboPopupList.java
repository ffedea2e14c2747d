/*
 * Combo popup that moves the list selection as the mouse moves and, each time the selected row
 * changes, notifies registered SelectionListeners with an ItemChangeEvent.
 */
package emo.sketchapp.view.widget.combo;

import emo.ebeans.MenuComponentHolder;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;

public class ComboPopupList extends MenuComponentHolder{

	public ComboPopupList(JComboBox box) {
		super(box);
	}

	/////
	// SelectionListener support
	/////

	public void addSelectionListener(SelectionListener l) {
		listenerList.add(SelectionListener.class, l);
	}

	public void removeSelectionListener(SelectionListener l) {
		listenerList.remove(SelectionListener.class, l);
	}

	public SelectionListener[] getSelectionListeners() {
		return listenerList.getListeners(SelectionListener.class);
	}

	protected void fireSelectionChanged(ItemChangeEvent evt) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		// The array holds class and listener pairs; stepping back by two visits every pair and
		// notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -=2) {
			if (listeners[i] == SelectionListener.class)
				((SelectionListener)listeners[i+1]).selectionChanged(evt);
		}

	}

	static Class cachedClass;


	/**
	 * 根据鼠标位置更新列表选中项, 选中项改变时通知监听器
	 * @param anEvent 鼠标事件
	 * @param shouldScroll 是否滚动到选中项
	 */
	@Override
	protected void updateListBoxSelectionForEvent( MouseEvent anEvent, boolean shouldScroll ) {

		if ( list == null )
			return;

		Point location = anEvent.getPoint();

		int index = list.locationToIndex( location );
		// When the point maps to no row, a point above the list (negative y) picks the first row
		// and any other point picks the last. For example, with five items, y = -4 gives row 0 and
		// any other missed point gives row 4.
		if ( index == -1 ) {
			if ( location.y < 0 )
				index = 0;
			else
				index = comboBox.getModel().getSize() - 1;
		}

		if ( list.getSelectedIndex() != index ) {
			list.setSelectedIndex(index);
			// The event fires only when the row actually changes, with id 0 and index -1, so
			// listeners should read the chosen item from getValue rather than getIndex.
			fireSelectionChanged(new ItemChangeEvent(comboBox, 0, comboBox.getModel().getElementAt(index),-1));
			if ( shouldScroll )
				list.ensureIndexIsVisible( index );
		}
	}


}
