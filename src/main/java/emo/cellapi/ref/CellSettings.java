package emo.cellapi.ref;

/**
 * The context of command cells: the mask of the banks they address.
 */
public interface CellSettings {

    /**
     * One bank mask, shared by every cell that uses this context.
     */
    int getMask();
}
