package emo.ss.sheet.views;

import emo.graphics.arrow.ViewHolder;

/**
 * The view holder of a sheet document.
 */
public class SheetView extends ViewHolder {
}
