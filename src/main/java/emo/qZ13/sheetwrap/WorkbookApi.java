/*
 * Declares the macro API's operations on a workbook's sheets, which are addressed by index, by
 * name or by arrays of names. It also covers view, filter, print and sort settings, the clipboard,
 * protection and the workbook's lifecycle. Sheets come back as TableElement, so their formatting
 * goes through ElementFormat. Clipboard content passes as ClipContent; for example, ClipBookmark
 * carries the source book, sheets, ranges, target and cut flag.
 */
package emo.qZ13.sheetwrap;

import emo.api.settings.FilterInfo;
import emo.api.settings.ViewInfo;
import emo.api.settings.PrintInfo;
import emo.api.settings.SortInfo;

/**
 * The workbook as the macro API sees it: its table elements (sheets) and what can be done with
 * them, print options, revisions, protection and the book state.
 */
public interface WorkbookApi {

	public TableElement createElement();

	public TableElement createElementAt(int index);

	public void deleteElements(String[] names);

	public void copyElements(String[] names);

	/**
	 * host and where are strings that name the destination; this interface does not fix their
	 * allowed values.
	 */
	public void moveElements(String[] names, String host, String where);

	public void cutElements(String[] items);

	public void pasteElements(String[] items, String host, String where);

	public boolean lockElement(String name, boolean locked);

	public void groupElements(String[] names);

	public void activateElement(int index);

	public void activateElement(String name);

	public void groupAll();

	public boolean renameElement(String name, String newName);

	public TableElement[] getAllElements();

	public TableElement getActiveElement();

	public void activateSheet(int index);

	public TableExporter createExporter();

	public void setViewState(ViewInfo info);

	public void setFilterInfo(FilterInfo info);

	public void setPrintInfo(PrintInfo info);

	public void setSortInfo(SortInfo info);

	public int getElementCount();

	public void setPrintOptions(boolean fit, int toPageWide, int toPageTall, String contentRect, boolean showTitle, boolean showGridLines);

	public int indexOfElement(String name);

	/**
	 * Two index lookups are declared, and which index base each one uses is left to
	 * implementations.
	 */
	public TableElement getElementAt(int index);

	public TableElement getElementByIndex(int index);

	public TableElement getElementByName(String name);

	public String[] getElementNames();

	/**
	 * Lets a caller test content before calling paste; the interface does not require calling it
	 * first.
	 */
	public boolean canPaste(ClipContent internal);

	public void paste(ClipContent internal);

	public void applyFieldSettings(boolean apply);

	public SheetHelper createHelper();

	public void onClose();

	public SheetViewer createViewer();

	public boolean isProtected();

	public void clearSelection();

	public void printCurrentElement();

	public void setModified(boolean changed);

	public boolean isEditable();

	public void dispose();

	/**
	 * Sets element and structure protection together under one password; unprotect takes a
	 * password back, and both report success as a boolean.
	 */
	public boolean setProtection(boolean elements, boolean structure, String password);

	public boolean canUndo();

	public boolean canRedo();

	public boolean unprotect(String password);
}
