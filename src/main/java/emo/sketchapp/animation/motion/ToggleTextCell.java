/*
 * Paints and hit-tests a show/hide toggle cell: a gradient button with a border, a two-tone status
 * frame to the right of a fixed indent, and the model's name text. state moves between idle and
 * active through activate and deactivate and decides which frame edges are light and which dark.
 * Size is computed in refreshSize whenever getScale or getAngle is read, from the measured name
 * text plus fixed padding. For models with one style id refreshSize also works out whether the
 * object should be hidden and applies it through FormulaUtil.toggleShowHidden. hitTest splits the
 * cell at the indent into two regions.
 */
package emo.sketchapp.animation.motion;

import emo.ebeans.Theme;
import emo.ebeans.GraphicsUtil;
import emo.graphics.objects.DrawingObject;
import emo.doc.AngleUnit;
import emo.sketchapp.measure.SelectionPainter;
import emo.sketchapp.measure.SketchLayerUI;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.SketchController;
import emo.system.display.DisplayInfo;
import emo.doc.layout.MeasureUtil;
import emo.common.data.ObjectName;
import emo.text.font.GraphicsContext;
import emo.text.font.TextMetrics;
import emo.text.font.ScaledFont;
import emo.text.font.FontFactory;
import emo.text.style.TextStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.util.List;

// 组合：显示隐藏
public class ToggleTextCell extends SelectionPainter{

	/**
	 * The two values state takes; it starts at 0, activate only moves idle to active and
	 * deactivate only active to idle.
	 */
	private final int idleState = 0;
	private final int activeState = 1;
	
	/**
	 * indent reserves space at the cell's left before the status frame and text; the gaps and
	 * insets pad the measured text in refreshSize.
	 */
	private final int indent = 10;
	private final int gapX = 5;
	private final int gapY = 5;
	private final int insetX = 5;
	private final int insetY = 5;
	/**
	 * Width of the frame edges; the frame is shrunk by it so the 2-unit lines stay inside the
	 * cell.
	 */
	private final float strokeWidth = 2;
	
	private int state;
	
	public ToggleTextCell(SketchController ui, SketchLayerUI layerUI) {
		super(ui, layerUI);
	}
	
	public void activate() {
		if (state == idleState) {
			state = activeState;
		}
	} 
	
	public void deactivate() {
		if (state == activeState) {
			state = idleState;
		}
	}
	
	public boolean isActivated() {
		if (state == activeState) {
			return true;
		}
		
		return false;
	}
	
