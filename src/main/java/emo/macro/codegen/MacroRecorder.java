package emo.macro.codegen;

import emo.app.AppContext;

/**
 * Records the start of a text box insert (0 horizontal, 1 vertical) as a line of macro code,
 * passed to AppContext.write, so that replaying the macro starts the same insert.
 */
public class MacroRecorder {

    public static void record(int type) {
        // For type 1 this writes Shapes.addTextBox(1); and a newline.
        AppContext.write("Shapes.addTextBox(" + type + ");\n");
    }
}
