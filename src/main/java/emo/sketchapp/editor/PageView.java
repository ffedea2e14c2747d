/*
 * A Swing page for the sketch editor. The constructor builds one shape list shared by ShapeActions
 * and a CopyController, registers a SketchController for mouse, motion and key input, and installs
 * a SketchLayerUI. paintComponent wraps each AWT Graphics in one reused GraphicsContext, fills the
 * background from the document's paint style, paints content, lets the layer UI paint on top, and
 * overlays a dashed animation while the controller reports one. Geometry combines the ScrollPane
 * viewport with an origin kept in the paint style and scaled by the zoom. getPageBounds and
 * scrollBy read pageModel, so setPageModel must run before the page is painted or scrolled.
 */
package emo.sketchapp.editor;

import emo.doc.AngleUnit;
import emo.ebeans.Theme;
import emo.graphics.MeasureValue;
import emo.graphics.ViewDrawUtil;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.objects.DrawingObject;
import emo.core.layout.GraphicsFactory;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.clip.CopyController;
import emo.sketchapp.clip.ShapeActions;
import emo.sketchapp.clip.ShapeList;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.edit.action.InsertTextAction;
import emo.sketchapp.measure.SketchLayerUI;
import emo.sketchapp.scroll.RenderTarget;
import emo.sketchapp.scroll.ScrollPane;
import emo.text.control.DocumentContext;
import emo.text.font.GraphicsContext;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.plaf.ComponentUI;

/**
 * 画板
 */
public class PageView extends MeasureValue {
    
	// 绘图模式
	private int paintMode = 0;
	private ScrollPane pageModel;
	private SketchLayerUI viewUi;
	private SketchController controller;
	private CopyController handler;
	
	/**
	 * Created on the first paint and re-bound to each new Graphics, so per-paint state is not
	 * rebuilt every time.
	 */
	private GraphicsContext canvasGraphics; // 临时图形对象
	
	/**
	 * Static, so it is shared by every PageView; each constructor replaces it with a tool for its
	 * own sheet.
	 */
	public static InsertTextAction activeTool;
	
	public PageView(SketchPanel sketchPanel, AngleUnit sheet) {
		// The same list backs ShapeActions and the CopyController, so both act on one set of
		// shapes for the sheet.
		ShapeList shapes = new ShapeList(sheet);
		shapeActions = new ShapeActions(shapes, this);
		handler = new CopyController(this, shapes, sheet);
		mouseListener = handler;
		mouseListener = handler;
		
		controller = new SketchController(sketchPanel, sheet, this);
		this.addMouseListener(controller);
        this.addMouseMotionListener(controller);
        this.addKeyListener(controller);
        
        // Built after the controller, because it is set as the tool listener of the controller's
        // document.
        activeTool = new InsertTextAction(sheet);
        shapes.setHost(activeTool);
        controller.getDocument().setToolListener(activeTool);
        
        // updateUI installs viewUi, so the field has to be assigned before the call.
        viewUi = new SketchLayerUI(this);
        updateUI();
        // Enables input method events so text composition can reach this component.
        enableEvents(AWTEvent.INPUT_METHOD_EVENT_MASK);
        
        if (shapeActions != null) {
    		shapeActions.attach(this, true);
    		if (shapeActions.getShapeList() != null) {
    			// Registers the page on its own shape list; change notices then arrive through
    			// onChange.
    			shapeActions.getShapeList().addListener(this);
    		}
    	}
        
        //默认获取焦点以响应键盘事件
        this.setFocusable(true);
	}
	
	public SketchController getController() {
		return this.controller;
	}

	@Override
	public void updateUI() {
		setUI((ComponentUI)viewUi);
	}
	
	public CopyController getHandler() {
		return handler;
	}
	
	public void setHandler(CopyController handler) {
		this.handler = handler;
	}
	
	public boolean isUiReady() {
		return viewUi.isEditing();
	}
	
	public void resetUi() {
		viewUi.beginEdit();
	}
	
