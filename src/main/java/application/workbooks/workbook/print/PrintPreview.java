/*
 * Opens a print preview of a worksheet when productID is 0 or of a document when it is 1,
 * activating that target first; other IDs do nothing. closePreview waits one second, then clears
 * the active preview.
 */
package application.workbooks.workbook.print;

import application.workbooks.workbook.documents.Document;
import application.workbooks.workbook.worksheets.Worksheet;

import emo.ss.ui.preview.SheetPreview;
import emo.system.AppState;
import emo.system.dispatch.DocumentPreview;

public class PrintPreview {

	private int productID;
	private Worksheet sheet = null;
	private Document doc = null;

	public PrintPreview(int productID) {
		this.productID = productID;
	}

	public PrintPreview(Worksheet sheet, int productID) {
		this.productID = productID;
		this.sheet = sheet;
			
	}
	public PrintPreview(Document doc, int productID) {
		this.productID = productID;
		this.doc = doc;
	}

	/**
	 * The matching sheet or document must come from the constructor, because the single-argument
	 * constructor leaves both of them null.
	 */
	public void preview() {
		if (productID == 0) {
			this.sheet.activate();
			new SheetPreview().show();
		} else if (productID == 1) {
			this.doc.activate();
			new DocumentPreview().show();
		}
	}
	
	public void closePreview() {
		// 稍等后关闭当前预览
		try {
			Thread.sleep(1000);
		} catch (Exception e) {}
		AppState.setActivePreview(null);
	}

}
