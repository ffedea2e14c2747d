/*
 * Holds a chart's place and display options: the chart id, the sheet unit and object reference it
 * stands at, the document it reads from and the document object. The constructor fixes all of
 * these, and getters read them back; the display getters take a unit but return the fields held
 * here.
 */
package emo.chart.model;

import emo.doc.AngleUnit;
import emo.doc.DocumentObject;
import emo.document.core.DocumentInfo;
import emo.text.view.TextEditView;

/**
 * A chart placed in a document: its id in the chart attribute tables, the sheet and object it
 * stands at, the document it draws from, and its display options.
 */
public class ChartObject {

    private int chartId;
    private AngleUnit sheetRef;
    private int objectRef;
    private DocumentInfo docInfo;
    private DocumentObject documentObject;
    private boolean editing;

    private int chartType;
    private int emptyCellMode;
    /**
     * Starts true, so only visible cells are charted until the field is changed.
     */
    private boolean visibleCellsOnly = true;
    private boolean resizeWithWindow;

    public ChartObject(int chartId, AngleUnit sheetRef, int objectRef, DocumentInfo docInfo,
            DocumentObject documentObject) {
        this.chartId = chartId;
        this.sheetRef = sheetRef;
        this.objectRef = objectRef;
        this.docInfo = docInfo;
        this.documentObject = documentObject;
    }

    public int getChartId() {
        return chartId;
    }

    public AngleUnit getSheetRef() {
        return sheetRef;
    }

    public int getObjectRef() {
        return objectRef;
    }

    public DocumentInfo getDocInfo() {
        return docInfo;
    }

    public DocumentObject getDocumentObject() {
        return documentObject;
    }

    /**
     * Ends editing by clearing the editing flag.
     */
    public void stopEdit(TextEditView view) {
        editing = false;
    }

    /**
     * The unit passed in does not pick the value: the one chart type held here is returned.
     */
    public int getChartType(AngleUnit unit) {
        return chartType;
    }

    public int getEmptyCellMode(AngleUnit unit) {
        return emptyCellMode;
    }

    public boolean isVisibleCellsOnly(AngleUnit unit) {
        return visibleCellsOnly;
    }

    public boolean isResizeWithWindow(AngleUnit unit) {
        return resizeWithWindow;
    }
}
