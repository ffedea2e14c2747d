/*
 * An empty class with no fields or methods, so it holds no state.
 */
package application.workbooks.workbook.style.font;

public class FontAttribute {
}
