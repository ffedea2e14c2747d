package emo.text.layout;

/**
 * 版面树中的一个结点：父结点、子结点链、兄弟结点，以及在父结点中的位置和大小。
 */
public abstract class LayoutNode {

	private LayoutNode parent;
	private LayoutNode firstChild;
	private LayoutNode lastChild;
	private LayoutNode prevSibling;
	private LayoutNode nextSibling;

	private int x;
	private int y;
	protected int width;
	protected int height;

	public LayoutNode getParent() {
		return parent;
	}

	public void setParent(LayoutNode parent) {
		this.parent = parent;
	}

	public LayoutNode getFirstChild() {
		return firstChild;
	}

	public LayoutNode firstChild() {
		return firstChild;
	}

	public LayoutNode getNextSibling() {
		return nextSibling;
	}

	public LayoutNode nextSibling() {
		return nextSibling;
	}

	public LayoutNode getPrevSibling() {
		return prevSibling;
	}

	public void appendChild(LayoutNode child) {
		child.parent = this;
		child.nextSibling = null;
		child.prevSibling = lastChild;
		if (lastChild == null) {
			firstChild = child;
		} else {
			lastChild.nextSibling = child;
		}
		lastChild = child;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setX(float x) {
		this.x = (int) x;
	}

	public void setY(float y) {
		this.y = (int) y;
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