	@Override
	public void paintComponent(Graphics g) {
		if (canvasGraphics == null) {
			// The context holds the Graphics only for the length of this paint; it is released
			// again at the end of the method.
			canvasGraphics = GraphicsFactory.create((Graphics2D)g);
		}
		else {
			canvasGraphics.setGraphics((Graphics2D)g);
		}
		
		// The background is filled only when the paint style yields a colour; the previous paint
		// is put back so later drawing is unaffected.
		Color color = SketchUtils.getColorDefault(getController().getDocument().getPaintStyle(), 20, 13);
		if (color != null) {
			Paint paint = canvasGraphics.getPaint();
			canvasGraphics.setColor(color);
			Rectangle bounds = getPageBounds();
			canvasGraphics.fillRect(0, 0, bounds.width, bounds.height);
			canvasGraphics.setPaint(paint);
		}
		
		// Resets the guard with the page transform before content is painted, and its state is
		// then handed to the layer UI.
		InteractionGuard.reset(getPageState().transform, null, null);
		
		paintContent(g); 
		
		if (viewUi != null) {
			viewUi.paintPanel(canvasGraphics, this, InteractionGuard.getState(canvasGraphics), paintMode,
                    getScaleX(), getScaleY());
		}
		if (controller.isAnimating()) {
			paintAnimation(canvasGraphics, controller.getAnimProgress(), animationArgs);
		}
		canvasGraphics.setGraphics(null);
	};
	
	@Override
	public Rectangle getPageBounds() {
		// A 0x0 viewport, for example before layout, falls back to the component's own bounds.
		Rectangle rc = pageModel.getViewport().getBounds();
		if (rc.width == 0 && rc.height == 0) {
			rc.setBounds(getBounds());
		}
		ShapeActions a = (ShapeActions)shapeActions;
		// ShapeActions receives a copy, so callers that change the returned rectangle, such as
		// getVisibleBounds, do not alter it.
		a.setBounds(new Rectangle(rc));
		return rc;
	}
	
	public void setPageModel(ScrollPane pageModel) {
		this.pageModel = pageModel;
	}
	
	public ScrollPane getPageModel() {
		return pageModel;
	}
	
	public SketchLayerUI getUi() {
		return viewUi;
	}
	
	public void scrollBy(int scrollX, int scrollY) {
		RenderTarget viewport = pageModel.getViewport();
		Point point = viewport.getViewPosition();
		point.x += scrollX;
		point.y += scrollY;

        // Keeps the view position between 0 and size minus visible size: width 1000, visible 400,
        // position 550 scrolled by 100 gives 650, which is clamped to 600.
        point.x = (point.x < 0) ? 0 : point.x;
        point.y = (point.y < 0) ? 0 : point.y;
        Rectangle rect = getVisibleRect();
        if (point.x + rect.width > getWidth()) {
            int oldX = point.x;
            point.x = getWidth() - rect.width;
            scrollX = point.x - oldX;
        }
        if (point.y + rect.height > getHeight()) {
            int oldY = point.y;
            point.y = getHeight() - rect.height;
            scrollY = point.y - oldY;
        }

        viewport.setViewPosition(point);
	}
	
	public void onScroll(int scrollX, int scrollY) {
	}
	
	public float getScaleX() {
		 // Both axes use the same zoom, so the scale is always uniform.
		 return (float) getZoom();
	}
	
	public float getScaleY() {
		 // The Y scale follows the zoom, the same as the X scale.
		 return (float) getZoom();
	}
	
	@Override
	public void onChange(ViewDrawUtil observable) {
		// Only notices whose source is this page mark it dirty and reach the superclass.
		if (this == observable.getSource()) {
			dirty = true;
			super.onChange(observable);
		}
	}

	private int animationType;
	/**
	 * Layout depends on animationType; paintAnimation reads Integer, Double, Rectangle or String
	 * entries by fixed positions.
	 */
	private List animationArgs;
	
	public void setAnimation(int type, List args) {
		animationType = type;
		animationArgs = args;
	}
	
	BasicStroke dashedStroke;
	
