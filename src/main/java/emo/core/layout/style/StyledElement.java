package emo.core.layout.style;

/**
 * A layout element that carries a formula style: its nesting level, its style and whether it is
 * shown.
 */
public interface StyledElement {

	/**
	 * The object the element stands for; its type is not fixed here.
	 */
	Object getData();

	int getLevel();

	void setLevel(int level);

	StyleInfo getStyleInfo();

	void setStyleInfo(StyleInfo styleInfo);

	void setVisible(boolean visible);
}
