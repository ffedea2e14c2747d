/*
 * Hosts an embedded sketch editor inside a document object: it holds a sketch model unit, a
 * SketchPanel built on that model, and an attached DrawingObject. When not editing, paint draws
 * the panel's PageView into a clipped, translated region of the host graphics; beginEdit adds the
 * panel to a view as a live component, and finishEdit or stopEdit remove it again. The model is
 * found by contentId, which adjustAfterOpen and initEditor use to fetch the unit again from a
 * book, and clone copies the model and its sub unit into the destination book. dispose releases
 * the panel, the model and the solid object.
 */
package emo.sketchapp.geoobj;

import emo.graphics.arrow.InteractionGuard;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.SolidContentInterface;
import emo.doc.AngleUnit;
import emo.app.AppContext;
import emo.doc.DocumentObject;
import emo.common.BarKey;
import emo.kernel.TitleSource;
import emo.doc.UnitIndex;
import emo.sketchapp.editor.SketchActions;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.scroll.ScrollPane;
import emo.system.StateDispatcher;
import emo.system.AppState;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class GeometryHost extends TitleSource implements SolidContentInterface
{

    /**
     * Index of the sketch model unit; it is the only link to the model that survives, since the
     * other fields are transient.
     */
    private int contentId;

    /**
     * 附属Doors对象
     */
    private transient DrawingObject solidObject;

    /**
     * 内嵌的画图 sketchtopo 编辑器面板
     */
    private transient SketchPanel editorPanel;

    /**
     * 内嵌 sketchtopo 编辑器的模型
     */
    private transient AngleUnit sketchModel;

    /**
     * 标识是否在编辑拓扑图
     */
    private transient boolean editing;

    /**
     * Leaves the model and panel null; paint builds them lazily through initEditor.
     */
    public GeometryHost()
    {
        super();
    }

    public GeometryHost(AngleUnit model)
    {
        // Asks the book of the model's root to create a unit of type 27, and uses the given model
        // itself when that returns null.
        this.sketchModel = model.getRoot().getBook().createUnit(27);
        this.sketchModel = this.sketchModel == null ? model : this.sketchModel;
        // The unit's index is recorded so that later lookups by contentId find this model.
        this.contentId = this.sketchModel.getIndex();
        this.editorPanel = new SketchPanel(sketchModel);
        ScrollPane sp = this.editorPanel.getToolBar();
        // Both scroll bars are removed so the embedded editor shows none; paint does the same
        // after lazy creation.
        sp.remove(sp.getVerticalBar());
        sp.remove(sp.getHorizontalBar());
    }

    public List<ISketchObj> getSketchObjects()
    {
        // Returns null, not an empty list, when there are no ids.
        ArrayList<Integer> ids = (ArrayList<Integer>)sketchModel.getObject(113, 1);
        if (ids == null || ids.size() < 1)
        {
            return null;
        }
        List<ISketchObj> list = new ArrayList<ISketchObj>();
        for (int i = 0; i < ids.size(); i++)
        {
            // Each id is resolved separately and cast to SketchShape.
            list.add((SketchShape)sketchModel.getObject(112, ids.get(i)));
        }
        return list;
    }

    public DrawingObject[] getGraphicObjects()
    {
        DrawingObject[] gs = null;
        // The same key with 0 yields an int array; both null and an empty array give null, because
        // gs is only created when len > 0.
        int[] ids = (int[])sketchModel.getObject(113, 0);
        if (ids == null)
        {
            return null;
        }

        int len = ids.length;
        if (len > 0)
        {
            gs = new DrawingObject[len];

            for (int i = 0; i < len; i++)
            {
                gs[i] = (DrawingObject)sketchModel.getObject(49, ids[i]);
            }
        }
        return gs;
    }

    public void setContentId(int itemId)
    {
        this.contentId = itemId;
    }

    public int getContentId()
    {
        return this.contentId;
    }

    public float getDefaultWidth(boolean isZoom)
    {
        // Fixed at 800 by 600 whatever isZoom is.
        return 800;
    }

    public float getDefaultHeight(boolean isZoom)
    {
        return 600;
    }

    @Override
    public void applyFormat(int kindTale)
    {
    }

    @Override
    public boolean canEdit()
    {
        return true;
    }

    /**
     * 开始编辑
     */
    @Override
    public void beginEdit(JComponent view, float startx, float starty, float w, float h, double rect, float zoom)
    {
        // editing is set first, so paint stops drawing the static image while the live panel is
        // shown.
        editing = true;
        view.add(editorPanel);
        view.revalidate();
        view.repaint((int)startx, (int)starty, (int)w, (int)h);
        // The panel takes the host rectangle given in view coordinates, and the same rectangle is
        // repainted.
        editorPanel.setBounds((int)startx, (int)starty, (int)w, (int)h);
        StateDispatcher.setActiveHandler(editorPanel, SketchActions.getAppId());
        // The active target is cleared only when activeMode is nonzero.
        if (AppState.activeMode != 0)
        {
            AppState.setActiveTarget(null);
        }
        editorPanel.getEditorPane().requestFocus();
        editorPanel.getEditorPane().setZoom(zoom);
        editorPanel.getController().getInteractionManager().setMode(1, 65536);
        SketchActions.reportSize(editorPanel.getEditorPane());
    }

    /**
     * 结束编辑
     */
    public void finishEdit(JComponent view, boolean resetToolbar)
    {
        // Steps in order: deselect, refresh, close any floating panel, end UI editing, then detach
        // the panel and clear the active handler; the dialog is cleared last.
        editorPanel.unselected();
        SketchController sc = editorPanel.getController();

        sc.refresh();

        if (sc.getFloatingPanel() != null)
        {
            sc.getFloatingPanel().close();
        }

        sc.getEditor().getUi().endEdit();

        editing = false;
        view.remove(editorPanel);
        view.revalidate();
        view.repaint();
        StateDispatcher.setActiveHandler(null, 0);
        if (resetToolbar)
        {
            sc.getEditor().resetUi();
        }
        sc.setDialog(null);
    }

    /**
     * 停止编辑
     */
    @Override
    public void stopEdit(JComponent owner)
    {
        // Stopping always resets the toolbar.
        this.finishEdit(owner, true);
    }

    @Override
    public boolean hasContent()
    {
        return true;
    }

    @Override
    public void clear(AngleUnit model, int start, int len)
    {
        // Disposes after the superclass clear, so panel and model become null; a later paint would
        // rebuild them from contentId through initEditor.
        super.clear(model, start, len);
        this.dispose();
    }

    @Override
    public void clearContent()
    {
    }

    @Override
    public void dispatchEvent(MouseEvent e, JComponent owner, float x, float y, float w, float h, double rect,
        float margin, float zoom)
    {

    }

    @Override
    public void dispose()
    {
        // Each resource is nulled after disposal, so a second dispose does nothing.
        if (editorPanel != null)
        {
            editorPanel.dispose();
            editorPanel = null;
        }

        if (sketchModel != null)
        {
            sketchModel.dispose();
            sketchModel = null;
        }

        if (solidObject != null)
        {
            solidObject.dispose();
            solidObject = null;
        }
    }

    @Override
    public void fireAttrChange(int attrType)
    {

    }

    @Override
    public int getClickMode()
    {
        return 2;
    }

    @Override
    public int getContentType()
    {
        return 31;
    }

    @Override
    public JComponent getEditor()
    {
        return editorPanel;
    }

    @Override
    public Point2D getEditorOffset()
    {
        return null;
    }

    @Override
    public Image getImage()
    {
        return null;
    }

    public Image renderImage(int w, int h)
    {
        // Paints the editor at the image origin with no clip or zoom set here; BufferedImage
        // rejects a width or height of zero or less.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        editorPanel.getController().getEditor().paint(g);
        g.dispose();
        return img;
    }

    @Override
    public Object getSolidObject()
    {
        return solidObject;
    }

    @Override
    public boolean isEditing()
    {
        return editing;
    }

    @Override
    public void paint(Graphics g, float startx, float starty, float w, float h, float leftBottom, int device,
        float _scaleX, float _scaleY, boolean bSelected, int nPaintMode, boolean bViewShape)
    {
        // Lazy creation for hosts whose transient panel is null, using the application's bar and
        // stripping the scroll bars as the constructor does.
        if (editorPanel == null)
        {
            this.initEditor(AppContext.getBar(), (int)startx, (int)starty, (int)w, (int)h);
            ScrollPane sp = this.editorPanel.getToolBar();
            sp.remove(sp.getVerticalBar());
            sp.remove(sp.getHorizontalBar());
        }

        // While editing, the live panel component draws itself, so nothing is painted here.
        if (editing)
        {
            return;
        }

        // The clip is saved so it can be restored after drawing.
        Shape s = g.getClip();

        // For example startx 10, _scaleX 2 and w 100 give x = 22 and owidth = 198.
        int x = (int)(startx * _scaleX) + 2; // 2 默认边框宽度
        int y = (int)(starty * _scaleY) + 2;
        int owidth = (int)(w * _scaleX) - 2;
        int oheight = (int)(h * _scaleY) - 2;
        g.clipRect(x, y, owidth, oheight);

        PageView pv = editorPanel.getController().getEditor();
        // The viewport takes the scaled inner size, so the page matches the clipped area.
        pv.getPageModel().getViewport().setBounds(0, 0, owidth, oheight);
        pv.setPaintMode(nPaintMode);

        // Zoom follows _scaleX only; _scaleY affects just y and the height.
        editorPanel.getEditorPane().setZoom(_scaleX);
        // The translation lets the editor draw from its own origin at the inset corner, and it is
        // undone before the clip is restored.
        g.translate(x, y);
        editorPanel.getController().getEditor().paint(g);
        g.translate(-x, -y);
        g.setClip(s);
    }

    @Override
    public void resetSize(float width, float height)
    {
        editorPanel.getController().getEditor().setSize((int)width, (int)height);
        editorPanel.getController().getEditor().getUi().endEdit();
    }

    @Override
    public void resetSize(float x, float y, float width, float height, double rect)
    {
        // This overload also places the panel and takes its zoom from rect.
        editorPanel.setBounds((int)x, (int)y, (int)width, (int)height);
        editorPanel.getEditorPane().setZoom(rect);
        editorPanel.getController().getEditor().getUi().endEdit();
    }

    @Override
    public void setSolidObject(Object obj)
    {
        // Any object that is not a DrawingObject throws ClassCastException.
        solidObject = (DrawingObject)obj;
    }

    @Override
    public int getInternalType()
    {
        return 5439488;
    }

    @Override
    public int getDoorsObjectType()
    {
        return 5439488;
    }

    @Override
    public void adjustAfterOpen(AngleUnit book, int oldDocId, int newDocId)
    {
        // Only the model is fetched again by contentId; the panel is not rebuilt here.
        this.sketchModel = book.getBook().getUnit(this.contentId);
    }

    /**
     * 初始化编辑器
     */
    public void initEditor(BarKey book, int x, int y, int w, int h)
    {
        // Replaces both model and panel, then sizes viewport and page view to w by h at the
        // origin.
        this.sketchModel = book.getUnit(this.contentId);
        this.editorPanel = new SketchPanel(sketchModel);
        PageView pv = editorPanel.getController().getEditor();
        pv.getPageModel().getViewport().setBounds(0, 0, w, h);
        pv.setBounds(0, 0, w, h);
    }

    @Override
    public DocumentObject clone(AngleUnit srcbook, int srcdoc, AngleUnit dstbook, int dstdoc, int object_id)
    {
        // Transient view objects are dropped so the clone builds its own panel on first paint.
        GeometryHost doors = (GeometryHost)super.clone(srcbook, srcdoc, dstbook, dstdoc, object_id);
        doors.editorPanel = null;
        doors.solidObject = null;

        AngleUnit undoModel = dstbook.getBook().createUnit(27);
        undoModel.getSubUnit();
        // The model is copied into the destination book at the new unit's index, and its sub unit
        // is then copied to the index of the copy's sub unit.
        AngleUnit model = this.sketchModel.copyTo(undoModel.getIndex(), dstbook.getBook());

        AngleUnit drawingUnit = this.sketchModel.getSubUnit().copyTo(model.getSubUnit().getIndex(), dstbook.getBook());

        // Registers the copied drawing unit under key 112 with its own index.
        UnitIndex.register(drawingUnit, 112, drawingUnit.getIndex()); // 添加图纸文档
        // Passes this host's sketch objects, which are null when there are none.
        SketchUtils.duplicateNodes(drawingUnit, this.getSketchObjects());

        // The clone's contentId points at the copied model, not at the source.
        doors.setContentId(model.getIndex());
        doors.sketchModel = model;

        InteractionGuard.rebuild(drawingUnit);

        return doors;
    }
}
