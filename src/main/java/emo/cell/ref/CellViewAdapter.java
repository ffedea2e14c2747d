package emo.cell.ref;

import emo.cellapi.ref.Cell2;
import emo.cellapi.ref.CellView;

/**
 * The view handle of one command cell.
 */
public class CellViewAdapter implements CellView {

    /**
     * The cell this handle stands for. Only the constructor sets it.
     */
    private Cell2 cell;

    public CellViewAdapter(Cell2 cell) {
        this.cell = cell;
    }
}
