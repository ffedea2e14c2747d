/*
 * Turns mouse input into point-based construction commands: each press fills the next slot of an
 * ObjectCursor, snapping to a shape under the pointer, and once the cursor reaches its end the
 * slots and the snap records in moveState are passed to ToolMenuManager.createCommand. Screen
 * coordinates go through the page view's scale and origin before reaching the cursor, and each
 * slot's model x and y are kept in its opacity and rotation fields. Moves and drags only move the
 * current slot; a press snaps and advances, and a release advances again if a drag happened, then
 * commits once the cursor is full. The right button and Escape flush a valid cursor instead of
 * adding points.
 */
package emo.sketchapp.editor;

import emo.sketchapp.pointtool.util.ToolMenuManager;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.measure.GeometryUtil;
import emo.sketchapp.edit.action.ReplaceShapesAction;
import emo.sketchapp.edit.action.SelectionAction;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.EditContext;
import emo.system.ControlSystem;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 点编辑的操作
 */
public class PointEditTool extends EditTool {

    //记录捕捉点对应的图形信息
    private ObjectCursor shapeEditor;
    //当前选中的图形
    private List<ISketchObj> selectedShapes = new ArrayList<>();
    //是否发生过拖动
    private boolean dragged;
    /**
     * 记录移动事件
     * */
    private ObjectStore moveState = new ObjectStore();

    /**
     * The cursor is not created here; setPanel must supply it before any mouse or key event, since
     * the handlers use shapeEditor without a null check.
     */
    public PointEditTool(emo.sketchapp.editor.SketchController context)
    {
        super(context);
    }

    @Override
    public void setPanel(ObjectCursor obj)
    {
        shapeEditor = obj;
    }

    @Override
    public ObjectCursor getPanel()
    {
        return shapeEditor;
    }

    //根据命中的图形确定当前点的位置
    private void snapToPoint(Point pt)
    {
        // The focused element takes priority; only without one is the shape under pt hit-tested,
        // and the result is an index into the document's selection.
        SketchController shape = editor.getFocusElement();
        StyledObject obj = null;
        if (shape == null)
        {
            EditContext doc = editor.getDocument();
            int index = editor.getHitResult().findHit(editor, pt, -1, false);
            if (index != -1)
            {
                obj = (StyledObject) doc.getSelection().get(index);
            }
        } else {
            obj = shape.getModel();
        }

        // With no shape found or an invalid cursor nothing is recorded, and the slot keeps the
        // position set by the caller's earlier moveTo.
        if (obj != null && shapeEditor.isValid())
        {
            // When the object fits the current slot directly, the slot takes that object's own
            // coordinates and moveState records the object together with the slot index.
            if (shapeEditor.matches(obj, shapeEditor.currentIndex()))
            {
                moveState.addShape(obj);
                moveState.addIndex(shapeEditor.currentIndex());
                ((StyledObject) shapeEditor.getObjects().get(shapeEditor.currentIndex())).setOpacity(obj.getOpacity());
                ((StyledObject) shapeEditor.getObjects().get(shapeEditor.currentIndex())).setRotation(obj.getRotation());
            }
            else if (SketchUtils.isPrimitiveType(shapeEditor.current().getStyleId()) && SketchUtils.isMovableKind(obj.getStyleId()))
            {
                // Otherwise, for a primitive slot over a movable object, the click is bound onto
                // the object: the model-space point is turned into a parameter on the shape and
                // evaluated back to a position, which becomes the slot's coordinates.
                moveState.addId(shapeEditor.currentIndex());
                moveState.addSelected(obj);
                PageView view = editor.getEditor();
                Point pnt = FormulaUtil.inverseScalePoint(pt.getX(), pt.getY(), view.getScaleX(), view.getScaleY(), view.getOrigin());
                moveState.addPoint(pnt);
                Point2D pos = GeometryUtil.pointAt(GeometryUtil.paramOfPoint(pnt, editor.wrapNode(obj)), editor.wrapNode(obj), null);

                // A null position leaves the slot at the pointer position from the previous
                // moveTo.
                if (pos != null)
                {
                    ((StyledObject) shapeEditor.getObjects().get(shapeEditor.currentIndex())).setOpacity((float) pos.getX());
                    ((StyledObject) shapeEditor.getObjects().get(shapeEditor.currentIndex())).setRotation((float) pos.getY());
                }
            }
        }
    }

