package emo.sketchapp.measure;

import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.isketch.ISketchElement;
import emo.graphics.util.GraphicsFactory;
import emo.text.font.GraphicsContext;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.List;

public class FormulaUtil {

	public static String[] measureDistance2(StyledObject obj,
			boolean forUpdate) {
		double width = Double.NaN;
		String result = null;
		// Child layout is fixed: index 0 is the coordinate system, and indices 1 and 2 are the two
		// measured objects. The scale is read from the coordinate system's first child, then that
		// child's second child.
		List children = obj.getChildren();
		if (children != null && children.size() >= 3) {
			StyledObject kid0 = (StyledObject) children.get(1);
			StyledObject kid1 = (StyledObject) children.get(2);
			
			SketchPanel panel = SketchPanel.findPanel(kid0.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().getEditorPane().getViewManager().findController(kid0);
			
			SketchController mtv1 = panel == null ? null
					:panel.getController().getEditorPane().getViewManager().findController(kid1);
			
			// When either object has no view or is disabled, the line width is set to NaN, which
			// marks the measurement as undefined.
			if (mtv0 == null || mtv1 == null) {
				obj.setLineWidth(width);
				return null;
			}
			
			// Grouped objects are repainted before their positions are read.
			if (kid0.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			if (kid1.isGroup() || mtv1.isGroup()) {
				mtv1.repaint();
			}
			
			if (!mtv0.isEnabled() || !mtv1.isEnabled()) {
				obj.setLineWidth(width);
				return null;
			}
			
			double x0 = kid0.getOpacity();
			double y0 = kid0.getRotation();
			double x1 = kid1.getOpacity();
			double y1 = kid1.getRotation();
			StyledObject coordSystem = (StyledObject)children.get(0);
			StyledObject scale0 = (StyledObject)coordSystem.getChildren().get(0);
			StyledObject scale1 = (StyledObject)scale0.getChildren().get(1);
			double bgScale = scale1.getRadius();
			double r = GeometryUtil.distance(x0, y0, x1, y1);
			
			// The screen distance is converted to graph units. For example, points (0,0) and
			// (30,40) with a scale of 10 give 50 / 10 = 5. A zero scale yields Infinity or NaN.
			width = r / bgScale;
			obj.setLineWidth(width);
			// Text is built only when updating. Otherwise only the line width is stored and null
			// is returned.
			if (forUpdate) {
				StringBuilder b = new StringBuilder();
				b.append(describe(obj));
				b.append(formatLength(width, obj));
				result = b.toString();
				return new String[]{result, "-1"};
			}
		}
		else {
			obj.setLineWidth(width);
		}
		return null;
	}

	public static String[] polarText(StyledObject obj) {
		if (obj.getLineJoin() != 4)  {
			obj.setLineJoin((byte) 4);
		}
		String content = null;
		List children = obj.getChildren();
		if (children != null && children.size() >= 2) {
			StyledObject kid0 = (StyledObject) children.get(1);
			
			SketchPanel panel = SketchPanel.findPanel(kid0.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().getEditorPane().getViewManager().findController(kid0);
			
			if (mtv0 == null) {
				return null;
			}
			
			if (kid0.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			
			if (!mtv0.isEnabled()) {
				return null;
			}
			
			StyledObject coordSystem = (StyledObject)children.get(0);
			List coord = coordSystem.getChildren();
			StyledObject scale0 = (StyledObject)coord.get(0);
			StyledObject scale1 = (StyledObject)scale0.getChildren().get(1);
			double bgScale = scale1.getRadius();
			
			double x0 = kid0.getOpacity();
			double y0 = kid0.getRotation();

			StyledObject systemOrigin = (StyledObject)scale0.getChildren().get(0);
			// The offset from the system origin is divided by the scale, and y is negated because
			// screen y grows downward. For example, with origin (100,100), point (130,60) and
			// scale 10: x = 3, y = 4, r = 5 and theta is about 0.927.
			double x = (x0 - systemOrigin.getOpacity()) / bgScale;
			double y = -(y0 - systemOrigin.getRotation()) / bgScale;
			double theta = Math.atan2(y, x);
			double r = Math.sqrt(x*x + y*y);
			
			StringBuilder b = new StringBuilder();
			b.append(getNodeTextOrEmpty((StyledObject) obj.getChildren().get(1)));
			b.append(":");
			// This style id on the measured child selects polar output as "(r , theta)". Any other
			// id gives cartesian "(x , y)". Theta comes straight from atan2, in radians within
			// [-pi, pi], and is passed through formatLength like a length.
			if (((StyledObject) obj.getChildren().get(1)).getStyleId() == 524292) {
				b.append("( ").append(formatLength(r, obj));
				b.append(" , ").append(formatLength(theta, obj)).append(" )");
			} else {
				b.append("( ").append(formatLength(x, obj));
				b.append(" , ").append(formatLength(y, obj)).append(" )");
			}
			content = b.toString();
			return new String[]{content, "-1"};
		}
		return null;
	}

	public static String[] xDistanceText(StyledObject obj, boolean forUpdate) {
		if (obj.getLineJoin() != 0) {
			obj.setLineJoin((byte) 0);
		}
		double width = Double.NaN;
		String result = null;
		List children = obj.getChildren();
		if (children != null && children.size() >= 2) {
			StyledObject kid0 = (StyledObject) children.get(1);
			
			SketchPanel panel = SketchPanel.findPanel(kid0.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().getEditorPane().getViewManager().findController(kid0);

			if (mtv0 == null) {
				return null;
			}
			
			if (kid0.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			
			if (!mtv0.isEnabled()) {
				return null;
			}
			
			StyledObject coordSystem = (StyledObject)children.get(0);
			List coord = coordSystem.getChildren();
			StyledObject scale0 = (StyledObject)coord.get(0);
			StyledObject scale1 = (StyledObject)scale0.getChildren().get(1);
			double bgScale = scale1.getRadius();
			
			double x0 = kid0.getOpacity();
			StyledObject systemOrigin = (StyledObject)scale0.getChildren().get(0);
			// The signed x offset from the system origin in graph units is stored as the line
			// width, so it can be negative.
			double x = (x0 - systemOrigin.getOpacity()) / bgScale;
			width = x;
			obj.setLineWidth(width);
			if (forUpdate) {
				StringBuilder b = new StringBuilder();
				b.append(describe(obj));
				b.append(formatLength(width, obj));
				result = b.toString();
				return new String[]{result, "-1"};
			}
		}
		return null;
	}

	public static String[] yDistanceText(StyledObject obj, boolean forUpdate) {
		if (obj.getLineJoin() != 0) {
			obj.setLineJoin((byte) 0);
		}
		double width = Double.NaN;
		String result = null;
		List children = obj.getChildren();
		if (children != null && children.size() >= 2) {
			StyledObject kid0 = (StyledObject) children.get(1);
			
			SketchPanel panel = SketchPanel.findPanel(kid0.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().getEditorPane().getViewManager().findController(kid0);
			
			if (mtv0 == null) {
				return null;
			}
			
			if (kid0.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			
			if (!mtv0.isEnabled()) {
				return null;
			}
			
			StyledObject coordSystem = (StyledObject)children.get(0);
			List coord = coordSystem.getChildren();
			StyledObject scale0 = (StyledObject)coord.get(0);
			StyledObject scale1 = (StyledObject)scale0.getChildren().get(1);
			double bgScale = scale1.getRadius();
			
			double y0 = kid0.getRotation();

			StyledObject systemOrigin = (StyledObject)scale0.getChildren().get(0);
			
			// Negated so that points above the origin give positive values.
			double y = -(y0 - systemOrigin.getRotation()) / bgScale;
			width = y;
			obj.setLineWidth(width);
			if (forUpdate) {
				StringBuilder b = new StringBuilder();
				b.append(describe(obj));
				b.append(formatLength(width, obj));
				result = b.toString();
				return new String[]{result, "-1"};
			}
		}
		return null;
	}

	public static String[] conicEquation(StyledObject obj) {
		if (obj.getLineJoin() != 4) {
			obj.setLineJoin((byte) 4);
		}
		StringBuffer result = new StringBuffer();
		List children = obj.getChildren();
		// There is no size check here, unlike the other builders. The object must have a
		// coordinate system at index 0 and the host conic at index 1.
		StyledObject coordSystem = (StyledObject)children.get(0);
		List coord = coordSystem.getChildren();
		StyledObject scale0 = (StyledObject)coord.get(0);
		StyledObject systemOrigin = (StyledObject)scale0.getChildren().get(0);
		double originX = systemOrigin.getOpacity();
		double originY = systemOrigin.getRotation();
		StyledObject scale1 = (StyledObject)scale0.getChildren().get(1);
		double bgScale = scale1.getRadius();
		StyledObject hostConic = (StyledObject)children.get(1);
		int kind = hostConic.getStyleId();
		hostConic.getChildren();
		if (kind == 196608 || kind == 196609 || kind == 196610) {
			SketchPanel panel = SketchPanel.findPanel(hostConic.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().getEditorPane().getViewManager().findController(hostConic);
			
			if (mtv0 == null) {
				return null;
			}
			
			if (hostConic.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			
			PointState arc = mtv0.getRenderer();
			double x0 = arc.getStartPoint().getX();
			double y0 = arc.getStartPoint().getY();
			x0 = (x0 - originX) / bgScale;
			y0 = (y0 - originY) / bgScale;
			y0 = -y0;
			
			// The rotation is negated because the y axis is flipped into mathematical orientation
			// (y0 = -y0 above), so a screen angle turns the other way on the graph.
			double slopeAngle = - arc.getRotation();
			double k = Math.tan(slopeAngle);
			// slopes this steep are written as a vertical line
			if (Math.abs(k) > 1000000) {
				k = 1000000;
			}
			if (k == 1000000) {
				result.append("x = ");
				result.append(formatLength(x0, obj));
			}
			else {
				double b = y0 - k * x0;
				result.append("y = ");
				double kk = roundToPrecision(k, obj);
				// Signs and omissions are decided on the rounded values, so a term that displays
				// as zero is dropped. The unrounded value is still what gets formatted. For
				// example, k = 0.5 and b = -2 gives "y = 0.5x - 2", while k = 0.0001 and b = -2
				// gives "y = -2". If both round to zero, only "y = " is produced.
				if (kk != 0) {
					result.append(formatLength(k, obj));
					result.append("x");
				}
				double bb = roundToPrecision(b, obj);
				if (bb != 0) {
					if (bb > 0) {
						if (kk != 0) {
							result.append(" + ");
						}
						result.append(formatLength(b, obj));
					}
					else {
						// After a printed x term, the minus is written as an operator and b as its
						// absolute value. With no x term, the sign stays on the number itself.
						if (kk != 0) {
							result.append(" - ");
							result.append(formatLength(Math.abs(b), obj));
						}
						else {
							result.append(formatLength(b, obj));
						}
					}
				}
			}
		}
		else if (kind == 524288) {
			result.append("y = 0");
		}
		else if (kind == 524289) {
			result.append("x = 0");
		}
		else if (SketchUtils.isOriginKind(kind) && kind != 262147) {
			SketchPanel panel = SketchPanel.findPanel(hostConic.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().getEditorPane().getViewManager().findController(hostConic);
			
			if (mtv0 == null) {
				return null;
			}
			
			if (hostConic.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			
			PointState arc = mtv0.getRenderer();
			double x0 = arc.getCenterPoint().getX();
			double y0 = arc.getCenterPoint().getY();
			x0 = (x0 - originX) / bgScale;
			y0 = (y0 - originY) / bgScale;
			y0 = -y0;
			// The radius is scaled the same way as the centre so the equation is in graph units.
			double r = arc.getScale();
			r /= bgScale;
			appendCircleEquation(x0, y0, r, result, obj);
		}
		else if (kind == 262147) {
			SketchPanel panel = SketchPanel.findPanel(hostConic.getPaintStyle());
			SketchController mtv0 = panel == null ? null
					:panel.getController().getEditorPane().getViewManager().findController(hostConic);
			
			if (mtv0 == null) {
				return null;
			}
			
			if (hostConic.isGroup() || mtv0.isGroup()) {
				mtv0.repaint();
			}
			
			PointState arc = mtv0.getRenderer();
			double x0 = arc.getCenterPoint().getX();
			double y0 = arc.getCenterPoint().getY();
			x0 = (x0 - originX) / bgScale;
			y0 = (y0 - originY) / bgScale;
			y0 = -y0;
			// The two offsets are the semi-axes, converted to graph units like the centre.
			double a = arc.getOffsetX();
			double b = arc.getOffsetY();
			a /= bgScale;
			b /= bgScale;
			double circleX = roundToPrecision(x0, obj);
			double circleY = roundToPrecision(y0, obj);
			double circleR = roundToPrecision(a, obj);
			double circleR2 = roundToPrecision(b, obj);
			
			// Each sign combination of the centre chooses "-" or "+" inside the brackets, and the
			// absolute value is then printed. A centre coordinate that rounds to zero drops its
			// shift entirely, e.g. centre (2, 0) gives "(x-2)^2/a^2 + y^2/b^2 = 1".
			if (circleX > 0 && circleY > 0) {
				String a0 = formatLength(x0, obj);
				String a1 = formatLength(y0, obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("(x-");
				result.append(a0);
				result.append(")^2/");
				result.append(m);
				result.append("^2 + (y-");
				result.append(a1);
				result.append(")^2/");
				result.append(k);
				result.append("^2 = 1");
			} 
			else if (circleX < 0 && circleY > 0) {
				String a0 = formatLength(Math.abs(x0), obj);
				String a1 = formatLength(y0, obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("(x+");
				result.append(a0);
				result.append(")^2/");
				result.append(m);
				result.append("^2 + (y-");
				result.append(a1);
				result.append(")^2/");
				result.append(k);
				result.append("^2 = 1");
			}
			else if (circleX < 0 && circleY < 0) {
				String a0 = formatLength(Math.abs(x0), obj);
				String a1 = formatLength(Math.abs(y0), obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("(x+");
				result.append(a0);
				result.append(")^2/");
				result.append(m);
				result.append("^2 + (y+");
				result.append(a1);
				result.append(")^2/");
				result.append(k);
				result.append("^2 = 1");
			}
			else if (circleX > 0 && circleY < 0) {
				String a0 = formatLength(x0, obj);
				String a1 = formatLength(Math.abs(y0), obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("(x-");
				result.append(a0);
				result.append(")^2/");
				result.append(m);
				result.append("^2 + (y+");
				result.append(a1);
				result.append(")^2/");
				result.append(k);
				result.append("^2 = 1");
			}
			else if (circleX > 0 && circleY == 0) {
				String a0 = formatLength(x0, obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("(x-");
				result.append(a0);
				result.append(")^2/");
				result.append(m);
				result.append("^2 + y^2/");
				result.append(k);
				result.append("^2 = 1");
			} 
			else if (circleX == 0 && circleY > 0) {
				String a0 = formatLength(y0, obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("x^2/");
				result.append(m);
				result.append("^2 + (y-");
				result.append(a0);
				result.append(")^2/");
				result.append(k);
				result.append("^2 = 1");
			}
			else if (circleX < 0 && circleY == 0) {
				String a0 = formatLength(Math.abs(x0), obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("(x+");
				result.append(a0);
				result.append(")^2/");
				result.append(m);
				result.append("^2 + y^2/");
				result.append(k);
				result.append("^2 = 1");
			}
			else if (circleX == 0 && circleY < 0) {
				String a0 = formatLength(Math.abs(y0), obj);
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("x^2/");
				result.append(m);
				result.append("^2 + (y+");
				result.append(a0);
				result.append(")^2/");
				result.append(k);
				result.append("^2 = 1");
			}
			else if (circleX == 0 && circleY == 0) {
				String m = formatLength(a, obj);
				String k = formatLength(b, obj);
				result.append("x^2/");
				result.append(m);
				result.append("^2 + y^2/");
				result.append(k);
				result.append("^2 = 1");
			}
		}
		// When no branch appended text, the generic label "Equation" is returned instead of an
		// empty string.
		if (result.length() > 0) {
			return new String[]{result.toString(), "-1"};
		}

		return new String[]{"Equation", "-1"};
	}

	/**
	 * This mirrors the ellipse formatting: the rounded centre picks the sign in each bracket, and
	 * a zero coordinate drops its bracket. For example, centre (-1, 3) with r = 2 gives "(x+1)^2 +
	 * (y-3)^2 = 2^2".
	 */
	private static void appendCircleEquation(double x0, double y0, double r,
			StringBuffer result, StyledObject obj) {
		double circleX = roundToPrecision(x0, obj);
		double circleY = roundToPrecision(y0, obj);
		double circleR = roundToPrecision(r, obj);
		if (circleX > 0 && circleY > 0) {
			String a0 = formatLength(x0, obj);
			String a1 = formatLength(y0, obj);
			String a2 = formatLength(r, obj);
			result.append("(x-");
			result.append(a0);
			result.append(")^2 + (y-");
			result.append(a1);
			result.append(")^2 = ");
			result.append(a2);
			result.append("^2");
		} 
		else if (circleX < 0 && circleY > 0) {
			String a0 = formatLength(Math.abs(x0), obj);
			String a1 = formatLength(y0, obj);
			String a2 = formatLength(r, obj);
			result.append("(x+");
			result.append(a0);
			result.append(")^2 + (y-");
			result.append(a1);
			result.append(")^2 = ");
			result.append(a2);
			result.append("^2");
		}
		else if (circleX < 0 && circleY < 0) {
			String a0 = formatLength(Math.abs(x0), obj);
			String a1 = formatLength(Math.abs(y0), obj);
			String a2 = formatLength(r, obj);
			result.append("(x+");
			result.append(a0);
			result.append(")^2 + (y+");
			result.append(a1);
			result.append(")^2 = ");
			result.append(a2);
			result.append("^2");
		}
		else if (circleX > 0 && circleY < 0) {
			String a0 = formatLength(x0, obj);
			String a1 = formatLength(Math.abs(y0), obj);
			String a2 = formatLength(r, obj);
			result.append("(x-");
			result.append(a0);
			result.append(")^2 + (y+");
			result.append(a1);
			result.append(")^2 = ");
			result.append(a2);
			result.append("^2");
		}
		else if (circleX > 0 && circleY == 0) {
			String a0 = formatLength(x0, obj);
			String a2 = formatLength(r, obj);
			result.append("(x-");
			result.append(a0);
			result.append(")^2 + y^2 = ");
			result.append(a2);
			result.append("^2");
		} 
		else if (circleX == 0 && circleY > 0) {
			String a1 = formatLength(y0, obj);
			String a2 = formatLength(r, obj);
			result.append("x^2 + (y-");
			result.append(a1);
			result.append(")^2 = ");
			result.append(a2);
			result.append("^2");
		}
		else if (circleX < 0 && circleY == 0) {
			String a0 = formatLength(Math.abs(x0), obj);
			String a2 = formatLength(r, obj);
			result.append("(x+");
			result.append(a0);
			result.append(")^2 + y^2 = ");
			result.append(a2);
			result.append("^2");
		}
		else if (circleX == 0 && circleY < 0) {
			String a1 = formatLength(Math.abs(y0), obj);
			String a2 = formatLength(r, obj);
			result.append("x^2 + (y+");
			result.append(a1);
			result.append(")^2 = ");
			result.append(a2);
			result.append("^2");
		}
		else if (circleX == 0 && circleY == 0) {
			String a2 = formatLength(r, obj);
			result.append("x^2 + y^2 = ");
			result.append(a2);
			result.append("^2");
		}
	}

	public static BufferedImage renderThumbnail(List<ISketchElement> elements,
			int width, int height) {
		BufferedImage result = new BufferedImage(width,
				height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = (Graphics2D) result.getGraphics();
		GraphicsContext gc = GraphicsFactory.wrap(g2);
		gc.setColor(Color.white);
		gc.fillRect(0, 0, width, height);
		Rectangle localBounds = new Rectangle(); 
		localBounds = unionBounds(elements, localBounds); 
		// Oversized bounds are replaced by a fixed 1024 x 768 extent so that the thumbnail scale
		// stays usable.
		if (localBounds.width > 3000) {
			localBounds.width = 1024;
		}
		if (localBounds.height > 3000) {
			localBounds.height = 768;
		}
		// The bounds are inset by two pixels, and the width and height are clamped to at least 1
		// so that the ratios below never divide by zero.
		localBounds.x += 2;
		localBounds.y += 2;
		localBounds.width -= 3;
		localBounds.height -= 3;
		if (localBounds.width <= 0) {
			localBounds.width = 1;
		}
		if (localBounds.height <= 0) {
			localBounds.height = 1;
		}
		float imgDrawX = 0; 
		float imgDrawY = 0; 
		float vx = 1.0f; 
		float vy = 1.0f; 
		float imgBorderW = 2;
		float imgBorderH = 2; 
		float tx = imgDrawX - localBounds.x;
		float ty = imgDrawY - localBounds.y;
		Point2D.Float imgOrigin = new Point2D.Float(tx, ty);
		if (width > 0 && height > 0) {
			int effectiveW = (int) ((float) width - imgBorderW - imgBorderW);
			int effectiveH = (int) ((float) height - imgBorderH - imgBorderH);
			float ratioW = effectiveW / (localBounds.width * 1.0f);
			float ratioH = effectiveH / (localBounds.height * 1.0f);
			// Content is only ever scaled down. The smaller ratio wins, and the leftover space on
			// the other axis is split into the border to centre the content. For example, a
			// 200x100 image with 400x100 bounds gives an effective area of 196x96, ratioW 0.49 and
			// ratioH about 0.96. The zoom is 0.49, and the top border becomes 2 + (96 - 49) / 2 =
			// 25.5.
			if (ratioW < 1.0f || ratioH < 1.0f) {
				if (ratioW < ratioH) {
					float zoom = ratioW;
					imgBorderH += ((float) effectiveH - (int) ((float) effectiveH * (zoom / ratioH)))
					/ 2.0f;
					ratioH = zoom;
				} else {
					float zoom = ratioH;
					imgBorderW += ((float) effectiveW - (int) ((float) effectiveW * (zoom / ratioW)))
					/ 2.0f;
					ratioW = zoom;
				}
			} else {
				// Content that already fits is drawn at 1:1 and centred. The integer division
				// truncates before the cast, so an odd margin loses half a pixel.
				imgBorderW += (float) ((effectiveW - localBounds.width) / 2);
				imgBorderH += (float) ((effectiveH - localBounds.height) / 2);
				ratioH = 1.0f;
				ratioW = 1.0f;
			}
			float ratio = Math.min(ratioW, ratioH);
			// The origin offset is scaled with the content, so that the top-left of the bounds
			// lands on the border.
			imgOrigin.setLocation(imgOrigin.x * ratio, imgOrigin.y * ratio);
			// The caller's hints are saved here and restored after painting.
			RenderingHints hint = gc.getRenderingHints();
			gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			gc.setRenderingHint(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_SPEED);
			gc.clipRect(0, 0, result.getWidth(), result.getHeight());
			gc.translate(imgBorderW, imgBorderH);
			paintElements(gc, elements, ratio, ratio, imgOrigin);
			gc.setRenderingHints(hint);
			gc.setOwner(null);
		}
		g2.dispose();
		return result;
	}

	public static void paintElements(Graphics g, List<ISketchElement> elements,
			double sx, double sy, Point2D imgOrigin) {
		if (elements != null) {
			int count = elements.size();
			for (int i = 0; i < count; i++) {
				// Every element must be a SketchController. Any other element type fails this
				// cast.
				SketchController elemView = (SketchController) elements.get(i);
				paintElement(g, elemView, sx, sy, imgOrigin);
			}
		}
	}

	public static void paintElement(Graphics g, SketchController elemView,
			double sx, double sy, Point2D imgOrigin) {
		elemView.paintView(g, 0, false, true,
				(float) sx, (float) sy, imgOrigin);
	}

	public static Rectangle unionBounds(List<ISketchElement> elems,
			Rectangle result) {
		// A null list gives null rather than the rectangle that was passed in.
		if (elems == null)
			return null;

		int size = elems.size();
		for (int i = 0; i < size; i++) {
			SketchController mtv = (SketchController) elems.get(i);
			if (mtv != null) {
				Rectangle bounds = mtv.getBounds2();
				// The first element replaces the incoming rectangle's bounds, and later elements
				// are unioned into it. A null first element leaves the incoming bounds in place as
				// the starting rectangle.
				if (i == 0)
					result.setBounds(bounds);
				else
					result.add(bounds);
			}
		}

		return result;
	}
}
