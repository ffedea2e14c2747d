package emo.sketchapp.dialog;

import javax.swing.table.DefaultTableModel;

/**
 * Table model with cartesian or polar column headers.
 *
 */

public class AxisTableModel extends DefaultTableModel {

    /**
     * The first column has an empty header in both layouts. Static, since the base constructor
     * already asks for the column count.
     */
    private static String[] cartesianHeaders = { "", "x", "y"};
    private static String[] polarHeaders = { "", "O", "r"};
    private boolean cartesian = true;

    /**
     * Constructor for this class
     */
	
    AxisTableModel() {
    }

    
    /**
     * Returns the column count.
     *
     * @return Number of columns in the TableModel
     */
    @Override
    public int getColumnCount() {
        // Column count comes from cartesianHeaders; polarHeaders must keep the same length.
        return cartesianHeaders.length;
    }

    /**
     * Returns the name of the column
     *
     * @param iCol Column number
     *
     * @return The respective columns
     */
    @Override
    public String getColumnName(int iCol) {
        // iCol must be 0 to 2, or the array lookup throws.
        return cartesian ? cartesianHeaders[iCol] : polarHeaders[iCol];
    }
    
    /**
     * Returns the row  count.
     *
     * @return Number of rows in the TableModel
     */
    @Override
    public int getRowCount() {
    	// Row count is fixed at 10, whatever rows the base model holds.
    	return 10;
    }
    
    /**
     * Indicates whether a cell is editable or not.
     * All columns except the first one are editable.
     *
     * @param iRow Row number
     * @param iCol Column number
     *
     * @return false for the first column, true otherwise
     */
    @Override
	public boolean isCellEditable(int iRow, int iCol)  {
      return (iCol == 0) ? false:true;
    }
    
    public void setCartesian(boolean cart) {
    	cartesian = cart;
    }
   
}
