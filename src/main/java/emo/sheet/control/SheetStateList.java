package emo.sheet.control;

import emo.api.sheet.SheetState;
import emo.sheet.data.CustomShowList;

/**
 * The saved custom shows of a sheet, in show order.
 */
public class SheetStateList extends CustomShowList implements SheetState {
}
