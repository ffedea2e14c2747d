package emo.api.sheet;

/**
 * A saved state of a sheet (its custom shows) to be put back later.
 */
public interface SheetState {
}
