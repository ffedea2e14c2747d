/*
 * Wraps one AttributeStore workbook and turns name-, position- and id-based requests into sheet
 * operations such as creating, deleting, moving, copying, grouping, renaming and activating
 * sheets, plus print options, revision accept or reject, and protection. wrapperCache maps each
 * Sheet to a single SheetElement, so repeated lookups return the same wrapper object; it is filled
 * by the create methods, getAllElements and wrapElement, and entries are removed by
 * deleteElements. Copy, cut, paste and cross-workbook move all end in copyOrMoveElements. After
 * dispose both fields are null, so any later call that touches them throws NullPointerException.
 */
package emo.qZ13.sheetwrap;

import emo.core.frame.main.MainControl;
import emo.sheet.control.export.BookExporter;
import emo.sheet.control.protect.ProtectionFlags;
import emo.sheet.control.clipboard.SheetPaster;
import emo.sheet.control.clipboard.PasteChecker;
import emo.doc.AngleUnit;
import emo.app.AppContext;
import emo.common.CellRange;
import emo.calc.settings.CalcSettings;
import emo.api.settings.FilterInfo;
import emo.api.settings.ViewInfo;
import emo.api.settings.PrintInfo;
import emo.api.settings.SortInfo;
import emo.ss.model.SheetGuard;
import emo.ss.model.ColorPalette;
import emo.ss.model.revision.RevisionRecord;
import emo.ss.model.SheetOperations;
import emo.ss.model.AttributeStore;
import emo.ss.model.Sheet;
import emo.ss.model.RevisionHelper;
import emo.ss.model.SheetNames;
import emo.ss.model.action.SheetActivator;
import emo.system.DocumentUpdater;
import emo.system.AppState;
import emo.formula.RangeParser;

import java.util.HashMap;
import java.util.Vector;

/**
 * 表格工作簿类，用于提供访问整个电子表格文件的接口
 */
public class WorkbookFacade implements WorkbookApi {

	// 内部数据对象
	private AttributeStore book;
	// 表格元素的缓存对象，键表示sheet
	private HashMap wrapperCache = new HashMap();

	public AttributeStore getBook() {
		return book;
	}

	/**
	 * The store is kept by reference, so every operation acts directly on the caller's workbook.
	 */
	public WorkbookFacade(AttributeStore book) {
		this.book = book;
	}

	/**
	 * 添加一个表格元素
	 *
	 * @return 返回新在表格元素
	 */
	@Override
	public TableElement createElement() {
		// The new sheet is cached at once so later wrapElement lookups return this same holder
		// instead of building a second wrapper.
		Sheet sheet = book.addSheet(-1, null);
		SheetElement holder = new SheetElement(sheet);
		wrapperCache.put(sheet, holder);
		return holder;
	}

	/**
	 * 添加一个表格元素
	 *
	 * @param index 插入位置，从零开始计数
	 * @return 返回新在表格元素
	 */
	@Override
	public TableElement createElementAt(int index) {
		// The sheet read back from the same index after insertSheet is the one wrapped and cached.
		book.insertSheet(book.getSheetAt(index));
		Sheet sheet = book.getSheetAt(index);
		SheetElement holder = new SheetElement(sheet);
		wrapperCache.put(sheet, holder);
		return holder;
	}

	/**
	 * 删除指定表格元素
	 *
	 * @param names 表格元素名称集合
	 */
	@Override
	public void deleteElements(String[] names) {
		// names must be non-null because its length is read without a check.
		int length = names.length;
		int[] index = new int[length];
		for (int i = 0; i < length; i++) {
			Sheet sheet = book.getSheetByName(names[i]);
			// An unknown name stops before deleteSheets runs, yet cache entries removed for
			// earlier names stay removed; for {"A", "missing"} no sheet is deleted, but A's
			// wrapper is dropped and its next lookup builds a fresh one.
			if (sheet == null) {
				return;
			}
			// deleteSheets receives sheet ids, not positions, and the cache key is fetched again
			// by that id.
			index[i] = sheet.getId();
			wrapperCache.remove(book.getSheetById(index[i]));
		}
		book.deleteSheets(index);
	}

