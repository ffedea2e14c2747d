/*
 * Implements TableControl as a thin front over one DocumentContext. Nearly every method reads the
 * view's DocumentEditor, caret or action handler and passes the work on to TableHelper,
 * AppContext, ImageExporter or similar helpers. Helper objects such as the field info, layout,
 * styles, borders, navigator and content view are built on first request and then cached in
 * fields, so repeated getters return the same instance. Positions are long offsets into the
 * editor, and several methods turn row indexes into such offsets through the start and end of the
 * row's FormulaNode before acting on a span. Events go to the view's action handler as small
 * Vectors.
 */
package emo.table.ops;


import emo.api.attr.BorderFormat;
import emo.document.table.CellFormat;
import emo.api.attr.CharFormat;
import emo.api.attr.ClipboardData;
import emo.api.attr.FillSpec;
import emo.api.attr.ParagraphFormat;
import emo.doc.DocumentObject;
import emo.api.draw.DrawContext;
import emo.api.draw.DrawState;
import emo.api.table.BorderAccess;
import emo.api.table.CellContent;
import emo.api.table.CellItem;
import emo.api.table.CellList;
import emo.ss.model.style.CellStyle;
import emo.api.table.ContentView;
import emo.api.table.Cursor;
import emo.api.table.FieldInfo;
import emo.api.table.FormatSpec;
import emo.api.table.NamedTable;
import emo.resource.Navigator;
import emo.api.table.RowAccess;
import emo.api.table.RowList;
import emo.api.table.RowRange;
import emo.api.table.Selection;
import emo.api.table.StyleAccess;
import emo.api.table.TableControl;
import emo.api.table.TableLayout;
import emo.api.table.TableModel;
import emo.api.table.TableRange;
import emo.text.model.TextRange;
import emo.api.view.SelectionModel;
import emo.chart.model.ChartObject;
import emo.export.image.ImageExporter;
import emo.fields.ops.FieldInfoImpl;
import emo.doc.attribute.AttributeFactory;
import emo.fonts.ElementStyle;
import emo.graphics.GraphicsView;
import emo.graphics.border.BorderSettings;
import emo.graphics.objects.DrawingObject;
import emo.system.DocumentUpdater;
import emo.system.dispatch.PrintPreview;
import emo.doc.model.AttributeWriter;
import emo.wp.model.CharUtil;
import emo.shared.text.TextExtractor;
import emo.core.layout.GraphicsFactory;
import emo.doc.layout.MeasureUtil;
import emo.table.model.PageRenderer;
import emo.table.model.manager.ModelService;
import emo.doc.list.numbering.NumberingLevel;
import emo.wp.editor.AppContext;
import emo.doc.core.FontQuery;
import emo.table.view.RowBounds;
import emo.table.view.TableActions;
import emo.table.view.TableCaret;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;
import emo.text.layout.FloatPoint;
import emo.text.view.Caret;
import emo.text.control.DocumentContext;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Vector;

public class TableController implements TableControl {
   private DocumentContext view;
   private TableModel table;
   private Cursor lineCursor;
   private RowList rowList;
   private CellList cellList;
   private Navigator navigator;
   private Selection rangeSelection;
   private StyleAccess styleAccess;
   private GraphicsView drawContext;
   private CellStyle cellStyle;
   private BorderAccess borderAccess;
   private FieldInfo fieldInfo;
   private DrawState drawState;
   private TableLayout tableLayout;
   private ContentView contentView;
   private TextRange textRange;
   /**
    * Kept only for callers: this class never reads the map, and it stays null until setUserData is
    * called.
    */
   private HashMap userData;

   /**
    * Built on first call and reused afterwards; the layout, style, border, navigator and
    * content-view getters below follow the same lazy pattern.
    */
   public FieldInfo getFieldInfo() {
      if (this.fieldInfo == null) {
         this.fieldInfo = new FieldInfoImpl(this.view);
      }

      return this.fieldInfo;
   }

   public TableController(DocumentContext view) {
      this.view = view;
   }

   public TableLayout getTableLayout() {
      if (this.tableLayout == null) {
         this.tableLayout = new TableLayoutImpl(this.view, -1);
      }

      return this.tableLayout;
   }

   public TableModel getTable() {
      if (this.table == null) {
         // Dock area 0 is read once and cached, so later calls return the first object fetched
         // rather than asking the document again.
         this.table = (TableModel)this.view.getDocument().getDockArea(0);
      }

      return this.table;
   }

