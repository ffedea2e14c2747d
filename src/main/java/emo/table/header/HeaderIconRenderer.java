/*
 * One JButton is reused as the renderer for every header cell. Each call rewrites the text,
 * alignment and icon from the model value at the given row and column, then returns the button
 * itself. Only rows below frozenRows get an icon, chosen by matching the cell text against the
 * document labels. Column 0 of those rows also gets selection-dependent colours.
 */
package emo.table.header;

import emo.app.config.FeatureFlags;
import emo.ebeans.Theme;
import emo.system.ImageLoader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableCellRenderer;

public class HeaderIconRenderer extends JButton implements TableCellRenderer{

	private DocumentState docState;

	private Icon integratedFileIcon;
	private Icon techDocIcon;
	private Icon geometryDocIcon;
	private Icon coursewareIcon;
	private Icon formDocIcon;
	private Icon defaultIcon;
	private Icon tableIcon;
	
	private int frozenRows;

	/**
	 * Icons are read by fixed position, so the array needs at least four entries, or five when the
	 * form module is enabled. A null array leaves every labelled icon null, so those labels render
	 * without an icon.
	 */
	public HeaderIconRenderer(Icon[] icons, Icon defaultIcon, int frozenRows, DocumentState docState) {
		if (icons != null) {
			integratedFileIcon = icons[0];
			techDocIcon = icons[1];
			geometryDocIcon = icons[2];
			coursewareIcon = icons[3];
			if (FeatureFlags.hasFormModule()) {
				formDocIcon = icons[4];
			}
		}
		this.defaultIcon = defaultIcon;
		
		this.frozenRows = frozenRows;
		this.docState = docState;
		setForeground(Theme.FOREGROUND);
		setBackground(Theme.BACKGROUND);
		tableIcon = ImageLoader.getIcon(1074);
	}

	public Component getTableCellRendererComponent(JTable table, Object obj,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Configure the component with the specified value
		setBorder(new CompoundBorder(null, null));
		setFont(Theme.FONT);
		String text = null;
		Object value = table.getModel().getValueAt(row, column);
		if (value != null) {
			text = table.getModel().getValueAt(row, column).toString();
		}
		setText(text);
		
		setHorizontalAlignment(SwingConstants.LEFT);
		// text is still null when the cell value is null, so a null frozen-row value gets the
		// default icon before the equals chain below.
		if (row < frozenRows) {
			// In browse mode or for any non-zero category, every frozen row shows defaultIcon
			// whatever its text.
			if (docState.browseMode || docState.category != 0 || text == null) {
				setIcon(defaultIcon);
			} else if (text.equals("空白集成文件")) {
				setIcon(integratedFileIcon);
			} else if (text.equals("空白科技文档文档")) {
				setIcon(techDocIcon);
			} else if (text.equals("空白几何作图文档") 
					|| text.equals("工作表")) {
				// The sheet label shares geometryDocIcon.
				setIcon(geometryDocIcon);
			} else if (text.equals("空白课件演示文档")) {
				setIcon(coursewareIcon);
			} else if (text.equals("空白表单处理文档")) {
				// formDocIcon stays null when the form module is off, so this label then shows no
				// icon.
				setIcon(formDocIcon);
			} else if (text.equals("图表")) {
				setIcon(tableIcon);
			} else {
				setIcon(defaultIcon);
			}
		} else {
			// The component is shared across cells, so the icon must be cleared here or the
			// previous cell's icon would carry over.
			setIcon(null);
		}

		// 渲染冻结窗口
		if (column == 0 && row < frozenRows) {
			// Colours are set only for column 0 of frozen rows. Every other cell keeps whatever
			// colours the previous call left on this shared button.
			if (isSelected) {
				setBackground(Theme.SELECTION_BACKGROUND);
				setForeground(Theme.SELECTION_FOREGROUND);
			} else if (hasFocus) {
				setBackground(Theme.BACKGROUND);
				setForeground(Theme.FOREGROUND);
			} else {
				setBackground(Theme.BACKGROUND);
				setForeground(Theme.FOREGROUND);
				
			}
		}

		return this;
	}
}