    //鼠标点击事件
    public void mouseClicked(MouseEvent e)
    {
    }

    //鼠标进入事件
    public void mouseEntered(MouseEvent e)
    {
        // The cursor is included while the pointer is over the editor and excluded when it leaves,
        // each followed by a repaint so the change shows at once.
        shapeEditor.include();
        editor.repaintEditor();
    }

    //鼠标离开事件
    public void mouseExited(MouseEvent e)
    {
        shapeEditor.exclude();
        editor.repaintEditor();
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);

        // A right press adds no point: a valid cursor is flushed, and the shape under lastPoint
        // (not e.getPoint()) is attached as controller, with refresh called first unless Shift is
        // held, before the key handler gets the event.
        if (e.getButton() == MouseEvent.BUTTON3)
        {
            if (shapeEditor.isValid())
            {
                shapeEditor.flush();
            }

            EditContext doc = editor.getDocument();
            int index = editor.getHitResult().findHit(editor, lastPoint, -1, true);
            if (index >= 0)
            {
                if (!e.isShiftDown())
                {
                    editor.refresh();
                }
                StyledObject obj = (StyledObject) doc.getSelection().get(index);
                editor.attachControllerWithFlag(editor.wrapNode(obj), false);
                editor.getKeyHandler().handleEvent(e);
            } else {
                editor.getKeyHandler().handleEvent(e);
            }
            // mouseReleased and mouseDragged also return early for BUTTON3, so a right click never
            // reaches the point logic.
            return;
        }

        // Reset on every press so mouseReleased adds a second point only for a press that was
        // dragged past the threshold.
        dragged = false;


        if (shapeEditor.isAtStart())
        {
            //开始画点时把原来的图形对象保存一遍 用于修改构造元素
            selectedShapes = editor.toObjects(editor.getElements());
            if (!e.isShiftDown())
            {
                editor.getContext().refresh();
            }
        }

        Point pt = e.getPoint();
        // Shift may snap the press to an angle before conversion, while snapToPoint below still
        // hit-tests the raw pt.
        Point2D.Float constrained  = applyConstraint(new Point2D.Float((float)pt.getX(), (float)pt.getY()), e);
        PageView view = editor.getEditor();
        Point pnt = FormulaUtil.inverseScalePoint(constrained.getX(), constrained.getY(), view.getScaleX(), view.getScaleY(), view.getOrigin());
        // Order matters: the current slot is placed, snapped and advanced, then the new current
        // slot is placed at the same point so its preview starts where this one ended; the isAtEnd
        // checks keep moveTo off a full cursor.
        if (!shapeEditor.isAtEnd())
        {
            shapeEditor.moveTo(pnt);
        }
        snapToPoint(pt);
        shapeEditor.advance();
        if (!shapeEditor.isAtEnd())
        {
            shapeEditor.moveTo(pnt);
        }

        editor.repaintEditor();
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        super.mouseReleased(e);
        if (e.getButton() == MouseEvent.BUTTON3)
        {
            //此时已经处理过
            return;
        }
        // After a drag the release is a point of its own: it is snapped and the cursor advances,
        // so one press-drag-release fills two slots.
        if (dragged)
        {
            snapToPoint(e.getPoint());

            shapeEditor.advance();
        }