	public void paintAnimation(Graphics g, float progress, List args) {
		if (dashedStroke == null) {
			// Made once: 3 pixels wide, round ends, dashes of 4 on and 4 off.
			dashedStroke = new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
				0, new float[]{4,4}, 0);
		}
		// The Graphics must be a GraphicsContext; its stroke and rendering hints are saved here
		// and restored at the end.
		GraphicsContext c = (GraphicsContext)g;
		g.setColor(new Color(0x84, 0x58, 0xa2));
		Stroke st = c.getStroke();
		c.setStroke(dashedStroke);
		RenderingHints rh = c.getRenderingHints();
		c.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		         RenderingHints.VALUE_ANTIALIAS_ON);
		c.setRenderingHint(RenderingHints.KEY_RENDERING,
		        RenderingHints.VALUE_RENDER_SPEED);
		if (animationType == 0) {
			int cx = ((Integer)args.get(0)).intValue();
			int cy = ((Integer)args.get(1)).intValue();
			// Progress is folded at 0.5, so the shape grows and then shrinks. At 0.8 it becomes
			// 0.2, giving circles 14 and 26 pixels wide around (cx, cy).
			if (progress > 0.5) {
				progress = 1 - progress;
			}
			int size = (int)(70.0f * progress);
			c.drawArc(cx - size / 2, cy - size / 2, size, size, 0, 360);
			size = (int)(130.0f * progress);
			c.drawArc(cx - size / 2, cy - size / 2, size, size, 0, 360);
		}
		else if (animationType == 1) {
			// Same fold as type 0, with squares of 70 and 130 times progress centred on both
			// points.
			int x1 = ((Integer)args.get(0)).intValue();
			int y1 = ((Integer)args.get(1)).intValue();
			int x2 = ((Integer)args.get(2)).intValue();
			int y2 = ((Integer)args.get(3)).intValue();
			if (progress > 0.5) {
				progress = 1 - progress;
			}
			int size = (int)(70.0f * progress);
			c.drawRect(x1 - size / 2, y1 - size / 2, size, size);
			c.drawRect(x2 - size / 2, y2 - size / 2, size, size);
			size = (int)(130.0f * progress);
			c.drawRect(x1 - size / 2, y1 - size / 2, size, size);
			c.drawRect(x2 - size / 2, y2 - size / 2, size, size);
		}
		else if (animationType == 2) {
			double cx = ((Double)args.get(0)).doubleValue();
			double cy = ((Double)args.get(1)).doubleValue();
			double x1 = ((Double)args.get(2)).doubleValue();
			double y1 = ((Double)args.get(3)).doubleValue();
			// 角度转弧度
			double angle = ((Double)args.get(4)).doubleValue();
			// The angle argument is in degrees and the rotation about (cx, cy) grows with
			// progress: 90 degrees at progress 0.5 turns the line by pi/4.
			double delta = angle * (Math.PI / 180.0);
			c.rotate(delta * progress, cx, cy);
			c.drawLine((int)cx, (int)cy, (int)x1, (int)y1);
		}
		else if (animationType == 4) {
			int x1 = ((Integer)args.get(0)).intValue();
			int y1 = ((Integer)args.get(1)).intValue();
			int x2 = ((Integer)args.get(2)).intValue();
			int y2 = ((Integer)args.get(3)).intValue();
			double length = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
			// The dash follows the line length: a 120-pixel line gets dashes of 10 and gaps of
			// 7.5.
			c.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
					0, new float[]{(float)(length/12),(float)(length/16)}, 0));
			if (progress < 0.5) {
				// For progress below 0.5 the line grows from the first point and reaches the
				// second at 0.5. After that it retracts toward the second point and is empty at 1.
				c.drawLine(x1, y1, (int)(x1 + 2*progress * (x2 - x1)),
						(int)(y1 + 2*progress * (y2 - y1)));
			}
			else {
				progress = 1 - progress;
				c.drawLine(x2, y2, (int)(x2 + 2*progress * (x1 - x2)),
						(int)(y2 + 2*progress * (y1 - y2)));
			}
		}
		else if (animationType == 3) {
			// Entries 4 to 7 are the starting endpoints and 0 to 3 their targets. Each end moves a
			// progress share of the gap, with the offsets cut to whole pixels.
			double x1 = ((Double)args.get(4)).doubleValue();
			double y1 = ((Double)args.get(5)).doubleValue();
			double x2 = ((Double)args.get(6)).doubleValue();
			double y2 = ((Double)args.get(7)).doubleValue();
			int dx = (int)(progress * (((Double)args.get(0)).doubleValue() - x1));
			int dy = (int)(progress * (((Double)args.get(1)).doubleValue() - y1));
			x1 += dx;
			y1 += dy;
			int dx2 = (int)(progress * (((Double)args.get(2)).doubleValue() - x2));
			int dy2 = (int)(progress * (((Double)args.get(3)).doubleValue() - y2));
			c.drawLine((int)x1 , (int)y1, (int)(x2 + dx2), (int)(y2 + dy2));
		}
		else if (animationType == 6) {
			Rectangle rc = null;
			int n = args.size();
			if (n > 0) {
				rc = (Rectangle)args.get(0);
				if (progress > 0.5) {
					progress = 1 - progress;
				}
				Rectangle rc2 = new Rectangle();
				// The rectangle grows by 20 times the folded progress on each side: at 0.25 it
				// moves out 5 pixels and gains 10 in width and height.
				rc2.x = (int)(rc.x - 20.0f * progress);
				rc2.y = (int)(rc.y - 20.0f * progress);
				rc2.width = (int)(rc.width + 40.0f * progress);
				rc2.height = (int)(rc.height + 40.0f * progress);
				c.drawRect(rc2.x, rc2.y, rc2.width, rc2.height);
			}
			if (n == 2) {
				// caption
				String cmd = (String)args.get(1);
				if (cmd != null) {
					final String NAME_DIALOG = "Dialog";
                    String fontName = (Theme.fontMode == 0) ? NAME_DIALOG : Theme.fontNames[0];
					c.setFont(new Font(fontName, Font.PLAIN, 20));
					c.drawString(cmd, rc.x + 20, rc.y + 40);
				}
			}
		}
		c.setRenderingHints(rh);
		c.setStroke(st);
	}
	
	public void scrollToPoint(Point2D point) {
		if (getScaleX() != 0 && getScaleY() != 0) {
			// Turns the view point into unscaled origin units by changing the caller's object: at
			// zoom 2, (200, 100) is stored as (100, 50).
			point.setLocation(point.getX()/getScaleX(), point.getY()/getScaleY());
		}
		SketchUtils.setOrigin(controller.getDocument().getPaintStyle(), point);
		getUi().refreshView();
		getUi().endEdit();

		commitEdit();
		try {
			DocumentContext doc = (DocumentContext)getDocumentContext();
			if (doc != null) {
				// When the revision differs from the saved one the two are synced; otherwise the
				// current revision is recorded in the history. Any exception from this step is
				// dropped, and the new origin stays.
				long r = doc.getRevision();
				long r_save = doc.getSavedRevision();
				if (r != r_save) {
					doc.syncRevision(r, r_save);
				} else {
					doc.getHistory().record(r);
				}
			}
		} catch (Exception e) {
			
		}

	}

	public Point getVisibleOffset() {
	    Point2D p2d = getOrigin();
	    int x = (int)p2d.getX();
	    int y = (int)p2d.getY();
	    // Gives how far the scaled origin lies left of or above zero, as a positive amount: origin
	    // (-30, 15) gives (30, 0).
	    int offsetX = x > 0 ? 0 : Math.abs(x);
	    int offsetY = y > 0 ? 0 : Math.abs(y);
	    return new Point(offsetX, offsetY);
	}

	private int offsetX;
	private int offsetY;

	public Point getOffset() {
	    return new Point(offsetX, offsetY);
	}

	public void setOffset(int offsetX, int offsetY) {
	    // Plain storage: this class only sets and reads these values back.
	    this.offsetX = offsetX;
	    this.offsetY = offsetY;
	}

	public void setSelectionRect(int x, int y, int w, int h) {
	    getPageModel().setHorizontalRange(x, y);
	    getPageModel().setVerticalRange(w, h);
	}

	public void clearSelection() {
	    getPageModel().refreshLayout();
	}

	@Override
	public void setSize(Dimension size) {
	   super.setSize(size);
	   // After a resize the layer UI is refreshed and its edit ended, as scrollToPoint also does.
	   getUi().refreshView();
	   getUi().endEdit();
	}
	
	@Override
	public Point2D getOrigin() {
		// Each call reads the unscaled origin again from the paint style into the reused field and
		// then scales it. Scaling therefore never builds up, and it undoes the division in
		// scrollToPoint.
		origin = SketchUtils.getOrigin(controller.getDocument().getPaintStyle(), origin);
		if (getScaleX() != 0 && getScaleY() != 0) {
			origin.setLocation(origin.getX()*getScaleX(), origin.getY()*getScaleY());
		}
		return origin;
	}
	
	public Rectangle getVisibleBounds() {
		Rectangle rc0 = getPageBounds();
		Point2D p0 = getOrigin();
		if (getScaleX() != 0 && getScaleY() != 0) {
			// Subtracts the scaled origin and divides by the zoom: page x 0, origin (-200, -100)
			// and zoom 2 give x 100 and y 50. With a zero scale only the shift is applied.
			rc0.x = (int)((rc0.getX() - p0.getX()) / getScaleX());
			rc0.y = (int)((rc0.getY() - p0.getY()) / getScaleY());
			rc0.width = (int)(rc0.getWidth() / getScaleX());
			rc0.height = (int)(rc0.getHeight() / getScaleY());
		}
		else {
			rc0.x = (int)(rc0.getX() - p0.getX());
			rc0.y = (int)(rc0.getY() - p0.getY());
		}
		return rc0;
	}
	
	@Override
	public int getAppId() {
		return SketchActions.getAppId();
	}
	
	public void centerOnContent() {
		// Takes the union of the selected objects' bounds and the UI's dirty bounds, and returns
		// when neither exists.
		DrawingObject[] selection = getSelectedObjects();
		Rectangle ralive = null;
		if (selection != null && selection.length > 0) {
			ralive = new Rectangle();
			int n = selection.length;
			for (int i = 0; i < n; i++) {
				Rectangle2D.Float rf = selection[i].getShapeBounds();
				if (i == 0) {
					ralive.setBounds(rf.getBounds());
				}
				else {
					ralive.add(rf.getBounds());
				}
			}
		}
		if (viewUi != null) {
			Rectangle rect = viewUi.getDirtyBounds();
			if (rect != null) {
				if (ralive == null) {
					ralive = new Rectangle();
					ralive.setBounds(rect);
				}
				else {
					ralive.add(rect);
				}
			}
		}
		if (ralive == null) {
			return;
		}
		
		// margin
		ralive.setLocation(ralive.x - 10, ralive.y - 10);
		Rectangle rc = getPageBounds();
		Point2D point = getOrigin();
		if (getScaleX() != 0 && getScaleY() != 0) {
			rc.x = (int)((rc.getX() + point.getX()) / getScaleX());
			rc.y = (int)((rc.getY() + point.getY()) / getScaleY());
			rc.width = (int)(rc.getWidth() / getScaleX());
			rc.height = (int)(rc.getHeight() / getScaleY());            
		}
		else {
			rc.x = (int)(rc.getX() + point.getX());
			rc.y = (int)(rc.getY() + point.getY());
		}

		double offsetX = rc.getX();
		double offsetY = rc.getY();
        double x0 = offsetX;
        double y0 = offsetY;
        double x = -(int)ralive.getX();
        double y = -(int)ralive.getY();
		SketchUtils.setOrigin(controller.getDocument().getPaintStyle(), new Point2D.Double(x, y));
	}
	
	public void setZoomPercent(int percent) {
		// A percent of 150 becomes a zoom of 1.5. The same commit and revision steps as
		// scrollToPoint follow, then the view is refreshed.
		setZoom(((float)percent) / 100.0f);
		commitEdit();
		try {
			DocumentContext doc = (DocumentContext)getDocumentContext();
			if (doc != null) {
			    long r = doc.getRevision();
				long r_save = doc.getSavedRevision();
				if (r != r_save) {
				    doc.syncRevision(r, r_save);
				} else {
				    doc.getHistory().record(r);
				}
			}
		} catch (Exception e) {

		}
		getUi().refreshView();
	}
	
	// 设置绘图模式
	public void setPaintMode(int paintMode) {
		// Passed to the layer UI on every paint.
		this.paintMode = paintMode;
	}
	
	@Override
	public void paintObject(Graphics2D g2d, DrawingObject textbox, double x, double y,
            Point2D viewportOffset) {
        int nType = textbox.getType();

        // Only objects of type 0 are drawn. The page's previewing flag is copied onto the object
        // for this draw and then set back to false.
        if (nType != 0) {
            return;
        }
        textbox.setPreviewing(this.isPreviewing());
        textbox.draw(g2d, x, y, viewportOffset, false, false,
                0, false, getViewScale());
        textbox.setPreviewing(false);
    }
	
	public int getMode() {
		return getViewHolder().getEditMode();
	}

	public void clearMode() {
		// Mode 0 is written to the view holder; getMode reads the holder's edit mode.
		getViewHolder().setMode(0);
	}

	public void dispose() {
		// Undoes the three registrations made in the constructor. With controller null, painting,
		// getOrigin and scrollToPoint can no longer run, so the page must not be used afterwards.
		removeMouseListener(controller);
		removeMouseMotionListener(controller);
		removeKeyListener(controller);
		controller = null;
	}
	/**
	 * Scrolls the view so that the object is shown.
	 */
	public void ensureVisible(DrawingObject object) {
		// Uses the integer rectangle enclosing the object's float shape bounds.
		scrollRectToVisible(object.getShapeBounds().getBounds());
	}
}
