/*
 * Plug-in level ApplicationContext: request 4096 builds a SketchPanel for the given AngleUnit,
 * 4162 returns a command handle from CharObjectRegistry, and 4164 supplies two display names.
 * Status event 4096 disposes the active panel when it is hidden and clears the formula and font
 * caches.
 */
package emo.sketchapp;

import emo.doc.AngleUnit;
import emo.ebeans.BinaryHandle;
import emo.ss.formula.FormulaHelper;
import emo.system.ApplicationContext;
import emo.system.ControlSystem;
import emo.render.editor.FontCache;

public class SketchStatusControl implements ApplicationContext {
    /**
     * The same plug-in id that CharObjectRegistry passes to MenuPluginLoader when it loads its
     * flags.
     */
    public static final String PLUGIN_ID = "com.evermore.sketch";

    public static int barID;

    /**
     * The action of a command id, for the plug-in's menu and bar entries (the "action" field of
     * plugin.txt); MIN_VALUE creates the handle when it is not there yet, as in case 4162.
     */
    public static BinaryHandle getAction(int id) {
        return CharObjectRegistry.getCharObject(id | Integer.MIN_VALUE);
    }

    public Object getApplicationInfo(int i, Object obj) {
        switch ((short) i) {
            case 4096:
                return new SketchPanel((AngleUnit) obj);
            case 4162:
                // The id sits in the high 16 bits, so (0x7005 << 16) | 4162 becomes 0x7005 |
                // MIN_VALUE, which creates and caches the handle if it is absent.
                return CharObjectRegistry.getCharObject(i >> 16 | Integer.MIN_VALUE);
            case 4163:
                return null;
            case 4164:
                switch (i >> 16) {
                    case 0:
                        return "几何作图";
                    case 1:
                        return "几何作图文档";
                }
                return null;
        }

        return null;
    }

    public void statusChanged(int i, Object obj) {
        switch ((short) i) {
            case 4096:
                // A hidden panel is removed from its container before it is disposed; the caches
                // are cleared even when no panel is removed.
                if (ControlSystem.activePanel != null && !ControlSystem.activePanel.isVisible()) {
                    if (ControlSystem.panelContainer != null) {
                        ControlSystem.panelContainer.remove(ControlSystem.activePanel);
                    }

                    ControlSystem.activePanel.dispose();
                    ControlSystem.activePanel = null;
                }

                FormulaHelper.dispose();
                FontCache.clearAll();
        }
    }

    public boolean unselected() {
        return false;
    }
}