	/**
	 * 复制表格元素
	 *
	 * @param names 表格元素名称集合
	 */
	@Override
	public void copyElements(String[] names) {
		// Silently does nothing when SheetGuard refuses copying from this workbook.
		if (!SheetGuard.canCopy(book)) {
			return;
		}
		// This local variable shadows the field: the sheets go into a newly created workbook,
		// which is displayed and registered with its manager only after the copy.
		AttributeStore book = new AttributeStore(AppContext.createContext(
				MainControl.getCurrent(), 0));
		copyOrMoveElements(names, book, null, false, true);
		DocumentUpdater.display(book.getDocument());
		book.getManager().register(book.getDocument());
	}

	/**
	 * 移动表格元素
	 *
	 * @param names 表格元素名称集合
	 * @param host  工作表环境
	 * @param where 插入到此表格之前
	 */
	@Override
	public void moveElements(String[] names, String host, String where) {
		// A null host keeps the move inside this workbook; otherwise the target workbook is found
		// by name through AppContext.
		AttributeStore book = host != null ? AppContext.findWorkbook(
				host).getAttributes() : this.book;
		int count = names != null ? names.length : 0;
		Sheet[] sheets = new Sheet[count];
		// Each sheet is stored at its own position in sheets even though names are resolved last
		// to first; any unknown name cancels the whole move.
		for (int i = count - 1; i >= 0; i--) {
			Sheet sheet = this.book.getSheetByName(names[i]);
			if (sheet == null) {
				return;
			}
			sheets[i] = sheet;
		}
		if (!SheetGuard.canMove(this.book, sheets, book)) {
			return;
		}
		// Inside one workbook the move works on positions; a where that indexOfName reports as -1
		// becomes getSheetCount, so with three sheets and an unknown where the sheets move to
		// position 3, the end.
		if (book == this.book) {
			int[] index = new int[count];
			for (int i = 0; i < count; i++) {
				int x = this.book.indexOfName(names[i]);
				if (x == -1) {
					return;
				}
				index[i] = x;
			}
			int to = this.book.indexOfName(where);
			if (to == -1) {
				to = this.book.getSheetCount();
			}
			this.book.moveSheets(to, index);
		} else {
			// Moving into another workbook goes through the copy path with move set to true and
			// to_another set to false.
			copyOrMoveElements(names, book, where, true, false);
		}
	}

	/**
	 * 剪切表格元素
	 *
	 * @param items 表格元素名称集合
	 */
	@Override
	public void cutElements(String[] items) {
		// Same flow as copyElements, except move is true, so the sheets leave this workbook for
		// the new one.
		if (!SheetGuard.canCopy(book)) {
			return;
		}
		AttributeStore book = new AttributeStore(AppContext.createContext(
				MainControl.getCurrent(), 0));
		copyOrMoveElements(items, book, null, true, true);
		DocumentUpdater.display(book.getDocument());
		book.getManager().register(book.getDocument());
	}

	/**
	 * 黏贴表格元素
	 *
	 * @param items 表格元素名称集合
	 * @param host  工作表环境
	 * @param where 插入到此表格之前
	 */
	@Override
	public void pasteElements(String[] items, String host, String where) {
		AttributeStore book = host != null ? AppContext.findWorkbook(
				host).getAttributes() : this.book;
		// The guard receives both the source and the target workbook, which may be the same object
		// when host is null.
		if (!SheetGuard.canPaste(this.book, book)) {
			return;
		}
		// Uses the same arguments as a move into another existing workbook: move true, to_another
		// false.
		copyOrMoveElements(items, book, where, true, false);
	}

	/**
	 * 锁定表格元素
	 *
	 * @param name   表格元素的名称
	 * @param locked 是否锁定表格元素
	 * @return 指定是否锁定元素的操作是否成功
	 */
	@Override
	public boolean lockElement(String name, boolean locked) {
		// An unknown name returns false; otherwise the result of lockSheet is returned.
		Sheet sheet = book.getSheetByName(name);
		if (sheet == null) {
			return false;
		}
		return book.lockSheet(sheet,
				book.getDocument(), locked);
	}

