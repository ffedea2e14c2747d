/*
 * Lists x, y, width and height int constants for a long set of named widgets, including a panel,
 * list, detail, preview, slider, search, filter, sort, summary and total areas, the dialog
 * buttons, a chart, a legend and a scroll bar. Every value is an independent literal, so no
 * position moves when another changes. FOOTER_Y, LIST_HEIGHT and other names also exist in other
 * interfaces with different values, so a class implementing more than one must qualify them.
 */
package app.metrics;

public interface WidgetMetrics {
	public static final int LEFT = 10;
	public static final int LABEL_WIDTH = 95;
	public static final int TITLE_Y = 50;
	public static final int PANEL_WIDTH = 478;
	public static final int PANEL_HEIGHT = 240;
	public static final int TITLE_WIDTH = 150;
	public static final int NAME_X = 240;
	public static final int NAME_WIDTH = 144;
	public static final int NAME_Y = 150;
	public static final int BORDER_WIDTH = 3;
	public static final int LINE_WIDTH = 1;
	public static final int STATUS_X = 317;
	/**
	 * STATUS_Y and MESSAGE_Y are both 72, while STATUS_X and MESSAGE_X differ by 3 (320 − 317).
	 */
	public static final int STATUS_Y = 72;
	public static final int STATUS_WIDTH = 80;
	public static final int MESSAGE_X = 320;
	public static final int MESSAGE_Y = 72;
	public static final int MESSAGE_WIDTH = 111;
	public static final int MESSAGE_HEIGHT = 120;
	public static final int LIST_X = 74;
	public static final int LIST_WIDTH = 484;
	public static final int LIST_Y = 178;
	public static final int LIST_HEIGHT = 200;
	public static final int DETAIL_X = 150;
	public static final int DETAIL_WIDTH = 417;
	public static final int DETAIL_Y = 236;
	public static final int PREVIEW_X = 400;
	/**
	 * PREVIEW_Y equals LIST_Y at 178, as a separate literal.
	 */
	public static final int PREVIEW_Y = 178;
	public static final int PREVIEW_WIDTH = 200;
	public static final int PREVIEW_HEIGHT = 235;
	public static final int SLIDER_X = 115;
	public static final int SLIDER_WIDTH = 455;
	public static final int SLIDER_Y = 334;
	public static final int INFO_X = 318;
	public static final int INFO_Y = 244;
	public static final int INFO_WIDTH = 70;
	public static final int HINT_X = 317;
	public static final int HINT_WIDTH = 118;
	public static final int HINT_Y = 284;
	public static final int OPTION_X = 257;
	/**
	 * OPTION_Y and HINT_Y are both 284.
	 */
	public static final int OPTION_Y = 284;
	public static final int OPTION_WIDTH = 168;
	public static final int SEARCH_X = 82;
	public static final int SEARCH_HEIGHT = 60;
	public static final int SEARCH_WIDTH = 200;
	public static final int SEARCH_Y = 140;
	public static final int FILTER_X = 100;
	public static final int FILTER_Y = 236;
	public static final int FILTER_WIDTH = 168;
	public static final int SORT_X = 180;
	public static final int SORT_Y = 169;
	public static final int SORT_WIDTH = 320;
	public static final int SUMMARY_X = 380;
	public static final int SUMMARY_Y = 116;
	public static final int SUMMARY_WIDTH = 148;
	public static final int SUMMARY_HEIGHT = 110;
	public static final int TOTAL_X = 402;
	/**
	 * TOTAL_Y plus TOTAL_HEIGHT (321 + 57 = 378) equals LIST_Y plus LIST_HEIGHT (178 + 200); that
	 * match lasts only while all four literals keep these values.
	 */
	public static final int TOTAL_Y = 321;
	public static final int TOTAL_WIDTH = 222;
	public static final int TOTAL_HEIGHT = 57;
	public static final int OK_X = 200;
	/**
	 * OK_Y, CANCEL_Y and CLOSE_Y all hold 200, and HELP_Y holds 470.
	 */
	public static final int OK_Y = 200;
	public static final int CANCEL_X = 220;
	public static final int CANCEL_Y = 200;
	public static final int HELP_X = 200;
	public static final int HELP_Y = 470;
	public static final int CLOSE_X = 192;
	public static final int CLOSE_Y = 200;
	public static final int CHART_WIDTH = 250;
	public static final int CHART_HEIGHT = 155;
	public static final int CHART_X = 146;
	public static final int CHART_Y = 192;
	public static final int LEGEND_X = 222;
	public static final int LEGEND_Y = 230;
	public static final int LEGEND_WIDTH = 121;
	public static final int FOOTER_X = 245;
	public static final int FOOTER_WIDTH = 125;
	public static final int FOOTER_Y = 210;
	public static final int ICON_WIDTH = 50;
	/**
	 * ICON_WIDTH and ICON_HEIGHT are both 50 but are separate constants.
	 */
	public static final int ICON_HEIGHT = 50;
	public static final int SCROLL_Y = 123;
	public static final int SCROLL_WIDTH = 15;
	public static final int THUMB_SIZE = 64;
}
