/*
 * AWT event that carries a selected value and an index, in addition to the source and event id
 * passed to AWTEvent.
 */
package emo.sketchapp.view.widget.combo;

import java.awt.AWTEvent;
import java.awt.ItemSelectable;

public class ItemChangeEvent extends AWTEvent{
	
	Object value;
	/**
	 * Package-private fields, so classes in this package can read them directly.
	 */
	int index;
	
	public ItemChangeEvent(ItemSelectable source, int id, Object value, int index) {
		super(source, id);
		this.value = value;
		this.index = index;
	}

	public Object getValue(){
		return value;
	}
	
	public int getIndex(){
		return index;
	}
	
}
