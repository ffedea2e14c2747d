/*
 * Gathers page setup calls such as zoom, print order, margins, page size, header and footer
 * positions, gutter, title rows and columns, and paper. No method body touches a field or a model.
 * A setter therefore leaves no trace, and each getter returns a constant: 0, false, or an empty
 * string for getPaper.
 */
package application.workbooks.workbook.print;

import application.workbooks.workbook.worksheets.Worksheet;

// 页面设置的占位实现，各方法暂不生效。
public class PageSetup {

	/**
	 * A value set here is not read back, so getZoom still returns 0 right after setZoom(1.5).
	 */
	public void setZoom(double value) {
		
	}

	public double getZoom() {
		return 0;
	}

	public void setPrintOrder(int value) {

	}

	public int getPrintOrder() {
		return 0;
	}

	public void setSectionStart(int value) {

	}

	public int getSectionStart() {
		return 0;
	}

	public void setPrintArea(String printArea) {

	}

	public void setPrintTitleRows(String printTitleRows) {

	}

	/**
	 * The Worksheet overloads take a target sheet alongside the title string, yet, like the
	 * single-argument forms, they keep neither.
	 */
	public void setPrintTitleRows(String printTitleRows, Worksheet sheet) {

	}

	public void setPrintTitleColumns(String printTitleColumns) {
	}

	public void setPrintTitleColumns(String printTitleColumns, Worksheet sheet) {

	}

	public void setHorizontal(int value) {
	}

	public int getHorizontal() {
		return 0;
	}

	public void setVertical(int value) {

	}

	public int getVertical() {
		return 0;
	}

	public void setPrintContent(int value) {

	}

	public void setHiddenSlide(boolean value) {

	}

	public void setFixedSize(boolean value) {

	}

	public void setPresentationFrame(boolean value) {

	}

	public void setGridlines(boolean value) {

	}

	public boolean isGridLines() {
		return false;
	}

	public void setBackgroundPrinting(boolean value) {

	}

	public boolean isBackgroundPrinting() {
		return false;
	}

	public void setHeadings(boolean valueb) {

	}

	public boolean isHeadings() {
		return false;
	}

	public void setUpdate(boolean oneBoolean) {

	}

	public boolean isUpdate() {
		return false;
	}

	public void setReverse(boolean value) {

	}

	public boolean isReverse() {
		return false;
	}

	public void setProperty(boolean value) {

	}

	public boolean isProperty() {
		return false;
	}

	public void setPrintColorStyle(int value) {

	}

	public void setBackgroud(boolean value) {

	}

	public boolean isBack() {
		return false;
	}

	public void setFirstPageDifferent(boolean value) {

	}

	public boolean isFirstPageDifferent() {
		return false;
	}

	public void setFooterPosition(double value) {

	}

	/**
	 * The overloads with an int ruler take the same value plus a ruler argument, and neither form
	 * stores anything.
	 */
	public void setFooterPosition(double value, int ruler) {

	}

	public void setGutter(double t, int ruler, int type, boolean isHorizint) {

	}

	public void setGutter(double t, int ruler, boolean isHorizint) {

	}

	public void setHeaderPosition(double value) {

	}

	public void setHeaderPosition(double value, int ruler) {

	}

	public void setHidden(boolean b) {

	}

	public boolean isHidden() {
		return false;
	}

	public void setOddAndEven(boolean b) {

	}

	public boolean isOddAndEven() {
		return false;
	}

	public void setOrientation(int value) {

	}

	public int getOrientation() {
		return 0;
	}

	public void setPrintPage() {

	}

	public void setPageBottomMargin(double paperBottomMargin) {

	}

	public void setPageBottomMargin(double paperBottomMargin, int ruler) {

	}

	public void setPageHeight(double paperHeight) {

	}

	public void setPageHeight(double paperHeight, int ruler) {

	}

	public void setPageLeftMargin(double paperLeftMargin) {

	}

	public void setPageLeftMargin(double paperLeftMargin, int ruler) {

	}

	public void setPageRightMargin(double paperRightMargin) {

	}

	public void setPageRightMargin(double paperRightMargin, int ruler) {

	}

	public void setPageTopMargin(double paperTopMargin) {

	}

	public void setPageTopMargin(double paperTopMargin, int ruler) {

	}

	public void setPageWidth(double paperWidth) {

	}

	public void setPageWidth(double paperWidth, int ruler) {

	}

	public void setPaper(String paperSiz) {

	}

	/**
	 * The result is the empty string rather than null, so callers can use String methods on it
	 * without a null check.
	 */
	public String getPaper() {
		return "";
	}

	public int getPrintCommentStyle() {
		return 0;
	}

	public void setPrintCommentStyle(int printCommentStyle) {

	}

	public int getPrintErrorStyle() {
		return 0;
	}

	public void setPrintErrorStyle(int printErrorStyle) {

	}

	public int getPrintPagesHeight() {
		return 0;
	}

	public void setPrintPagesHeight(int printPagesHeight) {

	}

	public int getPrintPagesWidth() {
		return 0;
	}

	public void setPrintPagesWidth(int printPagesWidth) {

	}

	public void setZoomStyle(int zoomStyle) {

	}

	public int getZoomStyle() {
		return 0;
	}

	public int getBand() {
		return 0;
	}

	public void setBand(int band) {

	}

	public int getSci() {
		return 0;
	}

	public void setSci(int sci) {

	}

	private void setTitles(Worksheet sheet, int type,String s) {

	}

	public void setDFPFrontOrder(boolean b) {

	}

	/**
	 * Both DFP order getters return false even after the matching setter received true.
	 */
	public boolean getDFPFrontOrder() {
		return false;
	}

	public void setDFPBackOrder(boolean b) {

	}

	public boolean getDFPBackOrder() {
		return false;
	}

}
