package emo.qZ13.sheetwrap;

import emo.common.page.PageSetup;
import emo.ss.model.text.TextAffixUtil;
import emo.ss.model.Sheet;

/**
 * Adapts one Sheet to ElementFormat by forwarding nearly every property to the sheet's PageSetup;
 * affix and cell text calls go through TextAffixUtil with the sheet's book instead.
 */
public class ElementProxy implements ElementFormat {

	// 表格元素对象
	private Sheet item;
	// 页面设置对象
	private PageSetup pageSetup;

	// 标签前缀、后缀
	private String prefix, suffix;

	/**
	 * The PageSetup is fetched once here, so later calls keep using this instance even if the
	 * sheet would hand out a different one afterwards.
	 */
	public ElementProxy(Sheet item) {
		this.item = item;
		pageSetup = item.getPageSetup();
	}

	/**
	 * 设置字符缩放
	 * 
	 * @param scale
	 */
	@Override
	public void setScale(double scale) {
		// The fraction is truncated toward zero, so 1.9 is stored as 1 and getScale then returns
		// 1.0.
		pageSetup.setScale((int) scale);
	}

	/**
	 * 获取字符缩放
	 * 
	 * @return
	 */
	@Override
	public double getScale() {
		return pageSetup.getScale();
	}

	/**
	 * 设置下划线格式
	 * 
	 * @param style
	 */
	@Override
	public void setUnderlineStyle(int style) {
		// Only 0 and 1 are mapped; any other style leaves the underline flag unchanged.
		if (style == 0) {
			this.pageSetup.setUnderline(false);
		} else if (style == 1) {
			this.pageSetup.setUnderline(true);
		}
	}

	/**
	 * 获取下划线格式
	 * 
	 * @return
	 */
	@Override
	public int getUnderline() {
		// Reports only 0 or 1, whatever style value was passed in.
		return this.pageSetup.isUnderline() ? 1 : 0;
	}

	/**
	 * 设置单元格内容
	 * 
	 * @param value
	 */
	@Override
	public void setCellText(String value) {
		TextAffixUtil.setText(item.getBook(), item, value, false);
	}

	/**
	 * 获取单元格内容
	 */
	@Override
	public String getCellText() {
		return TextAffixUtil.getText(item.getBook(), item);
	}

	/**
	 * 设置前缀
	 * 
	 * @param value
	 */
	@Override
	public void setPrefix(String value) {
		// Prefix and suffix are always written as a pair, so the suffix cached here is passed back
		// in; it is null until setSuffix has been called on this proxy.
		TextAffixUtil.setAffixes(item.getBook(), item, new String[] { value, suffix });
		// The cache is updated only after setAffixes returns, so a failing call leaves the old
		// prefix cached.
		prefix = value;
	}

	/**
	 * 获取带有前缀的字符串
	 * 
	 * @return
	 */
	@Override
	public String getPrefixedText() {
		return TextAffixUtil.getPrefixedText(item.getBook(), item);
	}

	/**
	 * 设置后缀
	 * 
	 * @param para
	 */
	@Override
	public void setSuffix(String para) {
		// Mirrors setPrefix: the cached prefix, null if never set through this proxy, is written
		// together with the new suffix.
		TextAffixUtil.setAffixes(item.getBook(), item, new String[] { prefix, para });
		suffix = para;
	}

	/**
	 * 获取带有后缀的字符串
	 */
	@Override
	public String getSuffixedText() {
		return TextAffixUtil.getSuffixedText(item.getBook(), item);
	}

	/**
	 * 设置水平对齐格式
	 * 
	 * @param align
	 */
	@Override
	public void setAlignment(int align) {
		// Values outside the byte range wrap around, for example 200 becomes -56.
		pageSetup.setAlignment((byte) align);
	}

	/**
	 * 获取水平对齐格式
	 * 
	 * @return
	 */
	@Override
	public int getAlignment() {
		return pageSetup.getAlignment();
	}

	/**
	 * 设置垂直对齐格式
	 * 
	 * @param valign
	 */
	@Override
	public void setVerticalAlignment(int valign) {
		pageSetup.setVerticalAlignment((byte) valign);
	}

	/**
	 * 获取垂直对齐格式
	 */
	@Override
	public int getVerticalAlignment() {
		return pageSetup.getVerticalAlignment();
	}

	/**
	 * 设置是否自动换行
	 * 
	 * @param wrap
	 */
	@Override
	public void setWrapText(boolean wrap) {
		pageSetup.setWrapText(wrap);
	}

	/**
	 * 获取是否自动换行
	 */
	@Override
	public boolean isWrapText() {
		return pageSetup.isWrapText();
	}

	public void setShrinkToFit(boolean wrap) {
		this.pageSetup.setShrinkToFit(wrap);
	}

	public boolean isShrinkToFit() {
		return pageSetup.isShrinkToFit();
	}

	/**
	 * 设置缩进值
	 * 
	 * @param value
	 */
	@Override
	public void setIndent(double value) {
		pageSetup.setIndent(value);
	}

	/**
	 * 获取缩进值
	 * 
	 * @return
	 */
	@Override
	public double getIndent() {
		return pageSetup.getIndent();
	}

	/**
	 * 设置边距
	 * 
	 * @param value
	 */
	@Override
	public void setSpacing(double value, int units) {
		// The value and its unit are stored as two separate calls, so the value is briefly present
		// with the previous unit.
		pageSetup.setSpacing(value);
		pageSetup.setSpacingUnits(units);
	}

	/**
	 * 获取边距
	 * 
	 * @return
	 */
	@Override
	public double getMargin() {
		return pageSetup.getMargin();
	}

