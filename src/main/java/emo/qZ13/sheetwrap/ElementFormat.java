/*
 * Declares get and set pairs for a sheet element's formatting, used by the workbook API through
 * TableElement, which adds nothing of its own. Values pass as plain doubles, ints, booleans and
 * strings, and no units or code ranges are fixed here. The getter and setter names do not always
 * match in pairs, so look up each accessor by its own name.
 */
package emo.qZ13.sheetwrap;

/**
 * The format settings of a sheet element as the workbook API sees them: text scale and
 * underline, cell text with prefix and suffix, alignment, spacing, size, number format, font,
 * fill, borders, protection and visibility.
 */
public interface ElementFormat {

	public void setScale(double scale);

	public double getScale();

	public void setUnderlineStyle(int style);

	public int getUnderline();

	public void setCellText(String value);

    String getCellText();

	public void setPrefix(String value);

    String getPrefixedText();

	public void setSuffix(String para);

    String getSuffixedText();

	public void setAlignment(int align);

	public int getAlignment();

	public void setVerticalAlignment(int valign);

	public int getVerticalAlignment();

	public void setWrapText(boolean wrap);

	public boolean isWrapText();

	public void setIndent(double value);

	public double getIndent();

	/**
	 * This setter takes a unit code along with the value, but getMargin and getSpacingValue take
	 * no unit.
	 */
	public void setSpacing(double value, int units);

	public double getMargin();

	/**
	 * getRotation has no matching setter in this interface.
	 */
	public int getRotation();

	public void setSpacingValue(double value);

	public double getSpacingValue();

	/**
	 * The locked state is an int in both directions, not a boolean.
	 */
	public void setLocked(int locked);

	public int isLocked();

	public void setWidth(double value);

	public double getHeightValue();

	public void setHeight(double height);

	public double getWidth();

	public void setFormatCode(String format);

    String getFormatCode();

	public void setFontSize(double value);

	public double getFontSize();

	public void setHorizontalScale(double value);

	public double getHorizontalScale();

	public void setLetterSpacing(double value);

	public double getLetterSpacing();

	public void setKerning(double value);

	public double getKerning();

	public int getFillPattern();

	public void setFillPattern(int style);

	public int getBorderStyle();

	public void setBorderStyle(int style);

	public void setTextIndent(int value);

	public int getTextIndent();

	public int getFrameStyle();

	public void setFrameStyle(int value);

	/**
	 * setComment has no getter declared here.
	 */
	public void setComment(String value);

	public void setHidden(boolean value);

	public boolean isHidden();
}
