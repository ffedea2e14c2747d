package emo.ui.fill;

import java.awt.Color;

import emo.chart.model.ChartInfo;
import emo.doc.AttrStore;
import emo.graphics.paint.FillStyleUtil;
import emo.system.ControlSystem;
import emo.ui.color.ColorChooser;

/**
 * The fill-effect dialog: opens modal on the colour of the current fill (an entry of the fill type
 * 268435479) and tells whether it was confirmed; confirmed, the colour chosen in it is made into a
 * new fill entry, whose index it gives back.
 */
public class FillEffectDialog {
    public boolean accepted;
    public boolean confirmed;
    private final int result;

    public FillEffectDialog(AttrStore attributes, String title, int fillIndex, ChartInfo colorInfo, int mode) {
        // The chooser opens on the fill's current colour. It is modal, so the constructor finishes
        // only after the user has chosen or cancelled.
        Color color = ColorChooser.showDialog(ControlSystem.getMainFrame(), title,
                FillStyleUtil.getColor(attributes, 268435479, fillIndex, colorInfo, 0, 1));
        accepted = color != null;
        // Both flags are always equal.
        confirmed = accepted;
        // -1 asks for a new fill entry. On cancel the original index is kept, so getResult is
        // usable either way.
        result = accepted ? FillStyleUtil.setColor(attributes, 268435479, -1, color) : fillIndex;
    }

    public int getResult() {
        return result;
    }
}