   public void flushEdits() {
      DocumentUpdater.flush(this.view.getDocument().getDocument().getContent(), this.view);
   }

   public void insertText(String text) {
      DocumentUpdater.insertText(this.view.getDocument().getDocument().getContent(), this.view, text);
   }

   public String getSelectedText() {
      return this.view.getDocument().getDocument().getSelectedText();
   }

   public long getColumnOffset(int index) {
      DocumentEditor editor = this.view.getDocument();
      // base positions by index; an index out of range falls back to 0
      long[] bases = new long[]{0L, 1152921504606846976L, 2305843009213693952L, 3458764513820540928L, 4611686018427387904L, 5764607523034234880L};
      // The length is measured from the chosen base, so an index of 6 or -1 gives the same result
      // as index 0.
      return index >= 0 && index < bases.length ? editor.getLength(bases[index]) : editor.getLength(0L);
   }

   public String getCellText(int index) {
      // The length comes from getColumnOffset with the same index, and the same fallback to base 0
      // applies here, so the text and its length always refer to the same base.
      long length = this.getColumnOffset(index);
      DocumentEditor editor = this.view.getDocument();
      long[] bases = new long[]{0L, 1152921504606846976L, 2305843009213693952L, 3458764513820540928L, 4611686018427387904L, 5764607523034234880L};
      return index >= 0 && index < bases.length ? TextExtractor.getText(editor, bases[index], length) : TextExtractor.getText(editor, 0L, length);
   }

   public long getCellEnd(int index) {
      // Last offset inside the span: a length of 20 gives 19, and an empty span gives -1.
      return this.getColumnOffset(index) - 1L;
   }

   public void moveCaretTo(long position) {
      AppContext.moveCaret(this.view, position, true);
   }

   public long getCaretPosition() {
      return this.view.getCaret().getDot();
   }

   /**
    * Sets the anchor at position, then moves the caret by length without leaving the row that
    * holds position. Forward, a target at or past the row end stops on the end and passes true to
    * moveTo; with position 10, length 5 and row end 12 the caret lands on 12. Backward, the target
    * is raised to the row start: position 10, length 5 and row start 8 give 8.
    */
   public void moveSelection(long position, long length, boolean forward) {
      DocumentEditor editor = this.view.getDocument();
      Caret caret = this.view.getCaret();
      caret.setAnchor(position);
      long target;
      long limit;
      if (forward) {
         target = position + length;
         limit = RowBounds.getRowEnd(editor, position);
         if (target >= limit) {
            caret.moveTo(limit, true);
         } else {
            caret.moveTo(target, false);
         }
      } else {
         target = position - length;
         limit = RowBounds.getRowStart(editor, position);
         if (target < limit) {
            target = limit;
         }

         caret.moveTo(target, false);
      }

   }

   public int getRowCount() {
      return this.view.getRowCount();
   }

   public int getCurrentRow() {
      long position = this.view.getCaret().getDot();
      // The row is derived from the caret's dot, so it follows caret moves made through
      // moveCaretTo or moveSelection.
      return AppContext.getRowAt(this.view, position);
   }

   public RowAccess getRowAccess(int index) {
      // Each call builds a new TableRowAccess, so the result is never null and is not shared
      // between calls.
      return new TableRowAccess(this.view, index);
   }

   public int getCellCount() {
      return this.view.getDocument().getCellCount();
   }

   public int getRowIndex(long position) {
      return this.view.getDocument().getRowIndex(position);
   }

   public void setCellFormat(long position, int start, int end, FillSpec format) {
      TableHelper.setCellFormat(this.view, position, start, end, format);
   }

   /**
    * The row's node supplies start and end offsets, and the span is passed as start plus length:
    * start 40 and end 55 delete 15 positions.
    */
   public void deleteRow(int index) {
      DocumentEditor editor = this.view.getDocument();
      FormulaNode node = editor.getNode(index);
      long start = node.getStart(editor);
      long end = node.getEnd(editor);
      TableHelper.deleteRange(this.view, start, end - start);
   }

   /**
    * The span runs from the first node's start to the last node's end, so every node in between is
    * deleted as well.
    */
   public void deleteRange(int first, int last) {
      DocumentEditor editor = this.view.getDocument();
      FormulaNode firstNode = editor.getNode(first);
      FormulaNode lastNode = editor.getNode(last);
      long start = firstNode.getStart(editor);
      long end = lastNode.getEnd(editor);
      TableHelper.deleteRange(this.view, start, end - start);
   }

