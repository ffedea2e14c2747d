/*
 * Interaction state of one item: a name, an icon, visibility, and the selected, hovered, pressed,
 * focused and ready flags. isChanged is true when any of selected, hovered or focused is set, and
 * setAllFlags sets exactly those three, so setAllFlags(true) makes isChanged return true.
 */
package emo.sketchapp.model.attribute;

import emo.fonts.ElementStyle;

public class ItemState {

	private String name; // 名称
	private boolean visible = true; // 是否可见
	private ElementStyle icon; // 图标
	private boolean selected; // 选中
	private boolean hovered ; // 悬停
	private boolean pressed; //  按压
	private boolean focused; // 聚焦
	private boolean ready; // 工作准备
	
	private boolean changed; // 场景状态是否改变
	
	public boolean isChanged() {
		// pressed, ready and visible have no effect on this result.
		if(selected || hovered || focused)
			changed = true;
		else
			changed = false;
		return changed;
	}
	
	public void setAllFlags(boolean flag){
		selected = flag;
		hovered = flag;
		focused = flag;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isHovered() {
		return hovered;
	}

	public void setHovered(boolean hovered) {
		this.hovered = hovered;
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public void setIcon(ElementStyle icon) {
		this.icon = icon;
	}

	public ElementStyle getIcon() {
		return icon;
	}

	/**
	 * Sets visible to false, unlike the true default of a new instance. It leaves selected,
	 * hovered, focused and ready untouched, so isChanged can still be true after a reset.
	 */
	public void reset(){
		name = null;
		visible = false;
		pressed = false;
		icon = null;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}
	

}
