/*
 * Implements SettingsAccessor as a plain in-memory holder: each setter assigns its argument to one
 * field and the matching getter returns that field unchanged. No setter validates its input or
 * touches any sheet or workbook, and object arguments are kept by reference, so later changes made
 * through those objects show up here as well.
 */
package emo.qZ13.sheetwrap;

import emo.api.settings.FilterInfo;
import emo.api.settings.ViewInfo;
import emo.api.settings.PrintInfo;
import emo.api.settings.SortInfo;

public class SettingsBean implements SettingsAccessor {

	/**
	 * Null until setLabel is called; any string, null included, is accepted.
	 */
	private String label;

	/**
	 * Holds the ViewInfo passed to setPageSetup and stays null until that call.
	 */
	private ViewInfo pageSetup;

	/**
	 * Holds the PrintInfo passed to setPrintSetup and stays null until that call.
	 */
	private PrintInfo printSetup;

	/**
	 * Holds the SortInfo passed to setFilterSetup and stays null until that call.
	 */
	private SortInfo filterSetup;

	/**
	 * Holds the FilterInfo passed to setChartSetup and stays null until that call.
	 */
	private FilterInfo chartSetup;

	/**
	 * This and the four flags below start false, per Java field defaults, until their setters run.
	 */
	private boolean showGridlines;

	private boolean showHeaders;

	private boolean fitToPage;

	private boolean autoScale;

	private boolean printComments;

	@Override
	public void setLabel(String value) {
		this.label = value;
	}

	@Override
	public String getLabel() {
		return this.label;
	}

	@Override
	public void setPageSetup(ViewInfo value) {
		this.pageSetup = value;
	}

	@Override
	public ViewInfo getPageSetup() {
		return this.pageSetup;
	}

	@Override
	public void setPrintSetup(PrintInfo value) {
		this.printSetup = value;
	}

	@Override
	public PrintInfo getPrintSetup() {
		return this.printSetup;
	}

	@Override
	public void setFilterSetup(SortInfo value) {
		this.filterSetup = value;
	}

	@Override
	public SortInfo getFilterSetup() {
		return this.filterSetup;
	}

	@Override
	public void setChartSetup(FilterInfo value) {
		this.chartSetup = value;
	}

	@Override
	public FilterInfo getChartSetup() {
		return this.chartSetup;
	}

	@Override
	public void setShowGridlines(boolean value) {
		this.showGridlines = value;
	}

	@Override
	public boolean isShowGridlines() {
		return this.showGridlines;
	}

	@Override
	public void setShowHeaders(boolean value) {
		this.showHeaders = value;
	}

	@Override
	public boolean isShowHeaders() {
		return this.showHeaders;
	}

	@Override
	public void setFitToPage(boolean value) {
		this.fitToPage = value;
	}

	@Override
	public boolean isFitToPage() {
		return this.fitToPage;
	}

	@Override
	public void setAutoScale(boolean value) {
		this.autoScale = value;
	}

	@Override
	public boolean isAutoScale() {
		return this.autoScale;
	}

	@Override
	public void setPrintComments(boolean value) {
		this.printComments = value;
	}

	@Override
	public boolean isPrintComments() {
		return this.printComments;
	}

}