   public void fireEditEvent(int type, String name) {
      // The handler receives a three-slot Vector: event type, an empty second slot, then the name;
      // fireFlagsEvent fills the same layout with type 4 and the flag array.
      Vector args = new Vector(3);
      args.add(type);
      args.add(null);
      args.add(name);
      this.view.getActions().fireEvent(this.view, args);
   }

   public void fireFlagsEvent(boolean[] flags, String name) {
      Vector args = new Vector(3);
      args.add(4);
      args.add(flags);
      args.add(name);
      this.view.getActions().fireEvent(this.view, args);
   }

   public int getSheetIndex() {
      return FontQuery.getSheetIndex(this.view.getDocument());
   }

   /**
    * The name event fires when the sheet has no name or its name equals the given one; any other
    * name sends nothing.
    */
   public void notifyIfNamed(String name) {
      String current = FontQuery.getSheetName(this.view.getDocument());
      if (current == null || current.equals(name)) {
         Vector args = new Vector(1);
         args.add(true);
         this.view.getActions().fireNameEvent(this.view, args);
      }

   }

   public DrawContext getDrawContext() {
      if (this.drawContext == null) {
         // Built with argument 0, while getDrawState builds a separate GraphicsView with 7, so the
         // two are distinct cached objects.
         this.drawContext = new GraphicsView(this.view.getViewHolder(), null, 0);
      }

      return this.drawContext;
   }

   public ClipboardData getClipboard() {
      return TableHelper.getClipboard(this.view);
   }

   public void setClipboard(ClipboardData data) {
      TableHelper.setClipboard(this.view, data);
   }

   public CellFormat getFormatAt(int index) {
      DocumentEditor editor = this.view.getDocument();
      TableRowAccess row = (TableRowAccess)this.getRowAccess(index);
      // Reads the format at the start offset of the row's node; the cast relies on getRowAccess
      // returning a TableRowAccess.
      return TableHelper.getFormat(this.view, row.getNode().getStart(editor));
   }

   public CellFormat getFormat(long position) {
      return TableHelper.getFormat(this.view, position);
   }

   public void applyFormat(CellFormat format, long position) {
      // Applies to a span of one position starting at position.
      TableHelper.applyFormat(this.view, format, position, 1L);
   }

   public void applyFormatRange(CellFormat format, int first, int last) {
      // Covers from the start of the first row's node to the end of the last row's node, passed on
      // as start and length.
      DocumentEditor editor = this.view.getDocument();
      TableRowAccess firstRow = (TableRowAccess)this.getRowAccess(first);
      TableRowAccess lastRow = (TableRowAccess)this.getRowAccess(last);
      long start = firstRow.getNode().getStart(editor);
      long end = lastRow.getNode().getEnd(editor);
      TableHelper.applyFormat(this.view, format, start, end - start);
   }

   public void applyBorder(long start, long end, BorderFormat format) {
      TableHelper.applyBorder(this.view, start, end, format);
   }

   public void applyParagraph(ParagraphFormat format) {
      // Applies to the whole span of base index 0, from 0 through its current length.
      long length = this.getColumnOffset(0);
      TableHelper.applyParagraph(this.view, 0L, length, format);
   }

   public Selection getRangeSelection() {
      if (this.rangeSelection == null) {
         // The bounds are fixed at the length of base 0 when the selection is first created;
         // unlike getTextRange, later calls do not reset them.
         this.rangeSelection = new RangeSelection(this.view, 0L, this.getColumnOffset(0));
      }

      return this.rangeSelection;
   }

   public boolean hasSelection() {
      return this.view.getDocument().hasSelection();
   }

   public void beginEdit() {
      this.view.getActions().beginEdit(this.view);
   }

   public void endEdit() {
      this.view.getActions().endEdit(this.view);
   }

   public CellStyle getCellStyle() {
      if (this.cellStyle == null) {
         this.cellStyle = new CellStyleImpl(this.view);
      }

      return this.cellStyle;
   }

   public SelectionModel createSelectionModel() {
      return new DialogLauncher(1);
   }

   public FormatSpec getPrimaryFormat() {
      return TableHelper.getPrimaryFormat(this.view, 0L);
   }

   public void setDefaultFormat(FormatSpec format) {
   }

   public void reset() {
   }

