package emo.cell.ref;

import emo.cellapi.ref.CellOptionsSource;
import emo.cellapi.ref.CellSettings;

/**
 * The options of one command cell context.
 */
public class CellOptions implements CellOptionsSource {

    /**
     * The context whose bank mask these options follow. Only the constructor sets it.
     */
    private CellSettings context;

    public CellOptions(CellSettings context) {
        this.context = context;
    }
}
