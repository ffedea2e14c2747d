package emo.macro.model;

import emo.common.BarKey;

/**
 * The macros of one unit, the source of the macro selection, layout and script events.
 */
public interface MacroModel {

    /**
     * The bar key of the unit these macros belong to.
     */
    BarKey getUnit();
}
