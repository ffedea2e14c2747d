/*
 * Because every hook has an empty body, a subclass overrides only the format commands its view
 * supports, and calls to the others return with no effect.
 */
package emo.system.dispatch;

import java.awt.Color;

import emo.ebeans.FontSpec;
import emo.ebeans.MenuItemButton;
import emo.ebeans.data.Dispatcher;

/**
 * The format commands of the active view. Each command is a hook that the view's handler
 * overrides; here it does nothing.
 */
public abstract class ViewController extends Dispatcher {

    /**
     * Takes no command here; a subclass that routes commands by number overrides it.
     */
    public void handle(int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {}

    public void applyFontSize(int size) {}

    public void applyValue(Object value) {}

    public void applyText(FontSpec spec) {}

    public void applyFontSpec(FontSpec spec) {}

    public void applyBorder(int width, Color color, int kind) {}

    public void setBorderVisible(boolean on) {}

    public void setOptionOne(boolean on) {}

    public void setOptionTwo(boolean on) {}

    public void setOverlay(int variant, boolean on) {}

    public void setLineWidth(int width, boolean on) {}

    public void setPenStyle(int style, boolean custom) {}

    public void setShadowColor(Color color, int id) {}

    public void applyFill(int index, Color color) {}

    public void setFillEnabled(boolean on) {}

    public void setFillStyle(int index, Color color) {}

    public void setStyleBitZero(boolean on) {}

    public void setStyleBitOne(boolean on) {}

    public void setColor(Color color, int colorType) {}

    /**
     * The only protected hook, so code outside the package reaches it only through a subclass.
     */
    protected void setFontSize(FontSpec spec, float size) {}

    public void setFontName(Object value) {}

    public void setEdgeStyle(int style, boolean on) {}

    public void setIndentFlag(boolean on) {}

    public void setDefaultColorMode(int type, Color color, int action) {}

    public void clearSelection() {}

    public void redoAction() {}
}