	/**
	 * 编组表格元素
	 *
	 * @param names 表格元素名称数组
	 */
	@Override
	public void groupElements(String[] names) {
		// names must be non-null.
		int length = names.length;
		// An empty names array groups nothing.
		if (length == 0) {
			return;
		}
		int[] index = new int[length];
		for (int i = 0; i < length; i++) {
			int x = book.indexOfName(names[i]);
			// Hidden or unknown sheets cancel the whole grouping.
			if (x < 0 || book.getSheetAt(x).isHidden()) {
				return;
			}
			index[i] = x;
		}
		// The first listed sheet becomes active before all listed positions are selected together.
		book.setActiveIndex(index[0]);
		book.selectSheets(index, 524288L);
	}

	@Override
	public void activateElement(int index) {
		// Looks the sheet up by id through getSheetById, unlike activateSheet, which passes the
		// index on to SheetActivator.
		DocumentUpdater.select(book.getDocument(),
				book.getSheetById(index));
	}

	@Override
	public void activateElement(String name) {
		// An unknown name is ignored without any error.
		Sheet sheet = book.getSheetByName(name);
		if (sheet != null) {
			DocumentUpdater.select(book.getDocument(), sheet);
		}
	}

	/**
	 * 将文档中所有表格放入同一个组中
	 */
	@Override
	public void groupAll() {
		// Hidden sheets leave their slot at 0 instead of being skipped, so for sheets [A, hidden
		// B, C] index becomes {0, 0, 2}.
		Vector all = book.getSheets();
		int size = all.size();
		int[] index = new int[size];
		for (int i = 0; i < size; i++) {
			Sheet sheet = (Sheet) all.get(i);
			if (!sheet.isHidden()) {
				index[i] = book.indexOfSheet(sheet);
			}
		}
		book.setActiveIndex(index[0]);
		book.selectSheets(index, 524288L);
	}

	/**
	 * 重命名表格元素
	 *
	 * @param name    指定要修改的表格的名称
	 * @param newName 新的表格名称
	 * @return 表示重命名操作是否成功
	 */
	@Override
	public boolean renameElement(String name, String newName) {
		// Returns false for an unknown sheet or a name that SheetNames rejects; otherwise returns
		// renameSheet's result.
		Sheet sheet = book.getSheetByName(name);
		if (sheet == null || !SheetNames.isValid(newName)) {
			return false;
		}
		return book.renameSheet(sheet, newName);
	}

	/**
	 * 获取文档中所有表格元素
	 *
	 * @return 文档中所有表格元素的列表
	 */
	@Override
	public TableElement[] getAllElements() {
		// Returns wrappers in getSheets order, reusing cached ones and caching new ones, so the
		// same sheet gives the same object across calls.
		Vector all = book.getSheets();
		int size = all.size();
		SheetElement[] items = new SheetElement[size];
		for (int i = 0; i < size; i++) {
			Sheet sheet = (Sheet) all.get(i);
			if (wrapperCache.get(sheet) == null) {
				items[i] = new SheetElement(sheet);
				wrapperCache.put(sheet, items[i]);
			} else {
				items[i] = (SheetElement) wrapperCache.get(sheet);
			}
		}
		return items;
	}

	/**
	 * 获取激活的表格元素
	 *
	 * @return 激活的表格元素，没有激活的表格时返回null
	 */
	@Override
	public TableElement getActiveElement() {
		// wrapElement turns a null active sheet into a null result.
		return wrapElement(book.getActiveSheet());
	}

	/**
	 * 激活表格
	 *
	 * @param index 表格索引
	 */
	@Override
	public void activateSheet(int index) {
		SheetActivator.activate(book, index);
	}

	/**
	 * 创建表格导出器
	 *
	 * @return 表格导出器
	 */
	@Override
	public TableExporter createExporter() {
		return new BookExporter(null, book, true);
	}

	@Override
	public void setViewState(ViewInfo info) {

	}

	@Override
	public void setFilterInfo(FilterInfo info) {

	}

	@Override
	public void setPrintInfo(PrintInfo info) {

	}

	@Override
	public void setSortInfo(SortInfo info) {

	}

	/**
	 * 获取表格(Sheet)的个数
	 *
	 * @return 获取表格(Sheet)的个数
	 */
	@Override
	public int getElementCount() {
		return book.getSheetCount();
	}

