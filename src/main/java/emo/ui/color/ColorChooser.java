package emo.ui.color;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;

/**
 * The colour chooser of the colour menus' "more colours" item. Returns the chosen colour, or null
 * when cancelled.
 */
public class ColorChooser {

    public static Color showDialog(Component parent, String title, Color initial) {
        // Modal: returns only after the user closes the dialog, with null on cancel.
        return JColorChooser.showDialog(parent, title, initial);
    }

}
