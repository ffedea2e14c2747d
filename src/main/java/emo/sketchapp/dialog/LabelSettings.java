/*
 * Holds the label text and the show-all flag, which starts true; LabelDialog reads and writes
 * both.
 */
package emo.sketchapp.dialog;

public class LabelSettings {
	private String labelText;
	private boolean showAll = true;

	public boolean isShowAll() {
		return showAll;
	}
	
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}
	
	public String getLabelText() {
		return labelText;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}
}
