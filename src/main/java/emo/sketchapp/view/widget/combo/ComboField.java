/*
 * Combo box widget built on ComboChooser. It installs ComboFieldUI, so its popup is a
 * ComboPopupList, and it can carry a TextLabel placed inside it. Both constructors finish with
 * initialize, which sets the font, size and event handling. Labels are created or attached by
 * setLabel, addLabel or setLabelComponent, and setEnabled and applyLabelState pass enablement on
 * to that label.
 */
package emo.sketchapp.view.widget.combo;

import emo.ebeans.ComboChooser;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;

import java.awt.Color;
import java.awt.Dimension;

public class ComboField extends ComboChooser{

	private TextLabel label;// 标签
	
	/**
	 * 更新ui
	 */
	public void updateUI() {
		this.button = this.createButton();

		ComboFieldUI ui = new ComboFieldUI();
		setUI(ui);
	}

	/**
	 *  返回JComboBox的弹开弹出
	 */
	public ComboPopupList getPopup() {
		// Both casts hold because ComboFieldUI.createPopup returns a ComboPopupList; if another UI
		// were installed here, the casts would raise ClassCastException.
		ComboFieldUI ui = (ComboFieldUI)this.ui;
		return (ComboPopupList)ui.getPopup();
	}

	public ComboField (int w, int h){
		super();
		initialize(w, h);
	}
	
	public ComboField (Object[] list, int w, int h){
		super(list,w);
		initialize(w, h);
	}
	
	public void initialize (int w, int h){
		this.setFont(Theme.font);
		this.enableInputMethods(false);
		this.addKeyListener(this);
		// 1<<2 is AWTEvent.FOCUS_EVENT_MASK, so focus events are delivered to processEvent even
		// when no focus listener is registered.
		this.enableEvents(1<<2);
		this.setPreferredSize(new Dimension(w,h));
		this.setOpaque(false);
	}
	
	/**
	 * 设置标签
	 * @param label
	 */
	public void setLabelComponent(TextLabel label) {
		this.label = label;
		this.label.placeIn(this, 1, 2);
		this.label.setBackground(Color.white);
		this.label.setOpaque(true);
	}
	
	public void setLabel(String name){
		label = new TextLabel(name);
		label.placeIn(this, 1, 2);
		label.setBackground(Color.white);
		label.setOpaque(true);
	}
	
	/**
	 * 设置标签及位置
	 * @param name
	 * @param x
	 * @param y
	 */
	public void addLabel (String name, int x, int y){
		label = new TextLabel(name);
		label.placeIn(this, x, y);
		label.setBackground(Color.white);
		label.setOpaque(true);
	}
	
	/**
	 * -1 disables the label and 0 enables it; any other value leaves it unchanged. A label must be
	 * set first, or label is null and this call throws NullPointerException.
	 */
	public void applyLabelState(int n){
		if(n == -1)
			label.setEnabled(false);
		if(n == 0)
			label.setEnabled(true);
	}
	
	/**
	 * 设置可用
	 * @param enable
	 */
	public void setEnabled(boolean enable){
		super.setEnabled(enable);
		// The label follows only once setLabel, addLabel or setLabelComponent has run.
		if (label != null)
			label.setEnabled(enable);
	}

}
