package emo.print.core.preview;

/**
 * Texts and tool tips of the drawing bar's drop-down menus (MenuProvider): the line weights of menu
 * 568 (FormulaUtil's SCALE_TABLE, in points), the dash kinds of menu 569 and the arrow kinds of
 * menu 570 (FormulaUtil's ARROW_PARAMS: start and end heads as ArrowMath draws them); and the
 * preview items, whose texts are not part of this source.
 */
public class PreviewLabels {
    /**
     * Thirteen texts read by position. The repeats at the end are separate positions, so removing
     * one shifts every later label.
     */
    public static final String[] DATE_TIME_FORMATS = {"0.25 磅", "0.5 磅", "0.75 磅", "1 磅", "1.5 磅", "2.25 磅",
            "3 磅", "4.5 磅", "6 磅", "3 磅", "4.5 磅", "4.5 磅", "6 磅"};
    /**
     * Eight dash kinds, read by position.
     */
    public static final String[] BLANK_CELL_OPTIONS = {"实线", "圆点", "方点", "短划线", "点划线", "长划线", "长划线-点",
            "长划线-点-点"};
    /**
     * Eleven arrow kinds, read by position.
     */
    public static final String[] NUMBER_FORMATS = {"无箭头", "终点箭头", "起点箭头", "两端箭头", "终点实心箭头",
            "起点实心箭头", "两端实心箭头", "起点菱形，终点实心箭头", "起点实心箭头，终点菱形", "两端菱形", "两端圆形"};
    /**
     * Empty, so any index into it throws.
     */
    public static final String[] ITEM_NAMES = {};
}
