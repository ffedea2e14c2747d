package application.workbooks.workbook.autotext;

import application.Application;
import application.exceptions.MacroRunException;

import emo.system.config.autocorrect.RowSearch;

/**
 * The AutoFormat object has several properties that control how the word processor
 * performs AutoFormatting as you type. For instance, the method sets an
 * indicator for whether headings styles are applied automatically.
 */
public class AutoFormat {
    /**
     * Sets an indicator for whether the document is formatted automatically.
     * 
     * @param b
     *            if <code>true</code>, do the auto format, otherwise not
     *            change.
     */
    public static void setAutoFormatFlag(boolean b) {
        // Like every setter here except the title and body ones, this writes the flag to RowSearch
        // without checking which product is active.
        RowSearch.setAutoFormatFlag(b);
    }

    /**
     * Sets an indicator for whether heading styles are applied automatically.
     * 
     * @param b
     *            if <code>true</code>, apply the heading styles, otherwise
     *            not correct.
     */
    public static void setApplyHeadingFlag(boolean b) {
        RowSearch.setApplyHeadingFlag(b);
    }

    /**
     * Sets an indicator for whether bulleted lists are applied automatically.
     * 
     * @param b
     *            if <code>true</code>, apply the bulleted lists, otherwise
     *            not correct.
     */
    public static void setApplyBulletlistsFlag(boolean b) {
        RowSearch.setApplyBulletlistsFlag(b);
    }

    /**
     * Sets an indicator for whether borders are applied automatically.
     * 
     * @param b
     *            if <code>true</code>, do the automatically apply borders,
     *            otherwise not correct.
     */
    public static void setApplyBorderFlag(boolean b) {
        RowSearch.setApplyBorderFlag(b);
    }

    /**
     * Sets an indicator for whether numbered lists are applied automatically.
     * 
     * @param b
     *            if <code>true</code>, do the numbered lists, otherwise not
     *            correct.
     */
    public static void setApplayNumberlistFlag(boolean b) {
        // The public name keeps the spelling of the RowSearch setter it forwards to. Macro callers
        // bind to it, so renaming it breaks them.
        RowSearch.setApplayNumberlistFlag(b);
    }

    /**
     * Sets an indicator for whether styles are defined automatically based
     * on indents and tabs.
     * 
     * @param b
     *            if <code>true</code>, do the styles based on indents and
     *            tabs, otherwise not correct.
     */
    public static void setDefineTabIndentFlag(boolean b) {
        RowSearch.setDefineTabIndentFlag(b);
    }

    /**
     * Sets an indicator for whether titles are formatted automatically.
     * 
     * @param b
     *            if <code>true</code>, do the automatically format titles,
     *            otherwise not correct.
     */
    public static void setAutoTitleTextFlag(boolean b) {

        // product type 2 is the presentation product
        if (Application.getWorkbooks().getActiveWorkbook().getActiveProductType() != 2) {
            // The product check runs before the flag is written. A call from any other product
            // type throws and leaves the setting unchanged.
            throw new MacroRunException("必须满足前置条件：此方法只能应用于简报制作中");
        }

        RowSearch.setAutoTitleTextFlag(b);
    }

    /**
     * Sets an automatically format body text as you type property.
     * 
     * @param b
     *            if <code>true</code>, do the automatically format body text as
     *            you type property, otherwise not correct.
     */
    public static void setAutoBodyTextFlag(boolean b) {

        // product type 2 is the presentation product
        if (Application.getWorkbooks().getActiveWorkbook().getActiveProductType() != 2) {
            // Same rule as setAutoTitleTextFlag: the check comes first, so a failing call never
            // reaches RowSearch.
            throw new MacroRunException("必须满足前置条件：此方法只能应用于简报制作中");
        }

        RowSearch.setAutoBodyTextFlag(b);
    }

    /**
     * Replace straight quotation marks with smart quotation marks property
     * 
     * @param b
     *            if <code>true</code>, replace straight quotation marks with
     *            smart quotation marks property, otherwise not correct.
     */
    public static void setReplaceSmartFlag(boolean b) {
        RowSearch.setReplaceSmartFlag(b);
    }

    /**
     * Replace text as you type property, 上标
     * 
     * @param b
     *            if <code>true</code>, replace as you type property,
     *            otherwise not correct.
     */
    public static void setReplaceSuperscriptFlag(boolean b) {
        // The superscript, fraction, symbol and formatting setters each toggle their own flag, so
        // changing one does not affect the others.
        RowSearch.setReplaceSuperscriptFlag(b);
    }

    /**
     * Replace text as you type property, 分数
     * 
     * @param b
     *            if <code>true</code>, as you type property, otherwise not
     *            correct.
     */
    public static void setReplaceFractionFlag(boolean b) {
        RowSearch.setReplaceFractionFlag(b);
    }

    /**
     * Replace text as you type property, 符号
     * 
     * @param b
     *            if <code>true</code>, as you type property, otherwise not
     *            correct.
     */
    public static void setReplaceSymbolFlag(boolean b) {
        RowSearch.setReplaceSymbolFlag(b);
    }

    /**
     * Replace text as you type property, 格式
     * 
     * @param b
     *            if <code>true</code>, as you type property, otherwise not
     *            correct.
     */
    public static void setReplaceForamttingFlag(boolean b) {
        // The public name keeps the spelling of the RowSearch setter, like
        // setApplayNumberlistFlag.
        RowSearch.setReplaceForamttingFlag(b);
    }

    /**
     * Replace hyperlink with formatted text property
     * 
     * @param b
     *            if <code>true</code>, replace hyperlink with formatted text
     *            property, otherwise not correct.
     */
    public static void setReplaceHyperlinkPathFlag(boolean b) {
        RowSearch.setReplaceHyperlinkPathFlag(b);
    }

    /**
     * Replace first indentation with tabulation property
     * @param b
     *            if <code>true</code>, replace first indentation with
     *            tabulation property, otherwise not correct.
     */
    public static void setReplaceFirstIndentFlag(boolean b) {
        RowSearch.setReplaceFirstIndentFlag(b);
    }
}
