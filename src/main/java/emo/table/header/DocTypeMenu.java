/*
 * Fills a dialog with icon-labelled entries through the inherited addItem, choosing them from the
 * static DocumentState.openMode and title and from this instance's appType, category, browseMode
 * and editMode. Entries are added in three passes: mode-specific blank-document entries, then the
 * default blank set when openMode is 0, then one entry for each caller-supplied item.
 */
package emo.table.header;

import emo.app.config.FeatureFlags;
import emo.system.ImageLoader;

public class DocTypeMenu extends DocDialogBase {

	private String[] items;
	private DocumentState docState;
	
	public DocTypeMenu(DocumentState docState, String title, String[] items) {
		super(340, 257, true, docState);
		this.docState = docState;
		this.items = items;
		// Runs only after both fields are set, because buildMenu reads docState and items.
		buildMenu(title);
	}
	
	private void buildMenu(String title){
		// With openMode 1, appType -1 adds the full blank set and appType 0 to 3 each add a single
		// entry. Any category other than 0 adds nothing here.
		if (DocumentState.openMode == 1) {
			if (docState.appType == -1 && docState.category == 0) {
				addItem(ImageLoader.getIcon(1070), "空白科技文档文档");
				addItem(ImageLoader.getIcon(1068), "空白几何作图文档");
				addItem(ImageLoader.getIcon(1066), "空白课件演示文档");
				if (FeatureFlags.hasFormModule()) {
					addItem(ImageLoader.getIcon(2349), "空白表单处理文档");
				}
			} else if (docState.appType == 0 && docState.category == 0) {
				addItem(ImageLoader.getIcon(1068), "工作表");
				if(DocumentState.title.equals("插入工作表"))
					addItem(ImageLoader.getIcon(1073), "图表");
			} else if (docState.appType == 1 && docState.category == 0) {
				addItem(ImageLoader.getIcon(1070), "空白科技文档文档");
			} else if (docState.appType == 2 && docState.category == 0) {
				addItem(ImageLoader.getIcon(1066), "空白课件演示文档");
			} else if (docState.appType == 3 && docState.category == 0) {
				addItem(ImageLoader.getIcon(2349), "空白表单处理文档");
			}
		} else if ("插入工作表".equals(DocumentState.title) && docState.category == 0) {
			addItem(ImageLoader.getIcon(1068), "工作表");
			addItem(ImageLoader.getIcon(1073), "图表");
		} else if (docState.category == 0) {
			if (docState.browseMode) {
			}
		}

		// This check is separate from the chain above, so openMode 0 with the insert-sheet title
		// and category 0 adds the two sheet entries first, then the blank set.
		if (docState.category == 0 && DocumentState.openMode == 0 ) {
			addItem(ImageLoader.getIcon(1070), "空白科技文档文档");
			addItem(ImageLoader.getIcon(1068), "空白几何作图文档");
			addItem(ImageLoader.getIcon(1066), "空白课件演示文档");
			if (FeatureFlags.hasFormModule())
				addItem(ImageLoader.getIcon(2349), "空白表单处理文档");
		}

		// Browse mode wins over edit mode. Otherwise an item is added only while category is at
		// most 4, or at most 3 without the form module. For example, category 4 without the form
		// module skips every item.
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (docState.browseMode) {
					addItem(ImageLoader.getIcon(1126), items[i]);
				} else if (!docState.browseMode && docState.editMode) {
					addItem(ImageLoader.getIcon(1093), items[i]);
				} else if (docState.category <= (FeatureFlags.hasFormModule() ? 4 : 3)){
					addItem(ImageLoader.getIcon(1126), items[i]);
				}
			}
		}
	}

}