        // Once every slot is filled, the command is built from the interaction state's YPos value
        // (the same one applyConstraint compares), the document and moveState.
        if (shapeEditor.isAtEnd())
        {
            List points = shapeEditor.getObjects();
            int last = editor.getInteractionManager().getState().getYPos();
            ObjectCursor compound = ToolMenuManager.getInstance().createCommand(last, editor.getDocument(), moveState,false);
            // A null command cancels the construction: snap records are cleared and the cursor
            // rewound so the next press starts over.
            if (compound == null)
            {
                if (moveState != null)
                {
                    moveState.clearAll();
                }
                shapeEditor.rewind();
                return;
            }
            List children = compound.getObjects();
            final List<StyledObject> shapesList = new ArrayList<StyledObject>();

            //选中构造元素 移动点后会被替代
            SelectionAction action = new SelectionAction(editor, selectedShapes, children);
            // Each slot's coordinates are copied onto the command child with the same index, so
            // children must hold at least as many entries as points; slots whose index is in
            // moveState's indexes are not passed to ReplaceShapesAction.
            for (int i = 0; i < points.size(); i++)
            {
                ((StyledObject) children.get(i)).setOpacity(((StyledObject) points.get(i)).getOpacity());
                ((StyledObject) children.get(i)).setRotation(((StyledObject) points.get(i)).getRotation());

                if (moveState == null || moveState.getIndexes() == null || !moveState.getIndexes().contains(i))
                {
                    shapesList.add((StyledObject) children.get(i));
                }
            }
            if (shapeEditor.isAtEnd())
            {
                action.addEdit(new ReplaceShapesAction(editor.getDocument(), shapesList));
            }
            action.end();
            int size1 = points.size();


            // Walking backwards keeps removal from shifting children not yet visited. Example:
            // three points with children at layers 0, 1, 0 leave only the middle one selected;
            // with a single point nothing is removed.
            for (int i = size1 - 1; i >= 0; i--)
            {
                StyledObject obj = (StyledObject) children.get(i);
                if (size1 != 1 && obj.getLayerIndex() == 0)
                {
                    children.remove(i);
                }
            }
            editor.setElements(editor.toElements(children), false);
            editor.getDocument().setNameFor(action, SketchUtils.describeCommand(0));

            //清楚数据
            if (moveState != null)
            {
                moveState.clearAll();
            }
            shapeEditor.rewind();
        } else {
            // Not finished yet: the release only moves the current slot to the pointer, without
            // snapping or advancing.
            Point pt = e.getPoint();
            PageView view = editor.getEditor();
            Point pnt = FormulaUtil.inverseScalePoint(pt.getX(), pt.getY(), view.getScaleX(), view.getScaleY(), view.getOrigin());
            shapeEditor.moveTo(pnt);
        }
        editor.repaintEditor();
    }


    /**
     * shift进行吸附
     */
    private Point2D.Float constrainAngle(float x, float y, float x2, float y2)
    {
        // Keeps x2 and recomputes y2 so the segment from (x, y) to the mouse lies at a multiple of
        // 15 degrees; a segment that is already horizontal or vertical comes back unchanged.
        if (x2 != x && y2 != y)
        {
            // atan gives (-pi/2, pi/2) and negatives are shifted by 2*pi, so the 7.5-degree sector
            // index falls in 0..11 or 36..47.
            double angle = Math.atan((y2 - y) / (x2 - x));
            if (angle < 0)
            {
                angle = 2 * Math.PI + angle;
                Point pt = new Point();
            }
            int index = (int) (angle / (Math.PI / 24D));
            switch (index)
            {
                // Sectors beside 90 or 270 degrees snap to vertical through the anchor, keeping
                // the mouse y.
                case 11:
                case 12:
                case 35:
                case 36:
                    return new Point2D.Float(x, y2);
                // Sectors beside 0 degrees snap to horizontal through the anchor, keeping the
                // mouse x.
                case 0:
                case 47:
                    return new Point2D.Float(x2, y);
                default:
                    // Odd sectors round up to the next even one, giving tan of a 15-degree
                    // multiple. Example: anchor (0,0), mouse (100,30): atan 0.291 rad, index 2,
                    // tan 15° = 0.268, result (100, 26.8); mouse (100,-30) gives index 45, rounded
                    // to 46, result (100, -26.8).
                    index = index % 2 == 0 ? index : index + 1;
                    y2 = (float) ((x2 - x) * Math.tan(index * Math.PI / (double) 24) + y);
                    break;
            }
        }
        return new Point2D.Float(x2, y2);

    }

    private Point2D.Float applyConstraint(Point2D.Float pt, MouseEvent e)
    {
        // Snapping applies only with Shift held, mode entry 0 not equal to 19 and YPos equal to
        // one of the three listed values; otherwise pt returns unchanged. The anchor is the first
        // slot's stored model coordinates, scaled back to screen space so both ends share one
        // coordinate system.
        if (shapeEditor != null && e.isShiftDown())
        {
            if(ControlSystem.getModes()[0] != 19){
                int key = editor.getInteractionManager().getState().getYPos();
                if (key == 262144 || key == 524288 || key == 1048576)
                {
                    StyledObject obj = (StyledObject) shapeEditor.getObjects().get(0);
                    if (obj != null)
                    {
                        float x = obj.getOpacity();
                        float y = obj.getRotation();
                        PageView pageView = editor.getEditor();
                        Point2D pos = FormulaUtil.scaledPoint(x, y, pageView.getScaleX(), pageView.getScaleY(), pageView.getOrigin());
                        // The event's own point is used here, which is the same point the callers
                        // passed in as pt.
                        pt = constrainAngle((float) pos.getX(), (float) pos.getY(), e.getPoint().x, e.getPoint().y);
                    }
                }
            }
        }
        return pt;
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        // Without lastPoint the drag is ignored, as is any move under 3 pixels on both axes from
        // it. Example: press at (10,10); (12,12) is ignored, (13,10) counts.
        if (lastPoint == null)
        {
            return;
        }
        if (Math.abs(e.getX() - lastPoint.getX()) < 3 && Math.abs(e.getY() - lastPoint.getY()) < 3)
        {
            return;
        }
        super.mouseDragged(e);

        if (e.getButton() == MouseEvent.BUTTON3)
        {
            return;
        }
        dragged = true;

        Point pt = null;
        // Only the current slot moves; nothing is snapped until release. pt stays null when the
        // cursor is full and reaches handleClick that way.
        if (!shapeEditor.isAtEnd())
        {
            pt = e.getPoint();
            Point2D.Float constrained  = applyConstraint(new Point2D.Float((float)pt.getX(), (float)pt.getY()), e);
            PageView view = editor.getEditor();
            Point pnt = FormulaUtil.inverseScalePoint(constrained.getX(), constrained.getY(), view.getScaleX(), view.getScaleY(), view.getOrigin());
            shapeEditor.moveTo(pnt);
        }
        editor.repaintEditor();
        handleClick(e, pt);
        e.consume();
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        super.mouseMoved(e);
        Point pt = null;
        // Same slot update as mouseDragged, but with no threshold and without setting dragged.
        if (!shapeEditor.isAtEnd())
        {
            pt = e.getPoint();
            Point2D.Float constrained  = applyConstraint(new Point2D.Float((float)pt.getX(), (float)pt.getY()), e);
            PageView view = editor.getEditor();
            Point pnt = FormulaUtil.inverseScalePoint(constrained.getX(), constrained.getY(), view.getScaleX(), view.getScaleY(), view.getOrigin());
            shapeEditor.moveTo(pnt);
        }
        editor.repaintEditor();
        handleClick(e, pt);
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        // Escape flushes a valid cursor before the base class handles the key.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            if (shapeEditor.isValid())
            {
                shapeEditor.flush();
            }
        }
        super.keyPressed(e);
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        super.keyReleased(e);
    }

    public void keyTyped(KeyEvent keyEvent)
    {

    }

    @Override
    public void activate()
    {

    }

    @Override
    public void deactivate()
    {
        // moveState is cleared only together with a valid cursor; with an invalid one it is left
        // as it is.
        if (shapeEditor != null && shapeEditor.isValid())
        {
            shapeEditor.flush();
            //清除数据
            if (moveState != null)
            {
                moveState.clearAll();
            }
        }
    }

    @Override
    public void dispose()
    {
        // Afterwards shapeEditor and moveState are null, and the mouse handlers and keyPressed use
        // shapeEditor unchecked, so the tool must receive no further events.
        super.dispose();
        if (shapeEditor != null)
        {
            shapeEditor.release();
            shapeEditor = null;
        }
        //释放移动数据
        if (moveState != null)
        {
            moveState.release();
            moveState = null;
        }
    }
}
