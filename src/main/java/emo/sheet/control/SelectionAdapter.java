package emo.sheet.control;

import emo.api.sheet.SelectionInfo;
import emo.api.sheet.SelectionModelHandle;
import emo.api.view.SelectionModel;
import emo.graphics.objects.DrawingObject;
import emo.sheet.data.Sheet;

/**
 * The selection of a sheet's view: pages, sized as the sheet's pages, holding no shape.
 */
public class SelectionAdapter implements SelectionModelHandle, SelectionInfo {

    private Sheet sheet;
    private SelectionModel model;

    public SelectionAdapter(Sheet sheet, SelectionModel model) {
        this.sheet = sheet;
        this.model = model;
    }

    /**
     * Read from the sheet on each call, so later page size changes show here.
     */
    public int getWidth() {
        return sheet.getPageWidth();
    }

    public int getHeight() {
        return sheet.getPageHeight();
    }

    /**
     * Always null, since a sheet selection holds no shape.
     */
    public DrawingObject getShapeInfo() {
        return null;
    }
}
