/*
 * Holds border options for a sketch model: six boolean switches (enabledAll, the four sides and
 * centered) and five float measures. isAnyChecked works out its answer from the switches on every
 * call, and setAllChecked sets all six switches together, so the two always cover the same set.
 * reset zeros the measures, clears enabledAll and raises the reset flag, but leaves the side and
 * centered switches as they are.
 */
package emo.sketchapp.model.attribute;

public class BorderSettings {

	private boolean anyChecked;
	private boolean reset;
	private boolean enabledAll;
	private boolean left,top,right,bottom,centered;
	
	private float spacing,width,height,radius,angle;
	
	public boolean isAnyChecked() {
		// True when any one of the six switches is set; for example, only bottom set to true gives
		// true.
		if( enabledAll || left || top || right || bottom || centered)
			anyChecked = true;
		else
			anyChecked = false;
		return anyChecked;
	}
	public void setAllChecked(boolean value){
		enabledAll = value;
		left = value;
		top = value;
		right = value;
		bottom = value;
		centered = value;
	}
	public boolean isReset() {
		return reset;
	}
	public void setReset(boolean reset) {
		this.reset = reset;
	}
	public boolean isEnabledAll() {
		return enabledAll;
	}
	public void setEnabledAll(boolean enabledAll) {
		this.enabledAll = enabledAll;
	}
	public float getSpacing() {
		return spacing;
	}
	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}
	public boolean isLeft() {
		return left;
	}
	public void setLeft(boolean f) {
		this.left = f;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public boolean isTop() {
		return top;
	}
	public void setTop(boolean top) {
		this.top = top;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public boolean isRight() {
		return right;
	}
	public void setRight(boolean right) {
		this.right = right;
	}
	public float getRadius() {
		return radius;
	}
	public void setRadius(float radius) {
		this.radius = radius;
	}
	public boolean isBottom() {
		return bottom;
	}
	public void setBottom(boolean bottom) {
		this.bottom = bottom;
	}
	public float getAngle() {
		return angle;
	}
	public void setAngle(float angle) {
		this.angle = angle;
	}
	public boolean isCentered() {
		return centered;
	}
	public void setCentered(boolean centered) {
		this.centered = centered;
	}
	
	/**
	 * If left is still true when reset runs, isAnyChecked still returns true, because enabledAll
	 * is the only switch cleared here; the reset flag stays true until setReset(false) is called.
	 */
	public void reset() {
		reset = true;
		enabledAll = false;
		spacing = 0;
		width = 0;
		height = 0;
		radius = 0;
		angle = 0;
	}
	
	
}
