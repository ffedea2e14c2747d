/*
 * Base for the sketch editor's tools. It turns keyboard and mouse events into commands on the
 * shared SketchController, whose interaction manager holds the current mode as an x/y pair.
 * keyPressed maps shortcuts and function keys to selection, nudge, zoom, link and menu actions,
 * then repaints. The mouse handlers record the pointer position that getMousePosition returns.
 * handleClick hit-tests a point, sets the cursor and status text, and in mode 2 picks the focus
 * element, using findNextHit to cycle through overlapping hits. Subclasses supply activate,
 * deactivate and the panel, and in select mode the manager stores the mode's y value through
 * setModifiers before handleClick reads it.
 */
package emo.sketchapp.editor;

import emo.doc.AngleUnit;
import emo.graphics.PointerEvent;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.sketchapp.actions.EditActions;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.ModelListener;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.measure.FormulaUtil;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.event.EventListenerList;

public abstract class EditTool implements KeyListener, MouseListener, MouseMotionListener{
 
    /**
     * Set back to true by keyReleased whenever one of the four arrow keys is released.
     */
    boolean arrowKeyUp=true;
    protected SketchController editor;
    /**
     * Pointer location at the last press. mouseX and mouseY are also refreshed on drags and moves,
     * but lastPoint changes only on a press.
     */
    protected Point lastPoint;
    protected int mouseX;
    protected int mouseY;
    /**
     * Created lazily by addToolListener. It is null until the first listener is added and again
     * after dispose, and removeToolListener tolerates both cases.
     */
    protected EventListenerList listenerList;
    /**
     * Holds whatever value setModifiers last stored. handleClick compares the whole value, not
     * individual bits.
     */
    private int modifiers;
    /**
     * Element chosen as focus in mode 2. findNextHit starts its cycling from it, and every
     * non-Shift hit passes it to setFocusElement even when an earlier click set it.
     */
    private emo.sketchapp.editor2.SketchController lastHit;
    //是否正在创建标签
    private boolean creating;
    public EditTool(SketchController editor){
        this.editor = editor;
    }
    public void keyReleased(KeyEvent e){
        if(e.getKeyCode()==e.VK_LEFT||e.getKeyCode()==e.VK_RIGHT||e.getKeyCode()==e.VK_UP||e.getKeyCode()==e.VK_DOWN){
            arrowKeyUp=true;
        }
    }
    public void keyPressed(KeyEvent e){
        // In mode 3 ToolManager has the editor's key handler installed, so this tool ignores every
        // key there and skips the final repaint too.
        if (editor.getInteractionManager().getState().getXPos() == 3) {
            return;
        }
        EditContext model = editor.getDocument();
        // Ctrl+A clears the element list and then selects everything in the view holder. Returning
        // here skips both the switch and the trailing repaint.
        if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_A) {
            editor.clearElements();
            editor.getEditor().getViewHolder().selectAll();
            return;
        }
        // Alt+H passes every element to toggleSelectionFlag with true, then returns without a
        // repaint.
        if (e.isAltDown() && e.getKeyCode() == KeyEvent.VK_H) {
            java.util.List controllers = editor.getAllElements();
            ShapeBuilder.toggleSelectionFlag(editor, controllers, true, model);
            return;
        }
        // Shift+= nudges the same way as the keypad plus. There is no return, so the switch still
        // runs, but it has no case for VK_EQUALS, and the method repaints again at the end.
        if (e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_EQUALS) {
            java.util.List controllers = editor.getElements();
            FormulaUtil.nudgeNodes(controllers, editor, true);
            editor.repaintEditor();
        }
        switch (e.getKeyCode()) {
            case KeyEvent.VK_BACK_SPACE:
            // 删除图形
            EditActions.deleteSelection();
            break;
            case KeyEvent.VK_ESCAPE:
            // Escape in mode 2 switches back to select mode (1, 0x10000) and returns at once. In
            // any other mode it only refreshes and then falls through to the repaint below.
            if (editor.getInteractionManager().getState().getXPos() == 2) {
                editor.getInteractionManager().setMode(1, 0x10000);
                return;
            } else {
                editor.refresh();
            }
            break;
            case KeyEvent.VK_SUBTRACT:
            case KeyEvent.VK_MINUS:
            // 缩小图形
            {
                java.util.List controllers = editor.getElements();
                FormulaUtil.nudgeNodes(controllers, editor, false);
                editor.repaintEditor();
                break;
            }
            case KeyEvent.VK_ADD:
            {
                java.util.List controllers = editor.getElements();
                FormulaUtil.nudgeNodes(controllers, editor, true);
                editor.repaintEditor();
                break;
            }
            case KeyEvent.VK_TAB:
            // 选择图形，tab转换
            {
                // Tab moves the selection to the element after the last selected one in the full
                // element list, wrapping to the first. With nothing selected it attaches the first
                // element. Example: with all elements [A, B, C] and C selected last, A is
                // attached.
                java.util.List currentHits = editor.getElements();
                java.util.List hits = editor.getAllElements();
                if (hits == null || hits.size() == 0) {
                    break;
                }
                if (currentHits == null || currentHits.size() == 0) {
                    editor.attachControllerWithFlag((emo.sketchapp.editor2.SketchController) hits.get(0), true);
                } else {
                    int size = hits.size();
                    emo.sketchapp.editor2.SketchController controller1 = (emo.sketchapp.editor2.SketchController) currentHits.get(currentHits.size() - 1);
                    // refresh and attach run only for the matching entry, so if the last selected
                    // element is not in the full list, the selection is left as it was.
                    for (int i = 0; i < size; i++) {
                        if (hits.get(i) == controller1) {
                            editor.refresh();
                            if (i != size - 1) {
                                editor.attachControllerWithFlag((emo.sketchapp.editor2.SketchController) hits.get(i + 1), true);
                            } else {
                                editor.attachControllerWithFlag((emo.sketchapp.editor2.SketchController) hits.get(0), true);
                            }
                        }
                    }
                }
                editor.repaintEditor();
                break;
            }
            case KeyEvent.VK_F5:
            //编辑
            if (isCreateMode()) {
                // 要取消创建模式
                editor.getInteractionManager().setMode(1, 0x10000);
                editor.setCursorType(-1);
            } else {
                // Outside create mode, F5 enters (1, 0x100000) with cursor 6, which is exactly the
                // value isCreateMode tests. Pressing F5 again returns to (1, 0x10000) with cursor
                // -1.
                editor.getInteractionManager().setMode(1, 0x100000);
                editor.setCursorType(6);
            }
            break;
            case KeyEvent.VK_F6:
            // 添加或者删除连接点
            {
                // Shift+F6 unlinks everything, while plain F6 links anchors.
                if (e.isShiftDown()) {
                    SketchActions.unlinkAll(editor);
                } else {
                    SketchActions.linkAnchors(editor);
                }
                break;
            }
            case KeyEvent.VK_F10:
            case KeyEvent.VK_CONTEXT_MENU:
            {
                // Only Shift alone qualifies, because the modifiers must equal SHIFT_MASK exactly,
                // so Shift+Ctrl+F10 does nothing. Inside this block the name editor refers to the
                // ViewHolder, not to the field.
                if (e.getModifiers() == e.SHIFT_MASK) {
                    PageView view = editor.getEditor();
                    ViewHolder editor = view.getViewHolder();
                    DrawingObject[] objs = editor.getObjects();
                    Point2D docPoint = new Point2D.Float();
                    DrawingObject targetObj = null;
                    if (objs != null) {
                        // 找出最左侧的图形
                        float xPos = Float.MAX_VALUE;
                        float yPos = Float.MAX_VALUE;
                        // Strict less-than keeps the first of several objects that share the
                        // smallest x. The y value comes from that same object, not from the
                        // smallest y overall.
                        for (int i = 0; i < objs.length; i++) {
                            if (objs[i].getX() < xPos) {
                                xPos = objs[i].getX();
                                yPos = objs[i].getY();
                                targetObj = objs[i];
                            }
                        }
                        docPoint.setLocation(xPos, yPos);
                    }
                    // Converts document to screen coordinates as value times scale plus origin.
                    // Example: x = 10, scale 2 and origin x 5 give 25. If objs is null the point
                    // stays (0, 0) and the menu opens at the origin with a null target.
                    double scale = view.getScaleX();
                    Point2D documentOffset = view.getOrigin();
                    Point location = new Point((int) (docPoint.getX() * scale + documentOffset.getX()),
                                                           (int) (docPoint.getY() * scale + documentOffset.getY()));
                    editor.showContextMenu(new PointerEvent(targetObj, 14), location, false, false);
                }
                break;
            }
            // 缩放视图
            case KeyEvent.VK_F3:
            {
                PageView view = editor.getEditor();
                if (e.isShiftDown()) {
                    // F3 multiplies the zoom by 1.1 and Shift+F3 by 0.9, which are not inverses:
                    // 1.0 becomes 1.1 and then 0.99.
                    view.setZoom(view.getZoom() * 0.9);
                } else {
                    view.setZoom(view.getZoom() * 1.1);
                }
                break;
            }
            case KeyEvent.VK_F4:
            {
                // F4 flips label visibility on the document's paint style. With no paint style it
                // does nothing.
                AngleUnit paint = editor.getDocument().getPaintStyle();
                if (paint != null) {
                    boolean visible = SketchUtils.isLabelVisible(paint);
                    SketchUtils.setLabelVisible(paint, !visible);
                }
                break;
            }
        }
        // Reached by every key except Escape in mode 2 and the shortcuts that return early above.
        editor.repaintEditor();
    }
    public void mousePressed(MouseEvent e) {
        // Records the press point both as a Point and as the x/y pair that getMousePosition
        // reports.
        lastPoint = e.getPoint();
        mouseX = e.getX();
        mouseY = e.getY();
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // Gives the page view keyboard focus after a click, so later key presses go to it rather
        // than to the previous focus owner.
        if (focusOwner != editor.getEditor()) {
            editor.getEditor().requestFocus();
		}
	}

	public void mouseDragged(MouseEvent e) {
		mouseX = e.getX();
		mouseY = e.getY();
        // Dragging clears the status text with an empty message.
        editor.getPageInfo().updateStatus(editor, null, "");
	}
	public void mouseMoved(MouseEvent e) {
		mouseX = e.getX();
		mouseY = e.getY();
	}
	public void mouseReleased(MouseEvent e) {
	}
    /**
     * 得到鼠标位置
     */
    public Point2D getMousePosition() {
        // Component coordinates from the last press, drag or move, returned as a new object on
        // each call.
        return new Point2D.Double(mouseX, mouseY);
    }
    /**
     * 鼠标一般性点击事件
     */
    protected void handleClick(MouseEvent e) {
        // Passing null makes handleClick use the event's own point.
        handleClick(e, null);
    }
    protected void handleClick(MouseEvent e, Point point) {
        ViewHolder editor = this.editor.getEditor().getViewHolder();
        int xPos = editor.getEditMode();
        // When the view holder's edit mode is 1 or 2, the click is consumed with cursor 5 and no
        // hit test runs. An active editing session or a suspended view also stop here, but without
        // consuming the event.
        if (xPos == 1 || xPos == 2) {
            e.consume();
            this.editor.setCursorType(5);
            return;
        }
        if (editor.getSession().isEditing()) {
            return;
        }
        if(editor.isSuspended()) {
            return;
        }
        Point mousePoint;
        if (point == null) {
            mousePoint = e.getPoint();
        } else {
            mousePoint = point;
        }
        EditContext model = this.editor.getDocument();
        emo.sketchapp.measure.SelectionTool hitResult = this.editor.getHitResult();
        // 判断鼠标点下处是否有图形
        int hitIndex = hitResult.findHit(this.editor, mousePoint, -1, true);
        int modifier = getModifiers();
        // True only when the stored modifiers equal 524288 exactly, since the whole value is
        // compared rather than a single bit.
        boolean shiftDown = (modifier == 524288);
        //单击没有检测到记录id
        if (hitIndex == -1) {
            // Shift over empty space only shows cursor 2 and a hint, then returns, leaving
            // creating and the focus element untouched.
            if (shiftDown) {
                this.editor.setCursorType(2);
                this.editor.getPageInfo().updateStatus(this.editor, null, "通过点击拖拽来创建一个标签");
                return;
            }
            // A plain click on empty space drops the focus element and sets creating. That lets
            // the next hit in mode 2 cycle through overlapping elements.
            this.editor.setCursorType(-1);
            // 清除拖拽标签
            this.editor.setFocusElement(null);
            // 标签正在创建
            creating = true;
            this.editor.getPageInfo().updateStatus(this.editor, null, null);
        } else {
            // 获取鼠标下的图形
            StyledObject shape = (StyledObject) model.getSelection().get(hitIndex);
            // Shift over a shape only previews the cursor: 4 on an edge, 2 for layer index 7 or
            // 14, and 3 otherwise. It then returns without changing focus or consuming the event.
            if (shiftDown) {
                // 鼠标下是否有连接点
                if (hitResult.isEdgeHit()) {
                    this.editor.setCursorType(4);
                }
                else if ((shape.getLayerIndex() == 7 || shape.getLayerIndex() == 14)) {
                    this.editor.setCursorType(2);
                    this.editor.getPageInfo().updateStatus(this.editor, null, "通过点击拖拽来创建一个标签");
                } else {
                    this.editor.setCursorType(3);
                    this.editor.getPageInfo().updateStatus(this.editor, null, "通过点击来显示或隐藏标签");
                }
                return;
            }
            // 更新鼠标效果。
            if (hitResult.isEdgeHit()) {
                this.editor.setCursorType(4);
            } else {
                // 选择箭头
                this.editor.setCursorType(0);
            }
            // 更新状态栏提示效果。
            if (hitResult.isEdgeHit()) {
                this.editor.getPageInfo().updateStatus(this.editor, null, "拖拽标签或双击标签进行编辑");
            } else {
                this.editor.getPageInfo().updateStatus(this.editor, shape, null);
            }
            // 设置创建和拖拽的标签
            if (this.editor.getInteractionManager().getState().getXPos() == 2) {
                if (shape.getLayerIndex() == 0) {
                    lastHit = this.editor.wrapNode(shape);
                } else if (creating) {
                    lastHit = findNextHit(e.getPoint(), this.editor.wrapNode(shape));
                }
                creating = false;
            }
            // Outside mode 2 lastHit is not updated above, so this reapplies whatever was chosen
            // last, or null.
            this.editor.setFocusElement(lastHit);
            if (shape != null && shape.getLayerIndex() == 10) {
                double[] endpoints = FormulaUtil.getEndpoints(this.editor, shape);
                if (endpoints != null) {
                    double x = mousePoint.getX();
                    // 在直线的端点处更新鼠标形状。
                    if (Math.abs(x - endpoints[0]) <= 3 || Math.abs(x - endpoints[2]) <= 3) {
                        this.editor.setCursorType(8);
                    }
                }
            }
            // Only hits made without Shift consume the event.
            e.consume();
        }
    }
    
    public void addToolListener(ModelListener l) {
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        // Duplicates are rejected by equals, not by identity. Only ModelListener entries are ever
        // added here, so the total count matches the length of the ModelListener array.
        int length = listenerList.getListenerCount();
        for (int i = 0; i < length; i++) {
            if (l.equals(listenerList.getListeners(ModelListener.class)[i]))
            {
                return;
            }
        }
        listenerList.add(ModelListener.class, l);
    }

    public void removeToolListener(ModelListener l) {
        if (listenerList == null) {
            return;
        }
        // Does nothing if no listener has been added yet.
        listenerList.remove(ModelListener.class, l);
    }

    /**
     * Drops references so a disposed tool cannot be reused; later calls reaching editor will
     * fail.
     */
    public void dispose() {
        editor = null;
        lastPoint = null;
        listenerList = null;
        lastHit = null;
    }


    public abstract void activate();
    public abstract void deactivate();
    public abstract void setPanel(ObjectCursor panel);
    public abstract ObjectCursor getPanel();

    public int getModifiers(){
        return modifiers;
    }
    public void setModifiers(int value){
        modifiers = value;
    }
    /**
     * Returns the element after lastHit among all elements under the point, wrapping to the first.
     * If there are fewer than two hits, or lastHit is not among them, thisOne is returned.
     * Example: hits [A, B, C] give C when lastHit is B, and A when lastHit is C.
     */
    private emo.sketchapp.editor2.SketchController findNextHit(Point point, emo.sketchapp.editor2.SketchController thisOne) {
        List hits = editor.getHitResult().collectHits(editor, point);
        if (hits == null || hits.size() == 0) {
            return thisOne;
        } else {
            int size = hits.size();
            if (size > 1) {
                for (int i = 0; i < size; i ++) {
                    if ((emo.sketchapp.editor2.SketchController) hits.get(i) == lastHit) {
                        if (i < size - 1) {
                            return (emo.sketchapp.editor2.SketchController) hits.get(i + 1);
                        } else {
                            return (emo.sketchapp.editor2.SketchController) hits.get(0);
                        }
                    }
                }
                return thisOne;
            } else {
                return thisOne;
            }
        }
    }

    protected boolean isCreateMode() {
        // True only for the y value 0x100000, the value F5 sets; the x part is ignored.
        if (editor.getInteractionManager().getState().getYPos() == 0x100000) {
            return true;
        }
        return false;
    }
}
