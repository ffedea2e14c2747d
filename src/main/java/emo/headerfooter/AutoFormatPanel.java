/*
 * Shows five format-as-you-type options as check boxes. The constructor loads each box from its
 * stored RowSearch flag, and applyFormat writes all five back. Toggling a box stores nothing until
 * applyFormat runs.
 */
package emo.headerfooter;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import emo.system.config.autocorrect.RowSearch;

/**
 * The auto-format page of the auto-correct dialog: the format-as-you-type options, written to the
 * auto-correct options when the dialog is confirmed.
 */
public class AutoFormatPanel extends JPanel {
    public JCheckBox formatField = new JCheckBox("键入时自动套用格式");
    private final JCheckBox headingBox = new JCheckBox("标题");
    private final JCheckBox bulletBox = new JCheckBox("项目符号列表");
    private final JCheckBox numberBox = new JCheckBox("编号列表");
    private final JCheckBox borderBox = new JCheckBox("边框");

    public AutoFormatPanel(Object owner) {
        // A GridLayout with zero rows and one column stacks the boxes in one column, one row per
        // component, in the order they are added.
        super(new GridLayout(0, 1));
        add(formatField);
        add(headingBox);
        add(bulletBox);
        add(numberBox);
        add(borderBox);
        // Each box starts from its stored flag, so reopening the page shows the values last
        // written by applyFormat.
        formatField.setSelected(RowSearch.isAutoFormatFlag());
        headingBox.setSelected(RowSearch.isApplyHeadingFlag());
        bulletBox.setSelected(RowSearch.isApplyBulletlistsFlag());
        numberBox.setSelected(RowSearch.isApplayNumberlistFlag());
        borderBox.setSelected(RowSearch.isApplyBorderFlag());
    }

    /** Writes the options as checked. */
    public void applyFormat() {
        // Each flag is written on its own, so the heading, bullet, number and border flags are
        // stored even when the first box is unchecked.
        RowSearch.setAutoFormatFlag(formatField.isSelected());
        RowSearch.setApplyHeadingFlag(headingBox.isSelected());
        RowSearch.setApplyBulletlistsFlag(bulletBox.isSelected());
        RowSearch.setApplayNumberlistFlag(numberBox.isSelected());
        RowSearch.setApplyBorderFlag(borderBox.isSelected());
    }

}
