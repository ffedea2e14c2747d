/*
 * Declares a listener that takes ToolEvent changes and says, by int type, which ones it accepts.
 */
package emo.sketchapp.editor2;

import emo.sketchapp.editor.ToolEvent;

import java.util.EventListener;

public interface SketchListener extends EventListener {
    void onChange(ToolEvent event);

    boolean accept(int type);
}
