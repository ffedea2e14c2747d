/*
 * An empty class with no fields or methods, so it holds no state.
 */
package application.workbooks.workbook;

public class Shapes {
}