	/**
	 * 获取旋转角
	 * 
	 * @return
	 */
	@Override
	public int getRotation() {
		return pageSetup.getRotation();
	}

	/**
	 * 设置拉伸值
	 * 
	 * @param value
	 */
	@Override
	public void setSpacingValue(double value) {
		pageSetup.setSpacingValue(value);
	}

	/**
	 * 获取拉伸值
	 * 
	 * @return
	 */
	@Override
	public double getSpacingValue() {
		return pageSetup.getSpacingValue();
	}

	/**
	 * 设置是否保护
	 * 
	 * @param locked
	 */
	@Override
	public void setLocked(int locked) {
		// Any non-zero value counts as locked, unlike setUnderlineStyle which ignores values other
		// than 0 and 1.
		if (locked == 0) {
			pageSetup.setLocked(false);
		} else {
			pageSetup.setLocked(true);
		}
	}

	/**
	 * 获取是否保护
	 */
	@Override
	public int isLocked() {
		return pageSetup.isLocked() ? 1 : 0;
	}

	/**
	 * 设置宽度值
	 * 
	 * @param value
	 */
	@Override
	public void setWidth(double value) {
		pageSetup.setWidth(value);
		// The new width is paired with the stored height when the format index is recomputed.
		applyFormatIndex(value, pageSetup.getHeightValue());
	}

	/**
	 * 获取高度值
	 * 
	 * @return
	 */
	@Override
	public double getHeightValue() {
		return pageSetup.getHeightValue();
	}

	/**
	 * 设置高度值
	 * 
	 * @param height
	 */
	@Override
	public void setHeight(double height) {
		pageSetup.setHeight(height);
		// The stored width is passed in the width position and the new height in the height
		// position.
		applyFormatIndex(pageSetup.getWidth(), height);
	}

	/**
	 * 应用格式
	 * 
	 * @param width
	 * @param height
	 */
	private void applyFormatIndex(double width, double height) {
		// The format index is written only when the computed index differs from the current one,
		// which avoids a redundant set.
		int index = PageSetup.computeFormatIndex(width, height);
		if (index != pageSetup.getFormatIndex()) {
			pageSetup.setFormatIndex(index);
		}
	}

	/**
	 * 获取宽度值
	 * 
	 * @return
	 */
	@Override
	public double getWidth() {
		return pageSetup.getWidth();
	}

	/**
	 * 设置格式代码
	 * 
	 * @param format
	 */
	@Override
	public void setFormatCode(String format) {
		// Replaces the format index outright, without reference to the current width or height.
		pageSetup.setFormatIndex(PageSetup.parseFormatCode(format));
	}

	/**
	 * 获取格式代码
	 * 
	 * @return
	 */
	@Override
	public String getFormatCode() {
		return pageSetup.getFormatCode();
	}

	/**
	 * 设置字体大小
	 * 
	 * @param value
	 */
	@Override
	public void setFontSize(double value) {
		pageSetup.setFontSize(value);
	}

	/**
	 * 获取字体大小
	 * 
	 * @return
	 */
	@Override
	public double getFontSize() {
		return pageSetup.getFontSize();
	}

	/**
	 * 设置水平缩放比例
	 * 
	 * @param value
	 */
	@Override
	public void setHorizontalScale(double value) {
		pageSetup.setHorizontalScale(value);
	}

	/**
	 * 获取水平缩放比例
	 * 
	 * @return
	 */
	@Override
	public double getHorizontalScale() {
		return pageSetup.getHorizontalScale();
	}

	/**
	 * 设置字间距
	 * 
	 * @param value
	 */
	@Override
	public void setLetterSpacing(double value) {
		pageSetup.setLetterSpacing(value);
	}

	/**
	 * 获取字间距
	 * 
	 * @return
	 */
	@Override
	public double getLetterSpacing() {
		return pageSetup.getLetterSpacing();
	}

	/**
	 * 设置字距调整值
	 * 
	 * @param value
	 */
	@Override
	public void setKerning(double value) {
		pageSetup.setKerning(value);
	}

	/**
	 * 获取字距调整值
	 * 
	 * @return
	 */
	@Override
	public double getKerning() {
		return pageSetup.getKerning();
	}

	/**
	 * 获取图案填充色
	 */
	@Override
	public int getFillPattern() {
		return pageSetup.getFillPattern();
	}

	/**
	 * 设置图案填充色
	 * 
	 * @param style
	 */
	@Override
	public void setFillPattern(int style) {
		pageSetup.setFillPattern((byte) style);
	}

	/**
	 * 获取边框线类型
	 * 
	 * @return
	 */
	@Override
	public int getBorderStyle() {
		return pageSetup.getBorderStyle();
	}

	/**
	 * 设置边框线类型
	 * 
	 * @param style
	 */
	@Override
	public void setBorderStyle(int style) {
		pageSetup.setBorderStyle((byte) style);
	}

	@Override
	public void setTextIndent(int value) {
		pageSetup.setTextIndent(value);
	}

	@Override
	public int getTextIndent() {
		return pageSetup.getTextIndent();
	}

	@Override
	public int getFrameStyle() {
		return pageSetup.getFrameStyle();
	}

	@Override
	public void setFrameStyle(int value) {
		pageSetup.setFrameStyle(value);
	}

	@Override
	public void setComment(String value) {
	}

	@Override
	public void setHidden(boolean value) {
		pageSetup.setHidden(value);
	}

	@Override
	public boolean isHidden() {
		return this.pageSetup.isHidden();
	}

}