   public void refreshView() {
      this.view.getActions().refresh(this.view);
   }

   public Cursor createCursor(boolean forward) {
      // Each call creates a new cursor and replaces the stored one.
      this.lineCursor = new LineCursor(this.view, forward);
      return this.lineCursor;
   }

   public void renameSheet(int index, int unused, String oldName, String newName) {
      this.view.beginEdit();
      ModelService.get(this.view).getSheetManager().renameSheet(this.view, oldName, newName, index);
      this.view.endEdit();
   }

   public BorderFormat getDefaultFormat() {
      return TableHelper.getDefaultFormat(this.view, 0L, 0L, 0);
   }

   public ParagraphFormat getParagraph() {
      return TableHelper.getParagraph(this.view, 0L);
   }

   public void removeContent() {
      this.view.getActions().removeContent(this.view, 0L);
   }

   public void exportPage(int page, String path) {
      // Pages are counted from 1 here and from 0 in ImageExporter, and .jpg is appended, so page 3
      // with path "out" writes page index 2 to out.jpg.
      ImageExporter.exportPage(this.view, page - 1, path + ".jpg", "jpg", false, false);
   }

   public void exportAllPages(String prefix) {
      int count = this.getRowCount();

      // Writes one image per count from getRowCount, named prefix plus a 1-based number: with
      // prefix "p" and a count of 3 this writes p1.jpg, p2.jpg and p3.jpg.
      for(int i = 0; i < count; ++i) {
         this.exportPage(i + 1, prefix + (i + 1));
      }

   }

   public void exportFile(String path) {
      // Exports everything to a single file named path plus .jpg.
      ImageExporter.exportAll(this.view, path + ".jpg", "jpg", false, false);
   }

   public boolean canExport(String path) {
      return false;
   }

   public void close() {
   }

   public long getStart() {
      return this.view.beginEdit();
   }

   public long getEnd() {
      return this.view.endEdit();
   }

   public long[] getHeaderValues() {
      long[] marks = this.view.getMarks();
      // the first two entries are skipped
      long[] values = new long[marks.length - 2];
      // Copies from index 2 to the end, so marks of length 5 yield the last 3 values; the marks
      // array must hold at least two entries.
      System.arraycopy(marks, 2, values, 0, marks.length - 2);
      return values;
   }

   /**
    * Returns the caret's drawn location relative to the bounds that MeasureUtil finds for the
    * caret position, or (0, 0) when there is no caret or no location. For two position kinds, the
    * bounds lookup also takes the caret's line hint. A location of (120, 80) with an area at (100,
    * 50) gives (20, 30); when no area is found the raw location is kept.
    */
   public Point getCursorLocation() {
      TableCaret caret = (TableCaret)this.view.getCaret();
      int x = 0;
      int y = 0;
      if (caret != null) {
         FloatPoint point = GraphicsFactory.obtainPoint();
         FloatPoint location = caret.getLocation(caret.getPosition(), caret.getBias(), point);
         long kind = CharUtil.getPositionKind(caret.getPosition());
         Rectangle bounds = new Rectangle();
         Rectangle area;
         if (kind != 1152921504606846976L && kind != 2305843009213693952L) {
            area = MeasureUtil.getBounds(caret.getPosition(), false, bounds, this.view);
         } else {
            area = MeasureUtil.getBoundsWithHint(caret.getPosition(), false, bounds, this.view, this.view.getCaret().getLineHint());
         }

         if (location != null) {
            x = (int)location.x;
            y = (int)location.y;
            if (area != null) {
               // make the location relative to the containing area
               x = (int)(x - area.getX());
               y = (int)(y - area.getY());
            }

            // The pooled point is handed back only after its coordinates have been read.
            location.recycle();
         }
      }

      return new Point(x, y);
   }

   /**
    * Scales the caret location by the view zoom and truncates, so x 100.7 at zoom 1.5 gives 151.
    * Unlike getCursorLocation, no area offset is subtracted.
    */
   public Point getScaledLocation() {
      TableCaret caret = (TableCaret)this.view.getCaret();
      int x = 0;
      int y = 0;
      if (caret != null) {
         FloatPoint point = GraphicsFactory.obtainPoint();
         FloatPoint location = caret.getLocation(caret.getPosition(), caret.getBias(), point);
         if (location != null) {
            float zoom = this.view.getZoom();
            x = (int)(location.x * zoom);
            y = (int)(location.y * zoom);
            location.recycle();
         }
      }

      return new Point(x, y);
   }

