/*
 * Shows a modal list of icon and name pairs that subclasses add through addItem. The renderer
 * reads each pair and puts the name beside the icon or, for large icons, under it.
 */
package emo.table.header;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Dialog of document choices, each an icon and a name: small icons as a list, large icons as
 * wrapped tiles with the name under the icon.
 */
public class DocDialogBase extends JDialog {

	protected DefaultListModel<Object[]> model = new DefaultListModel<Object[]>();

	protected JList<Object[]> list = new JList<Object[]>(model);

	public DocDialogBase(int width, int height, boolean smallIcons, DocumentState docState) {
		setModal(true);
		setTitle(DocumentState.title);
		setSize(width, height);
		// Copied into a final local so that the anonymous renderer can capture it.
		final boolean small = smallIcons;
		if (!small) {
			list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
			// A value of -1 makes the tiles wrap at the list's width rather than after a fixed row
			// count.
			list.setVisibleRowCount(-1);
		}
		list.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList<?> l, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				Object[] item = (Object[]) value;
				// Passing the name, item[1], lets the default renderer set the text and the
				// selection colors before the icon, item[0], is added.
				JLabel label = (JLabel) super.getListCellRendererComponent(l, item[1], index,
						isSelected, cellHasFocus);
				label.setIcon((Icon) item[0]);
				if (!small) {
					label.setVerticalTextPosition(SwingConstants.BOTTOM);
					label.setHorizontalTextPosition(SwingConstants.CENTER);
				}
				return label;
			}
		});
		getContentPane().add(new JScrollPane(list));
	}

	protected void addItem(Icon icon, String name) {
		// The icon comes first and the name second, the order the renderer reads them in.
		model.addElement(new Object[] { icon, name });
	}
}