	/**
	 * 设置是否要适应打印
	 *
	 * @param fit           是否要适应打印
	 * @param toPageWide    把表格打印在页宽内
	 * @param toPageTall    把表格打印在页长内
	 * @param contentRect   指定打印的区域
	 * @param showTitle     是否打印行列标签
	 * @param showGridLines 是否打印网格线
	 */
	@Override
	public void setPrintOptions(boolean fit, int toPageWide, int toPageTall,
	                                   String contentRect, boolean showTitle, boolean showGridLines) {
		// Every print option is read from and written to the table returned by getTable(600010),
		// addressed by two integer keys.
		AngleUnit angle = book.getTable(600010);
		// Counts filled slots under key 2 from slot 1 upward; if slots 1 and 2 are non-null and
		// slot 3 is null, the loop ends with pages = 3.
		int pages = 1;
		while (angle.getObject(2, pages) != null) {
			pages++;
		}
		// Oversized requests leave everything unchanged: with pages = 3, toPageTall = 4 returns
		// here while 3 goes on, and any toPageWide above 1 returns.
		if (toPageWide > 1 || toPageTall > pages) {
			return;
		}
		// The test is by reference against Boolean.TRUE, and the non-short-circuit & evaluates
		// both sides; it runs only when fit is being turned off.
		if ((angle.getObject(1, 1) == Boolean.TRUE)
				& !fit) {
			SheetOperations.current.reset();
			RevisionHelper.beginUpdate(book);
			RevisionHelper.clearMarks(book);
			// If the active sheet has this exact name, the first sheet is made active before the
			// normal update.
			if (book.getActiveSheet().getName().equals("\u65e5\u5fd7")) {
				book.setActiveIndex(0);
				book.getActiveSheet();
			}
			RevisionHelper.updateNormal(book);
		}
		angle.setObject(1, 1,
				fit ? Boolean.TRUE : Boolean.FALSE);
		// A negative count such as -1 records the flag as false; the width count at (1,8) then
		// keeps its old value, while the height count at (1,9) is set to 0.
		angle.setObject(1, 2,
				toPageWide > -1 ? Boolean.TRUE : Boolean.FALSE);
		if (toPageWide > -1) { // 更改打印页宽数量
			angle.setObject(1, 8, new Integer(
					toPageWide));
		}
		angle.setObject(1, 3,
				toPageTall > -1 ? Boolean.TRUE : Boolean.FALSE);
		if (toPageTall > -1) { // 更改打印页高数量
			angle.setObject(1, 9,
					ColorPalette.valueOf(toPageTall));
		} else {
			angle.setObject(1, 9, 0);
		}
		// contentRect must be non-null; an empty string means no print area and takes the else
		// branch, which clears (1,10) and sets (1,11) to ColorPalette.ZERO.
		angle.setObject(1, 4,
				contentRect.length() > 0 ? Boolean.TRUE : Boolean.FALSE);
		angle.setObject(1, 5,
				showTitle ? Boolean.TRUE : Boolean.FALSE);
		angle.setObject(1, 6,
				showGridLines ? Boolean.TRUE : Boolean.FALSE);
		if (contentRect.length() > 0) {
			Sheet sheet = book.getActiveSheet();
			// A non-empty contentRect is parsed with the default CalcSettings; the ranges, their
			// count and the active sheet's id are stored at (1,10), (1,11) and (1,13).
			CellRange[] ranges = RangeParser.parse(book,
					contentRect, CalcSettings.getDefault());
			angle.setObject(1,
					10, ranges);
			angle.setObject(1, 11,
					ColorPalette.valueOf(ranges.length));
			angle.setObject(1, 13,
					ColorPalette.valueOf(sheet.getId()));
		} else {
			angle.setObject(1,
					10, null);
			angle.setObject(1, 11,
					ColorPalette.ZERO);
		}
		// The titled update runs only when showTitle and fit are both true; endUpdate and refresh
		// then run on every path that reaches this point.
		if ((showTitle & fit)) {
			RevisionHelper.updateTitled(book);
		} else {
			RevisionHelper.updateNormal(book);
		}
		RevisionHelper.endUpdate(book);
		SheetOperations.refresh();
	}

	/**
	 * Searches the elements for the specified name, front to back, and return the
	 * index of the first occurrence.
	 *
	 * @param name the object to seek.
	 * @return if present, the index of the first occurrence of the specified
	 *         object, else -1.
	 */
	@Override
	public int indexOfElement(String name) {
		return book.indexOfName(name);
	}

