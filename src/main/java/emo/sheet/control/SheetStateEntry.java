package emo.sheet.control;

import emo.sheet.data.CustomShow;

/**
 * A saved custom show: its name and the indexes of its pages.
 */
public class SheetStateEntry extends CustomShow {
}