	public boolean isIdle() {
		if (state == idleState) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public void paintAt(Graphics g, int rotation, boolean aa, float scaleX, float scaleY, Point2D origin) {
		SketchController ui = getController();
		if (ui == null || ui.getModel() == null) {
			return;
		}
		
		// 隐藏的才绘制
		if (!(ui.getModel() != null && !ui.getModel().isVisible())) {
			return;
		}
		
		super.paintAt(g, rotation, aa, scaleX, scaleY, origin);
		
		GraphicsContext g2d = null;
		if (g instanceof GraphicsContext) {
			g2d = (GraphicsContext)g;
		}
		else {
			return;
		}
		
		float scale = 1;
		boolean isPrint = false;
		// With antialiasing requested and Theme.renderMode not 1, coordinates are zoomed by 72/dpi
		// and the graphics is scaled by the inverse; at 144 dpi scale is 0.5, a zoom of 2 becomes
		// 1, and the graphics is scaled by 2.
		if (aa && Theme.renderMode != 1) {
			isPrint = true;
			scale = 72.0f / DisplayInfo.dpi[0];
		}
		
		float zoomX = scaleX;
		float zoomY = scaleY;
		if (isPrint) {
			zoomX = scaleX * scale;
			zoomY = scaleY * scale;
		}
		
		if (isPrint) {
			g2d.scale(1 / scale, 1 / scale);
		}
		
		// The controller's opacity, rotation, scale and angle values are used as the cell's left,
		// top, width and height in unscaled units.
		int startX = (int)ui.getOpacity();
		int startY = (int)ui.getRotation();
		int gWidth = (int)ui.getScale();
		int gHeight = (int)ui.getAngle();
		
		Rectangle rect = FormulaUtil.scaledRectangle(startX, startY, gWidth, gHeight, zoomX, zoomY, origin);
		int x = rect.x;
		int y = rect.y;
		int gw = rect.width;
		int gh = rect.height;
		
		// 变量：显示隐藏     按钮 
		Color oldColor = g2d.getColor();
		Stroke oldStroke = g2d.getStroke();
		g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// The corner radius is a third of the scaled height.
		GraphicsUtil.fillGradientRoundRect(g2d, x, y, gw, gh, gh / 3, Theme.buttonTopStart, Theme.buttonTopEnd, Theme.buttonBottomStart, Theme.buttonBottomEnd);
		
		// 边框
		g2d.setColor(Theme.borderColor);
		g2d.drawRect(x, y, gw, gh);

		// 绘制开关状态				
		g2d.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// The status frame starts indent units right of the cell's left edge and spans the
		// remaining width and the full height.
		float originX = startX + indent;
		float originY = startY;
		float sWidth = gWidth - indent;
		float sHeight = gHeight;
		
		// 0.5边框
		float offset = strokeWidth / 2;
		originX += offset;
		originY += offset;
		sWidth -= strokeWidth;
		sHeight -= strokeWidth;
		
		// 状态框	
		float lx = originX;
		float ly = originY;
		float bx = lx;
		float by = ly + sHeight;
		float rx = lx + sWidth;
		float ry = by;
		float tx = rx;
		float ty = ly;
		
		Point2D lp = FormulaUtil.scaledPoint(lx, ly, zoomX, zoomY, origin);
		Point2D bp = FormulaUtil.scaledPoint(bx, by, zoomX, zoomY, origin);
		Point2D rp = FormulaUtil.scaledPoint(rx, ry, zoomX, zoomY, origin);
		Point2D tp = FormulaUtil.scaledPoint(tx, ty, zoomX, zoomY, origin);
		
		Color topLightColor;
		Color topDarkColor;
		// Active and idle swap the colors: active draws the top and left edges in the border color
		// and the bottom and right in white, idle the reverse.
		if (isActivated()) {
			topLightColor = Theme.borderColor;
			topDarkColor = Color.white;
		}
		else {
			topLightColor = Color.white;
			topDarkColor = Theme.borderColor;
		}
		
		g2d.setColor(topLightColor);
		g2d.drawLine((int)lp.getX(), (int)lp.getY(), (int)bp.getX(), (int)bp.getY());
		g2d.drawLine((int)lp.getX(), (int)lp.getY(), (int)tp.getX(), (int)tp.getY());

		g2d.setColor(topDarkColor);
		g2d.drawLine((int)bp.getX(), (int)bp.getY(), (int)rp.getX(), (int)rp.getY());
		g2d.drawLine((int)rp.getX(), (int)rp.getY(), (int)tp.getX(), (int)tp.getY());

		// The print scale is undone before the text, whose position below uses the unzoomed scaleX
		// and scaleY.
		if (isPrint) {
			g2d.scale(scale, scale);
		}
		
		// 绘制名称文本
		RenderingHints hints = g2d.getRenderingHints();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		StyledObject model = getController().getModel();
		ObjectName vname = model.getStrokeColorRef();
		
		// Text starts indent plus gapX from the left and insetY from the top, matching the padding
		// added in refreshSize.
		Point2D origin2 = FormulaUtil.scaledPoint(startX + indent + gapX, startY + insetY, scaleX, scaleY, origin);
		FormulaUtil.drawText(model.getPaintStyle(), g2d, vname.getId(), vname.getText(), (int)origin2.getX(), (int)origin2.getY(), rotation, scaleX, scaleY);
		
		g2d.setRenderingHints(hints);
		
		g2d.setStroke(oldStroke);
		g2d.setColor(oldColor);
	}
	
	private void refreshSize() {
		if (getController() == null || getController().getModel() == null) {
			return;
		}
		
		// isHidden is reached only when the size is already stored and not flagged; it applies the
		// show/hide state to the model, and a true result also forces a remeasure.
		if (isActive() || super.getScale() <= 0 || super.getAngle() <= 0 || isHidden(getController().getModel())) {
			StyledObject model = getController().getModel();
			ObjectName vname = model.getStrokeColorRef();
			float[] size = measureText(model.getPaintStyle(), vname.getId(), vname.getText());

			float width = size[0];
			float height = size[1];
			// A 40x12 text gives a 60x22 cell: 40 + 10 + 5 + 5 wide and 12 + 5 + 5 high.
			setScale(width + indent + gapX + insetX);
			setAngle(height + gapY + insetY);
			setActive(false);
			model.setGroup(false);
		}
	}

	private float[] measureText(AngleUnit paint, int nameType, String text) {
		// Null or empty text measures 0x0, so the cell keeps only its padding.
		if (text == null || text.length() == 0) {
			return new float[]{0, 0};
		}
		
		float width = 0;
		float height = 0;		
		ScaledFont defaultScaledFont = FontFactory.getFont(nameType, paint.getRoot());
		TextMetrics metrics = FontFactory.getMetrics(defaultScaledFont);
		TextStyle style = FormulaUtil.createTextStyle(paint, nameType);
		
		// Width comes from MeasureUtil.measureChars using the font's flags with one extra bit
		// OR-ed in; height is the metrics line height, so the text is measured as a single line.
		width += MeasureUtil.measureChars(text.toCharArray(), metrics, style, 0.0f, null, 0, false, (short) 0, 0, defaultScaledFont.flags | 0x200);
		height += metrics.getHeight();
		
		return new float[]{width, height}; 
	}

	@Override
	public double getScale() {
		refreshSize();
		return super.getScale();
	}

	@Override
	public double getAngle() {
		refreshSize();
		return super.getAngle();
	}
	
	@Override
	public int hitTest(Point point, int tolerance) {
		
		// 显示/隐藏    开关区域
		double px = point.getX();
		double py = point.getY();
		
		// The controller's opacity value serves as the left edge that the indent is measured from,
		// and containsPoint decides whether the point is in the cell at all.
		double startX = getController().getOpacity();
		getController().getRotation();
		boolean inside = getController().containsPoint(px, py);

		if (inside) {
			
			// Inside points right of the indent return 3, inside points at or left of it return 2,
			// and outside points return -1.
			if (px > startX + indent) {
				return 3;
			}

			return 2;
		}

		return -1;
	}
	
	/**
	 * 当前配置下是否隐藏，根据状态设定对象显示或隐藏并返回结果
	 */
	private boolean isHidden(StyledObject model) {
		// Only models with this style id are evaluated; all others return false and are left
		// unchanged.
		if (model.getStyleId() == 917504) {
			boolean hidden = false;
			// The model's weight selects the mode: 0 shown, 1 hidden, and any other value follows
			// another object.
			int state = model.getWeight();
			if (state == 0) {
				hidden = false;
			}
			else if (state == 1) {
				hidden = true;
			}
			else {
				// 取第一个子
				List list = model.getChildren();
				if (list == null || list.size() == 0) {
					int eventId = model.getMarginBottom();
					// Integer.MAX_VALUE 表示没有事件
					if (eventId != Integer.MAX_VALUE) {
						Object styledObj = model.getPaintStyle().getObject(49, eventId);
						if (styledObj == null) {
							// A missing event object returns false at once, without calling
							// toggleShowHidden.
							return false;
						}
						hidden = ((DrawingObject)styledObj).getState() == 1 ? false : true;
					}
				}
				else if (list.size() > 0) {
					hidden = ((StyledObject)list.get(0)).isVisible() ? false : true;
				}
			}
			
			// The model is set shown or hidden through toggleShowHidden, and its result becomes
			// refreshSize's remeasure condition.
			return FormulaUtil.toggleShowHidden(model, !hidden);
		}

		return false;
	}
}
