package emo.headerfooter;

import static org.junit.Assert.assertEquals;

import emo.common.BarKey;
import emo.system.AppState;
import emo.system.DrawContext;

import java.io.File;

import org.junit.After;
import org.junit.Test;

/**
 * Header and footer fields of the active document: the file name and path come from the document,
 * an unsaved document gives its name, and a date without a timestamp shows as a placeholder.
 */
public class HeaderFooterFieldTest {

	@After
	public void tearDown() {
		// Clears the active document so none carries over to the next test.
		AppState.current = null;
	}

	private void activate(String name, String path) {
		AppState.current = new DrawContext(null, new BarKey(name, path), null, 0, 0);
	}

	@Test
	public void fileNameAndPathComeFromTheActiveDocument() {
		// Built with File.separator so the expected path matches the platform's.
		String path = "docs" + File.separator + "report.eio";
		activate("report", path);
		// The file name comes from the last part of the path, extension included, not from the
		// name "report".
		assertEquals("report.eio", new HeaderFooterField("文件名称").getFieldText());
		assertEquals(path, new HeaderFooterField("文件名称和路径").getFieldText());
	}

	@Test
	public void unsavedDocumentGivesItsName() {
		// With no path, the document's name is used.
		activate("文档1", null);
		assertEquals("文档1", new HeaderFooterField("文件名称").getFieldText());
	}

	@Test
	public void creationTimeNotRecordedShowsAPlaceholder() {
		activate("文档1", null);
		// the pattern yyyy-m-d h:mm with every date letter as 0
		assertEquals("创建时间:   0000-0-0 0:00", new HeaderFooterField("创建时间").getFieldText());
	}

	@Test
	public void pageFieldsAndUnknownTextStayAsGiven() {
		activate("文档1", null);
		// The expected texts hold their spaces exactly, the trailing one included.
		assertEquals("第 1 页  共 1 页 ", new HeaderFooterField("第 X 页 共 Y 页").getFieldText());
		assertEquals("页眉", new HeaderFooterField("页眉").getFieldText());
	}
}
