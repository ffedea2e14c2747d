package emo.spacing;

/**
 * The spacing around a paragraph: before and after it, at its start and end, each with an extra
 * amount added on top.
 */
public class SpacingInfo {

	public float topExtra;
	public float bottomExtra;
	public float startExtra;
	public float endExtra;

	private float topSpacing;
	private float bottomSpacing;
	private float startSpacing;
	private float endSpacing;

	/**
	 * The getters give the base spacing only; the public extras are set and read directly and are
	 * not added here.
	 */
	public float getTopSpacing() {
		return topSpacing;
	}

	public float getBottomSpacing() {
		return bottomSpacing;
	}

	public float getStartSpacing() {
		return startSpacing;
	}

	public float getEndSpacing() {
		return endSpacing;
	}
}