	@Override
	public TableElement getElementAt(int index) {
		// Looks up by position; a null lookup result gives a null element.
		return wrapElement(book.getSheetAt(index));
	}

	@Override
	public TableElement getElementByIndex(int index) {
		// Looks up by sheet id rather than position; null when the lookup returns null.
		return wrapElement(book.getSheetById(index));
	}

	@Override
	public TableElement getElementByName(String name) {
		return wrapElement(book.getSheetByName(name));
	}

	@Override
	public String[] getElementNames() {
		// Names follow getSheetOrder; if any listed position has no sheet, the whole result is
		// null instead of a partial array.
		int[] order = book.getSheetOrder();
		int length = order.length;
		String[] names = new String[length];
		for (int i = 0; i < length; i++) {
			Sheet sheet = book.getSheetAt(order[i]);
			if (sheet == null) {
				return null;
			}
			names[i] = sheet.getName();
		}
		return names;
	}

	/**
	 * 复制或移动表格元素
	 *
	 * @param items      指定要移动或复制的Sheet名称集合
	 * @param book       指定移动或复制的目标book
	 * @param where      指定移动或复制到此表格之前
	 * @param move       为true时按剪切处理，否则按复制处理
	 * @param to_another 目标book为新建的book时为true，否则为false。
	 */
	private void copyOrMoveElements(String[] items, AttributeStore book,
	                                String where, boolean move, boolean to_another) {
		// A null name array or a null target workbook ends the call with no effect.
		if (items == null || book == null) {
			return;
		}
		int length = items.length;
		Vector v = new Vector(length);
		// Resolved last to first, so items {A, B, C} give v = [C, B, A]; any unknown name cancels
		// the operation.
		for (int i = length - 1; i >= 0; i--) {
			Sheet sheet = this.book.getSheetByName(items[i]);
			if (sheet == null) {
				return;
			}
			v.add(sheet);
		}
		// move maps to operation code 1 and copy to 2.
		SheetOperations.copyOrMoveSheets(this.book, v, book, where, move ? 1 : 2,
				to_another);
	}

	/**
	 * Returns null for a null sheet; otherwise the cached wrapper, which is created and cached on
	 * first use.
	 */
	private TableElement wrapElement(Sheet table) {
		if (table == null) {
			return null;
		}
		Object r = wrapperCache.get(table);
		if (r == null) {
			r = new SheetElement(table);
			wrapperCache.put(table, r);
		}
		return (TableElement) r;
	}

	@Override
	public boolean canPaste(ClipContent internal) {
		// internal must be a ClipBookmark, or the cast throws ClassCastException.
		ClipBookmark clipBookmark = (ClipBookmark) internal;
		return new PasteChecker(book).canPaste(
				clipBookmark.getSourceBook(), clipBookmark.getSourceSheets(), clipBookmark.getRanges());
	}

	@Override
	public void paste(ClipContent internal) {
		ClipBookmark clipBookmark = (ClipBookmark) internal;
		// A cut bookmark goes to pasteCut and any other bookmark to paste, with identical
		// arguments.
		if (clipBookmark.isCut()) {
			new SheetPaster(book).pasteCut(clipBookmark.getSourceBook(),
					clipBookmark.getSourceSheets(), clipBookmark.getRanges(), clipBookmark
							.getTargetSheet(), clipBookmark.getTargetRange(), null, null);
		} else {
			new SheetPaster(book).paste(clipBookmark.getSourceBook(),
					clipBookmark.getSourceSheets(), clipBookmark.getRanges(), clipBookmark
							.getTargetSheet(), clipBookmark.getTargetRange(), null, null);
		}
	}