   public void setTitle(String title) {
      TableHelper.setTitle(this.view, title);
   }

   public Navigator getNavigator() {
      if (this.navigator == null) {
         this.navigator = new NavigatorImpl(this.view);
      }

      return this.navigator;
   }

   public void setZoom(int zoom) {
      this.view.getActions().setZoom(this.view, zoom);
   }

   public void applyFill(long start, long end, FillSpec fill, boolean copy) {
      // With copy set, a detached clone of the fill is passed on instead of the caller's object;
      // without it, the caller's own object goes through.
      if (copy) {
         FillSpec fillCopy = (FillSpec)((ElementStyle)fill).clone();
         fillCopy.detach();
         TableHelper.applyFill(this.view, start, end, fillCopy, copy);
      } else {
         TableHelper.applyFill(this.view, start, end, fill, copy);
      }

   }

   public DocumentObject getDocumentObject() {
      // The action handler prepares the document object before the selection is read.
      this.view.getActions().prepareDocumentObject(this.view);
      // Only the first selected object is checked. A null is returned when nothing is selected or
      // the content is not a ChartObject.
      if (this.view.getViewHolder() != null && this.view.getViewHolder().getSelectedObjects() != null) {
         DrawingObject[] objects = this.view.getViewHolder().getSelectedObjects();
         if (objects.length > 0) {
            if (objects[0].getContent() instanceof ChartObject) {
               return ((ChartObject)objects[0].getContent()).getDocumentObject();
            }
         }
      }

      return null;
   }

   public RowList getRowList() {
      if (this.rowList == null) {
         this.rowList = (RowList)this.view.getDocument().getDockArea(7);
      }

      return this.rowList;
   }

   public CellList getCellList() {
      if (this.cellList == null) {
         this.cellList = (CellList)this.view.getDocument().getDockArea(16);
      }

      return this.cellList;
   }

   public StyleAccess getStyleAccess() {
      if (this.styleAccess == null) {
         this.styleAccess = new StyleAccessImpl(this.view);
      }

      return this.styleAccess;
   }

   public BorderAccess getBorderAccess() {
      if (this.borderAccess == null) {
         this.borderAccess = new BorderAccessImpl(this.view);
      }

      return this.borderAccess;
   }

   public TableRange getRangeAt(long position) {
      return TableHelper.getRangeAt(this.view, position);
   }

   public TableRange findRange(long position) {
      return TableHelper.findRange(this.view, position);
   }

   public void mergeCells() {
      TableHelper.mergeCells(this.view);
   }

   public void splitCells() {
      TableHelper.splitCells(this.view);
   }

   public void deleteSelection() {
      TableHelper.deleteSelection(this.view);
   }

   public void setRange(long position, TableRange range) {
      TableHelper.setRange(this.view, position, range);
   }

   public void addRange(long position, TableRange range) {
      TableHelper.addRange(this.view, position, range);
   }

   public void replaceRange(long start, long length, CharFormat format) {
      TableHelper.replaceRange(this.view, start, start + length, format);
   }

   public FillSpec getShapeAt(long position) {
      return TableHelper.getShapeAt(this.view, position);
   }

   public CharFormat getCharFormat(long position) {
      return TableHelper.getCharFormat(this.view, position, position, 0);
   }

   public CellItem[] getSelectedCells(int start, int end) {
      // Fetches the numbering levels for start through end from the editor's attribute writer.
      // Each level that lacks a style gets a new one created from the writer and stored on the
      // level, so every returned item carries a style. The levels array itself is returned as the
      // cell items.
      AttributeWriter writer = this.view.getDocument().getAttributeWriter();
      NumberingLevel[] levels = AttributeFactory.getLevels(writer, start, end, false);

      for(int i = 0; i < levels.length; ++i) {
         ElementStyle style = (ElementStyle)levels[i].getStyle();
         if (style == null) {
            style = AttributeFactory.createStyle(writer, levels[i]);
            levels[i].setStyle(style);
         }
      }

      return levels;
   }

   public RowRange createRowRange(long start, long end) {
      return new RowRangeSpan(this.view, start, end);
   }

   public NamedTable findTable(String name) {
      return TableHelper.findTable(this.view, name);
   }

   public NamedTable[] getAllTables() {
      return TableHelper.getAllTables(this.view);
   }

   public NamedTable createTable(int type, long position, String name) {
      return TableHelper.createTable(this.view, type, position, name);
   }

