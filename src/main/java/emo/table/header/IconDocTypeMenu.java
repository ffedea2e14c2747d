/*
 * Builds a dialog of document-type entries, picking ImageIcons loaded with the true flag and
 * adding each entry through the inherited addItem. The branches on openMode, title, appType,
 * category and the browse and edit flags match DocTypeMenu, but this class passes false to the
 * base constructor and uses its own icon set. Entries are added in order: mode-specific blank
 * entries, then the default blank set when openMode is 0, then the caller's items.
 */
package emo.table.header;

import emo.app.config.FeatureFlags;
import emo.system.ImageLoader;

import javax.swing.ImageIcon;

public class IconDocTypeMenu extends DocDialogBase {

	private String[] items;
	private DocumentState docState;

	public IconDocTypeMenu(DocumentState docState, String title, String[] items) {
		super(340, 257, false, docState);
		this.docState = docState;
		this.items = items;
		// Runs after the fields are set, because buildIconMenu reads docState and items.
		buildIconMenu(title);
	}

	private void buildIconMenu(String title) {
		ImageLoader.getImageIcon(1109, true);
		ImageIcon techDocIcon = ImageLoader.getImageIcon(1071, true);
		ImageIcon geometryDocIcon = ImageLoader.getImageIcon(1069, true);
		ImageIcon coursewareIcon = ImageLoader.getImageIcon(1067, true);
		// This icon is loaded whatever the feature flag says. The appType 3 branch adds it without
		// checking the flag.
		ImageIcon formDocIcon = ImageLoader.getImageIcon(4077, true);
		ImageIcon defaultIcon = ImageLoader.getImageIcon(1127, true);
		ImageIcon tableIcon = ImageLoader.getImageIcon(1074, true);
		ImageIcon markerIcon = ImageLoader.getImageIcon(1092, true);
		// 单枚举选项
		if (DocumentState.openMode == 1) {
			if (docState.appType == -1 && docState.category == 0) {
				addItem(techDocIcon, "空白科技文档文档");
				addItem(geometryDocIcon, "空白几何作图文档");
				addItem(coursewareIcon, "空白课件演示文档");
				if (FeatureFlags.hasFormModule())
					addItem(formDocIcon, "空白表单处理文档");
			} else if (docState.appType == 0 && docState.category == 0) {
				// The sheet entry reuses geometryDocIcon.
				addItem(geometryDocIcon, "工作表");
				if (DocumentState.title.equals("插入工作表"))
					addItem(tableIcon, "图表");
			} else if (docState.appType == 1 && docState.category == 0) {
				addItem(techDocIcon, "空白科技文档文档");
			} else if (docState.appType == 2 && docState.category == 0) {
				addItem(coursewareIcon, "空白课件演示文档");
			} else if (docState.appType == 3 && docState.category == 0) {
				addItem(formDocIcon, "空白表单处理文档");
			}
		} else if ("插入工作表".equals(DocumentState.title) 
				&& docState.category == 0) {
			addItem(geometryDocIcon, "工作表");
			addItem(tableIcon, "图表");
		} else if (docState.category == 0) {
			if (docState.browseMode) {
			}
		}

		// 默认准备的新建选项
		if (docState.category == 0 && DocumentState.openMode == 0 ) {
			addItem(techDocIcon, "空白科技文档文档");
			addItem(geometryDocIcon, "空白几何作图文档");
			addItem(coursewareIcon, "空白课件演示文档");
			if (FeatureFlags.hasFormModule()) {
				addItem(formDocIcon, "空白表单处理文档");
			}
		}

		// Browse mode uses defaultIcon and edit mode uses markerIcon. Otherwise an item is added
		// only while category is at most 4, or at most 3 without the form module, so category 5
		// adds no items.
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (docState.browseMode) {
					addItem(defaultIcon, items[i]);
				} else if (!docState.browseMode && docState.editMode) {
					addItem(markerIcon, items[i]);
				} else if (docState.category <= (FeatureFlags.hasFormModule() ? 4 : 3)) {
					addItem(defaultIcon, items[i]);
				}
			}
		}
	}
}