	@Override
	public void applyFieldSettings(boolean apply) {
		// Revision records sit in table 0 under key 20, starting at slot 1; each loop stops at the
		// first null slot.
		AngleUnit angle = this.book.getTable(0);
		int i = 1;
		Object o = angle.getObject(20, i);
		// Accepting marks every record resolved and accepted, whatever its current state, then
		// repaints and notifies the active sheet.
		if (apply) {
			while (o != null) {
				RevisionRecord m = (RevisionRecord) o;
				m.setResolved(true);
				m.setAccepted(true);
				o = angle.getObject(20, ++i);
			}
			RevisionHelper.repaint(book);
			book.getActiveSheet().notifyChange(8388608L);
		} else {
			while (o != null) {
				RevisionRecord mt = (RevisionRecord) o;
				String name = mt.getName();
				// Only unresolved records are tried; records with any other name, or whose revert
				// returns false, stay unresolved.
				if (!mt.isResolved()) {
					boolean reverted = false;
					// reverting is true only while the chosen revert call runs.
					RevisionHelper.reverting = true;
					if (name.equals("\u4fee\u8ba2\u5355\u5143\u683c")) {
						reverted = RevisionHelper.revertCellChange(book, mt);
					} else if (name.equals("\u79fb\u52a8\u8303\u56f4")) {
						reverted = RevisionHelper.revertRangeMove(book, mt);
					} else if (name.equals("\u79fb\u52a8\u7535\u5b50\u8868\u683c\u6587\u6863")) {
						reverted = RevisionHelper.revertSheetMove(book, mt);
					}
					RevisionHelper.reverting = false;
					// A successful revert marks the record rejected, resolved and not accepted.
					if (reverted) {
						mt.setRejected(true);
						mt.setResolved(true);
						mt.setAccepted(false);
					}
				}
				o = angle.getObject(20, ++i);
			}
		}
		// Runs for both branches, so the accept path repaints twice.
		RevisionHelper.repaint(book);
	}

	@Override
	public SheetHelper createHelper() {
		return new BookHelper(book);
	}

	@Override
	public void onClose() {

	}

	@Override
	public SheetViewer createViewer() {
		// The viewer receives the book together with the book's current view state.
		return new BookViewer(book, book.getViewState());
	}

	@Override
	public boolean isProtected() {
		return SheetGuard.isProtected(book);
	}

	@Override
	public void clearSelection() {
		// Selecting null clears the document's current selection.
		DocumentUpdater.select(book.getDocument(), null);
	}

	@Override
	public void printCurrentElement() {
		AppState.run(AppState.createPrintTask(book.getDocument(), 0, null));
	}

	@Override
	public void setModified(boolean changed) {
		book.setModified(changed);
	}

	@Override
	public boolean isEditable() {
		return book.isEditable();
	}

	@Override
	public void dispose() {
		// Any later call that reaches book or wrapperCache throws NullPointerException.
		book = null;
		wrapperCache = null;
	}

	@Override
	public boolean setProtection(boolean elements, boolean structure,
	                                    String password) {
		// Returns false if protection info already exists, so unprotect must succeed before the
		// settings can change.
		if (book.getAttribute(0, 1,
				11) != null) {
			return false;
		}
		// info starts zeroed, so the clearing branches change nothing and only the requested flags
		// end up set; elements = true with structure = false gives info[0] = PROTECT_ELEMENTS.
		int[] info = new int[2];
		if (elements) {
			info[0] |= ProtectionFlags.PROTECT_ELEMENTS;
		} else {
			info[0] &= ~ProtectionFlags.PROTECT_ELEMENTS;
		}
		if (structure) {
			info[0] |= ProtectionFlags.PROTECT_STRUCTURE;
		} else {
			info[0] &= ~ProtectionFlags.PROTECT_STRUCTURE;
		}
		// A null or empty password leaves info[1] at 0, which unprotect reads as having no
		// password.
		if (password != null && !password.equals("")) {
			info[1] = book.getManager().hashPassword(password);
		}
		book.setAttribute(0,
				1, 11, info);
		return true;
	}

	@Override
	public boolean canUndo()
	{
		return book.canUndo();
	}

	@Override
	public boolean canRedo() {
		return book.canRedo();
	}

	@Override
	public boolean unprotect(String password) {
		int[] info = (int[]) book.getAttribute(0,
				1, 11);
		// Returns false when no protection is stored.
		if (info == null) {
			return false;
		}
		// With no stored hash, only a null password removes protection; any string, even "",
		// returns false.
		if (info[1] == 0) {
			if (password == null) {
				book.setAttribute(0,
						1, 11, null);
				return true;
			} else {
				return false;
			}
		} else {
			if (password == null) {
				return false;
			}
			// The stored hash is cleared only when checkPassword accepts the password.
			boolean unprotected = book.getManager().checkPassword(
					password, info[1]);
			if (unprotected) {
				book.setAttribute(0,
						1, 11, null);
			}
			return unprotected;
		}
	}

}