   public void removeTable(String name) {
      TableHelper.removeTable(this.view, name);
   }

   public NamedTable createNamedTable(String name) {
      return TableHelper.createNamedTable(this.view, name);
   }

   /**
    * Chooses content by position type: 0 gives the row body, 1 and 2 a header or footer cell
    * indexed by section, 3 and 4 a note or comment, and 5 a shape wrapper when exactly one object
    * is selected. Any other type, or type 5 without a single selection, yields null.
    */
   public CellContent getCellContent(long position) {
      DocumentEditor editor = this.view.getDocument();
      int rowIndex = this.getRowIndex(position);
      RowAccess row = this.getRowAccess(rowIndex);
      if (row == null) {
         return null;
      }

      int type = AppContext.getPositionType(position);
      CellContent content = null;
      if (type == 0) {
         content = row.getBody();
      } else if (type == 1) {
         content = row.getHeaderCell(CharUtil.getSectionIndex(editor, position));
      } else if (type == 2) {
         content = row.getFooterCell(CharUtil.getSectionIndex(editor, position));
      } else {
         if (type == 3) {
            // index is counted over all rows, so subtract the preceding rows' entries
            int offset = 0;

            for(int i = 0; i < rowIndex; ++i) {
               offset += this.getRowAccess(i).getNoteCount();
            }

            // For row 2, where rows 0 and 1 hold 3 and 2 notes, a document-wide note index of 6
            // becomes 6 - 5 = 1 within the row.
            return row.getNote(editor.getNoteIndex(position) - offset);
         }

         if (type == 4) {
            // Same offset rule as for notes, built from the preceding rows' comment counts.
            int offset = 0;

            for(int i = 0; i < rowIndex; ++i) {
               offset += this.getRowAccess(i).getCommentCount();
            }

            return row.getComment(editor.getCommentIndex(position) - offset);
         }

         if (type == 5) {
            DrawingObject[] objects = this.view.getViewHolder().getSelectedObjects();
            if (objects != null && objects.length == 1) {
               content = new ShapeRef(this.view, 1, objects[0]);
            }
         }
      }

      return content;
   }

   public DrawState getDrawState() {
      if (this.drawState == null) {
         this.drawState = new GraphicsView(this.view.getViewHolder(), null, 7);
      }

      return this.drawState;
   }

   public byte[] getPageBytes(int page) {
      return PageRenderer.getPageBytes(this.view.getDocument(), page);
   }

   public void showPrintPreview() {
      (new PrintPreview()).show();
   }

   public HashMap getUserData() {
      return this.userData;
   }

   public void setUserData(HashMap data) {
      this.userData = data;
   }

   public void setBorderVisibility(boolean first, boolean second) {
      // 1 = first only, 2 = second only, 3 = both, 0 = none
      int mode = 0;
      // The three checks are mutually exclusive, so at most one of them changes mode and both
      // flags false leave it at 0.
      if (first && !second) {
         mode = 1;
      }

      if (!first && second) {
         mode = 2;
      }

      if (first && second) {
         mode = 3;
      }

      BorderSettings.setVisibility(this.view.getDocument().getBorderNode(), mode);
   }

   /**
    * Showing goes through a TableActions cast with the flags true and false, while hiding uses
    * setHeadersVisible on the plain action handler.
    */
   public void showHeaders() {
      ((TableActions)this.view.getActions()).setHeaderState(this.view, true, false);
   }

   public void hideHeaders() {
      this.view.getActions().setHeadersVisible(this.view, false);
   }

   public ContentView getContentView() {
      if (this.contentView == null) {
         this.contentView = new ContentViewImpl(this.view);
      }

      return this.contentView;
   }

   public String getSheetTitle() {
      DocumentEditor editor = this.view.getDocument();
      // Returns the stored object only when it is a String; any other value, including null,
      // yields null.
      Object title = editor.getDocument().getObject(0, 249);
      return title instanceof String ? (String)title : null;
   }

   public TextRange getTextRange() {
      // Created once and then given new bounds on every call, from 0 to the current length of base
      // 0, so callers share one object whose bounds follow the text.
      if (this.textRange == null) {
         this.textRange = new TextRangeImpl(this.view, 0L, this.getColumnOffset(0));
      } else {
         this.textRange.setStart(0L);
         this.textRange.setEnd(this.getColumnOffset(0));
      }

      return this.textRange;
   }
}
