/*
 * Reacts to mouse movement and presses over objects in the document selection. mouseMoved
 * hit-tests the pointer and filters the hit through hoverMask by layer bit and line-join bit. When
 * the hit passes, it points the cursor and focus element at the shape, sets the controller level
 * and shows a status message. mousePressed hit-tests again and acts only if the last move left
 * hovering true. It then notifies ModelListeners for square-unit shapes, may refresh, and attaches
 * the shape's controller. The mask starts at 0, which rejects every shape until setHoverState or
 * clearState sets it.
 */
package emo.sketchapp.editor;

import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.ModelListener;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * 悬停工具
 * 处理对象上的鼠标悬停与点击事件
 */
public class HoverTool
        extends EditTool
{
    /** 是否悬停中 */
    private boolean hovering;

    /** 悬停过滤掩码 */
    private int hoverMask;

    /** 是否有效 */
    private boolean hoverActive;

    static Class listenerClass;

    /**
     * The controller is handed to EditTool, which exposes it to this class as editor.
     */
    public HoverTool(emo.sketchapp.editor.SketchController designer) {
        super(designer);
    }

    /**
     * This tool keeps no panel, so the setter does nothing and getPanel always returns null.
     */
    @Override
    public void setPanel(ObjectCursor panel) {
    }

    @Override
    public ObjectCursor getPanel() {
        return null;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        EditContext document = this.editor.getDocument();
        // The result is an index into the document selection; a negative value means nothing was
        // hit.
        int index = this.editor.getHitResult().findHit(this.editor, e.getPoint(), -1, true);
        if (index >= 0) {
            // A press on a shape that the last mouseMoved rejected through the mask does nothing
            // except the repaint below.
            if (!this.hovering) return;
            StyledObject shape = (StyledObject) document.getSelection().get(index);
            SketchController controller = this.editor.wrapNode(shape);
            // Listeners are notified only for square-unit styles, and only when a listener list
            // exists. All of them receive the same AnimationUtil built from the shape's curve
            // mode.
            if (SketchUtils.isSquareUnitKind(shape.getStyleId()) && this.listenerList != null) {
                ModelListener[] listeners = this.listenerList.getListeners(ModelListener.class);
                if (listeners != null && listeners.length > 0) {
                    AnimationUtil anim = AnimationUtil.obtain(shape.getCurveMode(), 0);
                    for (int k = 0; k < listeners.length; ++k) {
                        listeners[k].modelChanged(anim);
                    }
                }
            }
            List elements = this.editor.getElements();
            // Outside multi-select mode, a non-empty element list triggers a refresh before the
            // new controller is attached.
            if (!this.editor.getInteractionManager().isMultiSelect() && elements != null && elements.size() > 0) {
                this.editor.refresh();
            }
            // The controller is attached first and then raised to level 2.
            this.editor.attachControllerWithFlag(controller, false);
            controller.setLevel(2);
        }
        // The editor is repainted on every press, whether or not something was hit.
        this.editor.repaintEditor();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        // The flag is set before filtering and cleared only when the mask rejects a hit. A miss
        // leaves it unchanged.
        this.hovering = true;
        EditContext document = this.editor.getDocument();
        int index = this.editor.getHitResult().findHit(this.editor, e.getPoint(), -1, true);
        if (index >= 0) {
            StyledObject shape = (StyledObject) document.getSelection().get(index);
            int lineJoin = shape.getLineJoin();
            // Line join 0 maps to 1, 1 to 2, 2 to 4, and any other value to 8. Shifted left by 28,
            // these become the high four mask bits.
            int flag = lineJoin == 0 ? 1 : (lineJoin == 1 ? 2 : (lineJoin == 2 ? 4 : 8));
            // 图层位与高四位的线型位都不在掩码中时不响应
            if ((2 << shape.getLayerIndex() & this.hoverMask) == 0) {
                // Example: with layer index 3, the layer bit is 2<<3 = 16. If the mask lacks 16,
                // the hit survives only when the mask's high nibble is non-zero and contains the
                // join bit. For join 1, that bit is 2<<28 = 0x20000000.
                if ((this.hoverMask & 0xf0000000) == 0 || (flag << 28 & this.hoverMask) == 0) {
                    this.hovering = false;
                    return;
                }
            }
            SketchController controller = this.editor.wrapNode(shape);
            // Both branches use cursor type 0, but only square-unit shapes become the focus
            // element.
            if (SketchUtils.isSquareUnitKind(shape.getStyleId())) {
                this.editor.setCursorType(0);
                this.editor.setFocusElement(controller);
            } else {
                this.editor.setCursorType(0);
                this.editor.setFocusElement(null);
            }
            // Closed shapes get level 2 and open shapes get level 1.
            if (shape.isClosed()) {
                controller.setLevel(2);
            } else {
                controller.setLevel(1);
            }
            this.editor.getPageInfo().updateStatus(this.editor, null, "\u70b9\u51fb\u6b64\u89c2\u5bdf\u5bf9\u8c61\u7684\u5c5e\u6027");
            this.editor.repaintEditor();
            // The event is consumed only on a hit that passes the filter.
            e.consume();
        } else {
            // On a miss, the cursor type is reset to -1, focus is cleared and the status text is
            // emptied.
            this.editor.setCursorType(-1);
            this.editor.setFocusElement(null);
            this.editor.repaintEditor();
            this.editor.getPageInfo().updateStatus(this.editor, null, "");
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void activate() {
    }

    @Override
    public void deactivate() {
    }

    /**
     * 设置悬停过滤状态
     */
    public void setHoverState(int mask, boolean hoverActivated) {
        // The mask drives the filter in mouseMoved. hoverActive is only stored and returned.
        this.hoverMask = mask;
        this.hoverActive = hoverActivated;
    }

    /**
     * 获取悬停是否激活
     */
    public boolean isHoverActive() {
        return this.hoverActive;
    }

    /**
     * 获取悬停过滤掩码
     */
    public int getHoverMask() {
        return this.hoverMask;
    }

    /**
     * A mask of -1 has every bit set, so every shape passes the filter in mouseMoved.
     */
    protected void clearState() {
        this.hoverMask = -1;
        this.hoverActive = false;
    }
}
