package emo.api.table;

import javax.swing.JComponent;

/**
 * The component that shows a table in a text view; the table controller reads it as the view
 * editor's first component.
 */
public class TableModel extends JComponent {
}
